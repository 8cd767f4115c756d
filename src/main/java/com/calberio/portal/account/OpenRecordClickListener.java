/*
 * On click, opens RecordActivity, using the fragment's host activity as the intent context and the
 * fragment to start it.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

class OpenRecordClickListener implements View.OnClickListener{

    final ProfileFragment outerFragment;
    OpenRecordClickListener(ProfileFragment profileFragment) {
        this.outerFragment=profileFragment;
    }

    @Override
    public void onClick(View v) {
        this.outerFragment.startActivity(new Intent(this.outerFragment.hostActivity,RecordActivity.class));
    }
}
