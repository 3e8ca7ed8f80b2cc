/*
 * Optionally installs one custom font app-wide through Calligraphy and ViewPump. Init must run
 * first because it stores the flag, asset path and application that the other two methods read.
 */
package com.taltalia.ubell.publico.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FontHelper {

    private static boolean enable = false;
    private static String address;
    private static Application application;

    public static void Init(boolean enable, Application application, String address){
        FontHelper.enable = enable;
        FontHelper.address = address;
        FontHelper.application = application;
        // The settings are stored even when the font is disabled, but the interceptor is installed
        // only when enabled.
        if (!enable) return;
        final CalligraphyConfig config = new CalligraphyConfig.Builder()
                .setDefaultFontPath(address)
                .build();

        final ViewPump viewPump = ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(config))
                .build();

        ViewPump.init(viewPump);
    }

    /**
     * Wraps the context so that views inflated through it receive the default font; when disabled,
     * it returns the context untouched.
     */
    public static Context ProcessActivity(Context context){
        if (enable){
            return ViewPumpContextWrapper.wrap(context);
        } else {
            return context;
        }
    }

    public static void SetFont(TextView text){
        if (enable){
            // Reloads the typeface from assets on each call; it needs an Init with enable true and
            // a non-null application.
            Typeface typeface = Typeface.createFromAsset(application.getAssets(), address);
            text.setTypeface(typeface);
        }
    }
}
