/*
 * Shows file thumbnails in a grid grouped under sticky section headers, with an edit mode where
 * tapping a cell toggles its path in a selection. The selection is a list of path strings, and the
 * listener gets the count and the live list after each change. getView only binds a placeholder
 * and tags the image view with its path. Real thumbnails come from loadImages, which runs on the
 * first onScroll after isFirstEnter is set and whenever scrolling goes idle. It finds cells again
 * by that path tag. handleClick, selectAll, setMode and layout changes set isFirstEnter so visible
 * cells get reloaded.
 */
package com.taltalia.ubell.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.R;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.entity.Mode;
import com.taltalia.ubell.publico.util.NativeThumbnailLoader;
import com.taltalia.ubell.publico.util.RtlUtils;
import com.taltalia.ubell.publico.util.SystemUtil;
import com.taltalia.ubell.publico.view.MyImageView;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class FileStickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter,
        AbsListView.OnScrollListener {
    /**
     * Backing items in display order; getView, getHeaderId and the wrapper's positionMap lookups
     * all index into it.
     */
    private List<GridItem> list;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Last measured cell size, written by each cell's measure listener and passed to the thumbnail
     * loader as the target size; it stays 0,0 until some cell has been measured.
     */
    private Point mPoint = new Point(0, 0);
    private StickyGridHeadersGridView mGridView;
    /**
     * Selected paths in selection order; the same list object is passed to the listener and
     * returned by getSelectedImage, so holders see later changes.
     */
    private List<String> mSelectedImage = new ArrayList<>();
    private Mode mode;
    private OnItemSelectorListener listener;
    /**
     * Read once at construction, so a later direction change does not reach the headers.
     */
    private boolean isRtl;

    public static class ViewHolder {
        public MyImageView mImageView;

        public ImageView mSelectIv;

        public ImageView mIcon;
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }


    public FileStickyGridAdapter(Context context, List<GridItem> list,
            StickyGridHeadersGridView mView, Mode mode) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.mGridView = mView;
        this.mode = mode;
        // The adapter takes over the grid's scroll listener to drive thumbnail loading; the layout
        // listener stays registered until removeLayoutListener is called.
        mGridView.setOnScrollListener(this);
        mGridView.addOnLayoutChangeListener(layoutChangeListener);
        isRtl = RtlUtils.isRTL();
    }

    /**
     * Empties the selection only; it neither refreshes the grid nor calls the listener.
     */
    public void clear() {
        mSelectedImage.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GridItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with the same section value are grouped under one header.
        return list.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.file_grid_header, parent, false);
            holder.mTextView = convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text is the time of the item at this position.
        holder.mTextView.setText(list.get(position).getTime());
        holder.mTextView.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
        return convertView;
    }

    public List<String> getSelectedImage() {
        return mSelectedImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.file_grid_item, parent, false);
            holder.mImageView = convertView.findViewById(R.id.grid_item);
            holder.mSelectIv = convertView.findViewById(R.id.iv_item_select);
            holder.mIcon = convertView.findViewById(R.id.iv_video_bg);
            convertView.setTag(holder);
            // Each newly inflated cell reports its measured size into the shared mPoint.
            holder.mImageView.setOnMeasureListener((width, height) -> mPoint.set(width, height));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // In edit mode a click toggles the path and updates the tick and filter of this cell in
        // place, so no full refresh is needed.
        if (mode == Mode.Edit) {
            final String path = list.get(position).getPath();
            holder.mSelectIv.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so a recycled cell toggles the path it
            // currently shows.
            holder.mImageView.setOnClickListener(view -> {
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                    holder.mSelectIv.setImageResource(R.drawable.picture_unselected);
                    holder.mImageView.clearColorFilter();
                } else {
                    mSelectedImage.add(path);
                    holder.mSelectIv.setImageResource(R.drawable.pictures_selected);
                    setColorFilter(holder.mImageView);
                }
                if (listener != null) {
                    listener.onItemSelected(mSelectedImage.size(), mSelectedImage);
                }
            });
            // Restore the tick and filter from the selection, since a recycled cell may still show
            // another item's state.
            if (mSelectedImage.contains(path)) {
                holder.mSelectIv.setImageResource(R.drawable.pictures_selected);
                setColorFilter(holder.mImageView);
            } else {
                holder.mSelectIv.setImageResource(R.drawable.picture_unselected);
                holder.mImageView.clearColorFilter();
            }
        } else {
            holder.mSelectIv.setVisibility(View.GONE);
            holder.mImageView.clearColorFilter();
            // A recycled cell may still hold the edit-mode click listener; clearing clickable
            // stops it from firing.
            holder.mImageView.setClickable(false);
        }

        final String path = getItem(position).getPath();
        // The path tag is how loadImage and the loader callback find this cell later; the
        // placeholder stays until a thumbnail is delivered.
        holder.mImageView.setTag(path);
        holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
        holder.mIcon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Selects one item and refreshes; isFirstEnter lets the next onScroll reload thumbnails that
     * rebinding reset to the placeholder.
     */
    public void handleClick(int position) {
        isFirstEnter = true;
        final String path = getItem(position).getPath();
        mSelectedImage.add(path);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(mSelectedImage.size(), mSelectedImage);
        }
    }

    public void loadImage(Bitmap bitmap, GridItem item, ImageView... views) {
        // Looks the cell up by path, so if it was recycled to another item nothing is changed.
        MyImageView imageView = mGridView.findViewWithTag(item.getPath());
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
            // The first extra view is the video badge; it is shown only for video paths and left
            // as is when no bitmap arrives.
            if (views == null || views.length == 0) {
                return;
            }
            if (SystemUtil.isVideoFileUri(item.getPath())) {
                views[0].setVisibility(View.VISIBLE);
            } else {
                views[0].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads thumbnails for the visible window reported by onScroll.
     */
    public void loadImages(AbsListView absListView, int firstVisibleItem, int visibleItemCount) {
        final StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) absListView;
        StickyGridHeadersBaseAdapterWrapper wrapper = gridView.getAdapterWrapper();
        for (int i = 0; i < visibleItemCount; i++) {
            // positionMap turns a grid slot into an item index; negative entries are skipped and
            // an index equal to the item count ends the loop.
            Integer check = wrapper.positionMap.get(firstVisibleItem + i);
            if (check < 0) {
                continue;
            }
            if (check == list.size()) {
                break;
            }
            final GridItem item = getItem(check);
            final String path = item.getPath();
            final int type = item.getType();
            // Children are counted from the first visible slot, so child i is slot
            // firstVisibleItem + i.
            View view = gridView.getChildAt(i);
            if (view != null) {
                ImageView imgBg = view.findViewById(R.id.iv_video_bg);
                if (imgBg != null) {
                    // The loader's return value is applied at once, and its callback applies the
                    // delivered bitmap again; both pass through loadImage's tag lookup.
                    loadImage(NativeThumbnailLoader.getInstance(context.getApplicationContext())
                            .loadNativeImage(type, path, mPoint, false,
                                    (bitmap, pathStr) -> {
                                        // Only touch the badge while its cell still shows this path.
                                        if (path.equals(view.findViewById(R.id.grid_item).getTag())) {
                                            loadImage(bitmap, item, imgBg);
                                        } else {
                                            loadImage(bitmap, item);
                                        }
                                    }), item, imgBg);
                }
            }
        }
    }


    private void cancelAllTasks() {
    }

    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    public boolean isFirstEnter = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Saves the window so onScrollStateChanged can load it when scrolling stops; the count
        // check waits until the grid has children.
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        // 只有在第一次进入的时候才加载图片
        if (isFirstEnter && visibleItemCount > 0) {
            loadImages(view, mFirstVisibleItem, mVisibleItemCount);
            isFirstEnter = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Thumbnails are fetched only once scrolling is idle, for the last window onScroll
        // recorded.
        if (scrollState == SCROLL_STATE_IDLE) {
            loadImages(view, mFirstVisibleItem, mVisibleItemCount);
        } else {
            cancelAllTasks();
        }
    }

    public void removeLayoutListener() {
        mGridView.removeOnLayoutChangeListener(layoutChangeListener);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectAll(boolean isSelectorAll) {
        isFirstEnter = true;
        for (GridItem item : list) {
            final String path = item.getPath();
            if (!isSelectorAll) {
                if (!mSelectedImage.contains(path)) {
                    mSelectedImage.add(path);
                }
            } else {
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(mSelectedImage.size(), mSelectedImage);
        }
    }

    /**
     * Applied to selected cells; clearColorFilter undoes it when a cell is deselected.
     */
    public void setColorFilter(ImageView imageView) {
        ColorMatrix colorMatrix = SystemUtil.setContrastScaleOnly(-0.5f);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public void setList(List<GridItem> list) {
        // Swaps the backing list without notifying, so callers must refresh the grid themselves.
        this.list = list;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMode(Mode mode) {
        // Rebinds every cell for the new mode and lets the next onScroll reload thumbnails.
        this.mode = mode;
        isFirstEnter = true;
        notifyDataSetChanged();
    }

    public void setOnItemSelectorListener(OnItemSelectorListener listener) {
        this.listener = listener;
    }

    private View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft,
            oldTop, oldRight, oldBottom) -> {
        // Any edge of the grid moving marks thumbnails for reload on the next onScroll.
        if (oldBottom != bottom || left != oldLeft || right != oldRight || top != oldTop) {
            isFirstEnter = true;
        }
    };

}
