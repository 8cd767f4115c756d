/*
 * Opens the page behind a tapped banner on the sponsor detail screen, using the banners array
 * given at construction. The banner's numeric type picks the destination, with per-type analytics
 * for articles, activities, courses and goods. When a destination is chosen, two sponsor events
 * are recorded before the activity starts: one with the sponsor id, and one under
 * CalberioApp.defaultTabKey that links the sponsor to the content id.
 */
package com.calberio.portal.community;

import android.content.Intent;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;
import com.calberio.portal.X5WebViewActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.model.ApiClient;
import com.utils.widget.banner.listener.OnBannerClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

class SponsorBannerClickListener implements OnBannerClickListener {

    final SponsorDetailActivity activity;
    final JSONArray banners;

    SponsorBannerClickListener(SponsorDetailActivity a, JSONArray obj) {
        this.activity = a;
        this.banners = obj;
    }

    @Override
    public void onBannerClick(int index) {
        // The intent stays null for unknown types and for a missing type, which optInt reads as 0.
        // In that case nothing is tracked or started.
        Intent intent = null;

        if (banners != null && banners.length() > 0) {
            // An index past the end of banners, or an entry that is not an object, yields null and
            // ends the click.
            JSONObject bannerObj = banners.optJSONObject(index);
            if (null == bannerObj) {
                return;
            }

            // data_id stays empty for types 3, 10, 11 and 12, so their content-view event carries
            // an empty content id.
            String data_id = "";
            switch (bannerObj.optInt("type")) {
                //文章
                case 1:
                    data_id = bannerObj.optString("data_id");
                    this.activity.trackEvent("banner", bannerObj.optString("id"), "click_article", data_id);
                    intent = DailyArticleDetailActivity.newIntent(this.activity, bannerObj, data_id);
                    break;
                //每日话题
                case 2:
                    data_id = bannerObj.optString("data_id");
                    intent = DailyTopicDetailActivity.newIntentWithId(this.activity, bannerObj.toString(), data_id);
                    break;
                //网页
                case 3:
                    intent = X5WebViewActivity.newIntent(this.activity, bannerObj.optString("title"), bannerObj.optString("url"), null);
                    break;
                //活动
                case 4:
                    data_id = bannerObj.optString("data_id");
                    this.activity.trackEvent("banner", bannerObj.optString("id"), "click_activity", data_id);
                    // The last argument is 1 for an activity and 2 for a course, which open the
                    // same detail screen.
                    intent = ActivityClassDetailActivity.createIntent(this.activity, data_id, null, 1);
                    break;
                //课程
                case 5:
                    data_id = bannerObj.optString("data_id");
                    this.activity.trackEvent("banner", bannerObj.optString("id"), "click_curriculum", data_id);
                    intent = ActivityClassDetailActivity.createIntent(this.activity, data_id, null, 2);
                    break;
                //商品
                case 6:
                    // For goods, the tracked id comes from the nested "data" object, which also
                    // supplies the name and prices passed on.
                    data_id = bannerObj.optJSONObject("data").optString("id");
                    this.activity.trackEvent("banner", bannerObj.optString("id"), "click_goods", data_id);
                    intent = new Intent(this.activity, EShopGoodsDetailActivity.class);
                    intent.putExtra("id", bannerObj.optJSONObject("data").optString("id"));
                    intent.putExtra("name", bannerObj.optJSONObject("data").optString("name"));
                    intent.putExtra("price", bannerObj.optJSONObject("data").optString("prices"));
                    break;
                case 7:
                    // Unlike the community home banner listener, merchants here take the top-level
                    // data_id rather than data.id.
                    data_id = bannerObj.optString("data_id");
                    intent = new Intent(this.activity, CommunityMerchantsActivity.class);
                    intent.putExtra("id", data_id);
                    break;
                case 10:
                    intent = new Intent(this.activity, PaymentCouponMastercardActivity.class);
                    intent.putExtra("url", bannerObj.optString("url"));
                    break;
                case 11:
                    intent = new Intent(this.activity, SponsorDetailActivity.class);
                    intent.putExtra("source'", "banner");
                    intent.putExtra("id", bannerObj.optString("data_id"));
                    break;
                case 12:
                    intent = new Intent(this.activity, PaymentCouponMastercardActivity.class);
                    // The current ApiClient token is appended to the url as a token query
                    // parameter.
                    intent.putExtra("url", bannerObj.optString("url") + "?token=" + ApiClient.getInstance(this.activity).getToken());
                    break;
            }

            if (intent != null) {
                // These events are recorded only when a destination exists, after the per-type
                // events above.
                this.activity.trackEvent("", "", "click_sponsor_banner", this.activity.sponsorId);
                // The category is whatever defaultTabKey was last set to, for example
                // "community_plaza_filter" once SelectInterestActivity has been created.
                this.activity.trackEvent(CalberioApp.defaultTabKey, this.activity.sponsorId, "sponsor_content_view_id", data_id);
                this.activity.startActivity(intent);
            }
        }
    }

}
