/*
 * Supplies the fragments for the campaign detail pager, one per tab name. With no tab names it
 * reports zero pages.
 */
package com.calberio.portal.campaign;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class CampaignDetailPagerAdapter extends FragmentPagerAdapter {
    final CampaignDetailActivity activity;

    CampaignDetailPagerAdapter(CampaignDetailActivity activity,
                               FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.tabNames != null ? activity.tabNames.length : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Page 0 gets the summary with the activity's detail JSON. Every other position gets a
        // member page keyed by the activity_id intent extra. These setters run before the fragment
        // is attached, as its onCreate requires.
        CampaignDetailFragment fragment = new CampaignDetailFragment();
        if (position == 0) {
            fragment.setPageType(CampaignPageType.Type_CampDetail);
            fragment.setCampaignInfo(activity.detailObject);
        } else {
            fragment.setPageType(CampaignPageType.Type_CampMember);
            fragment.setActivityId(activity.getIntent().getStringExtra("activity_id"));
        }
        return fragment;
    }


}
