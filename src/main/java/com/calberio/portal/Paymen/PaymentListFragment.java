/*
 * Shows one of three order lists, chosen by paymentType: pending orders, paid records grouped by
 * month, or service orders. It also runs the flow from a list row to the payment dialog. Each
 * request goes through ApiClient.executeTask with this fragment as the callback, and onTaskResult
 * dispatches each reply by task type, so the fields carry state between a request and its reply.
 * Paying is a chain: pay channels, then the order's locked coupon, then the order amount, which
 * opens PaymentDialogFragment. That dialog's callbacks log events and show a result dialog.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.eshop.CommentListActivity;
import com.calberio.portal.widget.LoadingDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.AddressPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every ApiClient reply through onTaskResult and the outcome of PaymentDialogFragment
 * through PaymentResultListener. Its mode must be set with setPaymentType before onCreate runs,
 * because onCreate, initHeadView and initListView all branch on paymentType.
 */
public class PaymentListFragment extends BaseFragment implements PaymentDialogFragment.PaymentResultListener {
    FullListView listView;
    PaymentAdpter paymentAdapter;
    /**
     * School years from the current-school-year reply. initTimeSelector reads it to pick the year
     * shown and queried.
     */
    JSONArray yearsList;
    private LinearLayout emptyLayout;
    private TextView emptyTipView;
    /**
     * Year sent with record page requests. It stays empty until the school-year reply arrives, and
     * onResume uses that emptiness to decide whether to load the years first.
     */
    String currentYear;
    private LinearLayout timeLayout;
    TextView timeText;
    private View timeLine;
    PayRecordAdapter recordAdapter;
    /**
     * Chooses between replacing the list with the reply (true) and merging the reply into what is
     * held (false). It is not assigned in the shown code.
     */
    boolean isRefreshing;
    View headView;
    LoadingDialog loadingDialog;
    /**
     * Next page to request. It starts at 1 and is incremented only when a reply shows more data
     * remains.
     */
    int pageNo = 1;
    /**
     * Accumulated rows. In record mode each element is a month object with an "orders" array; in
     * the other modes each element is an order with an "id". The pay flow reads order ids from it.
     */
    JSONArray recordList;
    private JSONArray channelList;//支付通道列表
    private JSONArray cardList; //支付卡列表
    private JSONObject orderAmount; //账单详情
    private JSONObject lockCouponObject; //账单优惠卷信息
    private boolean couponLocked; //优惠卷已锁定
    private boolean cardLocked; //优惠卡是否锁定
    /**
     * Set only while retrying with the cached channel cleared. The Order_Amount branch writes it
     * back to the cache and nulls it.
     */
    private JSONObject savedPayObject;  //原通道值
    private String orderId;
    /**
     * Taken from the activity's "is_show" extra in pending and service modes. While true, the next
     * list reply starts the pay flow without a tap, and the Pay_Channel branch then takes the
     * order id from the intent.
     */
    private boolean showPayHint = false; //是否显示账单支付
    /**
     * Copied from the channel reply's "show_charge_hint" and passed unchanged to the payment
     * dialog.
     */
    private int showChargeHint = 0; //是否显示手续费提示
    private int sortOrder = 0;
    JSONObject accountData;
    JSONObject userInfo;

    /**
     * Status sent by loadOrdersByStatus: "1" in pending mode, "2" in record mode, left null in
     * service mode.
     */
    String statusType;
    PaymentListType paymentType;

    /**
     * Paging cursor for record pages. After each non-empty record reply it becomes the id of the
     * last order in the last held month. "0" is what is sent before any page has arrived.
     */
    String lastOrderId = "0";
    String orderNumber;
    int dataType;
    /**
     * Index into recordList of the order to pay when no order id comes from the intent. The
     * Pay_Channel branch reads it.
     */
    int selectedIndex;

