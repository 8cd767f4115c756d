/*
 * Feeds a FlowLayout of selectable tags from a JSONArray whose objects carry name and checked
 * fields. Clicking a tag flips its checked flag in that same array and calls populate so the
 * layout redraws. getItem colours each tag from the flag.
 */
package com.calberio.portal.daily;

import android.graphics.Color;

import com.utils.widget.FlowLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectTagFlowAdapter implements FlowLayout.Adapter {
    final DailyCollectActivity activity;
    final JSONArray tagArray;
    final FlowLayout tagLayout;

    CollectTagFlowAdapter(DailyCollectActivity activity, JSONArray tagArray, FlowLayout tagLayout) {
        this.activity = activity;
        this.tagArray = tagArray;
        this.tagLayout = tagLayout;
    }

    @Override
    public void onItemClick(int pos) {
        // Edits the object in place, so anything else holding tagArray, such as the activity, sees
        // the new state.
        JSONObject checkedObj = tagArray.optJSONObject(pos);
        // checked flips between "1" and "2". Any other value, including a missing one, becomes
        // "1", so the first tap on an unmarked tag selects it.
        String checkState = checkedObj.optString("checked").equalsIgnoreCase("1") ? "2" : "1";
        try {
            checkedObj.put("checked", checkState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tagLayout.populate();
    }

    @Override
    public FlowLayout.Item getItem(int id) {
        JSONObject obj = tagArray.optJSONObject(id);
        FlowLayout.Item item = new FlowLayout.Item();
        int unCheckFront = Color.parseColor("#969696");
        int unCheckBackground = Color.parseColor("#E8E9E8");
        int checkFront = Color.WHITE;
        int checkBackground = Color.parseColor("#8EC03C");
        // Only "1", in any letter case, counts as checked and picks the white-on-coloured pair.
        // Every other value gets the grey pair.
        boolean dailychecked = obj.optString("checked").equalsIgnoreCase("1");
        item.textColor = dailychecked ? checkFront : unCheckFront;
        item.backgroundColor = dailychecked ? checkBackground : unCheckBackground;
        if (obj != null) {
            item.text = obj.optString("name");
        } else {
            item.text = obj.optString("name");
        }
        return item;
    }

    @Override
    public int getCount() {
        // A null array gives no tags.
        return tagArray == null ? 0 : tagArray.length();
    }
}
