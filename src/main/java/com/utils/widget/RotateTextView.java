/*
 * TextView that draws its text rotated about the view's centre, by -90 degrees unless setRotate
 * changes it; only drawing is rotated, so measuring and layout still use the unrotated text size.
 */
package com.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
    int rotation = -90;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotate(int rotate) {
        rotation = rotate;
    }

    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }

}
