/*
 * Builds a centred prompt dialog from a layout the caller passes in. When that layout is
 * dialog_atte, onCreate ticks the check box, sets the title, and gives both buttons one shared
 * AtteDialogButtonListener built with this dialog, plus rounded pressed-state backgrounds. Any
 * other layout gets only setContentView. The two callbacks are stored by their setters in
 * package-visible fields.
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.DrawableUtils;

/**
 * 出勤相关提示框.
 */
public class AtteDialog extends AlertDialog {

    public interface ResultCallback {
        void onResult(boolean isConfirmed);
    }
    ResultCallback resultCallback;

    public interface ConfirmCallback {
        void onConfirm();
    }
    ConfirmCallback confirmCallback;

    /**
     * Created by the field initialisers, so it exists before any constructor body runs; both
     * buttons share it.
     */
    View.OnClickListener clickListener = new AtteDialogButtonListener(this);

    private String title;
    private Context context;
    private int layoutRes;

    public AtteDialog(Context context, int layoutRes, String title) {
        super(context, R.style.AwardDialog);
        this.context = context;
        this.layoutRes = layoutRes;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        // Views are looked up only for this layout; any other layout passed in is shown as it is.
        if (layoutRes == R.layout.dialog_atte) {
            ((CheckBox) findViewById(R.id.checkBox)).setChecked(true);
            ((TextView) findViewById(R.id.text_title)).setText(title);
            findViewById(R.id.btn_r_summary_x).setOnClickListener(clickListener);
            findViewById(R.id.btn_r_summary_y).setOnClickListener(clickListener);
            findViewById(R.id.btn_r_summary_x).setBackgroundDrawable(DrawableUtils.bottomRoundedPressedSelector(context, "#e5e5e5", "#cccccc"));
            findViewById(R.id.btn_r_summary_y).setBackgroundDrawable(DrawableUtils.topRoundedPressedSelector(context, "#08B8BF", "#049DA3"));
            findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
        }
        // onCreate runs during the first show(), so on that first showing this false overrides the
        // true that showCentered sets just before calling show().
        this.setCanceledOnTouchOutside(false);
    }

    public void showCentered() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // A fresh LayoutParams is handed to the window, with gravity centred on both axes.
        wl.gravity   = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);
        show();
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Uses the default theme and leaves layoutRes at 0 and title null.
     */
    public AtteDialog(Context context) {
        super(context);
    }
}
