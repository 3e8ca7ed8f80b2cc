/*
 * Holds one shared instance that posts the app id and this build's version code as JSON to the
 * version endpoint, and caches the newest name and code from the reply. init must run before any
 * query, because it supplies the fallback host and port, the id and the build's code. getVersion
 * fills the cache in the background. checkNewVersion reuses the cache, or queries on its own
 * thread when it is empty, and posts the dialog to the main thread only when the cached code is
 * higher than the build's. The dialog's confirm button opens the store page for the app's package.
 */
package com.taltalia.ubell.publico.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.util.SpUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the server for the app's newest version and prompts for the update when it is newer than
 * this build. The server is the one the app is set to (SpUtil server ip and port) when one is
 * set, otherwise the update host given to init.
 */
public class AppVersionManager {
    private static final AppVersionManager INSTANCE = new AppVersionManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application app;
    private String host;
    private int port;
    private int appId;
    private int versionCode;
    private boolean debugMode;
    /**
     * -1 means no successful query yet. Both fields are volatile because the query thread writes
     * them and other threads read them; newestName is written before newestCode, so a thread that
     * sees the new code also sees its name.
     */
    private volatile int newestCode = -1;
    private volatile String newestName;

    public static AppVersionManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init(Application app, String host, int port, int appId, String versionCode) {
        this.app = app;
        this.host = host;
        this.port = port;
        this.appId = appId;
        // Throws NumberFormatException when the version string is not a plain integer.
        this.versionCode = Integer.parseInt(versionCode);
    }

    /** Queries the newest version in the background. */
    public void getVersion() {
        new Thread(this::query).start();
    }

    /** Prompts on the activity when the server has a newer version, querying it first if needed. */
    public void checkNewVersion(Activity activity) {
        new Thread(() -> {
            // A failed or rejected query leaves newestCode at -1, so no dialog appears and the
            // next call queries again.
            if (newestCode < 0) query();
            if (newestCode > versionCode) handler.post(() -> prompt(activity));
        }).start();
    }

    /**
     * synchronized, so overlapping calls from getVersion and checkNewVersion run one after the
     * other instead of both writing the cached fields at once.
     */
    private synchronized void query() {
        String ip = SpUtil.getInstance().getAppServiceIp();
        // A stored ip takes precedence over the init host, and then the port comes from SpUtil as
        // well, never from init.
        String url = TextUtils.isEmpty(ip) ? "http://" + host + ":" + port
                : "http://" + ip + ":" + SpUtil.getInstance().getAppServicePort();
        JsonObject body = new JsonObject();
        body.addProperty("appId", appId);
        body.addProperty("versionCode", versionCode);
        Request request = new Request.Builder().url(url + "/app/version")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            JsonObject content = reply.getAsJsonObject("content");
            // Only a header result of 0 with a versionCode in content updates the cache; a
            // non-JSON body or a missing object throws and ends in the catch below.
            if (reply.getAsJsonObject("header").get("result").getAsInt() == 0 && content.has("versionCode")) {
                newestName = content.get("versionName").getAsString();
                newestCode = content.get("versionCode").getAsInt();
            }
        } catch (Exception e) {
            if (debugMode) LogUtil.e("app version query failed: " + e);
        }
    }

    private void prompt(Activity activity) {
        // The post can run after the activity has started closing, and a dialog is not shown on it
        // then.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.key_new_version)
                .setMessage(newestName)
                .setNegativeButton(R.string.key_cancel, null)
                .setPositiveButton(R.string.key_confirm, (d, w) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + app.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        if (debugMode) LogUtil.e("no activity for the update link: " + e);
                    }
                })
                .show();
    }
}
