/*
 * Builds one child per adapter item on the measure pass that follows a data change or setAdapter,
 * without reusing views. Each child is measured at its natural width and at most the view's
 * height. onLayout clamps offsetX between 0 and the width by which the row overflows the view,
 * then places the children side by side starting at -offsetX. Drags from the gesture detector and
 * calls to scrollToOffset change offsetX and request layout. A single tap is matched by x to the
 * child under it and reported through performItemClick.
 */
package com.utilslibrary.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right. Every item is built once per data change and the row is
 * scrolled by dragging or by scrollToOffset; a tap on an item goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    /**
     * Starts true so the first measure builds the children; the observer and setAdapter set it
     * again.
     */
    boolean dataChanged = true;
    /**
     * Pixels the row is scrolled left; it is clamped only in onLayout.
     */
    int offsetX;
    int contentWidth;
    final GestureDetector gestureDetector;
    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            // Children are rebuilt on the next measure, not here.
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set is handled the same way, by rebuilding every child.
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the row's left edge.
        offsetX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Nothing here is selectable, so there is no selected view.
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left already includes the scroll, so adding offsetX gives its place in the
            // row. With offsetX 100 and left 150 the row scrolls to 250, bringing that child to
            // the left edge unless clamping near the end stops it. Positions outside the children
            // are ignored.
            scrollToOffset(getChildAt(position).getLeft() + offsetX);
        }
    }

    /**
     * Scrolls so the row starts x pixels in; values past the end stop at the last item.
     */
    public void scrollToOffset(int x) {
        offsetX = x;
        requestLayout();
    }

    private void fillChildren(int heightMeasureSpec) {
        if (dataChanged) {
            removeAllViewsInLayout();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                // No convert view is passed, so every item view is created again on each data
                // change.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without layout params wrap their width and fill the height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds the child without asking for another layout while this
                // measure is under way.
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each child take its natural width, whatever this view's
            // own width is.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren(heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // Width follows the parent's spec; height is the tallest child, limited by the height
        // spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Example: 1000 pixels of children in a 400-pixel view give maxOffset 600, so offsetX 800
        // becomes 600 and the first child is laid out at -600. A row narrower than the view always
        // gets offset 0.
        int maxOffset = Math.max(0, contentWidth - (right - left));
        offsetX = Math.max(0, Math.min(offsetX, maxOffset));
        int x = -offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit at the top edge, and padding is not applied.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children get the event first, but the detector also sees every event, so a drag scrolls
        // even when a child handles it.
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (getParent() != null) {
                // Keeps a scrolling parent from taking the gesture from its start.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returning true keeps the detector reporting the rest of the gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so dragging the finger left gives a
            // positive value and moves the content left.
            scrollToOffset(offsetX + (int) distanceX);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only the x coordinate is tested. The position passed on is the child index,
                // which equals the adapter position because every item has a child.
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    performItemClick(child, i, adapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    }
}
