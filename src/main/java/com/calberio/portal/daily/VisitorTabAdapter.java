/*
 * Builds tab views for the VisitorDailySocialFragment tab bar from two sources, the fixed tabNames
 * first and then the entries of the fragment's tabs JSON array. The normal and selected views
 * share getTabView, which differs only in text colour and whether the underline shows.
 */
package com.calberio.portal.daily;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;
import com.utilslibrary.widget.ViewHolderUtils;

class VisitorTabAdapter implements TabBarView.TabAdapter {
    final VisitorDailySocialFragment fragment;
    final String[] tabNames;

    VisitorTabAdapter(VisitorDailySocialFragment fragment, String[] tabNames) {
        this.fragment = fragment;
        this.tabNames = tabNames;
    }

    @Override
    public View getNormalView(int position, View convertView) {
        return getTabView(position, convertView, false);
    }

    @Override
    public View getSelectedView(int position, View convertView) {
        return getTabView(position, convertView, true);
    }

    @Override
    public int getCount() {
        // For example, two fixed names and three JSON tabs give 5 tabs: positions 0–1 are fixed
        // and 2–4 come from tabs.
        return tabNames.length + fragment.tabs.length();
    }

    @SuppressLint("NewApi")
    public View getTabView(int position, View convertView, boolean selected) {

        // A given view is reused, and a new one is inflated only when none is passed.
        if (convertView == null)
            convertView = View.inflate(fragment.hostActivity, R.layout.tabcell_visitordaily_main, null);
        TextView textView = (TextView) ViewHolderUtils.get(convertView, R.id.tv_name);

        ImageView imageView = (ImageView) ViewHolderUtils.get(convertView, R.id.iv_icon);
        View line = ViewHolderUtils.get(convertView, R.id.view_line);

        // Fixed tabs use one selected colour for text and underline. JSON tabs take both from
        // their off_color, which must be a string Color.parseColor accepts, or it throws.
        if (position < tabNames.length) {
            imageView.setVisibility(View.VISIBLE);
            textView.setText(tabNames[position]);
            if (selected) {
                textView.setTextColor(Color.parseColor("#64a5f4"));
                line.setVisibility(View.VISIBLE);
                line.setBackground(fragment.hostActivity.getResources().getDrawable(fragment.getColorLineDrawable("#64a5f4")));
            } else {
                textView.setTextColor(Color.parseColor("#262626"));
                line.setVisibility(View.INVISIBLE);
            }
        } else {
            // JSON tabs are read at position minus tabNames.length, so with two fixed names
            // position 3 reads tabs entry 1. Their icon keeps whatever visibility the view already
            // had.
            textView.setText(fragment.tabs.optJSONObject(position - tabNames.length).optString("name"));
            if (selected) {

                textView.setTextColor(Color.parseColor(fragment.tabs.optJSONObject(position - tabNames.length).optString("off_color")));

                Resources resources = fragment.hostActivity.getResources();
                line.setBackground(resources.getDrawable(fragment.getColorLineDrawable(fragment.tabs.optJSONObject(position - tabNames.length).optString("off_color"))));
                line.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(Color.parseColor("#262626"));
                line.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void onTabStateChanged(View view, boolean selected) {
    }
}
