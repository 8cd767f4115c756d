/*
 * Runnable that sends the request built by buildOrderCreateUserParams, combining the stored phone
 * with the third-party type, code and user type held on LoginActivity.
 */
package com.calberio.portal.account;

import com.model.ApiClient;

 class LoginRetryTask implements Runnable {
            final ThirdPartyLoginListener parent;
            final String phone;
LoginRetryTask(ThirdPartyLoginListener parent, String phone) {
                this.parent = parent;
				this.phone = phone;
            }
        
            @Override
            public void run() {
                // thType, thCode and userType are read when run executes, not when the task is
                // built, so later changes on the activity are used; the activity also receives the
                // reply.
                ApiClient.getInstance(parent.loginActivity).executeTask(ApiClient.buildOrderCreateUserParams(parent.loginActivity.thType, parent.loginActivity.thCode, parent.loginActivity.userType, phone), parent.loginActivity);
            }
        }
