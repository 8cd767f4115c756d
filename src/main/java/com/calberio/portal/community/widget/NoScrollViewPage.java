package com.calberio.portal.community.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the paged cells inside community lists (two goods, sponsors or courses a page). The
 * cells size it themselves with setLayoutParams and follow its pages with a page change listener.
 */
public class NoScrollViewPage extends ViewPager {

    public NoScrollViewPage(Context context) {
        super(context);
    }

    public NoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
