/*
 * Decodes grid pictures at reduced size on a background thread and hands them to a callback on the
 * main thread. Each bitmap is kept under a soft reference, keyed by the file it was decoded from.
 * A cache hit calls the callback at once on the calling thread. A miss starts a new thread for
 * that request, so the map is guarded by its own lock because those threads write to it.
 */
package com.calberio.portal.photoalbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Small grid pictures, decoded off the main thread and kept while memory allows. The thumbnail
 * file is used when there is one, else the picture itself.
 */
class BitmapCache {

    interface LoadCallback {
        void onLoaded(ImageView imageView, Bitmap bitmap, String path);
    }

    /**
     * Results are posted to the main thread, where views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

    void displayBitmap(final ImageView imageView, final String thumbnail, final String path, final LoadCallback callback) {
        // With neither file there is nothing to decode, and the callback is not called.
        if (TextUtils.isEmpty(thumbnail) && TextUtils.isEmpty(path)) {
            return;
        }
        // The key is the file actually decoded, so a thumbnail and its full picture are cached
        // separately.
        final String key = TextUtils.isEmpty(thumbnail) ? path : thumbnail;
        synchronized (cache) {
            SoftReference<Bitmap> ref = cache.get(key);
            if (ref != null && ref.get() != null) {
                // The callback gets path, not key, so the receiver can match it against the cell
                // even when the thumbnail was the file decoded.
                callback.onLoaded(imageView, ref.get(), path);
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(key);
                // A failed decode caches nothing and calls nothing back, so the next request tries
                // again.
                if (bitmap == null) {
                    return;
                }
                synchronized (cache) {
                    cache.put(key, new SoftReference<Bitmap>(bitmap));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(imageView, bitmap, path);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads only the size first, then doubles the sample size until the longer side fits 256 px.
     * For example, a 4000 px side gives 2000, 1000, 500 and 250 at samples 2, 4, 8 and 16, so 16
     * is used.
     */
    private static Bitmap decode(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 256) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, options);
    }
}
