/*
 * Shows one shop item's detail page and lets the user follow it, add it to the cart or buy it.
 * onCreate builds the views, tab bar and WebView, reads intent state and requests the item
 * details. onTaskResult then stores the response in goodsDetail, pre-marks specs and loads the
 * item's H5 page. Scripts on that page call back through WebJsBridge to open other screens, share,
 * follow the channel or open the specs dialog. goodsDetail is the shared state that most handlers
 * read and that the specs dialog replaces through onSelected. Event-bus messages update the cart
 * badge and reopen the specs dialog after a student registers.
 */
package com.calberio.portal.eshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.community.CommunitySearchActivity;
import com.calberio.portal.community.SponsorDetailActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.eshop.adapter.ChangeStudentAdapter;
import com.calberio.portal.eshop.specsdialog.SpecsDialogFragment;
import com.helper.app.eshop.ladder.core.LadderHelper;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.ShareHelper;
import com.utils.widget.ColorProgressBar;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.TabBarView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnSpecsSelectedListener so the specs dialog can hand the edited goods JSON back
 * through onSelected. Implements OnClickListener for the collect, merchant and cart buttons.
 */
public class EShopGoodsDetailActivity extends BaseActivity implements SpecsDialogFragment.OnSpecsSelectedListener, View.OnClickListener {

    /**
     * Any result that comes back with this request code makes the page reload its ladder list,
     * whatever the result code is.
     */
    private static final int REQUEST_CODE_REFRESH = 101;
    protected WebView webView;
    private TextView cartNumberView;

    private ColorProgressBar progressBar;
    /**
     * Built from the response's h5_details value with an Accept-Language parameter added. It is
     * null until the first detail response sets it.
     */
    private String h5Url;
    /**
     * Read from the isUpdate extra. When true, the screen is editing an existing cart entry: the
     * cart button is hidden, no cart count is requested, no tracking event is sent, and the specs
     * dialog opens as soon as the details load.
     */
    private boolean isUpdate;
    /**
     * Null until the detail response arrives. onClick and updateFollowIcon check for null, while
     * several other readers assume the details have already loaded.
     */
    JSONObject goodsDetail;
    private ImageView followIcon;
    /**
     * Set from the sponsor-check response. It stays false when the item has no channel or before
     * that response arrives, and openMerchant uses it to choose between the sponsor and merchants
     * screens.
     */
    private boolean isSponsor;

    private LadderHelper ladderHelper;
    /**
     * Read from the isQrNotice extra. When true, showGoodsItem makes the user pick or register a
     * student before the specs dialog opens.
     */
    boolean isQrNotice;

    /**
     * The mode passed to SpecsDialogFragment.newInstance4 whenever the dialog is reopened from the
     * page, after a student registers or after a student switch.
     */
    int pendingSpecsMode = 0;

