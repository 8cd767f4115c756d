/*
 * Handles taps on a visitor settings grid cell by the function id it was built with; only
 * ITEM_ACCOUNT is acted on, by opening PairAccountActivity.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.account.PairAccountActivity;

class FunctionClickListener implements View.OnClickListener {
    final VisitorUserSettingActivity.SettingsGroupAdapter.FunctionItemAdapter adapter;
    final int itemId;

    FunctionClickListener(VisitorUserSettingActivity.SettingsGroupAdapter.FunctionItemAdapter adapter, int functionId) {
        this.adapter = adapter;
        itemId = functionId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The item view was inflated with the activity's context.
        Context context = v.getContext();
        // Ids 2 to 4 (profile, portfolio, activities) and 0 pass through the switch with no
        // action.
        switch (itemId) {
            case VisitorUserSettingActivity.FunctionIds.ITEM_ACCOUNT:
                intent = new Intent(context, PairAccountActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
