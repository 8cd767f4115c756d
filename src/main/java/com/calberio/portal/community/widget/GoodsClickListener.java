/*
 * Handles a tap on a recommended goods card. On the sponsor tab it first records a tracking event,
 * then opens EShopGoodsDetailActivity for the goods captured when the card was bound.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;

import org.json.JSONObject;

class GoodsClickListener implements View.OnClickListener {
    final RecommendGoodsAdapter adapter;
    final int position;
    final JSONObject goods;

    GoodsClickListener(RecommendGoodsAdapter adapter, int position, JSONObject goods) {
        this.adapter = adapter;
        this.position = position;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs only when the default tab key is "community_sponsor". The cell's label and
        // the item ID at this position are the event values.
        if (CalberioApp.defaultTabKey.equals("community_sponsor")) {
            // The cell's context must be a BaseActivity, otherwise this cast throws.
            BaseActivity activity = (BaseActivity) this.adapter.cell.context;
            activity.trackEvent(CalberioApp.defaultTabKey, this.adapter.cell.label, "sponsor_content_view_id", this.adapter.goods.optJSONObject(this.position).optString("id"));
        }
        Intent intent = new Intent(this.adapter.cell.context, EShopGoodsDetailActivity.class);
        intent.putExtra("id", this.goods.optString("id"));
        intent.putExtra("name", this.goods.optString("name"));
        // The JSON field "prices" is passed under the extra key "price".
        intent.putExtra("price", this.goods.optString("prices"));
        this.adapter.cell.context.startActivity(intent);
    }
}
