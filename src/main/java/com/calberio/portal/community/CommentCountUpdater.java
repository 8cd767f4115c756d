/*
 * Runnable that carries a JSON object to the class detail activity and updates the activity's
 * comment count from it.
 */
package com.calberio.portal.community;

import org.json.JSONObject;

class CommentCountUpdater implements Runnable {
    final ActivityClassDetailActivity.JsInterface jsInterface;
    final JSONObject json;

    CommentCountUpdater(ActivityClassDetailActivity.JsInterface jsInterface, JSONObject json) {
        this.jsInterface = jsInterface;
        this.json = json;
    }

    @Override
    public void run() {
        // optInt yields 0 when "commentNumber" is absent or not numeric.
        this.jsInterface.activity.updateCommentCount(this.json.optInt("commentNumber"));
    }
}
