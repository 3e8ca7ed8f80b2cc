/*
 * RecyclerView adapter that lists a device's share records. Each row shows the record's name, its
 * share code, up to four permission icons and a status. Which icons appear depends on the device's
 * abilities, which are the same for every row. Each icon is lit or dark according to that record's
 * permission. The icons fill slots from the left, so an unsupported ability leaves no gap. Taps go
 * to OnClickListener: close is always active, while edit and row taps depend on the record's
 * status.
 */
package com.taltalia.ubell.share.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceAbility;
import com.taltalia.ubell.publico.entity.DeviceShareInfo;

import java.util.List;

public class ShareDeviceAdapter extends RecyclerView.Adapter<ShareDeviceAdapter.ViewHolder> {
    /**
     * Held by reference and read on every bind, so changes to it only show after the usual notify
     * calls.
     */
    private List<DeviceShareInfo> list;
    private Context context;
    /**
     * The device's abilities decide the icon slots for all rows.
     */
    private Device device;
    private OnClickListener listener;

    public ShareDeviceAdapter(Context context, List<DeviceShareInfo> list, Device device, OnClickListener listener) {
        this.context = context;
        this.list = list;
        this.device = device;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * index is the 1-based icon slot; 2 to 4 pick that slot and any other value falls to ivIcon1.
     * The chosen icon is made visible and given resId.
     */
    private void setItemView(ViewHolder holder, int index, int resId) {
        switch (index) {
            case 1:
            default:
                holder.ivIcon1.setVisibility(View.VISIBLE);
                holder.ivIcon1.setImageResource(resId);
                break;
            case 2:
                holder.ivIcon2.setVisibility(View.VISIBLE);
                holder.ivIcon2.setImageResource(resId);
                break;
            case 3:
                holder.ivIcon3.setVisibility(View.VISIBLE);
                holder.ivIcon3.setImageResource(resId);
                break;
            case 4:
                holder.ivIcon4.setVisibility(View.VISIBLE);
                holder.ivIcon4.setImageResource(resId);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceAbility ability = device.getDeviceAbility();
        DeviceShareInfo info = list.get(position);
        holder.tvName.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        holder.tvCode.setText(!TextUtils.isEmpty(info.getShareCode()) ? info.getShareCode() : "");
        // index counts the slots filled so far. For example, a device with motion and unlock but
        // no video puts alarm in slot 1 and unlock in slot 2, and slots 3 and 4 keep the
        // visibility they already had.
        int index = 0;  //标记位
        if (ability.isSupportVideoIn()) {
            index = 1;
            setItemView(holder, index, info.getPermissionPreview() ? R.drawable.icon_preview_light : R.drawable.icon_preview_dark);
        }
        // Motion and call share a single alarm icon.
        if (ability.isSupportMotion() || ability.isSupportCall()) {
            index++;
            setItemView(holder, index, info.getPermissionAlarm() ? R.drawable.icon_alarm_light : R.drawable.icon_alarm_dark);
        }
        if (ability.isSupportUnlock()) {
            index++;
            setItemView(holder, index, info.getPermissionUnlock() ? R.drawable.icon_unlock_light : R.drawable.icon_unlock_dark);
        }
        if (ability.isSupportRecord()) {
            index++;
            setItemView(holder, index, info.getPermissionPlayback() ? R.drawable.icon_playback_light : R.drawable.icon_playback_dark);
        }
        holder.ivClose.setOnClickListener(v -> listener.onCloseClick(info));
        // canEdit is false only when count is 0 or less and the share code is non-empty. For
        // example, count 0 with code "A1" goes to the expiry check, while count 1 or an empty code
        // takes the used branch.
        boolean canEdit = !(info.getCount() <= 0 && !TextUtils.isEmpty(info.getShareCode()));
        if (canEdit) {
            holder.tvStatus.setText(R.string.key_used);
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.textColorGray));
            holder.ivEdit.setOnClickListener(v -> listener.onEditClick(info));
            holder.ivEdit.setVisibility(View.VISIBLE);
            // In the used state the edit icon works but the row itself does not respond to taps.
            holder.llBackground.setClickable(false);
        } else {
            // The expiry string is converted to UTC milliseconds and compared with the current
            // time; a negative difference means it has expired.
            long expireTime = QvDateUtil.getStringToUtcDate(info.getExpireTime());
            boolean isExpire = (expireTime - System.currentTimeMillis()) < 0;
            if (isExpire) {
                holder.tvStatus.setText(R.string.key_expired);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.bg_red));
                // INVISIBLE keeps the edit icon's space, so the row layout does not shift.
                holder.ivEdit.setVisibility(View.INVISIBLE);
                holder.llBackground.setClickable(false);
            } else {
                holder.tvStatus.setText(R.string.key_usable);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.textColorGray));
                holder.ivEdit.setOnClickListener(v -> listener.onEditClick(info));
                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.llBackground.setClickable(true);
                // Only usable rows pass a row tap to onItemClick.
                holder.llBackground.setOnClickListener(v -> listener.onItemClick(info));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_share, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCode, tvStatus;
        ImageView ivClose, ivEdit, ivIcon1, ivIcon2, ivIcon3, ivIcon4;
        LinearLayout llBackground;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCode = itemView.findViewById(R.id.tv_code);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivClose = itemView.findViewById(R.id.iv_close);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivIcon1 = itemView.findViewById(R.id.iv_icon_1);
            ivIcon2 = itemView.findViewById(R.id.iv_icon_2);
            ivIcon3 = itemView.findViewById(R.id.iv_icon_3);
            ivIcon4 = itemView.findViewById(R.id.iv_icon_4);
            llBackground = itemView.findViewById(R.id.ll_background);
            // A new holder starts with all four icon slots hidden; setItemView only reveals slots.
            ivIcon1.setVisibility(View.INVISIBLE);
            ivIcon2.setVisibility(View.INVISIBLE);
            ivIcon3.setVisibility(View.INVISIBLE);
            ivIcon4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every callback receives the DeviceShareInfo of the row that was tapped.
     */
    public interface OnClickListener {
        void onCloseClick(DeviceShareInfo deviceShareInfo);

        void onEditClick(DeviceShareInfo deviceShareInfo);

        void onItemClick(DeviceShareInfo shareInfo);
    }
}
