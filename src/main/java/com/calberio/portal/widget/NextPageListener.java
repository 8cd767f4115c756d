/*
 * Click handler that moves the mood dialog's grid pager one page forward, animating the scroll.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utils.widget.GridViewPager;

class NextPageListener implements View.OnClickListener{
    final MoodDialog dialog;
    final GridViewPager pager;

    NextPageListener(MoodDialog dialog, GridViewPager pager) {
        this.dialog = dialog;
        this.pager = pager;
    }

    public void onClick(View v) {
        // The target is the current page plus one, so each tap advances exactly one page.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }
}
