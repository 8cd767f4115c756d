/*
 * Returns the "all area" choice from SelectAdressActivity. The result holds the localised all_area
 * string as the address and an empty code. It is sent with RESULT_OK, and the activity then
 * closes.
 */
package com.calberio.portal.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;

class AllAreaClickListener implements View.OnClickListener {
    final SelectAdressActivity activity;

    AllAreaClickListener(SelectAdressActivity selectAdressActivity) {
        this.activity = selectAdressActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("address", this.activity.getResources().getString(R.string.all_area));
        intent.putExtra("code", "");
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
