/*
 * Click handler that only asks the MainActivity to show its visitor dialog.
 */
package com.calberio.portal;

import android.view.View;

class MainClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showVisitorDialog();
    }
}
