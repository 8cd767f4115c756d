/*
 * Lists the capture activity's grades, one row per grade, showing the grade's short name above a
 * grid of its classes. Rows are recycled through a holder that keeps the grid and its adapter.
 * Each bind gives the grid that grade's "claz" array and a click listener built over the same
 * array, so clicks resolve against the classes shown.
 */
package com.galtevik.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.StaticGridView;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassListAdapter2 extends BaseListAdapter {
    final MipcaActivityCapture capture;

    ClassListAdapter2(MipcaActivityCapture capture) {
        this.capture = capture;
    }

    @Override
    public int getCount() {
        // getView reads grades without a null check, which holds because a null or empty array
        // reports zero rows.
        if (capture.grades == null || capture.grades.length() <= 0) {
            return 0;
        }
        return capture.grades.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MipcaActivityCapture.ViewHolder holder;
        if (convertView == null) {
            convertView = ViewGroup.inflate(capture, R.layout.listcell_class_cell, null);
            holder = capture.new ViewHolder();
            holder.gridView = (StaticGridView) convertView.findViewById(R.id.gridView);
            holder.adapter = capture.new ClassItemAdapter();
            holder.gridView.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (MipcaActivityCapture.ViewHolder) convertView.getTag();
        }
        JSONObject gradeJson = capture.grades.optJSONObject(position);
        // If the entry is not a JSON object, the row keeps whatever it was last bound to,
        // including a recycled row's old name and classes.
        if (gradeJson != null) {
            ((TextView) convertView.findViewById(R.id.textview_name)).setText(gradeJson.optString("short_name"));
            JSONArray classArray = gradeJson.optJSONArray("claz");
            holder.adapter.setData(classArray);
            holder.gridView.setOnItemClickListener(capture.new ClassItemClickListener(classArray));
        }
        holder.adapter.notifyDataSetChanged();
        return convertView;
    }
}
