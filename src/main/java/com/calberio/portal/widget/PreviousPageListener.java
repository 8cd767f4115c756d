/*
 * Click handler that moves the mood dialog's grid pager one page back, animating the scroll.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utils.widget.GridViewPager;

class PreviousPageListener implements View.OnClickListener{
    final MoodDialog dialog;
    final GridViewPager pager;

    PreviousPageListener(MoodDialog dialog, GridViewPager pager) {
        this.dialog = dialog;
        this.pager = pager;
    }

    public void onClick(View v) {
        // The target is the current page minus one, so each tap goes back exactly one page.
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    }
}
