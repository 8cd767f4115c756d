/*
 * A TextView subclass that adds only the two standard constructors and no behavior of its own.
 */
package com.utilslibrary.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Row text of a WheelView.
 */
public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
