/*
 * Handles the pay-now button of the success dialog shown for signups that need no approval. It
 * clears any open payment screen and the activity pages stacked with it. It then starts a fresh
 * PaymentActivity set up from the sheet's total and closes the success dialog and the sheet.
 */
package com.calberio.portal.eshop.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.community.ActivityListActivity;

class PaymentClickListener implements View.OnClickListener {

    final SignupDialogFragment dialogFragment;
    final Dialog dialog;

    PaymentClickListener(SignupDialogFragment dialogFragment, Dialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only when a PaymentActivity is already open are it, the class detail page and the
        // activity list finished, before the new payment screen starts.
        if (CalberioApp.getInstance().isActivityOpen(PaymentActivity.class)) {
            CalberioApp.getInstance().finishActivityByName(PaymentActivity.class.getName());
            CalberioApp.getInstance().finishActivityByName(ActivityClassDetailActivity.class.getName());
            CalberioApp.getInstance().finishActivityByName(ActivityListActivity.class.getName());
        }

        Intent intent = new Intent(dialogFragment.getContext(), PaymentActivity.class);
        intent.putExtra("isGoods", true);
        // A free order (totalPrice exactly 0.0) gets currentItem 2 and no is_show extra; any other
        // total, e.g. 120.0, gets currentItem 3 with is_show true.
        intent.putExtra("currentItem", dialogFragment.totalPrice == 0.0?2:3);
        if (dialogFragment.totalPrice!= 0.0) {
            intent.putExtra("is_show", true);
        }
        dialogFragment.getActivity().startActivity(intent);
        dialog.dismiss();
        dialogFragment.dismiss();
    }
}
