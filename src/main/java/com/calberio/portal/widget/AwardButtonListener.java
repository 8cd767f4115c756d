/*
 * Sends clicks on the award dialog's buttons to the dialog's callbacks, chosen by view id. Confirm
 * reports "0" and submit reports "1" through textCallback. The tick button reports dialog.value,
 * the x button calls actionCallback and the finish button calls doneCallback. Every handled button
 * cancels the dialog after its callback, and it does so even when that callback is null.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.calberio.portal.R;

class AwardButtonListener implements android.view.View.OnClickListener {
    final AwardDialog dialog;

    AwardButtonListener(AwardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // Any other view id returns at once, so the dialog stays open and no callback runs.
        default:
            return;

        case R.id.btn_confim:
            if (dialog.textCallback != null)
            {
                dialog.textCallback.onText("0");
            }
            dialog.cancel();
            return;

        case R.id.btn_submit:
            if (dialog.textCallback != null)
            {
                dialog.textCallback.onText("1");
            }
            dialog.cancel();
            return;

        case R.id.award_tick_btn:
            if (dialog.textCallback != null)
            {
                // The dialog's current value is passed as it stands, unlike the fixed "0" and "1"
                // codes above.
                dialog.textCallback.onText(dialog.value);
            }
            dialog.cancel();
            return;

        case R.id.award_x_btn:
            if (dialog.actionCallback != null)
            {
                dialog.actionCallback.onAction();
            }
            dialog.cancel();
            return;

        case R.id.award_finish_btn:
            if (dialog.doneCallback != null)
            {
                dialog.doneCallback.onDone();
            }
            dialog.cancel();
            return;
        }
    }
}
