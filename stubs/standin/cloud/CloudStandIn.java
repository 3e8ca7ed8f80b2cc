// Stand-in for the device maker's cloud: accounts, binding, device lists, dynamic device passwords,
// alarm messages, push settings, no-login sharing, device shadow, OAuth token, service location and
// the app's newest version, over HTTP on 127.0.0.1, with an in-process MQTT broker for shadow updates.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;

import standin.device.DeviceStandIn;
import standin.device.SimDevice;

/**
 * One cloud on 127.0.0.1. Replies of the account, binding, sharing and alarm services are
 * {@code {"header":{"result":code},"content":{...}}}; shadow replies are the open-API envelope
 * {@code {"code":0,"data":...}}. The error codes are those the app maps in DeviceHelper.
 */
public class CloudStandIn {
    /** The device user whose dynamic password the cloud hands out. */
    static final String DYNAMIC_USER = "adminapp";
    public static final int OK = 0;
    public static final int NO_LOGIN = -10005;
    public static final int ACCOUNT_NOT_EXIST = 100100002;
    public static final int WRONG_PASSWORD = 100100003;
    public static final int SHARE_ACCEPT_FAIL = 100151007;
    public static final int DEVICE_ALREADY_BOUND = 100152002;
    public static final int WRONG_DEVICE_PASSWORD = 100152003;
    public static final int DEVICE_NOT_EXIST = 100152004;
    public static final int NEVER_ONLINE = 100152005;
    public static final int SHARE_USED = 100152007;
    /** Lifetime of a dynamic device password. */
    public static final long PASSWORD_LIFETIME_MS = 24L * 3600 * 1000;
    /** Cache-Control max-age of alarm replies; the SDK clears its alarm cookies after it. */
    public static final int ALARM_MAX_AGE = 300;

    /** A device as the cloud knows it. */
    public static class Device {
        public final String uid;
        /** The device's auth code; a bind request carries it as is or SHA-256 encoded. */
        public String authCode;
        public boolean everOnline;
        public String owner;
        public String name = "";
        public String dynamicPassword = "";
        public long passwordExpiry;
        public String dataEncodeKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        /**
         * A doorbell's abilities as DeviceAbility reads them: video in, audio out and in; motion,
         * record, share powers; unlock, frame rate, multi-channel, talk, call, device shadow;
         * SHA-256 passwords (as the device stand-in keeps them), no-login share; unlock QR codes.
         */
        public String transparentBasedata = Base64.getEncoder().encodeToString(
                new byte[]{1, 9, 0x07, 0x15, 0x7B, 0x09, 0, 0, 0, 0, 0x04});
        public int isDefaultOutAuthcode = 1;
        public String defaultOutAuthCode = "";
        /** The push settings the app last set for the device, as it sent them. */
        public JsonObject pushSettings;
        public final JsonObject deviceState = new JsonObject();

        Device(String uid) {
            this.uid = uid;
        }
    }

    static class Account {
        final String id;
        final String name;
        String password;
        final boolean free;
        /** uid -> memo for devices shared to this account */
        final Map<String, String> shared = new LinkedHashMap<>();
        final Map<String, String> sharedPowers = new HashMap<>();

