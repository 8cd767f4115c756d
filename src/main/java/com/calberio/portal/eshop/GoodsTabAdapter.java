/*
 * Supplies tab views for the goods detail tab bar, one per title in the given array. Normal and
 * selected views use one layout and differ only in text colour and underline visibility. Because
 * each method sets both of these, either method can reuse a view built by the other.
 */
package com.calberio.portal.eshop;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class GoodsTabAdapter implements TabBarView.TabAdapter {

    final EShopGoodsDetailActivity activity;
    final String[] tabTitles;

    GoodsTabAdapter(EShopGoodsDetailActivity activity, String[] tabTitles) {
        this.activity = activity;
        this.tabTitles = tabTitles;
    }

    @Override
    public View getNormalView(int pos, View v) {
        // Inflated only when no view is passed in for reuse; with no parent given, the root's
        // layout params are not applied.
        if (v == null)
            v = LayoutInflater.from(activity).inflate(R.layout.item_community_merchants_tab, null);
        TextView nameTv = (TextView) v.findViewById(R.id.tv_name);
        View lineView = v.findViewById(R.id.tab_line);
        // Hidden explicitly because a reused view may come from getSelectedView with the line
        // shown.
        lineView.setVisibility(View.INVISIBLE);
        nameTv.setText(tabTitles[pos]);
        nameTv.setTextColor(Color.parseColor("#282828"));
        return v;
    }

    /**
     * Left empty: colour and underline are set when each view is built.
     */
    @Override
    public void onTabStateChanged(View view, boolean selected) {

    }

    @Override
    public View getSelectedView(int pos, View v) {
        if (v == null)
            v = LayoutInflater.from(activity).inflate(R.layout.item_community_merchants_tab, null);
        TextView nameTv = (TextView) v.findViewById(R.id.tv_name);
        View lineView = v.findViewById(R.id.tab_line);
        nameTv.setText(tabTitles[pos]);
        nameTv.setTextColor(Color.parseColor("#CD7A1D"));
        lineView.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public int getCount() {
        // Tab count follows the title array, so every pos given to the view methods must be below
        // its length.
        return tabTitles.length;
    }
}
