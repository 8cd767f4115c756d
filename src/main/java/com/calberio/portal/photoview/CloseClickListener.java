/*
 * Closes the photo viewer when its close control is tapped.
 */
package com.calberio.portal.photoview;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PhotoViewer viewer;

    CloseClickListener(PhotoViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.dismiss();
    }
}
