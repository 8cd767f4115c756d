/*
 * Opens the fragment's current imageUrl in a PhotoViewer anchored on its photoView, first logging
 * an enter_homework_log event through the host, which must be a BaseActivity. A null or empty URL
 * makes the tap do nothing.
 */
package com.calberio.portal.agenda;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.photoview.PhotoViewer;

class HomeWorkLogClickListener implements View.OnClickListener {
    final HomeworkAgendaFragment owner;

    HomeWorkLogClickListener(HomeworkAgendaFragment agendaFragment) {
        owner = agendaFragment;
    }

    @Override
    public void onClick(View view) {
        String imageUrl = owner.imageUrl;
        if (imageUrl != null && imageUrl.length() > 0) {
            ((BaseActivity) owner.hostActivity).trackEvent("", "", "enter_homework_log", "");
            PhotoViewer photoViewer = new PhotoViewer(owner.hostActivity, 0);
            photoViewer.setImageUrl(owner.imageUrl);
            photoViewer.show(owner.photoView);
        }
    }
}
