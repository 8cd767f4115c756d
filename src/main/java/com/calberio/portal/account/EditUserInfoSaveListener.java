package com.calberio.portal.account;

import android.view.View;

/**
 * A tap on the prize dialog outside its grid closes it and shows the picture dialog.
 */
class EditUserInfoSaveListener implements View.OnClickListener {
    final EditUserInfoActivity activity;
EditUserInfoSaveListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            activity.showPictureDialog();
			activity.prizeDialog.dismiss();
    }
}
