/*
 * Click handler that rebuilds one group of tags on the search screen. The group index, row, data
 * array, tag list and layout are captured at construction. Each click passes them unchanged to the
 * activity's buildCollapsedTags.
 */
package com.calberio.portal.daily;

import android.view.View;

import com.utils.widget.ZFlowLayout;

import java.util.List;

import org.json.JSONArray;

class TagRowClickListener implements View.OnClickListener {
    final DailySearchActivity activity;
    final int row;
    /**
     * A raw List, so its element type is not checked here.
     */
    final List tags;
    final ZFlowLayout tagLayout;
    final int groupIndex;
    final JSONArray data;

    TagRowClickListener(DailySearchActivity activity, int groupIndex, int row, JSONArray data, List tags, ZFlowLayout tagLayout) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.row = row;
        this.data = data;
        this.tags = tags;
        this.tagLayout = tagLayout;
    }

    @Override
    public void onClick(View v) {
        this.activity.buildCollapsedTags(this.groupIndex, this.row, this.data, this.tags, this.tagLayout);
    }
}
