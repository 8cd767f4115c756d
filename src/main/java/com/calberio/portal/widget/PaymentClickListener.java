/*
 * Opens PaymentActivity only for user type 3 with isMasterParent() true, or for user type 1; for
 * any other user the tap does nothing.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.Paymen.PaymentActivity;

class PaymentClickListener implements View.OnClickListener {

    final CellWidget parent;

    PaymentClickListener(CellWidget parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        if (com.model.ApiClient.getInstance(parent.context).getUserType() == 3 && com.model.ApiClient.getInstance(parent.context).isMasterParent()) {
            Intent intent = new Intent(parent.context, PaymentActivity.class);
            // When the parent's pushExt has type_code 105, the currentItem extra is set to 3;
            // otherwise no currentItem extra is added.
            if (this.parent.pushExt.optInt("type_code") == 105) {
                intent.putExtra("currentItem", 3);
            }
            parent.context.startActivity(intent);
        } else if (com.model.ApiClient.getInstance(parent.context).getUserType() == 1) {
            Intent intent = new Intent(parent.context, PaymentActivity.class);
            parent.context.startActivity(intent);

        }
    }
}
