/*
 * On tap, opens the phone dialer with the given number filled in. It uses an ACTION_DIAL intent
 * with a tel: URI, started from the owning adapter's activity. An empty number does nothing.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
    final GroupInfoActivity.CellAdapter owner;
    final String phone;

    DialClickListener(GroupInfoActivity.CellAdapter owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {

        if (phone.equalsIgnoreCase("")) return;

        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        owner.activity.startActivity(intent);
    }
}
