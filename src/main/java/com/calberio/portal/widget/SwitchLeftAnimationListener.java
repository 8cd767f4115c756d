/*
 * Runs when the thumb's slide to the left finishes. It clears the animation so the thumb's
 * transform is dropped, and pins the thumb left through the switch's gravity. It then marks the
 * animation done and applies the on or off background for the current checked state.
 */
package com.calberio.portal.widget;

import android.view.Gravity;
import android.view.animation.Animation;

class SwitchLeftAnimationListener implements Animation.AnimationListener {
    SwitchLeftAnimationListener(BaseSwitchView baseSwitchView) {
        super();
        switchView=baseSwitchView;
    }
    final BaseSwitchView switchView;

    public void onAnimationEnd(Animation arg0) {
        switchView.thumbView.clearAnimation();
        switchView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        switchView.animationDone = true;
        switchView.setBackgroundDrawable(switchView.checked ? switchView.onBackground : switchView.offBackground);
    }

    public void onAnimationRepeat(Animation arg0) {
    }

    public void onAnimationStart(Animation arg0) {
    }

}
