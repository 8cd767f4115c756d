/*
 * Turns a tap on a CommunityHomeFragment banner into navigation. It reads the banner JSON at the
 * tapped index from host.banners and picks a destination from the banner's numeric "type". It
 * records analytics for articles, activities, courses and goods, then starts the chosen activity
 * through the fragment. Type 8 switches the main screen's tab instead of opening a page.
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

class BannerItemClickListener implements OnBannerClickListener {

    final CommunityHomeFragment host;

    BannerItemClickListener(CommunityHomeFragment f) {
        this.host = f;
    }

    @Override
    public void onBannerClick(int index) {
        // The intent stays null for type 8 and for any type without a case, such as 9, so nothing
        // is started. The two generic click and show events below are recorded on every tap,
        // before the banner list is even checked.
        Intent intent = null;

        ((BaseActivity) this.host.hostActivity).trackEvent("", "", "click_banner", "");
        ((BaseActivity) this.host.hostActivity).trackEvent("", "", "show_banner", "");

        if (host.banners != null && host.banners.length() > 0) {
            // optJSONObject returns null for an index past the end or for an entry that is not an
            // object, so such taps stop here.
            JSONObject obj = host.banners.optJSONObject(index);
            if (null == obj) {
                return;
            }

            String data_id = obj.optString("data_id");
            // optInt yields 0 when "type" is missing or not numeric, and 0 matches no case.
            switch (obj.optInt("type")) {
                case 1:
                    ((BaseActivity) this.host.hostActivity).trackEvent("banner", obj.optString("id"), "click_article", obj.optString("data_id"));
                    intent = DailyArticleDetailActivity.newIntent(this.host.hostActivity, obj, data_id);
                    break;
                case 2:
                    intent = DailyTopicDetailActivity.newIntentWithId(this.host.hostActivity, obj.toString(), obj.optString("data_id"));
                    break;
                case 3:
                    intent = X5WebViewActivity.newIntent(this.host.hostActivity, obj.optString("title"), obj.optString("url"), null);
                    break;
                case 4:
                    ((BaseActivity) this.host.hostActivity).trackEvent("banner", obj.optString("id"), "click_activity", obj.optString("data_id"));
                    // Activities and courses open the same detail screen; the last argument is 1
                    // for an activity and 2 for a course, as case 5 shows.
                    intent = ActivityClassDetailActivity.createIntent(this.host.hostActivity, obj.optString("data_id"), null, 1);
                    break;
                case 5:
                    ((BaseActivity) this.host.hostActivity).trackEvent("banner", obj.optString("id"), "click_curriculum", obj.optString("data_id"));
                    intent = ActivityClassDetailActivity.createIntent(this.host.hostActivity, obj.optString("data_id"), null, 2);
                    break;
                case 6:
                    ((BaseActivity) this.host.hostActivity).trackEvent("banner", obj.optString("id"), "click_goods", obj.optJSONObject("data").optString("id"));
                    // Goods banners keep their id, name and prices in a nested "data" object
                    // rather than in data_id, and "prices" is passed on as the "price" extra.
                    intent = new Intent(this.host.hostActivity, EShopGoodsDetailActivity.class);
                    intent.putExtra("id", obj.optJSONObject("data").optString("id"));
                    intent.putExtra("name", obj.optJSONObject("data").optString("name"));
                    intent.putExtra("price", obj.optJSONObject("data").optString("prices"));
                    break;
                case 7:
                    intent = new Intent(this.host.hostActivity, CommunityMerchantsActivity.class);
                    intent.putExtra("id", obj.optJSONObject("data").optString("id"));
                    break;
                case 8:
                    // switches the main screen's tab instead of opening a page
                    if (this.host.hostActivity instanceof MainActivity) {
                        ((MainActivity) this.host.hostActivity).selectTab2(1);
                    }
                    break;
                case 10:
                    intent = new Intent(this.host.hostActivity, PaymentCouponMastercardActivity.class);
                    intent.putExtra("url", obj.optString("url"));
                    break;


                case 11:
                    intent = new Intent(this.host.hostActivity, SponsorDetailActivity.class);
                    intent.putExtra("source'", "banner");
                    intent.putExtra("id", obj.optString("data_id"));
                    break;
                case 12:
                    intent = new Intent(this.host.hostActivity, PaymentCouponMastercardActivity.class);
                    // Unlike case 10, this appends the current ApiClient token to the url as a
                    // token query parameter.
                    intent.putExtra("url", obj.optString("url") + "?token=" + ApiClient.getInstance(this.host.hostActivity).getToken());
                    break;

            }

            if (intent != null) {
                // The activity is started from the fragment, not from its host activity.
                this.host.startActivity(intent);
            }
        }
    }

}
