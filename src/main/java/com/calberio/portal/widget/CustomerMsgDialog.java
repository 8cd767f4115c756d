/*
 * Rounded message dialog with a title, a message and up to two bottom buttons, styled according to
 * which button texts were given. The constructors only store the texts and the corner radius.
 * onCreate runs on the first show: it inflates the layout, sizes it to four fifths of the screen
 * width, and sets visibility, backgrounds and one shared click listener for the buttons. That
 * listener is a DialogButtonClickListener given this dialog, and the caller's left and right
 * actions are held in cancelListener and confirmListener.
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

public class CustomerMsgDialog extends AlertDialog {
    private Context context;
    private String title;
    private String message;
    private String rightText;
    private String leftText;
    CancelListener cancelListener;
    CancelListener confirmListener;
    /**
     * Corner radius in pixels, 5 dp from the multi-argument constructors. The one-argument
     * constructor leaves it at 0, giving square corners.
     */
    private float radius;

    /**
     * Shared by the multi-argument constructors; onCreate reads the context field, which every
     * constructor sets.
     */
    private static int theme = R.style.AwardDialog;

    private final int whiteColor = Color.parseColor("#ffffff");
    private final int grayColor = Color.parseColor("#e5e5e5");

    /**
     * Leaves the title, message and both button texts null, so onCreate shows only the single
     * default confirm button.
     */
    public CustomerMsgDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomerMsgDialog(Context context, String title, String leftText, String rightText, String message) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.rightText = rightText;
        this.leftText = leftText;
        this.context = context;
        radius = CommonUtils.dpToPx(context, 5);
    }

    /**
     * Stores only the title and message. Both button texts stay null, so onCreate falls through to
     * the single default confirm button.
     */
    public CustomerMsgDialog(Context context, String leftText, String title, String message) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.context = context;
        radius = CommonUtils.dpToPx(context, 5);
    }

    /**
     * One listener instance serves every button. It is created during construction, before
     * onCreate attaches it.
     */
    View.OnClickListener clickListener = new DialogButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither back presses nor outside touches close the dialog. Because this runs inside the
        // first show(), it overrides what showCentered set just before.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout layout = (LinearLayout) ViewGroup.inflate(context, R.layout.dialog_msg_customer, null);
        layout.setBackgroundDrawable(createRoundBackground());
        setContentView(layout);
        // The cast relies on setContentView having attached the layout to a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // Example: a 1080-pixel-wide screen gives an 864-pixel dialog. Multiplying first matters,
        // because 4 / 5 alone is 0 in integer arithmetic.
        layoutParams.width = screenWidth * 4 / 5;
        layout.setLayoutParams(layoutParams);
        TextView left = (TextView) findViewById(R.id.left_btn);
        TextView right = (TextView) findViewById(R.id.right_btn);
        View centerLine = findViewById(R.id.center_line);
        // With both texts, the left button's background is rounded only at its bottom-left corner,
        // the right button's only at bottom-right, and the divider sits between them. With left
        // text alone, the left button spans the bottom with both corners rounded.
        if(leftText != null){
            if (rightText != null) {
                left.setVisibility(View.VISIBLE);
                left.setBackgroundDrawable(createBottomRightBackground());
                centerLine.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setBackgroundDrawable(createBottomLeftBackground());
            }else {
                left.setVisibility(View.VISIBLE);
                left.setBackgroundDrawable(createBottomRadiusBackground());
                centerLine.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
            }
            left.setText(leftText);
            left.setOnClickListener(clickListener);
        }
        // With right text alone, the right button takes the full bottom edge. When both texts
        // exist, the earlier branch has already styled it, so only the divider is re-shown and the
        // text and listener are set.
        if(rightText != null) {
            if (leftText == null) {
                right.setVisibility(View.VISIBLE);
                right.setBackgroundDrawable(createBottomRadiusBackground());
                centerLine.setVisibility(View.GONE);
                left.setVisibility(View.GONE);
            }else {
                centerLine.setVisibility(View.VISIBLE);
            }
            right.setText(rightText);
            right.setOnClickListener(clickListener);
        }
        // With neither text given, the left button becomes a full-width button labelled with the
        // confirm string.
        if(leftText == null && rightText == null){
            left.setVisibility(View.VISIBLE);
            left.setBackgroundDrawable(createBottomRadiusBackground());
            centerLine.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            left.setText(context.getString(R.string.confirm));
            left.setOnClickListener(clickListener);
        }
        TextView tv = (TextView) findViewById(R.id.title);
        // A null title hides both the title and its separator line.
        if (null != title) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
            findViewById(R.id.title_line).setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            findViewById(R.id.title_line).setVisibility(View.GONE);
        }
        TextView mg = (TextView) findViewById(R.id.message);
        // A null message leaves the message view at whatever visibility the layout declares.
        if (null != message) {
            mg.setVisibility(View.VISIBLE);
            mg.setText(message);
        }
    }

    private StateListDrawable createRoundBackground() {
        StateListDrawable bg = new StateListDrawable();

        // GradientDrawable reads corner radii as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left, so eight equal values round all four corners.
        float[] outerRadii = {radius, radius, radius, radius, radius, radius, radius, radius};

        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setColor(whiteColor);
        enableDrawable.setCornerRadii(outerRadii);

        // Only an enabled state is added, so the dialog body has no pressed look.
        bg.addState(new int[] { android.R.attr.state_enabled }, enableDrawable);

        return bg;
    }

    private StateListDrawable createBottomRadiusBackground() {
        StateListDrawable bg = new StateListDrawable();

        // Rounds only the two bottom corners, for a single button spanning the dialog's bottom
        // edge.
        float[] outerRadii = {0, 0, 0, 0, radius, radius, radius, radius};

        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setColor(whiteColor);
        enableDrawable.setCornerRadii(outerRadii);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(grayColor);
        pressDrawable.setCornerRadii(outerRadii);

        // The pressed state is added first because a StateListDrawable takes the first matching
        // entry, and a pressed button is also enabled, so it matches both.
        bg.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        bg.addState(new int[] { android.R.attr.state_enabled }, enableDrawable);

        return bg;
    }

    private StateListDrawable createBottomLeftBackground() {
        StateListDrawable bg = new StateListDrawable();

        // Pairs five and six are the bottom-right corner, so only that corner is rounded. onCreate
        // gives this background to the right button.
        float[] outerRadii = {0, 0, 0, 0, radius, radius, 0, 0};

        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setColor(whiteColor);
        enableDrawable.setCornerRadii(outerRadii);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(grayColor);
        pressDrawable.setCornerRadii(outerRadii);

        bg.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        bg.addState(new int[] { android.R.attr.state_enabled }, enableDrawable);

        return bg;
    }


    private StateListDrawable createBottomRightBackground() {
        StateListDrawable bg = new StateListDrawable();

        // Only the last pair, the bottom-left corner, is rounded. onCreate gives this background
        // to the left button.
        float[] outerRadii = {0, 0, 0, 0, 0, 0, radius, radius};

        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setColor(whiteColor);
        enableDrawable.setCornerRadii(outerRadii);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(grayColor);
        pressDrawable.setCornerRadii(outerRadii);

        bg.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        bg.addState(new int[] { android.R.attr.state_enabled }, enableDrawable);

        return bg;
    }

    /**
     * Only stores the text, which reaches the view in onCreate. It must therefore be called before
     * the first show to appear.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fresh window params centre the dialog. The outside-touch setting made here is reset to false
     * by onCreate during the first show() and holds only on later shows.
     */
    public void showCentered() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(true);
        show();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(CancelListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The action of one button: setCancelListener sets the left button's, setConfirmListener the
     * right button's.
     */
    public interface CancelListener {
        void  onCancel();
    }
}
