package com.calberio.portal.account;

import com.utils.widget.ChangeTopView;

class PairAccountListener implements ChangeTopView.ScrollStateListener {
    final PairAccountActivity activity;

    PairAccountListener(PairAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-to-refresh reloads the data. Reaching or leaving the top needs no handling.
     */
    @Override
    public void onScrollStop() {
        activity.loadData();
    }

    @Override
    public void onReachTop() {
    }

    @Override
    public void onLeaveTop() {
    }
}
