/*
 * Backs one FlowLayout of selectable tags for DailyInterestSelectActivity. It uses the same
 * "checked" toggle and colours as the fragment's tag adapter, but leaves the activity's fields
 * alone. A click flips the flag in the shared JSON object and repopulates the layout, which reads
 * every item again through getItem.
 */
package com.calberio.portal.daily;

import android.graphics.Color;

import com.utils.widget.FlowLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DailyInterestSelectTagAdapter implements FlowLayout.Adapter {
    final DailyInterestSelectActivity activity;
    final JSONArray tags;
    final FlowLayout layout;

    DailyInterestSelectTagAdapter(DailyInterestSelectActivity activity, JSONArray tags, FlowLayout layout) {
        this.activity = activity;
        this.tags = tags;
        this.layout = layout;
    }

    @Override
    public void onItemClick(int position) {
        JSONObject object = tags.optJSONObject(position);

        // A position that holds no object is ignored.
        if (object == null)
            return;

        // Same toggle rule: "1" becomes "2", and any other value becomes "1".
        String checked = object.optString("checked").equalsIgnoreCase("1") ? "2" : "1";
        try {
            object.put("checked", checked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        layout.populate();

    }

    @Override
    public FlowLayout.Item getItem(int position) {
        JSONObject jsonObject = tags.optJSONObject(position);

        FlowLayout.Item item = new FlowLayout.Item();

        int uncheckedTextColor = 0;
        int checkedTextColor = 0;
        int uncheckedBackground = 0;
        int checkedBackground = 0;

        // The colours are parsed inside a try; if parsing failed, the values would stay 0, which
        // Android treats as fully transparent.
        try {
            uncheckedTextColor = Color.parseColor("#969696");
            checkedTextColor = Color.WHITE;
            uncheckedBackground = Color.parseColor("#E8E9E8");
            checkedBackground = Color.parseColor("#8EC03C");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only "1" is drawn as selected; "2" and missing values use the unchecked colours.
        boolean checked = jsonObject.optString("checked").equalsIgnoreCase("1");

        if (checked) {
            item.textColor = checkedTextColor;
            item.backgroundColor = checkedBackground;
        } else {
            item.textColor = uncheckedTextColor;
            item.backgroundColor = uncheckedBackground;
        }

        if (jsonObject != null) {
            item.text = jsonObject.optString("name");
        } else {
            item.text = jsonObject.optString("name");
        }

        return item;
    }

    @Override
    public int getCount() {
        // A null tags array yields an empty layout.
        if (tags == null)
            return 0;
        return tags.length();
    }

}
