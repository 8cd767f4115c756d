/*
 * Share callback for the article detail screen that records a click_share_article tracking event
 * when a share completes.
 */
package com.calberio.portal.daily;

import cn.sharesdk.framework.Platform;

import com.utils.ShareHelper;

import java.util.HashMap;

class ShareCompleteListener implements ShareHelper.ShareCallback {
    private final DailyArticleDetailActivity activity;

    ShareCompleteListener(DailyArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform,
                           int i,
                           HashMap<String, Object> hashMap) {

        // Only the id from articleData is recorded; the platform, the code and the result map are
        // ignored.
        this.activity.trackEvent("", "", "click_share_article", this.activity.articleData.optString("id"));

    }
}
