/*
 * Backs the list of a bottom dialog with either text labels or icon resources and marks one row as
 * selected. Each constructor fills only one of the two arrays, and getCount and getView check
 * which one is non-null, with names taking priority. selectedPosition is compared with each row's
 * position in getView to show or hide the right-hand mark; setSelectedPosition only stores the new
 * value and does not redraw rows by itself.
 */
package com.taltalia.ubell.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.R;

public class BottomDialogAdapter extends BaseAdapter {
    public int selectedPosition;
    private Context context;
    private String[] itemsName;
    private int[] icon;
    /**
     * Reset at the start of every getView call and only refers to the row being bound, so it
     * carries no state between calls.
     */
    private ViewHolder mHolder;
    private int[] itemsIcon;

    public BottomDialogAdapter(Context context, String[] itemsName, int selectedPosition) {
        this.context = context;
        this.itemsName = itemsName;
        this.selectedPosition = selectedPosition;
    }
    public BottomDialogAdapter(Context context, int[] itemsIcon, int selectedPosition) {
        this.context = context;
        this.itemsIcon = itemsIcon;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // The count comes from the names when present, otherwise from the icons, and is zero when
        // neither is set.
        if (itemsName != null)
        return itemsName.length;
        if (itemsIcon != null)
        return itemsIcon.length;
        return 0;
    }

    @Override
    public String getItem(int position) {
        // An icon-only adapter has no labels, so each item is reported as an empty string.
        return itemsName != null ? itemsName[position] : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mHolder = null;
        // A row is inflated only when no recycled view is passed in; its holder is kept in the
        // view's tag so reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publico_dialog_bottom_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.name = (TextView) convertView.findViewById(R.id.tv_left);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.iv_right);
            mHolder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
            mHolder.view = convertView.findViewById(R.id.view);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Icon mode hides the label and shows the left image and separator view. Visibility is
        // only changed here, but each adapter stays in one mode for its whole life, so recycled
        // rows never need to switch back.
        if (itemsName == null && itemsIcon != null) {
            mHolder.name.setVisibility(View.GONE);
            mHolder.ivLeft.setVisibility(View.VISIBLE);
            mHolder.view.setVisibility(View.VISIBLE);
            mHolder.ivLeft.setImageResource(itemsIcon[position]);
        } else {
            mHolder.name.setText(itemsName != null ? itemsName[position] : null);
        }
        // With selectedPosition 2, only the third row shows the right-hand icon; a value matching
        // no position, such as -1, marks no row.
        if (selectedPosition == position) {
            mHolder.icon.setVisibility(View.VISIBLE);
        } else {
            mHolder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    private class ViewHolder {
        private TextView name;
        private ImageView icon;
        private ImageView ivLeft;
        private View view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

}
