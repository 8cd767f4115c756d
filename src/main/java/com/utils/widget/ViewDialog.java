/*
 * AlertDialog that shows a caller-supplied or inflated view. The constructors only keep the view,
 * and onCreate, which runs on first show, attaches it to fill the window. showDialog sets centered
 * fill-parent window attributes and outside-touch cancelling before calling show().
 */
package com.utils.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ViewDialog extends AlertDialog {
    private View contentView;
    private int count;

    public ViewDialog(Context context, int layoutID) {
        super(context);
        // With a null root, the layout's own root layout params are ignored, and onCreate supplies
        // MATCH_PARENT params instead.
        contentView = ViewGroup.inflate(context, layoutID, null);
    }

    public ViewDialog(Context context, View view) {
        super(context);
        contentView = view;
    }

    public void showDialog(){
        Window win = getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        win.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        show();//显示对话框
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
    }
}
