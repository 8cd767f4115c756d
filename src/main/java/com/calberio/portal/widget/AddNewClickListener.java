/*
 * Opens AddNewActivity from an award dialog. It passes the dialog's count as both moodId and
 * spendTime, the dialog's data as homeworkData text and isFromHomeWork as true, then closes the
 * dialog.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.AddNewActivity;

class AddNewClickListener implements android.view.View.OnClickListener {
    final AwardDialog dialog;

    AddNewClickListener(AwardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(dialog.context, AddNewActivity.class);
        intent.putExtra("moodId", dialog.count);
        intent.putExtra("spendTime", dialog.count);
        String homeworkData;
        // A null data object becomes an empty string, so the homeworkData extra is always a
        // String.
        if (dialog.data == null)
        {
            homeworkData = "";
        } else
        {
            homeworkData = dialog.data.toString();
        }
        intent.putExtra("homeworkData", homeworkData);
        intent.putExtra("isFromHomeWork", true);
        dialog.context.startActivity(intent);
        // The dialog is cancelled only after the activity start is requested, so it closes whether
        // or not the new screen has appeared yet.
        dialog.cancel();
    }
}
