/*
 * Screen that only inflates activity_pay_forget_psd in onCreate; it holds no state or callbacks of
 * its own.
 */
package com.calberio.portal.Paymen;

import android.os.Bundle;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

public class PayForgetPsdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_forget_psd);
    }
}
