package com.calberio.portal.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;

/**
 * A styled dialog whose show and dismiss never throw to the caller.
 */
public class LoadingDialog extends Dialog {

    /**
     * This TextView will show the text describing the status of the task in
     * course
     */
    private TextView loadingText;
    private RelativeLayout dialogLayout;

    /**
     * Creates a new instance of this dialog and sets the default layout
     * (res/layout/loading_custom.xml) to the view.
     *
     * @param cont The context in which this dialog will be created
     */
    public LoadingDialog(final Context cont) {
        super(cont, R.style.Loading_Dialog);
        setContentView(R.layout.loading_custom);

        // These lookups must follow setContentView; before it the views do not exist.
        loadingText = (TextView) findViewById(R.id.loading_text);
        dialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog);
    }

    /**
     * It sets the message which will be shown in this dialog
     *
     * @param msg The message
     */
    public void setMessage(final String msg) {
        loadingText.setText(msg);
    }

    /**
     * showContent and hideContent toggle the dialog body; GONE also drops the space it takes up.
     */
    public void showContent() {
        dialogLayout.setVisibility(View.VISIBLE);
    }

    /**
     * It dismisses the dialog, ignoring any exception thrown while doing so
     */
    @Override
    public void dismiss() {
        // An exception from the base dismiss is printed and swallowed.
        try {
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void show() {
        // An exception from the base show is printed and swallowed, so the dialog may simply not
        // appear and the caller is never told.
        try {
            super.show();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * It sets the message which will be shown in this dialog
     *
     * @param resId The text resources required
     */
    public void setMessageResource(final int resId) {
        // getText keeps any styling in the string resource, where getString would drop it.
        loadingText.setText(getContext().getText(resId));
    }

    public void hideContent() {
        dialogLayout.setVisibility(View.GONE);
    }
}
