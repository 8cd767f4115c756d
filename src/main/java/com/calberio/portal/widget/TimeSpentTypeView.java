/*
 * Draws a row of step dots over a seek bar with a coloured progress strip whose width tracks a
 * small integer value, in one of two modes: six steps (values 0 to 5) or ten steps (values 0 to
 * 9). Construction inflates the shared layout and caches the dot group, the progress view and the
 * seek bar. setTypeAndThreshold then positions the dots for the chosen mode via layoutDots and
 * applies a starting value via applyValue. applyValue stores the value, moves the seek bar,
 * restyles the dots, picks the strip colour, notifies the listener and resizes the strip. The
 * fields width, type and value are shared across these methods, so width and type must be set
 * before dots are laid out or a value is applied.
 */
package com.calberio.portal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

/**
 * The lint suppression covers inflating the layout with a null parent in initView; the inflated
 * root is then added with explicit match-parent params.
 */
@SuppressLint("InflateParams")
public class TimeSpentTypeView extends LinearLayout {
    private Context mContext;

    /**
     * Mode codes stored in type: untimed uses six dots and values 0 to 5, and timed uses all ten
     * dots and values 0 to 9.
     */
    public static final int TYPE_UNTIMED = 0;

    public static final int TYPE_TIMED = 1;

    private FrameLayout rootView;

    private RelativeLayout dotGroup;

    View progressView;

    SeekBar seekBar;

    OnTypeChangeListener listener;

    /**
     * Strip colour used only once the value reaches colorThreshold; below it, applyValue paints a
     * fixed blue instead.
     */
    int color;

    /**
     * Track width in pixels from which every dot margin and strip width is computed; initView sets
     * it to screen width minus 35dp, and setWidth can replace it.
     */
    int width = 0;

    int value = 0;

    /**
     * Holds TYPE_UNTIMED or TYPE_TIMED; any other value makes layoutDots and applyValue skip both
     * mode branches, so applyValue sets the strip width to 0.
     */
    int type = 0;

    /**
     * -1 disables the custom colour; otherwise the colour applies when value >= threshold, so
     * threshold 3 colours values 3 and up.
     */
    int colorThreshold = -1;

    /**
     * Set only by setWidth; it stops the timed branch of layoutDots from replacing width with the
     * screen-based default.
     */
    private boolean widthSet = false;

    /**
     * Left margins of the ten timed-mode dots, filled by computeDotMargins and read by layoutDots.
     */
    private int[] dotMargins = new int[10];

    /**
     * Receives each value passed through applyValue, including the starting value chosen by
     * setTypeAndThreshold.
     */
    public interface OnTypeChangeListener {
        void onValueChanged(int val);
    }

    public TimeSpentTypeView(Context context) {
        super(context);
        initView(context);
    }

    public TimeSpentTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getValue() {
        return value;
    }

