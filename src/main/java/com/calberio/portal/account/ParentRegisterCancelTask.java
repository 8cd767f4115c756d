/*
 * Runs on the UI thread when third-party sign-in is cancelled on ParentRegisterActivity: it
 * removes the loading dialog and shows a short login_th_cancel toast.
 */
package com.calberio.portal.account;

import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

  class ParentRegisterCancelTask implements Runnable {
            final ParentRegisterPlatformListener parent;
                
ParentRegisterCancelTask(ParentRegisterPlatformListener parent) {
                this.parent = parent;
            }
        
            @Override
            public void run() {
				// Both the toast and the string lookup use the activity's context field, which
				// must be set before this task runs.
				parent.activity.removeDialog(BaseActivity.DIALOG_LOADING);
				Toast.makeText(parent.activity.context, parent.activity.context.getResources().getString(R.string.login_th_cancel), Toast.LENGTH_SHORT).show();
            }
        }
