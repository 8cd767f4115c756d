/*
 * When a tab is selected, moves the collect screen's pager to the page at the same index, so the
 * tab bar drives the pager.
 */
package com.calberio.portal.community;

import com.utilslibrary.widget.TabBarView;

class CollectTabSelectListener implements TabBarView.TabSelectListener {
    final ActivityCollectActivity activity;

    CollectTabSelectListener(ActivityCollectActivity activityCollectActivity) {
        this.activity = activityCollectActivity;
    }

    @Override
    public void onTabSelected(int index) {
        this.activity.pager.setCurrentItem(index);
    }
}
