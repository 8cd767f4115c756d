/*
 * Shows the sponsor screen's class bar once the list has scrolled far enough. It hides the bar
 * while the first row is still mostly on screen.
 */
package com.calberio.portal.community;

import android.view.View;
import android.widget.AbsListView;

class SponsorScrollListener implements AbsListView.OnScrollListener {
    final SponsorDetailActivity activity;

    SponsorScrollListener(SponsorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View itemView = activity.listView.getChildAt(0);
        if (itemView == null) {
            return;
        }
        int firstListViewVisibleItem = activity.listView.getFirstVisiblePosition();
        // Estimates the scrolled distance as the row height times the rows scrolled past, minus
        // the top row's offset. This assumes all rows have the height of the first visible one.
        int distance = itemView.getHeight() * firstListViewVisibleItem - itemView.getTop();
        int pxes = (int) ((float) 40 * activity.getApplication().getResources().getDisplayMetrics().density + 0.5F);
        // Example at density 3: the 40 dp margin is 120 px. With a 300 px row and position 0 at
        // top −100, the distance of 100 is below 300 − 120 = 180, so the bar stays hidden.
        if (distance < itemView.getHeight() - pxes) {
            activity.classBar.setVisibility(View.GONE);
        } else {
            activity.classBar.setVisibility(View.VISIBLE);
        }
    }
}
