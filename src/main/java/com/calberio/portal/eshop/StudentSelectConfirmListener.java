/*
 * Confirms the student chosen in the change-student dialog. It takes the checked row from the
 * adapter and stores its userid on the goods-detail activity. It then sends the change request
 * with the activity as callback and closes the dialog only when a request goes out. Without a
 * choice it shows a tip and keeps the dialog open.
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

class StudentSelectConfirmListener implements View.OnClickListener {

    final ChangeStudentAdapter adapter;
    final Dialog dialog;
    final EShopGoodsDetailActivity activity;

    StudentSelectConfirmListener(EShopGoodsDetailActivity activity, ChangeStudentAdapter adapter, Dialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        JSONArray data = adapter.getData();
        if (data != null) {
            // The last row with isCheck 1 wins; if none is checked, selectedUserId keeps its
            // earlier value, so an earlier selection can still pass the check below.
            for (int i=0; i<data.length(); i++) {
                if (data.optJSONObject(i).optInt("isCheck") == 1) {
                    activity.selectedUserId = data.optJSONObject(i).optInt("userid");
                }
            }
            // A zero id counts as no selection, so the request runs only for a nonzero id.
            if (activity.selectedUserId != 0) {
                activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                ApiClient.getInstance(activity).executeTask(ApiClient.buildUserChangeStuParams(activity.selectedUserId), activity);
                dialog.dismiss();
            } else {
                DialogUtils.showToast(activity.getString(R.string.eshop_tip7));
            }
        } else {
            DialogUtils.showToast(activity.getString(R.string.eshop_tip7));
        }
    }
}
