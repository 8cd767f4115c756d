package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Fills a header image with a blurred picture: the given drawable at once, then the logo at the
 * URL once it has loaded (an empty URL keeps the drawable).
 */
public class BlurBackgroundHelper {

    public void applyBlurBackground(Context context, final ImageView imageView, int resId, final int width,
                                    final int height, final int radius, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (resId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap != null) {
                imageView.setImageBitmap(blur(bitmap, width, height, radius));
            }
        }
        if (url != null && url.length() > 0) {
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loaded) {
                    if (loaded != null) {
                        imageView.setImageBitmap(blur(loaded, width, height, radius));
                    }
                }
            });
        }
    }

    /**
     * A box blur of the picture scaled down to an eighth of the target size; the view scales it
     * back up.
     */
    static Bitmap blur(Bitmap source, int width, int height, int radius) {
        int w = Math.max(1, width / 8);
        int h = Math.max(1, height / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) continue;
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) continue;
                        int p = pixels[yy * w + xx];
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
