/*
 * Shows a list of delivery options passed in as a JSON array string under the "data" extra, lets
 * the user confirm one from the nav bar's right-hand text, and hands the click to
 * ExpressConfirmClickListener.
 */
package com.calberio.portal.eshop;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ChooseExpressActivity extends BaseActivity {
    JSONArray data;
    private ListView listView;

    /**
     * A missing or malformed "data" extra is only printed, and the data field stays null.
     */
    private void readIntent() {
        try {
            data = new JSONArray(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        listView = findViewById(R.id.listview);
        listView.setAdapter(new ExpressAdapter(this));
    }

    private void initNavBar() {
        ((TextView) (findViewById(R.id.navbar_top_title))).setText(getString(R.string.eshop_choose_delivery_way));
        ((TextView) (findViewById(R.id.navbar_top_right_text))).setText(getString(R.string.system_single_msg));
        findViewById(R.id.navbar_top_right_text).setOnClickListener(new ExpressConfirmClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_express);
        initNavBar();
        // The intent is parsed before initViews, so the JSON array is already set when the adapter
        // is attached.
        readIntent();
        initViews();
    }
}
