/*
 * Handles the keyboard search action on the gallery screen. The trimmed text becomes the
 * activity's searchKeyword, an Event_Video message carrying the current tab position is posted on
 * the default EventBus, and the keyboard is hidden.
 */
package com.calberio.portal.vod;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;

import de.greenrobot.event.EventBus;

class VodGalleryEditorListener implements TextView.OnEditorActionListener {
    final VodVideoGrlleryActivity activity;

    VodGalleryEditorListener(VodVideoGrlleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action is left for the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchKeyword = activity.searchEdit.getText().toString().trim();
            EventBus.getDefault().post(new EventMessage(EventType.Event_Video, activity.tabBarView.getCurrentPosition()));
            CommonUtils.hideKeyboard(activity);
            // Returning true consumes the action, so the editor does not also apply its default
            // handling.
            return true;
        }
        return false;
    }
}
