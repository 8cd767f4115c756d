/*
 * Shows the detail page for a community activity or course. It reads an id and page type from the
 * launching intent or a deep-link URI, requests the detail JSON, and on the reply fills the author
 * header and bottom action bar, then loads the detail's H5 page into a web view. Every network
 * reply arrives in onTaskResult, which dispatches on task type and updates the shared detailJson
 * and createUserJson that the click handlers, share and collect/follow toggles read. The page's
 * script calls back through the nested JsInterface, and native code calls page functions through
 * "javascript:" URLs. The web view is only created once the detail reply arrives, so webView stays
 * null until then.
 */
package com.calberio.portal.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.community.merchants.GoodsListActivity;
import com.calberio.portal.eshop.CommentWebActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.calberio.portal.eshop.goods.SignupDialogFragment;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utils.CommonUtils;
import com.utils.DialogUtils;
import com.utils.KeyboardVisibilityListener;
import com.utils.ShareHelper;
import com.utils.X5WebView;
import com.utils.widget.DrawableUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityClassDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page type values. parseIntent reads one from the "pageType" extra or from a deep link's
     * "type" parameter, and loadDetail, bindData and collectActivity branch on it.
     */
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_CURRICULUM = 2;
    /**
     * When a result comes back with this code, onActivityResult asks the page to refresh by
     * calling its getLadderList() function, whatever the result code.
     */
    private static final int REQUEST_LADDER_LIST = 101;

    private ImageView authorHeadImg;
    private TextView authorNameTv;
    private LinearLayout followBtn;
    private TextView createTimeTv;
    LinearLayout bottomLayout;
    private TextView commentNumTv, commentTv;
    private RelativeLayout commentLayout;
    private LinearLayout channelLayout;
    private LinearLayout collectLayout;
    private LinearLayout watchLayout;
    private LinearLayout shareLayout;
    private LinearLayout likeLayout;
    private TextView bookmarkRightBtn;
    private TextView collectTv, watchTv;
    private ImageView collectImg;
    private ShareHelper shareHelper;


    /**
     * Set only in parseIntent and 0 when no type was given; with 0, loadDetail shows an error
     * toast and sends no request.
     */
    int pageType;
    String activityId;

    /**
     * Used by goToAllComment; on return, onActivityResult calls the page's initComment() so the
     * comment list reflects anything posted meanwhile.
     */
    private static final int REQUEST_COMMENT = 102;
    /**
     * Filled by the sponsor check that loadAuthorStatus starts, and false until that reply
     * arrives; goToMerchantList picks its destination from it.
     */
    private boolean isSponsor;

    X5WebView webView;
    ProgressBar progressBar;
    /**
     * Pending file-chooser callback; onActivityResult answers it with the picked Uri or null and
     * clears it, so each callback is answered once.
     */
    ValueCallback<Uri> filePathCallback;

    /**
     * Whole detail reply, null until the detail request succeeds. The collect toggle rewrites its
     * "collected" key in place, and share, sign-up and course selection read from it.
     */
    JSONObject detailJson;
    /**
     * The "create_user" object of the detail; the follow toggle rewrites its "followed" key, and
     * goToMerchantList and the header read its id, name and head_img.
     */
    private JSONObject createUserJson;

    @Override
    protected void onCreate(Bundle mBundle) {
        super.onCreate(mBundle);

        // Window format and hardware acceleration are set before setContentView, so they already
        // apply when the web view layout is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_activity_class_detail);

        // Order matters: parseIntent fills pageType and activityId, which loadDetail needs, and
        // initViews must bind the views before any detail reply can reach bindData.
        parseIntent();
        initViews();
        loadDetail(activityId);

        // Listens for keyboard show/hide on the content layout and hands the changes to
        // ClassDetailScrollListener.
        new KeyboardVisibilityListener(findViewById(R.id.content_layout)).addListener(new ClassDetailScrollListener(this));

        // Sends a tracking event whose name depends on the page type and carries the id; any other
        // page type sends nothing.
        if(pageType == TYPE_ACTIVITY) {
            trackEvent(CalberioApp.defaultTabKey,"","click_activity", activityId);
        } else if(pageType == TYPE_CURRICULUM){
            trackEvent(CalberioApp.defaultTabKey,"","click_curriculum", activityId);
        }


    }
    @Override
    protected void onDestroy() {
        // The web view is null when the detail reply never arrived, because initWebView runs only
        // on that reply.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's own history. On Jelly Bean and later the key is
        // consumed there; otherwise it falls through to the default handling, which leaves the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A URI delivered to this running instance goes into the existing web view only when
        // isDetailPageUri accepts it; any other URI is ignored.
        if (intent != null && webView != null) {
            if (intent.getData() != null && isDetailPageUri(intent.getData()))
                webView.loadUrl(intent.getData().toString());
        }
    }

    private boolean isDetailPageUri(Uri uri) {
        if (detailJson == null) return false;
        Uri detailUri = Uri.parse(detailJson.optString("h5_details"));
        String scheme = uri.getScheme();
        return detailUri.getHost() != null
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && scheme.equalsIgnoreCase(detailUri.getScheme())
                && detailUri.getHost().equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the file chooser. On OK it receives the returned Uri, or null when no
        // data came back; on cancel it receives null. In both cases the callback is cleared
        // afterwards.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (filePathCallback == null)
                    return;
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        } else {
            if (resultCode == RESULT_CANCELED) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
        // These page refresh calls run for any result code, including cancel.
        if(requestCode == REQUEST_LADDER_LIST){
            webView.loadUrl("javascript:getLadderList()");
        }
        if (requestCode == REQUEST_COMMENT) {
            webView.loadUrl("javascript:initComment()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadDetail(String id) {
        // The loading dialog is removed in onTaskResult, where the reply arrives because this
        // activity is passed as the task callback.
        showLoadingDialog(DIALOG_LOADING);
        if(pageType == TYPE_ACTIVITY){
            HashMap<String,Object> params = ApiClient.getCommunityActivityDetailParams(id);
            ApiClient.getInstance(this).executeTask(params,this);
        } else if (pageType == TYPE_CURRICULUM) {
            HashMap<String,Object> params = ApiClient.getCommunityCurriculumDetailParams(id);
            ApiClient.getInstance(this).executeTask(params,this);
        } else {
            DialogUtils.showToast("頁面類型錯誤");
        }
    }

    private void parseIntent() {
        // A deep link whose host is "coursedetail" is turned into the usual extras. Example:
        // courseid=42 and type=2 give id "42" and pageType 2, which is a course; a missing type
        // becomes 0.
        if(getIntent().getData() != null){
            if(getIntent().getData().getHost().equalsIgnoreCase("coursedetail")){
                Uri uri = getIntent().getData();
                getIntent().putExtra("id", uri.getQueryParameter("courseid"));
                int pageType = Integer.parseInt(TextUtils.isEmpty(uri.getQueryParameter("type")) ? "0" : uri.getQueryParameter("type"));
                getIntent().putExtra("pageType",pageType);
            }
        }
        pageType = getIntent().getIntExtra("pageType", 0);
        activityId = getIntent().getStringExtra("id");
    }

    private void initViews() {

        authorHeadImg = (ImageView) findViewById(R.id.author_head_img);
        authorNameTv = (TextView) findViewById(R.id.author_name_tv);
        createTimeTv = (TextView) findViewById(R.id.create_time_tv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        commentNumTv = (TextView) findViewById(R.id.comment_num_tv);
        // The comment count badge gets a pink background with 10dp rounded corners, and the
        // comment input gets a light grey one with 20dp corners.
        commentNumTv.setBackground(DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(this, 10), Color.parseColor("#F7598F")));
        commentTv = (TextView) findViewById(R.id.comment_tv);
        commentTv.setBackground(DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(this, 20), Color.parseColor("#F8F8F8")));
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        channelLayout = (LinearLayout) findViewById(R.id.channel_layout);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
        watchLayout = (LinearLayout) findViewById(R.id.watch_layout);
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        bookmarkRightBtn = (TextView) findViewById(R.id.bookmark_right_btn);

        channelLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        watchLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        bookmarkRightBtn.setOnClickListener(this);
        // The watch item stays hidden, although bindData still writes the read count into watchTv.
        watchLayout.setVisibility(View.GONE);

        followBtn = (LinearLayout) findViewById(R.id.follow_btn);
        followBtn.setOnClickListener(this);
        // Starting look of the follow button is the stroked outline; updateFollowState switches
        // between this and a filled background.
        followBtn.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(this, "#E99D3D", CommonUtils.dpToPx(this,20)));
        collectImg = (ImageView) findViewById(R.id.collect_img);
        collectTv = (TextView) findViewById(R.id.collect_tv);
        watchTv = (TextView) findViewById(R.id.watch_tv);

        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (X5WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new CommunityWebViewClient(this));
        webView.setWebChromeClient(new CommunityWebChromeClient(this));

        WebSettings settings = webView.getSettings();
        // Zoom is first turned on and later turned off again near the end of this method, so the
        // final state is no zoom and no zoom controls.
        settings.setAllowFileAccess(true);    //是否可访问本地文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);             // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);   // 是否支持多窗口
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache, database and geolocation storage each go into a private app directory.
        String appCacheDir = this.getDir("appcache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCacheDir);
        settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The page script reaches the JsInterface methods under the name "imagelistner".
        webView.addJavascriptInterface(new JsInterface(context, webView), "imagelistner");
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);

        // Creates the cookie sync manager and syncs cookies before the page loads.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Both this item and the page's goAuthor call end in goToMerchantList.
            case R.id.channel_layout:
                goToMerchantList();
                break;
            case R.id.collect_layout:
                // A userRole of 0 gets the login prompt instead of the action; the same check
                // guards sign-up, follow and comment input.
                if(userRole == 0){
                    showLoginTip();
                    break;
                }
                //收藏
                collectActivity();
                break;
            case R.id.bookmark_right_btn:
                //報名、加入自訂課程
                if(userRole == 0){
                    showLoginTip();
                    break;
                }
                // Role 2 may not sign up and is shown the community_tip1 message instead.
                if(userRole == 2){
                    showMsgDialog(getString(R.string.community_tip1), null, null);
                    break;
                }

                // Sign-up opens only when the detail has "activityPeriodList"; without it,
                // bindData draws the button grey and a tap does nothing.
                if(detailJson.has("activityPeriodList")){//报名
                    showSignUpDialog();
                }
                break;
            case R.id.follow_btn:
                if (userRole == 0) {
                    showLoginTip();
                    break;
                }
                //關注商戶
                followAuthor();
                break;
            // The comment bar and comment input only get this listener in bindData for course
            // pages, so these cases only occur there; both call functions in the page script.
            case R.id.comment_layout:
                webView.loadUrl("javascript:gotoAll()");
                break;
            case R.id.comment_tv:
                //做评论
                if(userRole == 0){
                    showLoginTip();
                    break;
                }
                webView.loadUrl("javascript:showCommentInput()");
                break;
            case R.id.share_layout:
                //分享
                share(detailJson);
                break;
        }
    }

    private void showSignUpDialog() {
        // The sign-up sheet receives the whole detail JSON.
        SignupDialogFragment.newInstance3(detailJson).show(getSupportFragmentManager(), "signUpDialog");
    }

    /**
     * Chooses the collect endpoint by page type. The shown state only flips when the reply arrives
     * in onTaskResult.
     */
    private void collectActivity() {
        if(detailJson == null) return;
        showLoadingDialog(DIALOG_LOADING);
        if(pageType == TYPE_ACTIVITY){
            HashMap<String,Object> params = ApiClient.buildActivityCollectParams(detailJson.optString("id"));
            ApiClient.getInstance(this).executeTask(params,this);
        }
        if(pageType == TYPE_CURRICULUM){
            HashMap<String,Object> params = ApiClient.buildCommunityCollectParams(detailJson.optString("id"));
            ApiClient.getInstance(this).executeTask(params,this);
        }
    }

    private void followAuthor() {
        // Does nothing until the detail reply has provided a creator.
        if(createUserJson == null) return;
        showLoadingDialog(DIALOG_LOADING);

        HashMap<String,Object> params = ApiClient.submitFavUserParams(createUserJson.optString("id"));
        ApiClient.getInstance(this).executeTask(params,this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Every reply removes the loading dialog, including replies to requests that never showed
        // one, such as the sponsor check.
        removeDialog(DIALOG_LOADING);
        // An Error result only shows its message, and no state changes. Any result that is not a
        // JSONObject leaves json null, which most branches below skip.
        if(result instanceof Error){
            showMessage(((Error) result).getMessage());
        } else {
            JSONObject json = null;
            if(result instanceof JSONObject){
                json = (JSONObject) result;
            }
            switch (taskType){
                // A detail reply stores the JSON, starts the sponsor check, binds the views,
                // creates the web view and loads h5_details with the language appended after "&".
                // The URL is therefore expected to carry a query already. Example: .../detail?id=7
                // becomes .../detail?id=7&Accept-Language= plus the language code.
                case TaskType_GetCommunityActivityDetail:
                case TaskType_GetCommunityCurriculumDetail:
                    if(json != null){
                        detailJson = json;
                        createUserJson = detailJson.optJSONObject("create_user");
                        loadAuthorStatus();
                        bindData();
                        initWebView();
                        webView.loadUrl(json.optString("h5_details") + "&Accept-Language=" + ApiClient.getInstance(this).getLanguageCode());
                    }
                    break;
                case TaskOrMethod_Activity_Collect:
                case TaskType_GetCommunityCollect:
                    if(json != null){
                        try {
                            // Flips the local flag without refetching: 1 becomes 2, and any other
                            // value, including missing, becomes 1. updateCollectState then redraws
                            // the item.
                            detailJson.put("collected",detailJson.optInt("collected") == 1 ? 2 : 1);
                            updateCollectState();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TaskType_GetDailySubmitFavUserParams:
                    if(json != null){
                        try {
                            // Same flip for following, stored as strings: "1" becomes "2", and
                            // anything else becomes "1".
                            createUserJson.put("followed",createUserJson.optString("followed").equalsIgnoreCase("1") ? "2" : "1");
                            updateFollowState();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TaskType_Sponsor_CheckSponsor:
                    isSponsor = json.optBoolean("checkSponsor");
                    break;
                // A channel reply opens the merchants screen for that channel's name and id;
                // nothing opens without a "channel" object.
                case TaskType_V3_EShop_Channel_Data:
                    if(json != null && json.optJSONObject("channel") != null){
                        Intent intent = new Intent(context, CommunityMerchantsActivity.class);
                        intent.putExtra("name", json.optJSONObject("channel").optString("name"));
                        intent.putExtra("id", json.optJSONObject("channel").optString("id"));
                        startActivity(intent);
                    }
                    break;
                // Marks daily push as closed ("close_daily" = "2") in the saved user info and
                // clears the first-community-push flag. If the daily config has interests, it then
                // submits them under a new loading dialog.
                case TaskType_GetDailySetting:
                    JSONObject userInfo = ApiClient.getInstance(context).loadUserInfo();
                    try {
                        userInfo.optJSONObject("user").put("close_daily", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //保存修改
                    ApiClient.getInstance(context).saveInfo(userInfo);
                    FirstUse firstUse = new AppPreferences().getFirstUse(this, ApiClient.getInstance(this).getUserId());
                    firstUse.firstCommunityPush = false;
                    new AppPreferences().saveFirstUse(this,firstUse);
                    if(ApiClient.getInstance(this).buildDailyConfig().isHasDailyInterested()){
                        showLoadingDialog(DIALOG_LOADING);
                        ApiClient.getInstance(this).executeTask(ApiClient.dailyInterestSubmitParams(), this);
                    }
                    break;
                // Opens the goods list for one type, with the code wrapped in a one-element JSON
                // array. Example: code "A1" is sent as ["A1"].
                case TaskType_Get_Base_Goods_Types:
                    if(json!=null){
                        Intent intent = new Intent(context, GoodsListActivity.class);
                        intent.putExtra("title", getString(R.string.community_classification));
                        JSONArray typeCode = new JSONArray();
                        typeCode.put(json.optString("code"));
                        intent.putExtra("type_code", typeCode.toString());
                        intent.putExtra("type_name", json.optString("name"));
                        startActivity(intent);
                    }
                    break;
                // Same as the base type case, but also passes the reply's channel_id as
                // "cancel_id".
                case TaskType_Get_Goods_Types:
                    if (json!=null){
                        Intent intent = new Intent(context, GoodsListActivity.class);
                        intent.putExtra("title", getString(R.string.community_classification));
                        JSONArray typeCode = new JSONArray();
                        typeCode.put(json.optString("code"));
                        intent.putExtra("type_code", typeCode.toString());
                        intent.putExtra("cancel_id", json.optString("channel_id"));
                        intent.putExtra("type_name", json.optString("name"));
                        startActivity(intent);
                    }

                    break;

                case TaskType_Update_Push_Status:
                    ApiClient.getInstance(context).setPushEnabled(1);
                    break;
            }
        }
    }

    /**
     * Asks whether the creator is a sponsor; the reply sets isSponsor.
     */
    private void loadAuthorStatus() {
        if (createUserJson == null) return;
        HashMap<String, Object> params = ApiClient.buildSponsorCheckParams(createUserJson.optString("id"));
        ApiClient.getInstance(this).executeTask(params, this);
    }


    private void updateCollectState() {
        if(detailJson == null) return;
        // Only a value of 1 counts as collected; 2 or a missing key shows the uncollected icon and
        // text.
        if(detailJson.optInt("collected") == 1){
            collectImg.setImageResource(R.drawable.icon_bookmark_collect_on);
            collectTv.setText(R.string.collected);
        } else {
            collectImg.setImageResource(R.drawable.icon_bookmark_collect_off);
            collectTv.setText(R.string.collect);
        }
    }

    private void bindData() {
        if(detailJson == null) return;

        // Only course pages show the comment bar, its listeners and the count badge.
        if (pageType == TYPE_CURRICULUM) {
            commentTv.setOnClickListener(this);
            commentLayout.setVisibility(View.VISIBLE);
            commentLayout.setOnClickListener(this);
            updateCommentCount(detailJson.optInt("comment_num"));
        }

        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.shadow_layout).setVisibility(View.VISIBLE);

        // For activities whose activity_type is not 1, like and share are hidden and the sign-up
        // button is shown. The button is an orange gradient when periods exist and grey otherwise.
        // The same 25dp radius fills all eight values, an x and y radius for each of the four
        // corners. Type-1 activities and courses hide like and sign-up instead.
        if(pageType == TYPE_ACTIVITY) {
            if (detailJson.optInt("activity_type") != 1) {
                likeLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                bookmarkRightBtn.setVisibility(View.VISIBLE);
                int radius = CommonUtils.dpToPx(this, 25);
                if(detailJson.has("activityPeriodList")){//报名
                    bookmarkRightBtn.setBackgroundDrawable(DrawableUtils.gradientSelector(this, new int[]{0xffef9420, 0xffe88406}, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
                } else {
                    bookmarkRightBtn.setBackgroundDrawable(DrawableUtils.gradientSelector(this, new int[]{0xff9b9b9b, 0xff646464}, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
                }
                findViewById(R.id.channel_line).setVisibility(View.VISIBLE);
                findViewById(R.id.collect_line).setVisibility(View.VISIBLE);
            } else {
                likeLayout.setVisibility(View.GONE);
                bookmarkRightBtn.setVisibility(View.GONE);
            }
        } else {
            likeLayout.setVisibility(View.GONE);
            bookmarkRightBtn.setVisibility(View.GONE);
        }
        // Without a creator, the header is left empty and the follow and collect state is not
        // drawn.
        if (createUserJson == null) return;
        ImageLoaderUtils.displayImageByType(createUserJson.optString("head_img"), authorHeadImg, 3);
        authorNameTv.setText(createUserJson.optString("name"));
        createTimeTv.setText(CommonUtils.formatDayLabel(this, detailJson.optString("publish_time")));
        // An empty or missing read count shows as "0".
        watchTv.setText(TextUtils.isEmpty(detailJson.optString("read_count")) ? "0" : detailJson.optString("read_count"));
        updateFollowState();
        updateCollectState();
    }

    public void updateCommentCount(int count) {
        // A count of 0 hides the badge, 1 to 99 show the number, and anything larger shows "99+".
        // Example: 150 gives "99+".
        if (count != 0) {
            commentNumTv.setVisibility(View.VISIBLE);
            if (count > 99)
                commentNumTv.setText("99+");
            else
                commentNumTv.setText(count + "");
        } else {
            commentNumTv.setVisibility(View.GONE);
        }
    }

    private void updateFollowState(){
        if(createUserJson == null) return;
        // "1" means followed: orange text and the on icon over the stroked outline. Otherwise the
        // button shows white text and the off icon on a filled rounded background in the same
        // color and 20dp radius.
        if(createUserJson.optString("followed").equalsIgnoreCase("1")){
            ((TextView) findViewById(R.id.follow_tv)).setText(R.string.community_followed);
            ((ImageView) findViewById(R.id.follow_img)).setImageResource(R.drawable.icon_follow_mer_on);
            ((TextView) findViewById(R.id.follow_tv)).setTextColor(Color.parseColor("#E99D3D"));
            followBtn.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(ActivityClassDetailActivity.this, "#E99D3D", CommonUtils.dpToPx(ActivityClassDetailActivity.this,20)));
        } else {
            ((TextView) findViewById(R.id.follow_tv)).setText(R.string.community_follow);
            ((ImageView) findViewById(R.id.follow_img)).setImageResource(R.drawable.icon_follow_mer_off);
            ((TextView) findViewById(R.id.follow_tv)).setTextColor(Color.WHITE);
            followBtn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(ActivityClassDetailActivity.this, "#E99D3D", CommonUtils.dpToPx(ActivityClassDetailActivity.this,20)));
        }
    }

    public class JsInterface {
        final ActivityClassDetailActivity activity = ActivityClassDetailActivity.this;
        private Context context;
        X5WebView webView;

        public JsInterface(Context context, X5WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        /**
         * 查看更多評論
         */
        @JavascriptInterface
        public void goToAllComment(String json) {
            // Not-logged-in users get the login prompt on the UI thread. Otherwise the page's JSON
            // supplies a "url" path that is appended to a fixed base. The screen opens for a
            // result, so comments reload on return.
            if (userRole == 0) {
                runOnUiThread(() -> showLoginTip());
            } else {
                try {
                    JSONObject object = new JSONObject(json);
                    Intent intent = new Intent(ActivityClassDetailActivity.this.context, CommentWebActivity.class);
                    intent.putExtra("title",getString(R.string.eshop_comment_list));
                    intent.putExtra("url", "https://app.portal.example/" + object.optString("url"));
                    startActivityForResult(intent, REQUEST_COMMENT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 查看評論詳情
         */
        @JavascriptInterface
        public void goToCommentDetail(String json) {
            // Same login check and URL building as goToAllComment, but for one comment's replies,
            // and no result is awaited.
            if (userRole == 0) {
                runOnUiThread(() -> showLoginTip());
            } else {
                try {
                    JSONObject object = new JSONObject(json);
                    Intent intent = new Intent(ActivityClassDetailActivity.this.context, CommentWebActivity.class);
                    intent.putExtra("title",getString(R.string.eshop_comment_reply_detail));
                    intent.putExtra("url", "https://app.portal.example/" + object.optString("url"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 獲得評論數並更新之
         */
        @JavascriptInterface
        public void sendCommentNumber(String json) {
            // Parses the count JSON here and hands it to CommentCountUpdater on the UI thread;
            // unparsable input is only logged.
            try {
                JSONObject object = new JSONObject(json);
                runOnUiThread(new CommentCountUpdater(this, object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳轉到商戶列表
         */
        @JavascriptInterface
        public void goAuthor() {
            goToMerchantList();
        }

        /**
         * 檢測登錄
         */
        @JavascriptInterface
        public void checkToken(String json) {
            // The argument is ignored; every call shows the login prompt.
            runOnUiThread(() -> showLoginTip());
        }

        /**
         * 打開大圖
         */
        @JavascriptInterface
        public void openImage(String position, String urls) {
            // position must be numeric and urls is comma-separated. Example: "1" with
            // "a.jpg,b.jpg" gives index 1 over two URLs. Empty urls or a negative index returns
            // without showing anything.
            int index = Integer.parseInt(position);
            if (urls == null || urls.length() == 0 || index < 0) return;
            String[] array = urls.split(",");
            runOnUiThread(new ShowPhotoViewerRunnable(this, index, array));
        }

        /**
         * 選擇課程
         */
        @JavascriptInterface
        public void selectCourse() {
            Intent intent = new Intent(ActivityClassDetailActivity.this,ClassListActivity.class);
            // The viewer list receives the detail's "curriculum_classes" array as a string.
            intent.putExtra("data", detailJson.optJSONArray("curriculum_classes").toString());
            startActivity(intent);
        }

        /**
         * 跳轉課程
         */
        @JavascriptInterface
        public void goCourseDetail(String json) {
            try {
                JSONObject object = new JSONObject(json);
                // Opens a new copy of this activity for the linked course, passing the page's JSON
                // as "jsData"; goActiveDetail does the same for activities.
                Intent intent = createIntent(context, object.optString("id"), object, TYPE_CURRICULUM);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳轉課程列表
         */
        @JavascriptInterface
        public void goCourseList(String json) {
            try {
                JSONObject object = new JSONObject(json);
                Intent intent = new Intent(ActivityClassDetailActivity.this,CommunitySearchActivity.class);
                intent.putExtra("keyword",object.optString("name"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳轉活動
         */
        @JavascriptInterface
        public void goActiveDetail(String json) {
            try {
                JSONObject object = new JSONObject(json);
                Intent intent = createIntent(context, object.optString("id"), object, TYPE_ACTIVITY);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 獲得級別
         */
        @JavascriptInterface
        public void getTagLevel(String json) {
            // Passes the raw JSON, unparsed, to GrowthDetailLauncher on the UI thread.
            runOnUiThread(new GrowthDetailLauncher(this, json));
        }

        /**
         * 更新詳情
         */
        @JavascriptInterface
        public void shareActity(String json) {
            // The argument is ignored; UpdateDetailRunnable runs on the UI thread.
            runOnUiThread(new UpdateDetailRunnable(this));
        }

        /**
         * 跳轉活動列表
         */
        @JavascriptInterface
        public void goActiveList(String json) {
            // Like goCourseList, this opens search with the item's name as keyword.
            try {
                JSONObject object = new JSONObject(json);
                Intent intent = new Intent(ActivityClassDetailActivity.this,CommunitySearchActivity.class);
                intent.putExtra("keyword",object.optString("name"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goGoodsDetails(String json) {
            // A parse failure leaves object null, so no screen opens. The page's "prices" key is
            // passed on as the "price" extra.
            JSONObject object = null;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(object != null) {
                Intent _intent = new Intent(ActivityClassDetailActivity.this.context, EShopGoodsDetailActivity.class);
                _intent.putExtra("id", object.optString("id"));
                _intent.putExtra("name", object.optString("name"));
                _intent.putExtra("price", object.optString("prices"));
                ActivityClassDetailActivity.this.context.startActivity(_intent);
            }
        }
    }

    /**
     * 顯示請先登錄對話框
     */
    @Override
    public void showLoginTip() {
        // The dialog is shown first and only then sized to 320dp wide and centered. Tapping
        // outside closes it, as does the close button.
        final Dialog dlg = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_desc_tologin, null);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        view.findViewById(R.id.login_btn).setOnClickListener(new LoginClickListener(this, dlg));
        view.findViewById(R.id.close_btn).setOnClickListener(new DismissClickListener2(this,dlg));
        CommonUtils.setDialogLayoutParams(dlg, this, CommonUtils.dpToPx(this, 320), Gravity.CENTER, 0, 0);
    }

    /**
     * 跳轉商戶列表
     */
    public void goToMerchantList() {
        // With no creator, nothing happens. A sponsor goes to the sponsor detail with the creator
        // id; anyone else goes to the merchants screen with the creator's name and id.
        if(createUserJson == null) return;
        if(isSponsor){
            Intent intent = new Intent(context, SponsorDetailActivity.class);
            intent.putExtra("id", createUserJson.optString("id"));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(this, CommunityMerchantsActivity.class);
            intent.putExtra("name", createUserJson.optString("name"));
            intent.putExtra("id", createUserJson.optString("id"));
            startActivity(intent);
        }
    }

    /**
     * 打開推送對話框
     */
    public void showPushDialog() {
        // Same pattern as the login prompt at 270dp width: the close icon dismisses it and the
        // confirm button goes to DetailActionClickListener.
        Dialog dlg = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_push, null);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        view.findViewById(R.id.img_close).setOnClickListener(new DismissDialogClickListener(this,dlg));
        view.findViewById(R.id.certain_button).setOnClickListener(new DetailActionClickListener(this,dlg));
        CommonUtils.setDialogLayoutParams(dlg, this, CommonUtils.dpToPx(this, 270), Gravity.CENTER, 0, 0);
    }

    /**
     * 生成intent
     */
    public static Intent createIntent(Context context,String activityId,JSONObject dataJson,int pageType) {
        // "jsData" is added only when dataJson is non-null. parseIntent in this class reads only
        // "id" and "pageType".
        Intent intent = new Intent(context, ActivityClassDetailActivity.class);
        intent.putExtra("id", activityId);
        if (dataJson != null)
            intent.putExtra("jsData", dataJson.toString());
        intent.putExtra("pageType", pageType);
        return intent;
    }

    /**
     * 分享
     */
    void share(JSONObject dataJson) {
        // Builds a new helper on each call. The image comes from the first element's "cover" and
        // is set only when "imgs" is a non-empty array, and the title URL is taken from
        // "FBthumbnail".
        ShareHelper helper = new ShareHelper(this);
        helper.setCallback(new ShareActionListener(this));
        helper.setShareTitle(dataJson.optString("title"));
        helper.setShareText(dataJson.optString("share_content"));
        if(dataJson.optJSONArray("imgs") != null && dataJson.optJSONArray("imgs").length() > 0)
            helper.setImageUrl(dataJson.optJSONArray("imgs").optJSONObject(0).optString("cover"));
        helper.setShareUrl(dataJson.optString("share_url"));
        helper.setTitleUrl(dataJson.optString("FBthumbnail"));
        helper.showShareMenuOnWebView();
    }

    /**
     * 注入點擊圖片JavaScript
     */
    void injectImageClickScript(WebView webView) {
        // The asset text is passed to loadUrl as-is, so img_click.js has to hold a "javascript:"
        // URL for it to run in the page.
        String base64 = CommonUtils.readAssetFile(context, "img_click.js");
        webView.loadUrl(base64);
    }

}
