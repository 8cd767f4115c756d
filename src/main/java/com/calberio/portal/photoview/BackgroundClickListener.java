/*
 * Closes the viewer when the area around the picture is tapped.
 */
package com.calberio.portal.photoview;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final PhotoViewer viewer;

    BackgroundClickListener(PhotoViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.dismiss();
    }
}
