/*
 * Turns a tap on a banner into navigation. The banner JSON is fetched from the adapter by
 * position, its "type" picks the destination screen, and the resulting intent is started from the
 * owning fragment. Types 1, 4, 5 and 6 also record a "banner" analytics event through the host
 * activity, which is cast to BaseActivity. Types 2 and 3 open their screen without tracking, and
 * any other type builds no intent, so the tap does nothing.
 */
package com.calberio.portal.community.merchants;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.X5WebViewActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

class BannerItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityMerchantsFragment owner;
    final BaseAdapter adapter;

    BannerItemClickListener(CommunityMerchantsFragment owner, BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's getItem decides which banner a position maps to, which matters for a
        // looping adapter; a null item ends the click here.
        JSONObject bannerItem = (JSONObject) adapter.getItem(position);
        if (null == bannerItem) {
            return;
        }
        // optInt yields 0 when "type" is missing or not a number, and 0 matches no case.
        int jumpType = bannerItem.optInt("type");
        Intent intent = null;
        switch (jumpType) {
            case 1:
                ((BaseActivity) owner.hostActivity).trackEvent("banner",
                        bannerItem.optString("id"), "click_article", bannerItem.optString("data_id"));
                intent = DailyArticleDetailActivity.newIntent(owner.hostActivity, bannerItem, bannerItem.optString("data_id"));
                break;
            case 2:
                intent = DailyTopicDetailActivity.newIntentWithId(owner.hostActivity, bannerItem.toString(), bannerItem.optString("data_id"));
                break;
            case 3:
                // Type 3 opens the banner's "url" in the web view screen, titled with its "title".
                intent = X5WebViewActivity.newIntent(owner.hostActivity, bannerItem.optString("title"),
                        bannerItem.optString("url"), null);
                break;
            case 4:
                ((BaseActivity) owner.hostActivity).trackEvent("banner",
                        bannerItem.optString("id"), "click_activity", bannerItem.optString("data_id"));
                intent = ActivityClassDetailActivity.createIntent(owner.hostActivity, bannerItem.optString("data_id"), null, 1);
                break;
            case 5:
                ((BaseActivity) owner.hostActivity).trackEvent("banner",
                        bannerItem.optString("id"), "click_curriculum", bannerItem.optString("data_id"));
                // Types 4 and 5 open the same detail screen for data_id and differ only in the
                // last argument (1 or 2) and the event name.
                intent = ActivityClassDetailActivity.createIntent(owner.hostActivity, bannerItem.optString("data_id"), null, 2);
                break;
            case 6:
                ((BaseActivity) owner.hostActivity).trackEvent("banner",
                        bannerItem.optString("id"), "click_goods",
                        bannerItem.optJSONObject("data").optString("id"));

                // Goods banners carry their fields in a nested "data" object rather than in
                // data_id. Its "prices" value travels as the "price" extra, the same extras that
                // GoodsClickListener sends.
                intent = new Intent(owner.hostActivity, EShopGoodsDetailActivity.class);
                intent.putExtra("id", bannerItem.optJSONObject("data").optString("id"));
                intent.putExtra("name", bannerItem.optJSONObject("data").optString("name"));
                intent.putExtra("price", bannerItem.optJSONObject("data").optString("prices"));
                break;
        }

        if (null != intent) {
            owner.startActivity(intent);
        }
    }
}
