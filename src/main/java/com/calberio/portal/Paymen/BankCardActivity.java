/*
 * Shows the user's bank cards in a refreshable list with a coupon banner as its header, and can
 * open a dialog describing the b2b and b2c coupon offers. initViews builds the list, header and
 * adapter in onCreate, and onResume starts a refresh through the list's listener. Requests go
 * through the shared ApiClient with this activity as the callback, so both response kinds arrive
 * in onTaskResult, which fills the adapter or shows or hides the banner.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONObject;

public class BankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code given to startActivityForResult when the add icon opens BankCardAddActivity
     * with pageType PAGE_TYPE_ADD.
     */
    public static final int REQUEST_CODE_ADD_CARD = 1001;

    private FullListView cardListView;
    private BankCardListAdapter cardAdapter;
    private View headerView;

    private static final int PAGE_TYPE_ADD = 1;

    private static final int PAGE_TYPE_EDIT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        initViews();

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from BankCardAddActivity, so the list
        // refreshes without onActivityResult doing anything; initViews must already have set
        // cardListView and its CardListListener.
        cardListView.startRefresh();
        super.onResume();
    }

    private void initViews() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.img_add).setOnClickListener(this);
        cardListView = (FullListView) findViewById(R.id.card_listView);
        cardListView.setScrollbarFadingEnabled(false);
        cardListView.setVerticalScrollBarEnabled(false);
        cardListView.setRemoreable(false);
        cardListView.setOnListener(new CardListListener(this));
        cardAdapter = new BankCardListAdapter(this);
        initCouponHeader();
        cardListView.setAdapter(cardAdapter);
    }

    private void initCouponHeader() {
        headerView = View.inflate(this, R.layout.layout_head_coupon_card, null);

        // Initial banner state comes from the cached user info: has_coupon 1 hides it, any other
        // value such as 0 shows it. onTaskResult later sets it again from the coupon-activity
        // response.
        JSONObject user = ApiClient.getInstance(this).loadUserInfo().optJSONObject("user");
        boolean has_coupon = (user.optInt("has_coupon") == 1);
        if(has_coupon)
        {
            headerView.findViewById(R.id.banner_img).setVisibility(View.GONE);
        }else {
            headerView.findViewById(R.id.banner_img).setVisibility(View.VISIBLE);
        }
        headerView.findViewById(R.id.banner_img).setOnClickListener(new CouponBannerClickListener(this));
        cardListView.addHeaderView(headerView);
    }

    /**
     * Sends the parameters from buildCouponActivityNewParams; the response comes back to
     * onTaskResult, where its task type decides how it is handled.
     */
    final void requestCardList() {
        HashMap<String, Object> params = ApiClient.buildCouponActivityNewParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    public void showCouponDialog(JSONObject data) {
        // A new dialog is built on every call from data, which carries name, end-date,
        // has_*_activity and has_*_give fields for each of the two sides.
        final Dialog dialog = new Dialog(BankCardActivity.this, R.style.AwardDialog);
        View inflate = LayoutInflater.from(BankCardActivity.this).inflate(R.layout.dialog_coupon_activity,null);
        LinearLayout b2bDescLayout = inflate.findViewById(R.id.b2b_desc_layout);
        LinearLayout b2cDescLayout = inflate.findViewById(R.id.b2c_desc_layout);
        TextView b2bReceiveBtn = inflate.findViewById(R.id.b2b_receive_btn);
        TextView b2cReceiveBtn = inflate.findViewById(R.id.b2c_receive_btn);
        ImageView couponB2bTag = inflate.findViewById(R.id.coupon_b2b_tag);
        ImageView couponB2cTag = inflate.findViewById(R.id.coupon_b2c_tag);

        // Only the last of the four radius pairs gets the 5dp radius; the buttons below round the
        // third pair instead.
        float corner = CommonUtils.dpToPx(this, 5f);
        float[] b2bRadii = new float[]{0, 0, 0, 0, 0, 0, corner, corner};
        b2bDescLayout.setBackground(DrawableUtils.customCornerSelector(this, Color.parseColor("#fafafa"),b2bRadii));
        float[] b2cRadii = new float[]{0, 0, 0, 0, 0, 0, corner, corner};
        b2cDescLayout.setBackground(DrawableUtils.customCornerSelector(this, Color.parseColor("#fafafa"),b2cRadii));

        TextView b2bCardName = inflate.findViewById(R.id.b2b_cardname_tv);
        TextView b2bCarddate = inflate.findViewById(R.id.b2b_carddate_tv);
        TextView b2cCardName = inflate.findViewById(R.id.b2c_cardname_tv);
        TextView b2cCarddate = inflate.findViewById(R.id.b2c_carddate_tv);


        b2bCardName.setText(data.optString("b2b_name"));
        b2bCarddate.setText(getResources().getString(R.string.eshop_to_date) + data.optString("b2b_end_date"));
        b2cCardName.setText(data.optString("b2c_name"));
        b2cCarddate.setText(getResources().getString(R.string.eshop_to_date) + data.optString("b2c_end_date"));

        LinearLayout b2bTopLayout = inflate.findViewById(R.id.b2b_top_layout);
        LinearLayout b2cTopLayout = inflate.findViewById(R.id.b2c_top_layout);

        // Chinese locales get the base header and tag drawables, and every other locale gets the
        // _en variants.
        if (ApiClient.isChineseLocale(this)) {
            b2bTopLayout.setBackgroundResource(R.drawable.coupon_pop_back_s);
            b2cTopLayout.setBackgroundResource(R.drawable.coupon_pop_back_c);
            couponB2bTag.setImageResource(R.drawable.bg_coupon_b2b);
            couponB2cTag.setImageResource(R.drawable.bg_coupon_b2c);
        } else {
            b2bTopLayout.setBackgroundResource(R.drawable.coupon_pop_back_s_en);
            b2cTopLayout.setBackgroundResource(R.drawable.coupon_pop_back_c_en);
            couponB2bTag.setImageResource(R.drawable.bg_coupon_b2b_en);
            couponB2cTag.setImageResource(R.drawable.bg_coupon_b2c_en);
        }

        // A side is shown only when its has_*_activity is 1. Within it, has_*_give of 2 gives an
        // orange claim button with a listener, and any other value gives a grey claimed label with
        // no listener. Example: b2b activity 1 with give 0 shows the b2b card as already claimed.
        int has_b2b_activity = data.optInt("has_b2b_activity");
        int has_b2c_activity = data.optInt("has_b2c_activity");

        if (has_b2b_activity == 1){
            if (data.optInt("has_b2b_give") == 2) {
                float[] b2bBtnRadii = new float[]{0, 0, 0, 0, corner, corner, 0, 0};
                b2bReceiveBtn.setBackground(DrawableUtils.gradientSelector(this, new int[]{0xFFEF9420, 0xFFE88406}, b2bBtnRadii));
                b2bReceiveBtn.setTextColor(Color.WHITE);
                b2bReceiveBtn.setText(R.string.payment_coupon_receive);
                b2bReceiveBtn.setOnClickListener(new ReceiveB2bCouponListener(this, data, dialog));
            } else {
                float[] b2bBtnRadii = new float[]{0, 0, 0, 0, corner, corner, 0, 0};
                b2bReceiveBtn.setBackground(DrawableUtils.customCornerSelector(this, Color.parseColor("#cccccc"),b2bBtnRadii));
                b2bReceiveBtn.setTextColor(Color.parseColor("#8e8e8e"));
                b2bReceiveBtn.setText(R.string.payment_coupon_claimed);
            }
        } else {
            inflate.findViewById(R.id.coupon_b2b_layout).setVisibility(View.GONE);
        }

        if (has_b2c_activity == 1){
            if (data.optInt("has_b2c_give") == 2) {
                float[] b2cBtnRadii = new float[]{0, 0, 0, 0, corner, corner, 0, 0};
                b2cReceiveBtn.setBackground(DrawableUtils.gradientSelector(this, new int[]{0xFFEF9420, 0xFFE88406}, b2cBtnRadii));
                b2cReceiveBtn.setTextColor(Color.WHITE);
                b2cReceiveBtn.setText(R.string.payment_coupon_receive);
                // The b2c button uses CouponPopupClickListener, a different class from the b2b
                // side's ReceiveB2bCouponListener; both receive the data and the dialog.
                b2cReceiveBtn.setOnClickListener(new CouponPopupClickListener(this, data, dialog));
            } else {
                float[] b2cBtnRadii = new float[]{0, 0, 0, 0, corner, corner, 0, 0};
                b2cReceiveBtn.setBackground(DrawableUtils.customCornerSelector(this, Color.parseColor("#cccccc"),b2cBtnRadii));
                b2cReceiveBtn.setTextColor(Color.parseColor("#8e8e8e"));
                b2cReceiveBtn.setText(R.string.payment_coupon_claimed);
            }

        } else {
            inflate.findViewById(R.id.coupon_b2c_layout).setVisibility(View.GONE);
        }

        // The close icon gets a DialogDismissListener for this dialog, and touches outside the
        // dialog cancel it.
        inflate.findViewById(R.id.close_img).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends the parameters from cardListParams; as with requestCardList, the result is routed in
     * onTaskResult by its task type.
     */
    public void requestCouponActivity() {
        HashMap<String, Object> params = ApiClient.cardListParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.img_add:
                Intent intent = new Intent(this, BankCardAddActivity.class);
                intent.putExtra("pageType", PAGE_TYPE_ADD);
                startActivityForResult(intent, REQUEST_CODE_ADD_CARD);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Failures arrive as an Error. For a card-list request, the refresh started in onResume is
        // stopped first; then the message is shown and nothing else runs.
        if (result instanceof Error) {
            if (taskType == ApiTask.TaskType.TaskType_Card_List) {
                cardListView.stopRefresh();
            }
            showMessage(((Error) result).getMessage());
            return;
        }
        JSONObject json = null;
        // Any result that is not a JSONObject leaves json null, and the coupon case returns early
        // in that case.
        if (result instanceof JSONObject) json = (JSONObject) result;
        switch (taskType) {
            case TaskType_Card_List:
                cardListView.stopRefresh();
                // optJSONArray gives the adapter null when the response has no data key.
                cardAdapter.setData(json.optJSONArray("data"));
                break;

            case TaskType_Coupon_Activity_New:
                if (json == null){
                    return;
                }
                // The banner shows when either side has activity 1 and give 2. Example: b2b
                // activity 1 with give 1 and b2c activity 1 with give 2 sets isShow true because
                // of the b2c side.
                boolean isShow = false;
                int has_b2b_activity = json.optInt("has_b2b_activity");
                int has_b2c_activity = json.optInt("has_b2c_activity");
                if (has_b2b_activity == 1) {
                    if (json.optInt("has_b2b_give") == 2) {
                        isShow = true;
                    }
                }
                if (has_b2c_activity == 1) {
                    if (json.optInt("has_b2c_give") == 2) {
                        isShow = true;
                    }
                }
                ImageView bannerImg = headerView.findViewById(R.id.banner_img);
                if (isShow) {
                    bannerImg.setVisibility(View.VISIBLE);
                } else {
                    // Breaking here skips the image load and the new listener, so the hidden view
                    // keeps the listener set in initCouponHeader.
                    bannerImg.setVisibility(View.GONE);
                    break;
                }
                if (ApiClient.isChineseLocale(this)) {
                    ImageLoaderUtils.displayWithCorner("drawable://" + R.drawable.bg_coupon_banner, bannerImg, CommonUtils.dpToPx(context, 15), R.drawable.bg_default_rounds);
                } else {
                    ImageLoaderUtils.displayWithCorner("drawable://" + R.drawable.bg_coupon_banner_en, bannerImg, CommonUtils.dpToPx(context, 15), R.drawable.bg_default_rounds);
                }
                // Replaces the header's CouponBannerClickListener with a listener built from this
                // latest response.
                bannerImg.setOnClickListener(new CouponImageClickListener(this, json));
                break;
            default:
                break;
        }
    }


}
