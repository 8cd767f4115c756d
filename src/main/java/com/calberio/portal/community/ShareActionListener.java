/*
 * Share result callback for the class detail activity. It receives the platform, the action code,
 * and the result map when a share completes.
 */
package com.calberio.portal.community;

import cn.sharesdk.framework.Platform;

import com.utils.ShareHelper;

import java.util.HashMap;

class ShareActionListener implements ShareHelper.ShareCallback {

    private final ActivityClassDetailActivity activity;

    ShareActionListener(ActivityClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

    }

}
