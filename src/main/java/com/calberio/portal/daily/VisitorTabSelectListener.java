/*
 * Moves the fragment's pager to the tapped tab's index, the counterpart of
 * VisitorPageChangeListener.
 */
package com.calberio.portal.daily;

import com.utilslibrary.widget.TabBarView;

class VisitorTabSelectListener implements TabBarView.TabSelectListener {
    final VisitorDailySocialFragment fragment;

    VisitorTabSelectListener(VisitorDailySocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int index) {
        fragment.pager.setCurrentItem(index);
    }
}
