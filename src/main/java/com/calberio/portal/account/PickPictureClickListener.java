/*
 * On tap, relaunches AddMyDreamAcitivity with the "selectPic" flag set and request code 0x409
 * (1033), so the result comes back to this activity's onActivityResult.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

class PickPictureClickListener implements View.OnClickListener {
    PickPictureClickListener(AddMyDreamAcitivity acitivity){
        this.activity = acitivity;
    }
    final AddMyDreamAcitivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddMyDreamAcitivity.class);
        intent.putExtra("selectPic", true);
        activity.startActivityForResult(intent, 0x409);
    }
}
