/*
 * Opens EditUserInfoActivity in school-edit mode for a user-center row, for result 1015 on the
 * page. A row with an id is passed as data. When the row has no id, or its extra status is "2",
 * the school name is also passed as schoolType.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.model.ApiClient;

import org.json.JSONObject;

class ChildInfoClickListener implements View.OnClickListener {
    final UserCenterPage.CellAdapter owner;
    final JSONObject item;
    final JSONObject extra;
    final String schoolName;

    ChildInfoClickListener(UserCenterPage.CellAdapter owner, JSONObject item, JSONObject extra, String schoolName) {
        this.owner = owner;
        this.item = item;
        this.extra = extra;
        this.schoolName = schoolName;
    }

    @Override
    public void onClick(View v) {
        int cate_type = item.optInt("cate_type");
        Intent intent = new Intent(owner.page.hostActivity, EditUserInfoActivity.class);
        boolean isEdit = false;
        if (item.has("id")) {
            isEdit = true;
            if (extra != null && extra.optString("status").equalsIgnoreCase("2")) {
                isEdit = false;
            }
        }
        // isModify is true for rows with no id and for rows whose extra status is "2".
        boolean isModify = !isEdit;
        if (isModify) {
            // In a non-Chinese locale the name is looked up in enTypes, and the cnTypes entry at
            // the same index is sent; with no match, schoolType is left out.
            if (ApiClient.isChineseLocale(owner.context)) {
                intent.putExtra("schoolType", schoolName);
            } else {
                for (int jx = 0; jx < owner.page.enTypes.length; jx++) {
                    if (owner.page.enTypes[jx].equalsIgnoreCase(schoolName)) {
                        intent.putExtra("schoolType", owner.page.cnTypes[jx]);
                        break;
                    }
                }
            }
        }
        intent.putExtra("type", cate_type);
        intent.putExtra("editType", EditUserInfoActivity.EDIT_TYPE_SCHOOL);
        if (item.has("id")) {
            intent.putExtra("data", item.toString());
        }
        owner.page.startActivityForResult(intent, 1015);
    }
}
