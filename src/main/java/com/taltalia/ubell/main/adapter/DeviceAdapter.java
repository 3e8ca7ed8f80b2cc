/*
 * Fills device list rows with the device name, its online status and a cover thumbnail. Tapping a
 * row opens the preview, configuration or playback screen, passing the device's cid as an intent
 * extra. One shared Point records the measured cover size, which is handed to the thumbnail
 * loader. Covers load through NativeThumbnailLoader, and each row's holder remembers the path it
 * last requested, so a late callback cannot paint another device's image into a recycled row.
 * Share taps go to the optional listener.
 */
package com.taltalia.ubell.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.device.manage.view.DMConfigActivity;
import com.taltalia.ubell.publico.common.AppVariates;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceAbility;
import com.taltalia.ubell.publico.sdk.DeviceHelper;
import com.taltalia.ubell.publico.util.NativeThumbnailLoader;
import com.taltalia.ubell.publico.view.MyImageView;
import com.taltalia.ubell.video.view.PlaybackActivity;
import com.taltalia.ubell.video.view.PreviewActivity;

import java.io.File;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<Device> mList;
    /**
     * Shared by all rows. It is updated from the cover view's measure callback and stays (0, 0)
     * until a cover has been measured.
     */
    private Point mPoint;
    private String thumbnailDir;
    private OnViewClickListener listener;

    public interface OnViewClickListener {
        void onShareClick(Device device);
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public DeviceAdapter(Context context, List<Device> list) {
        super();
        mContext = context;
        mPoint = new Point(0, 0);
        mList = list;
        thumbnailDir = SDKVariates.THUMBNAIL_PATH;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is held as is, so it must be non-null; changes to it
        // show after notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false);
            holder.iv_cover = (MyImageView) convertView.findViewById(R.id.iv_cover);
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tvDeviceInfo = (TextView) convertView.findViewById(R.id.tv_device_info);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.ivSetting = (ImageView) convertView.findViewById(R.id.iv_setting);
            holder.ivPlayback = (ImageView) convertView.findViewById(R.id.iv_playback);
            convertView.setTag(holder);
            // Registered only when a row is first created. Every later measure of any cover
            // overwrites the one shared size.
            holder.iv_cover.setOnMeasureListener((width, height) -> mPoint.set(width, height));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Device device = mList.get(position);
        DeviceAbility ability = device.getDeviceAbility();
        device.getDevicePermissionInfo();
        holder.tv_device_name.setText(device.getDeviceName());
        holder.iv_cover.setOnClickListener(v -> {
            // Devices whose ability reports QR-code-only unlocking open configuration instead of
            // the preview screen.
            Class<?> cls = ability.isOnlySupportQRCodeUnlock() ? DMConfigActivity.class : PreviewActivity.class;
            startTargetActivity(device, cls);
        });
        holder.ivSetting.setOnClickListener(v -> startTargetActivity(device, DMConfigActivity.class));
        holder.ivSetting.setVisibility(View.GONE);
        holder.ivShare.setOnClickListener(v -> {
            if (listener != null) listener.onShareClick(device);
        });
        holder.ivPlayback.setOnClickListener(v -> startTargetActivity(device, PlaybackActivity.class));
        if (device.isBindDevice()) {
            // Only bound devices get an online or offline icon, based on DeviceHelper's check of
            // their status; unbound devices show a warning icon instead.
            boolean isDeviceOnline = DeviceHelper.getInstance().checkP2POnline(device.getStatus());
            holder.ivStatus.setImageResource(isDeviceOnline ?
                R.drawable.device_status_online : R.drawable.device_status_offline);
        } else {
            holder.ivStatus.setImageResource(R.drawable.icon_warning);
        }

        if (device.isShareDevice()) { // 共享设备

            // For shared devices, INVISIBLE keeps the share icon's space; for other devices, GONE
            // removes it.
            holder.ivShare.setVisibility(View.INVISIBLE);
            holder.tvDeviceInfo.setVisibility(View.GONE);
            holder.ivPlayback.setVisibility(View.GONE);
        } else {
            device.isBindDevice();
            holder.ivShare.setVisibility( View.GONE );
            holder.tvDeviceInfo.setVisibility(View.GONE);
            holder.ivPlayback.setVisibility(View.GONE);
        }

        // Prefers a thumbnail named after the plain cid in AppVariates.deviceThumbnailDir, so cid
        // abc gives abc.jpg. Otherwise it falls back to a name built by
        // QvEncryptKeyStoreUtil.encodeWithAes from the cid in SDKVariates.THUMBNAIL_PATH.
        String deviceCoverPath = new File(AppVariates.deviceThumbnailDir, device.getCid() + ".jpg").exists()
            ? AppVariates.deviceThumbnailDir + device.getCid() + ".jpg"
            : thumbnailDir + QvEncryptKeyStoreUtil.encodeWithAes(device.getCid()) + ".jpg";
        if (new File(deviceCoverPath).exists()) {
            NativeThumbnailLoader imageLoader = NativeThumbnailLoader.getInstance(mContext.getApplicationContext());
            // Recorded before loading, so the asynchronous callback can check that the row still
            // shows this path.
            holder.coverPath = deviceCoverPath;
            Bitmap bitmap = imageLoader.loadNativeImage(0, deviceCoverPath, mPoint, true,
                (bitmap1, imgPath) -> {
                    if (bitmap1 != null && deviceCoverPath.equals(holder.coverPath)) holder.iv_cover.setImageBitmap(bitmap1);
                });

            // A bitmap the loader returns straight away is shown at once; the callback covers the
            // case where the image arrives later.
            if (bitmap != null) holder.iv_cover.setImageBitmap(bitmap);
        } else {
            // Cleared so that any callback still pending for an earlier device finds no match and
            // leaves the default cover alone.
            holder.coverPath = null;
            holder.iv_cover.setImageResource(R.drawable.device_cover_default);
        }

        return convertView;
    }

    private void startTargetActivity(Device device, Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        // Every target screen receives the device under the same extra key.
        intent.putExtra("intent_device_uid", device.getCid());
        mContext.startActivity(intent);
    }

    class ViewHolder {
        MyImageView iv_cover;
        TextView tv_device_name;
        TextView tvDeviceInfo;
        ImageView ivStatus;
        ImageView ivShare;
        ImageView ivSetting;
        ImageView ivPlayback;
        String coverPath;
    }
}