    public void setOnTimeSpentTypeChangeListener(OnTypeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored here; it takes effect on the next applyValue call that reaches the threshold.
     */
    public void setProgressColor(int color) {
        this.color = color;
    }

    /**
     * Call before setTypeAndThreshold: the new width is used only when dots are next laid out or a
     * value is next applied.
     */
    public void setWidth(int width) {
        this.widthSet = true;
        this.width = width;
    }

    /**
     * 根据 type 设置 dot 之间的间距，以及控制点 dot 的显示和隐藏
     */
    private void layoutDots(Context context, int width) {
        // Each dot is a 9dp square centred vertically and placed only by its left margin, so every
        // margin is an offset from the group's left edge.
        switch (type) {
            case TYPE_UNTIMED :
                // The strip starts at 25dp, the same width applyValue gives value 0 in this mode.
                setProgressViewWidth(CommonUtils.dpToPx(context, 25));

                // 不计时模式，只显示 6 个点
                for (int i = 0; i < dotGroup.getChildCount(); i++) {
                    // Indices 0 to 5 stay visible, so the extra dots are hidden by child order
                    // rather than by id.
                    if (i > 5) {
                        dotGroup.getChildAt(i).setVisibility(GONE);
                    } else {
                        dotGroup.getChildAt(i).setVisibility(VISIBLE);
                    }
                }

                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lp1.addRule(RelativeLayout.CENTER_VERTICAL);
                lp1.setMargins(CommonUtils.dpToPx(context, 8), 0, 0, 0);
                rootView.findViewById(R.id.view_dot1).setLayoutParams(lp1);
                rootView.findViewById(R.id.view_dot1).setBackgroundResource(R.drawable.icon_diary_untimed);

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                // The track is split into five equal gaps: with width 1000 and 1dp per px, dot2
                // sits at 200 - 10 = 190 and dot3 at 400 - 15 = 385.
                lp2.setMargins(width / 5 - CommonUtils.dpToPx(context, 10), 0, 0, 0);
                rootView.findViewById(R.id.view_dot2).setLayoutParams(lp2);

                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lp3.addRule(RelativeLayout.CENTER_VERTICAL);
                lp3.setMargins(width / 5 * 2 - CommonUtils.dpToPx(context, 15), 0, 0, 0);
                rootView.findViewById(R.id.view_dot3).setLayoutParams(lp3);

                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lp4.addRule(RelativeLayout.CENTER_VERTICAL);
                lp4.setMargins(width / 5 * 3 - CommonUtils.dpToPx(context, 15), 0, 0, 0);
                rootView.findViewById(R.id.view_dot4).setLayoutParams(lp4);

                RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lp5.addRule(RelativeLayout.CENTER_VERTICAL);
                lp5.setMargins(width / 5 * 4 - CommonUtils.dpToPx(context, 15), 0, 0, 0);
                rootView.findViewById(R.id.view_dot5).setLayoutParams(lp5);

                RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lp6.addRule(RelativeLayout.CENTER_VERTICAL);
                // The last dot is pulled in 15dp from the right end so that its 9dp square stays
                // inside width.
                lp6.setMargins(width - CommonUtils.dpToPx(context, 15), 0, 0, 0);
                rootView.findViewById(R.id.view_dot6).setLayoutParams(lp6);
                break;
            case TYPE_TIMED :
                // 计时模式，显示全部点
                if (this.width == 0 && !this.widthSet) {
                    this.width = mContext.getResources().getDisplayMetrics().widthPixels
                            - CommonUtils.dpToPx(mContext, 35);
                }
                // Must run after width is settled, because the margins are computed from the width
                // field rather than from the width parameter.
                computeDotMargins();
                // The timed strip starts at 20dp, although applyValue then sets value 0 to 25dp.
                setProgressViewWidth(CommonUtils.dpToPx(context, 20));

                for (int i = 0; i < dotGroup.getChildCount(); i++) {
                    dotGroup.getChildAt(i).setVisibility(VISIBLE);
                }

                RelativeLayout.LayoutParams lt = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt.addRule(RelativeLayout.CENTER_VERTICAL);
                lt.setMargins(dotMargins[0], 0, 0, 0);
                rootView.findViewById(R.id.view_dot1).setLayoutParams(lt);
                // dot1 is switched back from the untimed icon that the untimed branch may have set
                // on it.
                rootView.findViewById(R.id.view_dot1).setBackgroundResource(R.drawable.timespent_dot);

                RelativeLayout.LayoutParams lt2 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt2.addRule(RelativeLayout.CENTER_VERTICAL);
                lt2.setMargins(dotMargins[1], 0, 0, 0);
                rootView.findViewById(R.id.view_dot2).setLayoutParams(lt2);

                RelativeLayout.LayoutParams lt3 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt3.addRule(RelativeLayout.CENTER_VERTICAL);
                lt3.setMargins(dotMargins[2], 0, 0, 0);
                rootView.findViewById(R.id.view_dot3).setLayoutParams(lt3);

                RelativeLayout.LayoutParams lt4 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt4.addRule(RelativeLayout.CENTER_VERTICAL);
                lt4.setMargins(dotMargins[3], 0, 0, 0);
                rootView.findViewById(R.id.view_dot4).setLayoutParams(lt4);

                RelativeLayout.LayoutParams lt5 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt5.addRule(RelativeLayout.CENTER_VERTICAL);
                lt5.setMargins(dotMargins[4], 0, 0, 0);
                rootView.findViewById(R.id.view_dot5).setLayoutParams(lt5);

                RelativeLayout.LayoutParams lt6 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt6.addRule(RelativeLayout.CENTER_VERTICAL);
                lt6.setMargins(dotMargins[5], 0, 0, 0);
                rootView.findViewById(R.id.view_dot6).setLayoutParams(lt6);

                RelativeLayout.LayoutParams lt7 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt7.addRule(RelativeLayout.CENTER_VERTICAL);
                lt7.setMargins(dotMargins[6], 0, 0, 0);
                rootView.findViewById(R.id.view_dot7).setLayoutParams(lt7);

                RelativeLayout.LayoutParams lt8 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt8.addRule(RelativeLayout.CENTER_VERTICAL);
                lt8.setMargins(dotMargins[7], 0, 0, 0);
                rootView.findViewById(R.id.view_dot8).setLayoutParams(lt8);

                RelativeLayout.LayoutParams lt9 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt9.addRule(RelativeLayout.CENTER_VERTICAL);
                lt9.setMargins(dotMargins[8], 0, 0, 0);
                rootView.findViewById(R.id.view_dot9).setLayoutParams(lt9);

                RelativeLayout.LayoutParams lt10 = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPx(context, 9), CommonUtils.dpToPx(context, 9));
                lt10.addRule(RelativeLayout.CENTER_VERTICAL);
                lt10.setMargins(dotMargins[9], 0, 0, 0);
                rootView.findViewById(R.id.view_dot10).setLayoutParams(lt10);
                break;
        }
    }

