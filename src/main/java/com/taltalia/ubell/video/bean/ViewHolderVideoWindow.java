/*
 * Bundles the widgets and display state of one video window cell in public fields, with no logic
 * of its own.
 */
package com.taltalia.ubell.video.bean;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.ubell.publico.entity.DeviceOsdInfo;
import com.taltalia.ubell.publico.view.MyStrokeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewHolderVideoWindow {
    public ImageView ivItemPlay, ivItemRefresh, ivItemAdd;
    public TextView tvSpeed, tvStatus;
    public MyStrokeTextView tvChannel, tvTime;
    public ProgressBar progressbar;
    public Date date;
    public SimpleDateFormat simpleDateFormat;
    /**
     * Both start at -1, outside the 0 to 5 range of the VideoConst preview statuses.
     */
    public int showStatus = -1;
    public int previewStatus = -1;
    public DeviceOsdInfo deviceOsdInfo=null;
}
