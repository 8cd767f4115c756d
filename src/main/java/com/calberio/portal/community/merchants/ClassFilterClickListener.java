package com.calberio.portal.community.merchants;

import android.view.View;

import org.json.JSONArray;

/**
 * Applies the tags of the array captured when this listener was built, not any array set
 * later.
 */
class ClassFilterClickListener implements View.OnClickListener {
    final GoodsListActivity activity;
    final JSONArray classes;

    ClassFilterClickListener(GoodsListActivity goodsListActivity, JSONArray classes) {
        this.activity = goodsListActivity;
        this.classes = classes;
    }

    @Override
    public void onClick(View view) {
        this.activity.applyCheckedTags(this.classes);
    }
}
