/*
 * Shows each channel bean as a vertical row built in code: the channel name, then one check box
 * per lock. Ticking a box writes the new state straight into that lock's bean, so the caller reads
 * the chosen locks from the same list it passed in. When not editable, the boxes are disabled and
 * only show the stored state.
 */
package com.taltalia.ubell.device.manage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.ubell.device.manage.model.bean.AddUnlockQrCodeChannelBean;

import java.util.List;

/**
 * The channels of a device with their locks. When editable (a new code), ticking a lock selects
 * it for the code; otherwise the selection of the code shown can only be looked at.
 */
public class DeviceAddUnlockQrCodeAdapter extends RecyclerView.Adapter<DeviceAddUnlockQrCodeAdapter.ViewHolder> {
    /**
     * Held as passed, not copied, so lock selections land in the caller's own beans.
     */
    private final List<AddUnlockQrCodeChannelBean> list;
    private final boolean editable;

    public DeviceAddUnlockQrCodeAdapter(List<AddUnlockQrCodeChannelBean> list, boolean editable) {
        this.list = list;
        this.editable = editable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddUnlockQrCodeChannelBean bean = list.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        // Rows are recycled, so the views of an earlier binding are dropped before the name and
        // boxes are added again; without this a reused row would show two channels.
        row.removeAllViews();
        TextView name = new TextView(row.getContext());
        name.setText(bean.getChannelName());
        row.addView(name);
        for (AddUnlockQrCodeChannelBean.Lock lock : bean.getLockList()) {
            CheckBox box = new CheckBox(row.getContext());
            box.setText(lock.getLockName());
            box.setChecked(lock.isSelected());
            box.setEnabled(editable);
            // The box is new, so this is its only listener, and it is attached after setChecked,
            // so showing the stored state does not write it back.
            box.setOnCheckedChangeListener((b, checked) -> lock.setSelected(checked));
            row.addView(box);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
