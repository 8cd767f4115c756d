/*
 * Handles choices from the diary detail picture dialog: cancel closes the dialog, delete asks for
 * confirmation through a message dialog, and edit opens the add-new screen with the rule's JSON.
 * Ids not listed in the switch do nothing.
 */
package com.calberio.portal.diary;

import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.message.AddNewActivity;
import com.calberio.portal.widget.PictureDialog;

class DiaryMenuActionListener implements PictureDialog.ItemSelectListener {
    final DiaryDetailActivity activity;

    DiaryMenuActionListener(DiaryDetailActivity diaryDetailActivity) {
        this.activity = diaryDetailActivity;
    }

    @Override
    public void onItemSelected(int itemId) {
        switch (itemId) {
            case R.id.btn_cancel:
                activity.pictureDialog.dismiss();
                break;
            case R.id.btn_del:
                // The diary is deleted only if the user confirms; DeleteDiaryConfirmCallback sends
                // the request.
                activity.showMsgDialog(activity.getString(R.string.message_delete_diary), new DeleteDiaryConfirmCallback(this), new DeleteDiaryCancelCallback(this));
                break;
            case R.id.btn_edit:
                // Edit is skipped without notice when no rule or rule JSON is loaded; the JSON
                // travels as a string extra named "data".
                if (activity.currentRule != null && activity.currentRule.getJS() != null) {
                    Intent intent = new Intent(activity, AddNewActivity.class);
                    intent.putExtra("data", activity.currentRule.getJS().toString());
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
