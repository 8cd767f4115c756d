/*
 * Each time the growth filter pager's scrolling goes idle, posts a GrowthFilterScrollCheckRunnable
 * to run 300 ms later with the pageStart seen at that moment.
 */
package com.calberio.portal.community.growth;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class GrowthFilterScrollListener extends RecyclerView.OnScrollListener {

    final GrowthFilterActivity activity;

    GrowthFilterScrollListener(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // pageStart is captured now so that the delayed check can tell whether a selection
            // changed it during the wait.
            int position = activity.pageStart;
            new Handler().postDelayed(new GrowthFilterScrollCheckRunnable(this, position), 300);
        }
    }
}
