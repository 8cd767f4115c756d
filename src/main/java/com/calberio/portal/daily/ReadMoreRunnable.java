/*
 * Collapses an author description longer than six lines and reveals its read-more link and
 * divider. It needs the TextView to be laid out already, because getLineCount reports 0 before
 * layout.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

class ReadMoreRunnable implements Runnable {
    final TextView titleView;
    final TextView readMoreView;
    final View dividerView;
    final DailyAuthorDetailActivity activity;
    ReadMoreRunnable(DailyAuthorDetailActivity host, TextView title, TextView readMore, View divider){
        activity = host;
        titleView = title;
        readMoreView = readMore;
        dividerView = divider;
    }
    @Override
    public void run() {
        int ct = titleView.getLineCount();
        // Six or fewer lines leave every view as it was, so any earlier visibility stays in place.
        if(ct > 6) {
            readMoreView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            titleView.setMaxLines(6);
            readMoreView.setText(activity.getResources().getString(R.string.read_more));
            readMoreView.setVisibility(View.VISIBLE);
            // The activity's loading flag is set only when the text was collapsed.
            activity.loading = true;
        }
    }
}
