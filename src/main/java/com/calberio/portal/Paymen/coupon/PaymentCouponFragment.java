/*
 * Shows the user's coupons in a paged list under a header that holds a coupon-code box and a
 * banner for claimable activities, and builds two dialogs, one about scanning for coupons and one
 * for claiming activity coupons. onCreate inflates the layout and wires the list, and both
 * onResume and becoming the visible tab start a list refresh. requestUserCoupons, loadCouponList
 * and submitCoupon send requests through ApiClient with this fragment as the callback. Every reply
 * lands in onTaskResult, which switches on the task type to update the list, the header or the
 * banner. The fields page, refreshing and coupons carry the paging state from a request to its
 * reply.
 */
package com.calberio.portal.Paymen.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coupon tab: a header with a code box and an activity banner above the user's coupons, loaded 10
 * per page. Every network result comes back through onTaskResult.
 */
public class PaymentCouponFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tapping expiredCouponLayout opens PaymentCouponActivity through onClick; nullLayout is the
     * empty view that onTaskResult and loadCouponList show when there is nothing to list.
     */
    private LinearLayout expiredCouponLayout,nullLayout;
    private FullListView listView;
    /**
     * All coupons loaded so far, handed whole to the adapter after each page; it is null until the
     * first list reply and is rebuilt from a single page when refreshing is true.
     */
    private JSONArray coupons;

    private com.calberio.portal.Paymen.coupon.CouponAdapter adapter;
    /**
     * Page number sent by the next loadCouponList, starting at 1; onTaskResult increments it only
     * when the server's total is larger than what has been loaded.
     */
    int page = 1;

    private View placeholderLayout;
    private TextView nullTip;
    /**
     * Read in onTaskResult: true means the response replaces the list, false means it is
     * appended to the coupons already loaded.
     */
    boolean refreshing;

    /**
     * Header inflated in initHeader; onTaskResult later toggles its my_coupons heading and its
     * banner_img.
     */
    private View headerView;
    private EditText couponCodeEdit;
    private TextView couponCodeSubmit;

    @Override
    public void onClick(View v) {
        // Only the expired-coupon row and the code submit button are handled; clicks from any
        // other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.expired_coupon:
                startActivity(new Intent(hostActivity, PaymentCouponActivity.class));
                break;
            case R.id.coupon_code_submit:
                submitCoupon(couponCodeEdit.getText().toString());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) hostActivity).trackEvent("", "", "enter_calberio_pay_coupon", "");
        // The whole view tree, listView included, is built here in onCreate, so onResume can call
        // listView.startRefresh without a null check.
        initView();
    }

    @Override
    public void onResume() {
        listView.startRefresh();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // setUserVisibleHint can arrive before onCreate has run, while listView is still null;
            // the refresh is skipped then, but the delayed runnable is still posted.
            if(listView!=null) {
                listView.startRefresh();
            }
            // Runs FirstCouponQrRunnable 500 ms after the tab becomes visible.
            new Handler().postDelayed(new FirstCouponQrRunnable(this), 500L);
        }
    }

    private void initHeader() {
        headerView = View.inflate(hostActivity, R.layout.list_head_coupon, null);
        couponCodeEdit = headerView.findViewById(R.id.coupon_code_edit);
        couponCodeSubmit = headerView.findViewById(R.id.coupon_code_submit);
        couponCodeEdit.setBackgroundDrawable(DrawableUtils.strokedSelectorRes(hostActivity, 5, Color.WHITE, Color.parseColor("#ededed")));
        couponCodeSubmit.setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(hostActivity, 5, Color.parseColor("#E99D3D")));
        couponCodeSubmit.setOnClickListener(this);
        // The banner starts hidden. onTaskResult shows it and replaces this listener once an
        // activity can be claimed.
        headerView.findViewById(R.id.banner_img).setVisibility(View.GONE);
        headerView.findViewById(R.id.banner_img).setOnClickListener(new OpenMastercardClickListener(this));
        // Needs listView to be assigned already, which is why initList looks it up before calling
        // initHeader.
        listView.addHeaderView(headerView);
    }

    private void initList() {
        listView = (FullListView) rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        // CouponListLoadListener is given this fragment; page, refreshing, loadCouponList and
        // requestUserCoupons are package-private, so classes in this package can reach them.
        listView.setOnListener(new CouponListLoadListener(this));

        adapter = new com.calberio.portal.Paymen.coupon.CouponAdapter(hostActivity, 1);

        // The header is added before setAdapter, so it is already part of the list when the
        // adapter is attached.
        initHeader();
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new EmptyCouponItemListener(this));
    }

    private void initView() {
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_payment_coupon, null);
        nullLayout = (LinearLayout) rootView.findViewById(R.id.null_layout);
        placeholderLayout = rootView.findViewById(R.id.zanwei_layout);
        nullTip = (TextView) rootView.findViewById(R.id.null_tip);
        expiredCouponLayout = (LinearLayout) rootView.findViewById(R.id.expired_coupon);
        expiredCouponLayout.setOnClickListener(this);

        initList();
    }


    /**
     * Asks whether claimable activities exist. The reply drives the banner in onTaskResult.
     */
    final void requestUserCoupons() {
        HashMap<String, Object> queryMap = ApiClient.buildCouponActivityNewParams();
        ApiClient.getInstance(hostActivity).executeTask(queryMap, this);
    }

    /**
     * Requests page `page` with 10 items. For accountType 5 it lists the coupons of the first
     * student in the cached user info. A missing user info, students array or first entry throws
     * inside the try, the error is logged, the refresh stops with the empty view shown, and no
     * request is sent.
     */
    final void loadCouponList() {
       HashMap<String, Object> queryMap;
        if(accountType==5){
            try {
                JSONObject jsonObject = ApiClient.getInstance(hostActivity).loadUserInfo();
                // optString returns an empty string rather than throwing when userid is absent, so
                // that case still sends a request; only a null students array or a null first
                // entry reaches the catch.
                String id = jsonObject.optJSONArray("students").optJSONObject(0).optString("userid");
                 // Both branches pass the same 1, page and 10 to buildUserCouponListParams2; only
                 // the user id differs.
                 queryMap = ApiClient.buildUserCouponListParams2(id, 1, page, 10);
                ApiClient.getInstance(hostActivity).executeTask(queryMap, this);
            }catch (Exception e){
                e.printStackTrace();
                // The refresh has to be stopped here because no reply will come back for
                // onTaskResult to stop it.
                listView.stopRefresh();
                nullLayout.setVisibility(View.VISIBLE);
            }
        }else {
             // Any other account type lists the coupons of ApiClient's current user id; this
             // branch has no try, so an exception here propagates to the caller.
             queryMap = ApiClient.buildUserCouponListParams2(ApiClient.getInstance(hostActivity).getCurrentUserId(), 1, page, 10);
            ApiClient.getInstance(hostActivity).executeTask(queryMap, this);
        }
    }

    //扫码领取优惠券提示弹框
    public void showFirstPaymentDialog(){
        // Dialog telling the user that coupons can now be claimed by scanning a code from the
        // top-right menu; the wording is picked by locale.
        final Dialog dialog = new Dialog(hostActivity, R.style.AwardDialog);
        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_first_payment, null);
        TextView contentTv = contentView.findViewById(R.id.content_tv);
        if(ApiClient.isChineseLocale(hostActivity)){
            contentTv.setText(Html.fromHtml("<font color='#72a410'>新增掃碼領取優惠券</font><br>可點擊右上角的<br>「更多功能」，掃碼領取優惠券"));
        }else {
            // The non-breaking spaces keep the text view from wrapping at word gaps, so the
            // intended line breaks are the br tags.
            contentTv.setText(Html.fromHtml("<font color='#72a410'>Scan\u00a0the\u00a0code\u00a0to\u00a0get\u00a0the\u00a0coupon</font><br>You\u00a0can\u00a0click\u00a0the\u00a0top\u00a0right\u00a0to\u00a0scan\u00a0the\u00a0code\u00a0and\u00a0get\u00a0the\u00a0coupon"));
        }

        contentView.findViewById(R.id.submit_btn).setOnClickListener(new DismissDialogListener(this, dialog));
        LinearLayout content_layout = contentView.findViewById(R.id.content_layout);
        content_layout.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(hostActivity,"#FFFFFF", CommonUtils.dpToPx(hostActivity,1)));
        dialog.setContentView(contentView);
        // Touching outside the dialog also closes it, so the submit button is not the only way
        // out.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // 280 dp in pixels and Gravity.CENTER are passed to CommonUtils.setDialogLayoutParams once
        // the dialog is already showing.
        CommonUtils.setDialogLayoutParams(dialog, hostActivity, CommonUtils.dpToPx(hostActivity,280),Gravity.CENTER, 0, 0);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object task) {
        super.onTaskResult(taskType, task);
        // A reply can arrive after hostActivity has become null; returning here keeps the method
        // from touching views or dialogs.
        if (hostActivity == null) {
            return;
        }
        // 1000: progress dialog id
        dismissDialog(BaseActivity.DIALOG_LOADING);
        // Runs for every reply type, so a coupon-code reply or an activity reply also ends any
        // refresh in progress on the list.
        listView.stopRefresh();
        if (task instanceof Error) {
            // After a failed load-more, the load-more control is turned back on so the same page
            // can be requested again; page was not advanced on failure.
            if (!refreshing) {
                listView.setRemoreable(true);
            }
            showMsgDialog(((Error) task).getMessage(), null, null);
        } else {
            JSONObject obj = null;
            if (task instanceof JSONObject) {
                obj = (JSONObject) task;
            }
            switch (taskType) {
                case TaskType_Coupon_User_Coupon_List_New:
                    // An empty or missing list shows the empty view and hides the my_coupons
                    // heading; the check looks only at this response, not at the coupons already
                    // loaded.
                    if(obj.optJSONArray("list")==null||obj.optJSONArray("list").length()==0){
                        nullLayout.setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.my_coupons).setVisibility(View.GONE);
                    }else{
                        nullLayout.setVisibility(View.GONE);
                        headerView.findViewById(R.id.my_coupons).setVisibility(View.VISIBLE);
                    }
                    if (!refreshing) {
                        JSONArray arr = obj.optJSONArray("list");
                        coupons = CommonUtils.concatJsonArrays(coupons, arr);
                        // Append mode: with a total of 23 and pages of 10, coupons grows to 10, 20
                        // and then 23, and page moves to 2 and then 3 while load-more stays on; at
                        // 23 the count is no longer below the total, so load-more turns off.
                        if (coupons != null && coupons.length() < obj.optInt("total")) {
                            page++;
                            listView.setRemoreable(true);
                        } else {
                            listView.setRemoreable(false);
                        }
                        adapter.setData(coupons);
                        break;
                    } else {
                        JSONArray arr = obj.optJSONArray("list");
                        // Refresh mode: the list is rebuilt from this page alone, and earlier
                        // pages are discarded.
                        coupons = CommonUtils.concatJsonArrays(null, arr);
                        // Here only this page's length is compared with the total. A page of 10
                        // against a total of 25 advances page and keeps load-more on, while a page
                        // of 10 against a total of 10 turns it off; a null list also turns it off.
                        if (arr != null && arr.length() < obj.optInt("total")) {
                            page++;
                            listView.setRemoreable(true);
                        } else {
                            listView.setRemoreable(false);
                        }
                        adapter.setData(coupons);
                        break;

                    }
                case TaskType_CouponSystem_GiveCoupon:
                    // A successful code submission clears the code box and restarts the list
                    // refresh, so the list is reloaded.
                    couponCodeEdit.setText("");
                    listView.startRefresh();
                    break;
                case TaskType_Coupon_Activity_New:
                    // Only this branch guards against obj being null; a null reply leaves the
                    // banner as it was.
                    if (obj != null) {
                        int isB2BActivity = 0;
                        int isB2CActivity = 0;
                        // A side counts as claimable when its activity flag is 1 and its give flag
                        // is 2. For example, has_b2b_activity 1 with has_b2b_give 1 and no b2c
                        // activity leaves both flags at 0, which hides the banner.
                        if(obj.optInt("has_b2b_activity")==1&&obj.optInt("has_b2b_give")==2){
                            isB2BActivity = 1;
                        }
                        if(obj.optInt("has_b2c_activity")==1&&obj.optInt("has_b2c_give")==2){
                            isB2CActivity = 1;
                        }
                        ImageView bannerView = headerView.findViewById(R.id.banner_img);

                        if(isB2BActivity==1||isB2CActivity==1){
                            bannerView.setVisibility(View.VISIBLE);

                            if(ApiClient.isChineseLocale(hostActivity)) {
                                bannerView.setImageResource(R.drawable.mastercard_banner);
                            }else{
                                bannerView.setImageResource(R.drawable.mastercard_banner_en);
                            }

                            // Replaces the OpenMastercardClickListener set in initHeader and
                            // passes this reply object along to the new listener.
                            bannerView.setOnClickListener(new BannerClickListener(this,obj));

                        }else{
                            bannerView.setVisibility(View.GONE);
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Empty input shows a prompt and sends nothing. Otherwise progress dialog 1000 stays up until
     * onTaskResult dismisses it.
     */
    private void submitCoupon(String code){
        if(TextUtils.isEmpty(code)){
            // Returns before the loading dialog is shown, so there is nothing left for
            // onTaskResult to dismiss.
            showConfirmDialog("請輸入優惠券碼");
            return;
        }
        showDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String, Object> queryMap = ApiClient.giveCouponParams(code);
        ApiClient.getInstance(hostActivity).executeTask(queryMap, this);
    }



    //优惠券领取弹框
    public void showCouponActivityDialog(final JSONObject obj){
        // Claim dialog with one section for the b2b activity and one for the b2c activity in obj;
        // each section has a name, an end date and a receive button.
        final Dialog dialog = new Dialog(hostActivity, R.style.AwardDialog);
        View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_coupon_activity, null);
        LinearLayout  b2bDesLayout = contentView.findViewById(R.id.b2b_desc_layout);
        LinearLayout  b2cDesLayout = contentView.findViewById(R.id.b2c_desc_layout);
        TextView b2bReceive = contentView.findViewById(R.id.b2b_receive_btn);
        TextView b2cReceive = contentView.findViewById(R.id.b2c_receive_btn);
        ImageView b2bImg = contentView.findViewById(R.id.coupon_b2b_tag);
        ImageView b2cImg = contentView.findViewById(R.id.coupon_b2c_tag);
        // 5 dp in pixels, the corner radius used for the description backgrounds and the receive
        // buttons.
        float bottom = CommonUtils.dpToPx(hostActivity,5);
        b2bDesLayout.setBackground(DrawableUtils.customCornerSelector(hostActivity, Color.parseColor("#fafafa"), new float[]{0, 0, 0, 0, 0, 0, bottom, bottom}));
        b2cDesLayout.setBackground(DrawableUtils.customCornerSelector(hostActivity, Color.parseColor("#fafafa"), new float[]{0, 0, 0, 0, 0, 0, bottom, bottom}));

        TextView b2bCardName = contentView.findViewById(R.id.b2b_cardname_tv);
        TextView b2bCardDate = contentView.findViewById(R.id.b2b_carddate_tv);
        TextView b2cCardName = contentView.findViewById(R.id.b2c_cardname_tv);
        TextView b2cCardDate = contentView.findViewById(R.id.b2c_carddate_tv);
        b2bCardName.setText(obj.optString("b2b_name"));
        // The end date is appended to the localized eshop_to_date label; a missing key leaves only
        // the label, since optString returns an empty string.
        b2bCardDate.setText(getResources().getString(R.string.eshop_to_date)+obj.optString("b2b_end_date"));
        b2cCardName.setText(obj.optString("b2c_name"));
        b2cCardDate.setText(getResources().getString(R.string.eshop_to_date)+obj.optString("b2c_end_date"));

        //设置语言
        LinearLayout b2bLayout = contentView.findViewById(R.id.b2b_top_layout);
        LinearLayout b2cLayout = contentView.findViewById(R.id.b2c_top_layout);
        // The section backgrounds and tag images each come in a Chinese and an English variant,
        // picked by locale.
        if(ApiClient.isChineseLocale(hostActivity)) {
            b2bLayout.setBackgroundResource(R.drawable.coupon_pop_back_s);
            b2cLayout.setBackgroundResource(R.drawable.coupon_pop_back_c);
            b2bImg.setImageResource(R.drawable.bg_coupon_b2b);
            b2cImg.setImageResource(R.drawable.bg_coupon_b2c);
        }else{
            b2bLayout.setBackgroundResource(R.drawable.coupon_pop_back_s_en);
            b2cLayout.setBackgroundResource(R.drawable.coupon_pop_back_c_en);
            b2bImg.setImageResource(R.drawable.bg_coupon_b2b_en);
            b2cImg.setImageResource(R.drawable.bg_coupon_b2c_en);
        }

        // A has_b2b_activity value other than 1 hides the whole b2b section. When the activity
        // exists, give flag 2 shows an orange receive button wired to B2bActivityClickListener,
        // and any other value shows a grey claimed label with no click listener.
        if(obj.optInt("has_b2b_activity")==1) {
            if(obj.optInt("has_b2b_give")==2) {
                b2bReceive.setBackground(DrawableUtils.gradientSelector(hostActivity, new int[]{0xFFEF9420, 0xFFE88406}, new float[]{0, 0, 0, 0, bottom, bottom, 0, 0}));//渐变
                b2bReceive.setTextColor(Color.WHITE);
                b2bReceive.setText(R.string.payment_coupon_receive);
                b2bReceive.setOnClickListener(new B2bActivityClickListener(this,obj,dialog));
            }else {
                b2bReceive.setBackground(DrawableUtils.customCornerSelector(hostActivity, Color.parseColor("#cccccc"), new float[]{0, 0, 0, 0, bottom, bottom, 0, 0}));
                b2bReceive.setTextColor(Color.parseColor("#8e8e8e"));
                b2bReceive.setText(R.string.payment_coupon_claimed);
            }
        }else{
            contentView.findViewById(R.id.coupon_b2b_layout).setVisibility(View.GONE);
        }

        // The b2c section follows the same rules, using the b2c flags and
        // B2cActivityClickListener.
        if(obj.optInt("has_b2c_activity")==1){
            if(obj.optInt("has_b2c_give")==2){
                b2cReceive.setBackground(DrawableUtils.gradientSelector(hostActivity, new int[]{0xFFEF9420, 0xFFE88406}, new float[]{0, 0, 0, 0, bottom, bottom, 0, 0}));//渐变
                b2cReceive.setTextColor(Color.WHITE);
                b2cReceive.setText(R.string.payment_coupon_receive);
                b2cReceive.setOnClickListener(new B2cActivityClickListener(this,obj,dialog));
            }else {
                b2cReceive.setBackground(DrawableUtils.customCornerSelector(hostActivity, Color.parseColor("#cccccc"), new float[]{0, 0, 0, 0, bottom, bottom, 0, 0}));
                b2cReceive.setTextColor(Color.parseColor("#8e8e8e"));
                b2cReceive.setText(R.string.payment_coupon_claimed);
            }
        }else{
            contentView.findViewById(R.id.coupon_b2c_layout).setVisibility(View.GONE);
        }

        // The close image gets a CloseDialogListener holding this dialog, and a touch outside also
        // closes the dialog.
        contentView.findViewById(R.id.close_img).setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
