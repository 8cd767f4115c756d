/*
 * Displays the static activity_profile layout and nothing else.
 */
package com.calberio.portal.account;

import android.os.Bundle;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

public class ProfileActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }
}
