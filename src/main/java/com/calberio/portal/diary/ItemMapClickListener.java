/*
 * Click handler that opens the map screen for an item, passing its "mtitle" as the title and
 * position_lat and position_lon from "cell_data" as coordinates.
 */
package com.calberio.portal.diary;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.GDMapActivity;
import com.calberio.portal.bean.DiaryRule;

import org.json.JSONObject;

class ItemMapClickListener implements View.OnClickListener {
    final DiaryDetailActivity activity;
    final DiaryRule.ItemInfo info;

    ItemMapClickListener(DiaryDetailActivity diaryDetailActivity, DiaryRule.ItemInfo itemInfo) {
        this.activity = diaryDetailActivity;
        this.info = itemInfo;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(activity, GDMapActivity.class);
            intent.putExtra("title", info.jsObj.optString("mtitle"));
            JSONObject cell = info.jsObj.optJSONObject("cell_data");
            // If cell_data is absent the resulting NullPointerException is caught and nothing
            // opens; a missing coordinate arrives as NaN.
            intent.putExtra("lat", cell.optDouble("position_lat"));
            intent.putExtra("lng", cell.optDouble("position_lon"));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
