/*
 * Fills the login form from a saved account chosen in the account popup, then dismisses the popup.
 * The activity's userType decides the page: 1 fills page 2, 2 fills page 1, and 3 fills page 0 and
 * also selects the account's area. In each of these cases the password-changed flag for that type
 * is set, and initialPassword records the saved password. Any other type fills nothing.
 */
package com.calberio.portal.account;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginTypeItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Saved accounts in popup order. The clicked position indexes this array directly, and each
     * entry is read for account, password and, for type 3, user_area.
     */
    final JSONArray items;
    final LoginActivity activity;

    LoginTypeItemClickListener(LoginActivity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (this.activity.userType == 1) {
            this.activity.parentPasswordChanged = true;
            this.activity.initialPassword = this.items.optJSONObject(position).optString("password");
            View parentPage = this.activity.pageViews.get(2);
            ((EditText) parentPage.findViewById(R.id.login_user_name)).setText(this.items.optJSONObject(position).optString("account"));
            ((EditText) parentPage.findViewById(R.id.login_user_pass)).setText(this.items.optJSONObject(position).optString("password"));
        } else if (this.activity.userType == 2) {
            this.activity.studentPasswordChanged = true;
            this.activity.initialPassword = this.items.optJSONObject(position).optString("password");
            View studentPage = this.activity.pageViews.get(1);
            ((EditText) studentPage.findViewById(R.id.login_user_name)).setText(this.items.optJSONObject(position).optString("account"));
            ((EditText) studentPage.findViewById(R.id.login_user_pass)).setText(this.items.optJSONObject(position).optString("password"));
        } else if (this.activity.userType == 3) {
            // user_area is an index into baseData; for example, 1 selects its second entry and
            // switches the field to the 8-character limit.
            this.activity.selectedAreaIndex = this.items.optJSONObject(position).optInt("user_area");
            if (this.activity.baseData != null && this.activity.baseData.length() > 0) {
                JSONObject area = this.activity.baseData.optJSONObject(this.activity.selectedAreaIndex);
                if (area != null) {
                    // The area label and the phone field limits are set on the page currently
                    // shown.
                    View currentPage = this.activity.currentPageView();
                    ((TextView) currentPage.findViewById(R.id.area_text)).setText(area.optString("name"));
                    // Index 1 gets the Hong Kong style hint and an 8-character limit; any other
                    // area gets 11. setFilters replaces earlier filters, so choosing again never
                    // stacks limits.
                    if (this.activity.selectedAreaIndex == 1) {
                        ((EditText) currentPage.findViewById(R.id.login_user_name)).setHint(R.string.login_hk_phone_hit);
                        ((EditText) currentPage.findViewById(R.id.login_user_name)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    } else {
                        ((EditText) currentPage.findViewById(R.id.login_user_name)).setHint(R.string.login_phone_hit);
                        ((EditText) currentPage.findViewById(R.id.login_user_name)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    }
                }
            }

            // These steps run even when baseData is empty or the area entry is missing, so the
            // account and password are still filled.
            this.activity.teacherPasswordChanged = true;
            this.activity.initialPassword = this.items.optJSONObject(position).optString("password");
            View areaPage = this.activity.pageViews.get(0);
            ((EditText) areaPage.findViewById(R.id.login_user_name)).setText(this.items.optJSONObject(position).optString("account"));
            ((EditText) areaPage.findViewById(R.id.login_user_pass)).setText(this.items.optJSONObject(position).optString("password"));
        }

        // Runs for every position and user type, including types that fill nothing.
        this.activity.accountPopup.dismiss();
    }
}
