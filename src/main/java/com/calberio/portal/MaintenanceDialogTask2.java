/*
 * Builds and shows the maintenance dialog on the fragment's host activity. BaseFragment posts it
 * with runOnUiThread, because it creates views. The dialog shows the given message and one button,
 * labelled with system_single_msg and wired to ExitAppClickListener. It hides the second button
 * and is sized to 260 dp wide after it is shown.
 */
package com.calberio.portal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.utils.CommonUtils;

class MaintenanceDialogTask2 implements Runnable {
    final BaseFragment fragment;
    final String msg;

    MaintenanceDialogTask2(BaseFragment fragment, String msg) {
        this.fragment = fragment;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Read when the task runs, not when it was posted, so it reflects any detach in between.
        FragmentActivity hostActivity = fragment.hostActivity;
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.dialog_system_maintenance, null);

        TextView messageTextView = (TextView) dialogView.findViewById(R.id.system_msg_text);
        messageTextView.setText(msg);

        View.OnClickListener clickListener = new ExitAppClickListener(this);
        TextView closeButton = (TextView) dialogView.findViewById(R.id.system_msg_certain_button);
        closeButton.setText(hostActivity.getString(R.string.system_single_msg));
        closeButton.setOnClickListener(clickListener);

        TextView confirmButton = (TextView) dialogView.findViewById(R.id.system_msg_know_button);
        // Hidden so the dialog offers only the single action.
        confirmButton.setVisibility(View.GONE);

        Dialog dialog = new Dialog(hostActivity, R.style.AwardDialog);
        dialog.setContentView(dialogView);
        // A touch outside does not close it, but the back key can still cancel it, because
        // cancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        CommonUtils.setDialogLayoutParams(dialog, hostActivity, CommonUtils.dpToPx(hostActivity, 260), Gravity.CENTER, 0, 0);
    }
}
