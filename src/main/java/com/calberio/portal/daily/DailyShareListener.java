/*
 * Share callback for the topic detail screen; onComplete receives the platform, action and result
 * map and does nothing with them.
 */
package com.calberio.portal.daily;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

class DailyShareListener implements com.utils.ShareHelper.ShareCallback {
    final DailyTopicDetailActivity activity;

    DailyShareListener(DailyTopicDetailActivity dailyTopicDetailActivity) {
        activity = dailyTopicDetailActivity;
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
    }
}
