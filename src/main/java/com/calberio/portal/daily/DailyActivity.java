/*
 * Shows the daily screen from its layout, makes the back button visible and hands the button's
 * clicks to a DailyBackClickListener bound to this activity.
 */
package com.calberio.portal.daily;

import android.os.Bundle;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

public class DailyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(new DailyBackClickListener(this));
    }
}
