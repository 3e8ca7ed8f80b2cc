package com.taltalia.ubell;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    /** Layouts holding views whose classes are not in the build yet; each leaves once they are. */
    private static final List<String> WAITING = Arrays.asList(
            "activity_da_add_type", "activity_da_device_bind", "activity_da_manual",
            "activity_da_new_handle_wifi", "activity_da_new_produce_choose", "activity_da_new_produce_introduce",
            "activity_da_online_device_list", "activity_da_online_type_choose", "activity_da_router_info",
            "activity_da_type_choose", "activity_da_voice_set", "activity_da_wifi_set",
            "activity_device_add_unlock_qr_code", "activity_device_unlock_qr_code", "activity_device_unlock_qr_code_detail",
            "activity_dm_config", "activity_dm_device_info_edit", "activity_dm_password_modify",
            "activity_dm_upgrade", "activity_dm_wifi_list", "activity_dm_wifi_set",
            "activity_fm_image_pager", "activity_fm_local_video_play", "activity_me_about",
            "activity_playback", "activity_preview", "activity_share_bind",
            "activity_share_device", "activity_share_manage", "activity_start_guide",
            "activity_test_info", "activity_thumbnail_setting", "custom_dialog",
            "file_grid_item", "fragment_device_list", "fragment_flie",
            "fragment_main_message_type", "fragment_me", "fragment_message_list",
            "item_device", "preview_item_play", "publico_dialog_bottom_loop",
            "publico_dialog_bottom_loop2", "publico_menu_scroll_panel");

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> names = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            names.add(name);
            if (WAITING.contains(name)) {
                continue;
            }
            try {
                LayoutInflater.from(context).inflate(R.layout.class.getField(name).getInt(null),
                        new FrameLayout(context), false);
            } catch (RuntimeException e) {
                failures.add(name + ": " + e);
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
        assertTrue("stale names in WAITING", names.containsAll(WAITING));
    }
}
