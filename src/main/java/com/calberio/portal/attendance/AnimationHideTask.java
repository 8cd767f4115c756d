/*
 * This is the delayed step of AnimationEndListener, and it reads both the activity and the view
 * through that listener.
 */
package com.calberio.portal.attendance;

import android.view.View;

class AnimationHideTask implements Runnable {
    final AnimationEndListener host;

    AnimationHideTask(AnimationEndListener animationEndListener) {
        this.host = animationEndListener;
    }

    @Override
    public void run() {
        // Hides only while submitPending is still set.
        if (this.host.activity.submitPending) {
            // GONE rather than INVISIBLE, so the view also stops taking layout space.
            this.host.view.setVisibility(View.GONE);
            this.host.view.clearAnimation();
        }
    }
}
