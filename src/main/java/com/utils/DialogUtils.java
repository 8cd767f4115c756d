/*
 * Static helpers for user feedback through toasts, a confirm-only alert and one shared loading
 * dialog. Toasts and the loading dialog use the application instance as their context, so callers
 * need no Activity. The alert takes the caller's context instead.
 */
package com.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.calberio.portal.CalberioApp;
import com.utils.widget.DialogLoading;

public class DialogUtils {

    public static void showToast(CharSequence text) {
        if (text == null) {
            return;
        }
        // Texts shorter than 10 characters get the short duration; for example, "Saved" (5) is
        // short, and a 12-character message is long.
        if (text.length() < 10)
            Toast.makeText(CalberioApp.getInstance(), text, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(CalberioApp.getInstance(), text, Toast.LENGTH_LONG).show();
    }



    /**
     * A single loading dialog is created lazily on first use and reused by every later showLoading
     * call.
     */
    private static DialogLoading loadingDialog;

    public static void doNothing(String errorServer, String responseBody) {

    }

    /**
     * Repeated calls only change the message on the existing dialog rather than stacking new
     * dialogs.
     */
    public static void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(CalberioApp.getInstance());
            loadingDialog.showMessage(msg);
        } else {
            loadingDialog.showMessage(msg);
        }
    }


    public static void showAlert(Context context, String msg) {
        // The only button is wired to DismissClickListener, so pressing it just closes the alert.
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(msg).
                setPositiveButton("确定", new DismissClickListener()).show();
    }

    public static void showToastResource(@StringRes int msgRes) {
        showToast(CalberioApp.getInstance().getString(msgRes));
    }

    /**
     * Call this only after showLoading has created the dialog, because the field starts out null.
     */
    public static void dismissLoading() {
        loadingDialog.dismiss();
    }
}
