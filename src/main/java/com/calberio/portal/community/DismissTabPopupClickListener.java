/*
 * Click handler that closes CommunityServiceFragment's area popup without changing the selected
 * area.
 */
package com.calberio.portal.community;

import android.view.View;

class DismissTabPopupClickListener implements View.OnClickListener {
   final CommunityServiceFragment owner;

   DismissTabPopupClickListener(CommunityServiceFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.addressPopup.dismiss();
   }
}
