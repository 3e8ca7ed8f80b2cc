package com.taltalia.ubell;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.ubell.publico.entity.AppInfo;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.database.AppDatabase;
import com.taltalia.ubell.publico.util.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.cloud.CloudStandIn;
import standin.device.DeviceStandIn;

/**
 * Runs the app under Robolectric against the stand-ins: one cloud stand-in for the JVM with an
 * account holding one example doorbell (also in the device stand-in and in the app's database),
 * and the app's server setting pointing at the cloud stand-in.
 */
public final class AppRun {
    public static final String UID = "DEMO000001";
    public static final String AUTH_CODE = "admin123";
    public static final String DEVICE_NAME = "Front door";
    private static final String ACCOUNT = "demo";
    private static final String PASSWORD = "demo1234";
    /** Alarms of the example device: calls (19) and motion (2), one a minute, oldest first. */
    public static final int ALARMS = 20;
    private static CloudStandIn cloud;

    private AppRun() {
    }

    public static synchronized CloudStandIn cloud() throws Exception {
        if (cloud == null) {
            cloud = new CloudStandIn();
            cloud.start();
            cloud.addAccount(ACCOUNT, PASSWORD);
            cloud.addDevice(UID, AUTH_CODE, true);
            DeviceStandIn.add(UID, AUTH_CODE);
            String session = post("/user/login", "{\"name\":\"" + ACCOUNT + "\",\"password\":\"" + PASSWORD + "\"}", null)
                    .getAsJsonObject("content").get("session").getAsString();
            post("/device/bind", "{\"uid\":\"" + UID + "\",\"authCode\":\"" + AUTH_CODE + "\",\"devName\":\""
                    + DEVICE_NAME + "\"}", session);
            long now = System.currentTimeMillis();
            for (int i = 0; i < ALARMS; i++) {
                cloud.addAlarm(UID, i % 2 == 0 ? 19 : 2, CloudStandIn.utc(now - (ALARMS - 1 - i) * 60000L));
            }
        }
        return cloud;
    }

    private static JsonObject post(String path, String body, String session) throws Exception {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + cloud.getPort() + path)
                .post(RequestBody.create(MediaType.get("application/json"), body));
        if (session != null) request.header("Session", session);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * The app's state as after adding the example device: signed in to the account, the device in
     * its database, the server set to the cloud stand-in, permissions granted.
     */
    public static void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.getInstance().setAppServiceIp("127.0.0.1");
        SpUtil.getInstance().setAppServicePort(String.valueOf(cloud().getPort()));
        AppInfo info = AppInfo.getInstance();
        info.setUsername(ACCOUNT);
        info.setPassword(PASSWORD);
        info.save();
        if (AppDatabase.getDevice(UID) == null) {
            Device device = new Device();
            device.setCid(UID);
            device.setDeviceName(DEVICE_NAME);
            device.setAuthCode(AUTH_CODE);
            device.setCurrentChannel(1);
            device.setLockNum(1);
            device.insert();
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
    }

    /** Runs the main looper (its clock too) and lets background work go on until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the app starts an activity of this class and brings it up as the system would. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent[] started = new Intent[1];
        until("start of " + cls.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(cls.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        T activity = Robolectric.buildActivity(cls, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts a screen shows, in view order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png (needs native graphics). */
    public static File png(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
