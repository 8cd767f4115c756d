/*
 * Listens to the password grid. Once all digits are entered, it stores the password on the
 * activity and calls verifyPayPassword with it, and it ignores changes along the way.
 */
package com.calberio.portal.Paymen;

import com.calberio.portal.widget.gridpassword.GridPasswordView;

/**
 * 密码输入完成监听器
 */
class PasswordInputListener implements GridPasswordView.PasswordInputCallback {
    final PaymentPassWordActivity activity;

    /**
     * 构造函数
     * @param activity 支付密码验证Activity
     */
    PasswordInputListener(PaymentPassWordActivity activity) {
        this.activity = activity;
    }

    /**
     * 密码输入完成后的回调
     * @param password 输入的密码
     */
    @Override
    public void onComplete(String password) {
        // The password is stored on the activity first, so verifyPayPassword and later steps can
        // read it from the field.
        this.activity.password = password;
        this.activity.verifyPayPassword(this.activity.password);
    }

    /**
     * 密码内容变化时的回调
     * @param password 输入的密码
     */
    @Override
    public void onChanged(String password) {
    }
}