    /**
     * Requests one page of paid records for currentYear. pageNo and lastOrderId act as the cursor,
     * so both must reflect the previous reply before this is called again.
     */
    final void loadRecordPage() {
        HashMap<String, Object> params = ApiClient.buildPayRecordParams(currentYear, pageNo, lastOrderId);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Requests the school-year list. Its reply builds the year selector and then refreshes the
     * list.
     */
    private void loadRecordSummary() {
        HashMap<String, Object> params = ApiClient.getCurrentSchoolYearParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }
    /**
     * Called by all three payment callbacks. It logs one confirm event, chosen by whether this is
     * the pending list or another mode, plus four Firebase events on every payment outcome.
     */
    private void trackPayEvents() {
        if (paymentType == PaymentListType.Type_Pending) {
            ((BaseActivity)hostActivity).trackEvent("", "", "school_confirm_pay", "");
        } else {
            ((BaseActivity)hostActivity).trackEvent("", "", "plaza_confirm_pay", "");
        }
        ((BaseActivity)hostActivity).logFirebaseEvent("purchase", new Bundle()); // 支付成功
        ((BaseActivity)hostActivity).logFirebaseEvent("add_payment_info", new Bundle()); //提交支付方式
        ((BaseActivity)hostActivity).logFirebaseEvent("begin_checkout", new Bundle()); // 开始结账
        ((BaseActivity)hostActivity).logFirebaseEvent("add_shipping_info", new Bundle()); //提交配送信息
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_payment, null);
        emptyLayout = (LinearLayout)rootView.findViewById(R.id.null_layout);
        emptyTipView = (TextView)rootView.findViewById(R.id.null_tip);
        // A fragment created without setPaymentType behaves as the pending list.
        if (paymentType == null) {
            paymentType = PaymentListType.Type_Pending; //默认第一个
        }
        if (paymentType == PaymentListType.Type_Pending) {
            ((BaseActivity)hostActivity).trackEvent("", "", "enter_calberio_pay_unpaidbill", "");
            // Pending and service lists can be opened straight into payment. The "is_show" extra
            // decides whether the first list reply triggers loadPayConfig.
            showPayHint = hostActivity.getIntent().getBooleanExtra("is_show", false);
            statusType = "1";
            emptyTipView.setText(R.string.payment_no_waitings);
        } else if (paymentType == PaymentListType.Type_Record) {
            ((BaseActivity)hostActivity).trackEvent("", "", "enter_calberio_pay_paymentrecords", "");
        	Date date = new Date();
        	SimpleDateFormat Formatter = new SimpleDateFormat("yyyy");
        	statusType = "2";
            emptyTipView.setText(R.string.payment_no_records);
        } else {
            ((BaseActivity)hostActivity).trackEvent("", "", "enter_calberio_pay_serviceorder", "");
            showPayHint = hostActivity.getIntent().getBooleanExtra("is_show", false);
            emptyTipView.setText(R.string.payment_no_waitings);
        }
        // The loading dialog can be cancelled with back but not by tapping outside. Pay steps show
        // it and reply branches dismiss it.
        loadingDialog = new LoadingDialog(hostActivity);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        // The header is built before the list so that reply handlers can attach it with
        // addHeaderView.
        initHeadView();
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In record mode the years must arrive first, because record pages need currentYear.
        // Otherwise the list refresh is started directly.
        if (paymentType == PaymentListType.Type_Record && TextUtils.isEmpty(currentYear)) {
            loadRecordSummary();
        } else {
            listView.startRefresh();
        }

        // Account data is reloaded on each resume, so userInfo reflects the latest stored user.
        accountData = ApiClient.getInstance(hostActivity).loadUserInfo();
        userInfo = accountData.optJSONObject("user");
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The listView check is needed because this hint can be delivered before onCreate has
        // built the list.
        if (isVisibleToUser) {
            if (listView != null) {
                listView.startRefresh();
            }
        }
    }

    /**
     * Fills the header per mode. Pending shows only the title; records show all three tabs;
     * service hides the first tab and its divider. The price fields are filled later by the list
     * replies.
     */
    private void initHeadView() {

        headView = View.inflate(hostActivity, R.layout.list_head_payment, null);

        TextView tab1NameTv = (TextView)headView.findViewById(R.id.tab1_name_tv);
        TextView tab2NameTv = (TextView)headView.findViewById(R.id.tab2_name_tv);
        TextView tab3NameTv = (TextView)headView.findViewById(R.id.tab3_name_tv);
        // The title is taken from the payment_tab_names array at index 0 for pending, 2 for
        // records and 3 for service.
        String[] titles = getResources().getStringArray(R.array.payment_tab_names);
        if (paymentType == PaymentListType.Type_Pending) {
            TextView titleView = (TextView) headView.findViewById(R.id.head_payment_title);
            titleView.setText(titles[0]);
            headView.findViewById(R.id.tab1_layout).setVisibility(View.GONE);
            headView.findViewById(R.id.tab2_layout).setVisibility(View.GONE);
            headView.findViewById(R.id.tab3_layout).setVisibility(View.GONE);
            headView.findViewById(R.id.line1).setVisibility(View.GONE);
            headView.findViewById(R.id.line2).setVisibility(View.GONE);
        } else if (paymentType == PaymentListType.Type_Record) {
            TextView titleView = (TextView) headView.findViewById(R.id.head_payment_title);
            titleView.setText(titles[2]);
            tab1NameTv.setText(R.string.eshop_notice_order);
            tab2NameTv.setText(R.string.eshop_school_order);
            tab3NameTv.setText(R.string.eshop_community_order);
        } else {
            TextView titleView = (TextView) headView.findViewById(R.id.head_payment_title);
            titleView.setText(titles[3]);
            headView.findViewById(R.id.tab1_layout).setVisibility(View.GONE);
            headView.findViewById(R.id.line1).setVisibility(View.GONE);
            tab2NameTv.setText(R.string.eshop_school_service_order);
            tab3NameTv.setText(R.string.eshop_community_service_order);
        }
    }

