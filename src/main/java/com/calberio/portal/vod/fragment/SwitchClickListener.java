/*
 * Passes a tap on the switch image to toggleSwitch, which flips the state, swaps the image and
 * reloads.
 */
package com.calberio.portal.vod.fragment;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {

    final RaiseHandFragment fragment;

    SwitchClickListener(RaiseHandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleSwitch();
    }
}
