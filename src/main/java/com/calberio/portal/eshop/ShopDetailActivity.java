/*
 * Shows a static shop-detail screen; onCreate only inflates its layout, with no data or listeners.
 */
package com.calberio.portal.eshop;

import android.os.Bundle;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

public class ShopDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
	}
}
