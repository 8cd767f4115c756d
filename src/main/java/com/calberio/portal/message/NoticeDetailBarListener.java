/*
 * Updates NoticeDetailActivity's bottom bar on each list scroll. For type 1 notices seen by users
 * whose type is not 2, it shows the reply bar and shows the total-reply layout only when hasCharge
 * is set. It also shows or hides a dot shortcut depending on how many rows are visible. For any
 * other case it hides the reply parts, clears the list padding, and shows a goods button only when
 * hasGoods is set.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.FullListView;

class NoticeDetailBarListener implements FullListView.ScrollListener {

	final NoticeDetailActivity activity;

	NoticeDetailBarListener(NoticeDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScroll(int firstVisibleItem, int visibleItemCount) {
		View replyLayout = activity.findViewById(R.id.replay_bottom_layout);
		View dotLayout = replyLayout.findViewById(R.id.notice_dot_layout);
		TextView noticeBuyBtn = (TextView) (activity.findViewById(R.id.notice_buy_btn));
		// The reply bar is shown for reply-type notices to users other than type 2
		if (ApiClient.getInstance(activity).getUserType() != 2
				&& activity.noticeObj.optInt("notice_type") == 1) {
			replyLayout.setVisibility(View.VISIBLE);
			activity.totalReplyLayout.setVisibility(activity.hasCharge ? View.VISIBLE : View.GONE);

			// The two tests are complementary. With two or more rows visible, the dot is hidden
			// and the list is marked loaded; with fewer, the dot is shown and tapping it jumps the
			// list to position 2.
			if (visibleItemCount >= 2) {
				dotLayout.setVisibility(View.GONE);
				activity.markListLoaded(true);
			}
			if (visibleItemCount < 2) {
				dotLayout.setVisibility(View.VISIBLE);
				// A new click listener is attached on every scroll callback and replaces the
				// previous one.
				dotLayout.setOnClickListener(new SwitchTabClickListener(this));
				activity.markListLoaded(false);
			}
		} else {
			dotLayout.setVisibility(View.GONE);
			activity.listView.getPrototype().setPadding(0, 0, 0, 0);
			replyLayout.setVisibility(View.GONE);
			activity.totalReplyLayout.setVisibility(View.GONE);
			if (activity.hasGoods) {
				noticeBuyBtn.setVisibility(View.VISIBLE);
				noticeBuyBtn.setOnClickListener(new NoticeGoodsClickListener(this));
			} else {
				noticeBuyBtn.setVisibility(View.GONE);
			}
		}
	}
}
