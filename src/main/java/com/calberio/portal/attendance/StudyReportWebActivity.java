/*
 * Shows a study report web page in a WebView, either for a class (PAGE_TYPE_CLASS) or for a
 * student (PAGE_TYPE_STUDENT), set up from intent extras. On class pages, tapping the title opens
 * a popup of grades and classes built from the "gradeItems" in the data extra, with the current
 * grade and class marked "isCheck". ConfirmClickListener then runs a script function in the page.
 * The page's script calls back through StudyReportJsInterface to open nested report pages, a video
 * player or a detail page, and to set courseId. onCreate runs initViews, which configures the
 * WebView before loading the URL.
 */
package com.calberio.portal.attendance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.vod.SuperPlayerActivity;
import com.model.ApiClient;
import com.utils.widget.ColorProgressBar;
import com.utilslibrary.widget.AddressPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyReportWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for the "pageType" extra; a missing extra defaults to the class page.
     */
    public static final int PAGE_TYPE_CLASS = 1;//班级
    public static final int PAGE_TYPE_STUDENT = 2;//学生

    /**
     * classCode holds the selected class. It is read from data, cleared by showPopup when no grade
     * is checked, and must be non-empty for ConfirmClickListener to proceed.
     */
    String url,classCode,gradeName,className;
    protected WebView webView;
    ColorProgressBar progressBar;
    private JSONObject data;
    private int pageType;
    private ImageView headImage;
    private LinearLayout studentLayout;
    private TextView nameView;
    private TextView classView;

    /**
     * gradeItems holds the grades from data without those whose id is "-1". showPopup sets
     * checkedGrades to the same array reference, not a copy. classList holds the classes of the
     * checked grade.
     */
    JSONArray gradeItems,checkedGrades = null ,classList = null;
    /**
     * "-1" means no course is chosen. changeItem overwrites it from page script, and
     * ConfirmClickListener uses it to pick which script function to call.
     */
    String courseId = "-1";

    TextView titleView;
    SwipeRefreshLayout refreshLayout;
    AddressPopupWindow popupWindow;
    BaseAdapter leftAdapter,rightAdapter;
    /**
     * Gate checked by ConfirmClickListener; while false, confirming does nothing.
     */
    boolean ready;

    private void initViews(){
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(new ReportRefreshListener(this));
        // Pull-to-refresh starts disabled.
        refreshLayout.setEnabled(false);

        titleView = (TextView)findViewById(R.id.navbar_top_title);
        progressBar = (ColorProgressBar)findViewById(R.id.webview_progress_bar);
        webView = (WebView)findViewById(R.id.webview_view);
        headImage = (ImageView) findViewById(R.id.student_head_img);
        studentLayout = (LinearLayout)findViewById(R.id.student_msg_layout);
        nameView = (TextView)findViewById(R.id.name_tv);
        classView = (TextView)findViewById(R.id.class_tv);
        titleView.setText(getIntent().getStringExtra("title"));
        if(getIntent().getBooleanExtra("isBlue",false)){
            findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#5c9be4"));
            titleView.setTextColor(Color.WHITE);
            findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
        }

        // The data extra is optional; a parse failure leaves data null, which skips the grade
        // setup and the student header.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
            try {
                data = new JSONObject(getIntent().getStringExtra("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(data != null) {
            // The "gradleName" key is read as it stands.
            gradeName = data.optString("gradleName");
            className = data.optString("className");

            // Grades whose id is "-1" are dropped; ids [-1, 10, 11] leave two grades.
            if (data.optJSONArray("gradeItems") != null) {
                gradeItems = new JSONArray();
                for (int i = 0; i < data.optJSONArray("gradeItems").length(); i++) {
                    if(!data.optJSONArray("gradeItems").optJSONObject(i).optString("id").equals("-1")) {
                        gradeItems.put(data.optJSONArray("gradeItems").optJSONObject(i));
                    }
                }
            }

            // Marks with isCheck the grade whose code equals gradeCode and, inside it, the class
            // whose id equals classCode, so the popup opens on the current selection. put declares
            // JSONException, hence the catch.
            String gradleCode = data.optString("gradeCode");
            classCode = data.optString("classCode");

            try{
                if(gradeItems != null){
                    for (int i = 0;i < gradeItems.length();i++){
                        if(gradeItems.optJSONObject(i).optString("code").equals(gradleCode)){
                            gradeItems.optJSONObject(i).put("isCheck",true);
                            for(int k = 0;k < gradeItems.optJSONObject(i).optJSONArray("class_list").length();k++){
                                if(gradeItems.optJSONObject(i).optJSONArray("class_list").optJSONObject(k).optString("id").equals(classCode)){
                                    gradeItems.optJSONObject(i).optJSONArray("class_list").optJSONObject(k).put("isCheck",true);
                                }
                            }
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        pageType = getIntent().getIntExtra("pageType",PAGE_TYPE_CLASS);
        // On class pages the title is clickable, and the dropdown arrow is shown only when there
        // are grades to choose from.
        if(pageType == PAGE_TYPE_CLASS){
            titleView.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);
            studentLayout.setVisibility(View.GONE);
            titleView.setOnClickListener(this);
            if(gradeItems != null && gradeItems.length() > 0){
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_right_b);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }else{
            titleView.setVisibility(View.GONE);
            headImage.setVisibility(View.VISIBLE);
            studentLayout.setVisibility(View.VISIBLE);
            // On student pages the header shows the name, gradeClass and image from data.
            if(data != null){
                nameView.setText(data.optString("name"));
                classView.setText(data.optString("gradeClass"));
                ImageLoaderUtils.displayImageByType(data.optString("img"),headImage,3);
            }
        }

        initWebView();
        // The app's language code is appended to the "url" extra as an extra query parameter
        // joined with "&".
        url = getIntent().getStringExtra("url")+ "&Accept-Language="+ ApiClient.getInstance(this).getLanguageCode();
        webView.loadUrl(url);
    }

    private void initWebView(){
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(false);
        settings.setDomStorageEnabled(true);
        // JavaScript must stay enabled for both the javascript: calls in ConfirmClickListener and
        // the "imagelistner" bridge.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // No caching, so each load fetches the report again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new ReportWebViewClient(this));
        webView.setWebChromeClient(new ReportChromeClient(this));
        // Page script reaches the bridge under the name "imagelistner"; renaming it breaks those
        // calls.
        webView.addJavascriptInterface(new StudyReportJsInterface(context,webView), "imagelistner");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key release BACK steps back through web history or closes the activity. Both press
        // and release of BACK return true, so the default back handling never runs; other keys go
        // to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_UP) {
            if(webView.canGoBack()){
                webView.goBack();
            }else {
                finish();
            }
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBtnBackClick(View v) {
        // The toolbar back button follows the same rule as the hardware key: web history first,
        // then finish.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navbar_top_title) {
            // The popup opens only when there are grades. The arrow flips down here, and
            // GradePopupDismissListener flips it back when the popup closes.
            if(gradeItems != null && gradeItems.length() > 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_b);
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                showPopup(titleView);
            }
        }
    }

    public class StudyReportJsInterface{
        private Context context;
        WebView webView;

        public StudyReportJsInterface(Context context, WebView webview){
            this.context=context;
            this.webView=webview;
        }

        @JavascriptInterface
        public void shipStudent(String data){
            if(TextUtils.isEmpty(data)){
                return;
            }
            try {
                JSONObject obj =new JSONObject(data);
                Intent intent = new Intent(StudyReportWebActivity.this,StudyReportWebActivity.class);
                intent.putExtra("url",obj.optString("url"));
                intent.putExtra("data",data);
                intent.putExtra("pageType",PAGE_TYPE_STUDENT);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shikGrade(String data){
            if(TextUtils.isEmpty(data)){
                return;
            }
            try {
                JSONObject obj =new JSONObject(data);
                Intent intent = new Intent(StudyReportWebActivity.this,StudyReportWebActivity.class);
                intent.putExtra("url",obj.optString("url"));
                intent.putExtra("data",data);
                intent.putExtra("title",obj.optString("className")+" "+getString(R.string.study_report));
                intent.putExtra("pageType",PAGE_TYPE_CLASS);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void playmovie(String movie){
            if(TextUtils.isEmpty(movie)){
                return;
            }
            try {
                JSONObject obj =new JSONObject(movie);
                Intent intent = new Intent(StudyReportWebActivity.this, SuperPlayerActivity.class);
                intent.putExtra("data",obj.toString());
                intent.putExtra("isBackOpenWindows",false);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goDetail(String detail){
            try {
                JSONObject obj =new JSONObject(detail);
                Intent intent = new Intent(StudyReportWebActivity.this,StudyReportWebActivity.class);
                intent.putExtra("url","https://app.example/front/page/life_history/detail/detail.html?item_id="+obj.optString("item_id")+"&item_img="+obj.optString("item_img"));
                intent.putExtra("isBlue",true);
                intent.putExtra("title","");
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void changeItem(String data){
            try {
                JSONObject obj =new JSONObject(data);
                // A missing courseId key gives optString's empty string, so the next confirm calls
                // searGradeList with an empty course id rather than searGradeData.
                courseId = obj.optString("courseId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_report_web);
        initViews();
    }


    private void showPopup(View v){
        try{
            // Shares the gradeItems array, so isCheck changes made through checkedGrades are seen
            // through gradeItems as well.
            checkedGrades = gradeItems;
            if(checkedGrades != null){
                boolean isClassCheck = false;
                // No break: if several grades are checked, the last one supplies classList.
                for (int i = 0;i < checkedGrades.length();i++){
                    if(checkedGrades.optJSONObject(i).optBoolean("isCheck")){
                        classList = checkedGrades.optJSONObject(i).optJSONArray("class_list");
                        isClassCheck = true;
                    }
                }

                // With no grade checked, the first grade's classes are listed and classCode is
                // cleared, so confirm requires a new class choice.
                if(!isClassCheck){
                    classList = checkedGrades.optJSONObject(0).optJSONArray("class_list");
                    classCode = "";
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        LinearLayout content = (LinearLayout) ViewGroup.inflate(this, R.layout.function_study_report, null);
        ListView leftList = (ListView) content.findViewById(R.id.left_listview);
        ListView rightList = (ListView) content.findViewById(R.id.right_listview);
        // New adapters and a new popup are built on every open; the fields hold the latest ones.
        leftAdapter = new ClassTabAdapter(this);
        leftList.setAdapter(leftAdapter);
        leftList.setOnItemClickListener(new EmptyItemClickListener(this));
        rightAdapter = new ClassItemAdapter(this);
        rightList.setAdapter(rightAdapter);

        TextView confirmBtn = (TextView)content.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));

        // Stored in a field so ConfirmClickListener can dismiss it.
        popupWindow = new AddressPopupWindow(content,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A transparent background together with outside-touchable and focusable lets taps outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new GradePopupDismissListener(this));
        popupWindow.showAsDropDown(v);
    }

};
