/*
 * A tap only calls the activity's showPictureDialog; this listener does no other work.
 */
package com.calberio.portal.account;

import android.view.View;

class SaveDreamClickListener implements View.OnClickListener {
    SaveDreamClickListener(AddMyDreamAcitivity  activity){
        this.activity = activity;
    }
    final AddMyDreamAcitivity activity;

    @Override
    public void onClick(View v) {
        this.activity.showPictureDialog();
    }
}
