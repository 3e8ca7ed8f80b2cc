/*
 * Shows one icon per drawable resource id and marks the icon at selectedPosition by putting it in
 * the pressed state.
 */
package com.taltalia.ubell.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltalia.ubell.R;

public class VideoPlayingModeAdapter extends BaseAdapter {

	/**
	 * 选中项索引
	 */
	private int selectedPosition;
	/**
	 * 上下文环境
	 */
	private Context context;
	/**
	 * 视频播放模式图标资源ID
	 */
	private int[] datas;

	public VideoPlayingModeAdapter(Context context, int[] datas,
			int selectedPosition) {
		this.context = context;
		this.datas = datas;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id as an Integer.
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// mHolder is a single field reused as the holder for each call, not state kept per row.
		mHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_playing_mode_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (datas != null) {
			mHolder.icon.setBackgroundDrawable(context.getResources()
					.getDrawable(datas[position]));
		}
		
		// Both branches set the state because a reused row may still be pressed from an earlier
		// position.
		if(selectedPosition == position) 
			mHolder.icon.setPressed(true);
		else 
			mHolder.icon.setPressed(false);

		return convertView;

	}

	private class ViewHolder {
		private ImageView icon;
	}

	private ViewHolder mHolder;

}
