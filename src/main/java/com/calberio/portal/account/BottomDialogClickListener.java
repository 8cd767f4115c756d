/*
 * Handles taps on the bottom sheet opened for a child account. Cancel closes the sheet. The delete
 * button reads the cached user info and shows a confirmation dialog whose text and callbacks
 * depend on how many students are linked. Each callback gets this listener, so it can reach the
 * same sheet and the holder's activity.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomBottomDialog;
import com.model.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

class BottomDialogClickListener implements View.OnClickListener {
    /**
     * Gives access to holder.activity, which is used both to load user info and to show the
     * confirmation dialogs.
     */
    final ChildAccountClickListener childClickListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_del:
                // 解绑
                JSONObject userInfo = ApiClient.getInstance(childClickListener.holder.activity).loadUserInfo();
                JSONArray students = userInfo.optJSONArray("students");
                // A students array of length 2 or more shows the parent prompt from resources. A
                // length of 1 or 0 falls to the else branch, which warns that removing the link
                // means binding again.
                if (students.length() > 1){
                    childClickListener.holder.activity.showMsgDialog(childClickListener.holder.activity.getString(R.string.account_set_del_parent), new ConfirmDialogListener(this),
                            new ConfirmCallbackAdapter(this));
                } else{
                    childClickListener.holder.activity.showMsgDialog("您當前只關聯了一個子女賬戶，如解除關聯，您需要重新綁定。確定要與改子女解除關聯嗎？", new BindConfirmListener(this),
                            new ConfirmDeleteListener(this));
                }
                break;
        }
    }

    BottomDialogClickListener(ChildAccountClickListener childClickListener, CustomBottomDialog dialog){
        this.childClickListener = childClickListener;
        this.dialog = dialog;
    }

    final CustomBottomDialog dialog;
}
