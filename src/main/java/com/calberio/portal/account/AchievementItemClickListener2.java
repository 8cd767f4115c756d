/*
 * Handles a tap on one achievement cell by opening an editor screen that matches the item's
 * integer "type", launched from the cell's page. Every launch uses request code 1015, so the page
 * handles all of these results in one place. Types 1 to 4 map to dedicated screens, and type 0
 * does nothing. Any other type falls back to the generic editor, which also receives the item's
 * "key" as its category.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.AddNewActivity;

import org.json.JSONObject;

class AchievementItemClickListener2 implements View.OnClickListener {
    final UserCenterPage.CellAdapter parent;
    final JSONObject item;
    AchievementItemClickListener2(UserCenterPage.CellAdapter parent, JSONObject item) {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        // optInt returns 0 when "type" is missing or not a number, so such items are ignored by
        // the early return below.
        int type = item.optInt("type");
        if ( type == 0 ) {
            return;
        }
        // Stays null for any type outside 1 to 4, which selects the fallback branch: type 7, for
        // example, opens AddNewActivity with type 7 and the item's "key".
        Intent intent = null;
        switch (type) {
            case 1:
                intent = new Intent(parent.page.hostActivity, EditUserInfoActivity.class);
                intent.putExtra("editType", EditUserInfoActivity.EDIT_TYPE_SCHOOL);
                intent.putExtra("type", type);
                break;
            case 2:// 活动
                intent = new Intent(parent.page.hostActivity, AddActivityActivity.class);
                break;
            case 3:
                intent = new Intent(parent.page.hostActivity, EditAchievementActivity.class);
                intent.putExtra("type", type);
                break;
            // Opens the same screen as case 3 but without the "type" extra.
            case 4:
                intent = new Intent(parent.page.hostActivity, EditAchievementActivity.class);
                break;
        }

        if (intent != null) {
            parent.page.startActivityForResult(intent, 1015);
        } else {// other types open the generic editor
            intent = new Intent(parent.page.hostActivity, AddNewActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("category", item.optString("key"));
            parent.page.startActivityForResult(intent, 1015);
        }
    }
}
