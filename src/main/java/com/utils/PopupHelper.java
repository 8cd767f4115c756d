/*
 * Shows a caller-supplied content view in a PopupWindow anchored to a given view, in one of three
 * placements, and restores the host window's alpha when the popup closes. Each show method builds
 * a fresh PopupWindow into the single popupWindow field, so isShowing and dismiss act on the most
 * recent one and need a show call first. A host that is an EShopGoodsDetailActivity is left out of
 * the window alpha changes.
 */
package com.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;

public class PopupHelper {

	/**
	 * Null until a show method runs. isShowing and dismiss dereference it, so calling them first
	 * throws NullPointerException.
	 */
	private PopupWindow popupWindow;
	private View contentView;
	private View anchorView;
	private Activity activity;

	public PopupHelper(BaseActivity actvity, View contentView, View anchorView) {
		this.contentView = contentView;
		this.anchorView = anchorView;
		this.activity = actvity;

	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void showCentered() {
		// Full screen and focusable, so it takes key and touch input. The dismiss listener is
		// attached after the popup is shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);

		// Semi-opaque black backdrop across the whole screen behind the centered content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new DismissListener());
		
	}

	public void showAsDropDown() {
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);

		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.showAsDropDown(anchorView);
		popupWindow.setOnDismissListener(new DismissListener());
		
	}

	public void showAtBottom() {
		// Full width but only as tall as its content, pinned to the bottom of the anchor's window
		// over a transparent background.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		popupWindow.setOnDismissListener(new DismissListener());
		
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

	}

	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		// The alpha is written into the layout params first, but for this activity type the method
		// returns before those params are applied or dimming is enabled.
		if (activity instanceof EShopGoodsDetailActivity) {
			return;
		}
		// FLAG_DIM_BEHIND is added on every call, and setAttributes is what makes the new alpha
		// take effect.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * Registered by every show method. On close it resets the window alpha to fully opaque, except
	 * in EShopGoodsDetailActivity.
	 */
	public class DismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			if (activity instanceof EShopGoodsDetailActivity) {
				return;
			}
			setBackgroundAlpha(1.0f);
		}
		
	}

}
