/*
 * Supplies a paged drag-and-drop grid where every page is a rowCount by columnCount square holding
 * windowNum cells. Each cell shows one PlayerItem's GL surface. Cells are addressed by the flat
 * index page * windowNum + position, which view, getItemAt and deleteItem all use. The page count
 * is the list size divided by windowNum, rounded up. view() inflates a new cell, moves the item's
 * surface into it and routes taps to AdapterItemClickListener. Focus changes go through
 * setFocusPosition. deleteItem and setFocusPosition call the listener without a null check, so it
 * must be set before either runs.
 */
package com.taltalia.ubell.video.adapter;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.widget.playwindow.PagedDragDropGridAdapter;
import com.taltalia.ubell.video.bean.PlayerItem;

import java.util.ArrayList;

public class PlayAdapter implements PagedDragDropGridAdapter {

    private Context mContext;
    /**
     * Rows and columns both come from the floor square root of this value: 4 windows give a 2×2
     * page.
     */
    private int mWindowNum = 1;
    private int mRowCount = 1;
    /**
     * 页面大小
     */
    private int mPageSize = 1;
    private ArrayList<PlayerItem> viewList;
    private int item_width = 0;
    private int item_height = 0;
    //播放的焦点
    private int focusPosition = 0;
    private int gridHeight;
    private int gridWidth;
    private View oldFocusView;
    //双击
    private long lastTapTime = 0;
    private int tapNum = 0;

    private AdapterItemClickListener itemClickListener;

    public PlayAdapter(Context context, int windowNum, ArrayList<PlayerItem> viewList, int gridHeight) {
        this.mContext = context;
        this.mWindowNum = windowNum;
        this.mRowCount = (int) Math.sqrt(windowNum);
        // Rounds up. For 5 items and 4 windows, 5 % 4 is 1, so 5 / 4 + 1 gives 2 pages; 8 items
        // give exactly 2. windowNum must be positive, since zero makes the modulo throw.
        if (viewList.size() % windowNum == 0) {
            this.mPageSize = viewList.size() / windowNum;
        } else {
            this.mPageSize = viewList.size() / windowNum + 1;
        }
        this.viewList = viewList;
        // Cell width divides the full screen width and cell height divides the grid height: 1080
        // px across and 2 rows give 540 px cells.
        item_width = ScreenUtil.getScreenWidth(context) / mRowCount;
        item_height = gridHeight / mRowCount;
        this.gridHeight = gridHeight;
        gridWidth = ScreenUtil.getScreenWidth(context);
        setDoubleTap();
    }

    /**
     * 双击
     */
    private void setDoubleTap() {
    }

    @Override
    public boolean disableZoomAnimationsOnChangePage() {
        return false;
    }

    @Override
    public int rowCount() {
        return mRowCount;
    }

    @Override
    public int columnCount() {
        return mRowCount;
    }

    @Override
    public void moveItemToNextPage(int originalPage, int originalPosition) {

    }

    @Override
    public void moveItemToPreviousPage(int originalPage, int originalPosition) {

    }

    @Override
    public void swapItems(int originalPage, int originalPosition, int newPosition) {

    }

    @Override
    public void printLayout() {

    }

    @Override
    public boolean showRemoveDropZone() {
        return true;
    }

    @Override
    public int deleteDropZoneLocation() {
        return 1;
    }

    @Override
    public void deleteItem(int originalPage, int originalPosition) {
        // The flat index uses the same page * mWindowNum + position formula as view() and
        // getItemAt(). A listener must already be set here.
        int item = (originalPage * mWindowNum + originalPosition);
        itemClickListener.onRemove(item);
        Log.e("$$$$$$$$$$", item + "");

    }

    @Override
    public int pageCount() {
        return mPageSize;
    }

    @Override
    public int itemCountInPage(int page) {
        return mWindowNum;
    }

    @Override
    public int getPageWidth(int page) {
        // Falls back to the screen width when setGridParams has stored a width of 0.
        if (gridWidth == 0) {
            gridWidth = ScreenUtil.getScreenWidth(mContext);
        }
        return gridWidth;
    }

    @Override
    public int getPageHeight(int page) {
        return gridHeight;
    }

