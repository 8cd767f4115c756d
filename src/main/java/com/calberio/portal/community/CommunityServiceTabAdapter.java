/*
 * Builds the tab views for the community service screen from lists held by the fragment. Titles
 * set the tab count and labels, and separate icon lists serve normal and selected tabs. Both view
 * methods reuse a passed view or inflate a new cell, and they differ only in the icon list and the
 * underline visibility.
 */
package com.calberio.portal.community;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class CommunityServiceTabAdapter implements TabBarView.TabAdapter {
    final CommunityServiceFragment fragment;

    CommunityServiceTabAdapter(CommunityServiceFragment communityServiceFragment) {
        this.fragment = communityServiceFragment;
    }

    @Override
    public View getNormalView(int position, View oldView) {
        if (oldView == null) {
            // A null parent is passed to inflate, so layout params from the XML root are not
            // applied here.
            oldView = LayoutInflater.from(this.fragment.hostActivity).inflate(R.layout.item_community_service_tab, null);
        }
        ImageView imgView = (ImageView) oldView.findViewById(R.id.tab_img);
        TextView tabName = (TextView) oldView.findViewById(R.id.tab_name);
        // unselectedIcons, selectedIcons and titles must each hold an entry at every position
        // below getCount(), or get() throws.
        imgView.setImageResource(this.fragment.unselectedIcons.get(position));
        tabName.setText(this.fragment.titles.get(position));
        oldView.findViewById(R.id.tab_line).setVisibility(View.INVISIBLE);
        // The icon view is hidden in both states, so only the title and underline show which tab
        // is selected.
        imgView.setVisibility(View.GONE);
        return oldView;
    }

    @Override
    public View getSelectedView(int position, View oldView) {
        if (oldView == null) {
            oldView = LayoutInflater.from(this.fragment.hostActivity).inflate(R.layout.item_community_service_tab, null);
        }
        ImageView imgView = (ImageView) oldView.findViewById(R.id.tab_img);
        TextView tabName = (TextView) oldView.findViewById(R.id.tab_name);
        imgView.setImageResource(this.fragment.selectedIcons.get(position));
        tabName.setText(this.fragment.titles.get(position));
        oldView.findViewById(R.id.tab_line).setVisibility(View.VISIBLE);
        imgView.setVisibility(View.GONE);
        return oldView;
    }

    @Override
    public void onTabStateChanged(View v, boolean selected) {
    }

    @Override
    public int getCount() {
        return this.fragment.titles.size();
    }
}
