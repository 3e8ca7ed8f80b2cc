// Stand-in for one doorbell: its settings, passwords, Wi-Fi, firmware, locks, unlock QR codes,
// voice messages, lights, switches, SD-card recordings and pictures, served as the device's CGI JSON API
// (POST /cgi-bin/json, upload, /tdkfile downloads), its stream handshake and the commands over the
// video channel (with its OSD layout and clock) over HTTP on 127.0.0.1.
package standin.device;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltalia.qvlib.util.QvBase64x;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvplayer.video.DeviceStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public class SimDevice {
    /** Device error codes. */
    public static final int ERR_AUTH = 401;
    public static final int ERR_PASSWORD = -10010;
    public static final int ERR_NO_FILE = -10030;
    public static final int ERR_BAD_COMMAND = -1;

    private static final Gson GSON = new Gson();

    private final String uid;
    private final HttpServer server;
    // Account name -> password as the device receives it (encoded when passwordSHA256 is 1).
    private final Map<String, String> accounts = new HashMap<>();
    // Settings that the commands read and write as they are (lights, PIR, volume, ...).
    private final Map<String, JsonElement> store = new HashMap<>();
    private final List<JsonObject> qrCodes = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<String, byte[]> voiceFiles = new LinkedHashMap<>();

    private String name = "Doorbell";
    private String oemId = "G0041";
    private int passwordSHA256 = 1;
    private volatile boolean online = true;
    private volatile boolean inLan = true;
    private volatile boolean apMode = false;
    private volatile boolean privacy = false;
    private volatile long delayMillis = 0;
    private String unlockPassword;
    private String ssid;
    private String wifiPassword;
    private int fps = 20;
    private int fpsMode = 0;
    private String timeZone = "gmt+00:00";
    private int summerTime = 0;
    private String version = "V1.0.0";
    private String releaseDate = "2026-01-01";
    private String latestVersion = "V1.1.0";
    private String latestReleaseDate = "2026-06-01";
    private int upgradeProgress = -1;
    private String session;
    private int nextId = 1;

    SimDevice(String uid, String authCode) {
        this.uid = uid;
        accounts.put("admin", "admin");
        accounts.put("adminapp2", encode(authCode));
        unlockPassword = encode("123456");
        store.put("lock", GSON.toJsonTree(new Object[]{lock(1, "Lock 1"), lock(2, "Lock 2")}));
        store.put("voice", JsonParser.parseString("{\"currenrVoiceFileid\":1,\"mode\":\"auto\","
                + "\"filelist\":[{\"fileid\":1,\"name\":\"Welcome\"},{\"fileid\":2,\"name\":\"Away\"}]}"));
        store.put("volume", JsonParser.parseString("{\"talk\":{\"max_level\":10,\"min_level\":0,\"level\":5},"
                + "\"prompt\":{\"max_level\":10,\"min_level\":0,\"level\":5}}"));
        store.put("floodlight", JsonParser.parseString("{\"light\":[{\"code\":1,\"status\":\"off\",\"brightness\":50,\"duration\":30}]}"));
        store.put("hardware", JsonParser.parseString("{\"batQuantity\":80,\"voltameterTemp\":253,\"chargeStatus\":0,\"chargeSource\":1}"));
        store.put("light", JsonParser.parseString("{\"room\":[{\"number\":1,\"name\":\"Hall\",\"lights\":[{\"number\":1,\"name\":\"Porch\",\"status\":0,\"brightness\":50}]}]}"));
        store.put("smartswitch", JsonParser.parseString("{\"addStatus\":0,\"room\":[{\"number\":1,\"name\":\"Hall\",\"switchs\":"
                + "[{\"number\":1,\"name\":\"Switch 1\",\"online\":1,\"switchchntotal\":1,\"switchchn\":[{\"name\":\"Gate\",\"number\":1,\"state\":0}]}]}]}"));
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "device-" + uid);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private static JsonObject lock(int id, String name) {
        return JsonParser.parseString("{\"id\":" + id + ",\"name\":\"" + name + "\",\"state\":0,"
                + "\"time\":{\"min\":1,\"max\":10,\"value\":3}}").getAsJsonObject();
    }

    /** How devices with passwordSHA256 = 1 receive passwords. */
    public static String encode(String plain) {
        return QvEncrypt.EncodeDevicePassword(plain);
    }

    // ---- state used by tests, the start command and the other stand-ins ----

    public String getUid() { return uid; }
    public int getPort() { return server.getAddress().getPort(); }
    public synchronized String getName() { return name; }
    public synchronized void setName(String name) { this.name = name; }
    public String getOemId() { return oemId; }
    public int getPasswordSHA256() { return passwordSHA256; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public boolean isInLan() { return inLan; }
    public void setInLan(boolean inLan) { this.inLan = inLan; }
    public boolean isApMode() { return apMode; }
    public void setApMode(boolean apMode) { this.apMode = apMode; }
    public void setPrivacy(boolean privacy) { this.privacy = privacy; }
    /** Answers come this late (to make clients time out). */
    public void setDelayMillis(long delayMillis) { this.delayMillis = delayMillis; }
    public synchronized String getSsid() { return ssid; }
    public synchronized String getWifiPassword() { return wifiPassword; }
    public synchronized int getFps() { return fps; }
    public synchronized String getTimeZone() { return timeZone; }
    public synchronized int getSummerTime() { return summerTime; }
    public synchronized String getVersion() { return version; }
    public synchronized String getUnlockPassword() { return unlockPassword; }
    public synchronized JsonElement getSetting(String key) { return store.get(key); }
    public synchronized int getQrCodeCount() { return qrCodes.size(); }

    /** Adds or replaces an account, e.g. the dynamic password the cloud hands out. */
    public synchronized void setAccount(String user, String password) { accounts.put(user, password); }

    public synchronized boolean checkAccount(String user, String password) {
        return password != null && password.equals(accounts.get(user));
    }

    /** Puts a recording (or an alarm clip) on the SD card. */
    public synchronized Record addRecord(long startMillis, int seconds, int recordType) {
        Record record = new Record(startMillis, seconds, recordType, 1);
        records.add(record);
        return record;
    }

    /** Puts a picture (an alarm's snapshot) on the SD card. */
    public synchronized Record addPicture(long startMillis, int recordType) {
        Record record = new Record(startMillis, 0, recordType, 2);
        records.add(record);
        return record;
    }

    public synchronized List<Record> getRecords() { return new ArrayList<>(records); }

    void stop() {
        server.stop(0);
    }

    /** One SD-card file, a recording (media type 1) or a picture (2). The name carries its start time as the app reads it back. */
    public final class Record {
        public final long start;
        public final int seconds;
        public final int recordType;
        public final int mediaType;
        public final String fileName;

        Record(long start, int seconds, int recordType, int mediaType) {
            this.start = start;
            this.seconds = seconds;
            this.recordType = recordType;
            this.mediaType = mediaType;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
            this.fileName = "0_" + format.format(start) + "_" + recordType + (mediaType == 2 ? ".jpg" : ".rec");
        }

        /** The file's bytes: a picture's JPEG, or a header the players read, then the frame description. */
        public byte[] bytes() {
            if (mediaType == 2) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                DeviceStream.frame(640, 360, uid, start).compress(Bitmap.CompressFormat.JPEG, 90, out);
                return out.toByteArray();
            }
            return ("QVREC " + start + " " + seconds + " 640x360 " + uid + "\n").getBytes(StandardCharsets.UTF_8);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if (!online && !apMode) {
                // An offline device never answers (the connection just drops); on its own access
                // point it answers before it is online.
                return;
            }
            if (delayMillis > 0) {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException ignored) {
                    return;
                }
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cgi-bin/json")) {
                JsonObject request = JsonParser.parseString(new String(DeviceStream.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject body = new JsonObject();
                synchronized (this) {
                    if (!checkAccount(str(request, "user"), str(request, "password"))) {
                        body.addProperty("error", ERR_AUTH);
                    } else {
                        JsonElement content = request.get("content");
                        JsonObject reply = new JsonObject();
                        int error = command(str(request, "method"), content != null && content.isJsonObject()
                                ? content.getAsJsonObject() : new JsonObject(), reply);
                        body.addProperty("error", error);
                        body.add("content", reply);
                    }
                }
                JsonObject envelope = new JsonObject();
                envelope.add("body", body);
                send(exchange, 200, envelope.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/cgi-bin/upload")) {
                send(exchange, 200, ("{\"error\":" + upload(exchange) + "}").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/tdkfile/")) {
                byte[] file = file(path.split("/"));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            } else if (path.startsWith("/transparent")) {
                send(exchange, 200, transparent(query(exchange), DeviceStream.readAll(exchange.getRequestBody())));
            } else if (path.startsWith("/stream")) {
                send(exchange, 200, stream(query(exchange)).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int num(JsonObject object, String key, int fallback) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? fallback : element.getAsInt();
    }

    // ---- stream handshake: what a player gets when it opens the device's video ----

    private synchronized JsonObject stream(Map<String, String> q) {
        JsonObject reply = new JsonObject();
        // The playback stream names no account: its password must be one of them.
        boolean known = q.get("user") != null ? checkAccount(q.get("user"), q.get("password")) : accounts.containsValue(q.get("password"));
        if (!known) {
            reply.addProperty("error", ERR_AUTH);
            return reply;
        }
        if (privacy) {
            reply.addProperty("error", -37);
            return reply;
        }
        if ("play".equals(q.get("mode"))) {
            long time = Long.parseLong(q.get("time"));
            Record found = null;
            for (Record record : records) {
                if (record.mediaType == 1 && time >= record.start && time < record.start + record.seconds * 1000L) {
                    found = record;
                }
            }
            if (found == null) {
                reply.addProperty("error", ERR_NO_FILE);
                return reply;
            }
            reply.addProperty("start", found.start);
            reply.addProperty("seconds", found.seconds);
        }
        reply.addProperty("error", 0);
        reply.addProperty("name", name);
        reply.addProperty("width", 640);
        reply.addProperty("height", 360);
        reply.addProperty("fps", fps);
        return reply;
    }

    // ---- commands over the open video channel (cmd, data) -> reply bytes ----

    private synchronized byte[] transparent(Map<String, String> q, byte[] data) {
        if (!checkAccount(q.get("user"), q.get("password"))) {
            return new byte[]{2, 0};
        }
        switch (Integer.parseInt(q.get("cmd"))) {
            case 2:
                return new byte[]{0, (byte) fpsMode};
            case 3:
                fpsMode = data[0];
                fps = fpsMode == 0 ? 20 : fpsMode == 1 ? 10 : 1;
                return new byte[]{0, (byte) fpsMode};
            case 4: {
                // lock number, 0, channel, encoded flag, 12 zero bytes, the unlock password
                String code = new String(data, 16, data.length - 16, StandardCharsets.UTF_8);
                if (!code.equals(unlockPassword)) {
                    return new byte[]{1, 0};
                }
                for (JsonElement lock : store.get("lock").getAsJsonArray()) {
                    if (lock.getAsJsonObject().get("id").getAsInt() == data[0]) {
                        lock.getAsJsonObject().addProperty("state", 1);
                    }
                }
                return new byte[]{0, 0};
            }
            case 5:
                return new byte[]{0, (byte) upgradeStatus()};
            case 6:
                // two channels, the door camera (state bit 0) and one CCTV input (bit 4), both available
                return new byte[]{0, 2, 1, 1, 0x11};
            case 7:
                return osd();
            case 8: {
                // the device's own clock in seconds: its time zone, an hour more in summer time, little-endian
                long now = System.currentTimeMillis();
                int seconds = (int) ((now + TimeZone.getTimeZone(timeZone.toUpperCase(Locale.ROOT)).getOffset(now)) / 1000 + summerTime * 3600);
                return new byte[]{(byte) seconds, (byte) (seconds >> 8), (byte) (seconds >> 16), (byte) (seconds >> 24)};
            }
            case 9:
                return new byte[]{0, 0};
            default:
                return new byte[]{1, 0};
        }
    }

    /**
     * The OSD layout: time top right, channel top centre (clear of the playback time row at the bottom and of
     * the name the frame shows at its top left), 2 % from the edges, size 12, white, year-month-day,
     * 12 unused bytes, then the channel name (the device's name).
     */
    private byte[] osd() {
        byte[] channel = name.getBytes(StandardCharsets.UTF_8);
        byte[] osd = Arrays.copyOf(new byte[]{1, 4, 2, 2, 2, 2, 12, 12, -1, -1, -1, 0}, 24 + channel.length);
        System.arraycopy(channel, 0, osd, 24, channel.length);
        return osd;
    }

    // ---- files ----

    private synchronized byte[] file(String[] parts) {
        // /tdkfile/<audio|video>/<session>/<fileid> or /tdkfile/video/<session>/<type>/<name>
        if (parts.length < 5 || session == null || !session.equals(parts[3])) {
            return null;
        }
        if ("audio".equals(parts[2])) {
            return voiceFiles.get(parts[4]);
        }
        for (Record record : records) {
            if (parts.length > 5 && record.fileName.equals(parts[5])) {
                return record.bytes();
            }
        }
        return null;
    }

    private synchronized int upload(HttpExchange exchange) throws IOException {
        // multipart: the session id, then the voice file
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(DeviceStream.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        String[] parts = text.split(boundary);
        if (parts.length < 3 || session == null || !parts[1].contains(session)) {
            return ERR_AUTH;
        }
        String filePart = parts[2];
        String fileName = filePart.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
        byte[] data = filePart.substring(filePart.indexOf("\r\n\r\n") + 4, filePart.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
        int id = 100 + nextId++;
        voiceFiles.put(String.valueOf(id), data);
        JsonObject file = new JsonObject();
        file.addProperty("fileid", id);
        file.addProperty("name", fileName);
        store.get("voice").getAsJsonObject().getAsJsonArray("filelist").add(file);
        return 0;
    }

    // ---- the JSON commands ----

    private int command(String method, JsonObject c, JsonObject reply) {
        switch (method) {
            // settings kept as sent and read back as they are
            case "get.babysitter": return get("babysitter", reply);
            case "set.babysitter": return put("babysitter", c);
            case "get.thirdpartypush.info": return get("thirdpartypush", reply);
            case "set.thirdpartypush.info": return put("thirdpartypush", c);
            case "get.pir.config": return get("pir", reply);
            case "set.pir.config": return put("pir", c);
            case "get.hardware.info": return get("hardware", reply);
            case "get.light.info": return get("light", reply);
            case "get.smartswitch.info": return get("smartswitch", reply);
            case "get.audio.outvolume": return get("volume", reply);
            case "get.floodlight.switch": return get("floodlight", reply);
            case "get.voice.message": return get("voice", reply);
            case "get.lock.status": return get("lock", reply);
            case "set.alarm.status": return put("alarm.status." + num(c, "type", 0), c);
            case "set.light.status": return put("light.status", c);
            case "set.infrared.light": return put("infrared", c);
            case "set.channel.device": return put("channel.device", c);
            case "set.call.elevator": return put("elevator", c);
            case "set.subdevice.name": return put("subdevice", c);
            case "get.alarm.detailInfo": {
                JsonElement config = store.get("alarm." + num(c, "alarmType", 0));
                if (config != null) {
                    reply.add("alarm", config);
                }
                return 0;
            }
            case "set.alarm.detailInfo": return put("alarm." + num(c, "alarmType", 0), c);
            case "set.audio.outvolume": {
                JsonObject volume = store.get("volume").getAsJsonObject();
                for (String key : new String[]{"talk", "prompt"}) {
                    if (c.has(key)) {
                        volume.getAsJsonObject(key).add("level", c.getAsJsonObject(key).get("level"));
                    }
                }
                return 0;
            }
            case "set.floodlight.switch":
                return mergeById(store.get("floodlight").getAsJsonObject().getAsJsonArray("light"), c.getAsJsonArray("light"), "code");
            case "set.lock.status":
                return mergeById(store.get("lock").getAsJsonArray(), c.getAsJsonArray("lock"), "id");
            case "set.voice.message": {
                JsonObject voice = store.get("voice").getAsJsonObject();
                if (c.has("mode")) {
                    voice.add("mode", c.get("mode"));
                }
                voice.add("currenrVoiceFileid", c.getAsJsonObject("voice").get("fileid"));
                return 0;
            }
            case "set.voice.message.clear":
            case "set.voice.message.name": {
                JsonArray list = store.get("voice").getAsJsonObject().getAsJsonArray("filelist");
                if (method.endsWith("clear")) {
                    for (JsonElement gone : c.getAsJsonArray("filelist")) {
                        removeById(list, "fileid", gone.getAsJsonObject().get("fileid").getAsInt());
                    }
                    return 0;
                }
                return mergeById(list, c.getAsJsonArray("filelist"), "fileid");
            }
            case "get.audio.session":
            case "set.audio.session":
                // one file session at a time; asking for a new one ends the old one
                if (session == null || method.startsWith("set")) {
                    session = "s" + (nextId++);
                }
                reply.addProperty("session", session);
                reply.addProperty("fileid", String.valueOf(nextId));
                return 0;
            case "get.reset.code":
                reply.addProperty("code", uid.hashCode() & 0xffff);
                return 0;
            case "get.fps.mode":
                reply.addProperty("mode", fpsMode);
                return 0;
            case "set.fps.mode":
                fpsMode = num(c, "mode", fpsMode);
                fps = fpsMode == 0 ? 20 : fpsMode == 1 ? 10 : 1;
                return 0;
            case "set.smartswitch.control":
            case "set.smartswitch.name":
            case "set.smartswitch.add":
            case "set.smartswitch.delete":
            case "set.room.name":
            case "set.room.light.name":
            case "set.room.add":
            case "set.room.delete":
                return put(method, c);
            // unlock QR codes
            case "set.unlock.qrcode": return createQrCode(c, reply);
            case "get.unlock.qrcode": {
                JsonArray list = new JsonArray();
                for (JsonObject code : qrCodes) {
                    list.add(code);
                }
                reply.addProperty("url", "http://127.0.0.1:" + getPort() + "/unlock");
                reply.add("qrcodes", list);
                return 0;
            }
            case "set.unlock.qrcode.name": {
                for (JsonObject code : qrCodes) {
                    if (code.get("qrcodeinfo").getAsString().equals(str(c, "qrCodeInfo"))) {
                        code.addProperty("name", str(c, "name"));
                        return 0;
                    }
                }
                return ERR_NO_FILE;
            }
            case "set.unlock.qrcode.delete": {
                for (JsonElement info : c.getAsJsonArray("qrcodes")) {
                    qrCodes.removeIf(code -> code.get("qrcodeinfo").getAsString().equals(info.getAsString()));
                }
                return 0;
            }
            case "get.attachment.info": {
                JsonArray locks = store.get("lock").getAsJsonArray();
                JsonObject channel = new JsonObject();
                channel.addProperty("id", 0);
                channel.addProperty("name", name);
                channel.addProperty("enable", true);
                channel.add("locks", locks);
                JsonArray channels = new JsonArray();
                channels.add(channel);
                reply.add("channels", channels);
                return 0;
            }
            // passwords
            case "check.unlock.password":
                return unlockPassword.equals(str(c, "password")) ? 0 : ERR_PASSWORD;
            case "set.unlock.password":
                // the old unlock password, or the admin password (the default-password form sends that)
                if (!unlockPassword.equals(str(c, "oldPassword")) && !str(c, "oldPassword").equals(accounts.get("adminapp2"))) {
                    return ERR_PASSWORD;
                }
                unlockPassword = str(c, "newPassword");
                return 0;
            case "set.admin.password":
                if (!str(c, "oldPassword").equals(accounts.get("adminapp2"))) {
                    return ERR_PASSWORD;
                }
                accounts.put("adminapp2", str(c, "newPassword"));
                return 0;
            // network, time, firmware
            case "set.wifi.info":
                ssid = new String(Base64.getDecoder().decode(str(c, "ssid")), StandardCharsets.UTF_8);
                wifiPassword = new String(Base64.getDecoder().decode(str(c, "password")), StandardCharsets.UTF_8);
                apMode = false;
                online = true;
                return 0;
            case "set.timezone":
                timeZone = str(c, "timezone");
                return 0;
            case "set.summertime":
                summerTime = num(c, "enable", 0);
                return 0;
            case "get.device.info":
                reply.addProperty("name", name);
                reply.addProperty("fpsMode", fpsMode);
                reply.addProperty("fps", fps);
                reply.addProperty("upgradeStatus", String.valueOf(upgradeStatus()));
                reply.addProperty("version", version);
                reply.addProperty("releaseDate", releaseDate);
                reply.addProperty("latestVersion", latestVersion);
                reply.addProperty("latestReleaseDate", latestReleaseDate);
                return 0;
            case "get.upgrade.status":
                reply.addProperty("status", upgradeStatus());
                reply.addProperty("version", latestVersion);
                reply.addProperty("time", latestReleaseDate);
                return 0;
            case "get.latest.version":
                reply.addProperty("version", latestVersion);
                reply.addProperty("releaseTime", latestReleaseDate);
                return 0;
            case "set.upgrade":
                if (version.equals(latestVersion)) {
                    return ERR_BAD_COMMAND;
                }
                upgradeProgress = 0;
                return 0;
            case "get.upgrade.progress":
                // Each query finds the download 25 % further; at the end the new firmware runs.
                if (upgradeProgress >= 100) {
                    version = latestVersion;
                    releaseDate = latestReleaseDate;
                    upgradeProgress = -1;
                    reply.addProperty("progress", -2);
                } else if (upgradeProgress < 0) {
                    reply.addProperty("progress", version.equals(latestVersion) ? -2 : -1);
                } else {
                    reply.addProperty("progress", upgradeProgress);
                    upgradeProgress += 25;
                }
                return 0;
            // SD card
            case "get.record.list": return recordList(c, reply);
            default:
                return ERR_BAD_COMMAND;
        }
    }

    private int upgradeStatus() {
        return upgradeProgress >= 0 ? 2 : version.equals(latestVersion) ? 5 : 4;
    }

    private int get(String key, JsonObject reply) {
        JsonElement value = store.get(key);
        if (value != null) {
            if (value.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                }
            } else {
                reply.add(key, value);
            }
        }
        return 0;
    }

    private int put(String key, JsonObject content) {
        store.put(key, content);
        return 0;
    }

    private static int mergeById(JsonArray target, JsonArray changes, String idKey) {
        if (changes == null) {
            return ERR_BAD_COMMAND;
        }
        for (JsonElement change : changes) {
            JsonObject c = change.getAsJsonObject();
            for (JsonElement item : target) {
                JsonObject t = item.getAsJsonObject();
                if (t.get(idKey).getAsInt() == c.get(idKey).getAsInt()) {
                    for (Map.Entry<String, JsonElement> e : c.entrySet()) {
                        if (e.getValue().isJsonObject() && t.get(e.getKey()) != null && t.get(e.getKey()).isJsonObject()) {
                            for (Map.Entry<String, JsonElement> inner : e.getValue().getAsJsonObject().entrySet()) {
                                t.getAsJsonObject(e.getKey()).add(inner.getKey(), inner.getValue());
                            }
                        } else {
                            t.add(e.getKey(), e.getValue());
                        }
                    }
                }
            }
        }
        return 0;
    }

    private static void removeById(JsonArray list, String idKey, int id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsJsonObject().get(idKey).getAsInt() == id) {
                list.remove(i);
            }
        }
    }

    private int createQrCode(JsonObject c, JsonObject reply) {
        JsonObject code = new JsonObject();
        String info = uid + "-" + (nextId++) + "-" + Long.toHexString(System.nanoTime());
        code.addProperty("name", str(c, "qrCodeName"));
        code.addProperty("starttime", str(c, "startTime"));
        code.addProperty("times", num(c, "times", -1));
        code.addProperty("qrcodeinfo", info);
        JsonArray channels = new JsonArray();
        if (c.has("channelList")) {
            for (JsonElement element : c.getAsJsonArray("channelList")) {
                JsonObject src = element.getAsJsonObject();
                JsonObject channel = new JsonObject();
                channel.addProperty("number", num(src, "channelNum", 0));
                channel.addProperty("name", str(src, "channelName"));
                JsonArray locks = new JsonArray();
                if (src.has("lockList")) {
                    for (JsonElement l : src.getAsJsonArray("lockList")) {
                        JsonObject lock = new JsonObject();
                        lock.addProperty("number", num(l.getAsJsonObject(), "lockNum", 0));
                        lock.addProperty("name", str(l.getAsJsonObject(), "name"));
                        lock.addProperty("usenum", num(c, "useNum", 0));
                        locks.add(lock);
                    }
                }
                channel.add("locks", locks);
                channels.add(channel);
            }
        }
        code.add("channels", channels);
        qrCodes.add(code);
        reply.addProperty("newqrcode", info);
        reply.addProperty("url", "http://127.0.0.1:" + getPort() + "/unlock?code=" + info);
        return 0;
    }

    private int recordList(JsonObject c, JsonObject reply) {
        // start/end in ms; type mask 0 takes every type
        long start = c.get("start").getAsLong();
        long end = c.get("end").getAsLong();
        int mask = num(c, "typeMask", 0);
        int mediaType = num(c, "mediaType", 1);
        JsonArray list = new JsonArray();
        String osd = "OSD" + QvBase64x.encode(osd());
        for (Record record : records) {
            long recordEnd = record.start + record.seconds * 1000L;
            if (record.mediaType == mediaType && recordEnd >= start && record.start <= end && (mask == 0 || (mask & (1 << (record.recordType - 1))) != 0)) {
                JsonObject file = new JsonObject();
                file.addProperty("fileName", record.fileName);
                file.addProperty("start", record.start);
                file.addProperty("end", recordEnd);
                file.addProperty("recordType", record.recordType);
                file.addProperty("describe", record.mediaType == 1 ? osd : "");
                list.add(file);
            }
        }
        reply.add("files", list);
        return 0;
    }
}
