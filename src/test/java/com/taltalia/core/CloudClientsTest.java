package com.taltalia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taltalia.p2pv2.QvP2PClientV2;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.shadow.QvMqttDeviceShadowMessage;
import com.taltalia.shadow.QvShadowHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.cloud.CloudStandIn;

/** The SDK's cloud clients against the cloud stand-in, as the app calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudClientsTest {
    /**
     * Static so that one server and its port last across tests; it is created lazily in setUp
     * because JUnit builds a fresh test instance for each test.
     */
    private static CloudStandIn cloud;
    private final QvUserAuthCore auth = QvUserAuthCore.getInstance();

    @Before
    public void setUp() throws Exception {
        if (cloud == null) {
            cloud = new CloudStandIn();
            cloud.start();
        }
        SDKVariates.setP2PManager(QvP2PClientV2.getInstance());
        // Points the core at the local server's port. This repeats before each test, so the
        // singletons hold this setup whichever test ran before.
        QvCore.getInstance().initParams(RuntimeEnvironment.getApplication(), "127.0.0.1", cloud.getPort(),
                "YOUR_APP_ID", 2041, "", "", "");
        QvAlarmCore.getInstance().initParams("push-token", 3, "phone1", "en");
    }

    @AfterClass
    public static void tearDown() {
        // Shuts the MQTT client opened by the shadow test down before the server it talks to is
        // stopped.
        com.taltalia.shadow.mqtt.QvMqttManager.INSTANCE.unInitMqtt();
        if (cloud != null) cloud.stop();
        cloud = null;
    }

    /**
     * Hands a fresh future to the call, whose callbacks complete it, and blocks for up to 20
     * seconds. A timeout throws TimeoutException, and completeExceptionally surfaces as
     * ExecutionException; either one fails the test.
     */
    private static <T> T await(Consumer<CompletableFuture<T>> call) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        call.accept(f);
        return f.get(20, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Sets a 20-second deadline. Each pass idles the main looper so callbacks posted there
        // run, then sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Builds lower-case hex, two digits per byte, of the UTF-8 SHA-256 digest, so 32 bytes
        // give 64 characters.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** A device as DeviceHelper builds it for binding: the auth code SHA-256 encoded. */
    private static QvDevice device(String uid, String authCode) throws Exception {
        // The SHA-256 hex of the auth code goes in as the seventh constructor argument. A wrong
        // code, as with "bad" below, makes the server answer WRONG_DEVICE_PASSWORD.
        QvDevice d = new QvDevice("", "", "", 0, uid, "Door", sha256(authCode), "", "");
        d.setDevName("Door");
        d.setTypeOfPwdEncrypted(1);
        return d;
    }

    /** The code a callback failure or an Observable error carries (-1 when it succeeded). */
    private int login(String name, String password) throws Exception {
        // On success this returns the response header's result, which the tests expect to be 0. On
        // failure it returns the callback's code, such as WRONG_PASSWORD.
        return this.<Integer>await(f -> auth.userLogin(new QvUser(name, password), new QvUserAuthCore.LoginCallBack() {
            public void onFail(int code) { f.complete(code); }
            public void onSuccess(QvRespHeader header, QvUser user) { f.complete(header.getResult()); }
        }));
    }

    private Object freeRegister(QvDevice d, String nonce) throws Exception {
        // Returns either an Integer failure code or the QvUserFreeRegisterResp, so callers compare
        // it with a code constant or cast it.
        return await(f -> auth.userFreeRegister(d, nonce, new QvUserAuthCore.UserFreeRegisterCallBack() {
            public void onFail(int code) { f.complete(code); }
            public void onSuccess(QvUserFreeRegisterResp resp) { f.complete(resp); }
        }));
    }

    private Object bind(QvDevice d) throws Exception {
        // Uses the same either-or result, a QvDevBindResp or an Integer code, so instanceof tells
        // the two apart.
        return await(f -> auth.bindDevice(d, new QvUserAuthCore.DeviceBindCallBack() {
            public void onBindDevice(QvDevBindResp resp) { f.complete(resp); }
            public void onFail(int code) { f.complete(code); }
        }));
    }

    private Object devList() throws Exception {
        // Returns a List<QvDevice> or an Integer code. An account with no devices yields an empty
        // list, which is compared with Collections.emptyList() later.
        return await(f -> auth.getDevList(new QvUserAuthCore.GetDevListCallBack() {
            public void onGetDevList(List<QvDevice> list) { f.complete(list); }
            public void onFail(int code) { f.complete(code); }
        }));
    }

    private int bindingStatus(String uid) throws Exception {
        // Queries by UID alone, with the other constructor fields blank. The tests read 1 right
        // after free registration binds the device and 0 after unbinding.
        return this.<Integer>await(f -> auth.queryDevBindingStatus(new QvDevice("", "", "", 0, uid, "", "", "", ""),
                new QvUserAuthCore.DevBindingStatusCallBack() {
                    public void onFail(int code) { f.complete(code); }
                    public void onQueryDevBindingStatus(int status) { f.complete(status); }
                }));
    }

    /** The numeric code an Observable fails with, 0 when it succeeds. */
    private static int errorCode(io.reactivex.Observable<?> o) {
        // test() subscribes and awaitDone waits up to 20 seconds. The first error's message is
        // parsed as the numeric code, so a non-numeric message throws NumberFormatException.
        List<Throwable> errors = o.test().awaitDone(20, TimeUnit.SECONDS).errors();
        return errors.isEmpty() ? 0 : Integer.parseInt(errors.get(0).getMessage());
    }

    @Test
    public void freeRegistrationLoginBindingAndDynamicPassword() throws Exception {
        // The device is added with everOnline false, so free registration is refused with
        // NEVER_ONLINE until the flag is set below.
        cloud.addDevice("UID-A", "code123", false);
        assertEquals(CloudStandIn.NEVER_ONLINE, freeRegister(device("UID-A", "code123"), "n1"));
        cloud.getDevice("UID-A").everOnline = true;
        assertEquals(CloudStandIn.WRONG_DEVICE_PASSWORD, freeRegister(device("UID-A", "bad"), "n1"));
        assertEquals(CloudStandIn.DEVICE_NOT_EXIST, freeRegister(device("UID-X", "code123"), "n1"));

        // Success binds UID-A to a newly created account and returns that account's name plus the
        // device's current dynamic password.
        QvUserFreeRegisterResp reg = (QvUserFreeRegisterResp) freeRegister(device("UID-A", "code123"), "nonce-1");
        assertEquals(cloud.getDevice("UID-A").dynamicPassword, reg.getDynamicPassword());
        assertEquals(reg.getAccountName(), cloud.accountOf("UID-A"));
        assertEquals(1, bindingStatus("UID-A"));

        // the nonce is the new account's password
        assertEquals(CloudStandIn.WRONG_PASSWORD, login(reg.getAccountName(), "other"));
        assertEquals(CloudStandIn.ACCOUNT_NOT_EXIST, login("nobody", "x"));
        assertEquals(0, login(reg.getAccountName(), "nonce-1"));
        @SuppressWarnings("unchecked")
        List<QvDevice> list = (List<QvDevice>) devList();
        assertEquals(1, list.size());
        assertEquals("UID-A", list.get(0).getUmid());
        assertEquals(reg.getDynamicPassword(), list.get(0).getPassword());

        // This fails the future instead of completing it with the code, so any failure surfaces as
        // an ExecutionException rather than a value to compare.
        QvDevice fresh = this.<QvDevice>await(f -> auth.getDevDynamicPwd(list.get(0), new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            public void onResult(QvDevice d) { f.complete(d); }
            public void onFail(int code) { f.completeExceptionally(new Exception("" + code)); }
        }));
        // Fetching again yields a password different from the one registration returned. It equals
        // the device's current one, and its expiry is in the server's UTC form.
        assertNotEquals(reg.getDynamicPassword(), fresh.getPassword());
        assertEquals(cloud.getDevice("UID-A").dynamicPassword, fresh.getPassword());
        assertEquals(CloudStandIn.utc(cloud.getDevice("UID-A").passwordExpiry), fresh.getPwdExpiredTime());

        // another account can't bind it; the owner unbinds it
        cloud.addAccount("bob", "pw");
        assertEquals(0, login("bob", "pw"));
        // Logged in as bob, binding an already owned device fails. The session then switches back
        // to the owner so that the unbind can succeed.
        assertEquals(CloudStandIn.DEVICE_ALREADY_BOUND, bind(device("UID-A", "code123")));
        assertEquals(0, login(reg.getAccountName(), "nonce-1"));
        int unbound = this.<Integer>await(f -> auth.unbindDevice(list.get(0), new QvUserAuthCore.DevUnbindCallBack() {
            public void onFail(int code) { f.complete(code); }
            public void onUnbindDevice(int result) { f.complete(result); }
        }));
        assertEquals(0, unbound);
        // After unbinding, the status query reads 0 and the owner's list is empty.
        assertEquals(0, bindingStatus("UID-A"));
        assertEquals(Collections.emptyList(), devList());
    }

    @Test
    public void alarmPagesRecordStateDeletionAndPushSettings() throws Exception {
        cloud.addAccount("alice", "pw");
        cloud.addDevice("UID-B", "code", true);
        assertEquals(0, login("alice", "pw"));
        assertTrue(bind(device("UID-B", "code")) instanceof QvDevBindResp);
        // Adds twenty alarms: the first five with 19 and the other fifteen with 2. The day digit
        // cycles 1 to 9 through i % 9 + 1, so i=9 gives day 1.
        for (int i = 1; i <= 20; i++) cloud.addAlarm("UID-B", i <= 5 ? 19 : 2, "2026-12-0" + (i % 9 + 1) + " 10:00:00");
        // Ids count up from first, as the later asserts rely on; first + 19 is the newest of the
        // twenty.
        long first = cloud.alarmIds().get(0);
        QvAlarmCore alarm = QvAlarmCore.getInstance();

        // Page 0 of size 15 comes newest first. It starts at id first + 19 and reports that id as
        // maxId.
        QvAlarmMsg page0 = alarm.queryAlarmInfo("0", 0, 15, "", "", "").blockingFirst();
        assertEquals(15, page0.getList().size());
        assertEquals(String.valueOf(first + 19), page0.getMaxId());
        assertEquals(String.valueOf(first + 19), page0.getList().get(0).getId());
        assertTrue(QvAlarmCore.savedTime > 0);
        assertEquals(CloudStandIn.ALARM_MAX_AGE, QvAlarmCore.maxAge);
        cloud.addAlarm("UID-B", 2, "2026-12-09 11:00:00");
        // Querying from page 0's maxId keeps page 1 unaffected by the alarm just added. It holds
        // the five oldest, ending with first.
        QvAlarmMsg page1 = alarm.queryAlarmInfo(page0.getMaxId(), 1, 15, "", "", "").blockingFirst();
        assertEquals(5, page1.getList().size());
        assertEquals(String.valueOf(first), page1.getList().get(4).getId());
        // Filtering by UID-B and 19 returns exactly the five alarms that were added with 19.
        assertEquals(5, alarm.queryAlarmInfo("0", 0, 15, "UID-B", "19", "").blockingFirst().getList().size());

        alarm.alarmSetRecordState(11, Collections.singletonList(
                new AlarmSetRecordStateReqContent.Record("UID-B", String.valueOf(first + 2)))).blockingFirst();
        assertEquals(11, cloud.msgStateOf(first + 2));
        alarm.deleteAlarmList(Arrays.asList(String.valueOf(first), String.valueOf(first + 1))).blockingFirst();
        assertFalse(cloud.alarmIds().contains(first));
        // Count trace: 21 alarms, minus first and first + 1 (both among the five with 19), minus
        // the remaining three with 19 removed by this filter, leaves 16.
        alarm.delAlarmList("", "19", "").blockingFirst();
        assertEquals(0, alarm.queryAlarmInfo("0", 0, 15, "", "19", "").blockingFirst().getList().size());
        assertEquals(16, cloud.alarmIds().size());

        // The chained setters turn 19 on and 2 off in one object; reading the settings back must
        // keep each flag.
        QvAlarmStatus status = new QvAlarmStatus().setStatus(19, true).setStatus(2, false);
        status.setEnable(true);
        alarm.setAlarmPush("UID-B", status).blockingFirst();
        QvAlarmStatus read = alarm.queryAlarmSettings("UID-B", false).blockingFirst();
        assertTrue(read.getStatus(19));
        assertFalse(read.getStatus(2));
        // An unknown UID fails the Observable, and errorCode parses its message back to
        // DEVICE_NOT_EXIST.
        assertEquals(CloudStandIn.DEVICE_NOT_EXIST, errorCode(alarm.queryAlarmSettings("UID-NONE", false)));
    }

    @Test
    public void noLoginSharing() throws Exception {
        cloud.addAccount("carol", "pw");
        cloud.addDevice("UID-C", "code", true);
        assertEquals(0, login("carol", "pw"));
        bind(device("UID-C", "code"));
        // A logged-in owner can fetch a non-empty share link before any share group exists.
        assertFalse(auth.noLoginShareGetLink().blockingFirst().getContent().getLink().isEmpty());

        // The third argument is passed as null. The returned groupId names the group for the later
        // update and delete calls.
        NoLoginShareCreateResp created = auth.noLoginShareCreate("UID-C", "family", null, "All").blockingFirst();
        assertEquals(0, created.getHeader().getResult());
        String groupId = created.getContent().getGroupId();
        // An errorCode of 0 means the update Observable completed without an error.
        assertEquals(0, errorCode(auth.noLoginShareInvitationUpdate(groupId, "Live", "friends")));
        NoLoginShareListResp shares = auth.noLoginShareInvitationList("UID-C").blockingFirst();
        assertEquals(1, shares.getContent().getCount());
        NoLoginShareListResp.ShareGroup group = shares.getContent().getShareGroupList().get(0);
        assertEquals("Live", group.getPowers());
        assertEquals("friends", group.getGroupName());
        // The listed share code is the one create returned, and it is the code that succeeds when
        // accepted below.
        assertEquals(created.getContent().getCode(), group.getShareCode());

        // a phone without an account accepts: it gets a free account whose password it chose
        NoLoginShareAcceptResp accepted = auth.noLoginShareInvitationAccept("UID-C", group.getShareCode(), "Gate",
                "carol", 1, "free-pw").blockingFirst();
        assertEquals(0, accepted.getHeader().getResult());
        assertEquals(cloud.getDevice("UID-C").dynamicPassword, accepted.getContent().getDynamicPassword());
        // Logging in as the new account with the password it chose makes the following devList
        // show that account's devices.
        assertEquals(0, login(accepted.getContent().getAccount(), "free-pw"));
        @SuppressWarnings("unchecked")
        QvDevice shared = ((List<QvDevice>) devList()).get(0);
        // The shared device carries the name given at acceptance, not the owner's name.
        assertEquals("Gate", shared.getDevName());
        assertTrue(shared.isShareDevice());
        // A used code is refused with SHARE_USED and an unknown code with SHARE_ACCEPT_FAIL. Both
        // arrive as header results, not as Observable errors.
        assertEquals(CloudStandIn.SHARE_USED, auth.noLoginShareInvitationAccept("UID-C", group.getShareCode(), "Gate",
                "carol", 0, null).blockingFirst().getHeader().getResult());
        assertEquals(CloudStandIn.SHARE_ACCEPT_FAIL, auth.noLoginShareInvitationAccept("UID-C", "wrong", "Gate",
                "carol", 0, null).blockingFirst().getHeader().getResult());
        // This runs while still logged in as the free account, and afterwards the server no longer
        // shares UID-C with that account.
        auth.noLoginShareUnbind("UID-C").blockingFirst();
        assertFalse(cloud.isSharedTo("UID-C", accepted.getContent().getAccount()));

        // Switches back to the owner before deleting the group, after which the list count is 0.
        assertEquals(0, login("carol", "pw"));
        auth.noLoginShareInvitationDelete(groupId).blockingFirst();
        assertEquals(0, auth.noLoginShareInvitationList("UID-C").blockingFirst().getContent().getCount());
    }

    @Test
    public void shadowHelperReportsStateChangesPublishedOverMqtt() throws Exception {
        cloud.addAccount("dave", "pw");
        CloudStandIn.Device d = cloud.addDevice("UID-D", "code", true);
        byte[] ability = new byte[16];
        ability[4] = 0x40; // capability byte 2, bit 6: device shadow
        // transparentBasedata carries the ability bytes in Base64. With the shadow bit set,
        // listing devices leads to a subscription to UID-D's shadow.
        d.transparentBasedata = Base64.getEncoder().encodeToString(ability);
        List<QvMqttDeviceShadowMessage> changes = new ArrayList<>();
        // The list is locked here on write and in the wait below on read, since the listener may
        // run on another thread. Returning Unit satisfies the Kotlin function type.
        QvShadowHelper.INSTANCE.setOnDeviceShadowStateChange(m -> {
            synchronized (changes) {
                changes.add(m);
            }
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(0, login("dave", "pw"));
        bind(device("UID-D", "code"));
        // Listing devices is the step the next wait expects to produce the shadow subscription.
        devList();
        until(() -> cloud.isShadowSubscribed("UID-D"));
        until(() -> com.taltalia.shadow.mqtt.QvMqttManager.INSTANCE.getMClient().isConnected());

        // published again until the client's subscription has landed at the broker
        long[] last = {0};
        // Publishes at most once a second until a change arrives. last is a one-element array so
        // the lambda can update the timestamp.
        until(() -> {
            if (System.currentTimeMillis() - last[0] > 1000) {
                last[0] = System.currentTimeMillis();
                cloud.setDeviceState("UID-D", "f1_state", 0);
            }
            synchronized (changes) {
                return !changes.isEmpty();
            }
        });
        assertEquals("UID-D", changes.get(0).getUid());
        assertEquals(Integer.valueOf(0), changes.get(0).getF1State());
    }
}
