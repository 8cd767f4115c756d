/*
 * Stores the name reported by the homework award dialog as the fragment's note, read later by
 * HomeWorkAwardSubmitListener; content and drawable are ignored.
 */
package com.calberio.portal.agenda;

import android.graphics.drawable.Drawable;

import com.calberio.portal.widget.AwardDialog;

class HomeWorkAwardTitleListener implements AwardDialog.ContentCallback {
    final HomeWorkItemClickListener owner;

    HomeWorkAwardTitleListener(HomeWorkItemClickListener homeWorkItemClickListener) {
        owner = homeWorkItemClickListener;
    }

    @Override
    public void onContent(String name, String content, Drawable drawable) {
        owner.owner.note = name;
    }
}
