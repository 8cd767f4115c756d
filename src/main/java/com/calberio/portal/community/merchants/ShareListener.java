/*
 * Records a "click_share_channel" analytics event, with empty category and label, once a share
 * completes. The id is read from CommunityMerchantsFragment's static channelId, so it is whatever
 * that field holds when the share finishes. The platform, action and result are not used.
 */
package com.calberio.portal.community.merchants;

import cn.sharesdk.framework.Platform;

import com.calberio.portal.BaseActivity;
import com.utils.ShareHelper;

import java.util.HashMap;

class ShareListener implements ShareHelper.ShareCallback {
    final CommunityMerchantsFragment owner;

    ShareListener(CommunityMerchantsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        ((BaseActivity) owner.hostActivity).trackEvent("",
                "", "click_share_channel", CommunityMerchantsFragment.channelId);
    }
}
