/*
 * Creates a new activity subcategory under a category passed in as JSON through the activityData
 * extra. The user picks a picture through PictureDialog, from camera (request 1001) or album
 * (request 1002); loadPicture downsamples it and shows it in a crop view, and the user then types
 * a name. onRightTextClick needs the picture field set and a name, rejects names already in
 * subcates, and sends the image as URL-encoded Base64 to the create call. onTaskResult re-enables
 * the send button on failure, or shows success and finishes after 800 ms. The shared
 * PhotoAlbumState is reset in onDestroy.
 */
package com.calberio.portal.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.CommonUtils;
import com.utils.widget.CropImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddActivityType extends BaseActivity implements
		View.OnClickListener {


	/**
	 * Category code read from activityData and sent with the new name; it stays null if the extra
	 * is missing.
	 */
	private String code;
	private JSONObject activityData;

	PictureDialog picDialog;
    Bitmap picture;
    String picturePath;

    /**
     * Decodes the file twice: first for bounds only, to read its size, then for real with
     * inSampleSize set to the smallest power of two that brings both sides to 900 px or less.
     * Example: 4000x3000 gives scale 3 (4000>>2 is 1000, still over 900; 4000>>3 is 500), so the
     * sample size is 8. A null or empty path does nothing, and any decode error is only logged,
     * leaving the crop view hidden.
     */
    private void loadPicture(String path) {
		if(path == null || path.length() == 0){
			return;
		}
		Bitmap bitmap = null;
		BufferedInputStream bin = null;
		try {
			File f = new File(path);
			bin = new BufferedInputStream(
					new FileInputStream(f));
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(bin, null, opts);
			// The bounds pass has consumed the stream, so it is closed here and the file is
			// reopened for the full decode.
			bin.close();
			int scale = 0;
			int wr = opts.outWidth;
			int hr = opts.outHeight;

			int wnew = 900;
			int hnew = 900;
			while (wr >> scale > wnew || hr >> scale > hnew) {
				scale++;
			}

			bin = new BufferedInputStream(new FileInputStream(f));
			opts.inSampleSize = (int) Math.pow(2, scale);
			opts.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeStream(bin, null, opts);
			Matrix matrix = new Matrix();
			bitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bin != null) {
				try {
					bin.close();
				} catch (Exception ignored) {
				}
			}
		}
		// Only a decoded bitmap swaps the form for the crop layout and hands the image to
		// CropImageView with a 128 dp radius.
		if (bitmap != null) {

			findViewById(R.id.content_layout)
					.setVisibility(View.GONE);
			findViewById(R.id.crop_layout)
					.setVisibility(View.VISIBLE);

			CropImageView thumbnailView = (CropImageView)findViewById(R.id.cropView);
			int radiusW = CommonUtils.dpToPx(this, 128);
			thumbnailView.setBitmapRadius(bitmap, radiusW);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled camera or album does nothing.
		if (resultCode == Activity.RESULT_OK && resultCode != 0) {
			switch (requestCode) {
			case 1001:
				if(resultCode==123){
					break;
				}
				// The camera case reads the file at picturePath, which must already hold the
				// capture path.
				loadPicture(picturePath);
				break;

			case 1002:
				String filePath;
				try {
					// The album case takes the first path from the shared PhotoAlbumState; an
					// empty list throws, and the error is only logged.
					filePath = PhotoAlbumState.selectedPaths.get(0);
					loadPicture(filePath);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				break;
			default:
				break;
			}

		}
	}

    /**
     * Empties the shared static picker lists and replaces them with fresh ones, then restores
     * index 0 and a maximum of 9, so the next picker starts from nothing.
     */
    final void clearPhotoAlbum(){
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<String>();
        }

        if (PhotoAlbumState.bitmaps.size() != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pic_select :
                // The dialog is built once and reused on later taps.
                if(picDialog==null)
                {
                    picDialog = new PictureDialog(this);
                    picDialog.setListener(new AddActivityPictureListener(this));
                }
                picDialog.show();

				break;

			// Cancelling the crop returns to the form and leaves the picture field as it was.
			case R.id.check_off_btn:
                findViewById(R.id.content_layout)
                        .setVisibility(View.VISIBLE);
                findViewById(R.id.crop_layout)
                        .setVisibility(View.GONE);
				break;

			case R.id.check_on_btn:
                findViewById(R.id.content_layout)
                        .setVisibility(View.VISIBLE);
                findViewById(R.id.crop_layout)
                        .setVisibility(View.GONE);
				// Confirming the crop runs CropImageTask on a new background thread; the form is
				// shown again at once, before that task finishes.
				CropImageTask cropTask = new CropImageTask(this);
				Thread naThread = new Thread(cropTask);
				naThread.start();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_activity_type);
		// Without this extra, bindData never runs: the picture and crop buttons get no click
		// listeners, and code stays null.
		if(getIntent().hasExtra("activityData")){
			try {
				activityData = new JSONObject(getIntent().getStringExtra("activityData"));
				if(activityData != null)
				{
					code =  activityData.optString("code");
					bindData(activityData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearPhotoAlbum();
    }

    /**
     * Checks run in order: picture, then non-empty name, then duplicate name; each failure shows a
     * toast and sends nothing.
     */
    public void onRightTextClick(View v) {
		if(picture == null)
		{
			Toast.makeText(this, getString(R.string.add_activity_tip_image), Toast.LENGTH_SHORT).show();
			return;
		}
		String text = ((EditText)findViewById(R.id.activity_text)).getText().toString();
		if(text.equalsIgnoreCase(""))
		{
			Toast.makeText(this, getString(R.string.add_activity_tip_input), Toast.LENGTH_SHORT).show();
			return;
		}

		//活动已存在
		boolean isExistActivity = false;
		JSONArray acitivtys = null;
		if(activityData != null)
		{
			acitivtys = activityData.optJSONArray("subcates");
		}
		// Duplicates are matched against the names in subcates, ignoring case, so "Sports" is
		// rejected when "sports" exists.
		if(acitivtys != null && acitivtys.length() > 0)
		{
			for(int i = 0; i < acitivtys.length(); i++)
			{
				JSONObject activity = acitivtys.optJSONObject(i);
				if(activity != null)
				{
					String activtyName = activity.optString("name");
					if(activtyName.equalsIgnoreCase(text))
					{
						isExistActivity = true;
						break;
					}
				}
			}
		}

		if(isExistActivity)
		{
			Toast.makeText(this, getString(R.string.add_activity_exist_activity), Toast.LENGTH_SHORT).show();
			return;
		}



		// The bitmap is sent as PNG, where the quality value has no effect, then Base64-encoded
		// with default line breaks and URL-encoded.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();

		// This local String shadows the Bitmap field of the same name for the rest of the method.
		String picture = CommonUtils.urlEncode(Base64.encodeToString(appicon, Base64.DEFAULT));
		if(picture!=null && picture.length() > 0){
			// The button is disabled before sending so a second tap cannot submit twice. It is
			// enabled again only when the request fails.
			findViewById(R.id.navbar_top_right_text).setEnabled(false);
			showLoadingDialog(DIALOG_LOADING_CANCELABLE);
			ApiClient.getInstance(this).executeTask(
					ApiClient.buildDiaryCategoryCreateParams(code,text,picture), this);
		}
	}

	/**
	 * Sets the navbar title and button text, shows the category name and attaches this activity as
	 * the click listener for the picture and crop buttons.
	 */
	protected void bindData(JSONObject activityData)
	{
		if(activityData==null){
			return;
		}
		((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.add_activity_title));
		((TextView) findViewById(R.id.navbar_top_right_text)).setText(getString(R.string.add_activity_add));
		((TextView) findViewById(R.id.navbar_top_right_text)).setTextColor(Color.parseColor("#478EE2"));
		((TextView) findViewById(R.id.type_text)).setText(activityData.optString("name"));

		findViewById(R.id.pic_select).setOnClickListener(this);
		findViewById(R.id.check_off_btn).setOnClickListener(this);
		findViewById(R.id.check_on_btn).setOnClickListener(this);
	}
	/**
	 * Always dismisses the loading dialog first. A null or Error result re-enables the send
	 * button; a successful create shows a toast and waits 800 ms before FinishActivityTask runs.
	 */
	@Override
	public void onTaskResult(TaskType type, Object result) {

		super.onTaskResult(type, result);

		removeDialog(DIALOG_LOADING_CANCELABLE);

		if (result == null) {
			findViewById(R.id.navbar_top_right_text).setEnabled(true);
			return;
		}

		if (result instanceof Error) {
			findViewById(R.id.navbar_top_right_text).setEnabled(true);
			Toast.makeText(this, ((Error) result).getMessage(),
					Toast.LENGTH_SHORT).show();
			return;
		}

		switch (type) {
		case TaskType_DiaryCategoryCreate:
			Toast.makeText(this, getString(R.string.add_activity_create_success), Toast.LENGTH_SHORT).show();
			Handler handler = new Handler();
			handler.postDelayed(new FinishActivityTask(this), 800);
			break;
		default:
			break;


		}
	}
}
