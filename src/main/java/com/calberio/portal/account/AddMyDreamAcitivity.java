/*
 * Runs one of two screens, chosen by the "selectPic" extra: a grid for choosing a picture, or a
 * form for a dream's name and picture. Photos from results 1001 and 1002 go to a 1:1 crop. The
 * cropped bitmap, or the photo from result 1013, is uploaded. The upload's "src" is then handed
 * back to the caller through finishWithPicUrl. The form gets picUrl from the "dreamObj" extra or
 * from a 1033 result. Saving checks picUrl and the name before sending the save request. Shared
 * static PhotoAlbumState lists and counters are reset when the activity is destroyed.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMyDreamAcitivity extends BaseActivity {

    GridView dreamGrid;
    BaseAdapter gridAdapter;
    PictureDialog pictureDialog;
    /**
     * Path read when a 1001 result is handled; it must be set before that result arrives.
     */
    String tempPicPath;
    /**
     * URL of the chosen or uploaded picture; null means none yet, and onRightTextClick then
     * refuses to save.
     */
    String picUrl;
    /**
     * Content URI decoded when a 1013 result is handled.
     */
    Uri cameraUri;
    /**
     * Filled from the "dreamheads" array of the stored base data; stays null when there is no base
     * data.
     */
    JSONArray dreamHeads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A missing extra defaults to false, which gives the edit form.
        if (getIntent().getBooleanExtra("selectPic",false)) {
            setContentView(R.layout.activity_dream_pic_select);
            initSelectView();
        }
        else {
            setContentView(R.layout.activity_add_dream);
            initCreateView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static album state so the next screen that uses it starts from empty lists
        // and initial counters.
        clearPhotoAlbum();
    }

    /**
     * Hands the URL back under the "picUrl" extra with RESULT_OK, the same key the 1033 case
     * reads.
     */
    final void finishWithPicUrl(String picurl) {
        Intent data = new Intent();
        data.putExtra("picUrl",picurl);
        setResult(RESULT_OK,data);
        finish();
    }

    private void initCreateView() {
        findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
        findViewById(R.id.top_navbar).setBackgroundColor(Color.TRANSPARENT);
        ((TextView)findViewById(R.id.navbar_top_right_text)).setText(getString(R.string.save));
        ((TextView) findViewById(R.id.navbar_top_right_text)).setTextColor(Color.WHITE);
        findViewById(R.id.takePicture).setOnClickListener(new PickPictureClickListener(this));
        JSONObject obj = null;
        // A missing or malformed "dreamObj" extra is caught here, leaving obj null and the form
        // empty.
        try {
            obj = new JSONObject(getIntent().getStringExtra("dreamObj"));
        }
        catch (Exception e ) {
            e.printStackTrace();
        }
        if (obj != null ) {
            ImageView picSelectBtn = findViewById(R.id.selectPic);
            // An empty "dream_img" keeps the placeholder and leaves picUrl null. Otherwise the
            // placeholder is cleared and the stored image is loaded into the button.
            if (!obj.optString("dream_img").equalsIgnoreCase(""))
            {
                picUrl = obj.optString("dream_img");
                picSelectBtn.setImageResource(0);
                ImageLoaderUtils.displayImageByType(obj.optString("dream_img"),picSelectBtn,2);
            }
            EditText editText = findViewById(R.id.dream_name_et);
            editText.setText(obj.optString("dream_name"));
        }
    }

    final void showPictureDialog() {
        // Created once and reused, so the listener is attached only on the first call.
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(this);
            pictureDialog.setListener(new AddDreamPictureListener(this));
        }
        pictureDialog.show();
    }

    final void clearPhotoAlbum() {
        // Each static list is cleared and then replaced by a new one, so any code still holding
        // the old list sees it empty.
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        ((CalberioApp) getApplication()).isSplashShown = false;
        ((CalberioApp) getApplication()).launchCount = 0;
        // Sets the album index back to 0 and its count limit back to 9.
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
    }

    public void initSelectView() {

        AppPreferences appPreferences = new AppPreferences();
        JSONObject baseData = appPreferences.getBaseData(this);
        if (baseData != null) {
            dreamHeads = baseData.optJSONArray("dreamheads");
        }
        findViewById(R.id.picSelectBtn).setOnClickListener(new SaveDreamClickListener(this));
        ((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.profile_dream_title));
        dreamGrid = findViewById(R.id.gridView);
        dreamGrid.setAdapter(gridAdapter=new PhotoGridAdapter(this));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled or failed results stop here.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1002: {
                try {
                    // Crops the first selected album path. If the list is empty, the exception is
                    // caught and nothing happens.
                    File photoFile = new File(PhotoAlbumState.selectedPaths.get(0));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(this, "com.calberio.portal.fileprovider", photoFile);
                        startCrop(photoURI);
                    }
                    else {
                        Uri photoURI = Uri.fromFile(photoFile);
                        startCrop(photoURI);
                    }
                }
                catch (Exception e) {

                }


            }
            break;

            case 1001: {
                if (resultCode == 123) {
                    return;
                }
                // Same URI choice as the album case, applied to the camera file.
                File photoFile = new File(tempPicPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(this, "com.calberio.portal.fileprovider", photoFile);
                    startCrop(photoURI);
                }
                else {
                    Uri photoURI = Uri.fromFile(photoFile);
                    startCrop(photoURI);
                }

            }
            break;

            case 1013: {
                if (data == null) {
                    return;
                }
                Bitmap photo = null;
                try {
                    // If the URI cannot be opened, photo stays null and nothing is uploaded.
                    photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(cameraUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (photo != null) {
                    uploadBitmap(photo);
                }
            }
            break;
            case com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The cropper returns its output URI through this result, because startCrop
                // launches it with this activity as the caller.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap photo = null;
                    // Try-with-resources closes the stream whether or not decoding succeeds.
                    try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                        photo = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (photo != null) {
                        uploadBitmap(photo);
                    }
                } else if (resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
                break;
            case 1033:
                // Shows the picture URL returned by the picture-choosing screen and keeps it for
                // saving.
                if (data!=null && data.hasExtra("picUrl") ) {
                    picUrl = data.getStringExtra("picUrl");
                    ImageView picSelectBtn = findViewById(R.id.selectPic);
                    ImageLoaderUtils.displayImageByType(picUrl,picSelectBtn,2);
                }
                break;
        }

    }

    /**
     * Checks run in order: the picture first, then the trimmed name. A name of only spaces counts
     * as empty.
     */
    public void onRightTextClick(View view) {
        if (picUrl==null) {
            Toast.makeText(this,getString(R.string.dream_pic_select),Toast.LENGTH_SHORT).show();
            return;
        }
        EditText editText = findViewById(R.id.dream_name_et);
        String dreamName = editText.getText().toString().trim();
        if (dreamName.equalsIgnoreCase("")) {
            Toast.makeText(this,getString(R.string.dream_name_input),Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog(DIALOG_LOADING);
        String studentId = ApiClient.getInstance(this).getCurrentUserId();
        // The reply comes back to onTaskResult as TaskType_UserSaveStudentDream.
        ApiClient.getInstance(this).executeTask(ApiClient.saveStudentDreamParams(studentId, dreamName, picUrl), this);

    }

    public void startCrop(Uri photoURI) {
        // Starts a square crop with guidelines on; its output is delivered to onActivityResult
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        com.theartofdev.edmodo.cropper.CropImage.activity(photoURI)
                .setGuidelines(com.theartofdev.edmodo.cropper.CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /**
     * Compresses to JPEG at quality 100, Base64-encodes with flags 0 (Android's default, which
     * inserts line breaks), then URL-encodes. The file name is the current epoch milliseconds plus
     * ".jpg".
     */
    private void uploadBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bs = baos.toByteArray();
        try {
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).executeTask(ApiClient.uploadFileParams(CommonUtils.urlEncode(Base64.encodeToString(bs, 0)), new Date().getTime() + ".jpg"), this);
        } catch (Exception e) {
            // If building or sending the request throws, no result will arrive, so the loading
            // dialog is removed here.
            removeDialog(DIALOG_LOADING);
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {

        super.onTaskResult(taskType, result);
        // The loading dialog is removed for every result, before the null and error checks.
        removeDialog(DIALOG_LOADING);
        if (result == null) {
            return;
        }
        // An Error result shows its message in a dialog and stops.
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        JSONObject jsonObject = null;
        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }
        switch (taskType) {
            // In either layout, a successful upload stores "src" and ends this screen, returning
            // the URL to the caller.
            case TaskType_Uploadfile: {
                if (jsonObject != null) {
                    picUrl = jsonObject.optString("src");
                    finishWithPicUrl(picUrl);
                }
            }
            break;
            case TaskType_UserSaveStudentDream: {
                Toast.makeText(this,getString(R.string.save_success),Toast.LENGTH_SHORT).show();
                // Posts FinishActivityRunnable 500 ms after the toast is shown.
                new Handler().postDelayed(new FinishActivityRunnable(this),500L);
            }
            break;
        }
    }
}
