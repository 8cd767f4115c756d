/*
 * The switch state lives in checked. A tap flips it and starts a 200 ms slide of the thumb, with
 * one of two animation listeners attached depending on the direction. animationDone blocks further
 * taps while a slide runs. setSwitchStatus sets the state, position and track at once and cancels
 * any slide. setStytleColor rebuilds both track drawables and reapplies the one for the current
 * state.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A switch made of a round thumb in a rounded track. A tap slides the thumb to the other end;
 * when it arrives, gravity holds it there and the track takes the colour of the new state.
 */
public class BaseSwitchView extends LinearLayout implements View.OnClickListener {

    View thumbView;
    boolean checked;
    /**
     * Starts true so the first tap is accepted. onClick sets it false, and unless it is set true
     * again when the slide ends, every later tap is ignored.
     */
    boolean animationDone = true;
    Drawable onBackground;
    Drawable offBackground;

    public BaseSwitchView(Context context) {
        this(context, null);
    }

    public BaseSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 2 dp on each side of the track, around a 24 dp thumb.
        int padding = (int) (2 * density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        thumbView = new View(context);
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(Color.WHITE);
        thumbView.setBackgroundDrawable(thumb);
        int size = (int) (24 * density);
        addView(thumbView, new LayoutParams(size, size));
        setMinimumWidth((int) (48 * density));
        setStytleColor(Color.parseColor("#08B8BF"));
        setOnClickListener(this);
    }

    /**
     * The track colour when on; off is always grey.
     */
    public void setStytleColor(int color) {
        float radius = 14 * getResources().getDisplayMetrics().density;
        GradientDrawable on = new GradientDrawable();
        on.setColor(color);
        on.setCornerRadius(radius);
        GradientDrawable off = new GradientDrawable();
        off.setColor(Color.parseColor("#dcdcdc"));
        off.setCornerRadius(radius);
        onBackground = on;
        offBackground = off;
        // Applied at once, so a colour change shows without waiting for the next toggle.
        setBackgroundDrawable(checked ? onBackground : offBackground);
    }

    /**
     * Sets the state at once, without sliding.
     */
    public void setSwitchStatus(boolean on) {
        checked = on;
        // Stops any running slide and reopens taps, so the new state is not followed by a slide
        // from the old one.
        thumbView.clearAnimation();
        animationDone = true;
        setGravity(Gravity.CENTER_VERTICAL | (on ? Gravity.RIGHT : Gravity.LEFT));
        setBackgroundDrawable(checked ? onBackground : offBackground);
    }

    public boolean isSwitchOn() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        if (!animationDone) {
            return;
        }
        animationDone = false;
        checked = !checked;
        // Travel is the inner width minus the thumb. For example, at the 48 dp minimum width, 2 +
        // 2 dp of padding and a 24 dp thumb leave 20 dp.
        float distance = getWidth() - getPaddingLeft() - getPaddingRight() - thumbView.getWidth();
        // checked is already flipped here, so the thumb moves right when turning on and left when
        // turning off.
        TranslateAnimation animation = new TranslateAnimation(0, checked ? distance : -distance, 0, 0);
        animation.setDuration(200);
        animation.setAnimationListener(checked ? new SwitchRightAnimationListener(this) : new SwitchLeftAnimationListener(this));
        thumbView.startAnimation(animation);
    }
}
