/*
 * Adds a non-selectable ProgressBar header to the list and switches it between a 48dp visible row
 * and a zero-height invisible one. A downward drag that starts with the first row visible and ends
 * more than 1.5 header heights lower calls refresh. refresh sets the refreshing flag, shows the
 * header, scrolls to the top and calls the listener; onRefreshComplete clears the flag and hides
 * the header. The flag keeps a second pull from calling the listener while one load is pending.
 */
package com.utilslibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that refreshes when pulled down from its top: a progress header shows while the
 * listener loads, until onRefreshComplete hides it.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    ProgressBar header;
    OnRefreshListener refreshListener;
    boolean refreshing;
    float downY = -1;
    int headerHeight;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 48 density-independent pixels turned into pixels; at density 2.0 this is 96, so a
        // refresh needs a pull of more than 144 pixels.
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        header.setPadding(0, headerHeight / 4, 0, headerHeight / 4);
        addHeaderView(header, null, false);
        showHeader(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Shows the header and asks the listener to load; a refresh already running is left alone.
     */
    public void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showHeader(true);
        setSelection(0);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        showHeader(false);
    }

    private void showHeader(boolean show) {
        // The height drops to 0 rather than only hiding the header, so a hidden header takes no
        // row space; requestLayout applies the new height.
        header.getLayoutParams().height = show ? headerHeight : 0;
        header.setVisibility(show ? VISIBLE : INVISIBLE);
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A downY of -1 marks a gesture that did not start at the top, so its release
                // cannot trigger a refresh.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && ev.getY() - downY > headerHeight * 1.5f && getFirstVisiblePosition() == 0) {
                    refresh();
                }
                downY = -1;
                break;
        }
        // Touches still go on to ListView, so normal scrolling and clicks keep working alongside
        // the pull check.
        return super.onTouchEvent(ev);
    }
}
