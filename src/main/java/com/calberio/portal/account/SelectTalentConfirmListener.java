/*
 * Click handler that calls submitResult on SelectTalentPointActivity; all result handling lives in
 * that method, and this class keeps no state.
 */
package com.calberio.portal.account;

import android.view.View;

 class SelectTalentConfirmListener implements View.OnClickListener {
    final SelectTalentPointActivity activity;
SelectTalentConfirmListener(SelectTalentPointActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(View v) {
            activity.submitResult();
        }
    }
