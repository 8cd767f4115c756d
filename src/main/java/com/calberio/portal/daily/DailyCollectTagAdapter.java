/*
 * Feeds one interest group's tags to a FlowLayout inside DailyCollectFragment and toggles a tag's
 * selection when it is clicked. The "checked" value is written into the shared JSON object. The
 * layout is then repopulated so getItem redraws every tag with its current colours. A flag is also
 * set on the host activity when it is one of two known activity types.
 */
package com.calberio.portal.daily;

import android.graphics.Color;

import com.calberio.portal.community.ActivityCollectActivity;
import com.utils.widget.FlowLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DailyCollectTagAdapter implements FlowLayout.Adapter {
    final DailyCollectFragment fragment;
    final JSONArray tags;
    final FlowLayout layout;

    DailyCollectTagAdapter(DailyCollectFragment fragment, JSONArray tags, FlowLayout layout) {
        this.fragment = fragment;
        this.tags = tags;
        this.layout = layout;
    }

    @Override
    public void onItemClick(int position) {
        // Toggles "checked": "1" becomes "2", and anything else, such as a missing value, becomes
        // "1". The change lands in the fragment's interestGroups data because the array is shared.
        JSONObject object = tags.optJSONObject(position);

        String checked = object.optString("checked").equalsIgnoreCase("1") ? "2" : "1";
        try {
            object.put("checked", checked);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Repopulating rebuilds every item through getItem, so the new colours show.
        layout.populate();

        // Each flag is set only when the host is that specific activity; any other host gets no
        // flag.
        if (fragment.hostActivity instanceof ActivityCollectActivity) {
            ((ActivityCollectActivity) fragment.hostActivity).hasSubpage = true;
        }
        if (fragment.hostActivity instanceof DailyCollectActivity) {
            ((DailyCollectActivity) fragment.hostActivity).fragmentHandlesBack = true;
        }
    }

    @Override
    public FlowLayout.Item getItem(int position) {
        JSONObject jsonObject = tags.optJSONObject(position);

        FlowLayout.Item item = new FlowLayout.Item();

        int uncheckedTextColor = Color.parseColor("#969696");
        int uncheckedBackground = Color.parseColor("#E8E9E8");
        int checkedBackground = Color.parseColor("#8EC03C");

        // Only "1" renders as selected, with white text on green; "2" and missing values use the
        // grey style.
        boolean checked = jsonObject.optString("checked").equalsIgnoreCase("1");

        if (checked) {
            item.textColor = Color.WHITE;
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
        // A group without a "tags" array shows no items.
        if (tags == null)
            return 0;
        return tags.length();
    }

}
