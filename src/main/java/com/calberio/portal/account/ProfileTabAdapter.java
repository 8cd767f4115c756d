/*
 * Supplies the profile fragment's tab bar with one tab per entry in tabNames. Normal and selected
 * views come from the same builder and differ only in whether the underline shows.
 * onTabStateChanged does nothing.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class ProfileTabAdapter implements TabBarView.TabAdapter {
   final ProfileFragment fragment;

   ProfileTabAdapter(ProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public View getNormalView(int index, View view) {
      view = this.createTabItem(view, index, false);
      return view;
   }

   @Override
   public View getSelectedView(int index, View view) {
      view = this.createTabItem(view, index, true);
      return view;
   }

   @Override
   public int getCount() {
      return fragment.tabNames.length;
   }

   public View createTabItem(View view, int index, boolean isSelected) {
      View tabItemView = view;
      // Reuses the given view when there is one and inflates profile_tab_item only for null, so
      // the text and underline are reset on every call.
      if (view == null) {
         tabItemView = ViewGroup.inflate(fragment.hostActivity, R.layout.profile_tab_item, null);
      }

      ((TextView)tabItemView.findViewById(R.id.text_name)).setText(fragment.tabNames[index]);
      if (isSelected) {
         tabItemView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
      } else {
         // INVISIBLE rather than GONE keeps the underline's space, so a tab keeps the same height
         // in both states.
         tabItemView.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
      }

      return tabItemView;
   }

   @Override
   public void onTabStateChanged(View tabView, boolean isSelected) {
   }
}
