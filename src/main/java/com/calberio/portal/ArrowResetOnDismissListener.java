/*
 * On popup dismissal, rotates the fragment's R.id.icon_next view from 90 back to 0 degrees about
 * its own centre over 300 ms.
 */
package com.calberio.portal;

import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

class ArrowResetOnDismissListener implements PopupWindow.OnDismissListener {

    final FunctionFragment fragment;

    ArrowResetOnDismissListener(FunctionFragment functionFragment) {
        this.fragment = functionFragment;
    }

    @Override
    public void onDismiss() {
        // Built once and stored on the fragment, so later dismissals reuse it. Fill-after keeps
        // the icon at 0 degrees once the animation ends.
        if (this.fragment.iconAnimation == null) {
            this.fragment.iconAnimation = new RotateAnimation(90.0f, 0.0f, 1, 0.5f, 1, 0.5f);
            this.fragment.iconAnimation.setDuration(300);
            this.fragment.iconAnimation.setFillAfter(true);
        }
        this.fragment.rootView.findViewById(R.id.icon_next).startAnimation(this.fragment.iconAnimation);
    }
}
