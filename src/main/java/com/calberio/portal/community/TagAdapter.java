/*
 * List adapter that shows the tags JSON array as selectable labels. Each tag's "isCheck" flag
 * selects between a stroked highlighted style and a plain filled style. Each label's click goes to
 * CommunityTagClickListener, which flips the flag and redraws the list.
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

class TagAdapter extends BaseAdapter {

    final ActivityListActivity activity;
    final JSONArray tags;
    TagAdapter(ActivityListActivity activity, JSONArray tags) {
        this.activity = activity;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null array counts as zero tags.
        int count = tags == null ? 0 : tags.length();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0. Callers have to read the
        // tags array themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every bind below sets the text, background, text color and
        // listener again for the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sponsor_class_tag, null);
        }
        JSONObject data = tags.optJSONObject(position);
        TextView nameTextView = (TextView) convertView.findViewById(R.id.tag_tv);
        nameTextView.setText(data.optString("name"));

        // The 2dp corner radius is converted to pixels for both background styles.
        int radius = CommonUtils.dpToPx(activity, 2.0F);
        if (data.optBoolean("isCheck")) {
            nameTextView.setBackground(DrawableUtils.strokedSelectorRes(activity, radius, Color.parseColor("#fff6e1"), Color.parseColor("#e2841a")));
            nameTextView.setTextColor(Color.parseColor("#e2841a"));
        } else {
            nameTextView.setBackground(DrawableUtils.allRoundedColorSelector(activity, radius, Color.parseColor("#ededed")));
            nameTextView.setTextColor(Color.parseColor("#282828"));
        }
        // A new listener is bound with the current position on each bind, so a recycled row never
        // toggles the tag it showed before.
        nameTextView.setOnClickListener(new CommunityTagClickListener(this, position));
        return convertView;
    }
}
