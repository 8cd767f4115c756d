/*
 * Stores the wheel selection on BlankActivity as pendingText, which BlankConfirmClickListener
 * later returns to the caller as the "count" extra.
 */
package com.calberio.portal;

import com.calberio.portal.widget.ScrollWheelView;

import java.util.ArrayList;

class WheelSelectListener extends ScrollWheelView.OnWheelViewListener {
    final ArrayList items;
    final BlankActivity activity;

    WheelSelectListener(BlankActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onSelected(int index, String text) {
        if (index == 1) {
            this.activity.pendingText = null;
        } else {
            // Wheel indexes are shifted by one into items here, so index 3 reads items.get(2).
            this.activity.pendingText = (String) this.items.get(index - 1);
        }
    }
}
