/*
 * setItems pads the list with offset empty strings at each end and builds one TextView per entry.
 * The first view measured fixes itemHeight and sizes the wheel to displayItemCount rows. Every
 * scroll calls refreshItemView, which restyles the row in the middle. When a finger lifts,
 * scrollerTask is posted after checkDelay ms with the position saved in lastScrollY; setSeletion
 * posts a ScrollToItemRunnable. Call setOffset before setItems, because the padding and height are
 * built from offset there.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows. offset empty rows above and below let the first and last items
 * reach the middle row; the middle row is the selection, drawn larger and in its own colour
 * between two lines. A scroll that stops snaps to the nearest row and reports it. Indexes given
 * to the listener count the empty rows above, so the first item is at index offset.
 */
public class ScrollWheelView extends ScrollView {

    public static abstract class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /**
     * Empty rows above and below the items. displayItemCount is 2 * offset + 1, so offset 1 shows
     * 3 rows and offset 2 shows 5.
     */
    int offset = 1;
    /**
     * Counts the padded rows too, so the default 1 is the first real item when offset is 1.
     */
    int selectedIndex = 1;
    /**
     * Zero until the first row is measured. While it is zero, refreshItemView returns early, which
     * also keeps its division from being by zero.
     */
    int itemHeight;
    int lastScrollY;
    int viewWidth;
    /**
     * Milliseconds between a finger lift and the run of scrollerTask.
     */
    int checkDelay = 50;
    Paint paint;
    Runnable scrollerTask;

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int displayItemCount;
    private float textSizeNormal = 14;
    private float textSizeSelected = 18;
    private int textColorNormal = Color.parseColor("#bbbbbb");
    private int textColorSelected = Color.parseColor("#0288ce");
    private int lineColor = Color.parseColor("#83cde6");
    private OnWheelViewListener listener;

    public ScrollWheelView(Context context) {
        super(context);
        init(context);
    }

    public ScrollWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        scrollerTask = new SnapToItemRunnable(this);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItemTextSize(float normal, float selected) {
        textSizeNormal = normal;
        textSizeSelected = selected;
    }

    public void setItemTextColor(int normal, int selected) {
        textColorNormal = normal;
        textColorSelected = selected;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setItems(List<String> list) {
        // A new list is built, so the caller's list is not modified.
        items = new ArrayList<String>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // At scroll 0 the highlighted row is index offset, the first real item.
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSelected);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured, and all rows share its height. It is measured at the
        // selected text size, so the larger selected text fits.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Before the wheel has layout params, only the inner layout gets the height.
            if (lp != null) {
                lp.height = itemHeight * displayItemCount;
                setLayoutParams(lp);
            }
        }
        return tv;
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Rounds to the nearest row. With itemHeight 60 and offset 1, y = 100 gives 100 / 60 + 1 =
        // 2 with remainder 40 > 30, so index 3 is highlighted.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            boolean selected = i == position;
            itemView.setTextColor(selected ? textColorSelected : textColorNormal);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? textSizeSelected : textSizeNormal);
        }
    }

    /**
     * The top and bottom of the middle row.
     */
    int[] selectedAreaBorder() {
        // With offset 1 and itemHeight 60, this is 60 to 120.
        return new int[]{itemHeight * offset, itemHeight * (offset + 1)};
    }

    void notifySelected() {
        // The range check keeps an out-of-range selectedIndex from reading past the padded list.
        if (listener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // paint is made only once, so setLineColor has no effect after the first size change.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(lineColor);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        }
        setBackgroundDrawable(new DividerDrawable(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The position at release is saved for the posted task. Each release posts the task
            // again.
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, checkDelay);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * position counts the items only, without the empty rows.
     */
    public void setSeletion(int position) {
        // For example, position 0 with offset 1 stores 1. The scroll is posted to run later on the
        // UI thread, not right away.
        selectedIndex = position + offset;
        post(new ScrollToItemRunnable(this, position));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }
}