        Account(String id, String name, String password, boolean free) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.free = free;
        }
    }

    static class ShareGroup {
        String id, uid, owner, groupName, powers, shareCode;
        long expireTime;
        int count, limits = 5;
    }

    static class Alarm {
        long id;
        String alarmId, devId, alarmInfo = "", sensorId = "", sensorName = "", source = "",
                sourceName = "";
        int chNum = 1, event, alarmState, msgState, msgSaveType, sensorChannel;
        String time;
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, ShareGroup> shareGroups = new LinkedHashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    /** thingId -> MQTT client ids subscribed to its shadow */
    private final Map<String, Set<String>> shadowSubscribers = new HashMap<>();
    private final Map<String, String> clientAccounts = new HashMap<>();
    private long nextAlarmId = 1;
    private int nextId = 1;
    public int newestVersionCode = 9;
    public String newestVersionName = "1.0.9";

    private HttpServer http;
    private Server broker;
    private int mqttPort;

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        mqttPort = freePort();
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(mqttPort));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("telemetry_enabled", "false");
        broker = new Server();
        IAuthenticator auth = (clientId, user, password) -> {
            synchronized (CloudStandIn.this) {
                Account a = password == null ? null : accessTokens.get(new String(password, StandardCharsets.UTF_8));
                if (a != null) clientAccounts.put(clientId, a.id);
                return a != null;
            }
        };
        broker.startServer(new MemoryConfig(p), null, null, auth, new PermitAllAuthorizatorPolicy());
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (broker != null) broker.stopServer();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getMqttPort() {
        return mqttPort;
    }

    /** The address the P2P manager gives the SDK's MQTT client. */
    public String getMqttAddress() {
        return "mqtt://127.0.0.1:" + mqttPort + "/?cloud=standin";
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    // ---- state set up by the device side, tests and the start command ----

    /** A device that exists in the cloud (it has registered with its auth code). */
    public synchronized Device addDevice(String uid, String authCode, boolean everOnline) {
        Device d = new Device(uid);
        d.authCode = d.defaultOutAuthCode = authCode;
        d.everOnline = everOnline;
        d.deviceState.addProperty("f1_state", 1);
        d.deviceState.addProperty("private_mode_state", 0);
        devices.put(uid, d);
        return d;
    }

    public synchronized Device getDevice(String uid) {
        return devices.get(uid);
    }

    public synchronized void addAccount(String name, String password) {
        accounts.put(name, new Account(String.valueOf(1000 + nextId++), name, password, false));
    }

    public synchronized String accountOf(String uid) {
        Device d = devices.get(uid);
        return d == null || d.owner == null ? null : accounts.values().stream()
                .filter(a -> a.id.equals(d.owner)).map(a -> a.name).findFirst().orElse(null);
    }

    public synchronized boolean isSharedTo(String uid, String accountName) {
        Account a = accounts.get(accountName);
        return a != null && a.shared.containsKey(uid);
    }

    public synchronized Alarm addAlarm(String devId, int event, String time) {
        Alarm a = new Alarm();
        a.id = nextAlarmId++;
        a.alarmId = String.valueOf(a.id);
        a.devId = devId;
        a.event = event;
        a.time = time;
        alarms.add(a);
        return a;
    }

    public synchronized List<Long> alarmIds() {
        List<Long> ids = new ArrayList<>();
        for (Alarm a : alarms) ids.add(a.id);
        return ids;
    }

    public synchronized int msgStateOf(long alarmId) {
        for (Alarm a : alarms) if (a.id == alarmId) return a.msgState;
        return -1;
    }

    /**
     * Changes a field of the device's shadow "Device_state" and publishes device_status_update to
     * every client subscribed to it; the device comes online by this.
     */
    public void setDeviceState(String uid, String field, int value) {
        String payload;
        Set<String> clients;
        synchronized (this) {
            Device d = devices.get(uid);
            d.everOnline = true;
            d.deviceState.addProperty(field, value);
            JsonObject filed = new JsonObject();
            filed.addProperty("device_state", d.deviceState.toString());
            JsonObject info = new JsonObject();
            info.addProperty("thingId", uid);
            info.add("filed", filed);
            JsonObject msg = new JsonObject();
            msg.addProperty("method", "device_status_update");
            msg.addProperty("payload", info.toString());
            payload = msg.toString();
            clients = new HashSet<>(shadowSubscribers.getOrDefault(uid, new HashSet<>()));
        }
        for (String clientId : clients) {
            String account = clientAccounts.get(clientId);
            String alarmClientId = clientId.substring(clientId.lastIndexOf('_') + 1);
            String topic = "tdk/client_api/users/get/" + account + "/" + alarmClientId + "/shadow";
            broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                    .retained(false).payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(),
                    "cloud-standin");
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        JsonObject body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            String text = out.toString("UTF-8");
            JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (e.isJsonArray()) {
                body = new JsonObject();
                body.add("list", e);
            } else {
                body = e.getAsJsonObject();
            }
        }
        String path = ex.getRequestURI().getPath();
        JsonObject reply;
        synchronized (this) {
            reply = route(path, body, ex.getRequestHeaders().getFirst("Session"),
                    ex.getRequestHeaders().getFirst("Authorization"));
        }
        if (path.startsWith("/alarm/")) {
            ex.getResponseHeaders().add("Cache-Control", "max-age=" + ALARM_MAX_AGE);
        }
        byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject route(String path, JsonObject b, String session, String authorization) {
        switch (path) {
            case "/user/login": return login(b);
            case "/user/free-register": return freeRegister(b);
            case "/location/service": return locate(b);
            case "/app/version": {
                JsonObject c = new JsonObject();
                c.addProperty("versionCode", newestVersionCode);
                c.addProperty("versionName", newestVersionName);
                return reply(OK, c);
            }
            case "/device/binding-status": {
                Device d = devices.get(str(b, "uid"));
                if (d == null) return reply(DEVICE_NOT_EXIST, null);
                JsonObject c = new JsonObject();
                c.addProperty("status", d.owner != null ? 1 : 0);
                return reply(OK, c);
            }
            default:
                break;
        }
        if (path.startsWith("/shadow/")) {
            String token = authorization == null ? "" : authorization.replace("Bearer ", "");
            Account a = accessTokens.get(token);
            return a == null ? envelope(5, null) : shadow(path, b, a);
        }
        Account a = session == null ? null : sessions.get(session);
        if (path.equals("/share/accept") && b.get("isFreeUser").getAsInt() == 1) return shareAccept(null, b);
        if (a == null) return reply(NO_LOGIN, null);
        switch (path) {
            case "/oauth/token": {
                String token = UUID.randomUUID().toString();
                accessTokens.put(token, a);
                JsonObject c = new JsonObject();
                c.addProperty("accessToken", token);
                c.addProperty("expiresIn", 7200);
                return reply(OK, c);
            }
            case "/device/bind": return bind(a, b);
            case "/device/unbind": {
                Device d = devices.get(str(b, "uid"));
                if (d == null || !a.id.equals(d.owner)) return reply(DEVICE_NOT_EXIST, null);
                d.owner = null;
                for (Account other : accounts.values()) other.shared.remove(d.uid);
                shareGroups.values().removeIf(g -> g.uid.equals(d.uid));
                return reply(OK, null);
            }
            case "/device/dynamic-pwd": {
                Device d = devices.get(str(b, "uid"));
                if (d == null || !(a.id.equals(d.owner) || a.shared.containsKey(d.uid))) {
                    return reply(DEVICE_NOT_EXIST, null);
                }
                newPassword(d);
                return reply(OK, credentials(d, true));
            }
            case "/device/list": {
                JsonArray list = new JsonArray();
                for (Device d : devices.values()) {
                    if (a.id.equals(d.owner)) list.add(listEntry(d, d.name, 0, ""));
                }
                for (Map.Entry<String, String> e : a.shared.entrySet()) {
                    Device d = devices.get(e.getKey());
                    list.add(listEntry(d, e.getValue(), 1, a.sharedPowers.get(d.uid)));
                }
                JsonObject c = new JsonObject();
                c.add("list", list);
                return reply(OK, c);
            }
            case "/device/name": {
                Device d = devices.get(str(b, "uid"));
                if (d == null || !a.id.equals(d.owner)) return reply(DEVICE_NOT_EXIST, null);
                d.name = str(b, "name");
                return reply(OK, null);
            }
            case "/device/memo": {
                if (!a.shared.containsKey(str(b, "uid"))) return reply(DEVICE_NOT_EXIST, null);
                a.shared.put(str(b, "uid"), str(b, "name"));
                return reply(OK, null);
            }
            case "/share/link": {
                JsonObject c = new JsonObject();
                c.addProperty("link", "http://127.0.0.1:" + getPort() + "/share/page");
                return reply(OK, c);
            }
            case "/share/create": return shareCreate(a, b);
            case "/share/list": {
                JsonArray list = new JsonArray();
                for (ShareGroup g : shareGroups.values()) {
                    if (g.uid.equals(str(b, "uid")) && g.owner.equals(a.id)) list.add(shareGroupJson(g));
                }
                JsonObject c = new JsonObject();
                c.addProperty("count", list.size());
                c.addProperty("invitePage", invitePage());
                c.add("shareGroupList", list);
                return reply(OK, c);
            }
            case "/share/delete": {
                ShareGroup g = shareGroups.get(str(b, "id"));
                if (g == null || !g.owner.equals(a.id)) return reply(SHARE_ACCEPT_FAIL, null);
                shareGroups.remove(g.id);
                return reply(OK, null);
            }
            case "/share/update": {
                ShareGroup g = shareGroups.get(str(b, "id"));
                if (g == null || !g.owner.equals(a.id)) return reply(SHARE_ACCEPT_FAIL, null);
                // what the request leaves out or sends as null stays as it was
                if (given(b, "powers")) g.powers = str(b, "powers");
                if (given(b, "groupName")) g.groupName = str(b, "groupName");
                return reply(OK, null);
            }
            case "/share/accept": return shareAccept(a, b);
            case "/share/unbind": {
                if (a.shared.remove(str(b, "uid")) == null) return reply(DEVICE_NOT_EXIST, null);
                return reply(OK, null);
            }
            case "/alarm/settings/get": {
                Device d = devices.get(str(b, "uid"));
                if (d == null || !owns(a, d.uid)) return reply(DEVICE_NOT_EXIST, null);
                JsonObject c = new JsonObject();
                if (d.pushSettings != null) c.add("settings", d.pushSettings.deepCopy());
                return reply(OK, c);
            }
            case "/alarm/settings/set": {
                Device d = devices.get(str(b, "uid"));
                if (d == null || !owns(a, d.uid)) return reply(DEVICE_NOT_EXIST, null);
                d.pushSettings = b.getAsJsonObject("settings");
                return reply(OK, null);
            }
            case "/alarm/query": return alarmQuery(a, b);
            case "/alarm/delete": {
                Set<String> ids = new HashSet<>();
                for (JsonElement e : b.getAsJsonArray("ids")) ids.add(e.getAsString());
                alarms.removeIf(al -> ids.contains(String.valueOf(al.id)) && visible(a, al));
                return reply(OK, null);
            }
            case "/alarm/delete-filter": {
                alarms.removeIf(al -> visible(a, al) && matches(al, str(b, "devId"), str(b, "event"), str(b, "date")));
                return reply(OK, null);
            }
            case "/alarm/record-state": {
                int type = b.get("type").getAsInt();
                for (JsonElement e : b.getAsJsonArray("records")) {
                    JsonObject r = e.getAsJsonObject();
                    for (Alarm al : alarms) {
                        if (al.devId.equals(str(r, "uid")) && al.alarmId.equals(str(r, "alarmId")) && visible(a, al)) {
                            al.msgState = type;
                        }
                    }
                }
                return reply(OK, null);
            }
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject b) {
        Account a = accounts.get(str(b, "name"));
        if (a == null) return reply(ACCOUNT_NOT_EXIST, null);
        if (!a.password.equals(str(b, "password"))) return reply(WRONG_PASSWORD, null);
        String session = UUID.randomUUID().toString();
        sessions.put(session, a);
        JsonObject c = new JsonObject();
        c.addProperty("id", a.id);
        c.addProperty("name", a.name);
        c.addProperty("session", session);
        return reply(OK, c);
    }

    /** Registers a free account whose password is the nonce, and binds the device to it. */
    private JsonObject freeRegister(JsonObject b) {
        int check = checkBindable(null, devices.get(str(b, "uid")), b);
        if (check != OK) return reply(check, null);
        Account a = new Account(String.valueOf(1000 + nextId++), "free_" + UUID.randomUUID().toString()
                .replace("-", "").substring(0, 12), str(b, "nonce"), true);
        accounts.put(a.name, a);
        JsonObject c = bindTo(a, b);
        c.addProperty("accountName", a.name);
        return reply(OK, c);
    }

    private JsonObject bind(Account a, JsonObject b) {
        int check = checkBindable(a, devices.get(str(b, "uid")), b);
        if (check != OK) return reply(check, null);
        return reply(OK, bindTo(a, b));
    }

    /** The owning account may bind its device again (a is null for a free registration). */
    private int checkBindable(Account a, Device d, JsonObject b) {
        if (d == null) return DEVICE_NOT_EXIST;
        SimDevice sim = DeviceStandIn.get(d.uid);
        if (!d.everOnline && (sim == null || !sim.isOnline())) return NEVER_ONLINE;
        if (d.owner != null && (a == null || !a.id.equals(d.owner))) return DEVICE_ALREADY_BOUND;
        String expected = b.has("typeOfPwdEncrypted") && b.get("typeOfPwdEncrypted").getAsInt() == 1
                ? sha256(d.authCode) : d.authCode;
        if (!expected.equals(str(b, "authCode"))) return WRONG_DEVICE_PASSWORD;
        return OK;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject bindTo(Account a, JsonObject b) {
        Device d = devices.get(str(b, "uid"));
        d.owner = a.id;
        d.name = str(b, "devName");
        d.dataEncodeKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        newPassword(d);
        return credentials(d, false);
    }

    private void newPassword(Device d) {
        d.dynamicPassword = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        d.passwordExpiry = System.currentTimeMillis() + PASSWORD_LIFETIME_MS;
        // the cloud hands the device the password its user DYNAMIC_USER will log in with
        SimDevice sim = DeviceStandIn.get(d.uid);
        if (sim != null) sim.setAccount(DYNAMIC_USER, d.dynamicPassword);
    }

    public static String utc(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private JsonObject credentials(Device d, boolean withUid) {
        JsonObject c = new JsonObject();
        if (withUid) c.addProperty("uid", d.uid);
        c.addProperty("dynamicUser", DYNAMIC_USER);
        c.addProperty("dynamicPassword", d.dynamicPassword);
        c.addProperty("passwordExpired", utc(d.passwordExpiry));
        c.addProperty("dataEncodeKey", d.dataEncodeKey);
        c.addProperty("transparentBasedata", d.transparentBasedata);
        c.addProperty("isDefaultOutAuthcode", d.isDefaultOutAuthcode);
        c.addProperty("defaultOutAuthCode", d.defaultOutAuthCode);
        return c;
    }

    private JsonObject listEntry(Device d, String name, int fromShare, String powers) {
        JsonObject c = credentials(d, true);
        c.addProperty("devName", name);
        c.addProperty("fromShare", fromShare);
        c.addProperty("powers", powers == null ? "" : powers);
        return c;
    }

    private JsonObject locate(JsonObject b) {
        JsonObject c = new JsonObject();
        int type = b.get("type").getAsInt();
        c.addProperty("url", type == 2 ? getMqttAddress() : "http://127.0.0.1:" + getPort());
        return reply(OK, c);
    }

    private String invitePage() {
        return "http://127.0.0.1:" + getPort() + "/share/invite";
    }

    private JsonObject shareCreate(Account a, JsonObject b) {
        Device d = devices.get(str(b, "uid"));
        if (d == null || !a.id.equals(d.owner)) return reply(DEVICE_NOT_EXIST, null);
        ShareGroup g = new ShareGroup();
        g.id = String.valueOf(nextId++);
        g.uid = d.uid;
        g.owner = a.id;
        g.groupName = str(b, "name");
        g.powers = str(b, "powers");
        g.shareCode = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        g.expireTime = System.currentTimeMillis() + 1440L * 60 * 1000;
        shareGroups.put(g.id, g);
        JsonObject c = new JsonObject();
        c.addProperty("uid", g.uid);
        c.addProperty("groupId", g.id);
        c.addProperty("code", g.shareCode);
        c.addProperty("invitePage", invitePage());
        c.addProperty("expireMinutes", "1440");
        return reply(OK, c);
    }

    private JsonObject shareGroupJson(ShareGroup g) {
        JsonObject c = new JsonObject();
        c.addProperty("id", g.id);
        c.addProperty("shareCode", g.shareCode);
        c.addProperty("powers", g.powers);
        c.addProperty("groupName", g.groupName);
        c.addProperty("expireTime", utc(g.expireTime));
        c.addProperty("count", g.count);
        c.addProperty("limits", g.limits);
        return c;
    }

    /** Accepts an invitation; a free user gets a new free account whose password is freeUserPwd. */
    private JsonObject shareAccept(Account a, JsonObject b) {
        String uid = str(b, "uid");
        ShareGroup g = null;
        for (ShareGroup s : shareGroups.values()) {
            if (s.uid.equals(uid) && s.shareCode.equals(str(b, "shareCode"))) g = s;
        }
        if (g == null || g.expireTime < System.currentTimeMillis()) return reply(SHARE_ACCEPT_FAIL, null);
        if (g.count >= g.limits) return reply(SHARE_USED, null);
        if (b.get("isFreeUser").getAsInt() == 1) {
            a = new Account(String.valueOf(1000 + nextId++), "free_" + UUID.randomUUID().toString()
                    .replace("-", "").substring(0, 12), str(b, "freeUserPwd"), true);
            accounts.put(a.name, a);
        }
        if (a == null) return reply(NO_LOGIN, null);
        if (g.owner.equals(a.id) || a.shared.containsKey(uid)) return reply(SHARE_USED, null);
        g.count++;
        a.shared.put(uid, str(b, "name"));
        a.sharedPowers.put(uid, g.powers);
        Device d = devices.get(uid);
        JsonObject c = credentials(d, true);
        c.addProperty("account", a.name);
        c.addProperty("transparentBaseData", d.transparentBasedata);
        return reply(OK, c);
    }

    private boolean visible(Account a, Alarm al) {
        Device d = devices.get(al.devId);
        return d != null && (a.id.equals(d.owner) || a.shared.containsKey(d.uid));
    }

    private static boolean matches(Alarm al, String devId, String event, String date) {
        return (devId.isEmpty() || devId.equals(al.devId))
                && (event.isEmpty() || event.equals(String.valueOf(al.event)))
                && (date.isEmpty() || al.time.startsWith(date));
    }

    /**
     * Newest first. The first page (alarmId "0") fixes maxId, the newest id at that moment; later
     * pages count from it, so new alarms don't shift them. maxId "0" means there are none.
     */
    private JsonObject alarmQuery(Account a, JsonObject b) {
        long maxId = Long.parseLong(str(b, "alarmId"));
        List<Alarm> found = new ArrayList<>();
        for (Alarm al : alarms) {
            if (visible(a, al) && matches(al, str(b, "devId"), str(b, "event"), str(b, "date"))) found.add(al);
        }
        found.sort((x, y) -> Long.compare(y.id, x.id));
        if (maxId == 0 && !found.isEmpty()) maxId = found.get(0).id;
        final long top = maxId;
        found.removeIf(al -> al.id > top);
        int size = b.get("pageSize").getAsInt();
        int from = Math.min(found.size(), b.get("alarmNum").getAsInt() * size);
        JsonObject c = new JsonObject();
        c.addProperty("maxId", String.valueOf(maxId));
        JsonArray list = gson.toJsonTree(found.subList(from, Math.min(found.size(), from + size))).getAsJsonArray();
        // the channel's name is the device's name on the account
        for (JsonElement e : list) {
            String uid = str(e.getAsJsonObject(), "devId");
            e.getAsJsonObject().addProperty("chName", a.shared.containsKey(uid) ? a.shared.get(uid) : devices.get(uid).name);
        }
        c.add("list", list);
        return reply(OK, c);
    }

    private JsonObject shadow(String path, JsonObject b, Account a) {
        Function<String, JsonObject> data = uid -> {
            JsonObject fields = new JsonObject();
            fields.add("Device_state", devices.get(uid).deviceState.deepCopy());
            JsonObject d = new JsonObject();
            d.add("fields", fields);
            d.addProperty("thingId", uid);
            return d;
        };
        switch (path) {
            case "/shadow/get": {
                String uid = str(b, "thingId");
                if (!owns(a, uid)) return envelope(3, null);
                return envelope(0, data.apply(uid));
            }
            case "/shadow/get-batch": {
                JsonArray list = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("list")) {
                    String uid = str(e.getAsJsonObject(), "thingId");
                    if (owns(a, uid)) list.add(data.apply(uid));
                }
                return envelope(0, list);
            }
            case "/shadow/subscribe": {
                String client = "C_" + a.id + "_" + str(b, "clientId");
                for (JsonElement e : b.getAsJsonArray("subData")) {
                    String uid = str(e.getAsJsonObject(), "thingId");
                    if (!owns(a, uid)) return envelope(3, null);
                    shadowSubscribers.computeIfAbsent(uid, k -> new HashSet<>()).add(client);
                }
                return envelope(0, null);
            }
            case "/shadow/unsubscribe": {
                String client = "C_" + a.id + "_" + str(b, "clientId");
                for (JsonElement e : b.getAsJsonArray("subData")) {
                    Set<String> s = shadowSubscribers.get(str(e.getAsJsonObject(), "uid"));
                    if (s != null) s.remove(client);
                }
                return envelope(0, null);
            }
            default:
                return null;
        }
    }

    private boolean owns(Account a, String uid) {
        Device d = devices.get(uid);
        return d != null && (a.id.equals(d.owner) || a.shared.containsKey(uid));
    }

    /** Whether some MQTT client of the account is subscribed to the device's shadow. */
    public synchronized boolean isShadowSubscribed(String uid) {
        return !shadowSubscribers.getOrDefault(uid, new HashSet<>()).isEmpty();
    }

    private static boolean given(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject reply(int result, JsonObject content) {
        JsonObject header = new JsonObject();
        header.addProperty("result", result);
        header.addProperty("extcode", "");
        header.addProperty("extmsg", "");
        JsonObject r = new JsonObject();
        r.add("header", header);
        r.add("content", content == null ? new JsonObject() : content);
        return r;
    }

    private static JsonObject envelope(int code, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        if (data != null) r.add("data", data);
        r.addProperty("msg", code == 0 ? "ok" : "fail");
        r.addProperty("timestamp", System.currentTimeMillis());
        return r;
    }
}
