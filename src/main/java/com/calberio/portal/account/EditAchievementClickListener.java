/*
 * Opens EditAchievementActivity with the tapped row serialized as the data extra, started from the
 * page with request code 1015 so the page gets the edit result back.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class EditAchievementClickListener implements View.OnClickListener {
    final UserCenterPage.CellAdapter owner;
    final JSONObject item;

    EditAchievementClickListener(UserCenterPage.CellAdapter owner, JSONObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.page.hostActivity, EditAchievementActivity.class);
        intent.putExtra("data", item.toString());
        owner.page.startActivityForResult(intent, 1015);
    }
}
