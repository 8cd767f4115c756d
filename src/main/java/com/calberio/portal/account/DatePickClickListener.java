/*
 * Turns the date confirmed in a DatePickerDialog into a yyyy-MM-dd string and submits it as the
 * current user's new profile date. A loading dialog is shown until the owning page receives the
 * result.
 */
package com.calberio.portal.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

class DatePickClickListener implements DialogInterface.OnClickListener {

    final ProfileItemClickListener profileListener;
    final DatePickerDialog dialog;

    DatePickClickListener(ProfileItemClickListener listener, DatePickerDialog dialog) {
        profileListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Values are read from the stored dialog's picker, not from the DialogInterface argument.
        int year = this.dialog.getDatePicker().getYear();
        int month = this.dialog.getDatePicker().getMonth();
        int day = this.dialog.getDatePicker().getDayOfMonth();

        // This Date constructor counts years from 1900 and months from 0, matching
        // DatePicker.getMonth, so month 0 formats as "01".
        Date date = new Date(year - 1900, month, day);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formatDate = df.format(date);

        String currentUserId = ApiClient.getInstance(profileListener.owner.context).getCurrentUserId() + "";

        ((BaseActivity)profileListener.owner.page.hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);

        ApiClient.getInstance(profileListener.owner.context).executeTask(ApiClient.buildUserModifyParams(currentUserId,
                null, null, 0, formatDate, null, null, null, null, null), profileListener.owner.page);
    }

}
