/*
 * Sets the header's top_bar_line view to the navbar's measured height. It then passes that height
 * plus 50 as the third argument to the list's configureRefresh, e.g. a 120 px navbar gives 170.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.RelativeLayout;

import com.calberio.portal.R;

/**
 * navbar must already be laid out, because getHeight returns 0 before layout.
 */
class TopBarLayoutUpdater implements Runnable {

	final NoticeDetailActivity activity;

	TopBarLayoutUpdater(NoticeDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		View mask = activity.headerView.findViewById(R.id.top_bar_line);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mask.getLayoutParams();
		// getHeight returns pixels, so the mask height and the refresh value are both in pixels.
		param.height = activity.navbar.getHeight();
		mask.setLayoutParams(param);
		activity.listView.configureRefresh(false, 0, activity.navbar.getHeight() + 50);
	}
}
