/*
 * Back-button handler for HomeWorkFragment's header that finishes the host activity, closing the
 * whole screen.
 */
package com.calberio.portal.agenda;

import android.view.View;

class HomeWorkBackClickListener implements View.OnClickListener {
    final HomeWorkFragment owner;

    HomeWorkBackClickListener(HomeWorkFragment homeWorkFragment) {
        owner = homeWorkFragment;
    }

    @Override
    public void onClick(View view) {
        owner.hostActivity.finish();
    }
}
