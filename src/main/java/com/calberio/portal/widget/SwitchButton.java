/*
 * One ValueAnimator running from 0 to 1 over 300 ms drives every animation, with update and end
 * listeners built with this view. Each move snapshots the drawn viewState into beforeState, fills
 * afterState with the target, and then starts the animator. The knob's travel and radii come from
 * onSizeChanged, so the rest states only have real positions after the first layout. Touch
 * handling picks drag, tap or return from animateState, and the delayed pendingDrag runnable is
 * posted on each touch down and removed on up or cancel.
 */
package com.calberio.portal.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch that is tapped or dragged. A tap animates to the other side and reports the
 * change when the animation ends; a drag follows the finger and settles on the nearer side.
 * animateState: 0 idle, 1 starting a drag, 2 dragging, 3 going back after a drag that changed
 * nothing, 4 settling after a drag that changed the state, 5 switching after a tap.
 */
public class SwitchButton extends View {

    /**
     * Called from notifyCheckedChanged with the value of checked at the time of the call.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    /**
     * What one frame draws: the knob's centre, the track colour, the colour of the on-mark and
     * how far the track's colour has covered its white inside.
     */
    static class ViewState {
        float buttonX;
        int backgroundColor;
        int lineColor;
        /**
         * 0 leaves the white inside whole (off), while viewRadius covers it completely (on).
         */
        float radius;

        /**
         * Used to snapshot the drawn state, so a new animation starts from wherever the knob is,
         * even in the middle of another one.
         */
        void copy(ViewState source) {
            buttonX = source.buttonX;
            backgroundColor = source.backgroundColor;
            lineColor = source.lineColor;
            radius = source.radius;
        }
    }

    /**
     * How long a finger must stay down before pendingDrag runs.
     */
    private static final long PENDING_DRAG_DELAY = 100L;
    /**
     * An up later than this after the down is not taken as a tap.
     */
    private static final long TAP_TIMEOUT = 300L;

    int animateState;
    final ViewState viewState = new ViewState();
    /**
     * beforeState and afterState are the two ends of the running animation, and viewState is what
     * onDraw paints.
     */
    final ViewState beforeState = new ViewState();
    final ViewState afterState = new ViewState();
    final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    float viewRadius;
    /**
     * buttonMinX and buttonMaxX are the knob centre's left and right limits, and both stay 0 until
     * onSizeChanged runs.
     */
    float buttonMinX;
    float buttonMaxX;
    int uncheckColor = Color.parseColor("#dddddd");
    int checkedColor = Color.parseColor("#51d367");
    int checkLineColor = Color.WHITE;
    boolean checked;

