/*
 * Listener for the fragment's FullExpandableListView: a refresh sends a client-remind request with
 * no callback and then calls the fragment's showMaintenanceDialog with its date. A page change
 * whose state is 100 collects unread items up to the last visible row for users other than type 1.
 * Retry and item clicks do nothing.
 */
package com.calberio.portal.agenda;

import android.view.View;
import android.widget.AdapterView;

import com.model.ApiClient;
import com.utils.widget.FullExpandableListView;

import org.json.JSONObject;

class AgendaStateListener implements FullExpandableListView.Listener {
    final AgendaFragment2 fragment;

    AgendaStateListener(AgendaFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onRefresh() {
        ApiClient.getInstance(fragment.hostActivity).executeTask(ApiClient.clientRemindParams(), null);
        fragment.showMaintenanceDialog(fragment.date);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onPageChanged(int oldState) {
        if(oldState != 3 && oldState == 100) {
            System.out.println("State_Idle");
            // User type 1 is skipped; for other types pendingReadItems is replaced by the unread
            // groupedItems up to the last visible position.
            if (ApiClient.getInstance(fragment.hostActivity).getUserType() != 1) {
                fragment.pendingReadItems = ApiClient.getUnreadItems(fragment.groupedItems, fragment.listView.getPrototype().getLastVisiblePosition());
                String ids = "";
                // Joins the item ids with a trailing comma; ids 4 and 9 give "4,9,".
                for (JSONObject item : fragment.pendingReadItems) {
                    ids = ids + item.optString("id") + ",";
                }
            }
        }
    }
}
