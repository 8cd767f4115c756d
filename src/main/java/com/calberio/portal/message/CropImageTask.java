/*
 * Reads the cropped bitmap from the activity's crop view into its picture field, then posts
 * PicSelectUpdater to the UI thread to display it.
 */
package com.calberio.portal.message;

import com.calberio.portal.R;
import com.utils.widget.CropImageView;

class CropImageTask implements Runnable {

	final AddActivityType activity;

	CropImageTask(AddActivityType activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		CropImageView cropView = (CropImageView) activity.findViewById(R.id.cropView);
		activity.picture = cropView.getCropImage();
		activity.runOnUiThread(new PicSelectUpdater(this));
	}
}
