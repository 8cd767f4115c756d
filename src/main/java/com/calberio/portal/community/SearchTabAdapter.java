/*
 * Supplies the search tab bar's cells: one per title, each drawn as a title with an underline.
 */
package com.calberio.portal.community;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;
import com.utilslibrary.widget.ViewHolderUtils;

class SearchTabAdapter implements TabBarView.TabAdapter {
    final CommunitySearchActivity searchActivity;
    final String[] tabTitles;

    SearchTabAdapter(CommunitySearchActivity searchActivity, String[] tabTitles) {
        this.searchActivity = searchActivity;
        this.tabTitles = tabTitles;
    }

    @Override
    public View getNormalView(int position, View convertView) {
        return createTabView(position, convertView, false);
    }

    @Override
    public View getSelectedView(int position, View convertView) {
        return createTabView(position, convertView, true);
    }

    @Override
    public int getCount() {
        // The tab count is the length of the title array given to the constructor.
        return tabTitles.length;
    }

    @Override
    public void onTabStateChanged(View tabView, boolean selected) {
    }

    /**
     * Reuses convertView when given, otherwise inflates a new cell, so the same view can be
     * restyled between the selected and normal states. The selected tab shows the underline and
     * the highlight text color. Other tabs use INVISIBLE rather than GONE, so the underline still
     * takes its space and tab height stays the same.
     */
    public View createTabView(int position, View convertView, boolean selected) {
        if (convertView == null) {
            convertView = View.inflate(searchActivity.context, R.layout.tabcell_daily_main, null);
        }
        TextView tv_name = (TextView) ViewHolderUtils.get(convertView,R.id.tv_name);
        tv_name.setText(tabTitles[position]);
        View view_line = ViewHolderUtils.get(convertView,R.id.view_line);
        view_line.setBackgroundResource(R.color.common_orange);
        if ( selected ) {
            view_line.setVisibility(View.VISIBLE);
            tv_name.setTextColor(Color.parseColor("#E99D3D"));
        } else {
            view_line.setVisibility(View.INVISIBLE);
            tv_name.setTextColor(Color.parseColor("#262626"));
        }
        return convertView;
    }
}
