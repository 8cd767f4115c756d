/*
 * Base splash screen that shows a full-screen loading image and runs loading through LoadTask.
 * Subclasses override the LoadCallback hooks, which do nothing here. LoadTask calls onLoadFailed
 * before it runs, onLoadStart on a worker thread and onLoadSuccess afterwards on the UI thread.
 */
package com.calberio.portal;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class StartupBaseActivity extends BaseActivity implements LoadCallback {
	protected ImageView logoView = null;
	protected LoadTask loadTask = null;
	protected int backgroundResId = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = this.getIntent();

		// An intent brought to the front of an existing task closes this screen instead of
		// building it again.
		if ((startIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		backgroundResId = R.drawable.bg_loading;

		FrameLayout layout = new FrameLayout(this);
		FrameLayout.LayoutParams representLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT,
				Gravity.CENTER);
		representLayoutParams.setMargins(0, 0, 0, 0);
		logoView = new ImageView(this);
		logoView.setLayoutParams(representLayoutParams);
		logoView.setBackgroundColor(Color.LTGRAY);
		// FIT_XY stretches the image to fill the whole screen; the light grey background shows
		// wherever the image is transparent.
		logoView.setScaleType(ScaleType.FIT_XY);
		logoView.setImageResource(backgroundResId);
		layout.addView(logoView);
		setContentView(layout);
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadSuccess(){
	}

	@Override
	public void onLoadFailed() {
	}

  protected class LoadTask extends AsyncTask<Void, Integer, Long> {
    @Override  // runs in background
    protected Long doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread, so onLoadStart overrides, such as StartupActivity's
        // network requests, run off the UI thread.
        onLoadStart();
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override  // runs in UI
    protected void onPreExecute() {
			onLoadFailed();
      super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Long result) {
				// The result is always null because doInBackground returns null.
				onLoadSuccess();
        super.onPostExecute(result);
    }
  }
}
