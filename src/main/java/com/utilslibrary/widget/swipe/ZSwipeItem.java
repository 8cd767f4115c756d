/*
 * Slides the last child, the surface, sideways by offset pixels through translationX, uncovering
 * the first child, the bottom view, which is pinned to the drag edge. Each write to offset goes
 * through setOffset, which clamps it to 0..bottom width, and applyOffset turns it into
 * translations; onLayout pins the bottom view again and reapplies the offset after each layout. A
 * mostly horizontal move past the touch slop is intercepted and the parent is told not to
 * intercept, onTouchEvent then moves the offset, and release snaps open or closed. open tells
 * swipeListener so an adapter can close other rows.
 */
package com.utilslibrary.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row with two children: the first is the bottom view (for example a delete button) and the
 * last is the surface. Dragging the surface away from the drag edge uncovers the bottom view;
 * on release the row opens fully when dragged past half the bottom view, or closes.
 */
public class ZSwipeItem extends FrameLayout {

    interface SwipeListener {
        void onOpen(ZSwipeItem item);
    }

    ShowMode showMode = ShowMode.PullOut;
    DragEdge dragEdge = DragEdge.Right;
    SwipeListener swipeListener;
    /**
     * System touch slop in pixels; a horizontal move must exceed it before the row takes the
     * gesture.
     */
    final int touchSlop;
    float downX, downY;
    int startOffset;
    int offset;
    boolean dragging;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        applyOffset();
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        applyOffset();
    }

    public boolean isOpen() {
        // A row without a bottom view has width 0, and the offset > 0 test keeps it from counting
        // as open.
        return offset > 0 && offset == bottomWidth();
    }

    public void open() {
        setOffset(bottomWidth());
        if (swipeListener != null) {
            swipeListener.onOpen(this);
        }
    }

    public void close() {
        setOffset(0);
    }

    int bottomWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    void setOffset(int offset) {
        // With a 120-pixel bottom view, 150 becomes 120 and -20 becomes 0.
        this.offset = Math.max(0, Math.min(offset, bottomWidth()));
        applyOffset();
    }

    void applyOffset() {
        if (getChildCount() < 2) {
            return;
        }
        View bottom = getChildAt(0);
        View surface = getChildAt(getChildCount() - 1);
        // The Right edge moves the surface left with a negative translation; the Left edge moves
        // it right.
        int sign = dragEdge == DragEdge.Right ? -1 : 1;
        surface.setTranslationX(sign * offset);
        // In PullOut the bottom view starts one bottom width outside its place and slides in with
        // the surface: on the right edge with width 120 and offset 30 it sits at +90, reaching 0
        // when fully open. LayDown leaves it still.
        bottom.setTranslationX(showMode == ShowMode.PullOut ? -sign * (bottomWidth() - offset) : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            View bottomView = getChildAt(0);
            int width = bottomView.getMeasuredWidth();
            // Places the bottom view flush against the drag edge, under the part of the surface
            // that slides away.
            int x = dragEdge == DragEdge.Right ? right - left - width : 0;
            bottomView.layout(x, bottomView.getTop(), x + width, bottomView.getBottom());
        }
        // Clamps and reapplies the offset again, since the bottom width may have changed in this
        // layout.
        setOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move that is more horizontal than vertical and beyond the slop starts a
                // drag, and only when a bottom view exists; vertical moves stay with the list.
                if (bottomWidth() > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Once dragging, returning true takes the rest of the gesture from the children so
        // onTouchEvent receives the moves.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int sign = dragEdge == DragEdge.Right ? -1 : 1;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger from the down point, starting from the offset held
                // at down, so an open row can be dragged shut; on the right edge a 40-pixel move
                // left adds 40.
                setOffset(startOffset + (int) (sign * (ev.getX() - downX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a 120-pixel bottom view, an offset of 61 opens the row and 60 closes it.
                if (offset > bottomWidth() / 2) {
                    open();
                } else {
                    close();
                }
                break;
        }
        return true;
    }
}
