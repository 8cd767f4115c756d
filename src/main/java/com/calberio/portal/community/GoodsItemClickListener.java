package com.calberio.portal.community;

import android.content.Intent;

import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.utils.widget.adapter.BaseListAdapter;

import org.json.JSONObject;

class GoodsItemClickListener implements BaseListAdapter.OnItemClickListener {
    final CommunitySearchFragment parent;

    GoodsItemClickListener(CommunitySearchFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(int position) {
        Intent eshopIntent = new Intent(parent.hostActivity, EShopGoodsDetailActivity.class);
        eshopIntent.putExtra("id", ((JSONObject)(parent.goodsAdapter.getData().get(position))).optString("id"));
        eshopIntent.putExtra("name", ((JSONObject)(parent.goodsAdapter.getData().get(position))).optString("name"));
        eshopIntent.putExtra("price", ((JSONObject)(parent.goodsAdapter.getData().get(position))).optString("prices"));
        parent.hostActivity.startActivity(eshopIntent);
    }
}
