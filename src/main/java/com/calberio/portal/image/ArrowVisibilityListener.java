package com.calberio.portal.image;

import android.view.View;
import android.widget.TextView;

/**
 * Waits for the memo text's first layout: the "more" arrow shows once the text fills its three
 * lines, the same rule buildMemoCell applies when the lines are already known.
 */
final class ArrowVisibilityListener implements View.OnLayoutChangeListener {

    final TextView textView;
    final View arrow;

    ArrowVisibilityListener(TextView textView, View arrow) {
        this.textView = textView;
        this.arrow = arrow;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        arrow.setVisibility(textView.getLineCount() >= 3 ? View.VISIBLE : View.GONE);
    }
}
