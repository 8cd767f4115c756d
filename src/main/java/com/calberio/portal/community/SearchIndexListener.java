/*
 * Passes a query chosen in the search index list to the parent fragment's showMaintenanceDialog.
 */
package com.calberio.portal.community;

import com.calberio.portal.community.adapter.SearchIndexAdapter;

class SearchIndexListener implements SearchIndexAdapter.SearchQueryListener {
    final CommunitySearchFragment parent;

    SearchIndexListener(CommunitySearchFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onQuery(String q) {
        parent.showMaintenanceDialog(q);
    }
}
