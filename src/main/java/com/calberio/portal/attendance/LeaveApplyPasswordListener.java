/*
 * Checks the password typed into a dialog before a leave is sent. With no saved last user, nothing
 * happens. With no stored password, the raw input is sent to the server for verification, with the
 * activity handed to executeTask, and this method stops there. A stored password must equal the
 * salted MD5 of the input. On a match, pending photos are uploaded first, or the leave is saved
 * directly.
 */
package com.calberio.portal.attendance;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.model.ApiClient;
import com.model.AppPreferences;

import java.util.HashMap;

class LeaveApplyPasswordListener implements DialogInterface.OnClickListener {
    final LeaveApplyActivity activity;
    final View passwordView;

    LeaveApplyPasswordListener(LeaveApplyActivity activity, View passwordView) {
        this.activity = activity;
        this.passwordView = passwordView;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        LastUser lastUser =  new AppPreferences().getLastUser(activity);
        if(null == lastUser){
            return;
        }
        String pwInput = ApiClient.md5Salted(((EditText) passwordView.findViewById(R.id.pwd)).getText().toString());
        final String currentPw = lastUser.pwd;
        if(currentPw == null){
            // No stored password: verify the entered one against the server
            activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
            ApiClient api = ApiClient.getInstance(activity);
            String accountID = lastUser.schoolCode;
            int userType =  lastUser .userType;
            String loginID = lastUser.userName;
            HashMap<String, Object> param = ApiClient.buildLoginOnlyVerifyParams(accountID, loginID,((EditText) passwordView.findViewById(R.id.pwd)).getText().toString(),null, userType, (new AppPreferences()).getLastUser(activity).phoneCode);
            api.executeTask(param, activity);
            return;
        }else{
            // The comparison ignores letter case. A mismatch only shows a toast and leaves the
            // dialog flow without saving.
            if(!currentPw.equalsIgnoreCase(pwInput)){
                Toast.makeText(activity, activity.getString(R.string.notice_pwd_error), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Pending upload paths send the photos first and show loading dialog 1002. saveLeave is
        // called here only when there are no paths.
        if (PhotoAlbumState.uploadPaths.size() > 0) {
            activity.showLoadingDialog(1002);
            activity.uploadPhotos();
        } else {
            activity.saveLeave();
        }
    }
}
