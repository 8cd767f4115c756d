package com.calberio.portal.attendance;

import android.view.View;

/**
 * Delete icon of a photo cell in the memo photo bar: drops that photo.
 */
class DeletePictureClickListener implements View.OnClickListener {
    final AttendanceActivity activity;
    final int index;

    DeletePictureClickListener(AttendanceActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.removePhoto(index);
    }
}
