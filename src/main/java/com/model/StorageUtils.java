package com.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folders and the files it makes in them, all under the app's external files folder
 * (its internal files folder when there is none).
 */
public class StorageUtils {

	public static File getAppDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return dir;
	}

	static File subDir(Context context, String name) {
		File dir = new File(getAppDir(context), name);
		dir.mkdirs();
		return dir;
	}

	public static File getImageDir(Context context) {
		return subDir(context, "images");
	}

	public static File getSchoolDir(Context context) {
		return subDir(context, "school");
	}

	public static File getDownloadDir(Context context) {
		return subDir(context, "download");
	}

	public static File getCacheDirectory(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return dir;
	}

	/** A new, not yet written JPEG file for a camera shot. */
	public static File createPhotoFile(Context context) {
		return new File(getImageDir(context), "photo_" + System.currentTimeMillis() + ".jpg");
	}

	/** The file a homework photo is taken into. */
	public static File getHomeworkFile(Context context) {
		return new File(getImageDir(context), "homework_" + System.currentTimeMillis() + ".jpg");
	}

	/** The Uri the camera writes a new photo to. */
	public static Uri getCameraUri(Context context) {
		File file = createPhotoFile(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, "com.calberio.portal.fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/** Saves an FPS payment QR image as a JPEG; null when it cannot be written. */
	public static File saveFpsImage(Context context, Bitmap image) {
		if (image == null) {
			return null;
		}
		File file = new File(getImageDir(context), "fps_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = image.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return saved ? file : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
