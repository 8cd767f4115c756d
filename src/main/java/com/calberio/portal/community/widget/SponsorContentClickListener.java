/*
 * Opens the detail screen for a sponsor content entry whose JSON SponsorPagerAdapter stored as the
 * clicked view's tag. The entry's numeric code chooses the target, and data_id (or title and
 * jump_url for links) fills it in.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.X5WebViewActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.community.SponsorDetailActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;

import org.json.JSONObject;

class SponsorContentClickListener implements View.OnClickListener {
    final SponsorView sponsorView;

    SponsorContentClickListener(SponsorView sponsorView) {
        this.sponsorView = sponsorView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a JSONObject; any other tag throws ClassCastException.
        final JSONObject jsonObject = (JSONObject) v.getTag();
        Intent intent = null;

        switch (jsonObject.optInt("code")) {
            // Codes 404 and 405 open the same detail screen and differ only in the last argument,
            // 1 or 2.
            case 404:
                intent = ActivityClassDetailActivity.createIntent(sponsorView.context, jsonObject.optString("data_id"), null, 1);
                break;
            case 405:
                intent = ActivityClassDetailActivity.createIntent(sponsorView.context, jsonObject.optString("data_id"), null, 2);
                break;
            case 401:
                // 文章
                intent = DailyArticleDetailActivity.newIntent(sponsorView.context, jsonObject, jsonObject.optString("data_id"));
                break;
            case 407:
                // 商家详情
                intent = new Intent(sponsorView.context, SponsorDetailActivity.class);
                // Sponsor and product details both pass data_id under the extra key id.
                intent.putExtra("id", jsonObject.optString("data_id"));
                break;
            case 406:
                // 产品
                intent = new Intent(sponsorView.context, EShopGoodsDetailActivity.class);
                intent.putExtra("id", jsonObject.optString("data_id"));
                break;
            case 403:
                // 链接
                intent = X5WebViewActivity.newIntent(sponsorView.context, jsonObject.optString("title"), jsonObject.optString("jump_url"), null);
                break;
        }

        // A code outside the handled set, including 0 when the key is missing, leaves intent null,
        // so the click does nothing.
        if (intent != null) {
            sponsorView.context.startActivity(intent);
        }
    }
}
