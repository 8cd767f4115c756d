/*
 * Turns message codes into steps on the add-activity screen, run on the looper this handler is
 * bound to. Code 1 refreshes the picture grid, code 2 shows dialog 1002 and code 3 removes it; any
 * other code only reaches the base handler.
 */
package com.calberio.portal.account;

import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumState;

class AddActivityHandler extends Handler {
   final AddActivityActivity activity;

   AddActivityHandler(AddActivityActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         this.activity.refreshPictureGrid();
         System.out.println("======size restore64=" + PhotoAlbumState.uploadPaths.size());
         break;
      case 2:
         this.activity.showLoadingDialog(1002);
         break;
      case 3:
         // Uses the same id 1002 as case 2, so it closes the loading dialog that case 2 opened.
         this.activity.removeDialog(1002);
         System.out.println("======size finish=" + PhotoAlbumState.uploadPaths.size());
         break;
      default:
      }

      super.handleMessage(message);
   }
}
