/*
 * Shows one row per grade object in the activity's grades array; each row holds a title and a grid
 * of that grade's classes. Rows are reused through a ViewHolder tag. Each bind points the row's
 * grid adapter and item-click listener at the current grade's "claz" array.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.StaticGridView;

import org.json.JSONArray;
import org.json.JSONObject;

class QrAccountAdapter extends BaseListAdapter {

    final QrAccountActivity activity;

    QrAccountAdapter(QrAccountActivity a) {
        activity = a;
    }

    @Override
    public int getCount() {
        // A null or empty grades array gives zero rows.
        if (activity.grades != null && activity.grades.length() > 0)
            return activity.grades.length();
        else
            return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        QrAccountActivity.ViewHolder holder;
        if (view == null) {
            view = ViewGroup.inflate(activity, R.layout.listcell_class_cell, null);

            holder = activity.new ViewHolder();
            holder.gridView = (StaticGridView) view.findViewById(R.id.gridView);
            holder.adapter = activity.new SchoolListAdapter();

            holder.gridView.setAdapter(holder.adapter);
            view.setTag(holder);
        } else
            holder = (QrAccountActivity.ViewHolder) view.getTag();

        JSONObject grade = activity.grades.optJSONObject(position);
        // If the position holds no object, a reused row keeps its earlier title and classes; only
        // the refresh below still runs.
        if (grade != null) {
            TextView title = (TextView) view.findViewById(R.id.textview_name);
            title.setText(grade.optString("short_name"));

            JSONArray classesWithGrade = grade.optJSONArray("claz");

            holder.adapter.setGrades(classesWithGrade);
            // A new listener is set on each bind so that clicks resolve against this grade's
            // classes, not those of the row's earlier grade.
            holder.gridView.setOnItemClickListener(activity.new SchoolItemClickListener(classesWithGrade));

        }

        holder.adapter.notifyDataSetChanged();

        return view;
    }
}
