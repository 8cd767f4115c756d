/*
 * Handles the "more" button of CommunityGridView. It builds a list-screen intent from the owner's
 * mode at tap time, so a setMode call made after bind still changes which screen opens.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;

class MoreClickListener implements View.OnClickListener {

    final CommunityGridView owner;

    MoreClickListener(CommunityGridView acitivityCurriculumView) {
        owner = acitivityCurriculumView;
    }

    @Override
    public void onClick(View v) {

        Intent newActivityIntent = null;

        // Modes 1 and 2 pass sourceId with a fixed title string. Modes 3 and 4 pass sponsorId
        // instead. Mode 5 passes only a title and a category.
        switch (owner.mode) {
            case CommunityGridView.MODE_RECOMMEND_ACTIVITY:
                newActivityIntent = ActivityListActivity.newAreaIntent(owner.context,
                        owner.context.getString(R.string.community_activity_recommend),
                        ActivityListActivity.CateType.RecommendActivity,
                        owner.sourceId);
                break;
            case CommunityGridView.MODE_NEW_ACTIVITY:
                newActivityIntent = ActivityListActivity.newAreaIntent(owner.context,
                        owner.context.getString(R.string.community_activity_new),
                        ActivityListActivity.CateType.ActivityNew,
                        owner.sourceId);
                break;
            case CommunityGridView.MODE_SPONSOR_ACTIVITY:
                // Both sponsor modes pass an empty string as the last argument to
                // newSponsorIntent.
                newActivityIntent = ActivityListActivity.newSponsorIntent(owner.context,
                        owner.context.getString(R.string.community_activity_recommend),
                        ActivityListActivity.CateType.SponsorActvityNew,
                        owner.sponsorId, "");
                break;
            case CommunityGridView.MODE_SPONSOR_CLASS:
                newActivityIntent = ActivityListActivity.newSponsorIntent(owner.context,
                        owner.context.getString(R.string.community_class_recommend),
                        ActivityListActivity.CateType.SponsorClassRecommned,
                        owner.sponsorId, "");
                break;
            case CommunityGridView.MODE_ESHOP_RELATED:
                newActivityIntent = ActivityListActivity.newCateIntent(owner.context,
                        owner.context.getString(R.string.community_related_activity),
                        ActivityListActivity.CateType.EShop_Activity);
                break;
        }

        // A mode outside 1 to 5 leaves the intent null, so the tap starts nothing.
        if (newActivityIntent != null) {
            owner.context.startActivity(newActivityIntent);
        }
    }

}
