/*
 * Callback that receives the selection size and the current selection after each change.
 */
package com.taltalia.ubell.main.adapter;

public interface OnItemSelectorListener {
    void onItemSelected(int selectedCount, Object selectedItem);
}
