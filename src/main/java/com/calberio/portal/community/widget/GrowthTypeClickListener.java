/*
 * Opens GrowthTypeActivity for a tapped growth item, passing its id and both of its names. The
 * cell's context is reached through the adapter.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.growth.GrowthTypeActivity;

import org.json.JSONObject;

class GrowthTypeClickListener implements View.OnClickListener {
    final GrowthItemCell.GrowthAdapter adapter;
    final JSONObject item;

    GrowthTypeClickListener(GrowthItemCell.GrowthAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // Items whose isClickable is anything but 1 ignore the tap; GrowthAdapter shows the tips
        // badge for those items instead.
        if (this.item.optInt("isClickable") == 1) {
            Intent intent = new Intent(this.adapter.cell.context, GrowthTypeActivity.class);
            intent.putExtra("id", this.item.optString("id"));
            intent.putExtra("nameZh", this.item.optString("nameZh"));
            intent.putExtra("nameEn", this.item.optString("nameEn"));
            this.adapter.cell.context.startActivity(intent);
        }
    }
}
