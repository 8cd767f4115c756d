/*
 * Passes a tapped sponsor article row to SponsorDetailAdapter.openItem with its position and the
 * data object found at that position when the tap happens.
 */
package com.calberio.portal.community.adapter;

import android.view.View;

class SponsorItemClickListener implements View.OnClickListener
{
    final SponsorDetailAdapter adapter;
    final int position;

    SponsorItemClickListener(SponsorDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openItem(position, adapter.data.optJSONObject(this.position));
    }
}
