/*
 * Opens the interest selection screen when its view is clicked. The intent is built from the
 * community service fragment's host activity and started through the fragment.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.view.View;

class SelectInterestClickListener implements View.OnClickListener {
    final CommunityServiceFragment fragment;

    SelectInterestClickListener(CommunityServiceFragment communityServiceFragment) {
        this.fragment = communityServiceFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.hostActivity, SelectInterestActivity.class));
    }
}
