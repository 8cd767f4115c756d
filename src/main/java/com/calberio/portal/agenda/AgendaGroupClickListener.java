/*
 * Decides which group of fragment.groupedItems a header tap expands, and mirrors expand state in
 * the adapter's group state. Items of data_type 2 or 5, when unfinished or when finished and
 * following a group of the same type past position 1, redirect the tap to the next group and
 * consume it. Unfinished items of other types also consume the tap, toggling the next group only
 * when it shares their data_type. All other taps toggle the tapped group's recorded state and
 * return false so the list toggles the group itself.
 */
package com.calberio.portal.agenda;

import android.view.View;
import android.widget.ExpandableListView;

import org.json.JSONObject;

class AgendaGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AgendaFragment2 fragment;

    AgendaGroupClickListener(AgendaFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        JSONObject item = fragment.groupedItems.optJSONObject(groupPosition);
        if(item != null) {
            int data_type = item.optInt("data_type");
            boolean isFinish = item.optBoolean("isFinish");
            if (isFinish) {
                // Example: a finished type 5 item at position 3 whose group 2 is also type 5
                // expands group 4 and consumes the tap.
                if((data_type == 2 || data_type == 5 ) && groupPosition > 1) {
                    JSONObject lastItem = fragment.groupedItems.optJSONObject(groupPosition - 1);
                    if (lastItem != null && lastItem.optInt("data_type") == data_type) {
                        fragment.adapter.setGroupState(groupPosition + 1, 1);
                        parent.expandGroup(groupPosition + 1);
                        return true;
                    }
                }
            } else {
                if(data_type == 2 || data_type == 5) {
                    fragment.adapter.setGroupState(groupPosition + 1, 1);
                    parent.expandGroup(groupPosition + 1);
                    return true;
                } else {
                    // The next group's type decides whether it is toggled; the tap is consumed
                    // either way, so the tapped group never toggles itself.
                    item = fragment.groupedItems.optJSONObject(groupPosition + 1);
                    if (item != null && data_type == item.optInt("data_type")) {
                        // group state 0 = collapsed, 1 = expanded
                        if (fragment.adapter.getGroupState(groupPosition + 1) == 0) {
                            fragment.adapter.setGroupState(groupPosition + 1, 1);
                            parent.expandGroup(groupPosition + 1);
                        } else if (fragment.adapter.getGroupState(groupPosition + 1) == 1) {
                            fragment.adapter.setGroupState(groupPosition + 1, 0);
                            parent.collapseGroup(groupPosition + 1);
                        }
                    }
                    return true;
                }
            }
        }

        // Keeps the adapter's state in step with the expand or collapse that the list performs
        // itself after false is returned.
        if(fragment.adapter.getGroupState(groupPosition) == 0) {
            fragment.adapter.setGroupState(groupPosition, 1);
        } else if(fragment.adapter.getGroupState(groupPosition) == 1) {
            fragment.adapter.setGroupState(groupPosition, 0);
        }

        return false;
    }
}