    private float buttonRadius;
    private float borderWidth;
    private final RectF trackRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Runnable pendingDrag = new ToggleRunnable(this);
    private OnCheckedChangeListener listener;
    private long touchDownTime;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The border is 1 dp in pixels, so a density of 2 gives 2 px.
        borderWidth = getResources().getDisplayMetrics().density;
        animator.setDuration(300);
        animator.addUpdateListener(new SwitchAnimationUpdater(this));
        animator.addListener(new SwitchAnimationListener(this));
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 x 32 dp, and resolveSize lets an exact or smaller size from the
        // parent win.
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float height = h - getPaddingTop() - getPaddingBottom();
        // The track is 1.6 times its height, so a 64 px height gives 102.4 px, which is capped at
        // the width left between the paddings.
        float width = Math.max(height * 1.6f, 0);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        width = Math.min(width, w - getPaddingLeft() - getPaddingRight());
        trackRect.set(left, top, left + width, top + height);
        viewRadius = height / 2;
        buttonRadius = viewRadius - borderWidth;
        buttonMinX = trackRect.left + viewRadius;
        // The knob centre travels from one radius inside each end: with left 0, width 102.4 and
        // height 64, the radius is 32, the minimum 32 and the maximum 70.4.
        buttonMaxX = trackRect.right - viewRadius;
        // Resets the drawn state to the rest of the current value and drops any frame that was
        // part-way through an animation.
        applyRestState(viewState, checked);
    }

    private void applyRestState(ViewState state, boolean on) {
        state.buttonX = on ? buttonMaxX : buttonMinX;
        state.backgroundColor = on ? checkedColor : uncheckColor;
        // A line colour of 0 means no on-mark, because onDraw draws the bar only when it is
        // non-zero.
        state.lineColor = on ? checkLineColor : 0;
        state.radius = on ? viewRadius : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(viewState.backgroundColor);
        canvas.drawRoundRect(trackRect, viewRadius, viewRadius, paint);

        // The white inside shrinks as the track's colour spreads over it.
        float inset = borderWidth + viewState.radius;
        // Once the inset reaches viewRadius, the inner rectangle would have no size, so the white
        // inside is skipped and the track's colour fills the whole track.
        if (inset < viewRadius) {
            paint.setColor(Color.WHITE);
            RectF inner = new RectF(trackRect.left + inset, trackRect.top + inset,
                    trackRect.right - inset, trackRect.bottom - inset);
            float r = viewRadius - inset;
            canvas.drawRoundRect(inner, r, r, paint);
        }

        // The on-mark: a short bar in the left half of the track.
        if (viewState.lineColor != 0) {
            paint.setColor(viewState.lineColor);
            paint.setStrokeWidth(borderWidth * 2);
            float x = trackRect.left + viewRadius * 0.9f;
            canvas.drawLine(x, trackRect.centerY() - viewRadius / 3, x, trackRect.centerY() + viewRadius / 3, paint);
        }

        paint.setColor(Color.WHITE);
        canvas.drawCircle(viewState.buttonX, trackRect.centerY(), buttonRadius, paint);
        // A thin ring in the off colour outlines the white knob.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(uncheckColor);
        canvas.drawCircle(viewState.buttonX, trackRect.centerY(), buttonRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch takes no touch events.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // Any earlier post is removed first, so a fresh down never leaves two pending
                // runnables.
                removeCallbacks(pendingDrag);
                postDelayed(pendingDrag, PENDING_DRAG_DELAY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The knob follows the finger only once animateState has reached 2.
                if (animateState == 2) {
                    followFinger(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(pendingDrag);
                if (animateState == 2) {
                    // The knob ends on whichever side of the midpoint it is nearer: with a range
                    // of 32 to 70.4 the midpoint is 51.2, so a release at 60 turns the switch on.
                    boolean on = viewState.buttonX > (buttonMinX + buttonMaxX) / 2;
                    if (on != checked) {
                        // checked takes its new value at release, before the settle animation
                        // plays.
                        checked = on;
                        animateTo(4, on);
                    } else {
                        animateTo(3, on);
                    }
                } else if (animateState == 1) {
                    // Released while the knob is still lifting, the lift stops and the switch goes
                    // back to its current state.
                    animator.cancel();
                    animateTo(3, checked);
                } else if (System.currentTimeMillis() - touchDownTime <= TAP_TIMEOUT && !isAnimating()) {
                    performClick();
                    toggle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pendingDrag);
                // A cancelled gesture during a lift or a drag returns to the current state and
                // leaves checked unchanged.
                if (animateState == 1 || animateState == 2) {
                    animator.cancel();
                    animateTo(3, checked);
                }
                break;
        }
        // Every action is consumed while the switch is enabled, so the move and up events of the
        // same gesture keep arriving.
        return true;
    }

    private void followFinger(float x) {
        // The finger's x is clamped to the knob's range, so the fraction stays between 0 and 1,
        // and 51.2 in a 32 to 70.4 range gives 0.5, a colour halfway from off to on.
        float buttonX = Math.max(buttonMinX, Math.min(buttonMaxX, x));
        float fraction = (buttonX - buttonMinX) / (buttonMaxX - buttonMinX);
        viewState.buttonX = buttonX;
        viewState.backgroundColor = (Integer) argbEvaluator.evaluate(fraction, uncheckColor, checkedColor);
        invalidate();
    }

    private void animateTo(int state, boolean on) {
        animateState = state;
        beforeState.copy(viewState);
        applyRestState(afterState, on);
        animator.start();
    }

    /**
     * Any non-zero state counts as busy, including 2, while dragging, when the animator may not be
     * running.
     */
    boolean isAnimating() {
        return animateState != 0;
    }

    /**
     * Runs a while after a finger goes down and stays down: the knob lifts for dragging.
     */
    void startDrag() {
        animateState = 1;
        // The lift keeps the knob where it is, hides the on-mark and fills the inside with the
        // track colour of the current value.
        beforeState.copy(viewState);
        afterState.copy(viewState);
        afterState.lineColor = 0;
        afterState.radius = viewRadius;
        afterState.backgroundColor = checked ? checkedColor : uncheckColor;
        animator.start();
    }

    /**
     * A tap: the knob crosses over and the change is reported when it arrives.
     */
    private void toggle() {
        animateState = 5;
        beforeState.copy(viewState);
        // Only the target is flipped here, and checked itself is left as it is.
        applyRestState(afterState, !checked);
        animator.start();
    }

    void notifyCheckedChanged() {
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state at once, without animation and without telling the listener.
     */
    public void setChecked(boolean checked) {
        if (isAnimating()) {
            // The state is cleared before cancel, so the animator's end callbacks, which cancel
            // triggers, run while animateState is already 0.
            animateState = 0;
            animator.cancel();
        }
        this.checked = checked;
        // Before the first layout, this puts the knob at a 0 position, which is corrected when
        // onSizeChanged runs.
        applyRestState(viewState, checked);
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
