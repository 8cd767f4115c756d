/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and lays a centred ProgressBar over both. The
 * observer on the current adapter hides the progress bar as soon as that adapter reports a change
 * or an insertion. setRefreshing(false) hides it too, so a first load shown with
 * setAdapterWithProgress ends either way. Pull-to-refresh stays off until setRefreshListener is
 * called.
 */
package com.utils.widget.ycrefreshviewlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView inside a pull-to-refresh layout. setAdapterWithProgress shows a progress
 * spinner over the list until the adapter first reports data.
 */
public class YCRefreshView extends FrameLayout {
    final SwipeRefreshLayout refreshLayout;
    final RecyclerView recyclerView;
    final ProgressBar progressView;
    RecyclerView.Adapter adapter;
    /**
     * A full change or an insertion reported by the current adapter ends the progress display;
     * removals and moves leave it shown.
     */
    final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            progressView.setVisibility(GONE);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            progressView.setVisibility(GONE);
        }
    };

    public YCRefreshView(Context context) {
        this(context, null);
    }

    public YCRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays off until setRefreshListener supplies a listener.
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        // Added after the refresh layout, so the FrameLayout draws it on top of the list.
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter loses the observer, so its later changes cannot hide the progress
            // bar shown for the new one.
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        recyclerView.setAdapter(adapter);
        // Plain setAdapter never shows progress; setAdapterWithProgress turns it on after this
        // call.
        progressView.setVisibility(GONE);
    }

    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        // Must come after setAdapter, which hides it. It stays until the adapter's first notify or
        // setRefreshing(false).
        progressView.setVisibility(VISIBLE);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        // Ending a refresh also ends a first-load progress display, so a load that brings no
        // adapter change can still clear the spinner.
        if (!refreshing) {
            progressView.setVisibility(GONE);
        }
    }
}
