package com.utilslibrary.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker wheel: a vertical TosGallery whose rows can wrap around.
 */
public class WheelView extends TosGallery {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
        requestLayout();
    }

    /**
     * The wheel snaps straight to the item, so animate changes nothing.
     */
    public void selectItem(int position, boolean animate) {
        setSelection(position);
    }
}
