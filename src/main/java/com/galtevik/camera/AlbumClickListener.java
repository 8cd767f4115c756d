package com.galtevik.camera;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick a picture of a code; onActivityResult decodes it.
 */
class AlbumClickListener implements View.OnClickListener {
    final MipcaActivityCapture capture;

    AlbumClickListener(MipcaActivityCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        capture.startActivityForResult(intent, MipcaActivityCapture.REQUEST_CODE_SCAN);
    }
}
