/*
 * Shows a merchant's storefront: banners, a tab bar of goods types, a list of goods sections and a
 * cart button with a count. onCreate reads the merchant from intent extras, or from a
 * grwthservices link that it copies into the same extras. By user role it then opens login, shows
 * an exit message, or builds the views and starts the goods and cart-count requests. onTaskResult
 * fills banners, tabs and list from the merchant-index reply and updates the badge from the
 * cart-count reply; cart-count events update the badge too.
 */
package com.calberio.portal.eshop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.eshop.goods.GoodsSectionView;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.BaseAdapter;
import com.utilslibrary.widget.AutoPlayGallery;
import com.utilslibrary.widget.StaticListView;
import com.utilslibrary.widget.TabBarView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantIndexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to true when the screen is opened or reopened through a grwthservices link.
     */
    private boolean qrNotice = false;
    private LinearLayout contentLayout;
    private AutoPlayGallery bannerGallery;
    private TabBarView tabBar;
    private MerchantGoodsAdapter goodsAdapter;
    private StaticListView listView;
    private TextView cartCountView;

    /**
     * Goods types from the merchant-index reply. Each entry has a name, an id and a goods array,
     * and each entry is also one list section.
     */
    JSONArray goodsTypes;
    /**
     * Index 0 holds the "all" title; index i holds the name of goodsTypes entry i-1.
     */
    String[] tabTitles;

    /**
     * Rebuilds the titles from goodsTypes, which must be non-null; for example, 3 types give 4
     * titles. The first call creates the tab adapter and listener, and later calls rebuild the
     * existing bar. Both paths end by selecting tab 0.
     */
    private void initTabs(){
        tabTitles = new String[goodsTypes.length()+1];
        for (int i = 0 ; i < goodsTypes.length()+1 ;i++){
            if (i == 0){
                tabTitles[0] = getString(R.string.eshop_all);
            }else {
                tabTitles[i] =  goodsTypes.optJSONObject(i-1).optString("name");
            }
        }
        if (tabBar == null){
            tabBar = (TabBarView) findViewById(R.id.school_mer_tabbar);
            tabBar.setAdapter(new MerchantTabAdapter(this));
            tabBar.setOnItemClickListener(new MerchantTabSelectListener(this));
        }else {
            // Selecting tab 1 is attempted before the rebuild; any exception is printed and
            // ignored, so the rebuild still runs.
            try {
                tabBar.selectTab(1);
            }catch (Exception e){
                e.printStackTrace();
            }
            tabBar.rebuild();
        }
        tabBar.selectTab(0);
    }

    /**
     * Hides the content until the merchant-index reply makes it visible. This must run before
     * either request because both replies write to views found here.
     */
    private void initViews(){
        isLoadingStyle = true;

        ((TextView)findViewById(R.id.navbar_top_title)).setText(getIntent().getStringExtra("name"));
        contentLayout = (LinearLayout)findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.GONE);
        cartCountView = (TextView)findViewById(R.id.cart_number);
        findViewById(R.id.btn_cart).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_cart).setOnClickListener(this);
        cartCountView = (TextView)findViewById(R.id.cart_number);
        listView = (StaticListView)findViewById(R.id.listview);
        goodsAdapter = new MerchantGoodsAdapter(this);
        listView.setAdapter(goodsAdapter);
    }

    /**
     * Requests only the cart count for the badge; the reply comes back as TaskType_Cart_count.
     */
    private void loadMerchantIndex(){
        HashMap<String, Object> params = ApiClient.cartCountParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Shows the loading dialog and requests the merchant index for merchants_code. It uses the
     * intent's schoolcode, or the client's own school code when that extra is empty or absent. The
     * dialog is removed in onTaskResult on an error or on the merchant-index reply.
     */
    private void loadMerchantGoods(){
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params;
        if (TextUtils.isEmpty(getIntent().getStringExtra("schoolcode"))){
            params = ApiClient.merchantIndexParams(getIntent().getStringExtra("merchants_code"),
                    ApiClient.getInstance(this).getSchoolCode());
        }else {
            params = ApiClient.merchantIndexParams(getIntent().getStringExtra("merchants_code"),
                    getIntent().getStringExtra("schoolcode"));
        }
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Back press finishes this screen only when MainActivity is running. Otherwise it opens
     * MainActivity and this screen stays. Back key events are consumed; other keys pass on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CalberioApp.getInstance().isActivityRunning(MainActivity.class)) {
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
        // Only ACTION_DOWN navigates, so the matching ACTION_UP is consumed without acting a
        // second time.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }
    @Override
    public void onBtnBackClick(View v) {
        if (CalberioApp.getInstance().isActivityRunning(MainActivity.class)) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the cart button is handled here; it is wired up in initViews.
            case R.id.btn_cart:{
                Intent intent = new Intent(this,ShoppingCartActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_index);
        // Turns a grwthservices link into the extras a normal launch carries, so the rest of the
        // screen reads only extras. has_student_register is stored as the string "1", or as "2"
        // for any other value, and the list adapter parses it back.
        if (getIntent().getData() != null && getIntent().getData().getHost().equalsIgnoreCase("grwthservices")){
            Uri uri = getIntent().getData();
            getIntent().putExtra("isQrNotice",true);
            getIntent().putExtra("name",uri.getQueryParameter("merchants_name"));
            getIntent().putExtra("merchants_code",uri.getQueryParameter("merchants_code"));
            getIntent().putExtra("schoolcode",uri.getQueryParameter("school_code"));
            getIntent().putExtra("has_student_register","1".equals(uri.getQueryParameter("has_student_register"))?uri.getQueryParameter("has_student_register"):"2");
            qrNotice = true;
        }

        // Role 0 goes to login and closes this screen. Roles 1 and 2 get a message with
        // MerchantIndexExitListener as its confirm action. Only other roles build the views and
        // load the store.
        if (userRole == 0){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (userRole == 1||userRole == 2){
            showMsgDialog(getString(R.string.eshop_tip19), new MerchantIndexExitListener(this), null);
        } else {
            initViews();
            loadMerchantGoods();
            loadMerchantIndex();
        }

    }

    /**
     * Event_Cart_Count writes the event's extra into the badge as text. This needs cartCountView,
     * which initViews sets only for roles other than 0, 1 and 2.
     */
    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        EventType event = (EventType) msg.event;
        switch (event) {
            case Event_Cart_Count: {
                cartCountView.setText(msg.extra.toString());
            }
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent in the same way as onCreate, then reloads only the goods; the
        // cart count is not requested again. The reply uses contentLayout, so this path relies on
        // initViews having run.
        if (intent.getData() != null && intent.getData().getHost().equalsIgnoreCase("grwthservices")){
            Uri uri = intent.getData();
            // The new data is copied onto the held intent because the adapter checks
            // getIntent().getData() to decide how to read has_student_register.
            getIntent().setData(uri);
            getIntent().putExtra("isQrNotice",true);
            getIntent().putExtra("name",uri.getQueryParameter("merchants_name"));
            getIntent().putExtra("merchants_code",uri.getQueryParameter("merchants_code"));
            getIntent().putExtra("schoolcode",uri.getQueryParameter("school_code"));
            getIntent().putExtra("has_student_register","1".equals(uri.getQueryParameter("has_student_register"))?uri.getQueryParameter("has_student_register"):"2");
            qrNotice = true;
            ((TextView)findViewById(R.id.navbar_top_title)).setText(getIntent().getStringExtra("name"));
            loadMerchantGoods();
        }
    }

    /**
     * Builds one goods section per entry of data, which holds goodsTypes or a filtered subset of
     * it. Each row creates a new GoodsSectionView and ignores convertView.
     */
    private class MerchantGoodsAdapter extends BaseAdapter{

        public MerchantGoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return data == null?0:data.length();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The created view carries its GoodsSectionView as its tag.
            convertView = new GoodsSectionView(context,0).createView();
            GoodsSectionView section = (GoodsSectionView)convertView.getTag();
            JSONObject item = data.optJSONObject(position);
            JSONArray goods = null;
            if (item != null)
                goods = item.optJSONArray("goods");
            // QR settings are passed only when the intent has isQrNotice; otherwise no QR setter
            // is called.
            if (getIntent().getBooleanExtra("isQrNotice",false)){
                section.setQrNotice(getIntent().getBooleanExtra("isQrNotice",false));
                section.setSchoolCode(getIntent().getStringExtra("schoolcode"));
                // opened from a link the flag is stored as a string, otherwise as an int
                if (getIntent().getData() != null && getIntent().getData().getHost().equalsIgnoreCase("grwthservices")){
                    section.setHasStudentRegister(Integer.parseInt(getIntent().getStringExtra("has_student_register")));
                }else {
                    section.setHasStudentRegister(getIntent().getIntExtra("has_student_register",2));
                }
            }
            section.showTitledGoods(goods,item.optString("name"));

            return convertView;
        }
    }

    /**
     * Index 0 shows all types. Any other index is matched against each type's id field, not its
     * position: index 5 keeps every entry whose id is 5, and no match gives an empty list.
     */
    void filterGoodsByType(int index){
        if (index==0){
            goodsAdapter.setData(goodsTypes);
        }else{
            JSONArray items = new JSONArray();
            for (int i = 0;i < goodsTypes.length();i++){
                if (index == goodsTypes.optJSONObject(i).optInt("id")){
                    items.put(goodsTypes.optJSONObject(i));
                }
            }
            goodsAdapter.setData(items);
        }
    }

    /**
     * Hides the gallery when there are no banners. Otherwise it uses full width and a height of
     * width*170/375 with integer division, so 1080 px gives 489 px. Both sizes go to the pager
     * adapter.
     */
    private void showBanners(JSONArray banners){
        bannerGallery = (AutoPlayGallery)findViewById(R.id.gallery_banner);
        if (banners == null || banners.length() == 0){
            bannerGallery.setVisibility(View.GONE);
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bannerGallery.getLayoutParams();
            int windowWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            params.height = windowWidth*170/375;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            bannerGallery.setLayoutParams(params);
            bannerGallery.setAdapter(new BannerPagerAdapter(this,this,banners,windowWidth,params.height));
        }
    }

    /**
     * An Error result removes the loading dialog and shows its message for either task, then
     * returns. Other results are used only if they are a JSONObject; otherwise data stays null.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType task, Object result) {
        super.onTaskResult(task, result);
        if (result instanceof Error) {
            removeDialog(DIALOG_LOADING);
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        JSONObject data = null;
        if (result instanceof JSONObject){
            data = (JSONObject)result;
        }
        switch (task){
            case TaskType_MerchantIndex:{
                removeDialog(DIALOG_LOADING);
                // A null reply removes the dialog but leaves the content hidden.
                if (data != null){
                    contentLayout.setVisibility(View.VISIBLE);
                    showBanners(data.optJSONArray("cover_imgs"));
                    goodsTypes = data.optJSONArray("goods_types");
                    initTabs();
                    filterGoodsByType(0);
                }
            }
            break;
            case TaskType_Cart_count: {
                // With org.json, a missing cart_count comes back from optString as an empty text.
                cartCountView.setText(data.optString("cart_count"));
            }
            break;
        }
    }
}
