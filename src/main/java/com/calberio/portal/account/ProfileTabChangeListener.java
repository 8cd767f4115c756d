/*
 * Switches the profile fragment between its four lists when a tab is picked. All four are hidden
 * first, then the list for the index is shown. That list is refreshed only while its loaded flag
 * is still false.
 */
package com.calberio.portal.account;

import android.view.View;

import com.model.ApiClient;
import com.utilslibrary.widget.TabBarView;

class ProfileTabChangeListener implements TabBarView.TabSelectListener {
   final ProfileFragment fragment;

   ProfileTabChangeListener(ProfileFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onTabSelected(int index) {
      // Hiding all four first leaves exactly one list visible afterwards, whatever was shown
      // before.
      this.fragment.rightListView.setVisibility(View.GONE);
      this.fragment.leftListView.setVisibility(View.GONE);
      this.fragment.centerListView.setVisibility(View.GONE);
      this.fragment.studyListView.setVisibility(View.GONE);
      if (index == 0) {
         this.fragment.leftListView.setVisibility(View.VISIBLE);
         if (!this.fragment.leftLoaded) {
            this.fragment.leftListView.refresh();
         }
      } else if (index == 1) {
         this.fragment.centerListView.setVisibility(View.VISIBLE);
         if (!this.fragment.centerLoaded) {
            this.fragment.centerListView.refresh();
         }
      } else if (index == 2 && ApiClient.getInstance(this.fragment.hostActivity).hasVideo()) {
         this.fragment.studyListView.setVisibility(View.VISIBLE);
         if (!this.fragment.studyLoaded) {
            this.fragment.studyListView.refresh();
         }
      } else {
         this.fragment.rightListView.setVisibility(View.VISIBLE);
         if (!this.fragment.rightLoaded) {
            this.fragment.rightListView.refresh();
         }
      }
   }
}
