/*
 * Lists recorded media files in a RecyclerView. Each row shows the file name with its timestamp
 * part reformatted for display, a video or picture icon, and a highlight color when the raw name
 * equals selectName. A row tap sends the row's position to ClickListener. The normal and selected
 * colors are read from resources when the first holder is created.
 */
package com.taltalia.ubell.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.ubell.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlaybackRecordAdapter extends RecyclerView.Adapter<PlaybackRecordAdapter.ViewHolder> {

    private List<QvMediaFile> list;
    private String selectName = null;
    private ClickListener listener;

    /**
     * -1 marks a color not yet read. A resource color that is itself -1, opaque white as an int,
     * would be read again for each new holder.
     */
    private int colorNormal = -1;
    private int colorSelect = -1;
    /**
     * Turns the dash-only device timestamp into the display form with a space and colons.
     */
    private SimpleDateFormat dateFormatDevice = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
    private SimpleDateFormat dateFormatShow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public PlaybackRecordAdapter(List<QvMediaFile> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QvMediaFile mediaFile = list.get(position);
        String text = mediaFile.getFileName();
        text = text == null ? "" : text;
        // Only the first two underscore-separated parts are shown, so a name with a third part
        // such as cam_<stamp>_x is shown as cam_<formatted stamp> and the rest is dropped.
        String[] nameAndTime = text.split("_");
        if (nameAndTime.length >= 2) {
            try {
                Date date = dateFormatDevice.parse(nameAndTime[1]);
                nameAndTime[1] = dateFormatShow.format(date);
            }catch (Exception e) {
                LogUtil.e(e.toString());
            }
            String showText = nameAndTime[0] + "_" + nameAndTime[1];
            holder.tvName.setText(showText);
        } else {
            holder.tvName.setText(text);
        }
        holder.ivIcon.setImageResource(mediaFile.isVideo() ?
                R.drawable.icon_play_video : R.drawable.icon_play_picture);
        // Compares the raw file name, not the shown text. A null selectName never matches.
        holder.tvName.setTextColor(text.equals(selectName) ?
                colorSelect : colorNormal);

        holder.llBackground.setOnClickListener(view -> {
            if (listener != null) {
                // Sends the position this row was bound with.
                listener.onClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Colors are read once from the first parent's context and reused for all rows.
        if (colorNormal == -1) {
            colorNormal = parent.getContext().getResources().getColor(R.color.black_bg);
        }
        if (colorSelect == -1) {
            colorSelect = parent.getContext().getResources().getColor(R.color.fm_fragment_text_selected);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playback_record, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setSelectName(String name) {
        this.selectName = name;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick(int pos);
    }


    static final class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llBackground;
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            llBackground = (LinearLayout) view.findViewById(R.id.ll_background);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
