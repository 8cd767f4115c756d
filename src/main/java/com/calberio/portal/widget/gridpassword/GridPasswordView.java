/*
 * The EditText's text is the only place the password is held. Every change, whether typed or made
 * through setPassword or clearPassword, passes through the one TextWatcher, which redraws the dots
 * and then calls the callback. The callback may be null until setOnPasswordChangedListener is
 * called, and changes are still shown in the boxes without it.
 */
package com.calberio.portal.widget.gridpassword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes for a numeric password, each showing a dot once its digit is typed. The
 * digits go into an EditText laid over the boxes with its own text hidden.
 */
public class GridPasswordView extends FrameLayout {

    /**
     * onChanged fires on every change, including clearing, and onComplete follows it each time the
     * text is exactly six digits long.
     */
    public interface PasswordInputCallback {
        void onChanged(String password);

        void onComplete(String password);
    }

    /**
     * Gives both the number of boxes and the input's maximum length, so the two stay equal.
     */
    private static final int LENGTH = 6;

    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private PasswordInputCallback callback;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        // A 1 dp grey border surrounds the whole row of boxes.
        border.setStroke(DensityUtil.dpToPx(context, 1), Color.parseColor("#cccccc"));
        row.setBackgroundDrawable(border);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.parseColor("#282828"));
            // Width 0 with weight 1 gives the six boxes equal shares of the row's width, each 46
            // dp high.
            row.addView(box, new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(context, 46), 1));
            boxes[i] = box;
        }
        // The row is added first, so the EditText added after it lies on top and receives the
        // touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Longer text, whether pasted or set through setPassword, is cut to six characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // With transparent text, a transparent background and no cursor, only the boxes underneath
        // can be seen.
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // Each typed position gets a dot and the rest are cleared, so "123" marks the
                    // first three boxes and blanks the other three.
                    boxes[i].setText(i < password.length() ? "\u25CF" : "");
                }
                if (callback != null) {
                    callback.onChanged(password);
                    // onComplete runs after onChanged each time the text becomes six long, so
                    // setting the same six digits again fires it again.
                    if (password.length() == LENGTH) {
                        callback.onComplete(password);
                    }
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPasswordChangedListener(PasswordInputCallback callback) {
        this.callback = callback;
    }

    public void setPassword(String password) {
        // The text goes through the length filter and the watcher, so the boxes and the callback
        // update just as they do for typing.
        input.setText(password);
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void clearPassword() {
        // The watcher then empties every box and calls onChanged with an empty string.
        input.setText("");
    }

    /**
     * Focuses the entry and brings up the keyboard.
     */
    public void requestInput() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case the entry is only focused.
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
