/*
 * Builds tab cells for the activity's tabNames, each showing a name, a count from
 * activity.countText and a colored indicator bar. Tab 0 uses a fixed blue color and a light blue
 * background whether or not it is selected. Tab i from 1 upward takes its color from
 * DiaryCells.ACCENT_COLORS[i-1] and a white background when selected, grey otherwise. The
 * indicator bar is shown only on the selected tab.
 */
package com.calberio.portal.attendance;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.DiaryCells;
import com.utilslibrary.widget.TabBarView;

class AttendanceTeacherTabAdapter implements TabBarView.TabAdapter {
    final AttendanceActivity activity;

    AttendanceTeacherTabAdapter(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getNormalView(int index, View convertView) {
        return createTabView(convertView, index, false);
    }

    @Override
    public View getSelectedView(int index, View convertView) {
        return createTabView(convertView, index, true);
    }

    @Override
    public void onTabStateChanged(View view, boolean isSelected) {
    }

    @Override
    public int getCount() {
        // A null tabNames gives no tabs.
        return activity.tabNames == null ? 0 : activity.tabNames.length;
    }

    private View createTabView(View convertView, int index, boolean isSelected) {
        View view = convertView;
        if(view == null){
            view = ViewGroup.inflate(activity, R.layout.attendance_tab_teacher, null);
        }

        TextView tabNameView = (TextView)view.findViewById(R.id.text_tab_name);
        tabNameView.setText(activity.tabNames[index]);

        TextView numView = (TextView)view.findViewById(R.id.text_num);
        view.findViewById(R.id.on_view).setVisibility(isSelected?View.VISIBLE:View.INVISIBLE);
        if(index == 0){
            int c = Color.parseColor("#4A90E3");
            numView.setTextColor(c);
            view.findViewById(R.id.on_view).setBackgroundColor(c);
        }else{
            // Offset by one because tab 0 has its own color; with 4 tabs, entries 0 to 2 of
            // ACCENT_COLORS are read, so the array needs at least tabNames.length - 1 entries.
            int tabColor = DiaryCells.ACCENT_COLORS[index-1];
            numView.setTextColor(tabColor);
            (view.findViewById(R.id.on_view)).setBackgroundColor(tabColor);
        }
        numView.setText(activity.countText(index));
        // Tab 0's background ignores selection; only the other tabs switch between white and grey.
        if(index == 0){
            view.setBackgroundColor(Color.parseColor("#E4F1FF"));
        }else{
            if(isSelected){
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }else{
                view.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }
        }

        return view;
    }
}
