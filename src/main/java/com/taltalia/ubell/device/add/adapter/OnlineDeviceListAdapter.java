/*
 * Feeds a list widget with devices found on the local network, one row per OnlineDevice showing
 * its UID and a fixed icon. Rows are inflated from item_lan_search_device and recycled with a
 * ViewHolder kept in each row's tag. The list given to the constructor is kept by reference, so
 * changes to it appear once the caller notifies the adapter.
 */
package com.taltalia.ubell.device.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.device.add.bean.OnlineDevice;

import java.util.ArrayList;

public class OnlineDeviceListAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater mInflater;
    private ArrayList<OnlineDevice> items = null;

    private class ViewHolder{
        private TextView tvDevName;
        private ImageView ivDeviceIcon;
    }
 
    public OnlineDeviceListAdapter(Context context, ArrayList<OnlineDevice> result)
    {
        this.context = context;
        this.items = result;
        mInflater = LayoutInflater.from(context);
    }
 
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before results arrive;
        // getItem and getView still index the list directly.
        return items == null ? 0 : items.size();
    }
 
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	// Inflating and caching the child views only for a new row keeps scrolling cheap; a
    	// recycled row just has its text and icon reset below.
    	if(convertView == null){
    		holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lan_search_device, null);
            holder.tvDevName = (TextView) convertView.findViewById(R.id.tv_dev_name);
            holder.ivDeviceIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
    	
    	holder.tvDevName.setText(items.get(position).getUid());
    	holder.ivDeviceIcon.setImageResource(R.drawable.icon_new_device_list);
        return convertView;
    }
}
