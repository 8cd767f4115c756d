/*
 * Renders the campaign detail tabs for TabBarView, which asks for a normal or a selected view per
 * position. Both states reuse a passed-in view or inflate a new one, and both set the same label.
 * They differ only in text colour and in whether the red line under the tab is shown.
 */
package com.calberio.portal.campaign;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class CampaignDetailTabAdapter implements TabBarView.TabAdapter {
    final CampaignDetailActivity activity;

    CampaignDetailTabAdapter(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getNormalView(int position, View view) {

        if (view == null) {
            view = ViewGroup.inflate(activity, R.layout.item_tab_campaign_detail, null);
        }

        // The first tab shows its name as is. Later names are used as format strings filled with
        // the campaign's student_count, so a name with one %s and a count of "12" shows 12 in that
        // slot.
        if (position == 0) {
            ((TextView) view.findViewById(R.id.textView)).setText(activity.tabNames[position]);
        } else {
            ((TextView) view.findViewById(R.id.textView)).setText(String.format(activity.tabNames[position], activity.detailObject.optString("student_count")));
        }


        ((TextView) view.findViewById(R.id.textView)).setTextColor(Color.parseColor("#282828"));
        view.findViewById(R.id.red_line).setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public View getSelectedView(int position, View view) {
        if (view == null) {
            view = ViewGroup.inflate(activity, R.layout.item_tab_campaign_detail, null);
        }

        if (position == 0) {
            ((TextView) view.findViewById(R.id.textView)).setText(activity.tabNames[position]);
        } else {
            ((TextView) view.findViewById(R.id.textView)).setText(String.format(activity.tabNames[position], activity.detailObject.optString("student_count")));
        }

        ((TextView) view.findViewById(R.id.textView)).setTextColor(Color.parseColor("#C779C0"));
        view.findViewById(R.id.red_line).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onTabStateChanged(View convertView, boolean isSelected) {

    }

    @Override
    public int getCount() {
        // Uses the same tabNames array as the pager adapter, so both report the same count.
        return activity.tabNames != null ? activity.tabNames.length : 0;
    }

}
