/*
 * Lets the user pick a reason for a refund or a cancellation. On create it builds the list, then
 * asks the server for the reason lists under a loading dialog. When the reply arrives, it keeps
 * only the array that matches the requested type and refreshes the adapter. Back in the nav bar
 * closes the screen.
 */
package com.calberio.portal.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseReasonActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * The caller passes one of these values as the "type" extra to choose which reason array is
     * shown.
     */
    public static final int TYPE_REFUND = 1;
    public static final int TYPE_CANCEL = 2;
    JSONArray causes;
    private ListView listView;
    private BaseAdapter adapter;
    private int type;

    private void readIntent() {
        // When no type is given, the screen falls back to refund reasons.
        type = getIntent().getIntExtra("type", TYPE_REFUND);
        // The request starts here, so the server call begins as soon as the intent has been read.
        requestCauses();
    }

    private void initViews() {
        ((TextView) (findViewById(R.id.navbar_top_title))).setText(R.string.eshop_change_reason);
        findViewById(R.id.btn_left).setOnClickListener(this);
        listView = findViewById(R.id.listview);
        adapter = new ReasonAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ReasonItemClickListener(this));
    }

    private void requestCauses() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.orderCauseParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_reason);
        // initViews must run before readIntent because the reply handler calls
        // adapter.notifyDataSetChanged, and the adapter only exists after initViews.
        initViews();
        readIntent();
    }

    @Override
    public void onTaskResult(TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The loading dialog is dismissed for every reply, errors included.
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        JSONObject data = null;
        if (result instanceof JSONObject) {
            data = (JSONObject) result;
        }
        switch (taskType) {
            case TaskType_Order_Cause:
                // With a non-JSON result the causes stay as they were, but the adapter is still
                // refreshed.
                if (data != null) {
                    if (type == TYPE_REFUND) {
                        causes = data.optJSONArray("order_refund_cause");
                    }
                    if (type == TYPE_CANCEL) {
                        causes = data.optJSONArray("order_cancel_cause");
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
