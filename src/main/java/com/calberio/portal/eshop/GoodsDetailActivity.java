/*
 * Goods detail screen built around a WebView. onCreate sets up the WebView from the launch
 * intent's url or textHtml and then requests the goods page by code. onTaskResult loads the
 * returned page, sets the title and shows the buy bar. Photo uploads go through the shared
 * PhotoAlbumState lists: startUploadPhotos sends the first path, and each upload result in
 * onTaskResult sends the next one until the collected names are passed to the page's setUploadImg
 * function. The same callback handles a student change by saving updated user info and then
 * opening address selection.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.eshop.adapter.ChangeStudentAdapter;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.ColorProgressBar;
import com.utils.widget.DrawableUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity {
    protected WebView webView;
    ColorProgressBar progressBar;
    private String url;
    PictureDialog pictureDialog;
    String pendingPhotoPath; //当前照相机的拍摄结果图像地址
    ArrayList<Object> pendingObjects = null;
    ArrayList<String> uploadedNames; //已上传照片的名称
    /**
     * This is an index into PhotoAlbumState.uploadPaths. It is reset to 0 by startUploadPhotos and
     * advanced once per upload result.
     */
    int uploadIndex; //当前上传图片的index
    public static final int TYPE_BUY_1 = 1;
    public static final int TYPE_BUY_2 = 2;
    public static final int TYPE_BUY_3 = 3;
    int goodsType;

    /**
     * Calls a public no-argument WebView method by name through reflection. It is used for onPause
     * and onResume below SDK 11, before those methods were public API. Any failure, including a
     * missing method, is silently ignored.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView == null) {
            return;
        }
        try {
            Method method = WebView.class.getMethod(methodName);
            method.invoke(webView);
        } catch (Exception e) {
        }
    }

    /**
     * Opens parent registration with type_tag 9 and the school code, and forwards the noticeId and
     * code extras this screen was launched with.
     */
    final void openParentRegister(String schoolCode) {
        Intent intent = new Intent(GoodsDetailActivity.this, ParentRegisterActivity.class);
        intent.putExtra("type_tag", 9);
        intent.putExtra("schoolcode", schoolCode);
        intent.putExtra("noticeId", getIntent().getStringExtra("noticeId"));
        intent.putExtra("code", getIntent().getStringExtra("code"));
        startActivity(intent);
    }

    /**
     * Opens address selection with the school code and the noticeId and code extras, plus the type
     * extra, which defaults to 0.
     */
    final void openShipSelectAddress(String schoolCode) {
        Intent intent = new Intent(GoodsDetailActivity.this, ShipSelectAddressActivity.class);
        intent.putExtra("schoolcode", schoolCode);
        intent.putExtra("noticeId", getIntent().getStringExtra("noticeId"));
        intent.putExtra("code", getIntent().getStringExtra("code"));
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        startActivity(intent);
    }

    /**
     * Shows the loading dialog first. onTaskResult removes it for every result, including null and
     * Error results.
     */
    private void loadGoodsDetail(String code) {
        this.showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(this).executeTask(ApiClient.goodsUrlParams(code), GoodsDetailActivity.this);
    }

    /**
     * Resets the shared album state. Every cached bitmap is recycled before the list is dropped,
     * so no view may still draw them. Each non-empty list is cleared and then replaced, so any
     * holder of the old list sees it empty. The application's splash flag and launch counter are
     * reset as well, and the album limit goes back to 9.
     */
    private void clearPhotoAlbum() {
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            for (Bitmap bitmap : PhotoAlbumState.bitmaps) {
                bitmap.recycle();
            }
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
            System.gc();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        ((CalberioApp) getApplication()).isSplashShown = false;
        ((CalberioApp) getApplication()).launchCount = 0;
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();

    }

    private void initWebView() {
        // When topbar_color is true, the top bar switches to a teal background with a light back
        // icon and white title.
        if (this.getIntent().getBooleanExtra("topbar_color", false)) {
            this.findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#08b8bf"));
            this.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
            ((TextView) this.findViewById(R.id.navbar_top_title)).setTextColor(Color.parseColor("#ffffff"));
        }
        Intent intent = getIntent();
        this.url = intent.getStringExtra("url");
        goodsType = intent.getIntExtra("type", 0);
        // Only the three buy types get a click listener on the buy bar. Any other type, including
        // the default 0, leaves it without one.
        if (goodsType == TYPE_BUY_2 || goodsType == TYPE_BUY_1 || goodsType == TYPE_BUY_3) {
            this.findViewById(R.id.buy_layout).setOnClickListener(new GoodsSchoolClickListener(this, intent));
        }
        progressBar = (ColorProgressBar) this.findViewById(R.id.webview_progress_bar);
        webView = (WebView) this.findViewById(R.id.webview_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The handler is created on the main thread, so WideViewportRunnable runs there 500 ms
        // after setup, after all the settings below have been applied.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new WideViewportRunnable(this), 500);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true); // enable javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        try {
            // Software layering is applied only from SDK 11, where setLayerType exists. Any
            // failure is only logged.
            if (CommonUtils.getSdkVersion() >= 11) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        webView.setWebChromeClient(new GoodsWebChromeClient(this));
        webView.setWebViewClient(new DetailWebViewClient(this));

        String textHtml = intent.getStringExtra("textHtml");
        // A non-empty url takes priority. A URL ending in .pdf (matched case-insensitively) is
        // opened through the Google Docs viewer page, and any other URL loads directly. If there
        // is no url, textHtml is loaded as UTF-8 HTML with no base URL. When neither is present,
        // the page stays blank until the goods request returns.
        if (url != null && !url.equalsIgnoreCase("")) {
            if (this.url.toLowerCase().endsWith(".pdf")) {
                this.webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + this.url);
            } else {
                webView.loadUrl(intent.getStringExtra("url"));
            }
        } else if (textHtml != null) {
            webView.loadDataWithBaseURL(null, textHtml, "text/html", "UTF-8", null);
        }
    }

    final void showPictureDialog() {
        // The dialog and its listener are created once per activity. Album state is cleared only
        // on that first creation, so later openings keep the current selection.
        if (pictureDialog == null) {
            this.clearPhotoAlbum();
            pictureDialog = new PictureDialog(this);
            pictureDialog.setListener(new GoodsPicturePickListener(this));
        }
        pictureDialog.show();

    }


    /**
     * Starts a sequential upload from index 0 of PhotoAlbumState.uploadPaths. onTaskResult
     * advances the index and sends each following path. The list must be non-empty here, or get(0)
     * throws.
     */
    final void startUploadPhotos() {
        if (uploadedNames == null) {
            uploadedNames = new ArrayList<String>();
        }
        uploadedNames.clear();
        uploadIndex = 0;
        uploadPhoto(PhotoAlbumState.uploadPaths.get(uploadIndex));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key down. If the main screen is running, this screen finishes;
        // otherwise the main screen is started and this one stays open. Returning true stops the
        // default back handling from also running.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CalberioApp.getInstance().isActivityRunning(MainActivity.class)) {
                this.finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void notifyUploadResult(String names) {
        // escape the value so it cannot break out of the JavaScript string literal
        String safeNames = names == null ? null : names.replace("\\", "\\\\").replace("'", "\\'");
        String script = String.format("javascript:setUploadImg('%s')", safeNames);
        webView.loadUrl(script);
    }


    public void uploadAllPhotosInBackground() {
        // The UploadHandler is bound to this activity and passed to an ImageLoadTask that runs on
        // its own new thread.
        UploadHandler uploadHandler = new UploadHandler(this);
        new Thread(new ImageLoadTask(this, uploadHandler)).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on. A camera result (1001) first adds the pending camera photo
        // path to the selected paths, while an album result (1002) uses the selection as it is.
        // Both then start the background upload.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1001://照相机
                        if (resultCode == 123) {
                            return;
                        }
                        PhotoAlbumState.selectedPaths.add(pendingPhotoPath);
                        uploadAllPhotosInBackground();
                        break;
                    case 1002://相册
                        uploadAllPhotosInBackground();
                        break;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    @Override
    public void onBtnBackClick(View view) {
        // Uses the same navigation as the back key: finish if the main screen is running,
        // otherwise start it.
        if (CalberioApp.getInstance().isActivityRunning(MainActivity.class)) {
            this.finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initWebView();
        // The goods request goes out right after the WebView is set up, using the code extra. Its
        // result replaces whatever initWebView loaded.
        loadGoodsDetail(this.getIntent().getStringExtra("code"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy. After destroy, the WebView must not be used
        // again.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        this.clearPhotoAlbum();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Below SDK 11, timers are paused (this affects every WebView in the process) and
            // onPause is called through reflection. When the activity is finishing, it also loads
            // about:blank and replaces the content view with an empty FrameLayout.
            if (CommonUtils.getSdkVersion() < 11) {
                webView.pauseTimers();
                if (isFinishing()) {
                    webView.loadUrl("about:blank");
                    setContentView(new FrameLayout(this));
                }
                this.invokeWebViewMethod("onPause");
            } else {
                webView.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            if (CommonUtils.getSdkVersion() < 11) {
                this.invokeWebViewMethod("onResume");
            } else {
                webView.onResume();
            }
        }
    }

    /**
     * Builds a POST file upload. params_file is the local path, and the server file name is the
     * current time in milliseconds plus .jpg. The result comes back to onTaskResult as
     * TaskType_Uploadfile.
     */
    private void uploadPhoto(String path) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskType", ApiTask.TaskType.TaskType_Uploadfile);
        params.put("isPost", true);
        params.put("params_file", path);
        params.put("params_fileName", new Date().getTime() + ".jpg");
        ApiClient.getInstance(this).executeTask(params, this);
    }

    void showChangeStudentDialog(JSONArray students) {
        // The passed array is changed in place: the first student gets isCheck 1 and every later
        // one gets isCheck 0.
        selectedUserId = 0;
        for (int i = 0; i < students.length(); i++) {
            try {
                if (i == 0) {
                    students.optJSONObject(i).put("isCheck", 1);
                    selectedUserId = students.optJSONObject(i).optInt("userid");
                } else {
                    students.optJSONObject(i).put("isCheck", 0);
                    selectedUserId = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Dialog dialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_open_change_student, null);
        ListView lvStudents = (ListView) dialogView.findViewById(R.id.listView);
        // A footer row for adding a student is added only when has_student_register is 1. The
        // default of 2 leaves it out.
        int hasStudentRegister = this.getIntent().getIntExtra("has_student_register", 2);
        if (hasStudentRegister == 1) {
            View footer = inflater.inflate(R.layout.layout_add_student, null);
            footer.setOnClickListener(new SchoolConfirmListener(this, dialog));
            lvStudents.addFooterView(footer);
        }

        ChangeStudentAdapter adapter = new ChangeStudentAdapter(this);
        lvStudents.setAdapter(adapter);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.confirm_tv);
        // The confirm button gets a rounded selector in #169BD4 with a 1.5dp corner radius.
        tv_confirm.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#169BD4", CommonUtils.dpToPx(this, 1.5f)));
        StudentSelectListener listener = new StudentSelectListener(this, adapter, dialog);
        tv_confirm.setOnClickListener(listener);
        adapter.setData(students);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The window size is set after show(), with a width of 300dp, centred.
        CommonUtils.setDialogLayoutParams(dialog, this, CommonUtils.dpToPx(this, 300f), Gravity.CENTER, 0, 0);
    }

    /**
     * This is the userid chosen in the student dialog. When the student change result arrives,
     * that student is marked default 1, every other student is marked 2, and the chosen student's
     * school code becomes current.
     */
    int selectedUserId;

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The loading dialog is removed for every result. A null or Error result also removes
        // dialog 1002 and stops there, and an Error first shows its message.
        this.removeDialog(DIALOG_LOADING);
        if (result == null) {
            this.removeDialog(1002);
            return;
        }
        if (result instanceof Error) {
            this.showMsgDialog(((Error) result).getMessage(), null, null);
            this.removeDialog(1002);
            return;
        }
        String uploadNames;
        // resultObj is null when the result is not a JSONObject. The goods URL and student change
        // cases both read from it.
        JSONObject resultObj = (result instanceof JSONObject) ? (JSONObject) result : null;
        switch (taskType) {
            case TaskType_Get_Goods_Url:
                // The page at data.url replaces the initial content, data.goods_name becomes the
                // title, and the buy bar appears.
                webView.loadUrl(resultObj.optJSONObject("data").optString("url"));
                ((TextView) findViewById(R.id.navbar_top_title)).setText(resultObj.optJSONObject("data").optString("goods_name"));
                findViewById(R.id.buy_layout).setVisibility(View.VISIBLE);
                break;
            case TaskType_UserChangeStu:
                // The cached user info is rewritten with the marked student list and the
                // response's app_config and school_code. It is saved even if a JSON step failed,
                // and address selection then opens with the school code set during the loop.
                JSONObject personInfo = ApiClient.getInstance(this).loadUserInfo();
                try {
                    JSONArray stuList = resultObj.optJSONArray("students");
                    for (int i = 0; i < stuList.length(); i++) {
                        JSONObject tmp = stuList.optJSONObject(i);
                        if (tmp.optInt("userid") == selectedUserId) {
                            tmp.put("default", 1);
                            ApiClient.getInstance(this).setSchoolCode("" + tmp.optString("school_code"));
                        } else {
                            tmp.put("default", 2);
                        }
                    }
                    personInfo.putOpt("students", stuList);
                    personInfo.putOpt("app_config", resultObj.optJSONObject("app_config"));
                    personInfo.putOpt("school_code", resultObj.optString("school_code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance(this).saveInfo(personInfo);
                openShipSelectAddress(ApiClient.getInstance(this).getSchoolCode());
                break;
            case TaskType_Uploadfile:
                // A result that is not a JSONObject adds no name but still moves the upload on to
                // the next path.
                if ((result instanceof JSONObject)) {
                    if (uploadedNames == null) {
                        uploadedNames = new ArrayList<>();
                    }
                    uploadedNames.add(((JSONObject) result).optString("name"));
                }
                //single upload
                uploadIndex++;
                // Once the index passes the last path, dialog 1002 is removed and the album is
                // cleared. The names are then joined with commas and the trailing comma is cut, so
                // names a and b give a,b, then a,b.
                if (uploadIndex > PhotoAlbumState.uploadPaths.size() - 1) { //all photo has been uploaded
                    this.removeDialog(1002);
                    this.clearPhotoAlbum();
                    uploadNames = "";
                    for (int i = 0; i < uploadedNames.size(); i++) {
                        uploadNames += uploadedNames.get(i) + ",";
                    }
                    notifyUploadResult(uploadNames.substring(0, uploadNames.length() - 1));
                } else {
                    // Otherwise the next path is uploaded, and its result comes back into this
                    // same case.
                    uploadPhoto(PhotoAlbumState.uploadPaths.get(uploadIndex));
                }
                break;
        }
    }
}
