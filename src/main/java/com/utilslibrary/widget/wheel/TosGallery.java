/*
 * Lays out one child per adapter item in a vertical column, every row as tall as the tallest
 * child, with the selected row centered and shifted by dragOffset while a finger drags. Children
 * are rebuilt from the adapter when dataChanged is set, by setAdapter or the data-set observer,
 * and the rebuild happens lazily in onMeasure or getSelectedView; measuring them yields
 * itemHeight. On release onTouchEvent rounds dragOffset to whole rows, wraps or clamps the target
 * and calls setSelection, which zeroes the drag and reports the selection. Unconstrained, the view
 * asks for five row heights.
 */
package com.utilslibrary.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * A vertical gallery: the selected item sits in the middle row and the others above and below
 * it. Dragging moves the rows; on release the nearest row becomes the selection. With scroll
 * cycle on, the first item follows the last.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {
    /**
     * Number of rows the measured height asks for; other rows are still laid out but land outside
     * the view's bounds.
     */
    static final int VISIBLE_ROWS = 5;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    SpinnerAdapter adapter;
    boolean scrollCycle;
    /**
     * Starts true so the first measure builds the children from the adapter.
     */
    boolean dataChanged = true;
    int itemHeight;
    float dragOffset;
    float lastY;
    /**
     * Registered only on the current adapter; setAdapter unregisters it from the old one before
     * switching.
     */
    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A missing or empty adapter means no selection; otherwise the first item is selected.
        selectedPosition = adapter == null || adapter.getCount() == 0 ? INVALID_POSITION : 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        if (dataChanged) {
            buildChildren();
        }
        return selectedPosition >= 0 && selectedPosition < getChildCount() ? getChildAt(selectedPosition) : null;
    }

    /**
     * Moves the given item to the middle row and reports it; out-of-range positions are ignored.
     */
    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        selectedPosition = position;
        dragOffset = 0;
        requestLayout();
        // The listener is told before the relayout; getSelectedView rebuilds the children first if
        // the data has changed.
        fireSelected();
    }

    private void buildChildren() {
        // Every child is created anew with a null convertView; no view is reused.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        // Keeps the selection in range after the data shrinks: with 3 items and selection 5 it
        // becomes 2, and an empty adapter gives count - 1 = -1, meaning no selection.
        if (selectedPosition >= count) {
            selectedPosition = count - 1;
        } else if (selectedPosition < 0 && count > 0) {
            selectedPosition = 0;
        }
        dataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            buildChildren();
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured at the full width with unbounded height, so the tallest one
            // sets itemHeight.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().height));
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        // Top of the middle row: in a 500-pixel view with 100-pixel rows it is 200, plus the
        // current drag.
        int middleTop = (bottom - top - itemHeight) / 2 + (int) dragOffset;
        for (int i = 0; i < count; i++) {
            int rows = i - selectedPosition;
            if (scrollCycle && count > 0) {
                // With scroll cycle on, the row distance wraps so items past the end show before
                // the start: with 5 items and selection 0, item 4 has rows 4, and ((4 + 5 + 2) %
                // 5) - 2 = -1 puts it one row above.
                rows = ((rows % count) + count + count / 2) % count - count / 2;
            }
            int childTop = middleTop + rows * itemHeight;
            getChildAt(i).layout(0, childTop, right - left, childTop + itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no items or no measured row height there is nothing to drag, and the release step
        // divides by both.
        if (adapter == null || adapter.getCount() == 0 || itemHeight == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += ev.getY() - lastY;
                lastY = ev.getY();
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int count = adapter.getCount();
                // Dragging down brings earlier items to the middle: with selection 3, 100-pixel
                // rows and dragOffset 160, round(1.6) = 2 gives target 1.
                int target = selectedPosition - Math.round(dragOffset / itemHeight);
                if (scrollCycle) {
                    // Wraps negative targets, so -1 with 5 items becomes 4; without cycling the
                    // target is clamped to the first or last item.
                    target = ((target % count) + count) % count;
                } else {
                    target = Math.max(0, Math.min(count - 1, target));
                }
                setSelection(target);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
