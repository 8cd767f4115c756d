/*
 * Builds a horizontal row of square indicator views, one per page, and marks one page by swapping
 * its background resource. setIndicatorDrawables should come before setupIndicators, since each
 * new indicator takes normalRes when it is created; setSelect then repaints every child.
 */
package com.utilslibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page indicators: one view per page, the selected page's one drawn with the selected
 * drawable.
 */
public class PageGuide extends LinearLayout {
    int selectedRes;
    int normalRes;

    public PageGuide(Context context) {
        super(context);
    }

    public PageGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorDrawables(int selectedRes, int normalRes) {
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
    }

    public void setupIndicators(int count, int size, int spacing) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View indicator = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Only the gaps between indicators get spacing, so count 3, size 10 and spacing 4 span
            // 3*10 + 2*4 = 38 pixels.
            if (i > 0) {
                lp.leftMargin = spacing;
            }
            indicator.setBackgroundResource(normalRes);
            addView(indicator, lp);
        }
    }

    public void setSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside 0..childCount-1, such as -1, matches no child and leaves every
            // indicator normal.
            getChildAt(i).setBackgroundResource(i == position ? selectedRes : normalRes);
        }
    }
}
