/*
 * Turns a banner tap into navigation. It looks up the tapped entry in DailyArticleFragment2's
 * bannerList, logs tracking events, then picks a destination from the entry's numeric type field.
 * Most types build an Intent that is started through the fragment at the end; type 8 instead
 * switches the MainActivity tab in place. Destinations read their arguments from the entry's
 * data_id, url, title or nested data object.
 */
package com.calberio.portal.daily;

import android.content.Intent;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;
import com.calberio.portal.X5WebViewActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.community.SponsorDetailActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.model.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerClickListener implements com.utils.widget.banner.listener.OnBannerClickListener {
    final DailyArticleFragment2 owner;
    BannerClickListener(DailyArticleFragment2 fragment) {
        owner = fragment;
    }
    @Override
    public void onBannerClick(int position) {
        JSONArray bannerList;
        ((BaseActivity)owner.hostActivity).trackEvent("", "", "click_banner", "");
        ((BaseActivity)owner.hostActivity).trackEvent("", "", "show_banner", "");
        // A missing or empty list means there is nothing to resolve, so no navigation happens; the
        // two tracking calls above still run.
        if((bannerList = owner.bannerList) !=null && owner.bannerList.length() > 0) {
            Intent intent = null;
            JSONObject banner = owner.bannerList.optJSONObject(position);
            // Positions with no JSON object, such as an index past the end, are ignored.
            if(banner == null)
                return;
            // Types not listed here, for example 9, leave intent null, so nothing is started.
            switch (banner.optInt("type")) {
                case 1:
                    ((BaseActivity)owner.hostActivity).trackEvent("banner", banner.optString("id"), "click_article", banner.optString("data_id"));
                    intent = DailyArticleDetailActivity.newIntent(owner.hostActivity, banner, banner.optString("data_id"));
                break;
                case 2:
                    intent = DailyTopicDetailActivity.newIntentWithId(owner.hostActivity, banner.toString(), banner.optString("data_id"));
                    break;
                case 3:
                    // Type 3 opens the entry's url in the in-app web view, titled with the entry's
                    // title.
                    intent =  X5WebViewActivity.newIntent(owner.hostActivity, banner.optString("title"), banner.optString("url"), null);
                    break;
                case 4:
                    ((BaseActivity)owner.hostActivity).trackEvent("banner", banner.optString("id"), "click_activity", banner.optString("data_id"));
                    // Types 4 and 5 open the same detail screen; the last argument, 1 or 2,
                    // selects which kind it shows.
                    intent = ActivityClassDetailActivity.createIntent(owner.hostActivity, banner.optString("data_id"), null, 1);
                    break;
                case 5:
                    ((BaseActivity)owner.hostActivity).trackEvent("banner", banner.optString("id"), "click_curriculum", banner.optString("data_id"));
                    intent = ActivityClassDetailActivity.createIntent(owner.hostActivity, banner.optString("data_id"), null, 2);
                    break;
                case 6:
                    ((BaseActivity)owner.hostActivity).trackEvent("banner", banner.optString("id"), "click_goods", banner.optJSONObject("data").optString("id"));
                    intent = new Intent(owner.hostActivity, EShopGoodsDetailActivity.class);
                    intent.putExtra("id", banner.optJSONObject("data").optString("id"));
                    intent.putExtra("name", banner.optJSONObject("data").optString("name"));
                    intent.putExtra("price", banner.optJSONObject("data").optString("prices"));
                    break;
                case 7:
                    intent = new Intent(owner.hostActivity, CommunityMerchantsActivity.class);
                    intent.putExtra("id", banner.optJSONObject("data").optString("id"));
                    break;
                case 8:
                    // The tab switch applies only when the host is MainActivity; elsewhere the tap
                    // does nothing, and intent stays null either way.
                    if (owner.hostActivity instanceof MainActivity) {
                        MainActivity ma = (MainActivity) owner.hostActivity;
                        ma.selectTab2(1);
                    }
                    break;
                case 10:
                    intent = new Intent(owner.hostActivity, PaymentCouponMastercardActivity.class);
                    intent.putExtra("url", banner.optString("url"));
                break;
                case 11:
                    intent = new Intent(owner.hostActivity, SponsorDetailActivity.class);
                    intent.putExtra("source'", "banner");
                    intent.putExtra("id", banner.optString("data_id"));
                    break;
                case 12:
                    intent = new Intent(owner.hostActivity, PaymentCouponMastercardActivity.class);
                    // Type 12 differs from 10 only by appending the current API token to the url
                    // as a token query parameter.
                    intent.putExtra("url", banner.optString("url") + "?token=" + ApiClient.getInstance(owner.hostActivity).getToken());
                    break;
            }
            // Type 8 and unmatched types reach here with a null intent.
            if(intent !=null)
            owner.startActivity(intent);
        }
    }
}
