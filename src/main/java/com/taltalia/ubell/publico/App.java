/*
 * Application class that starts the app's libraries and database in onCreate, then counts started
 * activities to spot a return to the foreground. When the count goes from zero to one and the
 * reconnect filter allows it, it reconnects the peer-to-peer session and later posts a
 * network-change event. It also bridges one logging API to another and handles two event-bus
 * messages, one for alarm tasks and one for push messages.
 */
package com.taltalia.ubell.publico;

import android.app.Activity;
import android.content.Context;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvlib.QvLibCore;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.helper.QvAppReportHelper;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.main.model.MainMessageListModel;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.common.DeviceList;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.database.SQLCipherHelperImpl;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.eventBus.MessageAppTaskAddEvent;
import com.taltalia.ubell.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.ubell.publico.sdk.SdkManager;
import com.taltalia.ubell.publico.util.FontHelper;
import com.taltalia.ubell.publico.util.SpUtil;
import com.taltalia.ubell.publico.version.AppVersionManager;
import com.taltalia.ubell.push.PushHelper;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;

import androidx.multidex.MultiDex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends QvBaseApp {
    private static final String TAG = "App";
    /**
     * Started minus stopped activities; 0 means none is started, and the step from 0 to 1 marks a
     * return to the foreground.
     */
    private static int activityCount = 0;
    /**
     * Throttles reconnects with an interval of 5*60*1000 = 300000 ms; it is called on start, on
     * the last stop and at the end of onCreate, and all these calls share its state.
     */
    private QvClickFilter filterReconnect = new QvClickFilter(5*60*1000);

    /**
     * Registers AppDatabase with DBFlow, opening it through SQLCipherHelperImpl instead of the
     * default helper.
     */
    private void initDbFlow() {
        // DBFlow with the SQLCipher-backed helper
        FlowManager.init(FlowConfig.builder(this)
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .openHelper(SQLCipherHelperImpl::new)
                        .build())
                .build());
    }

    private void initQvLib() {
        QvEncryptKeyStoreUtil.initKeyStore();
        QvLibCore.getInstance().init("com.example.doorbellapp");
        // The header is built by a lambda, so the account, server address and push mode are read
        // whenever it runs rather than once at startup; the debug flag, though, is read only here.
        QvAppReportHelper.getInstance().initLogUtil(SpUtil.getInstance().isAppDebugMode(),
                () -> "编译时间 " + new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(new Date(1677756010318L))
                        + "\nApp application id: com.example.doorbellapp"
                        + "\nApp Version Code: 9"
                        + "\n账号信息 " + AppInfo.getInstance().getUsername()
                        + "\n当前连接的服务器 " + SpUtil.getInstance().getAppServiceIp()
                        + "\n当前的推送模式 " + SpUtil.getInstance().getAppPushMode());

        // Routes the publico LogUtil to the qvlib LogUtil; wtf calls are logged at warning level,
        // and the Throwable variants append tr.toString() with no separator, which keeps the class
        // and message but no stack trace.
        LogUtil.customLogger = new LogUtil.CustomLogger() {
            @Override
            public void d(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.e(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.i(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.v(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg);
            }

            @Override
            public void wtf(String tag, String msg) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg);
            }

            @Override
            public void d(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.d(tag, msg + tr.toString());
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.e(tag, msg + tr.toString());
            }

            @Override
            public void i(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.i(tag, msg + tr.toString());
            }

            @Override
            public void v(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.v(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg + tr.toString());
            }

            @Override
            public void wtf(String tag, String msg, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.w(tag, msg + tr.toString());
            }

            @Override
            public void w(String tag, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.w(tag, tr.toString());
            }

            @Override
            public void wtf(String tag, Throwable tr) {
                com.taltalia.qvlib.util.LogUtil.w(tag, tr.toString());
            }
        };
        QvPermissionUtils.init(R.string.key_permission_title_permission_fail,
                R.string.key_permission_message_permission_fail,
                R.string.key_permission_resume,
                R.string.key_cancel,
                R.string.key_setting);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must install after the base context is attached and before onCreate loads
        // classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        activityCount++;
        // Example: with no activity started, the next start makes the count 1, and it reconnects
        // only if filter() returns false.
        if (activityCount == 1 && !filterReconnect.filter()) {
            SdkManager.getInstance().reconnectP2p();
            // The network-change event is posted through Wait(1, ...) rather than right away,
            // after the reconnect call.
            QvRxJavaUtils.Wait(1, () -> EventBus.getDefault().post(new MessageNetworkChange(true)));
        }
    }

    @Override
    protected void onActivityStopped(Activity activity) {
        activityCount--;
        // Only the last stop touches the filter; moving between the app's own activities keeps the
        // count above zero.
        if (activityCount == 0) {
            filterReconnect.filter();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK debug flags and AppVariates.debugMode are set before initQvLib and the rest of
        // the setup, so later steps see them.
        SDKConfig.DEBUG_HTTP = true;
        SDKConfig.DEV_MODE = true;
        AppVariates.debugMode = SpUtil.getInstance().isAppDebugMode();
        QvCore.getInstance().setLogShown(true);

        initQvLib();
        SDKConfig.isAccountLogin = false;

        QvWifiUtil.getInstance().init(this);
        initDbFlow();
        DeviceList.receiveDevPwd();
        // Needed for the two @Subscribe handlers below to receive events.
        EventBus.getDefault().register(this);

        PushHelper.InitPush(this);
        FontHelper.Init(false, this, "fonts/SourceHanSans-Bold.otf");

        AppVersionManager.getInstance().setDebugMode(AppVariates.debugMode);
        // Version code "9" is passed as text and matches the value in the log header.
        AppVersionManager.getInstance().init(this,
                "update-server.example",
                1443,
                2041,
                String.valueOf(9));
        // Calls the filter once at startup, before onActivityStarted first consults it.
        filterReconnect.filter();
    }

    /**
     * BACKGROUND mode keeps this handler off the main thread: posts from the main thread are
     * delivered on a background thread, and others on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageAppTaskReceive(MessageAppTaskAddEvent event) {
        com.taltalia.qvlib.util.LogUtil.i("onMessageAppTaskReceive");
        // Subscribing starts the alarm-state update; its result is not used here.
        MainMessageListModel.UpdateAlarmState().subscribe();
    }

    /**
     * MAIN mode delivers push messages on the main thread before handing them to PushHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo msg) {
        com.taltalia.qvlib.util.LogUtil.i("onMessageReceive");
        PushHelper.HandlePush(msg, this);
    }

}
