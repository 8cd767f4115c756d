/*
 * A horizontal seek bar with five dots and a filled progress strip, driven by an integer level
 * from 0 to 5. Construction inflates the layout, caches the child views and registers a layout
 * listener and a seek-bar listener. setValue applies a level at once when the bar's width is
 * known; otherwise it hands the level to an InitialLayoutListener, which stores the width, calls
 * layoutDots and then updateProgress. updateProgress turns the level into a seek-bar position and
 * a strip width and reports the level to the registered OnTimeSpentChangeListener. The width and
 * seekBar fields are package-visible because the layout listeners read and write them.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calberio.portal.R;
import com.utils.CommonUtils;

public class TimeSpentViewAddNewNormal extends LinearLayout {

    FrameLayout rootView;
    SeekBar seekBar;
    /**
     * Seek bar width in pixels; 0 means it has not been measured, and while it stays 0 setValue
     * defers work to a layout listener.
     */
    int width = 0;
    /**
     * Last level passed to updateProgress. initViews moves the bar to 20 without touching this
     * field, so it reads 0 until a level is applied.
     */
    int value = 0;
    private RelativeLayout dotGroup;
    private View progressView;

    /**
     * Notified on every updateProgress call, even when the level has not changed.
     */
    OnTimeSpentChangeListener listener;

    public int getValue() {
        return value;
    }

    public void setOnTimeSpentChangeListener(OnTimeSpentChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the level, sets the bar to 20 times the level, and sizes the strip to the matching
     * fifth of the width plus an offset that shrinks by 5 dp per step. Example: level 2 on a 500
     * px bar gives progress 40 and a strip of 200 px plus 10 dp. Levels 4 and 5 fill the whole
     * width. Any other value keeps the old progress but still stores the value and gives the strip
     * width 0.
     */
    final void updateProgress(Context context, int valueProgress) {
        int progressWidth = 0;
        value = valueProgress;
        // The maximum is reset to 100 each time so that steps of 20 map the six levels onto the
        // bar's full range.
        seekBar.setMax(100);
        switch (value) {
            case 0:
                seekBar.setProgress(0);
                progressWidth = CommonUtils.dpToPx(context, 24.0F);
                break;

            case 1:
                seekBar.setProgress(20);
                progressWidth = (width / 5) + CommonUtils.dpToPx(context, 15.0F);
                break;

            case 2:
                seekBar.setProgress(40);
                progressWidth = (width / 5) * 2 + CommonUtils.dpToPx(context, 10.0F);
                break;

            case 3:
                seekBar.setProgress(60);
                progressWidth = (width / 5) * 3 + CommonUtils.dpToPx(context, 5.0F);
                break;

            case 4:
                seekBar.setProgress(80);
                progressWidth = width;
                break;

            case 5:
                seekBar.setProgress(100);
                progressWidth = width;
                break;
        }
        notifyValueChanged(value);
        if (listener != null) {
            listener.onValueChanged(value);
        }
        if (rootView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.findViewById(R.id.progress_view).getLayoutParams();
            lp.width = progressWidth;
            lp.gravity = Gravity.LEFT;
            rootView.findViewById(R.id.progress_view).setLayoutParams(lp);
        }
    }

    // Currently does nothing.
    private void notifyValueChanged(int value) {
    }

    public TimeSpentViewAddNewNormal(Context context) {
        super(context);
        initViews(context);
    }

    public TimeSpentViewAddNewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates timespent_view with no parent and adds it to fill this layout, then caches the dot
     * group, strip and seek bar. The bar starts at 20 before any level is set.
     */
    private void initViews(Context context) {
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.timespent_view, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotGroup = (RelativeLayout) rootView.findViewById(R.id.dot_group);
        progressView = (View) rootView.findViewById(R.id.progress_view);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new TimeSpentNormalLayoutListener(this, context));
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, context));
        seekBar.setMax(100);
        seekBar.setProgress(20);
    }

    /**
     * Shrinks the strip back to 24 dp. It places dots 1 to 4 at one to four fifths of the given
     * width, and gives dot 5 only a 12 dp right margin. Example: a 500 px width puts the dots 100,
     * 200, 300 and 400 px from the left. Integer division drops any remainder.
     */
    final void layoutDots(Context context, int width) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.findViewById(R.id.progress_view).getLayoutParams();
        lp.width = CommonUtils.dpToPx(context, 24.0F);
        lp.gravity = Gravity.LEFT;
        rootView.findViewById(R.id.progress_view).setLayoutParams(lp);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 9.0F), CommonUtils.dpToPx(context, 9.0F));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(CommonUtils.dpToPx(context, 12.0F), 0, 0, 0);

        RelativeLayout.LayoutParams dot1Params = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 9.0F), CommonUtils.dpToPx(context, 9.0F));
        dot1Params.addRule(RelativeLayout.CENTER_VERTICAL);
        dot1Params.setMargins(width / 5, 0, 0, 0);
        rootView.findViewById(R.id.view_dot1).setLayoutParams(dot1Params);

        RelativeLayout.LayoutParams dot2Params = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 9.0F), CommonUtils.dpToPx(context, 9.0F));
        dot2Params.addRule(RelativeLayout.CENTER_VERTICAL);
        dot2Params.setMargins(width / 5 * 2, 0, 0, 0);
        rootView.findViewById(R.id.view_dot2).setLayoutParams(dot2Params);

        RelativeLayout.LayoutParams dot3Params = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 9.0F), CommonUtils.dpToPx(context, 9.0F));
        dot3Params.addRule(RelativeLayout.CENTER_VERTICAL);
        dot3Params.setMargins(width / 5 * 3, 0, 0, 0);
        rootView.findViewById(R.id.view_dot3).setLayoutParams(dot3Params);

        RelativeLayout.LayoutParams dot4Params = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 9.0F), CommonUtils.dpToPx(context, 9.0F));
        dot4Params.addRule(RelativeLayout.CENTER_VERTICAL);
        dot4Params.setMargins(width / 5 * 4, 0, 0, 0);
        rootView.findViewById(R.id.view_dot4).setLayoutParams(dot4Params);

        RelativeLayout.LayoutParams dot5Params = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 9.0F), CommonUtils.dpToPx(context, 9.0F));
        dot5Params.addRule(RelativeLayout.CENTER_VERTICAL);
        dot5Params.setMargins(0, 0,CommonUtils.dpToPx(context, 12.0F), 0);
        rootView.findViewById(R.id.view_dot5).setLayoutParams(dot5Params);
    }

    /**
     * Returns without effect before initViews has run. While the width is 0, each call registers
     * another InitialLayoutListener carrying its own level, and each of those applies its level
     * when it fires.
     */
    public void setValue(final Context context, final int valueProgress) {
        if (seekBar == null) {
            return;
        }
        if (width == 0) {
            seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this, context, valueProgress));
        } else {
            updateProgress(context, valueProgress);
        }
    }

    /**
     * Receives each level applied by updateProgress, whether it came from setValue or from a
     * layout listener.
     */
    public interface OnTimeSpentChangeListener {
        void onValueChanged(int value);
    }
}
