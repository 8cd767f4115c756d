/*
 * Hosts one web page with a title bar, a progress bar and a back button that steps through the
 * page's history first. setupWebView reads the title, url and optional HTML from the launching
 * intent, adds a language parameter to a few known pages and installs PageWebViewClient, which
 * calls back into showPictureDialog, showLoginTip and showOpenPushDialog. Picked photos live in
 * the static PhotoAlbumState lists. startUploadImages sends them one at a time, each upload result
 * in onTaskResult triggers the next, and the joined names are passed into the page through a
 * JavaScript call. clearPhotoAlbum resets that shared state when the picture dialog is first built
 * and when the activity is destroyed.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utils.CommonUtils;
import com.utils.widget.ColorProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    /**
     * Calls a WebView method by name through reflection.
     */
    private void invokeWebViewMethod(String methodName) {
        if (null != this.webView) {
            try {
                // The method is looked up by name at run time; a missing method or a failing call
                // is caught and ignored, and the web view is left as it was.
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (Exception e) {
                // Nothing to do here.
            }
        }
    }

    ColorProgressBar progressBar;

    /**
     * 上传图片
     * @param imagePath
     */
    private void uploadImage(String imagePath) {

        // The request goes to ApiClient, and its result comes back as TaskType_Uploadfile in
        // onTaskResult. The file name is the current time in milliseconds plus .jpg; for example,
        // a time of 123456 gives 123456.jpg.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("taskType", ApiTask.TaskType.TaskType_Uploadfile);
        params.put("isPost", true);
        params.put("params_file", imagePath);
        params.put("params_fileName", new Date().getTime() + ".jpg");

        ApiClient.getInstance(this).executeTask(params, this);
    }

    private void clearPhotoAlbum() {
        // Each list is cleared before being replaced by a new empty one, so any code still holding
        // the old list also sees it empty.
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<String>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            // Each bitmap is recycled before the list drops it, to free its pixel memory at once;
            // a recycled bitmap must not be drawn again.
            for (Bitmap bitmap : PhotoAlbumState.bitmaps) {
                bitmap.recycle();
            }
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
            System.gc();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<String>();
        }
        ((CalberioApp) getApplication()).isSplashShown = false;
        ((CalberioApp) getApplication()).launchCount = 0;
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are dropped before the request code is checked.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 1001:
                if (resultCode == 123)
                    return;

                // Request 1001 adds the path held in currentImagePath and then reloads the album
                // images; request 1002 only reloads them.
                PhotoAlbumState.selectedPaths.add(currentImagePath);
                refreshImageList();
                break;
            case 1002:
                refreshImageList();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBtnBackClick(View view) {
        // Back walks the page's own history first and leaves the screen only when there is none.
        if (this.webView.canGoBack())
            this.webView.goBack();
        else
            super.onBtnBackClick(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        setupWebView();
    }

    private void setupWebView() {
        final TextView titleTextView = findViewById(R.id.navbar_top_title);
        titleTextView.setText(getIntent().getStringExtra("title"));
        // When the topbar_color extra is true, the header background, back icon and title colour
        // are changed together.
        boolean changeGoBackButton = getIntent().getBooleanExtra("topbar_color", false);
        if (changeGoBackButton) {
            findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#08b8bf"));
            findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
            titleTextView.setTextColor(Color.parseColor("#ffffff"));
        }

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // The two fixed pages get the language code as a new query with a ? separator. Coupon-rule
        // URLs already carry coupon_id, so they use &. For example, help.html becomes
        // help.html?Accept-Language= followed by the code.
        if (this.url.equals("https://app.portal.example/front/page/eshop/conditions.html") || this.url.equals("https://app.portal.example/front/page/eshop/help.html")) {
            this.url = this.url + "?Accept-Language=" + ApiClient.getInstance(this).getLanguageCode();
            this.appendLanguage = true;
        }
        if (this.url.contains("https://app.portal.example/front/page/eshop/coupon_rule_set.html?coupon_id=")) {
            this.url = this.url + "&Accept-Language=" + ApiClient.getInstance(this).getLanguageCode();
            this.appendLanguage = true;
        }
        if (this.url.contains("https://app.portal.example/front/page/eshop/freight_rules.html")) {
            this.url = this.url + "&Accept-Language=" + ApiClient.getInstance(this).getLanguageCode();
            this.appendLanguage = true;
        }
        if (this.url.contains("https://app.portal.example/h5/grade_analysis/index.html")) {
            findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_cross);
        }

        String htmlString = intent.getStringExtra("textHtml");

        progressBar = findViewById(R.id.webview_progress_bar);
        webView = findViewById(R.id.webview_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        // Handler() binds to the current thread's looper, which is the UI thread in onCreate, so
        // WideViewportTask runs there 500 ms later.
        new Handler().postDelayed(new WideViewportTask(this), 500);

        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        try {
            // setLayerType exists from API 11 onward, so software rendering is only requested
            // there, and the try catches any failure of the call.
            if (CommonUtils.getSdkVersion() >= 11) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new ProgressTitleChromeClient(this));
        webView.setWebViewClient(new PageWebViewClient(this));
        // The url extra takes priority over textHtml; the HTML is loaded, with a null base URL,
        // only when url is null or empty.
        if (null != url && !url.equalsIgnoreCase("")) {
            // The web view does not display PDF files itself, so these links are opened through
            // the Google Docs viewer instead.
            if (this.url.toLowerCase().endsWith(".pdf"))
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + this.url);
            else
                webView.loadUrl(this.url);
        } else if (null != htmlString)
            webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
    }

    private String url;

    final void showPictureDialog() {
        // The dialog is built once per activity, and the album is cleared only on that first
        // build, so reopening the dialog keeps earlier picks.
        if (null == pictureDialog) {
            clearPhotoAlbum();
            pictureDialog = new PictureDialog(this);
            pictureDialog.setListener(new PictureDialogCallback(this));
        }
        this.pictureDialog.show();

    }

    PictureDialog pictureDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != this.webView) {
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        // The album lists are static and outlive this activity, so they are reset here as well.
        clearPhotoAlbum();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != this.webView) {
            // Below API 11, WebView.onPause is not public, so it is reached through reflection
            // after pausing the timers, which are shared by every web view in the process.
            if (CommonUtils.getSdkVersion() < 11) {
                this.webView.pauseTimers();
                if (this.isFinishing()) {
                    this.webView.loadUrl("about:blank");
                    setContentView(new FrameLayout(WebViewActivity.this));
                }
                invokeWebViewMethod("onPause");
            } else {
                this.webView.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != this.webView) {
            if (CommonUtils.getSdkVersion() < 11)
                invokeWebViewMethod("onResume");
            else
                this.webView.onResume();

        }
    }

    final void startUploadImages() {
        if (null == this.uploadedNames)
            this.uploadedNames = new ArrayList<>();

        this.uploadedNames.clear();
        this.uploadIndex = 0;
        // Only the first path is sent here; each upload result in onTaskResult advances
        // uploadIndex and sends the next, so uploads run strictly one after another.
        if (null != PhotoAlbumState.uploadPaths && PhotoAlbumState.uploadPaths.size() > 0)
            uploadImage(PhotoAlbumState.uploadPaths.get(this.uploadIndex));
    }

    int uploadIndex;
    ArrayList<String> uploadedNames;

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object taskResult) {
        super.onTaskResult(taskType, taskResult);
        // The loading dialog is removed after every task. Dialog 1002 is also removed on a null or
        // Error result and after the last upload.
        this.removeDialog(DIALOG_LOADING);
        if (null == taskResult) {
            this.removeDialog(1002);
            return;
        }

        if (taskResult instanceof Error) {
            this.showMsgDialog(((Error) taskResult).getMessage(), null, null);
            this.removeDialog(1002);
            return;
        }

        JSONObject jsonObject = null;
        if (taskResult instanceof JSONObject)
            jsonObject = (JSONObject) taskResult;

        switch (taskType) {
            case TaskType_Uploadfile:
                if (jsonObject != null) {
                    if (null == this.uploadedNames)
                        this.uploadedNames = new ArrayList<>();

                    // A result that is not a JSON object still advances the index, so that image's
                    // name is simply missing from the joined list.
                    this.uploadedNames.add(jsonObject.optString("name"));
                }

                ++this.uploadIndex;
                // After the last path (for example, 3 paths and uploadIndex reaching 3), the names
                // are joined with commas, the trailing comma is dropped, and the result is sent to
                // the page; names a, b and c give a,b,c.
                if (this.uploadIndex > PhotoAlbumState.uploadPaths.size() - 1) {
                    this.removeDialog(1002);
                    clearPhotoAlbum();
                    String sub = "";
                    for (int g = 0; g < this.uploadedNames.size(); g++) {
                        sub = sub + this.uploadedNames.get(g) + ",";
                    }

                    notifyUploadImage(sub.substring(0, sub.length() - 1));
                } else {
                    uploadImage(PhotoAlbumState.uploadPaths.get(this.uploadIndex));
                }
                break;
            case TaskType_GetDailySetting:
                // The server reply is not read here. Instead, the locally stored user info is
                // marked close_daily 2 and saved, the first community-push flag is cleared, and
                // saved daily interests are submitted behind a loading dialog.
                jsonObject = ApiClient.getInstance(this.context).loadUserInfo();
                try {
                    jsonObject.optJSONObject("user").put("close_daily", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance(this.context).saveInfo(jsonObject);

                FirstUse firstUse = new AppPreferences().getFirstUse(this, ApiClient.getInstance(this).getUserId());
                firstUse.firstCommunityPush = false;
                new AppPreferences().saveFirstUse(this, firstUse);

                if (ApiClient.getInstance(this).buildDailyConfig().isHasDailyInterested()) {
                    this.showLoadingDialog(DIALOG_LOADING);
                    ApiClient.getInstance(this).executeTask(ApiClient.dailyInterestSubmitParams(), WebViewActivity.this);
                }
                break;

            default:
                break;
        }
    }

    public void notifyUploadImage(String name) {
        // Passed as a quoted JavaScript string literal
        String url = String.format("javascript:setUploadImg(%s)", JSONObject.quote(name));
        webView.loadUrl(url);
    }

    String currentImagePath;
    boolean appendLanguage;
    ArrayList<Object> pendingItems = null;

    protected WebView webView;

    /**刷新相册图片列表*/
    public void refreshImageList() {
        // Each call starts a new thread running PhotoLoadRunnable, which is given this activity
        // and a WebViewMessageHandler created on the calling thread.
        WebViewMessageHandler mHandler = new WebViewMessageHandler(this);
        Runnable loadItems = new PhotoLoadRunnable(this, mHandler);
        new Thread(loadItems).start();
    }

    public void showOpenPushDialog() {
        final Dialog dialog = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_push, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The close button only dismisses the dialog. The confirm button also sends the
        // daily-setting and push-status requests, whose results come back to onTaskResult.
        view.findViewById(R.id.img_close).setOnClickListener(new DismissClickListener4(this, dialog));
        view.findViewById(R.id.certain_button).setOnClickListener(new RefreshClickListener(this, dialog));

        CommonUtils.setDialogLayoutParams(dialog, WebViewActivity.this, CommonUtils.dpToPx(this, 270), Gravity.CENTER, 0, 0);
    }
}
