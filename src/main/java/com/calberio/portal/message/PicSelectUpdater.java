/*
 * Shows the cropped bitmap held by CropImageTask's activity in the pic_select image view, and is
 * run on the UI thread because it touches views.
 */
package com.calberio.portal.message;

import android.widget.ImageView;

import com.calberio.portal.R;

class PicSelectUpdater implements Runnable {

	final CropImageTask owner;

	PicSelectUpdater(CropImageTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		ImageView picSelect = (ImageView) owner.activity.findViewById(R.id.pic_select);
		picSelect.setImageBitmap(owner.activity.picture);
	}
}