    /**
     * 设置滑块滚动的范围，根据 value 计算滚动到一个正确的位置
     */
    private void applyValue(Context context, int value) {
        // Stored first because computeProgressWidth reads the field rather than a parameter.
        this.value = value;
        // Progress runs from 0 to 100 in both modes, so each step maps to a fixed percentage.
        seekBar.setMax(100);

        int ml = 0;

        switch (type) {
            case TYPE_UNTIMED :
                // Untimed steps advance progress by 20; values outside 0 to 5 match no branch, so
                // progress stays put and the strip width becomes 0.
                if (value == 0) {
                    seekBar.setProgress(0);
                    ml = CommonUtils.dpToPx(context, 25);
                } else if (value == 1) {
                    seekBar.setProgress(20);
                    // Worked case: width 1000 and value 1 give progress 20 and a strip of 200 +
                    // 5dp, while value 5 fills the full width.
                    ml = this.width / 5 + CommonUtils.dpToPx(context, 5);
                } else if (value == 2) {
                    seekBar.setProgress(40);
                    ml = this.width / 5 * 2;
                } else if (value == 3) {
                    seekBar.setProgress(60);
                    ml = this.width / 5 * 3;
                } else if (value == 4) {
                    seekBar.setProgress(80);
                    ml = this.width / 5 * 4;
                } else if (value == 5) {
                    seekBar.setProgress(100);
                    ml = this.width;
                }
                break;
            case TYPE_TIMED :
                ml = computeProgressWidth();
                break;
        }

        // 更新 dot 的背景
        updateDotBackgrounds(value);

        // 设置 progress view 的颜色
        GradientDrawable drawable = (GradientDrawable) progressView.getBackground();
        // The cast above requires progress_view's background to be a GradientDrawable. With
        // threshold 3, a value of 3 or more uses color and lower values use the fixed blue;
        // threshold -1 always uses the blue.
        if (colorThreshold != -1 && colorThreshold <= value) {
            drawable.setColor(color);
        } else {
            drawable.setColor(Color.parseColor("#77b6ff"));
        }

        // Fires on every applyValue, including programmatic ones, before the strip is resized.
        if (listener != null) {
            listener.onValueChanged(value);
        }

        if (rootView != null) {
            setProgressViewWidth(ml);
        }
    }

