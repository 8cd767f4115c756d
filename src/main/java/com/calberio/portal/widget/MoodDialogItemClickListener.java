/*
 * Sends the id, name and icon at the tapped grid position to the dialog's listener, then cancels
 * the dialog.
 */
package com.calberio.portal.widget;

import com.utils.widget.GridViewPager;

class MoodDialogItemClickListener implements GridViewPager.ItemClickListener {
    final MoodDialog dialog;

    MoodDialogItemClickListener(MoodDialog moodDialog) {
        this.dialog = moodDialog;
    }
    @Override
    public void onItemClick(int position) {
        // The position must be a valid index into ids, names and icons.
        this.dialog.listener.onMoodSelected(this.dialog.ids[position], this.dialog.names[position], this.dialog.icons.getDrawable(position));
        this.dialog.cancel();
    }
}
