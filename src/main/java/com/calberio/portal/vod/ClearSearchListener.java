/*
 * Click handler that drops the activity's current tag filter. It empties the tag label, hides the
 * close button and nulls checkedFilter, then restarts the list refresh.
 */
package com.calberio.portal.vod;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final VodVideoListActivity activity;

    ClearSearchListener(VodVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.tagTv.setText("");
        activity.checkTagCloseBtn.setVisibility(View.GONE);
        activity.checkedFilter = null;
        activity.listView.startRefresh();
    }
}
