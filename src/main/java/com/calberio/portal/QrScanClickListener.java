/*
 * Click handler that opens MipcaActivityCapture for a result with getNotice set to true. The
 * result comes back to MainActivity's onActivityResult under request code 1005.
 */
package com.calberio.portal;

import android.content.Intent;
import android.view.View;

import com.galtevik.camera.MipcaActivityCapture;

class QrScanClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;

    QrScanClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        // CLEAR_TOP removes any activities above an existing capture activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("getNotice", true);
        activity.startActivityForResult(intent, 1005);
    }
}