    /**
     * Each mode gets its own adapter and row listener. The record mode uses recordAdapter; the
     * other two share paymentAdapter, with service passing 2 to its constructor.
     */
    private void initListView() {
        listView = (FullListView) rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        // Load-more stays off until a reply shows that more rows exist.
        listView.setRemoreable(false);
        listView.setOnListener(new RecordListLoadListener(this));

        if (paymentType == PaymentListType.Type_Pending) {
            paymentAdapter = new PaymentAdpter(hostActivity);
            listView.setAdapter(paymentAdapter);
            paymentAdapter.setPaymentListener(new CardItemClickListener(this));
        } else if (paymentType == PaymentListType.Type_Record) {
            recordAdapter = new PayRecordAdapter(hostActivity);
            recordAdapter.setRecordActionListener(new CouponSelectListener(this));
            listView.setAdapter(recordAdapter);
        } else {
            paymentAdapter = new PaymentAdpter(hostActivity, 2);
            listView.setAdapter(paymentAdapter);
            paymentAdapter.setPaymentListener(new ItemSelectListener(this));
        }
    }

    /**
     * Must run before showTimePopup, because the popup is anchored to timeLine, which is assigned
     * only here.
     */
    private void initTimeSelector() {
        timeLayout = (LinearLayout) rootView.findViewById(R.id.time_layout);
        timeText = (TextView) rootView.findViewById(R.id.time_tv);
        timeLine = (View) rootView.findViewById(R.id.time_line);
        timeLayout.setVisibility(View.VISIBLE);
        timeLine.setVisibility(View.VISIBLE);

        timeLayout.setOnClickListener(new FragmentActionClickListener(this));
        // Scans every year and keeps the one whose status is 1. If several have status 1, the last
        // one wins; if none does, currentYear keeps its old value.
        if (yearsList != null && yearsList.length() > 0) {
            for (int i = 0; i < yearsList.length(); i++) {
                JSONObject year = yearsList.optJSONObject(i);
                if (year.optInt("status") == 1) {
                    timeText.setText(yearsList.optJSONObject(i).optString("year_name"));
                    currentYear = yearsList.optJSONObject(i).optString("year");
                }
            }
        }

    }

