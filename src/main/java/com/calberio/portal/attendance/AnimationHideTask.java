package com.calberio.portal.attendance;

class AnimationHideTask implements Runnable {
    final AnimationEndListener host;

    AnimationHideTask(AnimationEndListener animationEndListener) {
        this.host = animationEndListener;
    }

    @Override
    public void run() {
        // Hides only while submitPending is still set. 8 is View.GONE.
        if (this.host.activity.submitPending) {
            this.host.view.setVisibility(8);
            this.host.view.clearAnimation();
        }
    }
}
