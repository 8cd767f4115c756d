package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框关闭监听器
 */
class DialogDismissListener implements View.OnClickListener {
    final BankCardActivity activity;
    final Dialog dialog;

    /**
     * 构造函数
     * @param activity 银行卡管理Activity
     * @param dialog 要关闭的对话框
     */
    DialogDismissListener(BankCardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * 处理点击事件
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {
        // Only closes the dialog; no result, tracking or navigation happens here.
        dialog.dismiss();
    }
}
