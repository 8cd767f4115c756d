/*
 * Checks the express choices before ChooseExpressActivity closes: the whole list goes back to the
 * caller as a JSON string with RESULT_OK only if every default entry of type 3 or 5 has a cabinet
 * code, which CabinetCodeTextWatcher fills in as the user types.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calberio.portal.R;

import org.json.JSONObject;

class ExpressConfirmClickListener implements View.OnClickListener{

    final ChooseExpressActivity activity;

    ExpressConfirmClickListener(ChooseExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts true and can only be cleared; the loop does not stop early, and one failing row
        // is enough to keep the screen open.
        boolean canExit = true;
        Intent intent = new Intent();
        for (int i=0; i<activity.data.length(); i++) {
            JSONObject express = activity.data.optJSONObject(i);
            if (express.optInt("is_default") == 1) {
                // Only these two express types need a cabinet code; a non-default row, or a
                // default row of another type, passes. Example: default type 3 with an empty code
                // blocks the exit, while default type 1 with an empty code does not.
                if (express.optInt("express_type") == 3 || express.optInt("express_type") == 5) {
                    if (TextUtils.isEmpty(express.optString("cabinet_code"))) {
                        canExit = false;
                    }
                }
            }
        }
        if (canExit) {
            intent.putExtra("data", activity.data.toString());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // The data stays as entered, so the user can fill in the code and tap again.
            activity.showMessage(activity.getString(R.string.eshop_input_dianma));
        }
    }
}
