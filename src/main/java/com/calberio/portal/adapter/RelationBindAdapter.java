/*
 * Shows relation choices from a JSONArray, marking the row whose "code" matches selectedCode with
 * a check view and a green outlined background. Other rows get a grey style. The match ignores
 * case. setSelectedCode redraws the list, while setRelationList does not. Row clicks go to
 * RelationBindClickListener, which receives this adapter, the item and the position.
 */
package com.calberio.portal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationBindAdapter extends BaseListAdapter {
    Context context;

    /**
     * setRelationList replaces this without notifying, so the caller must refresh the list.
     */
    JSONArray relationList;

    RelationSelectListener listener;

    /**
     * Starts as "1", so the row with code "1" is marked before any selection is made.
     */
    String selectedCode = "1";

    public RelationBindAdapter(Context context) {
        this.context = context;
    }

    public void setRelationList(JSONArray list) {
        this.relationList = list;
    }

    @Override
    public int getCount() {
        return relationList == null ? 0 : relationList.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listcell_p_bind_relation, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        View viewCheck = convertView.findViewById(R.id.view_check);

        JSONObject item = relationList.optJSONObject(position);

        if (item != null) {
            textView.setText(item.optString("name"));

            // A missing code becomes "" and never matches "1". A null selectedCode matches no row,
            // since equalsIgnoreCase(null) is false.
            if (item.optString("code").equalsIgnoreCase(selectedCode)) {
                viewCheck.setVisibility(View.VISIBLE);
                applyCellStyle(true, textView);
            } else {
                viewCheck.setVisibility(View.INVISIBLE);
                applyCellStyle(false, textView);
            }

            // A new listener is attached on every bind, so a recycled row always reports its
            // current item and position.
            convertView.setOnClickListener(new RelationBindClickListener(this, item, position));
        }

        return convertView;
    }

    public void setSelectedCode(String code) {
        selectedCode = code;
        notifyDataSetChanged();
    }

    /**
     * Builds a new rounded background on each call. On a 2x-density screen, radius is 4 px,
     * roundRadius is also 4 px, and the stroke is 1 px.
     */
    private void applyCellStyle(boolean selected, TextView view) {
        int radius = CommonUtils.dpToPx(context, 2.0f);
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable shape = new GradientDrawable();
        // the corner radius uses the already converted pixel value
        float roundRadius = radius;
        // Kept as a float and cast to int only when passed to setStroke.
        float lineSize = CommonUtils.dpToPx(context, 0.5f);
        // Eight values give each of the four corners an x radius and a y radius.
        shape.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});
        if (selected) {
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke((int) lineSize, Color.parseColor("#13B597"));
            view.setTextColor(Color.parseColor("#13B597"));
        } else {
            view.setTextColor(Color.GRAY);
            shape.setColor(Color.parseColor("#F5F9FC"));
            shape.setStroke((int) lineSize, Color.GRAY);
        }

        // Only the enabled state is registered. A disabled view matches no state and draws no
        // background from this selector.
        drawable.addState(new int[]{android.R.attr.state_enabled}, shape);
        view.setBackgroundDrawable(drawable);
    }

    public void setListener(RelationSelectListener listener) {
        this.listener = listener;
    }

    public interface RelationSelectListener {
        void onRelationSelected(int position);
    }
}
