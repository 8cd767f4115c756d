/*
 * Handles OK on the password dialog shown before a notice reply is sent. The typed password is
 * checked against the last saved user; on a match, or when no hash is stored but a th_code is, a
 * request is sent whose result goes back to NoticeReplyActivity.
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

class PasswordConfirmListener implements DialogInterface.OnClickListener {


    final NoticeReplyActivity activity;
    final View view;

    PasswordConfirmListener(NoticeReplyActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String pwdMd5 = ApiClient.md5Salted(((EditText) view.findViewById(R.id.pwd)).getText().toString());
        LastUser lastUser = new AppPreferences().getLastUser(activity);
        // With no saved user the dialog closes and nothing is sent.
        if (lastUser == null)
            return;
        // With no stored hash but a th_code, the plain password goes to the server for a
        // login-only check, and the reply is not sent here.
        if (lastUser.pwd == null && lastUser.th_code != null) {
            HashMap<String, Object> params = ApiClient.buildLoginOnlyVerifyParams(lastUser.schoolCode, lastUser.userName, ((EditText) view.findViewById(R.id.pwd)).getText().toString(),
                    null, lastUser.userType, new AppPreferences().getLastUser(activity).phoneCode);
            ApiClient.getInstance(activity).executeTask(params, activity);
            return;
        }
        // The stored hash is compared with the salted MD5 of the input, ignoring case, so upper-
        // and lower-case hex digests match.
        if (lastUser.pwd != null && !lastUser.pwd.equalsIgnoreCase(pwdMd5)) {
            Toast.makeText(activity, activity.getString(R.string.notice_pwd_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog stays up while the reply is sent, built from the activity's notice
        // id, replies, mode and two ids from its intent.
        activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildDiaryQuestionEditParams(activity.noticeId, activity.replyList, activity.replyMode, activity.getIntent().getStringExtra("student_id"), activity.getIntent().getStringExtra("notice_student_id"));
        ApiClient.getInstance(activity).executeTask(params, activity);

    }
}
