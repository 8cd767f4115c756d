/*
 * Builds rounded, filled or outlined backgrounds in code. Most methods turn a dp radius into
 * pixels with CommonUtils.dpToPx, fill an eight-float corner array, configure one GradientDrawable
 * (or two when there is a pressed look) and wrap it in a StateListDrawable. The array holds x/y
 * radius pairs in the order top-left, top-right, bottom-right, bottom-left, as setCornerRadii
 * expects. Pressed entries are added before enabled ones because a StateListDrawable uses the
 * first entry whose states match; reversed, the enabled shape would also win while pressed.
 * Methods taking color strings rely on Color.parseColor, which throws IllegalArgumentException for
 * text it cannot parse.
 */
package com.utils.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.utils.CommonUtils;

public class DrawableUtils {
    /**
     * Default corner radius in dp for every method without a radius parameter; it is public,
     * static and mutable, so changing it affects all later calls of those methods.
     */
    public static int radiusDp=3;
    /**
     * Four equal corners of radiusDp, filled with the parsed color string.
     */
    public static StateListDrawable roundedColorSelector(Context context, String color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        // The pixel radius is widened to float because setCornerRadii takes a float array; the
        // same value fills all eight slots, so a 6 px radius yields eight 6.0f entries.
        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(Color.parseColor(color));
        enabledGD.setCornerRadii(radiusArr);

        // This list has only an enabled entry, so a disabled view matches nothing and no
        // background is drawn for it.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * Same shape as roundedColorSelector, but color must already be an ARGB int: setColor uses it
     * as is and does not resolve resource ids.
     */
    public static StateListDrawable roundedColorSelectorRes(Context context, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(color);
        enabledGD.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * Slots 0–3 carry the radius and slots 4–7 are 0, so only top-left and top-right are rounded
     * and the bottom corners stay square.
     */
    public static StateListDrawable topRoundedColorSelector(Context context, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, 0, 0, 0, 0};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(color);
        enabledGD.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * Like topRoundedColorSelector, but the radius parameter is given in dp and overwritten with
     * its pixel value, leaving radiusDp untouched.
     */
    public static StateListDrawable topRoundedColorSelectorSized(Context context, int radius, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        radius = CommonUtils.dpToPx(context, radius);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, 0, 0, 0, 0};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(color);
        enabledGD.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * Mirror of topRoundedColorSelector: zeros in slots 0–3 square the top corners, while slots
     * 4–7 round bottom-right and bottom-left.
     */
    public static StateListDrawable bottomRoundedColorSelector(Context context, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {0, 0, 0, 0, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(color);
        enabledGD.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * Only slots 6 and 7 are non-zero, so just the bottom-left corner is rounded; both state
     * drawables share one array, and pressedColor shows while pressed, color otherwise.
     */
    public static StateListDrawable bottomRoundedPressedSelector(Context context, String color, String pressedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        // 圆角
        float [] radiusArr = new float[8];
        radiusArr[0]=0;
        radiusArr[1]=0;
        radiusArr[2]=0;
        radiusArr[3]=0;
        radiusArr[4]=0;
        radiusArr[5]=0;
        radiusArr[6]=radius;
        radiusArr[7]=radius;

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(Color.parseColor(color));
        enabledGD.setCornerRadii(radiusArr);

        GradientDrawable pressedGd = new GradientDrawable();
        // 按压颜色
        pressedGd.setColor(Color.parseColor(pressedColor));
        pressedGd.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;
    }

    /**
     * Slots 4 and 5 carry the radius, so only the bottom-right corner is rounded and the other
     * three stay square; the states work as in bottomRoundedPressedSelector.
     */
    public static StateListDrawable topRoundedPressedSelector(Context context, String color, String pressedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        // 圆角
        float [] radiusArr = new float[8];
        radiusArr[0]=0;
        radiusArr[1]=0;
        radiusArr[2]=0;
        radiusArr[3]=0;
        radiusArr[4]=radius;
        radiusArr[5]=radius;
        radiusArr[6]=0;
        radiusArr[7]=0;

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(Color.parseColor(color));
        enabledGD.setCornerRadii(radiusArr);

        GradientDrawable pressedGd = new GradientDrawable();
        // 按压颜色
        pressedGd.setColor(Color.parseColor(pressedColor));
        pressedGd.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;
    }

    /**
     * Slots 0–3 are zero and slots 4–7 carry the radius, so the top corners stay square while
     * bottom-right and bottom-left are rounded.
     */
    public static StateListDrawable allRoundedPressedSelector(Context context, String color, String pressedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        // 圆角
        float [] radiusArr = new float[8];
        radiusArr[0]=0;
        radiusArr[1]=0;
        radiusArr[2]=0;
        radiusArr[3]=0;
        radiusArr[4]=radius;
        radiusArr[5]=radius;
        radiusArr[6]=radius;
        radiusArr[7]=radius;

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(Color.parseColor(color));
        enabledGD.setCornerRadii(radiusArr);

        GradientDrawable pressedGd = new GradientDrawable();
        // 按压颜色
        pressedGd.setColor(Color.parseColor(pressedColor));
        pressedGd.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;
    }

    /**
     * Transparent fill with a 1 px outline in the parsed color, so only the border shows over what
     * lies behind; radius arrives in dp and is converted before use.
     */
    public static StateListDrawable strokedSelectorHex(Context context, String color, int radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        radius = CommonUtils.dpToPx(context, radius);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(Color.parseColor("#00000000"));
        enabledGD.setCornerRadii(radiusArr);
        enabledGD.setStroke(1,Color.parseColor(color));

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }
    
    /**
     * Int-color form of the pressed selectors, with all four corners rounded by radiusDp:
     * pressedColor while pressed, defoultColor when enabled and not pressed.
     */
    public static StateListDrawable pressedColorSelector(Context context, int defoultColor, int pressedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(defoultColor);
        enabledGD.setCornerRadii(radiusArr);

        GradientDrawable pressedGd = new GradientDrawable();
        // 按压颜色
        pressedGd.setColor(pressedColor);
        pressedGd.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;
    }

    /**
     * Bottom corners are rounded by roundDp converted to pixels and top corners stay square; a
     * roundDp of 0 gives a plain rectangle.
     */
    public static StateListDrawable bottomRoundedColorSelectorSized(Context context, int roundDp, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, roundDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {0, 0, 0, 0, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(color);
        enabledGD.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * All corners are rounded by the caller's roundDp instead of the shared radiusDp, and the
     * shape is filled with an int color.
     */
    public static StateListDrawable allRoundedColorSelector(Context context,int roundDp, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, roundDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(color);
        enabledGD.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * String-color counterpart of allRoundedColorSelector; here the radius parameter comes after
     * the color.
     */
    public static StateListDrawable allRoundedSelectorByHex(Context context, String color, int radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        radius = CommonUtils.dpToPx(context, radius);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(Color.parseColor(color));
        enabledGD.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * Corners use radiusDp; only the enabled shape gets an outline in strokColor, and the pressed
     * shape has none, so the border disappears while pressed.
     */
    public static StateListDrawable pressedStrokedSelector(Context context, int defoultColor, int pressedColor, int strokColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(defoultColor);
        enabledGD.setCornerRadii(radiusArr);
        // The stroke width goes through dpToPx with 1 dp, unlike strokedSelectorHex, which passes
        // a raw 1 px.
        enabledGD.setStroke(CommonUtils.dpToPx(context,1),strokColor);

        GradientDrawable pressedGd = new GradientDrawable();
        // 按压颜色
        pressedGd.setColor(pressedColor);
        pressedGd.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;
    }

    /**
     * strokeWidthDp sets the corner radius in dp, and strokeDp is passed to setStroke as the
     * outline color with a fixed width of 1 px.
     */
    public static StateListDrawable strokedSelectorRes(Context context, int strokeWidthDp,int defColor,int strokeDp) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, strokeWidthDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(defColor);
        enabledGD.setCornerRadii(radiusArr);
        enabledGD.setStroke(1,strokeDp);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * Uses the caller's radii array unchanged, in pixels and without dp conversion; it needs at
     * least eight values in the corner order setCornerRadii expects.
     */
    public static StateListDrawable customCornerSelector(Context context,int defColor,float[] radiusArr) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(defColor);
        enabledGD.setCornerRadii(radiusArr);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * Returns the GradientDrawable itself, a linear gradient across colors with the caller's pixel
     * radii, so the result does not change with view state.
     */
    public static GradientDrawable gradientSelector(Context context,int[] colors,float[] radiusArr) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable enabledGD = new GradientDrawable();
        enabledGD.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        enabledGD.setCornerRadii(radiusArr);
        enabledGD.setColors(colors);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return enabledGD;

    }

    /**
     * Joins two prebuilt drawables, such as gradientSelector results, into a pressed/enabled
     * selector, adding pressed first like the other pressed methods.
     */
    public static StateListDrawable createStateSelector(GradientDrawable enabledGD, GradientDrawable pressedGd) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

    /**
     * The radiusDp parameter hides the static field, so the shared default is not used; the fill
     * and outline come from parsed strings, and width reaches setStroke unconverted, so it is in
     * pixels.
     */
    public static StateListDrawable strokedSelectorHexPair(Context context, int radiusDp,String colorHex,String strokeHex,int width) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = CommonUtils.dpToPx(context, radiusDp);

        float radiusFLOAT = radius;
        // 圆角
        float[] radiusArr = {radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT, radiusFLOAT};

        GradientDrawable enabledGD = new GradientDrawable();
        // 颜色
        enabledGD.setColor(Color.parseColor(colorHex));
        enabledGD.setCornerRadii(radiusArr);
        enabledGD.setStroke(width,Color.parseColor(strokeHex));

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledGD);
        return stateListDrawable;

    }

}
