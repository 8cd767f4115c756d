/*
 * Builds a full-width dialog from a layout whose direct LinearLayout children act as options, and
 * reports the id of the tapped option to an OptionCallback. The constructor inflates and
 * configures the single Dialog once, and show and dismiss only toggle it. Choosing an option calls
 * the callback first and then cancels the dialog, so any cancel listener also runs after each
 * selection.
 */
package com.calberio.portal.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calberio.portal.R;

@SuppressLint("InflateParams")
public class MessageResourcesDialog {
    private Dialog dialog;
    /**
     * Zero means no custom layout was given, and initDialog then falls back to the default
     * message-resources layout.
     */
    private int layoutResId;
    private MessageResourcesDialog.OptionCallback callback;
    private DialogInterface.OnCancelListener cancelListener;

    public MessageResourcesDialog(Context context) {
        this.initDialog(context);
    }

    public void show() {
        // A dialog that is already showing is cancelled first, which fires the cancel listener,
        // and is then shown again.
        this.dismiss();
        if(this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public void setCallback(MessageResourcesDialog.OptionCallback cb) {
        this.callback = cb;
    }

    public MessageResourcesDialog(Context context, int layoutResID) {
        this.layoutResId = layoutResID;
        this.initDialog(context);
    }

    private void initDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The root must be a LinearLayout because of the cast. The one-argument constructor leaves
        // layoutResId at 0 and gets the default layout.
        LinearLayout layout = (LinearLayout)inflater.inflate(this.layoutResId == 0?R.layout.dialog_message_resources:this.layoutResId, null);
        this.dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        this.dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The y offset is the display height in pixels, and context must be an Activity or this
        // cast fails.
        lp.y = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.dialog.onWindowAttributesChanged(lp);
        this.dialog.setCanceledOnTouchOutside(true);

        // Only direct LinearLayout children become options, and nested views get no listener.
        for(int i = 0; i < layout.getChildCount(); ++i) {
            View v = layout.getChildAt(i);
            if(v instanceof LinearLayout) {
                v.setOnClickListener(new OptionClickListener());
            }
        }

        if(this.cancelListener != null) {
            this.dialog.setOnCancelListener(this.cancelListener);
        }

    }

    public void dismiss() {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        // Applied to the dialog at once, because the constructor has already built it before this
        // can be called.
        this.dialog.setOnCancelListener(cancelListener);
    }

    class OptionClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            if(callback != null) {
                callback.onOptionSelected(view.getId());
            }
            MessageResourcesDialog.this.dismiss();
        }
    }

    public interface OptionCallback {
        void onOptionSelected(int id);
    }
}
