/*
 * Shows a payment QR code built from intent extras and, once the user confirms, submits the order
 * and copies the QR image into the device gallery. initViews fills the description, an amount
 * shown after an "HK" prefix, and the image loaded from the "imgs" URL. The confirm button opens a
 * message dialog whose two actions live in separate listener classes. queryOrder posts the submit
 * request for the "orderid" extra. Its reply arrives in onTaskResult, which saves the cached
 * image, shows a toast and finishes with an "isFinal" extra, while closing or pressing back
 * finishes with RESULT_OK and no extra.
 */
package com.calberio.portal.Paymen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.StorageUtils;
import com.utils.CommonUtils;
import com.utils.DialogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class PayFpsQrActivity extends BaseActivity implements View.OnClickListener{
    private ImageView qrImage;
    private ImageView closeButton;
    private TextView descText;
    private TextView priceText;
    private TextView confirmButton;

    private void initViews() {
        this.qrImage = findViewById(R.id.qr_img);
        this.closeButton = findViewById(R.id.close_btn);
        this.descText = findViewById(R.id.desc_tv);
        this.priceText = findViewById(R.id.price_tv);
        this.confirmButton = findViewById(R.id.confirm_btn);
        this.closeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.descText.setText(getIntent().getStringExtra("name"));
        // The amount extra is appended as is, so "120.00" displays as "HK120.00"; a missing extra
        // displays as "HKnull", because string concatenation turns null into "null".
        this.priceText.setText("HK" + getIntent().getStringExtra("amount"));
        // onTaskResult later looks up the cached file for this same "imgs" URL and saves it. A
        // corner radius of 0 dp draws square corners.
        ImageLoaderUtils.displayWithCorner(getIntent().getStringExtra("imgs"), this.qrImage, CommonUtils.dpToPx(this.context, 0.0f), R.drawable.bg_default_rounds);
    }

    /**
     * Shows the loading dialog before posting the submit request. The activity is passed as the
     * callback, so the reply comes back through onTaskResult, which removes that dialog.
     */
    final void queryOrder(){
        String orderId = getIntent().getStringExtra("orderid");

        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.submitFpsPayParams(orderId);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on key-down ends the activity with RESULT_OK and no extras, the same as the close
        // button.
        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
        }
        // Back events are reported as handled on both down and up, so the base class never runs
        // its own back handling; other keys take the default dispatch.
        return event.getKeyCode()==KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            case R.id.close_btn:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.confirm_btn:
                // Confirming goes through a message dialog first; its confirm and cancel actions
                // are the two listener objects, each given this activity.
                showMsgDialog( getString(R.string.eshop_tip11),new PayFpsQrConfirmListener(this),new PayFpsQrCancelListener(this));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fps_qr);
        this.initViews();
    }
    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);
        // The loading dialog is removed before the result is inspected, so it closes on both the
        // error path and the success path.
        removeDialog(DIALOG_LOADING);

        // An Error result stops here after showing its message and leaves the activity open.
        if (result instanceof Error) {
            Error error = (Error)result;
            showMsgDialog(error.getMessage(), null,null);
            return;
        }
        else if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)result;
        }
        switch (type) {
            case TaskType_SubmitFPSPay:
                // The image is reloaded from the cache path of the "imgs" URL and written out by
                // StorageUtils. A null file skips the gallery copy and shows the failure toast.
                File appDir = StorageUtils.saveFpsImage(this, CommonUtils.loadSampledBitmap(ImageLoaderUtils.getCachedFilePath(getIntent().getStringExtra("imgs"))));
                if(appDir!=null){
                    boolean saved = true;
                    // On Android 10 (API 29) and later the file is also copied into the shared
                    // Pictures collection through a MediaStore content URI; older versions rely
                    // only on the media scan broadcast below.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DESCRIPTION, "This is an image");
                        // The name comes from the current time in milliseconds, so repeated saves
                        // get distinct file names.
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis()+".jpg");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        values.put(MediaStore.Images.Media.TITLE, "Image.jpg");
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Calberio");

                        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        ContentResolver resolver = context.getContentResolver();
                        Uri insertUri = resolver.insert(external, values);
                        OutputStream os = null;
                        BufferedInputStream bos = null;
                        try {
                            bos = new BufferedInputStream(new FileInputStream(appDir));
                            // If insert returns null, no output stream is opened and nothing is
                            // copied, yet saved stays true.
                            if (insertUri!=null) {
                                os = resolver.openOutputStream(insertUri);
                            }
                            if (os != null) {
                                byte[] buffer = new byte[1024*4];
                                int len;
                                // Copies in 4 KB chunks until read returns -1 at the end of the
                                // file.
                                while ((len = bos.read(buffer)) != -1) {
                                    // 写入到文件
                                    os.write(buffer, 0, len);
                                }
                                // 刷新
                                os.flush();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            saved = false;
                        } finally {
                            try { if (bos != null) bos.close(); } catch (Exception ignored) {}
                            // A failure while closing the output also marks the save as failed,
                            // since buffered bytes may not have been written; a failure closing
                            // the input is ignored.
                            try { if (os != null) os.close(); } catch (Exception e) { e.printStackTrace(); saved = false; }
                        }
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(appDir)));//扫描相册 保存完之后应该刷新系统图库
                    // Below Android 10 saved is never cleared, so the success message shows
                    // whenever StorageUtils returned a file.
                    DialogUtils.showToast(getString(saved ? R.string.eshop_tip12 : R.string.eshop_tip13));
                } else {
                    DialogUtils.showToast(getString(R.string.eshop_tip13));
                }

                // Whether or not the image was saved, the activity finishes with RESULT_OK and
                // "isFinal" set to true. That extra is what separates this exit from close or
                // back, which return RESULT_OK without extras.
                Intent successIntent = new Intent();
                successIntent.putExtra("isFinal", true);
                setResult(RESULT_OK, successIntent);
                finish();
                break;
        }
    }
}
