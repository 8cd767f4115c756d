/*
 * Supplies the merchant screen's tab bar with one tab per entry in the activity's tabTitles,
 * building both the normal and the selected looks through bindTabView.
 */
package com.calberio.portal.eshop;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;
import com.utilslibrary.widget.ViewHolderUtils;

class MerchantTabAdapter implements TabBarView.TabAdapter {
    private final MerchantIndexActivity activity;

    MerchantTabAdapter(MerchantIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getNormalView(int position, View convertView) {
        return bindTabView(position, convertView, false);
    }

    @Override
    public View getSelectedView(int position, View convertView) {
        return bindTabView(position, convertView, true);
    }

    /**
     * Nothing happens here; the tab styling comes only from bindTabView.
     */
    @Override
    public void onTabStateChanged(View convertView, boolean isSel) {

    }

    @Override
    public int getCount() {
        return activity.tabTitles.length;
    }

    /**
     * Reuses convertView when one is given, and otherwise inflates the cell. Selection shows the
     * underline and colors the name #78AF0F. Otherwise the underline is INVISIBLE rather than
     * GONE, so the cell keeps its height, and the name uses #282828.
     */
    public View bindTabView(int position, View convertView, boolean isSelect) {
        if (convertView == null) {
            convertView = View.inflate(activity.context, R.layout.tab_cell_merchant, null);
        }
        TextView tvName = ViewHolderUtils.get(convertView, R.id.tv_name);
        tvName.setText(activity.tabTitles[position]);
        View viewLine = ViewHolderUtils.get(convertView, R.id.view_line);
        if (isSelect) {
            viewLine.setVisibility(View.VISIBLE);
            tvName.setTextColor(Color.parseColor("#78AF0F"));

        } else {
            viewLine.setVisibility(View.INVISIBLE);
            tvName.setTextColor(Color.parseColor("#282828"));
        }
        return convertView;
    }
}
