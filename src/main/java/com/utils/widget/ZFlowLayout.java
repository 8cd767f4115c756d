/*
 * onMeasure walks the children in order, starting a new line when the next one's margin box would
 * pass the content width, and records how many children each line holds. onLayout then places them
 * line by line from those counts, so it relies on a measure pass having run first. Each line is as
 * tall as its tallest child, and children sit at its top. The same counts answer getLineCount and
 * getTwoLineViewCount.
 */
package com.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children left to right and wraps to a new line when one does not fit. After a
 * layout pass it tells how many lines it used and how many children the first two hold.
 */
public class ZFlowLayout extends ViewGroup {
    /**
     * Children per line, in order, rebuilt by every onMeasure; empty before the first measure,
     * when both counters return 0.
     */
    final List<Integer> lineCounts = new ArrayList<>();

    public ZFlowLayout(Context context) {
        super(context);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildren(List<View> children) {
        removeAllViews();
        for (View child : children) {
            addView(child);
        }
    }

    public int getLineCount() {
        return lineCounts.size();
    }

    /**
     * The children on the first two lines; when more lines follow, one fewer, to leave room for
     * an expand button at the end of the second line.
     */
    public int getTwoLineViewCount() {
        int count = 0;
        for (int i = 0; i < lineCounts.size() && i < 2; i++) {
            count += lineCounts.get(i);
        }
        // E.g. lines of 4, 3 and 2 children give 7, less one because a third line exists, so 6.
        return lineCounts.size() > 2 ? count - 1 : count;
    }

    public int getExpandLineViewCount() {
        return getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for children inside the padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        lineCounts.clear();
        int lineWidth = 0, lineHeight = 0, height = 0, inLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measured against the whole width spec with nothing marked as used, so a child may be
            // as wide as the layout.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // inLine > 0 keeps a child wider than the line from leaving an empty line behind; it
            // gets a line of its own.
            if (inLine > 0 && lineWidth + w > maxWidth) {
                lineCounts.add(inLine);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
                inLine = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            inLine++;
        }
        if (inLine > 0) {
            lineCounts.add(inLine);
            height += lineHeight;
        }
        // Width is always the spec's size; height is the summed line heights plus padding, limited
        // by the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, index = 0;
        for (int line = 0; line < lineCounts.size(); line++) {
            // index runs on across lines, so children are taken in the same order onMeasure
            // counted them.
            for (int i = 0; i < lineCounts.get(line); i++, index++) {
                View child = getChildAt(index);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = x + lp.leftMargin, top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            x = getPaddingLeft();
            y += lineHeight;
            lineHeight = 0;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Children added with other params are converted through generateLayoutParams(p), which
        // the casts to MarginLayoutParams need.
        return p instanceof MarginLayoutParams;
    }
}
