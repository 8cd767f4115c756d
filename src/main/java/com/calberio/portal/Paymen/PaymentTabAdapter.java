/*
 * Supplies tab views for the PaymentActivity tab bar, one per title. Normal and selected views
 * come from one builder that differs only in the indicator line and the title color.
 */
package com.calberio.portal.Paymen;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;
import com.utilslibrary.widget.ViewHolderUtils;

class PaymentTabAdapter implements TabBarView.TabAdapter {
    final PaymentActivity activity;
    final String[] titles;

    PaymentTabAdapter(PaymentActivity activity, String[] titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public View getNormalView(int position, View reuseView) {
        return createTabView(position, reuseView, false);
    }

    @Override
    public View getSelectedView(int position, View reuseView) {
        return createTabView(position, reuseView, true);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void onTabStateChanged(View view, boolean selected) {
    }

    public View createTabView(int index, View reuseView, boolean selected) {
        // A reuse view from the tab bar is restyled in place; a new tabcell_daily_main view is
        // inflated only when none is given.
        View tabView = reuseView == null ? View.inflate(activity, R.layout.tabcell_daily_main, null) : reuseView;
        TextView titleView = (TextView) ViewHolderUtils.get(tabView, R.id.tv_name);
        titleView.setText(titles[index]);
        View indicatorView = ViewHolderUtils.get(tabView, R.id.view_line);
        if (selected) {
            indicatorView.setVisibility(View.VISIBLE);
            titleView.setTextColor(activity.getResources().getColor(R.color.payment_item_color));
        } else {
            // INVISIBLE rather than GONE keeps the line's height, so selected and unselected tabs
            // stay the same size.
            indicatorView.setVisibility(View.INVISIBLE);
            titleView.setTextColor(Color.parseColor("#262626"));
        }
        return tabView;
    }
}
