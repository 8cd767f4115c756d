/*
 * Handles a pick in the prize icon grid by copying the chosen entry's code and icon onto the edit
 * screen, refreshing the grid and clearing pendingImageUrl.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class EditUserInfoItemClickListener implements AdapterView.OnItemClickListener {
    final EditUserInfoActivity editUserInfoActivity;

    EditUserInfoItemClickListener(EditUserInfoActivity editUserInfoActivity) {
        this.editUserInfoActivity = editUserInfoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no icons, or when the entry at the position is not an object (optJSONObject returns
        // null), nothing changes, but the dialog is still dismissed below.
        if (editUserInfoActivity.prizeIcons != null && editUserInfoActivity.prizeIcons.length() > 0) {
            JSONObject obj = editUserInfoActivity.prizeIcons.optJSONObject(position);

            if (obj != null) {
                editUserInfoActivity.selectedType = obj.optString("code");
                editUserInfoActivity.awardImage = obj.optString("icon");
                // The grid is redrawn so its cells can reflect the new selectedType.
                editUserInfoActivity.prizeGridAdapter.notifyDataSetChanged();
                editUserInfoActivity.pendingImageUrl = null;
            }
        }

        editUserInfoActivity.prizeDialog.dismiss();
    }
}
