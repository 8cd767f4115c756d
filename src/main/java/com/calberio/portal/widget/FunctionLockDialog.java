/*
 * Dialog with a title, a content text and one confirm button on a rounded white panel. The
 * constructor stores the texts, and onCreate, which runs on the first show, writes them into the
 * inflated layout. The button's clicks go to a FunctionLockConfirmListener built with this dialog,
 * while the caller's action is held in confirmListener.
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.DrawableUtils;

public class FunctionLockDialog extends AlertDialog {
	private Context context;
	private View contentView;
	private String title,content;
	FunctionConfirmListener confirmListener;

	/**
	 * onCreate inflates with the context field, which both constructors set.
	 */
	public FunctionLockDialog(Context context) {
		super(context);
		this.context = context;
	}

	public FunctionLockDialog(Context context, String title, String content) {
		super(context, R.style.AwardDialog);

		this.context = context;
		this.title = title;
		this.content = content;
	}

	View.OnClickListener clickListener = new FunctionLockConfirmListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(context, R.layout.dialog_function_lock, null);
		setContentView(contentView);
		((TextView)contentView.findViewById(R.id.tv_title)).setText(title);
		((TextView)contentView.findViewById(R.id.tv_content)).setText(content);
		contentView.findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(context,3,0xffffffff));
		contentView.findViewById(R.id.btn_tick).setOnClickListener(clickListener);
		// The button background uses the first colour normally and the second while pressed.
		contentView.findViewById(R.id.btn_tick).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(context,"#08B8BF","#049DA3"));
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Writes straight into the view, so it works only after onCreate has inflated contentView;
	 * before that, contentView is null.
	 */
	public void setContent(String content){
		((TextView)contentView.findViewById(R.id.tv_content)).setText(content);
	}

	/**
	 * Fresh window params centre the dialog. onCreate runs inside the first show() and sets
	 * outside-touch cancelling back to false, so true holds only from the second show.
	 */
	public void showCentered() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		setCanceledOnTouchOutside(true);
		show();
	}

	public void setConfirmListener(FunctionConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public interface FunctionConfirmListener {
		void onConfirm();
	}
}
