/*
 * Handles a tap on one of GoodsListActivity's sponsor class tags: updates the isCheck flags in
 * sponsorClass, re-renders the tags and reloads the goods.
 */
package com.calberio.portal.community.merchants;

import android.view.View;

import org.json.JSONException;

class ListItemCheckListener implements View.OnClickListener {
    final GoodsListActivity activity;
    final int index;

    ListItemCheckListener(GoodsListActivity goodsListActivity, int index) {
        this.activity = goodsListActivity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        try {
            // Single selection: the tapped index toggles and every other item is unchecked, so
            // with tag 1 checked, tapping 3 leaves only 3 checked, and tapping 3 again leaves
            // none.
            for (int i = 0; i < this.activity.sponsorClass.length(); ++i) {
                if (this.index == i) {
                    if (this.activity.sponsorClass.optJSONObject(i).optBoolean("isCheck")) {
                        this.activity.sponsorClass.optJSONObject(i).put("isCheck", false);
                        continue;
                    }
                    this.activity.sponsorClass.optJSONObject(i).put("isCheck", true);
                    continue;
                }
                this.activity.sponsorClass.optJSONObject(i).put("isCheck", false);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a failed put, so the tags and goods follow whatever flags were actually
        // set.
        this.activity.renderSponsorClassTags();
        this.activity.reloadGoods();
    }
}
