/*
 * Handles a tap on the user's photo: it either opens the picture-source dialog or shows a tip
 * explaining why the photo cannot be changed.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;
import com.model.ApiClient;

class EditPhotoClickListener implements View.OnClickListener {
    final UserCenterPage owner;

    EditPhotoClickListener(UserCenterPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // ApiClient decides whether changing the photo is allowed. When it is not, only the
        // confirm dialog with the tip appears.
        if (ApiClient.getInstance(owner.hostActivity).canModifyPhoto()) {
            owner.showPictureDialog();
        } else {
            owner.showConfirmDialog(owner.getString(R.string.account_modify_photo_tip));
        }
    }
}
