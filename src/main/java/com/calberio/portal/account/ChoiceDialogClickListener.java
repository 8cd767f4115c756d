/*
 * Sends the item picked in a profile list dialog to the server as a user-modify request for the
 * current user. A loading dialog is shown first, and the owning page receives the result.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

class ChoiceDialogClickListener implements DialogInterface.OnClickListener {

    final ProfileItemClickListener profileListener;

    ChoiceDialogClickListener(ProfileItemClickListener profileListener) {
        this.profileListener = profileListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String currentUserId = ApiClient.getInstance(profileListener.owner.context).getCurrentUserId() + "";

        ((BaseActivity)profileListener.owner.page.hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);

        // which is the zero-based item index and is sent plus one, so the first item is sent as 1.
        ApiClient.getInstance(profileListener.owner.context).executeTask(ApiClient.buildUserModifyParams(currentUserId,
                null, null, which + 1, null, null, null, null, null, null), profileListener.owner.page);
    }

}
