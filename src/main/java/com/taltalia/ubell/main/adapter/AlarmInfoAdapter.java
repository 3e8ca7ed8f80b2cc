/*
 * Feeds a sticky-header list of alarm records and, outside Normal mode, tracks which rows the user
 * has ticked. Rows are grouped by each record's section number, and each group header shows the
 * part of its time text before the first space. Selection lives in two parallel structures: a
 * per-position flag list and a list of the chosen records. setData, clear, selectAll, itemClick
 * and setMode keep these in step and report the selected count to the listener. The flag list must
 * be rebuilt through clear whenever the data list is replaced, because getView reads it by
 * position.
 */
package com.taltalia.ubell.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltalia.publico.utils.DataUtils;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.AlarmInfo;
import com.taltalia.ubell.publico.entity.Mode;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlarmInfoAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private Context mContext;
    private List<AlarmInfo> alarmList;

    private Mode mode;
    private OnItemGetAlarmInfoListener mOnItemGetAlarmInfoListener;
    private LayoutInflater mInflater;
    /**
     * Indexed like alarmList. If the sizes differ, isSelected.get(position) in getView throws.
     */
    private List<Boolean> isSelected = new ArrayList<Boolean>();
    private List<AlarmInfo> selectedMsgs = new ArrayList<AlarmInfo>();
    /**
     * Starts true, but setData runs clear, which sets it to false before any selection UI is used.
     */
    private boolean isAllSelected = true;

    public AlarmInfoAdapter(Context c, Mode mode) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        this.mode = mode;
    }

    public void setData(List<AlarmInfo> alarmList) {
        this.alarmList = alarmList;
        // Rebuilds the flags for the new list and empties the selection. It does not redraw, so
        // callers need notifyDataSetChanged afterwards.
        clear();
    }

    /**
     * Works as a toggle, not a plain select-all. With three records and nothing ticked,
     * isAllSelected is false, so all three are added and the listener receives 3; calling again
     * clears them and reports 0.
     */
    public void selectAll() {
        List<AlarmInfo> list = alarmList;
        selectedMsgs.clear();
        isSelected.clear();
        if (isAllSelected) { //全选
            isAllSelected = false;
            for (int i = 0; i < list.size(); i++) {
                isSelected.add(false);
            }
        } else {
            isAllSelected = true;
            selectedMsgs.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                isSelected.add(true);
            }
        }
        if (mOnItemGetAlarmInfoListener != null) mOnItemGetAlarmInfoListener.onItemSelectStateChangeListener(selectedMsgs.size());
        notifyDataSetChanged();
    }

    public void setOnItemInfoListener(OnItemGetAlarmInfoListener mOnItemGetAlarmInfoListener) {
        this.mOnItemGetAlarmInfoListener = mOnItemGetAlarmInfoListener;
    }

    /**
     * Flips one row and recomputes isAllSelected by comparing counts. With four records and three
     * ticked, ticking the fourth gives 4 == 4, so isAllSelected becomes true; unticking any row
     * makes it false again.
     */
    public void itemClick(int position, AlarmInfo msg) {
        if (isSelected.get(position)) {
            isSelected.set(position, false);
            // List.remove uses equals and drops only the first matching record.
            selectedMsgs.remove(msg);
        } else {
            isSelected.set(position, true);
            selectedMsgs.add(msg);
        }

        isAllSelected = alarmList != null && alarmList.size() == selectedMsgs.size();
        if (mOnItemGetAlarmInfoListener != null) mOnItemGetAlarmInfoListener.onItemSelectStateChangeListener(selectedMsgs.size());
        notifyDataSetChanged();
    }

    /**
     * Resets every flag to false and empties the selection without calling notifyDataSetChanged;
     * setMode adds that call itself.
     */
    public void clear() {
        isAllSelected = false;
        isSelected.clear();
        List<AlarmInfo> list = alarmList;
        for (int i = 0; i < list.size(); i++) {
            isSelected.add(false);
        }
        selectedMsgs.clear();
        if (mOnItemGetAlarmInfoListener != null) mOnItemGetAlarmInfoListener.onItemSelectStateChangeListener(selectedMsgs.size());
    }

    public boolean isAllSelected() {
        return isAllSelected;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_alarm_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.header);
            holder.vCutLine = convertView.findViewById(R.id.v_cut_line);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // header shows the date part of the alarm time

        AlarmInfo msg = getItem(position);
        String time = msg.getTime();
        // Keeps the text before the first space; a time string with no space is shown whole.
        time = time.split(" ")[0];

        holder.text.setText(time);
        holder.text.setVisibility(View.VISIBLE);
        holder.vCutLine.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that share a section number get one header. The bounds check returns 0 for
        // positions past the end instead of throwing.
        if (position < getCount())
            return getItem(position).getSection();
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < getCount())
            return getItem(position).getSection();
        return 0;
    }

    @Override
    public AlarmInfo getItem(int position) {
        return alarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return alarmList == null ? 0 : alarmList.size();
    }

    public interface OnItemGetAlarmInfoListener {
        void onItemSelectStateChangeListener(int count);
        void onListener(int id);
    }

    public enum Type {
        Checked, UnCheck
    }

    static class HeaderViewHolder {
        TextView text;
        View vCutLine;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvDeviceName;
        TextView tvDeviceChannel;
        TextView tvAlarmTime;
        ImageView ivRight;
        ImageView ivSelect;
    }

    /**
     * Returns the adapter's own list, so changes the caller makes alter the selection state
     * directly.
     */
    public List<AlarmInfo> getSelectedMsg() {
        return selectedMsgs;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Inflated with a null parent, so layout parameters from the row's root element are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
            mHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            mHolder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            mHolder.tvDeviceChannel = (TextView) convertView.findViewById(R.id.tv_device_channel);
            mHolder.tvAlarmTime = (TextView) convertView.findViewById(R.id.tv_alarm_time);
            mHolder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
            mHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final AlarmInfo msg = getItem(position);
        // Rows accepted by DataUtils.checkIntValue for 19 and 2 show the channel name and an
        // optional numbered channel. For example, sensor channel 3 gives "(3)", while 0 or a
        // negative value hides the channel text.
        if (DataUtils.checkIntValue(msg.getEvent(), 19, 2)) {
            int nCh = 0;
            if (msg.getSensorChannel() > 0) {
                nCh = msg.getSensorChannel();
            }
            String strChannel = nCh > 0 ? "(" + nCh + ")" : "";
            if (nCh > 0) {
                mHolder.tvDeviceChannel.setVisibility(View.VISIBLE);
                mHolder.tvDeviceChannel.setText(strChannel);
            } else {
                mHolder.tvDeviceChannel.setVisibility(View.GONE);
            }
            mHolder.tvDeviceName.setText(msg.getChName());
        } else {
            // Other events show the source name with a bracketed type label. Event 16 gives "("
            // plus the magnetic label plus ")", while an unlisted event such as 50 gives "(50)".
            String strChannel = msg.getSourceName();
            mHolder.tvDeviceName.setText(strChannel);

            switch (msg.getEvent()) {
                case 6:
                    strChannel = "(" + mContext.getString(R.string.key_alarm_type_pir);
                    break;
                case 16:
                    strChannel = "(" + mContext.getString(R.string.key_alarm_type_magnetic);
                    break;
                case 34:
                    strChannel = "(" + mContext.getString(R.string.key_alarm_type_gas);
                    break;
                case 35:
                    strChannel = "(" + mContext.getString(R.string.key_alarm_type_smoke);
                    break;
                case 36:
                    strChannel = "(" + mContext.getString(R.string.key_alarm_type_water);
                    break;
                case 37:
                    strChannel = "(" + mContext.getString(R.string.key_alarm_type_custom);
                    break;
                default:
                    strChannel = "(" + msg.getEvent();
                    break;
            }
            strChannel += ")";
            mHolder.tvDeviceChannel.setVisibility(View.VISIBLE);
            mHolder.tvDeviceChannel.setText(strChannel);
        }

        mHolder.tvAlarmTime.setText(msg.getTime());

        // The icon is chosen apart from the label. Event 19 uses the answer or refuse icon
        // depending on whether msgState is 11, event 2 uses the motion icon, and any other event
        // uses the area icon.
        switch (msg.getEvent()) {
            case 19:
                boolean isAnswer = msg.getMsgState() == 11;
                mHolder.ivIcon.setImageResource(isAnswer ? R.drawable.ico_ring_answer : R.drawable.ico_calling_refuse);
                break;
            case 2:
                mHolder.ivIcon.setImageResource(R.drawable.ico_motion);
                break;
            default:
                mHolder.ivIcon.setImageResource(R.drawable.ico_alarm_area);
                break;
        }
        if (mode == Mode.Normal) {
            // INVISIBLE, unlike GONE, keeps the checkbox's space, so the row content stays in the
            // same place in both modes.
            mHolder.ivSelect.setVisibility(View.INVISIBLE);
            mHolder.ivRight.setVisibility(View.GONE);
        } else {
            mHolder.ivSelect.setVisibility(View.VISIBLE);
            mHolder.ivRight.setVisibility(View.GONE);
            // Set on every bind because rows are recycled. The lambda captures this binding's
            // position and record, so a recycled row toggles the record it now shows.
            mHolder.ivSelect.setOnClickListener(view -> itemClick(position, msg));
            mHolder.ivSelect.setImageResource(isSelected.get(position) ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
        }

        return convertView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Switching mode always drops any existing selection before redrawing.
        clear();
        notifyDataSetChanged();
    }

}
