/*
 * Click handler that dismisses the fragment's popupWindow, which is read at click time and must be
 * set by then.
 */
package com.calberio.portal;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {

    final FunctionFragment fragment;

    ClosePopupClickListener(FunctionFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.popupWindow.dismiss();
    }
}
