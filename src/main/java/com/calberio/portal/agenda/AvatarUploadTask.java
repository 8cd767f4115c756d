/*
 * Turns a saved bitmap into a JPEG and then a Base64, URL-encoded string. It sends that through
 * the shared ApiClient as a group image upload, with the activity's groupid intent extra and
 * countText as the caption.
 */
package com.calberio.portal.agenda;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

class AvatarUploadTask implements Runnable {
    final ImageSaveCallback callback;
    final Bitmap bitmap;

    AvatarUploadTask(ImageSaveCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Stays null when no bitmap was saved, so the check below skips the upload entirely.
        String encoded = null;
        if (bitmap != null) {
            Bitmap compressed = com.utils.CommonUtils.compressBitmapToSize(bitmap, 500);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // 100 is the highest JPEG quality setting.
            compressed.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            encoded = Base64.encodeToString(stream.toByteArray(), 0);
            encoded = com.utils.CommonUtils.urlEncode(encoded);
        }
        if (encoded != null && encoded.length() > 0) {
            String caption = callback.activity.countText != null ? callback.activity.countText : null;
            com.model.ApiClient.getInstance(callback.activity).executeTask(com.model.ApiClient.uploadGroupImageTask(encoded, callback.activity.getIntent().getStringExtra("groupid"), caption), callback.activity);
        }
    }
}
