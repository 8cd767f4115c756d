/*
 * Click handler for a level row that passes its bound position to the dialog's
 * LevelSelectedListener, reading that listener through the adapter's dialog field at click time.
 */
package com.calberio.portal.community.growth;

import android.view.View;

class LevelItemClickListener implements View.OnClickListener {
    final GrowthSelectLevelDialog.LevelAdapter adapter;
    final int position;

    LevelItemClickListener(GrowthSelectLevelDialog.LevelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If no listener has been set, the tap is ignored.
        if(this.adapter.dialog.listener != null) {
            this.adapter.dialog.listener.onLevelSelected(this.position);
        }

    }
}
