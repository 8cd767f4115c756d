/*
 * Opens the maintenance dialog for a tapped author row, taking the author's id from the fragment's
 * author adapter data.
 */
package com.calberio.portal.community;

import android.view.View;

import com.calberio.portal.adapter.DailyAuthorAdapter;

class AuthorClickListener implements DailyAuthorAdapter.ItemActionListener {

    private final CommunitySearchFragment owner;

    AuthorClickListener(CommunitySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(int position, View view) {
        // The position indexes the adapter's JSON array; optString yields an empty string when the
        // row has no "id" key.
        owner.showMaintenanceDialog(owner.authorAdapter.getData().optJSONObject(position).optString("id"));
    }
}
