/*
 * Closes the host activity of MessageFragment when the back control is tapped.
 */
package com.calberio.portal.message;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MessageFragment fragment;

    BackClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.hostActivity.finish();
    }
}
