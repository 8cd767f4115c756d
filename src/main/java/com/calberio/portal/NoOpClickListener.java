/*
 * Dialog button handler that does nothing on click, leaving any closing to the dialog itself.
 */
package com.calberio.portal;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final TabFragmentActivity activity;

    NoOpClickListener(TabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
