/*
 * Supplies the tab views for CommunityServiceFragment's TabBarView, reading titles and the
 * selected and unselected icon lists from the fragment by position. Both view methods fill a
 * passed-in view or a new item_community_service_tab, then set icon, title, underline and divider
 * lines; they differ only in the icon list and underline visibility. The tab count comes from
 * titles, so both icon lists must hold at least that many entries.
 */
package com.calberio.portal.community;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class CommunityServiceTabProvider implements TabBarView.TabAdapter {
   final CommunityServiceFragment owner;

   CommunityServiceTabProvider(CommunityServiceFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onTabStateChanged(View view, boolean selected) {
   }

   @Override
   public View getSelectedView(int position, View view) {
      // Reuses the given view when there is one; otherwise inflates a new one with no parent.
      if(view == null) {
         view = LayoutInflater.from(this.owner.hostActivity).inflate(R.layout.item_community_service_tab, null);
      }

      ((ImageView)view.findViewById(R.id.tab_img)).setImageResource(this.owner.selectedIcons.get(position));
      ((TextView)view.findViewById(R.id.tab_name)).setText(this.owner.titles.get(position));
      // The underline shows only on the selected tab.
      view.findViewById(R.id.tab_line).setVisibility(View.VISIBLE);
      // Outer dividers: the first tab shows right_line and the last shows left_line. E.g. with 3
      // tabs, tab 0 shows right_line, tab 2 left_line, tab 1 neither; a single tab shows both.
      if(position == 0) {
         view.findViewById(R.id.right_line).setVisibility(View.VISIBLE);
      } else {
         view.findViewById(R.id.right_line).setVisibility(View.GONE);
      }

      if(position == this.owner.titles.size() - 1) {
         view.findViewById(R.id.left_line).setVisibility(View.VISIBLE);
      } else {
         view.findViewById(R.id.left_line).setVisibility(View.GONE);
      }

      return view;
   }

   @Override
   public int getCount() {
      return this.owner.titles.size();
   }

   @Override
   public View getNormalView(int position, View view) {
      if(view == null) {
         view = LayoutInflater.from(this.owner.hostActivity).inflate(R.layout.item_community_service_tab, null);
      }

      ((ImageView)view.findViewById(R.id.tab_img)).setImageResource(this.owner.unselectedIcons.get(position));
      ((TextView)view.findViewById(R.id.tab_name)).setText(this.owner.titles.get(position));
      // INVISIBLE hides the underline but keeps its space, so normal and selected
      // tabs stay the same height.
      view.findViewById(R.id.tab_line).setVisibility(View.INVISIBLE);
      if(position == 0) {
         view.findViewById(R.id.right_line).setVisibility(View.VISIBLE);
      } else {
         view.findViewById(R.id.right_line).setVisibility(View.GONE);
      }

      if(position == this.owner.titles.size() - 1) {
         view.findViewById(R.id.left_line).setVisibility(View.VISIBLE);
      } else {
         view.findViewById(R.id.left_line).setVisibility(View.GONE);
      }

      return view;
   }
}
