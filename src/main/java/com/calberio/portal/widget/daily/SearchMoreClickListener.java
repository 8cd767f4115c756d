/*
 * Handles the top "more" button of an article category cell. Only rows whose CATE_TITLE_TAG_ID is
 * 9 react, and they switch the host search screen to tab 1. This needs the cell's context to be a
 * CommunitySearchActivity.
 */
package com.calberio.portal.widget.daily;

import android.view.View;

import com.calberio.portal.community.CommunitySearchActivity;

import org.json.JSONObject;

class SearchMoreClickListener implements View.OnClickListener {

    final  DailyArticleCateView cell;
    final JSONObject data;

    SearchMoreClickListener(DailyArticleCateView cell, JSONObject data) {
        this.cell = cell;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // optInt reads a missing id as 0, so such a row ignores the click.
        if (data.optInt(DailyArticleCateView.titleTagIdKey) == 9) {
            ((CommunitySearchActivity) this.cell.context).selectTab(1);

        }
    }
}
