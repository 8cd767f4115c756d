/*
 * Opens the e-shop class list screen when the "more" button of a CommunityHorizonView of type
 * TYPE_RELATED_COURSE is tapped.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.community.ActivityListActivity;

class EShopClassClickListener implements View.OnClickListener {

    final CommunityHorizonView owner;
    final TextView tvTitle;

    EShopClassClickListener(CommunityHorizonView communityHorizonView, TextView tvTitle) {
        owner = communityHorizonView;
        this.tvTitle = tvTitle;
    }

    @Override
    public void onClick(View v) {
        // Only the current header text and the category are passed. The owner's sourceId is not
        // used here.
        Intent curriculumIntent = ActivityListActivity.newCateIntent(owner.context, tvTitle.getText().toString(),
                ActivityListActivity.CateType.EShop_Class);
        owner.context.startActivity(curriculumIntent);
    }


}
