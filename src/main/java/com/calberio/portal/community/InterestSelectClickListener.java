/*
 * Click handler that opens the interest selection screen from the community service fragment,
 * using the fragment's host activity as the intent's context.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.view.View;

class InterestSelectClickListener implements View.OnClickListener {
    final CommunityServiceFragment fragment;

    InterestSelectClickListener(CommunityServiceFragment communityServiceFragment) {
        this.fragment = communityServiceFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.hostActivity, SelectInterestActivity.class));
    }
}
