/*
 * Supplies the notice tab bar with one tab per title. Normal and selected tabs come from the same
 * builder, which reuses the given view or inflates tabcell_notice_main, sets the title, and marks
 * the selected tab with a visible underline and a different text color.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;
import com.utilslibrary.widget.ViewHolderUtils;

class NoticeTabAdapter2 implements TabBarView.TabAdapter {

    final NoticeTabFragment action;
    final String titles[];


    NoticeTabAdapter2(NoticeTabFragment action, final String titles[]) {
        this.action = action;
        this.titles = titles;
    }

    @Override
    public View getNormalView(int position, View contextView) {

        return createTabView(position, contextView, false);
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public View getSelectedView(int position, View contextView) {
        return createTabView(position, contextView, true);
    }

    @Override
    public void onTabStateChanged(View convertView, boolean isVisible) {
    }

    /**
     * position must lie within titles. The underline is made INVISIBLE rather than GONE, so an
     * unselected tab keeps its space and matches the selected tab's height.
     */
    public View createTabView(int position, View contextView, boolean visible) {
        if (contextView == null) {
            contextView = View.inflate(this.action.hostActivity, R.layout.tabcell_notice_main, null);
        }

        TextView nameView = ViewHolderUtils.get(contextView, R.id.tv_name);
        nameView.setText(this.titles[position]);

        View lineView = ViewHolderUtils.get(contextView, R.id.view_line);

        if (visible) {
            lineView.setVisibility(View.VISIBLE);
            nameView.setTextColor(Color.parseColor("#5c9be4"));
        } else {
            lineView.setVisibility(View.INVISIBLE);
            nameView.setTextColor(Color.parseColor("#262626"));
        }

        return contextView;
    }
}
