package com.taltalia.ubell.publico.widget.stickygridheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView for a StickyGridHeadersSimpleAdapter: sections start on a new row under their header,
 * and the header of the section at the top stays pinned there while its items scroll, pushed up
 * by the next header. Item click and long-click listeners get the adapter's item position, not
 * the grid position; header and filler cells do not click. The scroll listener still gets grid
 * positions (see StickyGridHeadersBaseAdapterWrapper.positionMap).
 */
public class StickyGridHeadersGridView extends GridView {
    private StickyGridHeadersBaseAdapterWrapper adapterWrapper;
    private int numColumns;
    private int wrapperColumns;
    private View stickyHeader;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StickyGridHeadersBaseAdapterWrapper getAdapterWrapper() {
        return adapterWrapper;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
        wrapperColumns = numColumns;
        if (adapterWrapper != null) adapterWrapper.setNumColumns(numColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (numColumns == AUTO_FIT && adapterWrapper != null) {
            int columns = getNumColumns();
            if (columns > 0 && columns != wrapperColumns) {
                wrapperColumns = columns;
                adapterWrapper.setNumColumns(columns);
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            adapterWrapper = new StickyGridHeadersBaseAdapterWrapper(getContext(), this,
                    (StickyGridHeadersSimpleAdapter) adapter, numColumns);
            wrapperColumns = numColumns;
            stickyHeader = null;
            super.setAdapter(adapterWrapper);
        } else {
            adapterWrapper = null;
            super.setAdapter(adapter);
        }
    }

    private int itemPosition(int position) {
        return adapterWrapper == null ? position : adapterWrapper.translatePosition(position);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) -> {
            int item = itemPosition(position);
            if (item >= 0) listener.onItemClick(parent, view, item, id);
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : (parent, view, position, id) -> {
            int item = itemPosition(position);
            return item >= 0 && listener.onItemLongClick(parent, view, item, id);
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adapterWrapper == null || getChildCount() == 0) return;
        int first = getFirstVisiblePosition();
        // The section's own header cell is still fully in view: nothing to pin.
        if (adapterWrapper.translatePosition(first) == StickyGridHeadersBaseAdapterWrapper.POSITION_HEADER
                && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        int section = adapterWrapper.getSectionStart(first);
        stickyHeader = adapterWrapper.getDelegate().getHeaderView(section, stickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, height);
        int top = getPaddingTop();
        // The next section's header pushes the pinned one up as it arrives.
        for (int i = 1; i < getChildCount(); i++) {
            if (adapterWrapper.translatePosition(first + i) == StickyGridHeadersBaseAdapterWrapper.POSITION_HEADER) {
                top = Math.min(top, getChildAt(i).getTop() - height);
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        stickyHeader.draw(canvas);
        canvas.restore();
    }
}
