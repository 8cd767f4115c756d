/*
 * Routes a tap on an e-shop banner to a destination chosen by the numeric code in that banner's
 * JSON. onBannerClick reads the entry at the tapped position from the host activity's banners
 * array. It then either builds an Intent for a detail, web, coupon or merchant screen, or finishes
 * the host and steers the running MainActivity to a tab. The Intent is started only after the
 * switch, so the tab-switching cases, which leave it null, start nothing.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.content.Intent;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;
import com.calberio.portal.X5WebViewActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.utils.widget.banner.listener.OnBannerClickListener;

import org.json.JSONObject;

class EShopBannerClickListener implements OnBannerClickListener {
    final EShopIndexActivity activity;

    EShopBannerClickListener(EShopIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerClick(int position) {
        int i = position;
        ((BaseActivity) this.activity.context).trackEvent("", "", "click_banner", "");
        ((BaseActivity) this.activity.context).trackEvent("", "", "show_banner", "");
        // Nothing happens while banners is null or empty.
        if (this.activity.banners != null) {
            if (this.activity.banners.length() > 0) {
                JSONObject json = this.activity.banners.optJSONObject(i);
                // optJSONObject also returns null for a position outside the array, so an
                // out-of-range tap ends here too.
                if (json == null) {
                    return;
                }
                Intent intent = null;
                // Looked up once before the switch because the tab cases need the MainActivity
                // instance; a null result simply fails the instanceof checks below.
                Activity topActivity = CalberioApp.getInstance().findActivityByName(MainActivity.class.getName());
                // A missing or non-numeric code gives optInt's default of 0, which matches no
                // case, so nothing is opened.
                switch (json.optInt("code")) {
                    case 401:
                        ((BaseActivity) this.activity.activity).trackEvent("", "", "click_article", json.optString("data_id"));
                        // The article screen receives the whole banner JSON as well as its
                        // data_id.
                        intent = DailyArticleDetailActivity.newIntent(this.activity.activity, json, json.optString("data_id"));
                        break;
                    case 402:
                        // The topic screen receives the banner JSON serialized to text, plus
                        // data_id.
                        intent = DailyTopicDetailActivity.newIntentWithId(this.activity.activity, json.toString(), json.optString("data_id"));
                        break;
                    case 403:
                        // Opens jump_url in the in-app web view, titled with the banner's name.
                        intent = X5WebViewActivity.newIntent(this.activity.activity, json.optString("name"), json.optString("jump_url"), null);
                        break;
                    case 404:
                        ((BaseActivity) this.activity.activity).trackEvent("", "", "click_activity", json.optString("data_id"));
                        // Cases 404 and 405 open the same detail screen and differ only in the
                        // final argument, 1 versus 2.
                        intent = ActivityClassDetailActivity.createIntent(this.activity.activity, json.optString("data_id"), null, 1);
                        break;
                    case 405:
                        ((BaseActivity) this.activity.activity).trackEvent("", "", "click_curriculum", json.optString("data_id"));
                        intent = ActivityClassDetailActivity.createIntent(this.activity.activity, json.optString("data_id"), null, 2);
                        break;
                    case 406:
                        ((BaseActivity) this.activity.activity).trackEvent("", "", "click_goods", json.optString("data_id"));
                        intent = new Intent(this.activity.activity, EShopGoodsDetailActivity.class);
                        // The goods detail screen is keyed by the banner's data_id under the "id"
                        // extra.
                        intent.putExtra("id", json.optString("data_id"));
                        break;
                    case 407:
                        intent = new Intent(this.activity.activity, CommunityMerchantsActivity.class);
                        // The merchant screen is keyed by data_id under the same "id" extra.
                        intent.putExtra("id", json.optString("data_id"));
                        break;
                    case 408:
                        // The e-shop screen is finished first so the user lands back on
                        // MainActivity; if MainActivity is not found, the host still closes and
                        // nothing else happens.
                        this.activity.finish();
                        if (topActivity instanceof MainActivity) {
                            MainActivity main = (MainActivity) topActivity;
                            // Cases 408, 410, 412 and 413 repeat this finish-then-select pattern
                            // with different tab and child numbers; 411 only calls
                            // checkCurrentFragment without setting a tab.
                            main.setPendingTab(1);
                            main.checkCurrentFragment();
                            break;
                        }
                        break;
                    case 409:
                        intent = new Intent(this.activity.activity, PaymentCouponMastercardActivity.class);
                        // The coupon screen receives the banner's jump_url under the "url" extra.
                        intent.putExtra("url", json.optString("jump_url"));
                        break;
                    case 410:
                        this.activity.finish();
                        if (topActivity instanceof MainActivity) {
                            MainActivity main = (MainActivity) topActivity;
                            main.setPendingTab(1);
                            main.setSelectedChild(2);
                            main.checkCurrentFragment();
                            break;
                        }
                        break;
                    case 411:
                        this.activity.finish();
                        if (topActivity instanceof MainActivity) {
                            ((MainActivity) topActivity).checkCurrentFragment();
                            break;
                        }
                        break;
                    case 412:
                        this.activity.finish();
                        if (topActivity instanceof MainActivity) {
                            MainActivity main = (MainActivity) topActivity;
                            main.setPendingTab(3);
                            main.checkCurrentFragment();
                            break;
                        }
                        break;
                    case 413:
                        this.activity.finish();
                        if (topActivity instanceof MainActivity) {
                            MainActivity main = (MainActivity) topActivity;
                            main.setPendingTab(1);
                            main.setSelectedChild(3);
                            main.checkCurrentFragment();
                            break;
                        }
                        break;
                }
                // Only the navigation cases reach this with an Intent; the tab cases and unknown
                // codes leave it null.
                if (intent != null) {
                    this.activity.startActivity(intent);
                }
            }
        }
    }
}