    // 计算计时模式下 10 个点的左边距
    private void computeDotMargins() {
        // With width 900 and 1dp per px: dot 0 sits at 5, dots 1 to 7 at steps of 100, dot 8 at
        // 795 and dot 9 at 887. width / 9 is integer division, so any remainder collects after dot
        // 8.
        for (int i = 0; i < 10; i++) {
            int param = 0;
            switch (i) {
                case 0 :
                    param = CommonUtils.dpToPx(mContext, 5);
                    break;
                case 8 :
                    param = width / 9 * i - CommonUtils.dpToPx(mContext, 5);
                    break;
                case 9 :
                    param = width - CommonUtils.dpToPx(mContext, 13);
                    break;
                default :
                    param = width / 9 * i;
                    break;
            }
            dotMargins[i] = param;
        }
    }

    /**
     * 初始化 View，绑定 SeekbarChangeListener
     */
    private void initView(Context context) {
        this.mContext = context;
        // At construction widthSet is still false, so this always sets the screen-based default;
        // setWidth can replace it afterwards.
        if (!this.widthSet) {
            this.width = mContext.getResources().getDisplayMetrics().widthPixels
                    - CommonUtils.dpToPx(context, 35);
        }

        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.timespent_view,
                null);
        TimeSpentTypeView.this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        dotGroup = (RelativeLayout) rootView.findViewById(R.id.dot_group);
        progressView = rootView.findViewById(R.id.progress_view);

        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new TimeSpentSeekListener(this, mContext));

        seekBar.setMax(100);
        // These initial settings hold only until setTypeAndThreshold or setValue calls applyValue.
        seekBar.setProgress(25);
    }

    /**
     * 开放给外部，类型改变时使用
     */
    public void setTypeAndThreshold(int type, int threshold) {
        this.type = type;
        this.colorThreshold = threshold;
        layoutDots(mContext, width);
        // The starting value depends on the mode: untimed starts at 1 and timed at 0, reusing the
        // type constants as the numbers.
        applyValue(mContext, type == TYPE_UNTIMED ? TYPE_TIMED : TYPE_UNTIMED);
    }

    /**
     * 设置当前值
     */
    public void setValue(Context context, int value) {
        // Returns without storing, applying or notifying when there is no seek bar.
        if (seekBar == null) {
            return;
        }
        applyValue(context, value);
    }

    final void setProgressViewWidth(int width) {
        // The cast requires progress_view to sit directly in a FrameLayout; left gravity keeps the
        // strip growing from the left edge.
        FrameLayout.LayoutParams layParam = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        layParam.width = width;
        layParam.gravity = Gravity.LEFT;
        progressView.setLayoutParams(layParam);
    }

    /**
     * A dot whose index is above value shows timespent_dot, and dots at or below it show the
     * transparent background, except dot 0 in untimed mode, which keeps the untimed icon. With
     * value 2, dots 0 to 2 take the lit style and dots 3 and up take timespent_dot.
     */
    void updateDotBackgrounds(int value) {
        for (int i = 0; i < dotGroup.getChildCount(); i++) {
            int id = R.drawable.bg_timespent_dot_trans;
            if (type == TYPE_UNTIMED && i == 0) {
                id = R.drawable.icon_diary_untimed;
            }
            dotGroup.getChildAt(i).setBackgroundResource(i > value ? R.drawable.timespent_dot : id);
        }
    }

    // 计时模式下根据 value 设置进度，并返回 progress view 的宽度
    final int computeProgressWidth() {
        int ml;
        // Timed progress mostly follows (value + 1) * 10, so value 3 gives 40, while values 0, 1,
        // 8 and 9 are fixed at 0, 20, 90 and 100. The strip width is width / 9 * value plus a
        // per-step offset: width 900 and value 3 give 300 + 15dp. Values outside 0 to 9 also take
        // the else branch.
        if (value == 0) {
            seekBar.setProgress(0);
            ml = CommonUtils.dpToPx(mContext, 25);
        } else if (value == 1) {
            seekBar.setProgress(20);
            ml = width / 9 * value + CommonUtils.dpToPx(mContext, 20);
        } else if (value == 8) {
            seekBar.setProgress(90);
            ml = width / 9 * value + CommonUtils.dpToPx(mContext, 10);
        } else if (value == 9) {
            seekBar.setProgress(100);
            ml = width;
        } else {
            seekBar.setProgress((value + 1) * 10);
            ml = width / 9 * value + CommonUtils.dpToPx(mContext, 15);
        }

        return ml;
    }
}
