/*
 * Adapts a JSON tag array to a FlowLayout for ActivityCollectActivity. getItem turns each tag's
 * checked value into colours. onItemClick flips that value in place and repopulates the layout,
 * and the redraw shows the new state.
 */
package com.calberio.portal.community;

import android.graphics.Color;

import com.utils.widget.FlowLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FlowTagAdapter implements FlowLayout.Adapter {
    final ActivityCollectActivity activity;
    final JSONArray tags;
    final FlowLayout flowLayout;

    FlowTagAdapter(ActivityCollectActivity activityCollectActivity, JSONArray tagArray, FlowLayout flowLayout) {
        this.activity = activityCollectActivity;
        this.tags = tagArray;
        this.flowLayout = flowLayout;
    }

    @Override
    public void onItemClick(int position) {
        JSONObject tag = this.tags.optJSONObject(position);
        String checked = "1";
        // A tag counts as checked only when its value is "1", compared without case. A "1" becomes
        // "2", and any other value, including a missing one, becomes "1".
        if (tag.optString("checked").equalsIgnoreCase(checked)) {
            checked = "2";
        }
        try {
            tag.put("checked", checked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole layout is rebuilt, so the tag's colours update from its new checked value.
        this.flowLayout.populate();
    }

    @Override
    public FlowLayout.Item getItem(int position) {
        JSONObject tag = this.tags.optJSONObject(position);
        FlowLayout.Item item = new FlowLayout.Item();
        int grayText = Color.parseColor("#969696");
        int grayBackground = Color.parseColor("#E8E9E8");
        int greenBackground = Color.parseColor("#8EC03C");
        // A checked tag gets white text on green. Every other tag gets gray text on a light gray
        // background.
        boolean isChecked = tag.optString("checked").equalsIgnoreCase("1");
        int color = Color.WHITE;
        item.textColor = isChecked ? color : grayText;
        if (!isChecked) {
            greenBackground = grayBackground;
        }
        item.backgroundColor = greenBackground;
        if (tag != null) {
            item.text = tag.optString("name");
        } else {
            item.text = tag.optString("name");
        }
        return item;
    }

    @Override
    public int getCount() {
        JSONArray tagArray = this.tags;
        // A null tag array gives zero items.
        return tagArray == null ? 0 : tagArray.length();
    }
}
