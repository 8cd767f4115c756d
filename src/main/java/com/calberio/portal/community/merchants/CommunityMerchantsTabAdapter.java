/*
 * Supplies tab views for a TabBarView from the activity's titles list: tab 0 shows a home icon,
 * off or on, and every other tab shows its title. Both view methods reset text, icon and underline
 * visibility on each call, so a reused view that last showed the other kind of tab is drawn
 * correctly; only the selected view shows the underline.
 */
package com.calberio.portal.community.merchants;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class CommunityMerchantsTabAdapter implements TabBarView.TabAdapter {
    final CommunityMerchantsActivity activity;

    CommunityMerchantsTabAdapter(CommunityMerchantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getNormalView(int index, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_community_merchants_tab, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.tab_img);
        View line = convertView.findViewById(R.id.tab_line);
        line.setVisibility(View.INVISIBLE);
        if (index == 0) {
            tvName.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.icon_mer_home_off);

        } else {
            tvName.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            // titles entry 0 is counted by getCount but never shown.
            tvName.setText(activity.titles.get(index));
        }

        return convertView;
    }

    @Override
    public View getSelectedView(int index, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_community_merchants_tab, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.tab_img);
        View line = convertView.findViewById(R.id.tab_line);
        line.setVisibility(View.VISIBLE);
        if (index == 0) {
            tvName.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.icon_mer_home_on);

        } else {
            tvName.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvName.setText(activity.titles.get(index));
        }

        return convertView;
    }

    @Override
    public void onTabStateChanged(View view, boolean isActive) {

    }

    @Override
    public int getCount() {
        // Tab count is the titles size, so titles needs an entry for the home tab too.
        return activity.titles.size();
    }
}