    /**
     * The userid of the student chosen in the change-student dialog. The TaskType_UserChangeStu
     * response is matched against it to mark that student as the default.
     */
    int selectedUserId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REFRESH) {
            webView.loadUrl("javascript:getLadderList()");
        }
    }

    @Override
    public void onClick(View view) {
        // All three buttons need the loaded details, so taps before the detail response are
        // ignored.
        if (goodsDetail != null) {
            switch (view.getId()) {
                case R.id.collect_layout:
                    // A user role of 0 gets the login prompt instead of a follow request.
                    if (userRole == 0) {
                        showLoginTip();
                    } else {
                        // The follow request's response flips the local followed flag in
                        // onTaskResult.
                        requestFollowGoods();
                    }
                    break;
                case R.id.merchant_layout:
                    openMerchant();
                    break;
                case R.id.btn_cart:
                    if (userRole == 0) {
                        showLoginTip();
                    } else {
                        startActivity(new Intent(this, ShoppingCartActivity.class));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Reads the SDK level from the legacy string field. Any parse failure is swallowed, so
            // creation continues without the hardware-acceleration flag.
            if(Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e){

        }

        setContentView(R.layout.activity_eshop_goods_detail);
        // Order matters: initViews assigns webView before initWebView configures it.
        // initIntentState copies a deep-link goods id into the id extra before requestGoodsDetail
        // reads it.
        initViews();
        initTabBar();
        initWebView();
        initIntentState();
        requestGoodsDetail();
        // Tracks the item click only for normal views, not for cart edits. It uses the id extra,
        // which may have come from a deep link.
        if(!isUpdate){
            trackEvent(CalberioApp.defaultTabKey,"","click_goods", getIntent().getStringExtra("id"));
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        // Any other event type falls through without action.
        switch ((EventType) msg.event) {
            case Event_Register_Student:
                //完成学生注册
                CalberioApp.getInstance().finishActivityByName(MainActivity.class.getName());
                //下方弹出购物车／加入购物车
                showSpecsDialog(pendingSpecsMode);
                break;
            case Event_Cart_Count:
                //更新购物车数
                cartNumberView.setText(msg.extra.toString());
                break;

        }
    }

    /**
     * Opens parent registration with type_tag 9. It forwards this activity's noticeId and code
     * extras together with the given school code.
     */
    final void openParentRegister(String mschoolCode){
        Intent intent = new Intent(this,ParentRegisterActivity.class);
        intent.putExtra("type_tag",9);
        intent.putExtra("schoolcode",mschoolCode);
        intent.putExtra("noticeId", getIntent().getStringExtra("noticeId"));
        intent.putExtra("code", getIntent().getStringExtra("code"));
        startActivity(intent);
    }
    /**
     * User type 5 cannot pick existing students: such users go to registration only when the
     * has_student_register extra is 1 (it defaults to 2), and otherwise see the eshop_tip14
     * message.
     */
    final void chooseStudentOrRegister(){
        if(ApiClient.getInstance(this).getUserType() == 5) {
            if (getIntent().getIntExtra("has_student_register", 2) == 1) {
                openParentRegister(getIntent().getStringExtra("schoolcode"));
            } else {
                showMsgDialog(getString(R.string.eshop_tip14), null, null);
            }
        } else {
            JSONObject userInfo = ApiClient.getInstance(this).loadUserInfo();
            JSONArray students = userInfo.optJSONArray("students");
            JSONArray myStudents = new JSONArray();
            String mschoolCode = getIntent().getStringExtra("schoolcode");
            // Keeps only the cached students whose school_code equals the intent's schoolcode. For
            // example, students from schools A and B with schoolcode A leave one student, so the
            // picker opens. With no match, the code falls back to the same registration-or-tip
            // choice as user type 5.
            for (int j = 0; j < students.length(); j++) {
                if (students.optJSONObject(j).optString("school_code").equals(mschoolCode)) {
                    myStudents.put(students.optJSONObject(j));
                }
            }
            if (myStudents.length() != 0) {
                showChangeStudentDialog(myStudents);
            } else {
                if (getIntent().getIntExtra("has_student_register", 2) == 1) {
                    openParentRegister(getIntent().getStringExtra("schoolcode"));
                } else {
                    showMsgDialog(getString(R.string.eshop_tip14), null, null);
                }
            }
        }
    }

    /**
     * Creates a new fragment on every call and shows it under the tag specsDialog, with this
     * activity as the callback that receives the selection.
     */
    void showSpecsDialog(int mode){
        SpecsDialogFragment specsDialogFragment = SpecsDialogFragment.newInstance4(goodsDetail, isUpdate, mode);
        specsDialogFragment.setCallback(this);
        specsDialogFragment.show(getSupportFragmentManager(), "specsDialog");
    }

    /**
     * Passes the text of the img_click.js asset to loadUrl on the given view.
     */
    private void injectImageClickScript(WebView view){
        view.loadUrl(CommonUtils.readAssetFile(context, "img_click.js"));
    }

    /**
     * With no goods_specifications_id extra, joins the code of every spec group that has exactly
     * one item. For example, color [r] and size [s, m] give "r-" and then "r". With the extra, it
     * scans specs_items for an id that matches case-insensitively and returns that entry's codes.
     * A later match overwrites an earlier one, and the result is "" when nothing matches.
     */
    private String getSpecCodes() {
        String codes = "";
        String goods_specifications_id = getIntent().getStringExtra("goods_specifications_id");
        if (TextUtils.isEmpty(goods_specifications_id)) {
            for (int i = 0; i < goodsDetail.optJSONArray("specs").length(); i++) {
                JSONArray jsonArray = goodsDetail.optJSONArray("specs").optJSONObject(i).optJSONArray("items");
                if (jsonArray != null && jsonArray.length() == 1) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    codes = codes + jsonObject.optString("code") + "-";
                }
            }
            if (!TextUtils.isEmpty(codes)) {
                // Drops the trailing dash left by the join.
                codes = codes.substring(0, codes.length() - 1);
            }
        } else {
            for (int i = 0; i < goodsDetail.optJSONArray("specs_items").length(); i++) {
                JSONObject jsonObject = goodsDetail.optJSONArray("specs_items").optJSONObject(i);
                if (jsonObject.optString("id").equalsIgnoreCase(goods_specifications_id)) {
                    codes = jsonObject.optString("codes");
                }
            }
        }
        return codes;
    }

    private void initIntentState() {
        // A deep link whose host is goodsdetail carries the goods id in its goodsid query
        // parameter. Copying it into the id extra lets the rest of the class read one source.
        if (getIntent().getData() != null && getIntent().getData().getHost().equalsIgnoreCase("goodsdetail")) {
            Uri uri = getIntent().getData();
            String goods_id = uri.getQueryParameter("goodsid");
            getIntent().putExtra("id", goods_id);
        }
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        isQrNotice = getIntent().getBooleanExtra("isQrNotice", false);
        if (isUpdate) {
            findViewById(R.id.btn_cart).setVisibility(View.GONE);
        } else {
            // Cart count is fetched only in normal mode. Its result arrives as
            // TaskType_Cart_count.
            requestConfig();
            findViewById(R.id.btn_cart).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_cart).setOnClickListener(this);
        }
    }

    /**
     * Fills the top tab bar from the goods_detail_tab string array, with tabs weighted equally and
     * the first tab preselected. GoodsTabScrollListener reacts to later selections.
     */
    private void initTabBar() {
        TabBarView topBar = (TabBarView) findViewById(R.id.top_tabBarView);
        topBar.setVisibility(View.VISIBLE);
        String[] tabs = getResources().getStringArray(R.array.goods_detail_tab);
        topBar.setIsWeight(true);
        topBar.setAdapter(new GoodsTabAdapter(this, tabs));
        topBar.selectTab(0, false);
        topBar.setOnItemSelectedListener(new GoodsTabScrollListener(this));
    }

    private void initViews() {
        followIcon = new ImageView(this);
        ladderHelper = new LadderHelper();
        isLoadingStyle = true;
        findViewById(R.id.navbar_top_title).setVisibility(View.GONE);
        cartNumberView = (TextView) findViewById(R.id.cart_number);

        progressBar = (ColorProgressBar) findViewById(R.id.webview_progress_bar);
        webView = (WebView) findViewById(R.id.webview_view);

        // A 25dp radius shared by the two bottom buttons. The eight radius values round the outer
        // pairs for add_cart and the inner pairs for buy_btn, so the two buttons read as one pill.
        float radius = CommonUtils.dpToPx(this,25f);
        findViewById(R.id.add_cart).setBackgroundDrawable(
                DrawableUtils.gradientSelector(this,new int[]{0xFFEF9420,0xFFE88406},new float[]{radius,radius,0,0,0,0,radius,radius})
        );
        findViewById(R.id.add_cart).setOnClickListener(new GoodsFirstTabClickListener(this));
        findViewById(R.id.buy_btn).setBackgroundDrawable(
                DrawableUtils.gradientSelector(this,new int[]{0xFFEF7220,0xFFE85606},new float[]{0,0,radius,radius,radius,radius,0,0})
        );
        findViewById(R.id.buy_btn).setOnClickListener(new GoodsSecondTabClickListener(this));
        findViewById(R.id.collect_layout).setOnClickListener(this);
        findViewById(R.id.merchant_layout).setOnClickListener(this);
    }

    /**
     * JavaScript, DOM storage and pop-up windows are enabled for the H5 page. The cache is
     * bypassed, so every load fetches fresh content. Pinch zoom works, but the on-screen zoom
     * controls are hidden.
     */
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new GoodsDetailWebViewClient(this));
        webView.setWebChromeClient(new GoodsDetailWebChromeClient(this));
        // Page scripts reach the bridge under this exact name, so it must stay spelled as it is.
        webView.addJavascriptInterface(new WebJsBridge(context, webView), "imagelistner");
    }

    private void requestConfig() {
        HashMap<String, Object> params = ApiClient.cartCountParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * The loading dialog opened here is removed in onTaskResult, whether the request succeeds or
     * fails.
     */
    private void requestGoodsDetail() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildEShopGoodsDetailsParams(
                getIntent().getStringExtra("id"));
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * The response does not re-fetch the details. onTaskResult flips the followed flag locally
     * instead.
     */
    private void requestFollowGoods() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildFavoriteAddOrDelParams(
                getIntent().getStringExtra("id"), 9);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    private void requestFavChannel(){
        showLoadingDialog(DIALOG_LOADING);
        // Requires goodsDetail to contain a channel object.
        HashMap<String, Object> params = ApiClient.submitFavUserParams(goodsDetail.optJSONObject("channel").optString("id"));
        ApiClient.getInstance(this).executeTask(params, this);
    }

    private void requestChannelInfo() {
        if(goodsDetail==null){
            return;
        }
        // Items with no channel skip the sponsor check, so isSponsor stays false for them.
        if (goodsDetail.optJSONObject("channel")!=null) {
            HashMap<String, Object> params = ApiClient.buildSponsorCheckParams(goodsDetail.optJSONObject("channel").optString("id"));
            ApiClient.getInstance(this).executeTask(params, this);
        }
    }

    /**
     * Marks preselected specs in place inside goodsDetail before the page or specs dialog uses it.
     * For each code, any group that contains the code gets selected true on the matching item and
     * false on its siblings. For example, with codes "r-m", the size group [s, m] ends with m
     * selected and s not. Groups that contain none of the codes are left untouched.
     */
    private void markSelectedSpecs() {
        String spec_codes = getSpecCodes();
        if (TextUtils.isEmpty(spec_codes)) {
            return;
        }
        String[] codes = spec_codes.split("-");
        for (int i = 0; i < codes.length; i++) {
            JSONArray jsonArray = goodsDetail.optJSONArray("specs");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONArray item_array = jsonArray.optJSONObject(j).optJSONArray("items");
                boolean isFind = false;
                for (int k = 0; k < item_array.length(); k++) {
                    JSONObject jsonObject = item_array.optJSONObject(k);
                    if (codes[i].equalsIgnoreCase(jsonObject.optString("code"))) {
                        isFind = true;
                    }
                }
                if (isFind) {
                    for (int m = 0; m < item_array.length(); m++) {
                        JSONObject jsonObject = item_array.optJSONObject(m);
                        if (codes[i].equalsIgnoreCase(jsonObject.optString("code"))) {
                            try {
                                jsonObject.put("selected", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jsonObject.put("selected", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * followed == 1 shows the filled icon, and any other value shows the empty icon. onTaskResult
     * toggles the value between 1 and 2.
     */
    private void updateFollowIcon() {
        if (goodsDetail == null) return;
        ImageView followIcon = (ImageView) findViewById(R.id.icon_follow_goods);
        if (goodsDetail.optInt("followed") == 1) {
            followIcon.setImageResource(R.drawable.icon_shoucang_on);
        } else {
            followIcon.setImageResource(R.drawable.icon_shoucang_off);
        }
    }

    /**
     * Reads the whole app-private file into memory in 1 KB chunks and returns an in-memory stream
     * of it. It returns null if opening or reading throws, for example when the file does not
     * exist.
     */
    public InputStream readInternalFile(String filename) {
        InputStream is = null;
        FileInputStream fis;
        try {
            fis = openFileInput(filename);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for( int n; (n = fis.read(buffer)) != -1; )
                baos.write(buffer, 0, n);
            byte[] content = baos.toByteArray();
            is = new ByteArrayInputStream(content);
            baos.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Replaces the base login prompt with a centered custom dialog 320dp wide that closes on an
     * outside tap. Its layout params are applied after show().
     */
    @Override
    public void showLoginTip() {
        final Dialog msgDialog = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_desc_tologin, null);
        msgDialog.setContentView(view);
        msgDialog.setCanceledOnTouchOutside(true);
        msgDialog.show();
        view.findViewById(R.id.login_btn).setOnClickListener(new AddToCartLoginListener(this, msgDialog));
        view.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogListener(this, msgDialog));
        CommonUtils.setDialogLayoutParams(msgDialog, this, CommonUtils.dpToPx(this, 320.0F), Gravity.CENTER, 0, 0);
    }

    public void openMerchant(){
        // When is_b2c is 1, the channel opens either the sponsor page or the merchants list,
        // depending on the sponsor check. Otherwise the merchant index opens with the item's
        // merchants name and code.
        if (goodsDetail.optInt("is_b2c") ==1) {
            if(isSponsor){
                Intent intent = new Intent(context, SponsorDetailActivity.class);
                intent.putExtra("id", goodsDetail.optJSONObject("channel").optString("id"));
                context.startActivity(intent);
            } else{
                Intent intent = new Intent(this, CommunityMerchantsActivity.class);
                intent.putExtra("name", goodsDetail.optJSONObject("channel").optString("name"));
                intent.putExtra("id", goodsDetail.optJSONObject("channel").optString("id"));
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, MerchantIndexActivity.class);
            intent.putExtra("name", goodsDetail.optJSONObject("merchants").optString("name"));
            intent.putExtra("merchants_code", goodsDetail.optJSONObject("merchants").optString("merchants_code"));
            context.startActivity(intent);
        }
    }


    /**
     * Page scripts call these methods on a thread other than the UI thread. That is why dialog and
     * request work is posted with runOnUiThread.
     */
    public class WebJsBridge {
        final EShopGoodsDetailActivity activity = EShopGoodsDetailActivity.this;
        private Context context;
        WebView webView;

        public WebJsBridge(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        /**
         * data is JSON whose url is a path appended to the app host. Invalid JSON is logged and
         * ignored. A user role of 0 gets the login prompt instead.
         */
        @JavascriptInterface
        public void goToAllComment(String data) {
            if (userRole == 0) {
                runOnUiThread(() -> showLoginTip());
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Intent intent = new Intent(EShopGoodsDetailActivity.this.context, CommentWebActivity.class);
                    intent.putExtra("title", getString(R.string.eshop_comment_list));
                    intent.putExtra("url", "https://app.shopportal.example/" + jsonObject.optString("url"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void goToCommentDetail(String data) {
            if (userRole == 0) {
                runOnUiThread(() -> showLoginTip());
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Intent intent = new Intent(EShopGoodsDetailActivity.this.context, CommentWebActivity.class);
                    intent.putExtra("title", getString(R.string.eshop_comment_reply_detail));
                    intent.putExtra("url", "https://app.shopportal.example/" + jsonObject.optString("url"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Needs no login. It opens the freight rules page for the goods_id found in data.
         */
        @JavascriptInterface
        public void goFreightRules(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Intent intent = new Intent(EShopGoodsDetailActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://app.shopportal.example/front/page/eshop/freight_rules.html?goods_id="+jsonObject.optString("goods_id"));
                intent.putExtra("title", "");
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**
         * Opens the community search, using the name from data as the keyword.
         */
        @JavascriptInterface
        public void goGoodsList(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Intent intent = new Intent(EShopGoodsDetailActivity.this, CommunitySearchActivity.class);
                intent.putExtra("keyword", jsonObject.optString("name"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void getTagLevel(String level){
            // Parses the level on the UI thread through GrowthTagParseRunnable.
            EShopGoodsDetailActivity.this.runOnUiThread(new GrowthTagParseRunnable(this, level));
        }

        @JavascriptInterface
        public void goChannel(){
            openMerchant();
        }

        /**
         * index must be a decimal integer string, and data is a comma-separated list of image
         * URLs. For example, index "1" with "a.jpg,b.jpg" starts the preview at b.jpg. Empty data
         * or a negative index does nothing.
         */
        @JavascriptInterface
        public void openImage(String index, final String data) {
           int iIndex = Integer.parseInt(index);
           if(data==null || data.length()==0 || iIndex<0){
               return;
           }
           final String[] mUrls = data.split(",");

            runOnUiThread(new PhotoPreviewRunnable(this, iIndex, mUrls));
        }

        @JavascriptInterface
        public void goArticleDetail(String data){
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Passes the whole JSON object along with its id to the article screen.
                Intent intent = DailyArticleDetailActivity.newIntent(context, jsonObject, jsonObject.optString("id"));
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens another instance of this activity for a related item, mapping the prices key to
         * the price extra. Invalid JSON opens nothing.
         */
        @JavascriptInterface
        public void goGoodsDetails(String data){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(jsonObject!=null) {
                Intent intent = new Intent(EShopGoodsDetailActivity.this.context, EShopGoodsDetailActivity.class);
                intent.putExtra("id", jsonObject.optString("id"));
                intent.putExtra("name", jsonObject.optString("name"));
                intent.putExtra("price", jsonObject.optString("prices"));
                EShopGoodsDetailActivity.this.context.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void checkToken(String data){
            // The argument is ignored: the page calls this only to show the login prompt.
            runOnUiThread(() -> showLoginTip());
        }

        @JavascriptInterface
        public void shareChannel(final String data){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                final JSONObject shareData = jsonObject;
                runOnUiThread(() -> showShareDialog(shareData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void favChannel(){
            // A user role of 0 gets the login prompt. Anyone else follows the item's channel,
            // which requires the item to have a channel.
            if (userRole == 0) {
                runOnUiThread(() -> showLoginTip());
            } else {
                runOnUiThread(() -> requestFavChannel());
            }
        }

        @JavascriptInterface
        public void showGoodsItem(){
            if (userRole == 0) {
                runOnUiThread(() -> showLoginTip());
            } else if (userRole == 2){
                runOnUiThread(() -> showMsgDialog(getString(R.string.community_tip1),null,null));
            } else {
                if (isQrNotice){
                    runOnUiThread(() -> chooseStudentOrRegister());
                } else {
                    runOnUiThread(() -> showSpecsDialog(pendingSpecsMode));
                }
            }
        }
    }

    private void showShareDialog(JSONObject jsonObject){
        ShareHelper shareHelper = new ShareHelper(this);

        shareHelper.setCallback(new GoodsShareListener(this));
        // Keys missing from the page data become empty strings through optString.
        shareHelper.setShareTitle(jsonObject.optString("title"));
        shareHelper.setShareText(jsonObject.optString("desc"));
        shareHelper.setImageUrl(jsonObject.optString("img"));
        shareHelper.setShareUrl(jsonObject.optString("url"));
        shareHelper.setTitleUrl(jsonObject.optString("FBthumbnail"));
        shareHelper.showShareMenuOnTitle();
    }

    /**
     * A 270dp centered dialog. Its close and confirm buttons are handled by CloseDialogListener
     * and ConfirmCartDialogListener.
     */
    public void showOpenPushDialog() {
        final Dialog msgDialog = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_push, null);
        msgDialog.setContentView(view);
        msgDialog.setCanceledOnTouchOutside(true);
        msgDialog.show();
        view.findViewById(R.id.img_close).setOnClickListener(new CloseDialogListener(this, msgDialog));
        view.findViewById(R.id.certain_button).setOnClickListener(new ConfirmCartDialogListener(this, msgDialog));
        CommonUtils.setDialogLayoutParams(msgDialog, this, CommonUtils.dpToPx(this, 270.0F), Gravity.CENTER, 0, 0);
    }

    /**
     * Reports RESULT_OK to the activity that started this one, then closes.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    private void showChangeStudentDialog(JSONArray jsonArray) {
        selectedUserId = 0;
        // Marks the first student isCheck 1 and every other student 0, so the picker opens with
        // one row checked.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i == 0) {
                    jsonArray.optJSONObject(i).put("isCheck", 1);
                    selectedUserId = jsonArray.optJSONObject(i).optInt("userid");
                } else {
                    jsonArray.optJSONObject(i).put("isCheck", 0);
                    selectedUserId = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final Dialog msgDialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_open_change_student, null);
        ListView listview = (ListView) view.findViewById(R.id.listView);
        // An add-student footer appears only when has_student_register is 1. Tapping it goes
        // through SchoolCodeConfirmListener.
        if(getIntent().getIntExtra("has_student_register", 2) == 1){
            View footView = inflater.inflate(R.layout.layout_add_student, null);
            footView.setOnClickListener(new SchoolCodeConfirmListener(this,msgDialog));
            listview.addFooterView(footView);
        }
        ChangeStudentAdapter adapter = new ChangeStudentAdapter(EShopGoodsDetailActivity.this);
        listview.setAdapter(adapter);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);

        confirmTv.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#169BD4", CommonUtils.dpToPx(this,1.5F)));
        // StudentSelectConfirmListener reads the adapter's current choice when the user confirms.
        confirmTv.setOnClickListener(new StudentSelectConfirmListener(this, adapter, msgDialog)
        );
        adapter.setData(jsonArray);
        msgDialog.setContentView(view);
        msgDialog.setCanceledOnTouchOutside(true);
        msgDialog.show();
        CommonUtils.setDialogLayoutParams(msgDialog, this, CommonUtils.dpToPx(this, 300.0F), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(),
                    null,
                    null);
        } else {
            JSONObject jsonObject = null;
            if (result instanceof JSONObject) {
                jsonObject = (JSONObject) result;
            }
            switch (taskType){
                case TaskType_V3_Favorite_Addordel:
                    try {
                        // Toggles the flag: 1 becomes 2 (off), and any other value becomes 1 (on).
                        // So a followed item with value 1 flips to 2 after the request succeeds.
                        int followed = goodsDetail.optInt("followed")!=1?1:2;
                        goodsDetail.put("followed", followed);
                        updateFollowIcon();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case TaskType_EShopGoodsDetails:
                    removeDialog(DIALOG_LOADING);
                    // Stores the details before requesting channel info and refreshing the icon,
                    // because both read goodsDetail.
                    goodsDetail = jsonObject;
                    requestChannelInfo();
                    updateFollowIcon();

                    if (goodsDetail != null)
                        h5Url = goodsDetail.optString("h5_details") + "&Accept-Language=" + ApiClient.getInstance(this).getLanguageCode();
                    // Without a page URL, the title, specs marking and bottom bar are all skipped.
                    if (TextUtils.isEmpty(h5Url)) break;
                    ((TextView)findViewById(R.id.navbar_top_title)).setText(goodsDetail.optString("name"));
                    markSelectedSpecs();

                    // In edit mode, the cart entry's count and cart_id from the intent are copied
                    // into the details, and the specs dialog opens with mode 0.
                    if (isUpdate) {  //修改状态直接弹窗
                        try {
                            goodsDetail.put("count", getIntent().getStringExtra("number"));
                            goodsDetail.put("cart_id", getIntent().getStringExtra("cart_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SpecsDialogFragment specsDialogFragment = SpecsDialogFragment.newInstance4(goodsDetail, isUpdate, 0);
                        specsDialogFragment.setCallback(this);
                        specsDialogFragment.show(getSupportFragmentManager(), "specsDialog");
                    }
                    // The bottom bar becomes visible only once the page load has been started.
                    webView.loadUrl(h5Url);
                    //底部栏加载完毕后显示
                    findViewById(R.id.goods_buy_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                    break;
                case TaskType_Cart_count://购物车数量
                    if (jsonObject != null) {
                        cartNumberView.setText(jsonObject.optString("cart_count"));
                    }
                    break;
                case TaskType_GetDailySetting: {
                    // Marks close_daily as "2" in the cached user info, clears the
                    // first-community-push flag and saves both. If the daily config has interests,
                    // it then submits them.
                    JSONObject userInfo = ApiClient.getInstance(context).loadUserInfo();
                    try {
                        userInfo.optJSONObject("user").put("close_daily", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiClient.getInstance(context).saveInfo(userInfo);
                    AppPreferences appPreferences = new AppPreferences();
                    int userId = ApiClient.getInstance(this).getUserId();
                    FirstUse firstUse = appPreferences.getFirstUse(this, userId);
                    firstUse.firstCommunityPush = false;
                    new AppPreferences().saveFirstUse(this,firstUse);
                    if (ApiClient.getInstance(this).buildDailyConfig().isHasDailyInterested()) {
                        showLoadingDialog(DIALOG_LOADING);
                        HashMap<String, Object> params = ApiClient.dailyInterestSubmitParams();
                        ApiClient.getInstance(this).executeTask(params, this);
                    }
                    break;
                }
                case TaskType_Sponsor_CheckSponsor:
                    // Assumes the sponsor-check response is a JSONObject.
                    isSponsor = jsonObject.optBoolean("checkSponsor");
                    break;
                // Sets default 1 on the student whose userid matches selectedUserId and 2 on the
                // rest. It stores that student's school code, caches the updated students,
                // app_config and school_code, then reopens the specs dialog and finishes
                // MainActivity.
                case TaskType_UserChangeStu: {
                    removeDialog(DIALOG_LOADING);
                    JSONObject myInfo = ApiClient.getInstance(EShopGoodsDetailActivity.this).loadUserInfo();
                    try {
                        JSONArray jsonArray = jsonObject.optJSONArray("students");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject student = jsonArray.optJSONObject(j);
                            if (student.optInt("userid") == selectedUserId) {
                                student.put("default", 1);
                                ApiClient.getInstance(EShopGoodsDetailActivity.this).setSchoolCode(
                                        student.optString("school_code") + "");

                            } else {
                                student.put("default", 2);
                            }
                        }
                        myInfo.putOpt("students", jsonArray);
                        myInfo.putOpt("app_config", jsonObject.optJSONObject("app_config"));
                        myInfo.putOpt("school_code", jsonObject.optString("school_code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiClient.getInstance(EShopGoodsDetailActivity.this).saveInfo(myInfo);
                    //转换已经注册的学生，打开购物车空间
                    showSpecsDialog(pendingSpecsMode);

                    CalberioApp.getInstance().finishActivityByName(MainActivity.class.getName());
                    break;
                }
                case TaskType_Update_Push_Status:
                    // Records in ApiClient that push notifications are on after the push status
                    // update succeeds.
                    ApiClient.getInstance(context).setPushEnabled(1);
                    break;
            }
        }
    }

    @Override
    public void onSelected(JSONObject jsonObject) {
        goodsDetail = jsonObject;
    }
}
