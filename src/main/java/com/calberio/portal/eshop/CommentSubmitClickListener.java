/*
 * Forwards a tap on the bound view to CommentAddActivity.submitComment; the tapped view itself is
 * not used.
 */
package com.calberio.portal.eshop;

import android.view.View;

class CommentSubmitClickListener implements View.OnClickListener {
    final CommentAddActivity activity;

    CommentSubmitClickListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitComment();
    }
}
