/*
 * Supplies the tab views for AttendanceActivity's tab bar, one tab per title. The normal and
 * selected views both come from bindTab. bindTab inflates item_tab_line when no view is recycled,
 * sets the title in a fixed dark grey, and shows the underline only on the selected tab, with 10
 * dp side margins.
 */
package com.calberio.portal.attendance;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

class AttendanceTabAdapter implements TabBarView.TabAdapter {

    final String[] tabTitles;
    final AttendanceActivity activity;

    AttendanceTabAdapter(AttendanceActivity activity, String[] tabTitles) {
        this.activity = activity;
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        // A null title array yields zero tabs.
        return this.tabTitles == null ? 0 : this.tabTitles.length;
    }

    @Override
    public View getNormalView(int position, View convertView) {
        return this.bindTab(convertView, position, false);
    }

    @Override
    public View getSelectedView(int position, View convertView) {
        return this.bindTab(convertView, position, true);
    }

    @Override
    public void onTabStateChanged(View tabView, boolean selected) {
        // no ops
    }

    /**
     * position must be a valid index into tabTitles.
     */
    private View bindTab(View v, int position, boolean selected) {
        if (v == null) {
            v = ViewGroup.inflate(this.activity, R.layout.item_tab_line, null);
        }
        TextView nameView = v.findViewById(R.id.text_name);
        nameView.setTextColor(Color.parseColor("#363636"));
        ((TextView) v.findViewById(R.id.text_name)).setText(tabTitles[position]);
        View lineView = v.findViewById(R.id.line);
        // INVISIBLE, not GONE, keeps the line's space, so the tab has the same size whether it is
        // selected or not.
        lineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        int margin = CommonUtils.dpToPx(activity, 10);
        // The cast holds only while the line's parent in item_tab_line is a RelativeLayout.
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        lineLayoutParams.leftMargin = margin;
        lineLayoutParams.rightMargin = margin;
        lineView.setLayoutParams(lineLayoutParams);
        return v;
    }
}
