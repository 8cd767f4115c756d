/*
 * Routes the two options of the message resource dialog. The video option opens
 * VodVideoListActivity in selection mode under request code 10034, and the picture option hands
 * off to the activity's picture dialog.
 */
package com.calberio.portal.message;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.vod.MessageResourcesDialog;
import com.calberio.portal.vod.VodVideoListActivity;

class AddMessageResourceListener implements MessageResourcesDialog.OptionCallback {

	final AddNewMessageActivity activity;

	AddMessageResourceListener(AddNewMessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onOptionSelected(int resourceId) {
		switch (resourceId) {
			case R.id.video_layout:
				
				Intent intent = new Intent(activity,VodVideoListActivity.class);
				intent.putExtra("isCheck",true);
				// Passes the remaining room under the shared cap, e.g. a cap of 10 with 3 selected
				// paths sends 7.
				intent.putExtra("max", PhotoAlbumState.maxCount-PhotoAlbumState.selectedPaths.size());
				activity.startActivityForResult(intent,10034);
				break;
			case R.id.picture_layout:
				activity.showPictureDialog();
				
				
				break;
		}
	}
}
