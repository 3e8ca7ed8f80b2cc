package com.taltalia.ubell.publico.widget.playwindow;

public interface OnPageChangedListener {

    /** The grid is about to move to the page. */
    void onPageChangedBefore(int page);

    void onPageChanged(PagedDragDropGrid grid, int page);
}
