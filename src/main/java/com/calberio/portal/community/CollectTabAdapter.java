/*
 * Supplies the collect screen's tab bar with one tab view per title. Normal and selected tabs go
 * through one shared binder, which reuses a passed view or inflates a new cell.
 */
package com.calberio.portal.community;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;
import com.utilslibrary.widget.ViewHolderUtils;

class CollectTabAdapter implements TabBarView.TabAdapter {
    final ActivityCollectActivity activity;
    final String[] titles;

    CollectTabAdapter(ActivityCollectActivity activityCollectActivity, String[] strArr) {
        this.activity = activityCollectActivity;
        this.titles = strArr;
    }

    @Override
    public View getNormalView(int position, View oldView) {
        return bindTabView(position, oldView, false);
    }

    @Override
    public void onTabStateChanged(View v, boolean selected) {
    }

    @Override
    public View getSelectedView(int position, View oldView) {
        return bindTabView(position, oldView, true);
    }

    /**
     * Inflates the tab cell only when no view is passed in, then sets the title, underline
     * visibility and text colour on it. Position must be a valid index into titles.
     */
    public View bindTabView(int position, View oldView, boolean isSelected) {
        if (oldView == null) {
            oldView = View.inflate(this.activity.context, R.layout.tab_cell_collect, null);
        }
        TextView tv_name = (TextView) ViewHolderUtils.get(oldView, R.id.tv_name);
        tv_name.setText(this.titles[position]);
        View view_line = ViewHolderUtils.get(oldView, R.id.view_line);
        if (isSelected) {
            view_line.setVisibility(View.VISIBLE);
            tv_name.setTextColor(Color.parseColor("#db8526"));
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the tab keeps its size between
            // states.
            view_line.setVisibility(View.INVISIBLE);
            tv_name.setTextColor(Color.parseColor("#262626"));
        }
        return oldView;
    }

    @Override
    public int getCount() {
        // One tab per title, so the tab count follows the length of the titles array.
        return this.titles.length;
    }
}
