/*
 * Closes the comment list screen when the attached view is tapped, by finishing the activity that
 * owns this listener.
 */
package com.calberio.portal.eshop;

import android.view.View;

class CloseCommentListClickListener implements View.OnClickListener {
    final CommentListActivity activity;

    CloseCommentListClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
