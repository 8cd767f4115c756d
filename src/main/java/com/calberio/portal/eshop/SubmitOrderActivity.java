/*
 * Checkout screen that turns a cart, or the goods of a past order, into a submitted order.
 * onCreate either asks the server for a past order's goods, which onTaskResult wraps into a cart,
 * or reads the cart from the intent; both paths end in loadCart, which derives orderSource from
 * the cart ids and requests the express options and the user's address list. The express answer
 * goes through bindExpress, which fixes one option as the default, updates the screen and requests
 * the price shown by showPriceSummary. The shared state is expressList with its is_default flags,
 * selectedAddress and expressType, each also replaced by results from the picker screens. Pay runs
 * validateOrder and then submitOrder, whose answer opens PaymentActivity and closes this screen.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.GoodsListActivity;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.DialogUtils;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.StaticListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout nameLayout,emailLayout,phoneLayout,addressLayout;
    private View nameLine,emailLine,phoneLine;

    private ScrollView scrollLayout;
    private StaticListView goodsList;
    private TextView chooseExpressTv,expressNameTv,expressPriceTv,expressDescTv,cabinetCodeTv,chooseAddressTv;
    private EditText remarkEdit;
    private TextView nameTv,emailTv,phoneTv,addressTv;
    private LinearLayout specialOfferLayout;
    private TextView specialNameTv,specialPriceTv,totalPriceTv,payButton;

    //cart对象或重新下单数据
    private JSONObject cartJson;
    /**
     * Goods rows of the current cart, set in loadCart; each row is expected to carry a cart_id.
     */
    JSONArray goodsArray;
    private String priceData;
    /**
     * JSON array text of each goods row's cart_id, e.g. "[12,15]"; it is sent with the express,
     * price and submit requests.
     */
    private String orderSource;

    /**
     * Express options from the server or from ChooseExpressActivity; the entry with is_default 1
     * is the chosen one, and bindExpress, requestPrice and submitOrder all look it up that way.
     */
    private JSONArray expressList;
    /**
     * Contact and address record shown in the user rows; null until a default address arrives or
     * the user picks one.
     */
    private JSONObject selectedAddress;

    /**
     * express_type of the chosen option, stored by updateExpressType and read by validateOrder.
     */
    private int expressType;
    /**
     * Request codes that onActivityResult uses to tell the express picker's result from the
     * address picker's.
     */
    private static final int REQUEST_CHOOSE_EXPRESS = 100;
    private static final int REQUEST_SELECT_ADDRESS = 101;

    /**
     * Gate before submitOrder: it fails when no express options exist (message), when no address
     * is selected (dialog confirmed through SubmitOrderAddressListener), or when the chosen type
     * is 5 and the address text is empty (toast).
     */
    private boolean validateOrder(){
        if(expressList==null || expressList.length()==0){
            showMessage(getString(R.string.eshop_tip16));
            return false;
        }
        if(selectedAddress==null){
            showMsgDialog(getString(R.string.eshop_tip17), new SubmitOrderAddressListener(this), null);
            return false;
        }
        // updateExpressType hides the address row for type 5, so this catches an empty address
        // that is not on screen.
        if(expressType==5 && TextUtils.isEmpty(selectedAddress.optString("address"))){
            DialogUtils.showToast("运费到付需要填写地址");
            return false;
        }
        return true;
    }

    /** 加载cart或订单数据 */
    private void loadCart(){
        // The "cart" extra is read only when cartJson is still null; in the re-order path
        // onTaskResult sets cartJson first, so the intent is not read.
        if(cartJson==null){
            try {
                // On a parse failure the error is only printed; cartJson stays null, orderSource
                // is not set here, and the requests below are still sent.
                cartJson = new JSONObject(getIntent().getStringExtra("cart"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(cartJson!=null){
            goodsArray = cartJson.optJSONArray("goods");
            if(goodsArray!=null){
                JSONArray cartIdArray = new JSONArray();
                // Example: goods [{cart_id:12},{cart_id:15}] give orderSource "[12,15]"; a row
                // without cart_id adds 0 through optInt.
                for(int i=0;i<goodsArray.length();i++){
                    JSONObject object = goodsArray.optJSONObject(i);
                    cartIdArray.put(object.optInt("cart_id"));
                }
                orderSource = cartIdArray.toString();
            }
        }
        // Both answers are handled in onTaskResult, under TaskType_Express and
        // TaskType_Query_User_Address_Page.
        requestCount();
        requestAddressList();

        // The adapter is bound right after the requests are sent, without waiting for their
        // answers.
        bindGoodsList();
    }

    /** 绑定商品列表 */
    private void bindGoodsList(){
        // The adapter gets this activity.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(this);
        goodsList.setAdapter(adapter);
    }

    /**
     * Looks up and wires the views. The scroll content stays hidden until express options arrive,
     * and every tappable row, including the four contact rows, goes to onClick.
     */
    private void initViews(){
        isLoadingStyle =true;
        TextView tv = (TextView) findViewById(R.id.navbar_top_title);
        tv.setText(getString(R.string.eshop_submit_order));
        scrollLayout = (ScrollView)findViewById(R.id.scroll_layout);
        scrollLayout.setVisibility(View.GONE);

        goodsList = (StaticListView)findViewById(R.id.goods_list);

        chooseExpressTv =(TextView)findViewById(R.id.choose_express_tv);
        chooseExpressTv.setOnClickListener(this);
        findViewById(R.id.top_layout).setOnClickListener(this);
        findViewById(R.id.exp_bottom_layout).setOnClickListener(this);
        expressNameTv =(TextView)findViewById(R.id.express_name_tv);
        expressPriceTv =(TextView)findViewById(R.id.express_price_tv);
        expressDescTv =(TextView)findViewById(R.id.express_desc_tv);
        cabinetCodeTv =(TextView)findViewById(R.id.cabinet_code_tv);

        remarkEdit =(EditText)findViewById(R.id.remark_ed);

        chooseAddressTv =(TextView)findViewById(R.id.choose_address_tv);
        chooseAddressTv.setOnClickListener(this);

        nameLayout = (LinearLayout)findViewById(R.id.name_layout);
        emailLayout = (LinearLayout)findViewById(R.id.email_layout);
        phoneLayout = (LinearLayout)findViewById(R.id.phone_layout);
        addressLayout = (LinearLayout)findViewById(R.id.address_layout);
        nameLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        nameLine = findViewById(R.id.name_line);
        emailLine = findViewById(R.id.email_line);
        phoneLine = findViewById(R.id.phone_line);

        nameTv = (TextView)findViewById(R.id.name_tv);
        emailTv = (TextView)findViewById(R.id.email_tv);
        phoneTv = (TextView)findViewById(R.id.phone_tv);
        addressTv = (TextView)findViewById(R.id.address_tv);

        specialOfferLayout = (LinearLayout)findViewById(R.id.special_offer_layout);
        View specialContent =findViewById(R.id.special_content_layout);
        // Background of the special-offer box: a stroked selector with a 1dp stroke built from two
        // hex colours.
        specialContent.setBackground(DrawableUtils.strokedSelectorRes(this,CommonUtils.dpToPx(this,1.0f), Color.parseColor("#fff1db"),Color.parseColor("#e99d3d")));
        specialNameTv = (TextView)findViewById(R.id.special_name_tv);
        specialPriceTv =(TextView) findViewById(R.id.special_price_tv);

        totalPriceTv = (TextView)findViewById(R.id.total_price_tv);
        payButton = (TextView)findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        payButton.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this,"#E99D3D",CommonUtils.dpToPx(this,20.0f)));
    }

    /** 请求配送方式 */
    private void requestCount(){
        // The loading dialog shown here is removed by the TaskType_Express branch or the Error
        // branch of onTaskResult.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> param = ApiClient.buildExpressParams(orderSource);
        ApiClient.getInstance(this).executeTask(param, this);
    }

    /** 计算待支付价格金额 */
    private void requestPrice(){
        // Sends the id of the first option flagged is_default 1, or an empty id when there is none
        // or expressList is null. Example: [{id:7,is_default:0},{id:9,is_default:1}] sends expId
        // "9"; the answer reaches showPriceSummary.
        String expId = "";
        for(int i = 0; expressList!=null && i<expressList.length(); i++){
            JSONObject obj = expressList.optJSONObject(i);
            if(obj.optInt("is_default") == 1){
                expId = obj.optString("id");
                break;
            }
        }
        HashMap<String, Object> param = ApiClient.eShopCountParams(this.orderSource,expId);
        ApiClient.getInstance(this).executeTask(param, this);
    }

    /** 请求地址列表 */
    private void requestAddressList(){
        // The answer preselects the default address in onTaskResult; no loading dialog is shown
        // for this request.
        HashMap<String, Object> param = ApiClient.buildUserAddressPageParams();
        ApiClient.getInstance(this).executeTask(param, this);
    }

    private void loadReOrder(){
        // Re-order path: requests the goods of the order named by the "orderNumber" extra;
        // onTaskResult wraps them as {goods:[...]} in cartJson and then runs loadCart.
        showLoadingDialog(DIALOG_LOADING);
        String orderNumber = getIntent().getStringExtra("orderNumber");
        HashMap<String, Object> param = ApiClient.buildReOrderParams(orderNumber);
        ApiClient.getInstance(this).executeTask(param, this);
    }
    /** 提交订单 */
    private void submitOrder(){

        // Callers must have passed validateOrder first, which ensures selectedAddress is set and
        // expressList is not empty.
        String eamil = selectedAddress.optString("email");
        String phone = selectedAddress.optString("phone");
        String contactId = selectedAddress.optString("id");
        String contactName = selectedAddress.optString("user_name");
        String addressDetail = selectedAddress.optString("address");
        String remarks = remarkEdit.getText().toString();

        // addressId is taken from the chosen express option's id, while the address record's own
        // id is sent as contactId.
        String addressId="";
        String cabinetCode="";
        // This local value is rebuilt from the is_default flags rather than read from the field,
        // and stays 0 when no option is flagged.
        int expressType = 0;
        for(int i =0;i<expressList.length();i++){
            JSONObject object = expressList.optJSONObject(i);
            if(object.optInt("is_default")==1){
                addressId = object.optString("id");
                expressType = object.optInt("express_type");
                // A cabinet code is read only for types 3 and 5, the same types for which
                // updateExpressType shows the cabinet code text.
                if(object.optInt("express_type")==3 || object.optInt("express_type")==5){
                    cabinetCode = object.optString("cabinet_code");
                }
                break;
            }
        }
        // Example: a chosen option {express_type:3, cabinet_code:""} stops here with the prompt to
        // enter the code.
        if((expressType==3 || expressType==5) && TextUtils.isEmpty(cabinetCode)){
            showMessage(getString(R.string.eshop_input_dianma));
            return;
        }
        // Type 2 requires address text; the confirm handler of this dialog is AddressPickListener.
        if(expressType==2){
            if(TextUtils.isEmpty(addressDetail)){
                showMsgDialog(getString(R.string.eshop_tip18), new AddressPickListener(this), null);
                return;
            }
        }

        // The dialog is removed by the TaskType_Order_Submit or Error branch of onTaskResult.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> param = ApiClient.buildOrderSubmitParams(orderSource,priceData,eamil,phone,contactId,contactName,addressDetail,cabinetCode,addressId,remarks);
        ApiClient.getInstance(this).executeTask(param, this);
    }

    /** 显示用户信息 */
    private void showUserInfo(){
        // optString turns missing keys into empty text; a null selection leaves the rows
        // unchanged.
        if(selectedAddress!=null){
            nameTv.setText(selectedAddress.optString("user_name"));
            emailTv.setText(selectedAddress.optString("email"));
            phoneTv.setText(selectedAddress.optString("phone"));
            addressTv.setText(selectedAddress.optString("address"));
        }
    }

    /**
     * Makes the first option flagged 1 the only choice and rewrites the flag of every other entry
     * to the string "0". It then shows that option's name, price, remarks and cabinet code,
     * requests the price and sets the contact rows. When no entry is flagged, the first entry
     * becomes the default. It runs after the express answer and after ChooseExpressActivity
     * returns.
     */
    public void bindExpress(){

        if(expressList==null){
            return;
        }
        boolean flag = true;
        for(int i = 0; i<expressList.length(); i++){
            JSONObject obj = expressList.optJSONObject(i);
            // flag stays true until the first default is handled, so a later entry flagged 1 goes
            // to the else branch and is reset; flags [1,1,0] end as [1,"0","0"], and optInt reads
            // the string flags back as numbers.
            if(obj.optInt("is_default") == 1 && flag){
                expressNameTv.setText(obj.optString("express_name"));
               // A price of 0 shows the free label; otherwise the raw express_sales text gets a
               // "+HK$" prefix, e.g. 30 shows "+HK$30".
               if(obj.optDouble("express_sales") == 0 ){
                   expressPriceTv.setText(R.string.eshop_free);
               }else{
                   expressPriceTv.setText("+HK$"+obj.optString("express_sales"));
               }
                // requestPrice stops at the first entry flagged 1, and the entries before this one
                // were already reset, so it sends this option's id.
                requestPrice();
                // For type 5 the freight-collect label replaces the price text set just above.
                if(obj.optInt("express_type")==5){
                    expressPriceTv.setText(R.string.freight_collect);
                }
                expressDescTv.setText(obj.optString("express_remarks"));
                if(TextUtils.isEmpty(obj.optString("cabinet_code"))){
                    // Without a code, the input prompt is placed between the cabinet-code label
                    // and a closing parenthesis.
                    cabinetCodeTv.setText(getString(R.string.eshop_dianma)+getString(R.string.eshop_input_dianma)+")");
                }else{
                    cabinetCodeTv.setText(getString(R.string.eshop_dianma)+obj.optString("cabinet_code")+")");
                }
                updateExpressType(obj.optInt("express_type"));
                flag = false;
            }else{
                try {
                    expressList.optJSONObject(i).put("is_default","0");
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        if(flag==true){
            //沒有默認選項時，選擇第一種
            if(expressList!=null&&expressList.length()>0){
                try{
                    // Entry 0 is flagged with the string "1" so that requestPrice, submitOrder and
                    // later calls find it; every other entry was already reset to "0" by the loop,
                    // and the steps below repeat the display steps above for this entry.
                    expressList.optJSONObject(0).put("is_default","1");
                    JSONObject objDef = expressList.optJSONObject(0);
                    expressNameTv.setText(objDef.optString("express_name"));
                    if(objDef.optDouble("express_sales") == 0 ){
                        expressPriceTv.setText(R.string.eshop_free);
                    }else{
                        expressPriceTv.setText("+HK$"+objDef.optString("express_sales"));
                    }
                    requestPrice();
                    if(objDef.optInt("express_type")==5){
                        expressPriceTv.setText(R.string.freight_collect);
                    }
                    expressDescTv.setText(objDef.optString("express_remarks"));
                    if(TextUtils.isEmpty(objDef.optString("cabinet_code"))){
                        cabinetCodeTv.setText(getString(R.string.eshop_dianma)+getString(R.string.eshop_input_dianma)+")");
                    }else{
                        cabinetCodeTv.setText(getString(R.string.eshop_dianma)+objDef.optString("cabinet_code")+")");
                    }
                    updateExpressType(objDef.optInt("express_type"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The express picker returns the whole option list
        // with its flags as JSON text, and the address picker returns one address record; on a
        // parse failure the previous value is kept.
        if(resultCode==RESULT_OK){
            if(requestCode==REQUEST_CHOOSE_EXPRESS){
                try {
                    expressList = new JSONArray(data.getStringExtra("data"));
                    bindExpress();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(requestCode==REQUEST_SELECT_ADDRESS){
                try {
                    selectedAddress =new JSONObject(data.getStringExtra("data"));
                    showUserInfo();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.name_layout:
            case R.id.email_layout:
            case R.id.phone_layout:
            case R.id.address_layout:
            // Each contact row and the choose-address text open the address picker in choose mode.
            case R.id.choose_address_tv:{
                Intent intent = new Intent(this,ShipSelectAddressActivity.class);
                intent.putExtra("isChoose",true);
                startActivityForResult(intent,REQUEST_SELECT_ADDRESS);
                break;
            }
            case R.id.pay_btn:{
                // An order is submitted only after validateOrder passes.
                if(validateOrder()) {
                    submitOrder();

                }
                break;
            }
            case R.id.choose_express_tv:
            case R.id.top_layout:
            case R.id.exp_bottom_layout:
                // The express picker opens only after options have loaded, and it receives the
                // current list with its flags.
                if(expressList!=null) {
                    Intent intent = new Intent(this, ChooseExpressActivity.class);
                    intent.putExtra("data", expressList.toString());
                    startActivityForResult(intent, REQUEST_CHOOSE_EXPRESS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        initViews();
        // The isReOrder extra picks between the goods of a past order and the cart passed in the
        // intent; both paths reach loadCart.
        boolean isReOrder = getIntent().getBooleanExtra("isReOrder", false);
        if(isReOrder){
            loadReOrder();
        }else{
            loadCart();
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        if(result instanceof Error){
            removeDialog(DIALOG_LOADING);
            showMessage(((Error)result).getMessage());

        }else{
            JSONObject json = null;
            if(result instanceof JSONObject){
                json = (JSONObject)result;
            }
            if(taskType== ApiTask.TaskType.TaskType_Express){
                removeDialog(DIALOG_LOADING);
                expressList = json.optJSONArray("data");
                // The scroll content appears only when at least one option exists; requestPrice
                // runs in every case, so an empty list still gets a price request with an empty
                // express id.
                if(expressList!=null && expressList.length()>0){
                    scrollLayout.setVisibility(View.VISIBLE);
                    bindExpress();
                }
                requestPrice();

            }else if(taskType == ApiTask.TaskType.TaskType_Query_User_Address_Page){
                JSONArray array = json.optJSONArray("list");
                if(array!=null){
                    for(int i=0;i<array.length();i++){
                        JSONObject object = array.optJSONObject(i);
                        // Each entry flagged 1 replaces the selection, so when several entries are
                        // flagged the last one wins.
                        if(object.optInt("is_default")==1){
                            //选择使用默认地址
                            selectedAddress = object;
                            showUserInfo();
                        }
                    }
                }

            } else if (taskType == ApiTask.TaskType.TaskType_EShop_Count) {
                showPriceSummary(json);
            } else if(taskType== ApiTask.TaskType.TaskType_Eshop_ReOrder){

                try {
                    // The data array of the re-order answer becomes the goods of a new cart;
                    // loadCart then derives orderSource from it and sends the express and address
                    // requests.
                    JSONObject cart = new JSONObject();
                    cart.put("goods",json.optJSONArray("data"));
                    cartJson = cart;
                    loadCart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if(taskType== ApiTask.TaskType.TaskType_Order_Submit){
                trackEvent("","","plaza_confirm_order","");
                removeDialog(DIALOG_LOADING);

                // The new cart_count from the submit answer is posted over EventBus.
                EventBus.getDefault().post(new EventMessage(EventType.Event_Cart_Count, json.optString("cart_count")));

                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("is_show",true);
                intent.putExtra("order_id",json.optString("order_id"));
                intent.putExtra("currentItem",3);
                intent.putExtra("isGoods", true);
                // An open PaymentActivity is closed, along with the goods detail and goods list
                // screens, before the new payment screen starts.
                if(CalberioApp.getInstance().isActivityOpen(PaymentActivity.class)){
                    CalberioApp.getInstance().finishActivityByName(PaymentActivity.class.getName());
                    CalberioApp.getInstance().finishActivityByName(EShopGoodsDetailActivity.class.getName());
                    CalberioApp.getInstance().finishActivityByName(GoodsListActivity.class.getName());
                }
                startActivity(intent);

                finish();
            }
        }
    }

    /** 调整用户信息操作栏 */
    public  void updateExpressType(int value){
        // Stores the type and sets which contact rows are shown. Types 1 and 6 hide name and
        // address, 2 and 4 show all rows without the cabinet code, 3 and 5 add the cabinet code
        // but hide the address, and any other value shows all rows. phoneLine is visible exactly
        // when addressLayout is.
        this.expressType = value;
        switch (value){
            case 1:
            case 6:{
                //隐藏地址填写
                nameLayout.setVisibility(View.GONE);
                nameLine.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                emailLine.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                phoneLine.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                cabinetCodeTv.setVisibility(View.GONE);
                break;
            }
            case 2:
            case 4:{
                //显示地址填写
                nameLayout.setVisibility(View.VISIBLE);
                nameLine.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                emailLine.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                phoneLine.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                cabinetCodeTv.setVisibility(View.GONE);
                break;
            }
            case 3:
            case 5:{
                //隐藏地址填写
                nameLayout.setVisibility(View.VISIBLE);
                nameLine.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                emailLine.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                phoneLine.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                cabinetCodeTv.setVisibility(View.VISIBLE);
                break;
            }
            default:{
                //显示全部信息
                nameLayout.setVisibility(View.VISIBLE);
                nameLine.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                emailLine.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                phoneLine.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                cabinetCodeTv.setVisibility(View.GONE);

            }
        }
    }

    /** 显示价格汇总 */
    private void showPriceSummary(JSONObject result){
        // Shows totalamount with a "HK$" prefix, e.g. "HK$120". The discount row appears only when
        // status is non-zero and express_price is non-zero, as "-HK$" plus that value; status 0
        // hides it whatever the price.
        if(result==null){
            return;
        }

        String totalAmount = result.optString("totalamount");
        totalPriceTv.setText("HK$"+totalAmount);

        //是否有特價標誌
        if(result.optInt("status")==0){
            specialOfferLayout.setVisibility(View.GONE);

        }else{

            if(result.optDouble("express_price")==0){
                specialOfferLayout.setVisibility(View.GONE);
            }else{
                specialOfferLayout.setVisibility(View.VISIBLE);
                specialPriceTv.setText("-HK$"+result.optString("express_price"));
            }


        }
    }
}
