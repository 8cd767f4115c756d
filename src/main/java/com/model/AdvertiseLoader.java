package com.model;

import android.content.Context;
import android.os.AsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the school's start image into the school folder and records it as the ad file to
 * show next time. execute(fileName, url).
 */
public class AdvertiseLoader extends AsyncTask<String, Void, String> {
	private Context context;

	public AdvertiseLoader(Context context) {
		this.context = context;
	}

	/** The file name an image URL is kept under: the URL's characters that are not letters,
	 * digits, dots or dashes become underscores. */
	public static String transformString(String url) {
		return url.replaceAll("[^A-Za-z0-9.\\-]", "_");
	}

	@Override
	protected String doInBackground(String... args) {
		File file = new File(StorageUtils.getSchoolDir(context), args[0]);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(ApiClient.serverUrl(args[1])).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			connection.disconnect();
			return file.getPath();
		} catch (Exception e) {
			closeQuietly(out);
			closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}
			file.delete();
			return null;
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	@Override
	protected void onPostExecute(String path) {
		if (path != null) {
			AppPreferences.saveSchoolAdFileName(context, path);
		}
	}
}
