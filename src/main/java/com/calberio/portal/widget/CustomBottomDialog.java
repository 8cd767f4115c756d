/*
 * Wraps a Dialog that is styled to slide up from the bottom of the screen. The constructor builds
 * the dialog at once and fills it with the given content view at full width and wrapped height. It
 * places the window at x 0 and y equal to the display height, with an animation style. show
 * cancels any visible instance before showing it again. ButtonClickListener reports the clicked
 * view's id to the ButtonSelectListener and then closes the dialog.
 */
package com.calberio.portal.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calberio.portal.R;

public class CustomBottomDialog {
	private Dialog dialog;
	private ButtonSelectListener itemSelectListener;
	private DialogInterface.OnCancelListener cancelListener;
	private View contentView;

	public CustomBottomDialog(Context context,View view) {
		this.contentView = view;
		createDialog(context);
	}

	public CustomBottomDialog(Context context) {
		createDialog(context);
	}

	private void createDialog(Context context) {
		dialog = new Dialog(context, R.style.bottom_dialog);
		dialog.setContentView(this.contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The context must be an Activity for this cast to succeed.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		if (cancelListener != null)
			dialog.setOnCancelListener(cancelListener);
	}

	public void dismiss() {
		// Closing goes through cancel, so an OnCancelListener also runs here, including after a
		// button click.
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		dialog.setOnCancelListener(cancelListener);
	}

	public void setOnItemSelectListener(ButtonSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	public void show() {
		// A dialog that is already visible is cancelled first, which fires the cancel listener,
		// and is then shown again.
		dismiss();
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}

	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (itemSelectListener != null)
				itemSelectListener.onItemSelected(v.getId());

			// The dialog closes after every button click, whether or not a listener is set.
			dismiss();
		}

	}

	public interface ButtonSelectListener {
		public void onItemSelected(int tag);
	}
}
