/*
 * Grid-pager click handler that records an unsaved change on AddNewActivity, then applies the
 * tapped index as the mood.
 */
package com.calberio.portal.message;

import com.utils.widget.GridViewPager;

class AddNewPageListener implements GridViewPager.ItemClickListener {

        final AddNewActivity activity;

        AddNewPageListener(AddNewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int index) {
            // When a diary is being edited, the modified flag is set; otherwise hasChanges is set,
            // so each click raises exactly one of the two flags.
            if (activity.editingDiary != null) {
                activity.modified = true;
            } else {
                activity.hasChanges = true;
            }

            activity.setMood(index);
        }
    }
