/*
 * Flags the AddNewActivity as changed whenever the watched text changes: when the activity holds a
 * diary being edited it sets modified, otherwise it sets hasChanges, and the before and after
 * callbacks do nothing.
 */
package com.calberio.portal.message;

import android.text.Editable;
import android.text.TextWatcher;

class AddNewTextWatcher implements TextWatcher{

    final AddNewActivity activity;

    AddNewTextWatcher(AddNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.activity.editingDiary != null) {
            this.activity.modified = true;
        } else {
            this.activity.hasChanges = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
