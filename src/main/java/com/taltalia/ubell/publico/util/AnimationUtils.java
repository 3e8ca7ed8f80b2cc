/*
 * Collects the frame animations from a set of image views and starts or stops them all together.
 * getFrameObj must run first; until then start and stop do nothing.
 */
package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class AnimationUtils {

    private Context context;
    private AnimationDrawable[] animationDrawables;

    public AnimationUtils(Context context) {
        this.context = context;
    }

    /**
     * 获得全部的animationDrawable对象
     */
    public void getFrameObj(ImageView[] imageViews) {
        // Replaces any earlier array. Each view's drawable must be an AnimationDrawable, or the
        // cast throws ClassCastException.
        animationDrawables = new AnimationDrawable[imageViews.length];
        for (int i = 0; i < imageViews.length; i++) {
            animationDrawables[i] = (AnimationDrawable) imageViews[i].getDrawable();
        }
    }

    /**
     * 运行全部的动画
     */
    public void startFrameAnimation() {
        // The extra length check is redundant with the loop bound; an empty array starts nothing
        // either way.
        if (animationDrawables != null && animationDrawables.length > 0) {
            for (int i = 0; i < animationDrawables.length; i++) {
                animationDrawables[i].start();
            }
        }
    }

    /**
     * 停止全部的动画
     */
    public void stopFrameAnimation() {
        if (animationDrawables != null) {
            for (int i = 0; i < animationDrawables.length; i++) {
                animationDrawables[i].stop();
            }
        }
    }
}
