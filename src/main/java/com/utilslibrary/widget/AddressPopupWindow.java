package com.utilslibrary.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down popup that shows a content view below an anchor.
 */
public class AddressPopupWindow extends PopupWindow {

    public AddressPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
