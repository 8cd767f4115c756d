/*
 * Runs on the UI thread after a failed third-party sign-in on ParentRegisterActivity: it removes
 * the loading dialog and shows a short login_th_fail toast.
 */
package com.calberio.portal.account;

import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

  class ParentRegisterAuthErrorTask implements Runnable {
            final ParentRegisterPlatformListener parent;
ParentRegisterAuthErrorTask(ParentRegisterPlatformListener parent) {
                this.parent = parent;
            }
        
            @Override
            public void run() {
                // removeDialog drops the managed DIALOG_LOADING instance, so the next showDialog
                // call builds it again instead of reusing it.
                parent.activity.removeDialog(BaseActivity.DIALOG_LOADING);
				Toast.makeText(parent.activity.context, parent.activity.context.getResources().getString(R.string.login_th_fail), Toast.LENGTH_SHORT).show();
            }
        }
