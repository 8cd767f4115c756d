/*
 * MsgDialog confirm callback bound to a BaseFragment; its onConfirm has no body, so confirming
 * runs no extra step.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class MsgDialogCallback implements MsgDialog.ConfirmCallback
{
    final BaseFragment owner;
    MsgDialogCallback(BaseFragment baseFragment)
    {
        owner = baseFragment;
    }

    public void onConfirm()
    {
    }
}
