/*
 * Shows the entries of the activity's classList JSON array as a list of selectable labels, one row
 * per element. Each row's look comes from the element's isCheck flag. Every label gets a
 * ClassItemClickListener, which rewrites those flags and the activity's class fields and then
 * refreshes this adapter so the rows redraw.
 */
package com.calberio.portal.attendance;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONObject;

class ClassItemAdapter extends BaseAdapter {
    final StudyReportWebActivity activity;
    ClassItemAdapter(StudyReportWebActivity activity){
        this.activity=activity;
    }
    @Override
    public int getCount() {
        // A null classList gives an empty list rather than an error.
        return activity.classList != null ? activity.classList.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from classList by position, so no item or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_study_report_class, null);
        }
        // Only the first row gets 10dp of top padding and the others get none. Rows are therefore
        // spaced by the 10dp bottom padding alone.
        if (position == 0) {
            convertView.setPadding(CommonUtils.dpToPx(activity, 20.0F), CommonUtils.dpToPx(activity, 10.0F), CommonUtils.dpToPx(activity, 20.0F), CommonUtils.dpToPx(activity, 10.0F));
        } else {
            convertView.setPadding(CommonUtils.dpToPx(activity, 20.0F), CommonUtils.dpToPx(activity, 0.0F), CommonUtils.dpToPx(activity, 20.0F), CommonUtils.dpToPx(activity, 10.0F));
        }
        // optJSONObject returns null for an index that isn't an object, so classList is expected
        // to hold objects at every counted index.
        JSONObject jsonObject = activity.classList.optJSONObject(position);
        TextView textView = (TextView) convertView.findViewById(R.id.item_title);
        textView.setText(jsonObject.optString("name"));
        int radius = CommonUtils.dpToPx(activity, 2.0F);
        // A missing isCheck reads as false, so an element that was never clicked draws unselected.
        if (jsonObject.optBoolean("isCheck")) {
            textView.setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(activity, radius, Color.parseColor("#5c9be4")));
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundDrawable(DrawableUtils.strokedSelectorRes(activity, radius, Color.WHITE, Color.parseColor("#EDEDED")));
            textView.setTextColor(Color.parseColor("#282828"));
        }
        // A fresh listener is bound on every call because a recycled row may now show a different
        // position.
        textView.setOnClickListener(new ClassItemClickListener(this,position));
        return convertView;
    }
}
