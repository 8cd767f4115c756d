/*
 * Supplies tab views for a TabBarView from a fixed array of titles. Normal and selected tabs are
 * built by one method and differ only in whether the underline shows. A view is inflated from
 * item_tab_line only when no view is passed in for reuse. Every call re-applies the title, the
 * color and the line margins, so a reused view keeps nothing from its last tab.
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

class TabLineAdapter implements TabBarView.TabAdapter {
    final StudentProfileActivity activity;
    final String[] titles;

    TabLineAdapter(StudentProfileActivity activity, String[] titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public View getNormalView(int position, View view) {
        return createTabView(view, position, false);
    }

    @Override
    public void onTabStateChanged(View item, boolean isSelected) {
    }

    @Override
    public View getSelectedView(int position, View view) {
        return createTabView(view, position, true);
    }

    @Override
    public int getCount() {
        // A null title array reports zero tabs instead of throwing.
        return titles == null ? 0 : titles.length;
    }

    private View createTabView(View view, int index, boolean selected) {
        View container = view;
        if (container == null) {
            container = ViewGroup.inflate(activity.context, R.layout.item_tab_line, null);
        }

        ((TextView) container.findViewById(R.id.text_name)).setTextColor(Color.parseColor("#363636"));
        ((TextView) container.findViewById(R.id.text_name)).setText(titles[index]);

        View line = container.findViewById(R.id.line);
        // INVISIBLE rather than GONE keeps the line's space, so selected and unselected tabs keep
        // the same height.
        line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        // This converts 10 dp to pixels for the screen's density. The cast below requires the
        // line's parent in item_tab_line to be a RelativeLayout.
        int horizontalPadding = CommonUtils.dpToPx(activity.context, 10.0f);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) line.getLayoutParams();
        params.leftMargin = horizontalPadding;
        params.rightMargin = horizontalPadding;
        line.setLayoutParams(params);

        return container;
    }
}