    @Override
    public View view(int page, int position) {
        // A fresh cell is inflated on every call, so the surface must be moved out of whichever
        // cell held it before.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.preview_item_play, null);
        ImageView videoView = (ImageView) itemView.findViewById(R.id.iv_item_play);
        ImageView addView = (ImageView) itemView.findViewById(R.id.iv_item_add);
        ImageView refreshView = (ImageView) itemView.findViewById(R.id.iv_item_refresh);
        ProgressBar progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        final int item = (page * mWindowNum + position);
        // On the last page, slots past the end of the list get null and show no surface or
        // progress bar.
        PlayerItem playerItem = item < viewList.size() ? viewList.get(item) : null;
        if (item == focusPosition) {
            itemView.setBackgroundResource(R.drawable.preview_shape_item_bg);
        } else {
            itemView.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
        }
        itemView.setLayoutParams(new ViewGroup.LayoutParams(item_width, item_height));
        if (item < viewList.size() && playerItem != null) {
            progressbar.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            GLSurfaceView surfaceView = playerItem.getSurfaceView();
            // A view can have only one parent, so the surface is removed from its old cell first.
            // The cast assumes that old parent is a FrameLayout.
            ViewParent viewParent = surfaceView.getParent();
            if (viewParent != null) {
                FrameLayout par = (FrameLayout) viewParent;
                par.removeView(surfaceView);
            }
            FrameLayout layer = (FrameLayout) itemView;
            // Index 0 puts the surface under the icons and progress bar in the cell's layout,
            // which needs a FrameLayout at its root.
            layer.addView(surfaceView, 0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(params);

        }
        // Each button moves the focus first, so onFocusedPositionChanged fires before its own
        // callback. All of this needs a listener.
        videoView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                if (item != focusPosition) {
                    setFocusPosition(item);
                }
                itemClickListener.onPlay(item);
            }
        });
        addView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                if (item != focusPosition) {
                    setFocusPosition(item);
                }
                itemClickListener.onAdd(item);
            }
        });
        refreshView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                if (item != focusPosition) {
                    setFocusPosition(item);
                }
                itemClickListener.onRefresh(item);
            }
        });
        // The first touch on an unfocused cell only moves focus. On the focused cell, a touch
        // within 300 ms of the last one, with a count of at least 2, fires onDoubleTap and resets
        // the count. The count and timestamp are shared by all cells. Only press events reaching
        // this listener count. Returning false leaves the event to the grid's own
        // handling.
        itemView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            long now = System.currentTimeMillis();
            tapNum++;
            if (itemClickListener != null) {
                if (item != focusPosition) {
                    setFocusPosition(item);
                } else if (now - lastTapTime < 300 && tapNum >= 2) {
                    tapNum = 0;
                    itemClickListener.onDoubleTap(item);
                }
            }
            lastTapTime = now;
            return false;
        });
        return itemView;
    }

    @Override
    public Object getItemAt(int page, int position) {
        // Returns the boxed flat index, not the PlayerItem.
        return (page * mWindowNum + position);
    }


    /**
     * Stores the sizes only. Cell sizes are recomputed from them in notifyDataChanged, so call
     * this first.
     */
    public void setGridParams(int gridHeight, int gridWidth) {
        this.gridHeight = gridHeight;
        this.gridWidth = gridWidth;
    }

    /**
     * Repeats the constructor's row and page math for a new window count but takes the cell width
     * from the stored gridWidth. It does not refresh any view itself.
     */
    public void notifyDataChanged(int number) {
        this.mWindowNum = number;
        this.mRowCount = (int) Math.sqrt(number);
        if (viewList.size() % number == 0) {
            this.mPageSize = viewList.size() / number;
        } else {
            this.mPageSize = viewList.size() / number + 1;
        }
        item_width = gridWidth / mRowCount;
        item_height = gridHeight / mRowCount;
    }

    /**
     * 设置焦点位置
     *
     * @param focusPosition
     */
    public void setFocusPosition(int focusPosition) {
        // The listener gets the old index, then the new one, before the field changes. Setting the
        // same index does nothing.
        if (this.focusPosition != focusPosition) {
            itemClickListener.onFocusedPositionChanged(this.focusPosition, focusPosition);
            this.focusPosition = focusPosition;
        }
    }

    /**
     * 条目的点击事件
     */
    public void setOnItemClickListener(AdapterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Every callback receives a flat index (page * windowNum + position), not a position within a
     * page.
     */
    public interface AdapterItemClickListener {
        void onFocusedPositionChanged(int oldFocused, int newFocused);

        void onAdd(int position);

        void onDoubleTap(int position);

        void onPlay(int position);

        void onRefresh(int position);

        void onRemove(int position);
    }

}
