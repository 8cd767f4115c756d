/*
 * Adds separate spacing setters and adapter filling to the shared FlowLayout: each setter stores
 * one gap and passes both to setSpacing.
 */
package com.calberio.portal.eshop.specsdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * The spec dialog's flow of choice buttons: the app's FlowLayout filled from a list adapter's views.
 */
public class FlowLayout extends com.utils.widget.FlowLayout {
    /**
     * Both gaps start at 10, so setting one keeps the other at its last value.
     */
    private int horizontalSpacing = 10;
    private int verticalSpacing = 10;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        setSpacing(horizontalSpacing, verticalSpacing);
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        setSpacing(horizontalSpacing, verticalSpacing);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Calling it again replaces the earlier children instead of adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is recycled here, so the adapter gets null and builds each view anew.
            addView(adapter.getView(i, null, this));
        }
    }
}
