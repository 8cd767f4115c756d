package com.zenbevex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮视图: shows VISIBLE_ITEMS items of its adapter, the current one in the middle. A drag moves
 * the items (WheelGestureListener), a fling runs the scroller, whose steps WheelScrollHandler
 * feeds back to doScroll; when the scroller stops, the wheel settles on the nearest item.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 400;

    WheelAdapter adapter;
    int currentItem;
    boolean isCyclic;
    // pixels the items are drawn below their resting place; one item height moves one item
    int scrollingOffset;
    boolean isScrollingPerformed;
    int lastScrollY;
    Scroller scroller;
    Handler animationHandler = new WheelScrollHandler(this);

    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
            currentItem = index;
            invalidate();
        }
    }

    int getItemHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    void clearMessages() {
        animationHandler.removeMessages(0);
        animationHandler.removeMessages(1);
    }

    void startScrolling() {
        isScrollingPerformed = true;
    }

    void finishScrolling() {
        isScrollingPerformed = false;
        scrollingOffset = 0;
        invalidate();
    }

    /**
     * Moves the items by delta pixels. Each full item height passed changes the current item; a
     * plain wheel stops at its first and last items, a cyclic one wraps around.
     */
    void doScroll(int delta) {
        scrollingOffset += delta;
        int count = scrollingOffset / getItemHeight();
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic && itemsCount > 0) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        currentItem = pos;
        scrollingOffset -= count * getItemHeight();
        invalidate();
    }

    /**
     * Settles on the nearest item: past half an item height the wheel goes on to the next one,
     * else it springs back.
     */
    void adjustPosition() {
        lastScrollY = 0;
        int offset = scrollingOffset;
        int itemHeight = getItemHeight();
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
        if ((isCyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
            offset += offset < 0 ? itemHeight : -itemHeight;
        }
        if (offset != 0) {
            scroller.startScroll(0, 0, 0, offset, SETTLE_DURATION);
            setNextMessage(1);
        } else {
            finishScrolling();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            adjustPosition();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float baseline = getHeight() / 2 - (paint.ascent() + paint.descent()) / 2 + scrollingOffset;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % adapter.getItemsCount()) + adapter.getItemsCount()) % adapter.getItemsCount();
            }
            String text = adapter.getItem(index);
            if (text != null) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(text, getWidth() / 2, baseline + i * itemHeight, paint);
            }
        }
    }
}
