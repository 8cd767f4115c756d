/*
 * Builds and shows a maintenance notice with the given message. Its single visible button is wired
 * to ExitClickListener, the second button is hidden, and touching outside the dialog does not
 * close it.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.utils.CommonUtils;

class MaintenanceDialogTask implements Runnable {
    final BaseActivity activity;
    final String message;

    MaintenanceDialogTask(BaseActivity baseActivity, String message) {
        activity = baseActivity;
        this.message = message;
    }

    public void run()
    {
        View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_system_maintenance, null);
        ((TextView)dialogView.findViewById(R.id.system_msg_text)).setText(this.message);
        // The listener gets this task, from which it can reach the activity.
        ExitClickListener clickListener = new ExitClickListener(this);
        TextView exitButton = (TextView)dialogView.findViewById(R.id.system_msg_certain_button);
        exitButton.setText(activity.getString(R.string.system_single_msg));
        exitButton.setOnClickListener(clickListener);
        ((TextView)dialogView.findViewById(R.id.system_msg_know_button)).setVisibility(View.GONE);
        // Showing a dialog for an activity whose window is gone throws; the exception is printed
        // and no dialog appears.
        try{
            Dialog dialog = new Dialog(this.activity, R.style.AwardDialog);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Sized 260dp wide and centered once the dialog is showing.
            CommonUtils.setDialogLayoutParams(dialog, this.activity, CommonUtils.dpToPx(this.activity, 260f), Gravity.CENTER, 0, 0);
            return;
        }
        catch (Exception e)
        {
           e.printStackTrace();
           return;
        }
    }
}
