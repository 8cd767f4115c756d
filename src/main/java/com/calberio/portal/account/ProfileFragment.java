/*
 * Builds a tabbed profile screen from four pull-to-refresh lists, each with a WebView as its
 * header, and a tab bar whose tab set depends on whether the account has video. Every WebView gets
 * the same settings, a ProfileWebViewClient tied to its own list, and a JavaScript bridge named
 * "imagelistner". Through the bridge, pages can record a course id, open a life-history report or
 * play a video. The left and right lists refresh after request 1034 returns OK, and on record or
 * avatar update events. All views are built in onCreate.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.attendance.StudyReportWebActivity;
import com.calberio.portal.vod.SuperPlayerActivity;
import com.model.ApiClient;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.PullToRefreshListView;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {

    PullToRefreshListView leftListView, rightListView, studyListView, centerListView;
    protected String[] tabNames;
    protected TabBarView tabBarView;

    WebView studyWebView;
    WebView centerWebView;

    WebView rightWebView;
    WebView leftWebView;

    boolean centerLoaded;
    boolean studyLoaded;
    boolean rightLoaded;
    boolean leftLoaded;
    /**
     * Written from page scripts through changeItem on the bridge.
     */
    private String courseId;

    public class WebJsInterface {

        private Context context;
        WebView webView;

        //Instantiate the interface and set the context
        public WebJsInterface(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        @JavascriptInterface
        public void changeItem(String jsonString) {
            try {
               JSONObject  json = new JSONObject(jsonString);
               // On malformed JSON the exception is only printed, and courseId keeps its previous
               // value.
               courseId = json.optString("courseId");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void goLifeListory(String jsonString) {
            try {
                JSONObject json = new JSONObject(jsonString);
                Intent intent = new Intent(hostActivity, StudyReportWebActivity.class);
                // Page-supplied values (code, all_count, item_img, start_date, name) are
                // Uri-encoded. The student id and token from ApiClient are appended as they are.
                intent.putExtra("url",  "https://app.school-portal.example/front/page/life_history/life_history.html?code=" + Uri.encode(json.optString("code")) + "&studentid=" + ApiClient.getInstance(hostActivity).getCurrentUserId() + "&token=" + ApiClient.getInstance(hostActivity).getToken() + "&all_count=" + Uri.encode(json.optString("all_count")) + "&item_img=" +  Uri.encode(json.optString("item_img")) + "&start_date=" + Uri.encode(json.optString("start_date")) + "&name=" + Uri.encode(json.optString("name")));
                intent.putExtra("isBlue", true);
                intent.putExtra("title", json.optString("name"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @JavascriptInterface
        public void playmovie(String videoStr){
            // A null or empty string returns without starting the player. Otherwise the JSON is
            // parsed to check it and passed on, re-serialized, as the "data" extra.
            if(TextUtils.isEmpty(videoStr)){
                return;
            }
            try {
                JSONObject json = new JSONObject(videoStr);
                Intent intent = new Intent(hostActivity,
                        SuperPlayerActivity.class);
                intent.putExtra("data", json.toString());
                intent.putExtra("isBackOpenWindows", false);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 1034 triggers a refresh. The null checks cover a result
        // arriving before initListViews has assigned the lists.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1034) {

                if(leftListView != null){
                    leftListView.refresh();
                }

                if(rightListView != null){
                    rightListView.refresh();
                }
            }
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // Both event types refresh only the left and right lists; the center and study lists are
        // not touched.
        if (message.event == EventType.Event_Update_Record || message.event == EventType.Event_Update_Avater) {

            if(leftListView != null){
                leftListView.refresh();
            }

            if(rightListView != null){
                rightListView.refresh();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here means rootView and every list field are set as soon as the fragment is
        // created.
        initView();
    }

    private void initListViews(){

        // User info is loaded once, and this same JSONObject is handed to three of the refresh
        // listeners. The study list's listener receives only the fragment.
        JSONObject jsonObject = ApiClient.getInstance(hostActivity).loadUserInfo();


        leftListView = rootView.findViewById(R.id.leftListView);
        // Each WebView is built with its own list, so its client works on that list. It is added
        // as a header before the adapter is set. The same four steps repeat for each list below.
        leftWebView = createWebView(leftListView);
        leftListView.addHeaderView(leftWebView);
        leftListView.setAdapter(new BaseListAdapter());
        leftListView.setOnRefreshListener(new ProfileInfoRefreshListener(ProfileFragment.this, jsonObject));

        rightListView = rootView.findViewById(R.id.rightListView);
        rightWebView = createWebView(rightListView);
        rightListView.addHeaderView(rightWebView);
        rightListView.setAdapter(new BaseListAdapter());
        rightListView.setOnRefreshListener(new ProfileDRefreshListener(ProfileFragment.this, jsonObject));

        centerListView = rootView.findViewById(R.id.centerListView);
        centerWebView = createWebView(centerListView);
        centerListView.addHeaderView(centerWebView);
        centerListView.setAdapter(new BaseListAdapter());
        centerListView.setOnRefreshListener(new ProfileARefreshListener(ProfileFragment.this, jsonObject));

        studyListView = rootView.findViewById(R.id.studyListView);
        studyWebView = createWebView(studyListView);
        studyListView.addHeaderView(studyWebView);
        studyListView.setAdapter(new BaseListAdapter());
        studyListView.setOnRefreshListener(new ProfileRefreshListener(ProfileFragment.this));

    }


    private void initView() {
        // Inflated with a null parent, so the XML root's layout params are not applied at this
        // point.
        rootView = (ViewGroup) ViewGroup
                .inflate(hostActivity, R.layout.fragment_profile, null);

        initListViews();
        initTabs();

        if (hostActivity instanceof ProfileActivity) {
            // The back button is shown only when the host is a ProfileActivity.
            rootView.findViewById(R.id.btn_go_back).setVisibility(
                    View.VISIBLE);
        }

        rootView.findViewById(R.id.btn_edit).setOnClickListener(new OpenRecordClickListener(this));
    }

    protected void initTabs() {
        // With video, every name in the array is used. Without it, index 2 is skipped: names [A,
        // B, C, D] become [A, B, D], so the array needs at least four entries.
        if (ApiClient.getInstance(hostActivity).hasVideo()) {
            tabNames = getResources().getStringArray(R.array.profile_tabnames);

        } else {
            String[] tnames = getResources().getStringArray(R.array.profile_tabnames);
            tabNames = new String[]{tnames[0], tnames[1], tnames[3]};
        }
        tabBarView = rootView.findViewById(R.id.tabBarView);
        tabBarView.setAdapter(new ProfileTabAdapter(this));
        tabBarView.setOnItemSelectedListener(new ProfileTabChangeListener(this));
        // The starting tab comes from the host intent's "item" extra and defaults to 0.
        tabBarView.selectTab(hostActivity.getIntent().getIntExtra("item", 0));
    }

    /**
     * Creates a header WebView with JavaScript, DOM storage and zoom gestures enabled, and zoom
     * buttons hidden.
     */
    WebView createWebView(PullToRefreshListView pullRefreshListView) {
        WebView mWebView = new WebView(this.hostActivity);
        WebSettings webSettings = mWebView.getSettings();
        //设置WebView是否支持使用屏幕控件或手势进行缩放，默认是true，支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(false);
        //设置WebView是否应该使用其内置的缩放机制。
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //开启DOM存储功能 重要
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        //是否以预览模式加载页面,就是当页面内容超出WebView时自动缩小来适应
        webSettings.setLoadWithOverviewMode(false);
        //设置是否支持JavaScript脚本解析,默认是false
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否支持通过JavaScript打开新窗口，默认false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许 WebView 使用不同的插件，例如Flash，默认是false
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebViewClient(new ProfileWebViewClient(this, pullRefreshListView));
        // Each WebView gets its own bridge instance bound to itself; page scripts reach it as
        // window.imagelistner.
        mWebView.addJavascriptInterface(new WebJsInterface(this.hostActivity, mWebView), "imagelistner");
        return mWebView;
    }

}
