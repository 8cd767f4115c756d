/*
 * Draws the sponsor screen's tags from a JSON array. Each tag shows its "name" and is styled as
 * checked or unchecked from its "isCheck" flag. Every tag view gets a TagCheckClickListener that
 * flips that flag in the same array, so the state lives in the JSON objects rather than in the
 * views.
 */
package com.calberio.portal.community;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class SponsorTagAdapter extends BaseAdapter {
    final SponsorDetailActivity activity;
    final JSONArray array;

    SponsorTagAdapter(SponsorDetailActivity activity, JSONArray array) {
        this.activity = activity;
        this.array = array;
    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.length();
    }

    @Override
    public Object getItem(int position) {
        // Items are not served through getItem or getItemId; getView reads the array directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused. Text, background, colors and the click listener are all set
        // again below, so no state from another position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sponsor_class_tag, null);
        }

        JSONObject item = array.optJSONObject(position);
        TextView tvTag = (TextView)convertView.findViewById(R.id.tag_tv);
        tvTag.setText(item.optString("name"));
        int radius = CommonUtils.dpToPx(activity, 2.0F);
        // The "isCheck" value set by TagCheckClickListener selects the stroked style; a missing
        // flag counts as unchecked.
        if (item.optBoolean("isCheck")) {
            tvTag.setBackground(DrawableUtils.strokedSelectorRes(activity, radius, Color.parseColor("#fff6e1"), Color.parseColor("#e2841a")));
            tvTag.setTextColor(Color.parseColor("#e2841a"));
        } else {
            tvTag.setBackground(DrawableUtils.allRoundedColorSelector(activity, radius, Color.parseColor("#ededed")));
            tvTag.setTextColor(Color.parseColor("#282828"));
        }

        // A new listener is bound on every call, so a recycled view always toggles the position it
        // currently shows.
        tvTag.setOnClickListener(new TagCheckClickListener(this, position));
        return convertView;
    }
}
