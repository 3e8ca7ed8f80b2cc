package com.taltalia.ubell.device.manage.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The scanned Wi-Fi networks by name, in the order of the list it shares with its screen.
 */
public class WifiListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ScanResult> list;

    public WifiListAdapter(Context context, List<ScanResult> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows the shared list again after it was refilled. */
    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).SSID);
        return convertView;
    }
}