    /**
     * Requests one page of orders filtered by statusType. Its reply is handled with the Order_List
     * reply.
     */
    final void loadOrdersByStatus() {
        HashMap<String, Object> params = ApiClient.buildPayQueryParams(statusType, pageNo);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Requests one page of the order list by pageNo alone.
     */
    final void loadPayPage() {
        HashMap<String, Object> params = ApiClient.buildOrderListParams(pageNo);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * 支付成功提示
     */
    private void showPaySuccessDialog(String paidString) {
        // Success dialog with the paid amount. The first title and right image are hidden and
        // title2 is shown instead.
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        final View dialogView = inflater.inflate(R.layout.dialog_pay_success, null);

        final Dialog dialog = new Dialog(hostActivity, R.style.AwardDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        ((TextView) dialog.findViewById(R.id.money_text)).setText(paidString);
        dialog.findViewById(R.id.title).setVisibility(View.GONE);
        dialog.findViewById(R.id.right_img).setVisibility(View.GONE);
        dialog.findViewById(R.id.title2).setVisibility(View.VISIBLE);

        ((TextView) dialog.findViewById(R.id.money_text)).setText(paidString);
        (dialog.findViewById(R.id.left_btn)).setOnClickListener(new ListConfirmClickListener(this, dialog));

        // The right button's corner radius is 5dp converted to pixels, so it keeps the same size
        // on any screen density.
        int radius = CommonUtils.dpToPx(hostActivity, 5f);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.right_btn);
        rightBtn.setBackground(DrawableUtils.customCornerSelector(hostActivity, Color.parseColor("#64A5F4"),  new float[] {0, 0, 0,
                0, radius, radius, 0, 0}));
        rightBtn.setOnClickListener(new ActivityRetryClickListener(this, dialog));


        dialog.show();
        // Sized after show(): 280dp wide and centered.
        CommonUtils.setDialogLayoutParams(dialog, getContext(), CommonUtils.dpToPx(getContext(), 280), Gravity.CENTER, 0, 0);
    }

    /**
     * Drops a list of years below the time line. Choosing a year is handled by
     * YearPickerItemClickListener, which gets the window so it can close it.
     */
    public void showTimePopup() {
        LinearLayout mLayout = (LinearLayout)ViewGroup.inflate(hostActivity, R.layout.function_payment_time_list, null);
        ListView listView = (ListView)mLayout.findViewById(R.id.listview);

        StatementConfirmListener adapter = new StatementConfirmListener(this);
        listView.setAdapter(adapter);
        final AddressPopupWindow window = new AddressPopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        window.setBackgroundDrawable(new ColorDrawable(0x00));
        window.setOutsideTouchable(true);
        window.showAsDropDown(timeLine);
        listView.setOnItemClickListener(new YearPickerItemClickListener(this, window));
    }

    /**
     * Requests the card list through cardListParams. No reply case for it is handled in this
     * fragment.
     */
    public void loadUserOrders() {
        HashMap<String, Object> params = ApiClient.cardListParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * First step of the pay chain. Its reply goes to the Pay_Channel branch, which selects the
     * order and asks for its locked coupon.
     */
    final void loadPayConfig() {
        HashMap<String, Object> params = ApiClient.buildPayChannelParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Requests the amount for an order with a chosen channel code and no coupon id. The reply
     * opens the payment dialog.
     */
    private void requestPayOrder(String orderId, String payType) {
        HashMap<String, Object> params = ApiClient.orderAmountParams(orderId, payType, "");
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Asks for the coupon locked on the order. The reply decides which channel or card is
     * pre-checked before the amount is requested.
     */
    private void loadChannelsByOrder(String orderId) {
        HashMap<String, Object> params = ApiClient.orderLockCouponParams(orderId);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Marks an order complete. Its reply refreshes the list and opens the comment list for
     * orderNumber and dataType.
     */
    final void requestPayByOrder(String orderId) {
        loadingDialog.show();
        HashMap<String, Object> params = ApiClient.buildSetCompleteStateParams(orderId);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object param) {

        super.onTaskResult(type, param);
        // Replies can arrive after the fragment has left its activity, when its views must not be
        // touched, so they are dropped.
        if (hostActivity == null) {
            return;
        }
        if (isAdded() == false) {
            return;
        }
        // Every reply ends the pull-to-refresh indicator, including errors.
        listView.stopRefresh();

        if (param instanceof Error) {
            // When the server rejects the chosen channel for this order, the cached channel is set
            // aside and cleared, and channels are reloaded. The retry then falls back to the first
            // card or channel, and the Order_Amount branch later restores the cached channel.
            if (type == ApiTask.TaskType.TaskType_Order_Amount &&
                (((Error) param).getMessage().equals("該訂單不能使用此支付方式") || ((Error) param).getMessage().equals("This payment method cannot be used for placing an order"))) {
                savedPayObject = ApiClient.getInstance(getActivity()).getChannel();
                ApiClient.getInstance(getActivity()).saveChannel((JSONObject)null);
                loadPayConfig();
            } else {
                // Any other failure cancels an automatic pay start, shows the server message and
                // hides the loading dialog.
                showPayHint = false;
                showMsgDialog(((Error) param).getMessage(), null, null);
                loadingDialog.dismiss();
            }
            return;
        }

        // Replies that are not JSON objects become null, which each branch checks before use,
        // except Order_Amount and Set_Complete_State.
        JSONObject result = (param instanceof JSONObject) ? ((JSONObject) param) : null;
        switch (type) {
            case TaskType_Order_List:
            case TaskType_Pay_Query:
                if (result != null) {
                    // The header is shown only when the page has rows; otherwise the empty layout
                    // replaces it.
                    if (result.optJSONArray("list") != null && result.optJSONArray("list").length() != 0) {

                        // Removing before adding keeps the header attached at most once across
                        // repeated replies.
                        listView.removeHeaderView(headView);
                        listView.addHeaderView(headView);

                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.removeHeaderView(headView);
                    }
                    // Load-more path: the page is merged into what is held via concatJsonArrays.
                    if (isRefreshing == false) {
                        JSONArray newList = result.optJSONArray("list");
                        recordList = CommonUtils.concatJsonArrays(recordList, newList);

                        // More pages remain while fewer rows are held than the server's total.
                        // Example: with 20 held, 15 more and total 35, 35 is not below 35, so
                        // load-more turns off.
                        if (recordList != null && recordList.length() < result.optInt("total")) {
                            pageNo++;
                            listView.setRemoreable(true);
                        } else {
                            listView.setRemoreable(false);
                        }
                        paymentAdapter.setData(recordList);
                    } else {
                        JSONArray newList = result.optJSONArray("list");
                        // Refresh path: the held rows are replaced by this page alone, and the
                        // header totals are updated from the reply.
                        recordList = CommonUtils.concatJsonArrays(null, newList);
                        // Example: a first page of 20 with total 35 advances pageNo to 2 and
                        // enables load-more.
                        if (newList != null && newList.length() < result.optInt("total")) {
                            pageNo++;
                            listView.setRemoreable(true);
                        } else {
                            listView.setRemoreable(false);
                        }

                        ((TextView) headView.findViewById(R.id.head_peyment_price)).setText("$" + result.optString("total_amount"));

                        ((TextView) headView.findViewById(R.id.tab1_price_tv)).setText("$" + result.optString("notice_total_amount"));
                        ((TextView) headView.findViewById(R.id.tab2_price_tv)).setText("$" + result.optString("school_service_total_amount"));
                        ((TextView) headView.findViewById(R.id.tab3_price_tv)).setText("$" + result.optString("b2c_total_amount"));

                        paymentAdapter.setData(recordList);
                    }
                    // With an automatic pay start pending, the first list reply begins the pay
                    // chain for the order picked in the Pay_Channel branch.
                    if (showPayHint == true) {
                        loadingDialog.show();
                        loadPayConfig();
                    }
                }
                break;
            case TaskType_Pay_Record:
                if (result != null) {
                    JSONArray pageListArray = result.optJSONArray("list");
                    // Counts orders across all months of the page. This count, not the number of
                    // months, decides whether another page exists.
                    int orderSize = 0;
                    if (pageListArray != null) {
                        for (int i = 0; i < pageListArray.length();  i++) {
                            JSONObject monthObject = pageListArray.optJSONObject(i);
                            JSONArray ordersArray = monthObject.optJSONArray("orders");
                            for (int j = 0; j < ordersArray.length(); j++) {
                                orderSize ++;
                            }
                        }
                    }

                    if (isRefreshing == false) {
                        // Snapshot of the held months, so months appended to recordList during
                        // this pass are not scanned again as existing months.
                        JSONArray newList = new JSONArray();

                        for (int i = 0; i < recordList.length();  i++) {
                            JSONObject recordObject = recordList.optJSONObject(i);
                            newList.put(recordObject);
                        }

                        // Merges page months into held months by the "month" value. Example: held
                        // [A], page [A, B]: page A's orders are appended to held A, and B, held
                        // nowhere, is appended as a new month.
                        for (int i = 0; i < newList.length();  i++) {
                            JSONObject monthObject = newList.optJSONObject(i);
                            for (int j = 0; j < pageListArray.length();  j++) {
                                JSONObject pageMonthObject = pageListArray.optJSONObject(j);
                                if (monthObject.optString("month").equals(pageMonthObject.optString("month"))) {
                                    for (int p = 0; p < pageMonthObject.optJSONArray("orders").length(); p ++) {
                                        if (recordList.optJSONObject(i).optJSONArray("orders").length() == monthObject.optJSONArray("orders").length()) {
                                            recordList.optJSONObject(i).optJSONArray("orders").put(pageMonthObject.optJSONArray("orders").optJSONObject(p));
                                        }
                                    }
                                } else {
                                    // A page month is added only when no held month has the same
                                    // "month" value, so a month is never listed twice.
                                    boolean isHeld = false;
                                    for (int m = 0; m < recordList.length();  m++) {
                                        JSONObject summaryMonthObject = recordList.optJSONObject(m);

                                        if (summaryMonthObject.optString("month").equals(pageMonthObject.optString("month"))) {
                                            isHeld = true;
                                        }
                                    }
                                    if (!isHeld) {
                                        recordList.put(pageMonthObject);
                                    }
                                }
                            }
                        }
                        // A page with exactly 20 orders is taken as full. Example: months of 8, 7
                        // and 5 orders give 20, so the next page is allowed; 19 would stop
                        // loading.
                        if (orderSize == 20) {
                            pageNo++;
                            listView.setRemoreable(true);
                        } else {
                            listView.setRemoreable(false);
                        }

                        ((TextView) headView.findViewById(R.id.head_peyment_price)).setText("$" + result.optString("total_amount"));

                        ((TextView) headView.findViewById(R.id.tab1_price_tv)).setText("$" + result.optString("notice_total_amount"));
                        ((TextView) headView.findViewById(R.id.tab2_price_tv)).setText("$" + result.optString("school_service_total_amount"));
                        ((TextView) headView.findViewById(R.id.tab3_price_tv)).setText("$" + result.optString("b2c_total_amount"));

                        recordAdapter.setData(recordList);
                    } else {
                        // Refresh replaces all held months with this page's months.
                        recordList = CommonUtils.concatJsonArrays(null, pageListArray);
                        if (orderSize == 20) {
                            pageNo++;
                            listView.setRemoreable(true);
                        } else {
                            listView.setRemoreable(false);
                        }

                        ((TextView) headView.findViewById(R.id.head_peyment_price)).setText("$" + result.optString("total_amount"));

                        ((TextView) headView.findViewById(R.id.tab1_price_tv)).setText("$" + result.optString("notice_total_amount"));
                        ((TextView) headView.findViewById(R.id.tab2_price_tv)).setText("$" + result.optString("school_service_total_amount"));
                        ((TextView) headView.findViewById(R.id.tab3_price_tv)).setText("$" + result.optString("b2c_total_amount"));

                        recordAdapter.setData(recordList);
                    }

                    if (result.optJSONArray("list") != null && result.optJSONArray("list").length() != 0) {

                        listView.removeHeaderView(headView);
                        listView.addHeaderView(headView);

                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.removeHeaderView(headView);
                    }

                    // Moves the cursor to the last order of the last held month. It is skipped for
                    // an empty page so the previous cursor is kept.
                    if (pageListArray != null && pageListArray.length() > 0) {
                        JSONObject lastMonthObject = recordList.optJSONObject(recordList.length() - 1);
                        JSONArray ordersList = lastMonthObject.optJSONArray("orders");
                        JSONObject lastOrderObject = ordersList.optJSONObject(ordersList.length() - 1);
                        lastOrderId = lastOrderObject.optString("id");
                    }

                }
                break;
            case TaskType_Pay_Channel:
                if (result == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // Read before the empty check, so it is updated even when no channel comes back.
                showChargeHint = result.optInt("show_charge_hint");

                if (result.optJSONArray("list") == null || result.optJSONArray("list").length() == 0) {
                    showMsgDialog(getString(R.string.payment_channel_failed), null, null);
                    loadingDialog.dismiss();
                    return;
                }

                channelList = result.optJSONArray("list");
                // Cards are taken from the first channel only. The card branches below send that
                // channel's code when a card is chosen.
                cardList = channelList.optJSONObject(0).optJSONArray("cardlist");
                // An automatic start pays the intent's "order_id", or, without one, the first row.
                // A tap pays the row at selectedIndex. If neither yields an id, the previous
                // orderId is used.
                if (showPayHint) {
                    orderId = hostActivity.getIntent().getStringExtra("order_id");
                    if (recordList != null && recordList.length() > 0 && TextUtils.isEmpty(orderId)) {
                        orderId = recordList.optJSONObject(0).optString("id");
                    }
                    showPayHint = false;
                } else {
                    if (recordList != null && recordList.optJSONObject(selectedIndex) != null) {
                        orderId = recordList.optJSONObject(selectedIndex).optString("id");
                    }
                }
                // Next step of the chain, for the orderId chosen above.
                loadChannelsByOrder(orderId);

                break;
            case TaskType_OrderLockCoupon:
                // No coupon is locked on the order, so the channel or card to pre-check comes from
                // the cached choice. The first card or channel is used when nothing is cached or
                // the cached one is gone.
                if (result == null || result.optJSONObject("lock_coupon") == null) {
                    lockCouponObject = null;

                    JSONObject saveChannel = ApiClient.getInstance(hostActivity).getChannel();
                    if (saveChannel == null) { //检查支付缓存
                        // With no cache, the first card is preferred over the first channel.
                        // Choosing a card sets both lock flags.
                        if (cardList != null && cardList.length() > 0) { //检查卡列表
                            try {
                                cardList.optJSONObject(0).put("isCheck", 1);
                                couponLocked = true;
                                cardLocked = true;
                                requestPayOrder(orderId, channelList.optJSONObject(0).optString("code"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                couponLocked = false;
                                cardLocked = false;
                                channelList.optJSONObject(0).put("isCheck", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestPayOrder(orderId, channelList.optJSONObject(0).optString("code"));
                        }
                        return;
                    }
                    // A cached card whose cardid is still listed is pre-checked; otherwise the
                    // first card is. With no cards at all, the first channel is used without
                    // locks.
                    if (saveChannel.optInt("isCard") == 1) {
                        if (cardList.length() == 0) {
                            try {
                                couponLocked = false;
                                cardLocked = false;
                                channelList.optJSONObject(0).put("isCheck", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestPayOrder(orderId, channelList.optJSONObject(0).optString("code"));
                            return;
                        }
                        boolean isContain = false;
                        int k = 0;
                        // Keeps the last matching index. cardid values are compared as strings.
                        for (int j = 0; j < cardList.length(); j ++) {
                            if (saveChannel.optString("cardid").equals(cardList.optJSONObject(j).optString("cardid"))) {
                                isContain = true;
                                k = j;
                            }
                        }
                        if (isContain) {
                            try {
                                couponLocked = true;
                                cardLocked = true;
                                cardList.optJSONObject(k).put("isCheck", 1);
                                requestPayOrder(orderId, channelList.optJSONObject(0).optString("code"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                couponLocked = true;
                                cardLocked = true;
                                cardList.optJSONObject(0).put("isCheck", 1);
                                requestPayOrder(orderId, channelList.optJSONObject(0).optString("code"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A cached channel whose code is still offered is pre-checked; otherwise
                        // the first channel is, with both locks off.
                        boolean isContain = false;
                        int k = 0;
                        for (int j = 0; j < channelList.length(); j ++) {
                            if (saveChannel.optString("code").equals(channelList.optJSONObject(j).optString("code"))) {
                                isContain = true;
                                k = j;
                            }
                        }
                        if (isContain) {
                            try {
                                // For these listed codes the coupon is locked; for any other
                                // matched code it is not. Cards are never locked in this branch.
                                if(saveChannel.optString("code").equals("03")|| saveChannel.optString("code").equals("04") || saveChannel.optString("code").equals("07") || saveChannel.optString("code").equals("08") || saveChannel.optString("code").equals("11")) {
                                    couponLocked = true;
                                } else {
                                    couponLocked = false;
                                }
                                cardLocked = false;
                                channelList.optJSONObject(k).put("isCheck", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestPayOrder(orderId, channelList.optJSONObject(k).optString("code"));
                        } else {
                            try {
                                couponLocked = false;
                                cardLocked = false;
                                channelList.optJSONObject(0).put("isCheck", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestPayOrder(orderId, channelList.optJSONObject(0).optString("code"));
                        }
                    }
                } else {
                    // A locked coupon fixes the channel: every channel whose code equals the
                    // coupon's pay_type is checked, and the amount is requested with the coupon's
                    // id.
                    couponLocked = true;
                    cardLocked = false;
                    JSONObject lockCoupon = result.optJSONObject("lock_coupon");
                    JSONArray couponList = result.optJSONArray("coupon_list");

                    if (channelList != null) {
                        for (int i = 0; i < channelList.length(); i ++) {
                            if (channelList.optJSONObject(i).optString("code").equals(lockCoupon.optString("pay_type"))) {
                                try {
                                    channelList.optJSONObject(i).put("isCheck", 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The whole reply is kept so the Order_Amount branch can copy its coupon_list
                    // and lock_coupon into the amount.
                    lockCouponObject = result;
                    HashMap<String, Object> params = ApiClient.orderAmountParams(orderId, lockCoupon.optString("pay_type"), lockCoupon.optString("id"));
                    ApiClient.getInstance(hostActivity).executeTask(params, this);
                }

                break;
            case TaskType_Order_Amount:
                //账单接口
                loadingDialog.dismiss();
                // The coupon data is attached here so the dialog receives amount and coupon in one
                // object.
                orderAmount = result;
                if (lockCouponObject != null) {
                    try {
                        orderAmount.put("coupon_list", lockCouponObject.optJSONArray("coupon_list"));
                        orderAmount.put("lock_coupon", lockCouponObject.optJSONObject("lock_coupon"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
				// Ends the retry started by the channel error: the cached channel set aside
				// earlier is restored.
				if(savedPayObject != null) {
					ApiClient.getInstance(hostActivity).saveChannel(savedPayObject);
					savedPayObject = null;
				}
                // Any status other than 2 stops the flow here, with the loading dialog already
                // dismissed and no dialog shown.
                if (orderAmount.optInt("status") != 2) { //判断是否允许支付
                    return;
                }
                PaymentDialogFragment payDialog = PaymentDialogFragment.newInstance2(orderAmount, cardList, channelList, couponLocked, cardLocked, showChargeHint);
                payDialog.setPaymentResultListener(this);
                payDialog.show(getChildFragmentManager(), "payDetailFragment");
                // On an automatic start, the hosting PaymentActivity is asked to request its
                // coupon activity as well.
                if (hostActivity.getIntent().getBooleanExtra("is_show", false)) {
                    if (hostActivity != null && hostActivity instanceof PaymentActivity) {
                        ((PaymentActivity)hostActivity).requestCouponActivity();
                    }
                }
                // Clearing the extra stops later amount replies from repeating that request.
                hostActivity.getIntent().putExtra("is_show", false);
                break;
            // After the completion reply, the list is refreshed and CommentListActivity is opened
            // with the current dataType and orderNumber fields.
            case TaskType_Set_Complete_State:
                loadingDialog.dismiss();
                listView.startRefresh();
                Intent intent = new Intent(hostActivity, CommentListActivity.class);
                intent.putExtra("dataType", dataType);
                intent.putExtra("orderNumber", orderNumber);
                startActivity(intent);
                break;
            // The first record-mode resume lands here. The selector picks currentYear before the
            // refresh, so the first record page is requested for that year.
            case TaskType_Get_Current_School_Year:
                loadingDialog.dismiss();
                if (result != null) {
                    yearsList = result.optJSONArray("years_list");
                    initTimeSelector();
                    listView.startRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPayWaiting(String realPaidString) {
        // A pending payment is reported with a message dialog whose confirm is handled by
        // PaymentListConfirmListener.
        trackPayEvents();
        showMsgDialog(realPaidString, new PaymentListConfirmListener(this), null);
    }

    @Override
    public void onPaySuccessWithType(String realPaidString, int type) {
        trackPayEvents();
        // The type decides whether title3 is shown in the result dialog.
        showPayResultDialog(realPaidString, type);
    }

    @Override
    public void onPaySuccess(String realPaidString) {
        trackPayEvents();
    	showPaySuccessDialog(realPaidString);
    }

    /**
     * Same layout as showPaySuccessDialog, with a different close listener and a refresh listener
     * on the right button.
     */
    private void showPayResultDialog(String realPaidString, int type) {
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        final View dialogView = inflater.inflate(R.layout.dialog_pay_success, null);
        final Dialog dialog = new Dialog(hostActivity, R.style.AwardDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        ((TextView) dialog.findViewById(R.id.money_text)).setText(realPaidString);
        ((TextView) dialog.findViewById(R.id.left_btn)).setOnClickListener(new ListCloseClickListener(this, dialog));

        // Only types 3 and 4 show the extra title3 line.
        if (type == 3 || type == 4) {
            dialogView.findViewById(R.id.title3).setVisibility(View.VISIBLE);
        }
        int radius = CommonUtils.dpToPx(hostActivity, 5f);
        TextView rightBtn = (TextView)dialog.findViewById(R.id.right_btn);
        rightBtn.setBackground(DrawableUtils.customCornerSelector(hostActivity, Color.parseColor("#64A5F4"),  new float[] {0, 0, 0, 0, radius, radius, 0, 0}));
        rightBtn.setOnClickListener(new ActivityRefreshClickListener(this, dialog));


        dialog.show();
        CommonUtils.setDialogLayoutParams(dialog, getContext(), CommonUtils.dpToPx(getContext(), 280), Gravity.CENTER, 0, 0);
    }

    /**
     * Must be called before the fragment's onCreate. A later call does not rebuild the header,
     * adapter or empty tip.
     */
    public void setPaymentType(PaymentListType type) {
        this.paymentType = type;
    }

    /**
     * Pending uses status "1" and paymentAdapter. Record uses status "2", recordAdapter and the
     * year selector. Service uses paymentAdapter built with 2.
     */
    public enum PaymentListType {
        Type_Pending, Type_Record, Type_Service
    }
}
