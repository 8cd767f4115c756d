/*
 * Runnable that shows the login_th_fail toast through DialogUtils, taking the string from the
 * LoginActivity of its ThirdPartyLoginListener; it changes no state.
 */
package com.calberio.portal.account;

import com.calberio.portal.R;
import com.utils.DialogUtils;

 class LoginFailToastTask implements Runnable {
            final ThirdPartyLoginListener parent;
            
LoginFailToastTask(ThirdPartyLoginListener parent) {
                this.parent = parent;
            }
        
            @Override
            public void run() {
                DialogUtils.showToast(parent.loginActivity.getString(R.string.login_th_fail));
            }
        }
