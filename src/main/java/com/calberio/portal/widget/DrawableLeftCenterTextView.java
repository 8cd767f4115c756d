/*
 * Text view that shifts its whole drawing so that a left compound drawable and the text sit
 * together near the horizontal centre. onDraw measures the text, drawable and padding and
 * translates the canvas. The superclass then draws both at the shifted origin.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图片与文字整体居中绘制
 */
public class DrawableLeftCenterTextView extends TextView{

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if(drawables != null) {
            // Index 0 of the compound drawables is the left one; without it nothing is shifted.
            Drawable drawableLeft = drawables[0];
            if(drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                int offset = 20;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 300, text 100, drawable 40 and padding 10 give a body of 150 and
                // a shift of 75 − 20 = 55 pixels. The fixed 20 pulls the group left of the true
                // centre.
                canvas.translate((getWidth() - bodyWidth) / 2 - offset, 0);
            }
        }
        super.onDraw(canvas);
    }
}
