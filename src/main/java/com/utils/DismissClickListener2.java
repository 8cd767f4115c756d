/*
 * Click handler that closes the share panel's dialog, using the ShareHelper it was built with.
 */
package com.utils;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final ShareHelper sharePanel;

    DismissClickListener2(ShareHelper helper) {
        this.sharePanel = helper;
    }

    @Override
    public void onClick(View v) {
        sharePanel.dialog.dismiss();
    }
}
