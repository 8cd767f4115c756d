/*
 * Records the tapped position as the edit-user-info screen's selectedIndex, then notifies the
 * horizontal adapter. The index is stored before the notify so that any rebind sees the new value.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.AdapterView;

class UserInfoItemClickListener implements AdapterView.OnItemClickListener {
   final EditUserInfoActivity activity;

   UserInfoItemClickListener(EditUserInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
      EditUserInfoActivity host = this.activity;
      host.selectedIndex = index;
      host.horizontalAdapter.notifyDataSetChanged();
   }
}
