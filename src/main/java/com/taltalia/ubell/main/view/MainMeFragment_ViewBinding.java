/*
 * Connects MainMeFragment's layout views to its fields and routes taps on six rows to its
 * onViewClicked. The constructor finds each required view, assigns the fields and attaches
 * debouncing click listeners. unbind nulls the fields, detaches every listener and may run only
 * once per binding.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment_ViewBinding;

public class MainMeFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {

    /**
     * Fragment whose fields this binding fills; null after unbind.
     */
    private MainMeFragment target;
    /**
     * Views kept only so that unbind can remove their click listeners.
     */
    private View llChannelsSwitchModeView;
    private View llPreviewTimeView;
    private View llSoundView;
    private View llVibrationView;
    private View llAboutView;
    private View llExitView;

    public MainMeFragment_ViewBinding(MainMeFragment target, View source) {
        super(target, source);

        this.target = target;
        // Each required lookup throws with the quoted field description if the id is missing from
        // the layout or has another type.
        target.ivSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'ivSound'",
            ImageView.class);
        target.ivVibration = Utils.findRequiredViewAsType(source, R.id.iv_vibration, "field 'ivVibration'",
            ImageView.class);
        target.tvChannelsSelectMode = Utils.findRequiredViewAsType(source, R.id.tv_channels_select_mode, "field 'tvChannelsSelectMode'",
            TextView.class);
        // The channel and preview rows are both fields and click targets, so each is looked up
        // once, cast for the field, and kept for its listener.
        View view = Utils.findRequiredView(source, R.id.ll_channels_switch_mode, "field 'llChannelsSwitchMode' and method 'onViewClicked'");
        target.llChannelsSwitchMode = Utils.castView(view, R.id.ll_channels_switch_mode, "field 'llChannelsSwitchMode'",
            LinearLayout.class);
        llChannelsSwitchModeView = view;
        // The debouncing listener filters rapid repeat taps and forwards the tapped view, whose id
        // selects the case in onViewClicked.
        llChannelsSwitchModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvPreviewTime = Utils.findRequiredViewAsType(source, R.id.tv_preview_time, "field 'tvPreviewTime'",
            TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_preview_time, "field 'llPreviewTime' and method 'onViewClicked'");
        target.llPreviewTime = Utils.castView(view, R.id.ll_preview_time, "field 'llPreviewTime'",
            LinearLayout.class);
        llPreviewTimeView = view;
        llPreviewTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The sound, vibration, about and exit rows are click targets only. Their views are stored
        // so their listeners can be detached later.
        view = Utils.findRequiredView(source, R.id.ll_sound, "method 'onViewClicked'");
        llSoundView = view;
        llSoundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vibration, "method 'onViewClicked'");
        llVibrationView = view;
        llVibrationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
        llAboutView = view;
        llAboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_exit, "method 'onViewClicked'");
        llExitView = view;
        llExitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MainMeFragment boundTarget = target;
        // Calling unbind a second time throws, since target was nulled by the first call.
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before anything else, so a repeat call is detected even if a later
            // step fails.
            target = null;
            boundTarget.ivSound = null;
            boundTarget.ivVibration = null;
            boundTarget.tvChannelsSelectMode = null;
            boundTarget.llChannelsSwitchMode = null;
            boundTarget.tvPreviewTime = null;
            boundTarget.llPreviewTime = null;
            // Detaching the listeners stops taps from reaching a fragment whose fields are now
            // null.
            llChannelsSwitchModeView.setOnClickListener(null);
            llChannelsSwitchModeView = null;
            llPreviewTimeView.setOnClickListener(null);
            llPreviewTimeView = null;
            llSoundView.setOnClickListener(null);
            llSoundView = null;
            llVibrationView.setOnClickListener(null);
            llVibrationView = null;
            llAboutView.setOnClickListener(null);
            llAboutView = null;
            llExitView.setOnClickListener(null);
            llExitView = null;
            // The base class releases its own bindings last.
            super.unbind();
        }
    }
}
