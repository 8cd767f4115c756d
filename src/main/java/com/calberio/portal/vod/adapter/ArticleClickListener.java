/*
 * Opens the daily article detail screen when an article row is tapped, passing the row's JSON
 * object and its "id" field through the holder's context to the detail activity's intent factory.
 */
package com.calberio.portal.vod.adapter;

import android.view.View;

import com.calberio.portal.daily.DailyArticleDetailActivity;

import org.json.JSONObject;

class ArticleClickListener implements View.OnClickListener {
    final VodVideoArticleAdapter.ArticleItemHolder holder;
    final JSONObject item;

    ArticleClickListener(VodVideoArticleAdapter.ArticleItemHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.getContext().startActivity(DailyArticleDetailActivity.newIntent(holder.getContext(), item, item.optString("id")));
    }
}
