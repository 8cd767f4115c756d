/*
 * Click handler that sends the trimmed text of the edit box as the current user's summary in a
 * user-modify request. It shows the loading dialog while the activity waits for the result.
 */
package com.calberio.portal;

import android.view.View;
import android.widget.EditText;

import com.model.ApiClient;

import java.util.HashMap;

class SubmitSummaryListener implements View.OnClickListener {

    final BlankActivity activity;
    final EditText editText;

    SubmitSummaryListener(BlankActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Prefixing an empty string turns the value from getCurrentUserId into text, whatever type
        // it returns.
        String userId = "" + ApiClient.getInstance(activity).getCurrentUserId();
        // The text is trimmed, so input of only spaces is sent as an empty summary.
        String summary = editText.getText().toString().trim();

        HashMap<String, Object> params = new HashMap<>();
        params.put("summary", summary);
        activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        ApiClient.getInstance(activity).executeTask(ApiClient.buildUserModifyFromMapParams(userId, params), activity);
    }
}
