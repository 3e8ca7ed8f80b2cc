/*
 * Shows each Device's name in a list row, reusing rows through a holder stored in each view's tag.
 * setData swaps in a new list and refreshes the rows.
 */
package com.taltalia.ubell.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.Device;

import java.util.List;

public class PreviewDeviceAdapter extends BaseAdapter{
    private Context mContext;
    private List<Device> mList;

    public PreviewDeviceAdapter(Context context, List<Device> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the Device.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            // With a null parent, the layout params of the root element in the item layout are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_preview_device,null);
            holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Device device = mList.get(position);
        String deviceName = device.getDeviceName();
        // Only the name is set; the cover image is looked up but not changed here.
        holder.tv_device_name.setText(deviceName);

        return convertView;
    }

    /**
     * Keeps a reference to the given list rather than a copy.
     */
    public void setData(List<Device> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder{
        ImageView iv_cover;
        TextView tv_device_name;
    }
}
