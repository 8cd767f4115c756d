package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped reason's code and val back to the caller, then closes the picker.
 */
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
        // -1 equals Activity.RESULT_OK.
        this.activity.setResult(-1, in);
        this.activity.finish();
    }
}
