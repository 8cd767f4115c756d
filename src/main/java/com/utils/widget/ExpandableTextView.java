/*
 * TextView that starts centered with at most three lines and switches between a 3-line and a
 * 100-line limit; isExpanded() is true only while the tracked limit equals 100.
 */
package com.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    private static int COLLAPSED_LINES = 3;
    private static int EXPANDED_LINES = 100;

    private int currentMaxLines = COLLAPSED_LINES;

    private boolean expanded = false;
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }
    private void initView(Context context, AttributeSet attrs) {
        setMaxLines(currentMaxLines);
        setGravity(Gravity.CENTER);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (getLineCount() <= COLLAPSED_LINES) {
            super.onDraw(canvas);
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * Each call toggles whatever canExpand is; any limit other than 3, such as 5 from setMaxLine,
     * switches back to 3.
     */
    public void setExpandable(boolean canExpand) {
        if (currentMaxLines == COLLAPSED_LINES) {
            currentMaxLines=EXPANDED_LINES;
            setMaxLines(currentMaxLines);
        }else {
            currentMaxLines=COLLAPSED_LINES;
            setMaxLines(currentMaxLines);
        }
    }

    public void setMaxLine(int lineCount) {
        currentMaxLines = lineCount;
        setMaxLines(lineCount);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        if (currentMaxLines == EXPANDED_LINES) {
            expanded = true;
        } else {
            expanded = false;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        if (!isClickable()) {
            setClickable(true);
        }
        super.setOnClickListener(l);
    }

    public boolean isExpanded() {
        return expanded;
    }
}
