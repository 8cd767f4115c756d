/*
 * Confirms the student choice in a dialog on the goods detail screen. It takes the checked entry's
 * user id from the adapter data, stores it on the activity and sends a change-student request with
 * the activity as the result callback. A tip toast is shown when there is no data or no id is set.
 */
package com.calberio.portal.eshop;

import android.app.Dialog;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.adapter.ChangeStudentAdapter;
import com.model.ApiClient;
import com.utils.DialogUtils;

import org.json.JSONArray;

class StudentSelectListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    final ChangeStudentAdapter adapter;
    final Dialog dialog;

    StudentSelectListener(GoodsDetailActivity activity, ChangeStudentAdapter adapter, Dialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JSONArray data = adapter.getData();
        if (data == null) {
            DialogUtils.showToast(activity.getString(R.string.eshop_tip7));
            return;
        }
        // If several entries have isCheck 1, the last one wins.
        for (int i = 0; i < data.length(); i++) {
            if (data.optJSONObject(i).optInt("isCheck") == 1) {
                activity.selectedUserId = data.optJSONObject(i).optInt("userid");
            }
        }
        // If no entry is checked, any earlier selectedUserId value on the activity is kept and
        // used.
        if (activity.selectedUserId != 0) {
            activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient.getInstance(activity).executeTask(ApiClient.buildUserChangeStuParams(activity.selectedUserId), activity);
            dialog.dismiss();
        } else {
            DialogUtils.showToast(activity.getString(R.string.eshop_tip7));
        }
    }
}
