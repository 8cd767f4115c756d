/*
 * Clears the digits in the activity's passwordView when run, leaving the grid empty for a new
 * entry.
 */
package com.calberio.portal.Paymen;

/**
 * 密码检查运行代码
 */
class PasswordCheckRunnable implements Runnable {
    final PaymentPassWordActivity activity;

    PasswordCheckRunnable(PaymentPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.passwordView.clearPassword();
    }
}
