/*
 * Opens the hot-activities list screen when the "more" button of a CommunityHorizonView of type
 * TYPE_ACTIVITY_HOT is tapped.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.community.ActivityListActivity;

class HotActivityClickListener implements View.OnClickListener {

    final CommunityHorizonView owner;
    final TextView tvTitle;

    HotActivityClickListener(CommunityHorizonView communityHorizonView, TextView tvTitle) {
        owner = communityHorizonView;
        this.tvTitle = tvTitle;
    }

    @Override
    public void onClick(View v) {
        // The header text and the owner's sourceId are both read at tap time, not when the
        // listener is created.
        Intent hotActivityIntent = ActivityListActivity.newAreaIntent(owner.context, tvTitle.getText().toString(),
                ActivityListActivity.CateType.ActivityHot, owner.sourceId);
        owner.context.startActivity(hotActivityIntent);
    }

}
