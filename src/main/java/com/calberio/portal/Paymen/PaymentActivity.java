/*
 * Hosts a payment screen of tabbed pages in a pager that cannot be swiped, choosing the pages from
 * the inherited userRole and the "isGoods" extra. onCreate fills the fragment list before
 * initViews, because the tab names, pager adapter and start page all depend on it. Role 1 without
 * isGoods gets two pages (pending, records); every other case gets four (pending, coupons,
 * records, service). When the coupon page exists, onCreate may also request coupon activity info,
 * and the reply in onTaskResult can open a coupon dialog. Pages hook back in through public
 * setters for a payment result listener, fed from onActivityResult, and a new-intent listener, fed
 * from onNewIntent.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.Paymen.coupon.PaymentCouponFragment;
import com.calberio.portal.bean.FirstUse;
import com.qualevia.tapngosdk.PaymentLogSink;
import com.qualevia.tapngosdk.PaymentResult;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.ScrollViewPager;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Request code for the manage screen. onActivityResult also expects that screen to return this
   * same value as its result code.
   */
  private static final int REQUEST_CODE_MANAGE = 101;
  ScrollViewPager pager;
  TabBarView tabBar;
  /**
   * Latest coupon activity reply. showCouponDialog reads it directly, so it must be set first,
   * which onTaskResult does just before calling that method.
   */
  public JSONObject couponInfo;
  private boolean isGoods;
  /**
   * Pages in pager order. The code tests its size (2 or 4) to tell which layout is active.
   */
  ArrayList<Fragment> fragments = new ArrayList<>();

  private void initTabs() {
    String[] tabs;
    // Follows the same rule as the fragment list in onCreate: only role 1 without isGoods uses the
    // teacher tab names, so the name set switches exactly when the page set does.
    if (userRole == 1) {
      if (isGoods) {
        tabs = getResources().getStringArray(R.array.payment_tab_names);
      } else {
        tabs = getResources().getStringArray(R.array.teacher_pay_tab_names);
      }
    } else {
      tabs = getResources().getStringArray(R.array.payment_tab_names);
    }
    tabBar = (TabBarView) this.findViewById(R.id.tabBarView);
    PaymentTabAdapter adapter = new PaymentTabAdapter(this, tabs);
    tabBar.setAdapter(adapter);
    tabBar.setOnItemClickListener(new PaymentTabSelectListener(this));
    tabBar.selectTab(0);
  }

  private void initViews() {
    // The title depends on the user type from ApiClient, not on userRole. Type 3 always gets the
    // payment title; other types get the teacher title unless isGoods is set.
    if (ApiClient.getInstance(this).getUserType() == 3) {
      ((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.payment_title));
    } else {
      if (isGoods) {
        ((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.payment_title));
      } else {
        ((TextView) findViewById(R.id.navbar_top_title)).setText(R.string.payment_teacher_title);
      }
    }
    this.findViewById(R.id.img_card).setOnClickListener(this);
    this.findViewById(R.id.img_menu).setOnClickListener(this);
    this.findViewById(R.id.btn_left).setOnClickListener(this);
    // initTabs runs before pager is assigned below, so pager is still null while the tabs are set
    // up.
    this.initTabs();
    pager = (ScrollViewPager) findViewById(R.id.pager);
    pager.setAdapter(new PaymentPagerAdapter(this.getSupportFragmentManager()));
    pager.setOnPageChangeListener(new PaymentPageChangeListener(this));
    // Only the four-page layout uses the "currentItem" extra; the two-page layout always starts on
    // page 0.
    if (fragments.size() == 4) {
      pager.setCurrentItem(getIntent().getIntExtra("currentItem", 0));
    } else {
      pager.setCurrentItem(0);
    }
    // With swiping off, pages change only through setCurrentItem calls.
    pager.setScrollble(false);
  }

  /**
   * Set by a page that wants later intents; onNewIntent passes each one to it before replacing the
   * activity's intent.
   */
  private IntentListener intentListener;

  public void setIntentListener(IntentListener l) {
    intentListener = l;
  }
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The first-use flags for the current user id are loaded on every key event, not only on back.
    AppPreferences preferences = new AppPreferences();
    FirstUse firstUse = preferences.getFirstUse(this, ApiClient.getInstance(PaymentActivity.this).getUserId());
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // On this user's first back press the hint dialog is shown and the flag is saved as false
      // instead of finishing; later back presses finish directly.
      if (firstUse.firstPayment){
        showFirstPaymentDialog();
        firstUse.firstPayment=false;
        new AppPreferences().saveFirstUse(PaymentActivity.this,firstUse);
      }else{
        finish();
      }
    }
    // The event still reaches the base class in every case, so its own handling also runs after
    // the branch above.
    return super.dispatchKeyEvent(event);
  }
  /**
   * The record page is index 2 in the four-page layout (pending, coupons, records, service) and
   * index 1 in the two-page layout (pending, records).
   */
  public void selectRecordTab() {
    if (pager != null) {
      if (fragments.size() == 4) {
        pager.setCurrentItem(2);
      } else {
        pager.setCurrentItem(1);
      }
    }
  }

  /**
   * Only one listener is kept, so the last setter call wins.
   */
  private PaymentResultListener resultListener;

  public void setPaymentResultListener(PaymentResultListener l) {
    resultListener = l;
  }

  /**
   * The reply is handled in onTaskResult, which stores it in couponInfo and may open the coupon
   * dialog.
   */
  public void requestCouponActivity() {
    HashMap<String, Object> params = ApiClient.buildCouponActivityNewParams();
    ApiClient.getInstance(this).executeTask(params, this);
  }

  /**
   * The text is chosen by locale, and its highlighted part is HTML font markup, which
   * Html.fromHtml renders in color.
   */
  public void showFirstPaymentDialog() {
    final Dialog dialog=new Dialog(this,R.style.AwardDialog);
    LayoutInflater inflater = LayoutInflater.from(this);
    View v = inflater.inflate(R.layout.dialog_first_payment, null);
    TextView contentTv=(TextView) v.findViewById(R.id.content_tv);
    if (ApiClient.isChineseLocale(this)){
      contentTv.setText(Html.fromHtml("所有訂單詳情可在<br><font color='#f7598f'> 『個人』>『Calberio Pay』 </font>中查看"));
    }else{
      contentTv.setText(Html.fromHtml("All order details can be viewed in<br><font color='#f7598f'> \"Me\" - \"CALBERIO Pay\" </font>"));
    }
    LinearLayout contentLayout= (LinearLayout) v.findViewById(R.id.content_layout);
    contentLayout.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this,"#FFFFFF", CommonUtils.dpToPx(this,1)));
    dialog.setContentView(v);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    CommonUtils.setDialogLayoutParams(dialog,this,CommonUtils.dpToPx(this,280), Gravity.CENTER, 0, 0);
    v.findViewById(R.id.submit_btn).setOnClickListener(new DismissAndFinishClickListener(this,dialog));
  }

  public void showCouponDialog() {
    // The coupon reply can arrive after the activity has begun finishing; in that case no dialog
    // is built.
    if (isFinishing()) {
      return;
    }
    // A true "notshow" extra suppresses the dialog even when a coupon can be claimed.
    if (getIntent().getBooleanExtra("notshow", false)) {
      return;
    }
    final Dialog dialog=new Dialog(this,R.style.AwardDialog);
    LayoutInflater inflater = LayoutInflater.from(this);
    View v = inflater.inflate(R.layout.dialog_coupon_activity, null);
    LinearLayout b2bDescLayout = (LinearLayout)v.findViewById(R.id.b2b_desc_layout);
    LinearLayout b2cDescLayout = (LinearLayout)v.findViewById(R.id.b2c_desc_layout);
    TextView b2bBtn = (TextView)v.findViewById(R.id.b2b_receive_btn);
    TextView b2cBtn = (TextView)v.findViewById(R.id.b2c_receive_btn);
    ImageView tag_b2b = (ImageView)v.findViewById(R.id.coupon_b2b_tag);
    ImageView tag_b2c = (ImageView)v.findViewById(R.id.coupon_b2c_tag);
    float cornerSize = CommonUtils.dpToPx(this,5);
    b2bDescLayout.setBackground(DrawableUtils.customCornerSelector(PaymentActivity.this, Color.parseColor("#fafafa"),new float[]{0,0,0,0,0,0,cornerSize,cornerSize}));
    b2cDescLayout.setBackground(DrawableUtils.customCornerSelector(PaymentActivity.this, Color.parseColor("#fafafa"),new float[]{0,0,0,0,0,0,cornerSize,cornerSize}));
    TextView b2bNameTv = v.findViewById(R.id.b2b_cardname_tv);
    TextView b2bDateTv = v.findViewById(R.id.b2b_carddate_tv);
    TextView b2cNameTv = v.findViewById(R.id.b2c_cardname_tv);
    TextView b2cDateTv = v.findViewById(R.id.b2c_carddate_tv);
    // optString returns an empty string for a missing key, so an absent name or end date leaves
    // that text blank or only shows the date prefix.
    b2bNameTv.setText(couponInfo.optString("b2b_name"));
    b2bDateTv.setText(getResources().getString(R.string.eshop_to_date) + couponInfo.optString("b2b_end_date"));
    b2cNameTv.setText(couponInfo.optString("b2c_name"));
    b2cDateTv.setText(getResources().getString(R.string.eshop_to_date) + couponInfo.optString("b2c_end_date"));
    LinearLayout b2bTopLayout = (LinearLayout) v.findViewById(R.id.b2b_top_layout);
    LinearLayout b2cTopLayout = (LinearLayout) v.findViewById(R.id.b2c_top_layout);
    if (ApiClient.isChineseLocale(this)){
      b2bTopLayout.setBackgroundResource(R.drawable.coupon_pop_back_s);
      b2cTopLayout.setBackgroundResource(R.drawable.coupon_pop_back_c);
      tag_b2b.setImageResource(R.drawable.bg_coupon_b2b);
      tag_b2c.setImageResource(R.drawable.bg_coupon_b2c);
    }else{
      b2bTopLayout.setBackgroundResource(R.drawable.coupon_pop_back_s_en);
      b2cTopLayout.setBackgroundResource(R.drawable.coupon_pop_back_c_en);
      tag_b2b.setImageResource(R.drawable.bg_coupon_b2b_en);
      tag_b2c.setImageResource(R.drawable.bg_coupon_b2c_en);
    }
    // Each coupon block has three states. If has_*_activity is not 1, the block is hidden. If
    // has_*_give is 2, the block shows an orange claim button with a click listener. Any other
    // give value shows a grey claimed button with no listener.
    if (couponInfo.optInt("has_b2b_activity") == 1) {
      if (couponInfo.optInt("has_b2b_give") == 2) {
        int[] colors = {0xffEF9420, 0xffE88406};
        b2bBtn.setBackground(DrawableUtils.gradientSelector(PaymentActivity.this, colors,new float[]{0,0,0,0,cornerSize, cornerSize,0,0}));
        b2bBtn.setTextColor(0xffffffff);
        b2bBtn.setText(R.string.payment_coupon_receive);
        b2bBtn.setOnClickListener(new B2bCouponClickListener(PaymentActivity.this,dialog));
      }else{
        b2bBtn.setBackground(DrawableUtils.customCornerSelector(PaymentActivity.this,   Color.parseColor("#cccccc"),new float[]{0,0,0,0,cornerSize, cornerSize,0,0}));
        b2bBtn.setTextColor(Color.parseColor("#8e8e8e"));
        b2bBtn.setText(R.string.payment_coupon_claimed);
      }
    }else{
      v.findViewById(R.id.coupon_b2b_layout).setVisibility(View.GONE);
    }
    if (couponInfo.optInt("has_b2c_activity") == 1) {
      if (couponInfo.optInt("has_b2c_give") == 2) {
        int[] colors = {0xffEF9420, 0xffE88406};
        b2cBtn.setBackground(DrawableUtils.gradientSelector(PaymentActivity.this, colors,new float[]{0,0,0,0,cornerSize, cornerSize,0,0}));
        b2cBtn.setTextColor(0xffffffff);
        b2cBtn.setText(R.string.payment_coupon_receive);
        b2cBtn.setOnClickListener(new B2cCouponClickListener(PaymentActivity.this,dialog));
      } else {
        b2cBtn.setBackground(DrawableUtils.customCornerSelector(PaymentActivity.this,   Color.parseColor("#cccccc"),new float[]{0,0,0,0,cornerSize, cornerSize,0,0}));
        b2cBtn.setTextColor(Color.parseColor("#8e8e8e"));
        b2cBtn.setText(R.string.payment_coupon_claimed);
      }
    }else{
      v.findViewById(R.id.coupon_b2c_layout).setVisibility(View.GONE);
    }

    v.findViewById(R.id.close_img).setOnClickListener(new DialogDismissClickListener(PaymentActivity.this,dialog));
    dialog.setContentView(v);
    // Touching outside the dialog also closes it.
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Results for code 100 are wrapped in PaymentResult and sent to resultListener. Success requires
    // getResultCode() to equal "0", and a null value counts as failure. Without a listener the result is only logged.
    if (requestCode == 100) {
      if (resultCode == RESULT_OK) {
        PaymentResult result = new PaymentResult(intent, PaymentActivity.this);
        if (result.getResultCode() != null && result.getResultCode().equals("0")) {
          PaymentLogSink.log("onPaymentSuccess, result code:" + result.getResultCode());
          if (resultListener != null) {
            resultListener.onPaymentSuccess(result);
          }
        } else {
          PaymentLogSink.log("onPaymentFail, result code:" + result.getResultCode());
          if (resultListener != null) {
            resultListener.onPaymentFail(result);
          }
        }
      } else {
        // A non-OK return is reported as a failure with the fixed code "SA998" instead of being
        // read from the intent.
        PaymentResult result = new PaymentResult("SA998", PaymentActivity.this);
        if (resultListener != null) {
          resultListener.onPaymentFail(result);
        }
      }
    }
    // The manage screen signals by returning REQUEST_CODE_MANAGE as its result code. When
    // "giveCoupon" is set, the four-page layout jumps to index 1, the coupon page.
    if (requestCode == REQUEST_CODE_MANAGE && resultCode == REQUEST_CODE_MANAGE) {
      if (intent.getBooleanExtra("giveCoupon", false)) {
        if (pager != null && fragments.size() == 4) {
          pager.setCurrentItem(1);
        }
      }
    }
  }

  interface PaymentResultListener {
    void onPaymentSuccess(PaymentResult result);

    void onPaymentFail(PaymentResult result);
  }

  interface IntentListener {
    void onNewIntent2(Intent intent);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.img_menu:
        Intent intent = new Intent(this, PaymentManageActivity.class);
        // Started for a result so that onActivityResult can react to a coupon being given on that
        // screen.
        startActivityForResult(intent, REQUEST_CODE_MANAGE);
        break;
      case R.id.img_card:
        Intent bankCardIntent = new Intent(this, BankCardActivity.class);
        startActivity(bankCardIntent);
        break;
      // The on-screen back button repeats the first-use logic of the back key.
      case R.id.btn_left:
        AppPreferences preferences = new AppPreferences();
        FirstUse firstUse = preferences.getFirstUse(this, ApiClient.getInstance(PaymentActivity.this).getUserId());
        if (firstUse.firstPayment){
          showFirstPaymentDialog();
          firstUse.firstPayment=false;
          new AppPreferences().saveFirstUse(PaymentActivity.this,firstUse);
        }else{
          finish();
        }

        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    setContentView(R.layout.acivity_payment);
    trackEvent("", "", "enter_calberio_pay", "");
    // isGoods must be read before the fragment list and initViews, since both branch on it.
    this.isGoods = this.getIntent().getBooleanExtra("isGoods", false);
    PaymentListFragment fragment = new PaymentListFragment();
    fragment.setPaymentType(PaymentListFragment.PaymentListType.Type_Pending);
    fragments.add(fragment);
    if (userRole != 1) {
      PaymentCouponFragment couponFragment = new PaymentCouponFragment();
      fragments.add(couponFragment);
    } else {
      if(isGoods){
        PaymentCouponFragment couponFragment = new PaymentCouponFragment();
        fragments.add(couponFragment);
      }
    }
    PaymentListFragment recordFragment = new PaymentListFragment();
    recordFragment.setPaymentType(PaymentListFragment.PaymentListType.Type_Record);
    fragments.add(recordFragment);
    // loadUserInfo is requested only when the service page is added.
    if (userRole != 1) {
      ApiClient.getInstance(this).loadUserInfo();
      PaymentListFragment serviceFragment = new PaymentListFragment();
      serviceFragment.setPaymentType(PaymentListFragment.PaymentListType.Type_Service);
      fragments.add(serviceFragment);
    } else {
      if(isGoods){
        ApiClient.getInstance(this).loadUserInfo();
        PaymentListFragment serviceFragment = new PaymentListFragment();
        serviceFragment.setPaymentType(PaymentListFragment.PaymentListType.Type_Service);
        fragments.add(serviceFragment);
      }
    }
    this.initViews();
    // Coupon info is requested only when the coupon page exists and the "is_show" extra is not
    // true.
    if (isGoods || userRole != 1) {
      if (!getIntent().getBooleanExtra("is_show", false)) {
        requestCouponActivity();
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The listener sees the new intent while getIntent() still returns the previous one.
    if (intentListener != null) {
      intentListener.onNewIntent2(intent);
    }
    // 此处一定要调用，否则onResume时getIntent仍然为之前的intent
    setIntent(intent);
  }

  @Override
  public void onTaskResult(ApiTask.TaskType type, Object result) {
    super.onTaskResult(type, result);
    this.removeDialog(DIALOG_LOADING);
    if (result instanceof Error) {
      Error error = (Error) result;
      this.showMsgDialog(error.getMessage(), null, null);
      return;
    } else if (result instanceof JSONObject) {
      JSONObject obj = (JSONObject) result;
      switch (type) {
        case TaskType_Coupon_Activity_New: {
          if (obj != null) {
            couponInfo = obj;
            // give becomes true when either block has activity 1 and give value 2, the same test
            // showCouponDialog uses to enable a claim button, so the dialog opens only when
            // something can be claimed.
            boolean give = false;
            if (obj.optInt("has_b2b_activity") == 1) {
              if (obj.optInt("has_b2b_give") == 2) {
                give = true;
              }
            }
            if (obj.optInt("has_b2c_activity") == 1) {
              if (obj.optInt("has_b2c_give") == 2) {
                give = true;
              }
            }
            if (give)
              showCouponDialog();
          }
        }
        break;
      }
    }
  }

  /**
   * getCount and getItem read the outer fragments list directly, so pages are the fragment
   * instances created in onCreate.
   */
  public class PaymentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public PaymentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Pages inside the list are kept; only out-of-range positions are destroyed
      if (position > fragments.size())
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
      final ViewPager pager = ((ViewPager) container);
      final Fragment fm = fragments.get(position);
      pager.addView(fm.getView());
      return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Titles are empty; the labels come from the TabBarView's own adapter.
      return "";
    }
  }
}
