/*
 * Moves the notice pager to the tab the user tapped, the reverse of NoticePageChangeListener.
 */
package com.calberio.portal.message;

import com.utilslibrary.widget.TabBarView;

class NoticeTabSelectListener implements TabBarView.TabSelectListener {

    final NoticeTabFragment action;

    NoticeTabSelectListener(NoticeTabFragment action) {
        this.action = action;
    }

    @Override
    public void onTabSelected(int position) {

        this.action.pager.setCurrentItem(position);

    }
}
