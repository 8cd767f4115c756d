/*
 * Ends BankCardAddActivity through its finishWithCardResult method when the user cancels the
 * MsgDialog this callback is attached to.
 */
package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

/**
 * 添加卡对话框取消监听器
 */
class CardAddDialogCancelListener implements MsgDialog.CancelCallback {
    final BankCardAddActivity activity;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     */
    CardAddDialogCancelListener(BankCardAddActivity activity) {
        this.activity = activity;
    }

    /**
     * 取消按钮点击回调
     */
    @Override
    public void onCancel() {
        this.activity.finishWithCardResult();
    }
}
