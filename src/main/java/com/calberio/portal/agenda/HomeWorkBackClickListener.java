package com.calberio.portal.agenda;

import android.view.View;

/**
 * Back closes the whole host activity, not just this fragment.
 */
class HomeWorkBackClickListener implements View.OnClickListener {
    final HomeWorkFragment owner;

    HomeWorkBackClickListener(HomeWorkFragment homeWorkFragmentVar) {
        owner = homeWorkFragmentVar;
    }

    @Override
    public void onClick(View view) {
        owner.hostActivity.finish();
    }
}
