/*
 * Drawable that marks a ScrollWheelView's selected row with two full-width horizontal lines, drawn
 * with the view's own paint at the top and bottom borders returned by selectedAreaBorder.
 */
package com.calberio.portal.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class DividerDrawable extends Drawable {
    DividerDrawable(ScrollWheelView newView) {
        super();
        this.wheelView = newView;
    }
    final ScrollWheelView wheelView;

	// 在选中区域的上下边界各画一条线
	public void draw(Canvas canvas) {
        canvas.drawLine(0, this.wheelView.selectedAreaBorder()[0],
                        this.wheelView.viewWidth, this.wheelView.selectedAreaBorder()[0], this.wheelView.paint);
        canvas.drawLine(0, this.wheelView.selectedAreaBorder()[1],
                        this.wheelView.viewWidth, this.wheelView.selectedAreaBorder()[1], this.wheelView.paint);
	}

	public int getOpacity() {
		return 0;
	}

	/**
	 * No-op, as is setColorFilter, so line colour and alpha come only from the wheel view's paint.
	 */
	public void setAlpha(int arg0) {
	}

	public void setColorFilter(ColorFilter arg0) {
	}
}
