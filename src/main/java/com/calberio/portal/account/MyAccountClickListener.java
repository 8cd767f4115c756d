/*
 * Opens the account activity's picture dialog on click, reaching the activity through the item
 * holder it was built with.
 */
package com.calberio.portal.account;

import android.view.View;

class MyAccountClickListener implements View.OnClickListener {

    final MyAccountActivity.AccountItemHolder holder;

    MyAccountClickListener(MyAccountActivity.AccountItemHolder h) {
        holder = h;
    }

    @Override
    public void onClick(View view) {

        holder.activity.showPictureDialog();
    }


}
