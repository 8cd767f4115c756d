/*
 * Handles a tap on an article cell built by GrowthArticleView. It sets CalberioApp.defaultTabKey
 * to "growth_path_detail" and starts the article detail screen with the full JSON item and its
 * "id", using the cell's Context.
 */
package com.calberio.portal.community.growth.cell;

import android.view.View;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.daily.DailyArticleDetailActivity;

import org.json.JSONObject;

class ArticleClickListener implements View.OnClickListener {
    final JSONObject item;
    final GrowthArticleView cell;

    ArticleClickListener(GrowthArticleView growthArticleView, JSONObject jsonData) {
        this.cell = growthArticleView;
        this.item = jsonData;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CalberioApp.defaultTabKey = "growth_path_detail";
        this.cell.context.startActivity(DailyArticleDetailActivity.newIntent(this.cell.context, this.item, this.item.optString("id")));
    }
}
