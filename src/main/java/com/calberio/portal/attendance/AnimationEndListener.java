/*
 * When an animation on a view ends, this sets the attendance activity's submitPending flag and
 * schedules AnimationHideTask to run two seconds later.
 */
package com.calberio.portal.attendance;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final AttendanceActivity activity;
    final View view;

    AnimationEndListener(AttendanceActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.submitPending = true;
        // The no-argument Handler binds to the looper of the thread running this callback, so the
        // delayed task runs on that thread.
        new Handler().postDelayed(new AnimationHideTask(this), 2000L);
    }
}
