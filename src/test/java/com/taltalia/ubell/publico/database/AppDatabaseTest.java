/*
 * Checks that devices, the account row and app tasks written through DBFlow survive a full
 * shutdown and re-init of FlowManager, opened with the same SQLCipherHelperImpl helper as the app.
 * Each test writes through the entities' insert, update or save. It then calls restart and reads
 * back through AppDatabase's static queries. It finishes by deleting, to confirm the tables empty
 * out. setUp and tearDown bracket every test, so FlowManager is initialised before each one and
 * destroyed after it.
 */
package com.taltalia.ubell.publico.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.AppTask;
import com.taltalia.ubell.publico.entity.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = QvBaseApp.class)
public class AppDatabaseTest {

    /** Opens the database the way App.initDbFlow does. */
    private static void initDbFlow() {
        FlowManager.init(FlowConfig.builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .openHelper(SQLCipherHelperImpl::new)
                        .build())
                .build());
    }

    /**
     * Destroying and re-initialising FlowManager drops the open database, so the reads that follow
     * come from the stored rows rather than from state held in the process.
     */
    private static void restart() {
        FlowManager.destroy();
        initDbFlow();
    }

    @Before
    public void setUp() {
        initDbFlow();
    }

    @After
    public void tearDown() {
        FlowManager.destroy();
    }

    /**
     * Builds an unsaved Device with only its cid and name set; each caller decides whether and
     * when to insert it.
     */
    private static Device device(String cid, String name) {
        Device device = new Device();
        device.setCid(cid);
        device.setDeviceName(name);
        return device;
    }

    @Test
    public void savedDevicesAndAccountAreReadBackAfterRestart() {
        Device first = device("UID-1", "Door");
        first.setPassword("pw");
        // 1L << 40 is 1099511627776, which does not fit in an int, so reading it back unchanged
        // shows the alarm state keeps all 64 bits.
        first.setAlarmState(1L << 40);
        first.setTalkMode(Device.MODE_TALK_FULL_DUPLEX);
        first.insert();
        device("UID-2", "Gate").insert();
        // The rename comes after the insert, and update() must report true, so the existing row is
        // found and changed; after restart the name must be Front door, not Door.
        first.setDeviceName("Front door");
        assertTrue(first.update());
        // The account is saved twice with a field added in between; the row read by querySingle
        // after restart must carry both the first username and the later account id.
        AppInfo account = AppInfo.getInstance();
        account.setUsername("user");
        account.save();
        account.setAccountId("acc-1");
        account.save();

        restart();

        List<Device> devices = AppDatabase.getDeviceList();
        assertEquals(2, devices.size());
        Device read = AppDatabase.getDevice("UID-1");
        assertEquals("Front door", read.getDeviceName());
        assertEquals("pw", read.getPassword());
        assertEquals(1L << 40, read.getAlarmState());
        assertEquals(Device.MODE_TALK_FULL_DUPLEX, read.getTalkMode());
        // A cid that was never inserted gives null, not an exception.
        assertNull(AppDatabase.getDevice("UID-3"));
        AppInfo storedAccount = SQLite.select().from(AppInfo.class).querySingle();
        assertEquals("user", storedAccount.getUsername());
        assertEquals("acc-1", storedAccount.getAccountId());

        read.delete();
        assertNull(AppDatabase.getDevice("UID-1"));
        // By now only UID-2 is left; deleteDeviceList must leave getDeviceList returning an empty
        // list rather than null.
        AppDatabase.deleteDeviceList();
        assertTrue(AppDatabase.getDeviceList().isEmpty());
    }

    /**
     * Inserts at once and returns the task, so callers can use the id it was given on insert.
     */
    private static AppTask task(int type, String uid, String arg4) {
        AppTask task = new AppTask();
        task.setType(type);
        task.setUid(uid);
        task.setArg4(arg4);
        task.insert();
        return task;
    }

    @Test
    public void appTasksRoundTripByType() {
        AppTask alarm1 = task(0, "UID-1", "alarm-1");
        AppTask alarm2 = task(0, "UID-2", "alarm-2");
        task(1, "UID-1", null);

        restart();

        List<AppTask> alarms = AppDatabase.getAppTask(0);
        assertEquals(2, alarms.size());
        // Expects getAppTask to return type-0 rows in insert order: alarm1 first, then alarm2 with
        // its uid and arg4 intact.
        assertEquals(alarm1.getId(), alarms.get(0).getId());
        assertEquals("UID-2", alarms.get(1).getUid());
        assertEquals("alarm-2", alarms.get(1).getArg4());
        List<AppTask> syncs = AppDatabase.getAppTask(1);
        assertEquals(1, syncs.size());

        // deleteAppTask takes a list of ids; after it, type 0 is empty, while the type-1 task is
        // removed on its own through delete().
        AppDatabase.deleteAppTask(Arrays.asList(alarm1.getId(), alarm2.getId()));
        assertTrue(AppDatabase.getAppTask(0).isEmpty());
        syncs.get(0).delete();
        assertTrue(AppDatabase.getAppTask(1).isEmpty());
    }
}
