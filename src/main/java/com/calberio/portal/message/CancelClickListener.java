/*
 * Cancel handler for SearchUserListActivity: it sets result code 10026 before calling finish, so
 * that code is what the activity returns.
 */
package com.calberio.portal.message;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
        final SearchUserListActivity activity;
        CancelClickListener(SearchUserListActivity activity){
            this.activity = activity;
        }
        @Override
        public void onClick(View view) {
            activity.setResult(10026);
            activity.finish();
        }
    }
