package com.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A LoginViewPager that starts out swipeable; setScrollble(false) turns swiping off.
 */
public class ScrollViewPager extends LoginViewPager {

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollble(true);
    }
}
