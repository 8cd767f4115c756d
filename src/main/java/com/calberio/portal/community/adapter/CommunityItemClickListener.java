/*
 * Hands a tapped article row to CommunityAdapter.openArticle with its position and the JSON object
 * at that position, which is looked up when the tap happens, not when the row is bound.
 */
package com.calberio.portal.community.adapter;

import android.view.View;

class CommunityItemClickListener implements View.OnClickListener
{
    final CommunityAdapter adapter;
    final int position;

    CommunityItemClickListener(CommunityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openArticle(position, adapter.data.optJSONObject(this.position));
    }
}
