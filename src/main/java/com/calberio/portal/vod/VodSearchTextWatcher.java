/*
 * Reacts only when the gallery activity's search field becomes empty while a keyword is still
 * held. It clears the activity's searchKeyword and posts an Event_Video message with the current
 * tab position on the default EventBus.
 */
package com.calberio.portal.vod;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

/**
 * Emptying the gallery's search field drops the keyword, and the shown page reloads as it does for a
 * search.
 */
class VodSearchTextWatcher implements TextWatcher {
    final VodVideoGrlleryActivity activity;

    VodSearchTextWatcher(VodVideoGrlleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Checking the keyword first means repeated empty edits post only one reload. Typing text
        // does nothing here.
        if (editable.length() == 0 && !TextUtils.isEmpty(activity.searchKeyword)) {
            activity.searchKeyword = "";
            EventBus.getDefault().post(new EventMessage(EventType.Event_Video, activity.tabBarView.getCurrentPosition()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
