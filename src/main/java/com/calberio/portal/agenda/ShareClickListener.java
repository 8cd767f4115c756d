/*
 * A tap reloads the fragment's current imageUrl into its photoView through
 * ImageLoaderUtils.refreshImage; nothing else happens.
 */
package com.calberio.portal.agenda;

import android.view.View;

import com.calberio.portal.image.ImageLoaderUtils;

class ShareClickListener implements View.OnClickListener {
    final HomeworkAgendaFragment owner;

    ShareClickListener(HomeworkAgendaFragment agendaFragment) {
        owner = agendaFragment;
    }

    @Override
    public void onClick(View view) {
        HomeworkAgendaFragment fragment = owner;
        ImageLoaderUtils.refreshImage(fragment.imageUrl, fragment.photoView);
    }
}
