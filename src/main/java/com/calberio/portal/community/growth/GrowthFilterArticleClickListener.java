/*
 * Opens the daily article detail screen for one article in the growth filter's bottom list. It
 * reaches the context and the activity through the view holder's adapter.
 */
package com.calberio.portal.community.growth;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.daily.DailyArticleDetailActivity;

import org.json.JSONObject;

class GrowthFilterArticleClickListener implements View.OnClickListener {

    private final GrowthFilterActivity.BottomTypeAdapter.BottomTypeViewHolder itemHolder;
    private final JSONObject article;

    GrowthFilterArticleClickListener(GrowthFilterActivity.BottomTypeAdapter.BottomTypeViewHolder itemHolder, JSONObject article) {
        this.itemHolder = itemHolder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // defaultTabKey is a static field shared across the app. It is written before the article
        // screen starts.
        CalberioApp.defaultTabKey = "growth_path_detail";
        // The second argument is passed as null, and the article's "id" is passed as a string,
        // which is empty if the key is absent.
        Intent intent = DailyArticleDetailActivity.newIntent(
                itemHolder.adapter.activity.context,
                null,
                article.optString("id")
        );
        itemHolder.adapter.activity.startActivity(intent);
    }
}
