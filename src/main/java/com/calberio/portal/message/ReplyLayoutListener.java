/*
 * Updates the reply screen's bottom controls whenever the full list view reports a scroll. The
 * views are looked up again on every call.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.FullListView;

class ReplyLayoutListener implements FullListView.ScrollListener {

    final NoticeReplyActivity replyActivity;

    ReplyLayoutListener(NoticeReplyActivity activity) {
        this.replyActivity = activity;
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount) {
        View bottomLayout = this.replyActivity.findViewById(R.id.replay_bottom_layout);
        View dotLayout = bottomLayout.findViewById(R.id.notice_dot_layout);
        TextView buyButton = (TextView) this.replyActivity.findViewById(R.id.notice_buy_btn);
        // User type 2, or any notice_type other than 1, hides the dot row, the bottom bar and the
        // total-reply row and clears the list padding. In that case only the buy button can
        // remain.
        if (ApiClient.getInstance(this.replyActivity).getUserType() == 2 || this.replyActivity.noticeData.optInt("notice_type") != 1) {
            dotLayout.setVisibility(View.GONE);
            this.replyActivity.listView.getPrototype().setPadding(0, 0, 0, 0);
            bottomLayout.setVisibility(View.GONE);
            this.replyActivity.totalReplyLayout.setVisibility(View.GONE);
            // The buy button appears only when the notice has goods, and its listener is attached
            // again on each scroll.
            if (this.replyActivity.hasGoods) {
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setOnClickListener(new ReplyGoodsClickListener(this));
                return;
            }
            buyButton.setVisibility(View.GONE);
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        // The total-reply row shows only when hasCharge is set.
        this.replyActivity.totalReplyLayout.setVisibility(this.replyActivity.hasCharge ? View.VISIBLE : View.GONE);
        // The two checks below cover both cases, so every call passes true or false to
        // handleVisibility exactly once: true for two or more visible items, false for zero or
        // one.
        if (visibleItemCount >= 2) {
            dotLayout.setVisibility(View.GONE);
            this.replyActivity.handleVisibility(true);
        }
        // With fewer than two rows visible, the dot row also gets its tab click listener, although
        // it stays hidden.
        if (visibleItemCount < 2) {
            dotLayout.setVisibility(View.GONE);
            dotLayout.setOnClickListener(new ReplyTabClickListener(this));
            this.replyActivity.handleVisibility(false);
        }
    }
}
