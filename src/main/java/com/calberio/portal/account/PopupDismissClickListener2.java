/*
 * Closes the popup and then runs the edit screen's post-save step when the tapped view is clicked,
 * so the popup is already gone before that step starts.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener2 implements View.OnClickListener {
    
    final EditActivityActivity activity; 
    final PopupWindow window;
    
    PopupDismissClickListener2(final EditActivityActivity activity, final PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }
    
    @Override
    public void onClick(View v) {
        window.dismiss();
        activity.onPostSave();
    }

};
