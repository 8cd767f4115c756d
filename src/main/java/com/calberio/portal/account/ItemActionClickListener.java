package com.calberio.portal.account;

import android.view.View;

import org.json.JSONObject;

class ItemActionClickListener implements View.OnClickListener {
    final UserCenterPage.CellAdapter owner;
    final JSONObject item;

    ItemActionClickListener(UserCenterPage.CellAdapter owner, JSONObject item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * Passes the whole row to the page's openDreamEditor. No checks happen here.
     */
    @Override
    public void onClick(View v) {
        owner.page.openDreamEditor(item);
    }
}
