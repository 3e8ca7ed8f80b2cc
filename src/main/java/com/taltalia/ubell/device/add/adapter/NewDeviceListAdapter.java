/*
 * Feeds a list widget with Wi-Fi scan results, one row per result showing the network SSID and a
 * fixed new-device icon. Rows are inflated from item_new_device and reused through a ViewHolder
 * stored in each row's tag, so findViewById runs only when a row is first built.
 */
package com.taltalia.ubell.device.add.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.R;

import java.util.List;

public class NewDeviceListAdapter extends BaseAdapter {
    private Context context;
    private List<ScanResult> devList;

    private class ViewHolder{
        private TextView tvDevName;
        private ImageView ivDeviceIcon;
    }

    public NewDeviceListAdapter(List<ScanResult> devList, Context c) {
        this.devList = devList;
        this.context = c;
    }

    @Override
    public int getCount() {
        return devList.size();
    }

    @Override
    public Object getItem(int position) {
        return devList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the backing list reference and does not call notifyDataSetChanged, so the caller
     * must notify the adapter for the list to redraw.
     */
    public void setData(List<ScanResult> devList){
        this.devList = devList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views cached in the tag; otherwise the cached holder is read back.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_device, null);
            holder.tvDevName = (TextView) convertView.findViewById(R.id.tv_dev_name);
            holder.ivDeviceIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvDevName.setText(devList.get(position).SSID);
        holder.ivDeviceIcon.setImageResource(R.drawable.icon_new_device_list);
        return convertView;
    }
}
