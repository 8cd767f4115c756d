/*
 * Click handler for a CustomFormCheckView. When the view allows clicks, it flips the checked flag,
 * swaps the ico1 background between the checked and unchecked drawables, and reports the new state
 * to the listener if one is set.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.calberio.portal.R;

class CheckToggleClickListener implements View.OnClickListener {
    CheckToggleClickListener(CustomFormCheckView customFormCheckView) {
        super();
        this.checkView = customFormCheckView;
    }
    final CustomFormCheckView checkView;
    public void onClick(View arg0) {
        if(!this.checkView.clickEnabled) {
            return;
        }
        this.checkView.checked = !this.checkView.checked;
        checkView.rootView.findViewById(R.id.ico1).setBackgroundResource(checkView.checked?R.drawable.icon_submit_o:R.drawable.form_check_off);
        if(this.checkView.checkListener != null) this.checkView.checkListener.onCheckChanged(this.checkView.checked);
    }
}
