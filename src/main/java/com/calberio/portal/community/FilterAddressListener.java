/*
 * Applies an area picked in AddressSelectDialog to FilterContentActivity. It stores the groups,
 * name and code, re-renders the tags and then starts a list refresh.
 */
package com.calberio.portal.community;

import org.json.JSONArray;

import com.calberio.portal.widget.AddressSelectDialog;

class FilterAddressListener implements AddressSelectDialog.AddressSelectedListener {
    final FilterContentActivity activity;

    FilterAddressListener(FilterContentActivity filterContentActivity) {
        this.activity = filterContentActivity;
    }

    @Override
    public void onAddressSelected(String name, String code, JSONArray groups) {
        this.activity.filterGroups = groups;
        this.activity.area = name;
        this.activity.areaCode = code;
        this.activity.renderTags();
        this.activity.listView.startRefresh();
    }
}
