/*
 * Splash screen shown at launch. If the system only brought an existing task to the front, it
 * finishes at once instead of showing again. Otherwise it registers with the application, shows
 * the loading background and after one second posts StartupLauncher. StartupLauncher opens
 * StartupActivity and finishes this screen two seconds later. The nested AsyncTask and
 * CacheCleanRunnable each clear the image directory in the background.
 */
package com.calberio.portal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.model.StorageUtils;
import com.utilslibrary.FileSizeUtils;

import java.io.File;

public class LoadingActivity extends Activity{

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent=getIntent();
		// This flag is set when a launch reuses a task that is already running, so a second splash
		// is not shown.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			finish();
			return;
		}

		((CalberioApp)getApplication()).addActivity(this);

		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundResource(R.drawable.bg_loading);
		setContentView(layout);
		
		// onCreate runs on the main thread, so the delayed launch also runs there.
		new Handler().postDelayed(new StartupLauncher(this), 1000);

	}

	private void startCacheCleanup() {
		CacheCleanTask cacheCleanTask=new CacheCleanTask();
		File imageDir=StorageUtils.getImageDir(LoadingActivity.this);
		cacheCleanTask.execute(imageDir.getPath());
		Thread cleanThread=new Thread(new CacheCleanRunnable(this));
		cleanThread.start();
	}

	class CacheCleanTask extends AsyncTask<String, Object, Object> {

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {

			// Needs the directory path as its first parameter; when no parameter is given, nothing
			// is cleared.
			if (params==null || params.length<=0) return null;

			File file=new File(params[0]);
			if (file.exists()==true){
				FileSizeUtils.clearFolder(params[0]);
			}

			return null;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
