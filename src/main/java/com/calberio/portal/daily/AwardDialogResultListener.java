/*
 * Reacts to the text an AwardDialog reports back to VisitorDailySocialFragment. "1" opens
 * ParentRegisterActivity with type_tag 5 and the add-child-account title, "0" closes the
 * fragment's award dialog, and any other text does nothing.
 */
package com.calberio.portal.daily;

import android.app.AlertDialog;
import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.widget.AwardDialog;

class AwardDialogResultListener implements AwardDialog.TextCallback {
    final VisitorDailySocialFragment fragment;

    AwardDialogResultListener(VisitorDailySocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onText(String text) {
        switch (text) {
            case "1":
                Intent intent = new Intent(fragment.hostActivity, ParentRegisterActivity.class);
                intent.putExtra("type_tag", 5);
                intent.putExtra("title", fragment.getString(R.string.bind_add_child_account));
                fragment.startActivity(intent);
                break;
            case "0":
                AlertDialog awardDialog = fragment.awardDialog;
                // The fragment's awardDialog can be null, so it is dismissed only when present.
                if (awardDialog != null) {
                    awardDialog.dismiss();
                }
                break;
        }
    }
}
