/*
 * Opens the screen that a tapped banner points to. Each banner is a JSON object from the array
 * given at construction. Its integer "code" picks the target, while "data_id", "name" and
 * "jump_url" supply the arguments. Some codes first log a tracking event through the host
 * BaseActivity. Most codes build an Intent that the fragment starts. The tab codes instead drive
 * the host MainActivity directly and start nothing.
 */
package com.calberio.portal;

import android.content.Intent;

import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.utils.widget.banner.listener.OnBannerClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerClickListener implements OnBannerClickListener {

    final FunctionFragment fragment;
    final JSONArray banners;

    BannerClickListener(FunctionFragment functionFragment, JSONArray banners) {
        this.fragment = functionFragment;
        this.banners = banners;
    }

    @Override
    public void onBannerClick(int position) {
        // A null or empty array means there are no banners, so the click is ignored.
        if (this.banners != null && this.banners.length() > 0) {
            Intent intent;
            // optJSONObject returns null for a position outside the array or for a non-object
            // entry, and the next check skips that case.
            JSONObject banner = this.banners.optJSONObject(position);
            if (banner != null) {
                intent = null;
                // optInt yields 0 when "code" is missing, which matches no case, so intent stays
                // null and nothing opens. The same holds for any code outside 401 to 413.
                switch (banner.optInt("code")) {
                    case 401:
                        ((BaseActivity) this.fragment.hostActivity).trackEvent("", "", "click_article", banner.optString("data_id"));
                        // Articles and topics are opened with the whole banner: 401 passes the
                        // JSONObject itself and 402 passes its string form.
                        intent = DailyArticleDetailActivity.newIntent(this.fragment.hostActivity, banner, banner.optString("data_id"));
                        break;
                    case 402:
                        intent = DailyTopicDetailActivity.newIntentWithId(this.fragment.hostActivity, banner.toString(), banner.optString("data_id"));
                        break;
                    case 403:
                        // Code 403 opens "jump_url" in the in-app web view, titled with the
                        // banner's "name".
                        intent = X5WebViewActivity.newIntent(this.fragment.hostActivity, banner.optString("name"), banner.optString("jump_url"), null);
                        break;
                    case 404:
                        ((BaseActivity) this.fragment.hostActivity).trackEvent("", "", "click_activity", banner.optString("data_id"));
                        // Codes 404 and 405 open the same detail screen; the last argument, 1 for
                        // 404 and 2 for 405, tells the screen which kind of item it shows.
                        intent = ActivityClassDetailActivity.createIntent(this.fragment.hostActivity, banner.optString("data_id"), null, 1);
                        break;
                    case 405:
                        ((BaseActivity) this.fragment.hostActivity).trackEvent("", "", "click_curriculum", banner.optString("data_id"));
                        intent = ActivityClassDetailActivity.createIntent(this.fragment.hostActivity, banner.optString("data_id"), null, 2);
                        break;
                    case 406:
                        ((BaseActivity) this.fragment.hostActivity).trackEvent("", "", "click_goods", banner.optString("data_id"));
                        // Goods (406) and merchants (407) both pass "data_id" under the "id"
                        // extra.
                        intent = new Intent(this.fragment.hostActivity, EShopGoodsDetailActivity.class);
                        intent.putExtra("id", banner.optString("data_id"));
                        break;
                    case 407:
                        intent = new Intent(this.fragment.hostActivity, CommunityMerchantsActivity.class);
                        intent.putExtra("id", banner.optString("data_id"));
                        break;
                    // Codes 408 and 410 to 413 only act when the host is a MainActivity. They set
                    // the pending tab, and for 410 and 413 also a child index, then call
                    // checkCurrentFragment to apply them. Code 411 calls it without setting
                    // anything. In any other host these codes do nothing.
                    case 408:
                        if (this.fragment.hostActivity instanceof MainActivity) {
                            ((MainActivity) this.fragment.hostActivity).setPendingTab(1);
                            ((MainActivity) this.fragment.hostActivity).checkCurrentFragment();
                            break;
                        }
                        break;
                    case 409:
                        // Code 409 hands "jump_url" to the coupon screen under the "url" extra.
                        intent = new Intent(this.fragment.hostActivity, PaymentCouponMastercardActivity.class);
                        intent.putExtra("url", banner.optString("jump_url"));
                        break;
                    case 410:
                        if (this.fragment.hostActivity instanceof MainActivity) {
                            ((MainActivity) this.fragment.hostActivity).setPendingTab(1);
                            ((MainActivity) this.fragment.hostActivity).setSelectedChild(2);
                            ((MainActivity) this.fragment.hostActivity).checkCurrentFragment();
                            break;
                        }
                        break;
                    case 411:
                        if (this.fragment.hostActivity instanceof MainActivity) {
                            ((MainActivity) this.fragment.hostActivity).checkCurrentFragment();
                            break;
                        }
                        break;
                    case 412:
                        if (this.fragment.hostActivity instanceof MainActivity) {
                            ((MainActivity) this.fragment.hostActivity).setPendingTab(3);
                            ((MainActivity) this.fragment.hostActivity).checkCurrentFragment();
                            break;
                        }
                        break;
                    case 413:
                        if (this.fragment.hostActivity instanceof MainActivity) {
                            ((MainActivity) this.fragment.hostActivity).setPendingTab(1);
                            ((MainActivity) this.fragment.hostActivity).setSelectedChild(3);
                            ((MainActivity) this.fragment.hostActivity).checkCurrentFragment();
                            break;
                        }
                        break;
                }
                // Only the Intent-building codes reach this call, and the Intent is started from
                // the fragment rather than the activity.
                if (intent != null) {
                    this.fragment.startActivity(intent);
                }
            }
        }
    }
}
