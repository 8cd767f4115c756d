/*
 * Builds the tab views for MainActivity's tab bar from its tabTitles, iconSelected and iconNormal
 * lists, one tab per entry in mFragments. Both view methods inflate a view on first use and reuse
 * the passed view afterwards. The tab at specialPosition gets its own layout, where a TextView
 * shows the icon above the title. Every other tab uses a text and image pair that is refreshed on
 * each call.
 */
package com.calberio.portal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.utilslibrary.widget.TabBarView;

class MainTabViewFactory implements TabBarView.TabAdapter {

    final MainActivity activity;

    MainTabViewFactory(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public View getSelectedView(int position, View view) {
        View grownView = view;
        // The special tab is filled only when it is first inflated. A reused view is returned
        // unchanged, so its title and icon stay the same between states.
        if (position == this.activity.specialPosition) {
            if (grownView == null) {
                // In item_newadd, R.id.imageView is a TextView, so the icon is set as its top
                // compound drawable.
                grownView = ViewGroup.inflate(this.activity, R.layout.item_newadd, null);
                ((TextView) grownView.findViewById(R.id.imageView)).setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources().getDrawable(this.activity.iconSelected.get(position).intValue()), null, null);
                ((TextView) grownView.findViewById(R.id.imageView)).setText(this.activity.tabTitles[position]);
            }
        } else {
            // Ordinary tabs set their title and icon on every call, whether or not the view is
            // reused. The selected state uses iconSelected.
            if (grownView == null) {
                grownView = ViewGroup.inflate(this.activity, R.layout.item_tab_main, null);
            }
            ((TextView) grownView.findViewById(R.id.textView)).setText(this.activity.tabTitles[position]);
            ((ImageView) grownView.findViewById(R.id.imageView)).setImageResource(this.activity.iconSelected.get(position).intValue());
        }
        return grownView;
    }

    @Override
    public View getNormalView(int position, View view) {
        View grownView = view;
        // Differs from getSelectedView only for ordinary tabs, which take iconNormal. The special
        // tab shows iconSelected in both states.
        if (position == this.activity.specialPosition) {
            if (grownView == null) {
                grownView = ViewGroup.inflate(this.activity, R.layout.item_newadd, null);
                ((TextView) grownView.findViewById(R.id.imageView)).setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources().getDrawable(this.activity.iconSelected.get(position).intValue()), null, null);
                ((TextView) grownView.findViewById(R.id.imageView)).setText(this.activity.tabTitles[position]);
            }
        } else {
            if (grownView == null) {
                grownView = ViewGroup.inflate(this.activity, R.layout.item_tab_main, null);
            }
            ((TextView) grownView.findViewById(R.id.textView)).setText(this.activity.tabTitles[position]);
            ((ImageView) grownView.findViewById(R.id.imageView)).setImageResource(this.activity.iconNormal.get(position).intValue());
        }
        return grownView;
    }

    @Override
    public int getCount() {
        // The tab count follows mFragments, or is 0 when it is null, so tabTitles and both icon
        // lists need at least that many entries.
        return this.activity.mFragments == null ? 0 : this.activity.mFragments.size();
    }

    /**
     * Nothing to do here, since each state already gets its own view from the two methods above.
     */
    @Override
    public void onTabStateChanged(View view, boolean selected) {
    }
}
