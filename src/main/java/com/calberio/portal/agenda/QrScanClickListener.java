/*
 * Opens the scan activity from the fragment with request code 1005, so its result comes back to
 * the fragment's onActivityResult under that code.
 */
package com.calberio.portal.agenda;

import android.content.Intent;
import android.view.View;

import com.galtevik.camera.MipcaActivityCapture;

class QrScanClickListener implements View.OnClickListener {
    final AgendaFragment activity;

    QrScanClickListener(AgendaFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent scanIntent = new Intent();
        scanIntent.setClass(activity.hostActivity, MipcaActivityCapture.class);
        // CLEAR_TOP clears activities above an existing scan activity instead of stacking another
        // one.
        scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(scanIntent, 1005);
    }
}
