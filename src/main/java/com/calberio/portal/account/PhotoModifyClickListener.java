/*
 * Handles a tap on the account photo. User type 1 gets no response; other users see the picture
 * dialog when the client allows a photo change, and the account_modify_photo_tip message
 * otherwise.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;
import com.model.ApiClient;

class PhotoModifyClickListener implements View.OnClickListener {
   final MyAccountActivity.AccountItemHolder host;

   PhotoModifyClickListener(MyAccountActivity.AccountItemHolder host) {
      this.host = host;
   }

   @Override
   public void onClick(View v) {
      if (ApiClient.getInstance(this.host.activity).getUserType() != 1) {
         if (ApiClient.getInstance(this.host.activity).canModifyPhoto()) {
            this.host.activity.showPictureDialog();
         } else {
            this.host.activity.showMessage(this.host.activity.getString(R.string.account_modify_photo_tip));
         }
      }

   }
}
