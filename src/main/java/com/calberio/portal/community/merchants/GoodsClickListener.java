/*
 * Opens the goods detail screen for a tapped item in MerchantGoodsFragment's goods grid, passing
 * the id, name and price read from the adapter's JSON at that position.
 */
package com.calberio.portal.community.merchants;

import android.content.Intent;

import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.utils.widget.recycler.listener.OnItemClickListener;

import org.json.JSONObject;

class GoodsClickListener implements OnItemClickListener {
    final MerchantGoodsFragment fragment;

    GoodsClickListener(MerchantGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        //商品详情页
        Intent intent = new Intent(fragment.hostActivity, EShopGoodsDetailActivity.class);
        // position indexes the adapter's full data list. The "prices" field travels as the "price"
        // extra, matching the goods banner in BannerItemClickListener.
        intent.putExtra("id", ((JSONObject) fragment.goodsAdapter.getAllData().get(position)).optString("id"));
        intent.putExtra("name", ((JSONObject) fragment.goodsAdapter.getAllData().get(position)).optString("name"));
        intent.putExtra("price", ((JSONObject) fragment.goodsAdapter.getAllData().get(position)).optString("prices"));
        fragment.startActivity(intent);
    }
}
