/*
 * Tells the activity a diary was added when the shared-data call ends. Success and failure are
 * handled the same way, and the result object is not used.
 */
package com.calberio.portal.message;

import com.utils.ShareDataHelper;

class RefreshCallback implements ShareDataHelper.ResultCallback {
    final AddNewActivity activity;

    RefreshCallback(AddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        activity.notifyDiaryAdded();
    }

    @Override
    public void onFailure(Object o) {
        activity.notifyDiaryAdded();
    }
}
