package com.taltalia.ubell.publico.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * What StickyGridHeadersGridView shows: each section starts a new row with its header (one cell
 * drawn across the row, the rest of the row filled), followed by the section's items; a section's
 * last row is filled up too.
 */
public class StickyGridHeadersBaseAdapterWrapper extends BaseAdapter {
    public static final int POSITION_HEADER = -1;
    public static final int POSITION_FILLER = -2;

    /**
     * Grid position to item index: POSITION_HEADER for a header cell, POSITION_FILLER for a filler
     * cell, and the item count for the fillers after the last item.
     */
    public final List<Integer> positionMap = new ArrayList<>();
    /** Grid position to the first item of its section, whose header it belongs to. */
    private final List<Integer> sectionStart = new ArrayList<>();

    private final Context context;
    private final StickyGridHeadersGridView gridView;
    private final StickyGridHeadersSimpleAdapter delegate;
    private int numColumns;
    /** The last header or item view handed out; the fillers after it in a row take its height. */
    private View lastCell;
    /** Keeps the map in step with the delegate while anyone observes this adapter. */
    private final DataSetObserver delegateObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            rebuild();
            notifyDataSetInvalidated();
        }
    };
    private int observerCount;

    public StickyGridHeadersBaseAdapterWrapper(Context context, StickyGridHeadersGridView gridView,
            StickyGridHeadersSimpleAdapter delegate, int numColumns) {
        this.context = context;
        this.gridView = gridView;
        this.delegate = delegate;
        this.numColumns = Math.max(1, numColumns);
        rebuild();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (observerCount++ == 0) {
            delegate.registerDataSetObserver(delegateObserver);
            rebuild();
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (--observerCount == 0) delegate.unregisterDataSetObserver(delegateObserver);
    }

    void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        rebuild();
        notifyDataSetChanged();
    }

    private void rebuild() {
        positionMap.clear();
        sectionStart.clear();
        int count = delegate.getCount();
        int start = 0;
        for (int i = 0; i < count; i++) {
            if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1)) {
                fillRow(POSITION_FILLER, start);
                start = i;
                add(POSITION_HEADER, start);
                fillRow(POSITION_FILLER, start);
            }
            add(i, start);
        }
        fillRow(count, start);
    }

    private void add(int value, int start) {
        positionMap.add(value);
        sectionStart.add(start);
    }

    private void fillRow(int value, int start) {
        while (positionMap.size() % numColumns != 0) add(value, start);
    }

    /** The item index at a grid position, negative or the item count when it is no item. */
    int translatePosition(int position) {
        return positionMap.get(position);
    }

    /** The first item of the section that the grid position belongs to. */
    int getSectionStart(int position) {
        return sectionStart.get(position);
    }

    StickyGridHeadersSimpleAdapter getDelegate() {
        return delegate;
    }

    private boolean isItem(int position) {
        int index = positionMap.get(position);
        return index >= 0 && index < delegate.getCount();
    }

    @Override
    public int getCount() {
        return positionMap.size();
    }

    @Override
    public Object getItem(int position) {
        return isItem(position) ? delegate.getItem(positionMap.get(position)) : null;
    }

    @Override
    public long getItemId(int position) {
        return isItem(position) ? delegate.getItemId(positionMap.get(position)) : positionMap.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isItem(position)) return delegate.getItemViewType(positionMap.get(position));
        return delegate.getViewTypeCount() + (positionMap.get(position) == POSITION_HEADER ? 0 : 1);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return isItem(position) && delegate.isEnabled(positionMap.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isItem(position)) {
            lastCell = delegate.getView(positionMap.get(position), convertView, parent);
            return lastCell;
        }
        if (positionMap.get(position) == POSITION_HEADER) {
            HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(context);
            View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
            View header = delegate.getHeaderView(sectionStart.get(position), old, cell);
            if (header != old) {
                cell.removeAllViews();
                cell.addView(header);
            }
            lastCell = cell;
            return cell;
        }
        FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(context);
        filler.target = lastCell;
        return filler;
    }

    /** A header cell as wide as the grid, so the header spans its whole row. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /** An empty cell as high as the header or item that starts its row. */
    private static class FillerCell extends View {
        View target;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), target == null ? 0 : target.getMeasuredHeight());
        }
    }
}
