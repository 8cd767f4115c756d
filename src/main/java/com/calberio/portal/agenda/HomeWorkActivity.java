package com.calberio.portal.agenda;

import android.os.Bundle;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

/**
 * Shows the activity_homework layout and adds no behaviour of its own beyond BaseActivity.
 */
public class HomeWorkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_homework);
    }
}
