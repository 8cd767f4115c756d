/*
 * Moves a SwitchButton to its next animateState when an animation ends, and requests a redraw
 * whenever the state changes. State 1 becomes 2, with the line colour cleared and the radius set
 * to viewRadius. States 3 and 4 return to 0, and state 4 also notifies listeners.
 */
package com.calberio.portal.widget;

import android.animation.Animator;

class SwitchAnimationListener implements Animator.AnimatorListener {
    final SwitchButton button;

    SwitchAnimationListener(SwitchButton button) {
        this.button = button;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        switch (this.button.animateState) {
            case 1:
                this.button.animateState = 2;
                this.button.viewState.lineColor = 0;
                this.button.viewState.radius = this.button.viewRadius;
                this.button.postInvalidate();
            case 2:
            default:
                break;
            case 3:
                this.button.animateState = 0;
                this.button.postInvalidate();
                break;
            case 4:
                this.button.animateState = 0;
                this.button.postInvalidate();
                this.button.notifyCheckedChanged();
                break;
            // State 5 flips checked here, before notifyCheckedChanged, so listeners see the new
            // value; states 2 and any other values leave everything unchanged.
            case 5:
                this.button.checked = !this.button.checked;
                this.button.animateState = 0;
                this.button.postInvalidate();
                this.button.notifyCheckedChanged();
        }

    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationCancel(Animator animator) {
    }
}
