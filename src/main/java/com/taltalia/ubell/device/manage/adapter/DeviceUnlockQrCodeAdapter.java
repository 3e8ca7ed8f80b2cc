package com.taltalia.ubell.device.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.ubell.R;

import java.util.List;

/**
 * A device's unlock QR codes, one row each: the name, then the time left and the number of uses.
 */
public class DeviceUnlockQrCodeAdapter extends RecyclerView.Adapter<DeviceUnlockQrCodeAdapter.ViewHolder> {

    public interface OnClickListener {
        void onClick(QvDeviceUnlockQrCodeInfo.QrCode qrCode);
    }

    private final Context context;
    private final List<QvDeviceUnlockQrCodeInfo.QrCode> list;
    private OnClickListener onClickListener;

    public DeviceUnlockQrCodeAdapter(Context context, List<QvDeviceUnlockQrCodeInfo.QrCode> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * The time left: key_forever for a code without end (times -1), key_expired once the minutes
     * left (validTime) are used up, else days, hours and minutes, e.g. "1d 2h 5min".
     */
    public static CharSequence getUnlockQrCodeTime(Context context, QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        if (qrCode.getTimes() == -1) {
            return context.getString(R.string.key_forever);
        }
        long minutes = qrCode.getValidTime();
        if (minutes <= 0) {
            return context.getString(R.string.key_expired);
        }
        return minutes / (24 * 60) + context.getString(R.string.key_day_unit) + " "
                + minutes / 60 % 24 + context.getString(R.string.key_hour_unit) + " "
                + minutes % 60 + context.getString(R.string.key_minute_unit);
    }

    /**
     * The number of uses: exactly key_unlimited for -1, else the number, one space and key_times
     * (DeviceAddUnlockQrCodeActivity reads the number back from this text). All locks of a code
     * carry the same number.
     */
    public static CharSequence getUnlockQrCodeTimes(Context context, QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        int numbers = 0;
        if (!qrCode.getChannelList().isEmpty() && !qrCode.getChannelList().get(0).getLockList().isEmpty()) {
            numbers = qrCode.getChannelList().get(0).getLockList().get(0).getNumbers();
        }
        if (numbers == -1) {
            return context.getString(R.string.key_unlimited);
        }
        return numbers + " " + context.getString(R.string.key_times);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QvDeviceUnlockQrCodeInfo.QrCode qrCode = list.get(position);
        holder.tvName.setText(qrCode.getQrCodeName());
        holder.tvInfo.setText(getUnlockQrCodeTime(context, qrCode) + "   " + getUnlockQrCodeTimes(context, qrCode));
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(qrCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvInfo;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(android.R.id.text1);
            tvInfo = itemView.findViewById(android.R.id.text2);
        }
    }
}
