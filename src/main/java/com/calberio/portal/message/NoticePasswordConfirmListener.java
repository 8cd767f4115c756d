/*
 * Runs when the notice password dialog is confirmed, and sends one of two requests to the server
 * or shows an error. The typed password is hashed with md5Salted and compared with the last user's
 * stored pwd.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.LastUser;
import com.model.ApiClient;
import com.model.AppPreferences;

import java.util.HashMap;

class NoticePasswordConfirmListener implements DialogInterface.OnClickListener {

    final NoticeDetailActivity activity;
    final View view;

    NoticePasswordConfirmListener(NoticeDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The hash is computed before the stored user is loaded, so it is ready whichever branch
        // follows.
        String md5Salted = ApiClient.md5Salted(((EditText) this.view.findViewById(R.id.pwd)).getText().toString());
        LastUser lastUser = new AppPreferences().getLastUser(this.activity);
        // Without a saved last user, the dialog closes and nothing else happens.
        if (lastUser == null) {
            return;
        }
        // A user with no stored pwd but with a th_code sends the raw typed text, not the hash, in
        // a card-pay request. The last user is read again here to get phoneCode.
        if (lastUser.pwd == null && lastUser.th_code != null) {
            HashMap<String, Object> buildCardPayParams = ApiClient.buildCardPayParams(lastUser.schoolCode, lastUser.userName, ((EditText) this.view.findViewById(R.id.pwd)).getText().toString(), null, lastUser.userType, new AppPreferences().getLastUser(this.activity).phoneCode);
            ApiClient.getInstance(this.activity).executeTask(buildCardPayParams, this.activity);
        } else if (lastUser.pwd == null || lastUser.pwd.equalsIgnoreCase(md5Salted)) {
            this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient.getInstance(this.activity).executeTask(ApiClient.buildNoticeReplyParams(this.activity.noticeId, this.activity.replyList,
                    this.activity.submitMode), this.activity);
        } else {
            // A hash that does not match only shows the error toast, and the dialog stays closed.
            Toast.makeText(this.activity, this.activity.getString(R.string.notice_pwd_error), Toast.LENGTH_SHORT).show();
        }
    }
}
