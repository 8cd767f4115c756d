/*
 * On click, opens a PhotoViewer at this listener's position over the activity's photoItems.
 * photoItems is read when the click happens, and the viewer is shown from the tapped view.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class PhotoMenuClickListener implements View.OnClickListener {

    final EditUserInfoActivity activity;
    final int position;

    PhotoMenuClickListener(EditUserInfoActivity a,int p) {
        activity = a;
        position = p;
    }

    @Override
    public void onClick(View v) {


        PhotoViewer pv = new PhotoViewer(activity, position);
        pv.setImageObjects(activity.photoItems);
        pv.show(v);

    }


}
