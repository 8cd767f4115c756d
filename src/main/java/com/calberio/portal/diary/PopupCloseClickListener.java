/*
 * Click handler that cancels its own dialog when pressed; the stored activity reference plays no
 * part in the click.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.utils.widget.ViewDialog;

class PopupCloseClickListener implements View.OnClickListener {
    final DiaryDetailActivity activity;
    final ViewDialog dialog;

    PopupCloseClickListener(DiaryDetailActivity diaryDetailActivity, ViewDialog viewDialog) {
        this.activity=diaryDetailActivity;
        this.dialog=viewDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
