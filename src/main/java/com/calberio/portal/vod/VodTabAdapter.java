/*
 * Supplies the gallery's tab views, one per title. getCount returns the number of titles, and both
 * the normal and the selected views come from getTabView with a focus flag.
 */
package com.calberio.portal.vod;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;
import com.utilslibrary.widget.ViewHolderUtils;

class VodTabAdapter implements TabBarView.TabAdapter {
    final VodVideoGrlleryActivity activity;
    final String[] titles;

    VodTabAdapter(VodVideoGrlleryActivity activity, String[] titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public View getNormalView(int position, View convertView) {
        return getTabView(position, convertView, false);
    }

    @Override
    public View getSelectedView(int position, View convertView) {
        return getTabView(position, convertView, true);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Reuses convertView when one is given and inflates the tab cell only otherwise. position must
     * be below titles.length. A focused tab shows the underline and blue text. An unfocused tab
     * uses dark grey text and hides the underline with INVISIBLE, which keeps its space, so the
     * tab height stays the same.
     */
    public View getTabView(int position, View convertView, boolean focus) {
        if (convertView == null) {
            convertView = View.inflate(activity.context, R.layout.tabcell_daily_main, null);
        }
        TextView nameView = (TextView) ViewHolderUtils.get(convertView, R.id.tv_name);
        nameView.setText(titles[position]);
        View lineView = ViewHolderUtils.get(convertView, R.id.view_line);
        if (focus) {
            lineView.setVisibility(View.VISIBLE);
            nameView.setTextColor(Color.parseColor("#5c9be4"));
        } else {
            lineView.setVisibility(View.INVISIBLE);
            nameView.setTextColor(Color.parseColor("#262626"));
        }
        return convertView;
    }

    @Override
    public void onTabStateChanged(View view, boolean focus) {
    }
}
