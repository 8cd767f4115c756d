/*
 * Opens the screen that matches a tapped community banner. The tapped position indexes
 * owner.banners, and that entry's integer "type" selects the target screen and the extras built
 * from the entry's fields. Some types also record a tracking event before navigating. Type 8
 * switches a tab in the main activity instead of building an intent. Any intent that was built is
 * started through the owning fragment.
 */
package com.calberio.portal.community;

import android.content.Intent;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;
import com.calberio.portal.X5WebViewActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.model.ApiClient;
import com.utils.widget.banner.listener.OnBannerClickListener;

import org.json.JSONObject;

class BannerClickListener implements OnBannerClickListener {
    final CommunityFragment owner;

    BannerClickListener(CommunityFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onBannerClick(int position) {
        ((BaseActivity) owner.hostActivity).trackEvent("", "", "click_banner", "");
        ((BaseActivity) owner.hostActivity).trackEvent("", "", "show_banner", "");
        Intent intent = null;
        int type;
        JSONObject datas;
        // A missing or empty banner list does nothing. A position with no JSON object behind it
        // also returns early, so stale positions are ignored.
        if (owner.banners != null && owner.banners.length() > 0) {
            datas = owner.banners.optJSONObject(position);
            if (datas == null) {
                return;
            }

            // A missing "type" reads as 0. Type 0, and any type without a case below, leaves
            // intent null, so the tap only records the two general events.
            type = datas.optInt("type");

            switch (type) {
                case 1:
                    ((BaseActivity) owner.hostActivity).trackEvent("banner", datas.optString("id"), "click_article", datas.optString("data_id"));
                    intent = DailyArticleDetailActivity.newIntent(owner.hostActivity, datas, datas.optString("data_id"));
                    break;
                case 2:
                    intent = DailyTopicDetailActivity.newIntentWithId(owner.hostActivity, datas.toString(), datas.optString("data_id"));
                    break;
                case 3:
                    intent = X5WebViewActivity.newIntent(owner.hostActivity, datas.optString("title"), datas.optString("url"), null);
                    break;
                case 4:
                    ((BaseActivity) owner.hostActivity).trackEvent("banner", datas.optString("id"), "click_activity", datas.optString("data_id"));
                    intent = ActivityClassDetailActivity.createIntent(owner.hostActivity, datas.optString("data_id"), null, 1);
                    break;
                case 5:
                    ((BaseActivity) owner.hostActivity).trackEvent("banner", datas.optString("id"), "click_curriculum", datas.optString("data_id"));
                    intent = ActivityClassDetailActivity.createIntent(owner.hostActivity, datas.optString("data_id"), null, 2);
                    break;
                // Types 6 and 7 read their ids from a nested "data" object rather than from
                // "data_id". For goods, the "price" extra is taken from the field "prices".
                case 6:
                    ((BaseActivity) owner.hostActivity).trackEvent("banner", datas.optString("id"), "click_goods", datas.optJSONObject("data").optString("id"));
                    intent = new Intent(owner.hostActivity, EShopGoodsDetailActivity.class);
                    intent.putExtra("id", datas.optJSONObject("data").optString("id"));
                    intent.putExtra("name", datas.optJSONObject("data").optString("name"));
                    intent.putExtra("price", datas.optJSONObject("data").optString("prices"));
                    break;
                case 7:      //跳转商家首页
                    intent = new Intent(owner.hostActivity, CommunityMerchantsActivity.class);
                    intent.putExtra("id", datas.optJSONObject("data").optString("id"));
                    break;
                // Type 8 starts nothing. When the host is the main activity it selects tab 1
                // there; any other host ignores the tap.
                case 8:
                    if (owner.hostActivity instanceof MainActivity) {
                        ((MainActivity) owner.hostActivity).selectTab2(1);
                    }
                    break;
                // Types 10 and 12 open the same coupon screen and differ only in the URL. Type 10
                // passes "url" unchanged. Type 12 appends the current API token as a query string,
                // so "u" with token "t" becomes "u?token=t".
                case 10:
                case 12:
                    intent = new Intent(owner.hostActivity, PaymentCouponMastercardActivity.class);
                    if (type == 10) {
                        intent.putExtra("url", datas.optString("url"));
                        break;
                    } else {
                        intent.putExtra("url", datas.optString("url") + "?token=" + ApiClient.getInstance(owner.hostActivity).getToken());
                    }
                    break;

                // Type 11 opens the sponsor detail screen with the banner's "data_id" as the
                // sponsor id.
                case 11:
                    intent = new Intent(owner.hostActivity, SponsorDetailActivity.class);
                    intent.putExtra("source'", "banner");
                    intent.putExtra("id", datas.optString("data_id"));
                    break;

            }
            // The null check covers types 8 and unknown types, which leave no intent to start.
            if (intent != null) {
                owner.startActivity(intent);
            }

        }
    }

}
