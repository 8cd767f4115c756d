/*
 * Routes FullListView events to the message list fragment. Refresh, item click, page change and
 * retry each call a matching fragment method.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

import org.json.JSONArray;

class MessageListListener implements FullListView.Listener {
    public void onPageChanged(int page) {
        // Only a value of 100 makes the first and last visible positions of the underlying list
        // get reported before the count change.
        if (page == 100) {
            fragment.onScrolled(fragment.listView.getPrototype().getFirstVisiblePosition(), fragment.listView.getPrototype().getLastVisiblePosition());
        }
        // onCountChanged receives every page value, including 100.
        fragment.onCountChanged(page);
    }

    public void onRetry() {
        JSONArray messages = fragment.messages;
        // Retry does nothing on a null or empty list. Otherwise it passes the id of the last
        // entry, read with optInt, so a missing id gives 0.
        if (messages != null && messages.length() > 0) {
            int NewestIdFromIosCache = messages.optJSONObject(messages.length()-1).optInt("id");
            fragment.onRefreshed(NewestIdFromIosCache);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onTabSelected(position);
    }

    public void onRefresh() {
        fragment.refreshList();
    }

    MessageListFragment2 fragment;

    MessageListListener(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }
}
