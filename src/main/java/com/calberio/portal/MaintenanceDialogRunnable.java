/*
 * When run, shows a maintenance dialog carrying the given message. Its only visible button exits
 * the app through ExitAppClickListener2, which reaches the activity through this runnable.
 * Touching outside the dialog does not close it.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.utils.CommonUtils;

class MaintenanceDialogRunnable implements Runnable {

    final AppCompatBaseActivity activity;
    final String message;

    MaintenanceDialogRunnable(AppCompatBaseActivity appCompatBaseActivity, String message) {
        this.activity = appCompatBaseActivity;
        this.message = message;
    }

    @Override
    public void run() {
        // Inflated without a parent, so the dialog window sets the final size.
        View systemMaintenanceView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_system_maintenance, null);
        ((TextView) systemMaintenanceView.findViewById(R.id.system_msg_text)).setText(this.message);
        ExitAppClickListener2 clickListener = new ExitAppClickListener2(this);
        TextView exitButton = (TextView) systemMaintenanceView.findViewById(R.id.system_msg_certain_button);
        // The confirm button is relabelled and wired to exit, and the second button is hidden, so
        // exiting is the only button choice.
        exitButton.setText(this.activity.getString(R.string.system_single_msg));
        exitButton.setOnClickListener(clickListener);
        ((TextView) systemMaintenanceView.findViewById(R.id.system_msg_know_button)).setVisibility(View.GONE);
        try {
            Dialog dialog = new Dialog(this.activity, R.style.AwardDialog);
            dialog.setContentView(systemMaintenanceView);
            // Only outside touches are blocked here; back-key cancelling is left at the Dialog
            // default.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Window params are applied after show(). 260 dp is converted to pixels.
            CommonUtils.setDialogLayoutParams(dialog, this.activity, CommonUtils.dpToPx(this.activity, 260.0f), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed, and no dialog
            // appears.
            e.printStackTrace();
        }
    }
}
