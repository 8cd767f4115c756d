/*
 * Supplies the filter picker tabs, one cell per filter name, each showing the name and an icon.
 * The icon comes from one of two typed arrays, depending on whether the tab is selected. The name
 * array sets the count, and both icon arrays are read at the same position, so each needs at least
 * as many entries as there are names.
 */
package com.calberio.portal.agenda;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class FilterTabAdapter implements TabBarView.TabAdapter {
    final ImageDealActivity activity;
    final String[] filterNames;
    final TypedArray normalIcons;
    final TypedArray selectedIcons;

    /**
     * Note the argument order: the selected icons come before the normal ones.
     */
    FilterTabAdapter(ImageDealActivity activity, String[] filterNames, TypedArray selectedIcons, TypedArray normalIcons) {
        this.activity = activity;
        this.filterNames = filterNames;
        this.selectedIcons = selectedIcons;
        this.normalIcons = normalIcons;
    }

    @Override
    public int getCount() {
        // A null name array gives no tabs rather than failing.
        return this.filterNames == null ? 0 : this.filterNames.length;
    }

    @Override
    public void onTabStateChanged(View itemView, boolean selected) {
    }

    @Override
    public View getNormalView(int position, View view) {
        if (view == null) {
            view = ViewGroup.inflate(this.activity, R.layout.listcell_imagedeal_tab_filter, null);
        }
        ((TextView) view.findViewById(R.id.filter_name)).setText(this.filterNames[position]);
        view.findViewById(R.id.filter_image).setBackgroundDrawable(this.normalIcons.getDrawable(position));
        return view;
    }

    @Override
    public View getSelectedView(int position, View view) {
        if (view == null) {
            view = ViewGroup.inflate(this.activity, R.layout.listcell_imagedeal_tab_filter, null);
        }
        view.findViewById(R.id.filter_image).setBackgroundDrawable(this.selectedIcons.getDrawable(position));
        ((TextView) view.findViewById(R.id.filter_name)).setText(this.filterNames[position]);
        return view;
    }
}
