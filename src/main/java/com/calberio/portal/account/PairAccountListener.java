package com.calberio.portal.account;

import com.utils.widget.ChangeTopView;

class PairAccountListener implements ChangeTopView.ScrollStateListener {
    final PairAccountActivity activity;

    PairAccountListener(PairAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-to-refresh reloads the data. Scroll start and end need no handling.
     */
    @Override
    public void onRefresh() {
        activity.loadData();
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollEnd() {
    }
}
