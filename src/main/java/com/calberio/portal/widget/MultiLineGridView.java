/*
 * GridView that measures itself tall enough to show every row rather than scrolling internally.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MultiLineGridView extends android.widget.GridView {

    public MultiLineGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with a very large height so every row is laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec stores its mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public MultiLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
