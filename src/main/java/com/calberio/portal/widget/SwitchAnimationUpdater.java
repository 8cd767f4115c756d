/*
 * Updates a SwitchButton's viewState on each animation frame, using the animated value to blend
 * beforeState into afterState, then requests a redraw. States 1, 3 and 4 blend the line colour,
 * the radius and the background colour; buttonX moves only in states 3 and 4. State 5 moves
 * buttonX and derives the other values from where the knob now sits.
 */
package com.calberio.portal.widget;

import android.animation.ValueAnimator;

class SwitchAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final SwitchButton button;

    SwitchAnimationUpdater(SwitchButton button) {
        this.button = button;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        switch (this.button.animateState) {
            case 1:
            case 3:
            case 4:
                this.button.viewState.lineColor = (Integer) this.button.argbEvaluator.evaluate(value, this.button.beforeState.lineColor, this.button.afterState.lineColor);
                this.button.viewState.radius = this.button.beforeState.radius + (this.button.afterState.radius - this.button.beforeState.radius) * value;
                if (this.button.animateState != 1) {
                    this.button.viewState.buttonX = this.button.beforeState.buttonX + (this.button.afterState.buttonX - this.button.beforeState.buttonX) * value;
                }

                this.button.viewState.backgroundColor = (Integer) this.button.argbEvaluator.evaluate(value, this.button.beforeState.backgroundColor, this.button.afterState.backgroundColor);
                break;
            case 2:
            default:
                break;
            case 5:
                this.button.viewState.buttonX = this.button.beforeState.buttonX + (this.button.afterState.buttonX - this.button.beforeState.buttonX) * value;
                // fraction is the knob's share of the way from buttonMinX to buttonMaxX. For
                // example, with a minimum of 10, a maximum of 50 and x at 30, fraction is 0.5, so
                // the background is halfway from uncheckColor to checkedColor, the radius is half
                // of viewRadius, and the line colour is halfway to checkLineColor.
                float fraction = (this.button.viewState.buttonX - this.button.buttonMinX) / (this.button.buttonMaxX - this.button.buttonMinX);
                this.button.viewState.backgroundColor = (Integer) this.button.argbEvaluator.evaluate(fraction, this.button.uncheckColor, this.button.checkedColor);
                this.button.viewState.radius = this.button.viewRadius * fraction;
                this.button.viewState.lineColor = (Integer) this.button.argbEvaluator.evaluate(fraction, 0, this.button.checkLineColor);
        }

        this.button.postInvalidate();
    }
}
