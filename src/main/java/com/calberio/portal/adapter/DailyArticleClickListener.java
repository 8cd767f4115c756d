/*
 * Passes a click to the DailyArticleAdapter's openArticle with the captured position and the JSON
 * row now at that index in its data.
 */
package com.calberio.portal.adapter;

import android.view.View;

class DailyArticleClickListener implements View.OnClickListener {
    DailyArticleClickListener(DailyArticleAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }
    final DailyArticleAdapter adapter;
    final int position;
    @Override
    public void onClick(View view) {
        adapter.openArticle(position,adapter.data.optJSONObject(position));
    }
}
