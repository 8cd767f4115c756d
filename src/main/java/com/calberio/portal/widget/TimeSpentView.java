/*
 * Shows a five-step selector, values 0 to 4, drawn as dots over a seek bar with a progress strip
 * whose width follows the value. initView inflates the shared layout and attaches a global-layout
 * listener and a seek-bar listener. layoutDots positions the dots from the width field. applyValue
 * stores a value, moves the seek bar, notifies the listener and resizes the strip. setValue hands
 * off to a separate layout listener while width is still 0, since every offset here is derived
 * from width.
 */
package com.calberio.portal.widget;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class TimeSpentView extends LinearLayout {

    /**
     * Package-visible; applyValue and layoutDots look up progress_view through it each time rather
     * than using progressView.
     */
    FrameLayout rootView;

    private RelativeLayout dotGroup;

    private View progressView;

    SeekBar seekBar;

    OnTimeSpentChangeListener listener;

    /**
     * Starts at 0 and is never assigned within this class, so setValue treats 0 as not yet
     * measured.
     */
    int width = 0;

    int value = 0;

    public interface OnTimeSpentChangeListener {
        void onValueChanged(int val);
    }

    public TimeSpentView(Context context) {
        super(context);
        initView(context);
    }

    public TimeSpentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getValue() {
        return value;
    }

    public void setOnTimeSpentChangeListener(OnTimeSpentChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置滑块滚动的范围，根据 value 计算滚动到一个正确的位置
     */
    final void applyValue(Context context, int value) {
        this.value = value;
        seekBar.setMax(100);

        int ml = 0;

        // Each step adds 25 to progress: with width 800 and 1dp per px, value 1 gives 200 + 15 =
        // 215 and value 3 gives 600 + 5 = 605. Values outside 0 to 4 match nothing, so progress is
        // unchanged and the strip width is set to 0, yet the value is still stored and reported.
        if (value == 0) {
            seekBar.setProgress(0);
            ml = CommonUtils.dpToPx(context, 32);
        } else if (value == 1) {
            seekBar.setProgress(25);
            ml = width / 4 + CommonUtils.dpToPx(context, 15);
        } else if (value == 2) {
            seekBar.setProgress(50);
            ml = width / 2 + CommonUtils.dpToPx(context, 10);
        } else if (value == 3) {
            seekBar.setProgress(75);
            ml = width / 4 * 3 + CommonUtils.dpToPx(context, 5);
        } else if (value == 4) {
            seekBar.setProgress(100);
            ml = width;
        }

        updateDotsState(this.value);

        // Notified after the dots are updated and before the strip is resized.
        if (listener != null) {
            listener.onValueChanged(this.value);
        }

        if (rootView != null) {
            FrameLayout.LayoutParams layParam = (FrameLayout.LayoutParams) rootView
                    .findViewById(R.id.progress_view).getLayoutParams();
            layParam.width = ml;
            layParam.gravity = Gravity.LEFT;
            rootView.findViewById(R.id.progress_view).setLayoutParams(layParam);
        }
    }

    /**
     * 初始化 View，绑定 SeekbarChangeListener
     */
    private void initView(Context context) {
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.timespent_view,
                null);
        TimeSpentView.this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        dotGroup = (RelativeLayout) rootView.findViewById(R.id.dot_group);
        progressView = rootView.findViewById(R.id.progress_view);

        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new TimeSpentLayoutListener(this, context));

        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, context));

        seekBar.setMax(100);
        // This initial progress holds only until applyValue runs.
        seekBar.setProgress(25);
    }

    /**
     * 根据宽度设置 progress view 的初始宽度以及 dot 之间的间距
     */
    final void layoutDots(Context context, int width) {
        FrameLayout.LayoutParams layParam = (FrameLayout.LayoutParams) rootView
                .findViewById(R.id.progress_view).getLayoutParams();
        // Resets the strip to 32dp, the same width applyValue gives value 0.
        layParam.width = CommonUtils.dpToPx(context, 32);
        layParam.gravity = Gravity.LEFT;
        rootView.findViewById(R.id.progress_view).setLayoutParams(layParam);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        // Margins are offsets from the group's left edge: with width 800 and 1dp per px, the dots
        // sit at 12, 200, 395, 590 and 780.
        lp1.setMargins(CommonUtils.dpToPx(context, 12), 0, 0, 0);
        rootView.findViewById(R.id.view_dot1).setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp2.setMargins(width / 4, 0, 0, 0);
        rootView.findViewById(R.id.view_dot2).setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        lp3.setMargins(width / 2 - CommonUtils.dpToPx(context, 5), 0, 0, 0);
        rootView.findViewById(R.id.view_dot3).setLayoutParams(lp3);

        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
        lp4.addRule(RelativeLayout.CENTER_VERTICAL);
        lp4.setMargins(width / 4 * 3 - CommonUtils.dpToPx(context, 10), 0, 0, 0);
        rootView.findViewById(R.id.view_dot4).setLayoutParams(lp4);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
        lp5.addRule(RelativeLayout.CENTER_VERTICAL);
        lp5.setMargins(width - CommonUtils.dpToPx(context, 20), 0, 0, 0);
        rootView.findViewById(R.id.view_dot5).setLayoutParams(lp5);
    }

    /**
     * 设置当前值；宽度尚未测量时，等布局完成后再设置
     */
    public void setValue(Context context, int value) {
        if (seekBar == null) {
            return;
        }

        // Applying now would compute every offset from a zero width, so the value is passed to a
        // layout listener instead.
        if (width == 0) {
            seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
                    new TimeSpentLayoutListener2(this, context, value));
        } else {
            applyValue(context, value);
        }
    }

    void updateDotsState(int value) {
    }
}
