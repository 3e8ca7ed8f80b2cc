// Stand-in for the maker's runtime-permission helper (QvPermissionUtils). A request runs through a
// headless fragment of the calling FragmentActivity; the result goes to RequestPermission as
// success, failure (denied) or failure with never-ask-again (denied and no rationale to show).
package com.taltalia.qvlib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class QvPermissionUtils {
    private static final String FRAGMENT_TAG = "qv_permission_request";
    private static int titleRes, messageRes, resumeRes, cancelRes, settingRes;

    public interface RequestPermission {
        void onRequestPermissionSuccess();

        default void onRequestPermissionFailure(List<String> permissions) {
        }

        default void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
        }
    }

    /** Shows the settings dialog on any failure; subclasses handle success. */
    public abstract static class SimpleRequestPermission implements RequestPermission {
        private final Context context;

        public SimpleRequestPermission(Context context) {
            this.context = context;
        }

        @Override
        public void onRequestPermissionFailure(List<String> permissions) {
            showSettingDialog(context);
        }

        @Override
        public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
            showSettingDialog(context);
        }
    }

    public interface Retry {
        void onRetry();
    }

    /** Texts of the "permission denied" dialog. */
    public static void init(int title, int message, int resume, int cancel, int setting) {
        titleRes = title;
        messageRes = message;
        resumeRes = resume;
        cancelRes = cancel;
        settingRes = setting;
    }

    public static void externalStorage(Context context, RequestPermission callback) {
        if (Build.VERSION.SDK_INT >= 33) {
            request(context, callback, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        } else if (Build.VERSION.SDK_INT >= 29) {
            request(context, callback, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            request(context, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public static void launchCamera(Context context, RequestPermission callback) {
        request(context, callback, Manifest.permission.CAMERA);
    }

    public static void location(Context context, RequestPermission callback) {
        request(context, callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void recordAudio(Context context, RequestPermission callback) {
        request(context, callback, Manifest.permission.RECORD_AUDIO);
    }

    public static void recordAudioCompatible(Activity activity, RequestPermission callback) {
        request(activity, callback, Manifest.permission.RECORD_AUDIO);
    }

    /** POST_NOTIFICATIONS from Android 13 on; granted by install before. */
    public static void postNotification(Activity activity, RequestPermission callback) {
        if (Build.VERSION.SDK_INT >= 33) {
            request(activity, callback, Manifest.permission.POST_NOTIFICATIONS);
        } else {
            callback.onRequestPermissionSuccess();
        }
    }

    /**
     * Denied permissions: retry asks again, setting opens the app's system settings. The dialog
     * stays up until the caller dismisses it, so a retry that fails again still shows it.
     */
    public static AlertDialog showSettingDialog2(Activity activity, Retry retry) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(false)
                .setNegativeButton(resumeRes, null)
                .setPositiveButton(settingRes, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> retry.onRetry());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openSettings(activity));
        return dialog;
    }

    private static void showSettingDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setNegativeButton(cancelRes, null)
                .setPositiveButton(settingRes, (d, w) -> openSettings(context))
                .show();
    }

    private static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    private static void request(Context context, RequestPermission callback, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) {
            callback.onRequestPermissionSuccess();
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            callback.onRequestPermissionFailure(denied);
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.requested = denied;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(denied.toArray(new String[0]), RequestFragment.REQUEST_CODE);
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 0x51;
        RequestPermission callback;
        List<String> requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) return;
            // Empty arrays: the request was interrupted (another one was open), so nothing was granted.
            List<String> denied = permissions.length == 0 ? new ArrayList<>(requested) : new ArrayList<>();
            List<String> neverAsk = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
                denied.add(permissions[i]);
                if (!shouldShowRequestPermissionRationale(permissions[i])) neverAsk.add(permissions[i]);
            }
            RequestPermission cb = callback;
            callback = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                cb.onRequestPermissionSuccess();
            } else if (!neverAsk.isEmpty()) {
                cb.onRequestPermissionFailureWithNeverAskAgain(neverAsk);
            } else {
                cb.onRequestPermissionFailure(denied);
            }
        }
    }
}
