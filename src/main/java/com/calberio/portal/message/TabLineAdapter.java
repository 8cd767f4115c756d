/*
 * Tab renderer for NoticeFragment's tab bar, with one tab per entry in titles, each drawn from
 * item_tab_line with the title text and an underline. An unselected tab has black text and no
 * underline. The selected tab has blue text (RGB 74,144,226) and shows the underline.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class TabLineAdapter implements TabBarView.TabAdapter{
        final NoticeFragment owner;
        TabLineAdapter(NoticeFragment owner){
            this.owner=owner;
        }
        @Override
        public int getCount() {
            return owner.titles.length;
        }

        @Override
        public View getNormalView(int position, View convertView) {
            // A recycled view is reused as is, and only a missing one is inflated. The title,
            // colour and underline are reset either way, so nothing from a previous tab carries
            // over.
            if (convertView == null) {
                convertView = ViewGroup.inflate(owner.hostActivity, R.layout.item_tab_line, null);
            }
            ViewGroup customView = (ViewGroup) convertView;
            //设置标题
            ((TextView) customView.findViewById(R.id.text_name)).setText(owner.titles[position]);
            ((TextView) customView.findViewById(R.id.text_name)).setTextColor(Color.BLACK);
            //设置下划线
            customView.findViewById(R.id.line).setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public View getSelectedView(int position, View convertView) {
            if (convertView == null) {
                convertView = ViewGroup.inflate(owner.hostActivity, R.layout.item_tab_line, null);
            }
            ViewGroup customView = (ViewGroup) convertView;
            //设置标题
            ((TextView) customView.findViewById(R.id.text_name)).setText(owner.titles[position]);
            ((TextView) customView.findViewById(R.id.text_name)).setTextColor(Color.argb(255,74,144,226));
            //设置下划线
            customView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            return convertView;
        }

        /**
         * Left empty: a tab's look comes entirely from getNormalView and getSelectedView.
         */
        @Override
        public void onTabStateChanged(View selectedView, boolean isSelected) {

        }
    }
