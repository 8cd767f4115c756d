/*
 * On dialog confirm, finishes a logged-in bind-parent activity. Otherwise it copies the entered
 * details onto the next pager page and moves to it. It reads the activity's shared areaList,
 * areaCode, phoneInput and pages, and rewrites areaName and areaCode from the matching area entry.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.MsgDialog;

import org.json.JSONObject;

/**
 * 作用: MSG DIALOG CONFIRM TO NEXT/CLOSE
 */
class BindParentNextListener implements MsgDialog.ConfirmCallback {
    final BindParentActivity activity;

    BindParentNextListener(BindParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.loggedIn) {
            activity.finish();
            return;
        }
        // Precondition: pages holds a view for the page after the current one.
        View item = activity.pages.get(activity.viewPager.getCurrentItem() + 1);
        if (activity.areaList != null && activity.areaList.length() > 0) {
            for (int idx = 0; idx < activity.areaList.length(); idx++) {
                JSONObject jsonObj = activity.areaList.optJSONObject(idx);
                // The code match ignores case, and the stored areaCode is then replaced by the
                // list's own spelling. If no entry matches, or areaList is empty, no fields are
                // filled, but the pager still advances.
                if (jsonObj == null || !jsonObj.optString("code").equalsIgnoreCase(activity.areaCode)) {
                    continue;
                }
                activity.areaName = jsonObj.optString("name");
                activity.areaCode = jsonObj.optString("code");
                ((TextView) item.findViewById(R.id.check_area_text)).setText(activity.areaName);
                ((TextView) item.findViewById(R.id.area_code_text)).setText("+" + activity.areaCode);
                ((TextView) item.findViewById(R.id.login_phone_text)).setText(activity.phoneInput);
                // The password typed on the current page is copied into the next page's field.
                TextView passwordEdit = (TextView) ((View) activity.pages.get(activity.viewPager.getCurrentItem())).findViewById(R.id.bind_pwd);
                ((TextView) item.findViewById(R.id.parent_pwd)).setText(passwordEdit.getText().toString());
            }
        }
        // getCurrentItem has not changed yet, so this moves exactly one page forward.
        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
    }
}
