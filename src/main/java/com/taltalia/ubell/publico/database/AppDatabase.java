package com.taltalia.ubell.publico.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.ubell.publico.entity.AppInfo_Table;
import com.taltalia.ubell.publico.entity.AppTask;
import com.taltalia.ubell.publico.entity.AppTask_Table;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.Device_Table;

import java.util.List;

/**
 * The app's database: saved devices (tb_device), the account (tb_app_info) and pending tasks
 * (tb_app_task). App.initDbFlow hands this class to DBFlow, which opens it through
 * SQLCipherHelperImpl.
 */
public class AppDatabase extends DatabaseDefinition {
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;

    public AppDatabase() {
        addModelAdapter(new Device_Table(this));
        addModelAdapter(new AppInfo_Table(this));
        addModelAdapter(new AppTask_Table(this));
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }

    public static List<Device> getDeviceList() {
        return SQLite.select().from(Device.class).queryList();
    }

    /**
     * @return the saved device with this cid, or null
     */
    public static Device getDevice(String cid) {
        return SQLite.select().from(Device.class).where(Device_Table.cid.eq(cid)).querySingle();
    }

    public static void deleteDeviceList() {
        SQLite.delete(Device.class).execute();
    }

    /**
     * @param type 0: alarm record states to send, 1: device time syncs to run
     */
    public static List<AppTask> getAppTask(int type) {
        return SQLite.select().from(AppTask.class).where(AppTask_Table.type.eq(type)).queryList();
    }

    public static void deleteAppTask(List<Long> ids) {
        SQLite.delete(AppTask.class).where(AppTask_Table.id.in(ids)).execute();
    }
}
