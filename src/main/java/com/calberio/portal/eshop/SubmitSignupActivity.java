/*
 * Sign-up checkout for an activity period. The screen shows goods details passed in the intent,
 * loads the user's address list to preselect the default contact, and lets the user pick another
 * contact through ShipSelectAddressActivity. Pay submits the sign-up with that contact, and on
 * success the screen returns RESULT_OK to its caller and finishes. selectedAddress is the only
 * state shared by the address answers, the picker result and the submit.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitSignupActivity extends BaseActivity implements View.OnClickListener{
    private ImageView goodsImage;
    private TextView goodsNameTv,goodsPeriodTv,goodsSpecTv,goodsPriceTv,chooseAddressTv;

    private EditText remarkEdit;
    private TextView nameTv,emailTv,phoneTv,addressTv;
    private TextView totalPriceTv,payButton;
    private LinearLayout nameLayout,emailLayout,phoneLayout,addressLayout;
    private View nameLine,emailLine,phoneLine;
    /**
     * Request code that onActivityResult checks for the address picker's result.
     */
    private static final int REQUEST_SELECT_ADDRESS = 101;

    /**
     * Null until the default address arrives or the user picks one; submitSignup refuses to run
     * while it is null.
     */
    private JSONObject selectedAddress;
    private TextView approveTv;

    /**
     * Fills the summary from intent extras only. The total shows the same price text as the item,
     * e.g. "80" shows "$HK80" in both views.
     */
    private void bindGoodsInfo(){
        goodsNameTv.setText(getIntent().getStringExtra("goods_name"));
        goodsPeriodTv.setText(getIntent().getStringExtra("goods_period"));
        goodsSpecTv.setText(getIntent().getStringExtra("goods_tickets"));
        goodsPriceTv.setText("$HK"+getIntent().getStringExtra("goods_price"));
        totalPriceTv.setText("$HK"+getIntent().getStringExtra("goods_price"));

        // The approval note is shown only when isApprove is 1; any other value leaves the view as
        // the layout sets it.
        if(getIntent().getIntExtra("isApprove",0)==1){
            approveTv.setVisibility(View.VISIBLE);
        }


        // Loads the goods image with 5dp rounded corners and bg_banner_null as its placeholder.
        ImageLoaderUtils.displayWithCorner(getIntent().getStringExtra("goods_img"),goodsImage,CommonUtils.dpToPx(this,5.0f), R.drawable.bg_banner_null);
    }

    /**
     * Here the name, email and phone text views open the address picker, not their layouts, and
     * the address row has no click listener.
     */
    private void initViews(){
        TextView tv = (TextView) findViewById(R.id.navbar_top_title);
        tv.setText(getString(R.string.eshop_delivery_message));
        goodsImage = (ImageView)findViewById(R.id.goods_img);
        goodsNameTv = (TextView)findViewById(R.id.goods_name_tv);
        goodsPeriodTv = (TextView)findViewById(R.id.goods_period_tv);
        goodsSpecTv = (TextView)findViewById(R.id.goods_spec_tv);
        goodsPriceTv = (TextView)findViewById(R.id.goods_price_tv);

        remarkEdit = (EditText)findViewById(R.id.remark_ed);

        chooseAddressTv = (TextView)findViewById(R.id.choose_address_tv);
        chooseAddressTv.setOnClickListener(this);

        nameLayout = (LinearLayout)findViewById(R.id.name_layout);
        emailLayout = (LinearLayout)findViewById(R.id.email_layout);
        phoneLayout = (LinearLayout)findViewById(R.id.phone_layout);
        addressLayout = (LinearLayout)findViewById(R.id.address_layout);

        nameLine = findViewById(R.id.name_line);
        emailLine = findViewById(R.id.email_line);
        phoneLine = findViewById(R.id.phone_line);

        nameTv = (TextView)findViewById(R.id.name_tv);
        emailTv = (TextView)findViewById(R.id.email_tv);
        phoneTv = (TextView)findViewById(R.id.phone_tv);
        addressTv = (TextView)findViewById(R.id.address_tv);

        nameTv.setOnClickListener(this);
        emailTv.setOnClickListener(this);
        phoneTv.setOnClickListener(this);

        totalPriceTv = (TextView)findViewById(R.id.total_price_tv);
        approveTv = (TextView)findViewById(R.id.isApprove_tv);
        payButton = (TextView)findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        payButton.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this,"#E99D3D", CommonUtils.dpToPx(this,20.0f)));


    }
    /** 提交订单 */
    private void submitSignup(){
        // Without a selected address a prompt is shown and nothing is sent.
        if(selectedAddress==null){
            showMessage(this.getString(R.string.eshop_tip17));
            return;
        }
        // The activity id, period id and orderArray come straight from the intent, the first under
        // the key "acitivtyId" as spelled; the address record's id is sent as addressId.
        String activityId = getIntent().getStringExtra("acitivtyId");
        String periodId = getIntent().getStringExtra("periodId");
        String orderArray = getIntent().getStringExtra("orderArray");

        String addressId=selectedAddress.optString("id");
        String contactName = selectedAddress.optString("user_name");
        String addressDetail = selectedAddress.optString("address");
        String phone = selectedAddress.optString("phone");
        String email = selectedAddress.optString("email");
        String remarks = remarkEdit.getText().toString();

        // The dialog is removed at the start of onTaskResult, whatever the answer is.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> param = ApiClient.buildActivityOrderSubmitParams(activityId,periodId,orderArray,addressId,contactName,addressDetail,phone,email,remarks);
        ApiClient.getInstance(this).executeTask(param, this);
    }
    /** 显示用户信息 */
    private void showSelectedAddress(){
        if(selectedAddress!=null){
            nameTv.setText(selectedAddress.optString("user_name"));
            emailTv.setText(selectedAddress.optString("email"));
            phoneTv.setText(selectedAddress.optString("phone"));
            addressTv.setText(selectedAddress.optString("address"));
        }
    }
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The dialog is removed for every answer, including the address query, which showed no
        // dialog; errors appear in a message dialog.
        removeDialog(DIALOG_LOADING);
        if(result instanceof Error){
            showMsgDialog(((Error)result).getMessage(), null, null);

        }else{
            JSONObject json = null;
            if(result instanceof JSONObject){
                json = (JSONObject)result;
            }
            if(taskType== ApiTask.TaskType.TaskType_OrderActivitySubmit){
                // A successful submit returns RESULT_OK with no data and closes the screen.
                this.setResult(Activity.RESULT_OK);
                finish();

            }else if(taskType == ApiTask.TaskType.TaskType_Query_User_Address_Page){
                JSONArray array = json.optJSONArray("list");
                if(array!=null){
                    for(int i=0;i<array.length();i++){
                        JSONObject object = array.optJSONObject(i);
                        // Each entry flagged 1 replaces the selection, so when several are flagged
                        // the last one wins.
                        if(object.optInt("is_default")==1){
                            //选择使用默认地址
                            selectedAddress = object;
                            showSelectedAddress();
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the picker replaces the selection; on a parse failure the previous
        // address is kept.
        if(resultCode==RESULT_OK){
            if(requestCode==REQUEST_SELECT_ADDRESS){
                try {
                    selectedAddress =new JSONObject(data.getStringExtra("data"));
                    showSelectedAddress();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.pay_btn:{
                // Pay submits directly; the only check is the null address test inside
                // submitSignup.
                submitSignup();
                break;
            }

            case R.id.name_tv:
            case R.id.email_tv:
            case R.id.phone_tv:
            case R.id.choose_address_tv:{
                Intent intent = new Intent(this,ShipSelectAddressActivity.class);
                intent.putExtra("isChoose",true);
                startActivityForResult(intent,REQUEST_SELECT_ADDRESS);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_signup);
        // Views must exist before bindGoodsInfo fills them; the address query sent next preselects
        // the default contact.
        initViews();
        bindGoodsInfo();
        HashMap<String, Object> param = ApiClient.buildUserAddressPageParams();
        ApiClient.getInstance(this).executeTask(param, this);
    }
}
