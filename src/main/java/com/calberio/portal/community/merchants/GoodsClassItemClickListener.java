/*
 * Handles taps on the goods-type list of GoodsClassActivity by keeping exactly one entry of its
 * "types" array checked. A tap on an unchecked row rewrites every entry's "isCheck" flag and then
 * asks the activity to refresh its adapters.
 */
package com.calberio.portal.community.merchants;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

class GoodsClassItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsClassActivity activity;

    GoodsClassItemClickListener(GoodsClassActivity outer) {
        activity = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already checked returns early, so the data is not rewritten and
        // no adapter refresh happens.
        boolean isCheck = activity.goodsTypeData.optJSONArray("types").optJSONObject(position).optBoolean("isCheck");
        if (isCheck) {
            return;
        }
        // Every entry is rewritten, not just the old and new ones. For example, with three types
        // and a tap on index 1, the flags become false, true, false.
        for (int i = 0; i < activity.goodsTypeData.optJSONArray("types").length(); i++) {
            if (i == position) {
                try {
                    activity.goodsTypeData.optJSONArray("types").optJSONObject(i).put("isCheck", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    activity.goodsTypeData.optJSONArray("types").optJSONObject(i).put("isCheck", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Called once after all flags are set, so the lists redraw from a consistent selection.
        activity.updateAdapters();
    }
}
