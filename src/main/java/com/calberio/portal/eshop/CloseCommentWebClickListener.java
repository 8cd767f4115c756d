/*
 * Finishes the comment web screen when the attached view is tapped, closing that activity.
 */
package com.calberio.portal.eshop;

import android.view.View;

class CloseCommentWebClickListener implements View.OnClickListener {
    final CommentWebActivity activity;

    CloseCommentWebClickListener(CommentWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
