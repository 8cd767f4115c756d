/*
 * Wraps a Dialog that shows a layout of option rows, by default R.layout.dialog_buttom, and
 * reports which row was tapped. Each direct TextView child of the root layout gets an
 * ItemClickListener that passes the tapped view's id to the ItemSelectListener and then dismisses.
 * dismiss cancels the dialog rather than dismissing it, so any cancel listener also runs after a
 * selection.
 */
package com.calberio.portal.widget;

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
import android.widget.TextView;

import com.calberio.portal.R;

@SuppressLint("InflateParams")
public class PictureDialog {
	private Dialog dialog;
	private DialogInterface.OnCancelListener cancelListener;
	private ItemSelectListener listener;
	private int layoutRes;


	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (listener!=null) {
				// Items are told apart only by view id, so each TextView in the layout needs its
				// own id.
				listener.onItemSelected(v.getId());
			}
			dismiss();
		}
	}

	public interface ItemSelectListener {
		void onItemSelected(int id);
	}

	public void show() {
		// A dialog already on screen is cancelled before showing, so calling show twice re-opens
		// it and fires the cancel listener in between.
		dismiss();
		if(null!=dialog&&!dialog.isShowing()){
			dialog.show();
		}
	}

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	public PictureDialog(Context context, int layoutRes) {
		super();
		// Must be set before initDialog, which reads it to pick the layout; 0, the field default
		// when the other constructor is used, selects the bundled layout.
		this.layoutRes = layoutRes;
		initDialog(context);

	}

	public PictureDialog(Context context) {
		super();
		initDialog(context);
	}

	private void initDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int dialogLayout ;
		if (0 == layoutRes ) {
			dialogLayout	= R.layout.dialog_buttom;
		} else {
			dialogLayout	= layoutRes;
		}
		LinearLayout layout = (LinearLayout) inflater.inflate(dialogLayout, null);
		dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The y offset is the display height in pixels, with width matching the parent and height
		// wrapping content; the context must be an Activity for this cast.
		wl.y = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		// Only direct children are wired, so TextViews nested inside inner groups get no listener.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v instanceof TextView) {
				v.setOnClickListener(new ItemClickListener());
			}
		}
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
	}

	public void dismiss() {
		if (null != dialog && dialog.isShowing()) {
			dialog.cancel();
		}
	}



	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		// Applied straight to the dialog because initDialog has already run by the time this
		// setter can be called.
		dialog.setOnCancelListener(cancelListener);
	}
}
