/*
 * Runnable that hands the comment JSON's commentNumber to the article detail activity's
 * updateCommentCount; optInt yields 0 when the key is missing or not numeric.
 */
package com.calberio.portal.daily;

import org.json.JSONObject;

class DailyCommentCountRunnable implements Runnable {
    final com.calberio.portal.daily.DailyArticleDetailActivity.WebJsInterface activity;
    final JSONObject comment;

    DailyCommentCountRunnable(com.calberio.portal.daily.DailyArticleDetailActivity.WebJsInterface jsInterface, JSONObject data) {
        activity = jsInterface;
        comment = data;
    }

    public void run() {
        activity.detailActivity.updateCommentCount(comment.optInt("commentNumber"));
    }
}
