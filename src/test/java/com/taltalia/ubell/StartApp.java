package com.taltalia.ubell;

import android.app.Activity;
import android.os.Looper;

import com.taltalia.ubell.main.view.LoadingActivity;
import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.main.view.StartGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: mvn -B test -Pstart): the stand-ins with one example doorbell, the
 * app from App and LoadingActivity through the first-run guide to the main tab screen and its four
 * tabs. Prints what each screen shows and writes it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080 x 1920, the size AppRun.png draws: no new layout resets the album's thumbnails
public class StartApp {

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ": "
                + AppRun.texts(activity.getWindow().getDecorView()) + "  -> " + AppRun.png(activity, name));
    }

    @Test
    public void run() throws Exception {
        AppRun.prepare();
        System.out.println("cloud stand-in on 127.0.0.1:" + AppRun.cloud().getPort() + ", example device "
                + AppRun.UID + " (" + AppRun.DEVICE_NAME + ")");
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        show(loading, "1-loading");
        StartGuideActivity guide = AppRun.next(StartGuideActivity.class);
        show(guide, "2-guide");
        guide.findViewById(R.id.bt_start).performClick();
        MainTabActivity main = AppRun.next(MainTabActivity.class);
        AppRun.until("device list", () -> AppRun.texts(main.getWindow().getDecorView()).contains(AppRun.DEVICE_NAME));
        show(main, "3-main-devices");
        int[] tabs = {R.id.main_iv_callLog, R.id.main_iv_file, R.id.main_iv_me};
        String[] names = {"4-main-messages", "5-main-album", "6-main-settings"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            for (int k = 0; k < 10; k++, Thread.sleep(100)) shadowOf(Looper.getMainLooper()).idle(); // album thumbnails load in the background
            show(main, names[i]);
        }
    }
}
