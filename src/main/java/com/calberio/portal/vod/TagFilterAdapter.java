/*
 * Each chip's colours follow the isCheck flag kept in its tag's JSON object, and a tap flips that
 * flag in place, so the state lives in the shared array rather than in the views. After a tick the
 * activity is asked to load the next level by group index, and the outer group adapter is then
 * redrawn.
 */
package com.calberio.portal.vod;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tags of one filter group (form, subject, category, unit) as chips. Tapping a chip ticks or
 * unticks it; ticking a form loads its subjects, ticking a subject loads its units and categories.
 */
class TagFilterAdapter extends BaseAdapter {
    final VodSelectTagActivity.TagGroupAdapter groupAdapter;
    final VodSelectTagActivity activity;
    final JSONArray list;
    final int group;

    TagFilterAdapter(VodSelectTagActivity.TagGroupAdapter groupAdapter, JSONArray list, int group) {
        this.groupAdapter = groupAdapter;
        this.activity = groupAdapter.activity;
        this.list = list;
        this.group = group;
    }

    @Override
    public int getCount() {
        // A null list gives no chips.
        return list == null ? 0 : list.length();
    }

    @Override
    public Object getItem(int position) {
        return list.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView; every property shown is set again below, so a reused chip
        // keeps nothing from its last tag.
        TextView chip = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        final JSONObject tag = list.optJSONObject(position);
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(8, 12, 8, 12);
        chip.setText(tag.optString("name"));
        chip.setTextColor(tag.optBoolean("isCheck") ? Color.WHITE : Color.DKGRAY);
        chip.setBackgroundColor(tag.optBoolean("isCheck") ? Color.parseColor("#db8526") : Color.parseColor("#f3f4f5"));
        // A new listener is set on each bind, so a recycled chip acts on its current tag.
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tag.put("isCheck", !tag.optBoolean("isCheck"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a tick loads: group 0 loads one list and group 1 loads two, both keyed by
                // the tag's id, and other groups load nothing.
                if (tag.optBoolean("isCheck")) {
                    if (group == 0) {
                        activity.loadSubjects(tag.optString("id"));
                    } else if (group == 1) {
                        activity.loadCategories(tag.optString("id"));
                        activity.loadUnits(tag.optString("id"));
                    }
                }
                // The outer adapter is notified, not this one.
                groupAdapter.notifyDataSetChanged();
            }
        });
        return chip;
    }
}
