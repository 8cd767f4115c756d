/*
 * Renders GoodsListActivity's class tags as checkable chips from a JSON array whose items carry a
 * name and an isCheck flag. Each chip gets a ClassTagClickListener that flips the flag on its
 * item, so the array itself holds the selection state.
 */
package com.calberio.portal.community.merchants;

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

class ClassTagAdapter extends BaseAdapter {
    final GoodsListActivity activity;
    final JSONArray classes;

    ClassTagAdapter(GoodsListActivity goodsListActivity, JSONArray classes) {
        this.activity = goodsListActivity;
        this.classes = classes;
    }

    @Override
    public int getCount() {
        JSONArray classes = this.classes;
        // A null array gives an empty list instead of calling length() on null.
        if (classes == null) {
            return 0;
        }
        return classes.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled view when one is given; otherwise inflates a new one with no parent.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sponsor_class_tag, null);
        }
        JSONObject tag = this.classes.optJSONObject(position);
        TextView tagTv = (TextView)view.findViewById(R.id.tag_tv);
        tagTv.setText(tag.optString("name"));
        // The 2dp corner radius is shared by both background styles.
        int radius = CommonUtils.dpToPx(activity, 2);
        // Checked tags get an outlined orange style with orange text; unchecked ones get a plain
        // grey fill with dark text.
        if (tag.optBoolean("isCheck")) {
            tagTv.setBackground(DrawableUtils.strokedSelectorRes(activity, radius, Color.parseColor("#fff6e1"), Color.parseColor("#e2841a")));
            tagTv.setTextColor(Color.parseColor("#e2841a"));
        } else {
            tagTv.setBackground(DrawableUtils.allRoundedColorSelector(activity, radius, Color.parseColor("#ededed")));
            tagTv.setTextColor(Color.parseColor("#282828"));
        }
        // A fresh listener is set on every bind so a recycled view acts on its current position,
        // not an old one.
        tagTv.setOnClickListener(new ClassTagClickListener(this, position));
        return view;
    }
}
