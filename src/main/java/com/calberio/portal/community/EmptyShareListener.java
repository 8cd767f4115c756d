/*
 * Share callback for the sponsor detail screen whose onComplete ignores the platform, the action
 * and the returned data.
 */
package com.calberio.portal.community;

import cn.sharesdk.framework.Platform;

import com.utils.ShareHelper;

import java.util.HashMap;

class EmptyShareListener implements ShareHelper.ShareCallback {
    final SponsorDetailActivity activity;

    EmptyShareListener(SponsorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
    }
}
