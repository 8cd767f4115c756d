/*
 * Receives the picture-save callback and starts a new thread running AvatarUploadTask on the
 * bitmap, so encoding and upload run off the calling thread.
 */
package com.calberio.portal.agenda;

import android.graphics.Bitmap;

class ImageSaveCallback implements com.seu.magicfilter.utils.SaveTask.OnPictureSaveListener {
    final ImageDealActivity activity;

    ImageSaveCallback(ImageDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(Bitmap bitmap, String path) {
        new Thread(new AvatarUploadTask(this, bitmap)).start();
    }
}
