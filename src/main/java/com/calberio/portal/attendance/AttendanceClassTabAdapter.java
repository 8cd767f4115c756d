/*
 * Supplies tab cells for a TabBarView, one per title in a fixed array. The normal and selected
 * getters both go through createTabView, which differs only in the underline's visibility and the
 * text color. onTabStateChanged does nothing, so a tab's look changes only through those two
 * getters.
 */
package com.calberio.portal.attendance;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;
import com.utilslibrary.widget.ViewHolderUtils;

class AttendanceClassTabAdapter implements TabBarView.TabAdapter {
    final AttendanceClassesActivity activity;
    final String[] titles;

    AttendanceClassTabAdapter(AttendanceClassesActivity activity, String[] titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public View getNormalView(int index, View convertView) {
        return createTabView(index, convertView, false);
    }

    @Override
    public View getSelectedView(int index, View convertView) {
        return createTabView(index, convertView, true);
    }

    @Override
    public void onTabStateChanged(View view, boolean isSelected) {
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Reuses convertView when given; index must be within titles. Selected tabs show a visible
     * white underline and white text, unselected ones a hidden underline and translucent white
     * text.
     */
    public View createTabView(int index, View convertView, boolean isSelect){
        View view;
        if(convertView == null){
            view = View.inflate(activity.context,R.layout.tabcell_attend_tab,null);
        }else{
            view = convertView;
        }
        TextView nameTv = (TextView) ViewHolderUtils.get(view, R.id.tv_name);
        nameTv.setText(titles[index]);
        View line = ViewHolderUtils.get(view, R.id.view_line);
        line.setBackgroundResource(R.color.white);
        if(isSelect){
            line.setVisibility(View.VISIBLE);
            nameTv.setTextColor(Color.WHITE);;
        }else{
            // INVISIBLE rather than GONE keeps the underline's space, so tab height does not
            // change between states.
            line.setVisibility(View.INVISIBLE);
            nameTv.setTextColor(Color.parseColor("#55ffffff"));
        }

        return view;
    }
}
