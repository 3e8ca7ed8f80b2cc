package com.taltalia.ubell.publico.widget.playwindow;

import android.view.View;

/**
 * What a PagedDragDropGrid shows: pages of rowCount x columnCount cells.
 */
public interface PagedDragDropGridAdapter {

    int pageCount();

    int itemCountInPage(int page);

    int rowCount();

    int columnCount();

    View view(int page, int position);

    Object getItemAt(int page, int position);

    int getPageWidth(int page);

    int getPageHeight(int page);

    void printLayout();

    void swapItems(int page, int position1, int position2);

    void moveItemToPreviousPage(int page, int position);

    void moveItemToNextPage(int page, int position);

    void deleteItem(int page, int position);

    /** Whether a cell dragged onto the drop zone is deleted. */
    boolean showRemoveDropZone();

    /** Where the delete drop zone lies: 1 along the top edge, otherwise along the bottom. */
    int deleteDropZoneLocation();

    boolean disableZoomAnimationsOnChangePage();
}
