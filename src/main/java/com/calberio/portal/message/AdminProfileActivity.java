/*
 * Minimal screen that shows the activity_class_group layout, loads no data and finishes when
 * onLeftClick is called from its layout.
 */
package com.calberio.portal.message;

import android.os.Bundle;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

public class AdminProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class_group);
    }

    public void onLeftClick(View view) {
        finish();
    }

}
