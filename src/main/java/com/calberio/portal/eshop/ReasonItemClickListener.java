/*
 * Returns the tapped reason to the caller. The code and val of the causes entry at that position
 * go back as extras with RESULT_OK, and the chooser then finishes.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReasonItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseReasonActivity activity;

    ReasonItemClickListener(ChooseReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent in = new Intent();
        in.putExtra("code", this.activity.causes.optJSONObject(position).optString("code"));
        in.putExtra("val", this.activity.causes.optJSONObject(position).optString("val"));
        // The result is set before finish so it is delivered to the calling activity.
        this.activity.setResult(Activity.RESULT_OK, in);
        this.activity.finish();
    }
}
