/*
 * Only completion is handled: when onComplete fires it records "click_share_goods" with the id
 * from the activity's goodsDetail.
 */
package com.calberio.portal.eshop;

import cn.sharesdk.framework.Platform;

import com.utils.ShareHelper;

import java.util.HashMap;

class GoodsShareListener implements ShareHelper.ShareCallback {

    final EShopGoodsDetailActivity activity;

    GoodsShareListener(EShopGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        activity.trackEvent("", "", "click_share_goods", activity.goodsDetail.optString("id"));
    }
}
