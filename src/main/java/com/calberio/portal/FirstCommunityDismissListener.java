/*
 * Handles the first-visit community dialog: closes it, sets firstCommunity to false in the user's
 * stored FirstUse record, and then switches MainActivity to the community view.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.view.View;

import com.calberio.portal.bean.FirstUse;
import com.model.AppPreferences;

class FirstCommunityDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final MainActivity activity;

    FirstCommunityDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        AppPreferences ap = new AppPreferences();
        // The record is read and written back whole, so only firstCommunity changes and every
        // other first-use flag keeps its stored value.
        FirstUse firstUse = ap.getFirstUse(this.activity, this.activity.userId);
        firstUse.firstCommunity = false;
        new AppPreferences().saveFirstUse(this.activity, firstUse);
        this.activity.switchToCommunity();
    }
}
