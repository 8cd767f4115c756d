/*
 * Keeps a RelativeLayout square, using the width it is offered as the side length.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }


    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize takes the spec size for AT_MOST and EXACTLY specs,
        // and 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // The measured width is used for both dimensions to keep the layout square
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        // The width spec is reused as the height spec. For example, an offer of 300 wide by 500
        // tall measures the layout and its children at 300 by 300, and super.onMeasure replaces
        // the dimension set above.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }



}
