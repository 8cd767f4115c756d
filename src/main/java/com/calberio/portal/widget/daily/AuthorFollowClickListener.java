/*
 * Forwards a click on an author cell's follow button to that cell's AuthorActionListener. It
 * passes the row position and the clicked view, whose tag holds the author's id string, and does
 * nothing while no listener is set.
 */
package com.calberio.portal.widget.daily;

import android.view.View;

/**
 * 关注
 */
class AuthorFollowClickListener implements View.OnClickListener {

    final DailyAuthorView holder;
    final int position;

    AuthorFollowClickListener(DailyAuthorView holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onAction(position, v);
        }
    }
}
