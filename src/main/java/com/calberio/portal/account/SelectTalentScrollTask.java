/*
 * Runnable that scrolls the activity's listView to position groupIndex, reading the index when it
 * runs rather than when it is created.
 */
package com.calberio.portal.account;

 class SelectTalentScrollTask implements Runnable {
        final SelectTalentPointActivity activity;
SelectTalentScrollTask(SelectTalentPointActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void run() {
			activity.listView.setSelection(activity.groupIndex);
        }
    }
