package com.calberio.portal.account;

import android.view.View;

/**
 * One click shows the picture dialog, then the prize dialog.
 */
class EditUserInfoSaveListener implements View.OnClickListener {
    final EditUserInfoActivity activity;
EditUserInfoSaveListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            activity.showPictureDialog();
			activity.prizeDialog.show();
    }
}
