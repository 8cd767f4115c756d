/*
 * Dialog button listener that closes whichever dialog its button belongs to.
 */
package com.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
