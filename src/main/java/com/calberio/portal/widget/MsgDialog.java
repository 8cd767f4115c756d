/*
 * Rounded white message dialog whose buttons depend on which callbacks and button text are set
 * before it is first shown. onCreate sizes the layout to 80% of the screen width. It then runs a
 * series of checks that show or hide the confirm button, the cancel button and the divider between
 * them. Each visible button gets a normal/pressed background whose rounded corners match its
 * position. onCreate reads the listeners and text only once, so the setters must run before the
 * first show().
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class MsgDialog extends AlertDialog {

    public interface ConfirmCallback{
        void onConfirm();
    }
    public interface CancelCallback{
        void onCancel();
    }

    /**
     * Shared style for the two constructors that pass it; the one-argument constructor uses the
     * default theme instead.
     */
    private static int theme = R.style.AwardDialog;
    ConfirmCallback confirmListener;
    CancelCallback cancelListener;
    private final int whiteColor = Color.parseColor("#ffffff");
    private final int grayColor = Color.parseColor("#e5e5e5");

    private String title;
    private String message;
    private String buttonText;
    private Context context;
    /**
     * 5 dp converted to pixels. The one-argument constructor leaves it at 0.
     */
    private float radius;
    /**
     * When true, onCreate left-aligns the message text.
     */
    private boolean messageLeft = false;
    public MsgDialog(Context context, String buttonText, String title, String message) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.context = context;
        this.radius = CommonUtils.dpToPx(this.context,5.0F);
    }

    public MsgDialog(Context context, String buttonText, String title, String message, boolean messageLeft) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.context = context;
        this.messageLeft = messageLeft;
        this.radius = CommonUtils.dpToPx(this.context,5.0F);
    }

    /**
     * Field initializers run before each constructor body, so every instance holds one listener
     * that both buttons share.
     */
    View.OnClickListener clickListener = new ButtonClickListener(this);
    private StateListDrawable buildAllCornersBackground(){
        StateListDrawable bg = new StateListDrawable();
        // GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the two bottom corners are rounded here, matching a button that spans
        // the dialog's full width.
        float[] radii = new float[]{0,0,0,0,this.radius,this.radius,this.radius,this.radius};
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(this.whiteColor);
        normal.setCornerRadii(radii);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(this.grayColor);
        pressed.setCornerRadii(radii);

        // StateListDrawable uses the first state that matches, so pressed must be added before
        // enabled or the gray color would never show.
        bg.addState(new int[]{android.R.attr.state_pressed},pressed);
        bg.addState(new int[]{android.R.attr.state_enabled},normal);
        return bg;
    }

    private StateListDrawable buildBottomLeftBackground(){
        StateListDrawable bg = new StateListDrawable();
        // Only the last pair is set, rounding just the bottom-left corner for the left-hand
        // confirm button.
        float[] radii = new float[]{0,0,0,0,0,0,this.radius,this.radius};
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(this.whiteColor);
        normal.setCornerRadii(radii);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(this.grayColor);
        pressed.setCornerRadii(radii);

        bg.addState(new int[]{android.R.attr.state_pressed},pressed);
        bg.addState(new int[]{android.R.attr.state_enabled},normal);
        return bg;
    }

    private StateListDrawable buildBottomRightBackground(){
        StateListDrawable bg = new StateListDrawable();
        // Only the third pair is set, rounding just the bottom-right corner for the right-hand
        // cancel button.
        float[] radii = new float[]{0,0,0,0,this.radius,this.radius,0,0};
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(this.whiteColor);
        normal.setCornerRadii(radii);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(this.grayColor);
        pressed.setCornerRadii(radii);

        bg.addState(new int[]{android.R.attr.state_pressed},pressed);
        bg.addState(new int[]{android.R.attr.state_enabled},normal);
        return bg;
    }

    private StateListDrawable buildSimpleBackground(){
        StateListDrawable bg = new StateListDrawable();
        // All four corners are rounded and there is no pressed state; this is used for the dialog
        // body itself.
        float[] radii = new float[]{this.radius,this.radius,this.radius,this.radius,this.radius,this.radius,this.radius,this.radius};
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(this.whiteColor);
        normal.setCornerRadii(radii);

        bg.addState(new int[]{android.R.attr.state_enabled},normal);
        return bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        DisplayMetrics outMetrics = this.context.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;

        LinearLayout mainView = (LinearLayout) ViewGroup.inflate(this.context, R.layout.msg_dialog, null);
        mainView.setBackgroundDrawable(this.buildSimpleBackground());

        this.setContentView(mainView);
        if (this.messageLeft) {
            TextView  messageView = findViewById(R.id.message);
            messageView.setGravity(Gravity.LEFT);
        }

        // The cast depends on setContentView running first: the inflated view has no layout params
        // until it is placed in the window's FrameLayout content area.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mainView.getLayoutParams();
        // Example: on a 1080-pixel-wide screen, 1080 * 4 / 5 = 864 px. Integer division truncates
        // any fraction.
        lp.width = width * 4 / 5;
        mainView.setLayoutParams(lp);

        // Default two-button layout: confirm on the left with a bottom-left corner, cancel on the
        // right with a bottom-right corner. The checks below override this.
        TextView confirmButton = (TextView)findViewById(R.id.confirm_btn);
        confirmButton.setBackgroundDrawable(this.buildBottomLeftBackground());
        TextView cancelButton = (TextView)findViewById(R.id.cancel_btn);
        cancelButton.setBackgroundDrawable(this.buildBottomRightBackground());

        if(this.confirmListener==null){
            confirmButton.setVisibility(View.GONE);
            findViewById(R.id.center_line).setVisibility(View.GONE);
        }

        if(this.cancelListener==null){
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }

        //no listener: confirm button only
        if(this.confirmListener==null && this.cancelListener==null) {
            // Re-shows the confirm button hidden just above, so a dialog with no callbacks still
            // has one full-width button.
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundDrawable(this.buildAllCornersBackground());
            cancelButton.setVisibility(View.GONE);
        }

        //cancel only
        if(this.confirmListener==null && this.cancelListener!=null){
            // Cancel alone takes the full width, with both bottom corners rounded.
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setBackgroundDrawable(this.buildAllCornersBackground());
            findViewById(R.id.center_line).setVisibility(View.GONE);
        }

        //confirm only
        if(this.confirmListener!=null && this.cancelListener==null){
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundDrawable(this.buildAllCornersBackground());
            findViewById(R.id.center_line).setVisibility(View.GONE);
        }

        if (this.title!=null)
            ((TextView)this.findViewById(R.id.title)).setText(this.title);
        else
            this.findViewById(R.id.title).setVisibility(View.GONE);

        // A null message leaves whatever text the layout already holds.
        if (this.message!=null)
            ((TextView)this.findViewById(R.id.message)).setText(this.message);
        // Non-empty button text forces single-button mode whatever listeners are set. The text
        // goes on confirm, and the cancel button, title and divider are hidden, so a title passed
        // with button text is never shown.
        if(this.buttonText!=null && this.buttonText.length()>0) {
            confirmButton.setText(this.buttonText);
            confirmButton.setBackgroundDrawable(this.buildAllCornersBackground());
            cancelButton.setVisibility(View.GONE);
            this.findViewById(R.id.title).setVisibility(View.GONE);
            this.findViewById(R.id.center_line).setVisibility(View.GONE);
        }
        // Listeners are attached even to hidden buttons; GONE views receive no clicks.
        confirmButton.setOnClickListener(this.clickListener);
        cancelButton.setOnClickListener(this.clickListener);
    }

    public MsgDialog(Context context) {
        // Leaves title, message, buttonText and radius unset. onCreate then hides the title, keeps
        // the layout's own message and builds square-cornered backgrounds.
        super(context);
        this.context = context;
    }

    public void showCentered(){
        Window window = this.getWindow();
        // A fresh LayoutParams replaces the window attributes, changing only gravity.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    /**
     * Must be called before the first show() to affect which buttons appear.
     */
    public void setConfirmListener(ConfirmCallback listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(CancelCallback listener) {
        this.cancelListener = listener;
    }
}
