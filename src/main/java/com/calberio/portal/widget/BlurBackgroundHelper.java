/*
 * applyBlurBackground first shows the drawable resource, blurred, then asks ImageLoader for the
 * logo. If the logo arrives, it replaces the image, blurred the same way; failure or cancel leaves
 * the drawable showing. blur scales the source to cover the target box and crops its centre. It
 * then runs boxBlur twice: along rows into a spare buffer, then along columns back into the first.
 * The two one-dimensional passes together give a box blur in both directions.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Fills a header image with a blurred picture: the school logo when there is one, else the given
 * background drawable, cut to width x height and blurred over radius pixels.
 */
public class BlurBackgroundHelper {

    public void applyBlurBackground(final Context context, final ImageView view, final int backgroundRes,
                                    final int width, final int height, final int radius, String logoUrl) {
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), backgroundRes);
        // If decoding yields no bitmap, the view keeps its current image until a logo loads.
        if (background != null) {
            view.setImageBitmap(blur(background, width, height, radius));
        }
        // With no logo url, the blurred drawable is the final image.
        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }
        ImageLoader.getInstance().loadImage(logoUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                if (loadedImage != null) {
                    view.setImageBitmap(blur(loadedImage, width, height, radius));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
            }
        });
    }

    /**
     * Scales the picture to cover width x height, crops the middle and runs a box blur.
     */
    static Bitmap blur(Bitmap source, int width, int height, int radius) {
        // A non-positive target size returns the source as it is, unscaled and unblurred.
        if (width <= 0 || height <= 0) {
            return source;
        }
        // The larger ratio makes both sides at least the target. For example, a 200x100 source for
        // a 100x100 target gives max(0.5, 1.0) = 1.0, so the source stays 200x100 and the crop
        // starts at x = 50, y = 0.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // Math.max keeps rounding from leaving a side one pixel short, which would push the crop
        // rectangle outside the scaled bitmap.
        int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
        int[] pixels = new int[width * height];
        cropped.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        boxBlur(pixels, out, width, height, radius, true);
        boxBlur(out, pixels, width, height, radius, false);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the line's ends and count tracks its real size, so edge
                // pixels average fewer neighbours. For example, with radius 2, i = 0 averages 3
                // pixels. Radius 0 copies each pixel unchanged.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = horizontal ? in[line * width + k] : in[k * width + line];
                    // The unsigned shift keeps alpha in 0 to 255. A signed shift would make opaque
                    // pixels negative.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Each channel is averaged on its own and packed back into ARGB order.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
