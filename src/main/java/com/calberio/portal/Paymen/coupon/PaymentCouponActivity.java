/*
 * Shows the current user's coupons in a pageable list. CouponListListener sends the list requests
 * and the replies arrive in onTaskResult, which replaces the list after a refresh or appends the
 * next page, then advances page and toggles load-more from the server's total. The page and
 * refreshing fields are shared with that listener, which sets them before each request.
 */
package com.calberio.portal.Paymen.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentCouponActivity extends BaseActivity implements View.OnClickListener {

    private FullListView listView;
    private CouponAdapter adapter;
    private JSONArray couponList;
    /**
     * True while the outstanding request is a refresh from page 1; decides replace versus append
     * in onTaskResult.
     */
    boolean refreshing;
    /**
     * Next page to request; starts at 1 and grows by one after each reply that still leaves
     * coupons unfetched.
     */
    int page = 1;

    private LinearLayout emptyLayout;
    private TextView emptyTip;


    private void initListView() {
        listView = (FullListView) findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new CouponListListener(this));
        adapter = new CouponAdapter(this, 2);
        listView.setAdapter(adapter);

        // No request is sent directly in this class; the first load is started through the list's
        // refresh.
        listView.startRefresh();
    }

    private void initViews() {

        findViewById(R.id.btn_left).setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.null_layout);
        emptyTip = (TextView) findViewById(R.id.null_tip);
        initListView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_coupon);

        initViews();

    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The spinner is stopped for every reply, success or failure.
        listView.stopRefresh();

        if (result instanceof Error) {
            // A failed load-more keeps load-more enabled so the user can try again; a failed
            // refresh leaves it as it was.
            if (!refreshing) {
                listView.setRemoreable(true);
            }
        } else {
            JSONObject data = null;
            if (result instanceof JSONObject) {
                data = (JSONObject) result;
            }
            JSONArray refreshData;

            switch (taskType) {
                case TaskType_Coupon_User_Coupon_List_New:
                    if (!refreshing) {
                        refreshData = data.optJSONArray("list");
                        couponList = CommonUtils.concatJsonArrays(couponList, refreshData);
                        // Example with total 25 and pages of 10: the count goes 10, then 20 (page
                        // moves on and load-more stays), then 25, which is not below the total, so
                        // load-more turns off.
                        if (couponList != null && couponList.length() < data.optInt("total")) {
                            page = page + 1;
                            listView.setRemoreable(true);
                        } else {
                            listView.setRemoreable(false);
                        }

                        adapter.setData(couponList);
                    } else {
                        JSONArray freshList = data.optJSONArray("list");
                        couponList = CommonUtils.concatJsonArrays(null, freshList);
                        // Only the fresh page is counted here, since the earlier pages were
                        // dropped.
                        if (freshList != null && freshList.length() < data.optInt("total")) {
                            page = page + 1;
                            listView.setRemoreable(true);
                        } else {
                            listView.setRemoreable(false);
                        }

                        adapter.setData(couponList);
                    }
                    break;

            }

        }
    }


}
