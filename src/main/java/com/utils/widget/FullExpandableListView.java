/*
 * Wraps a ReadmoreExpandableListView inside a RefreshLayout and puts both into this FrameLayout,
 * with optional empty-state and top-bar views. Both inner views are created in initViews, which
 * each constructor calls, and most public methods forward directly to the list view. setOnListener
 * stores the Listener and registers helper objects built from this wrapper on the list view and
 * refresh layout. The state field moves between STATE_NORMAL and STATE_REFRESHING through
 * stopRefresh and startRefresh.
 */
package com.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class FullExpandableListView extends FrameLayout {
    public static final int TYPE_NORMAL = 0;//正常状态
    public static final int TYPE_FOOTER = 1;
    /**
     * STATE_DONE and STATE_NORMAL share the value 100, so getCurrentState cannot tell them apart.
     */
    public static final int STATE_DONE = 100;//刷新完成状态
    public static final int STATE_NORMAL = 100;//正常状态
    public static final int STATE_REFRESHING = 101;//刷新状态
    public static final int STATE_LOADING = 102;//加载状态
    public static final int MODE_THREE = 3;//下拉状态_松开刷新
    public static final int MODE_FOUR = 4;//下拉状态_正在刷新
    public static final int MODE_FIVE = 5;//下拉状态_进入整个listview刷新

    public static final int MODE_SIX = 6;
    public ReadmoreExpandableListView listView;

    BaseExpandableListAdapter adapter;
    Listener listener;
    Context context;
    View noneView;
    boolean noneHidden;
    int pendingCount;
    int state = STATE_NORMAL;
    int lastState = TYPE_NORMAL;

    /**
     * Relies on initViews having created listView and refreshLayout, which both constructors
     * ensure. Each call builds new helper objects around this wrapper.
     */
    public void setOnListener(Listener listener) {
        this.listener = listener;
        listView.setOnDataListener(new ExpandableDataListener(this));
        refreshLayout.setOnRefreshListener(new ExpandableRefreshListener(this));
        listView.setOnRemoreListener(new ExpandableRemoreListener(this));
    }

    public int getCurrentState() {
        return state;
    }

    public ReadmoreExpandableListView getListView() {
        return listView;
    }

    public FullExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private View topBar;

    public ListView getPrototype() {
        return listView;
    }

    public void setAdapter(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setReadmoreResource(int step) {
        listView.setReadmoreResource(step);
    }

    public void setReadmoreText(String text) {
        listView.setReadmoreText(text);
    }

    public void setRemoreable(boolean flag) {
        listView.setRemoreable(flag);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    }

    public void setFinishLayout(View view) {
        listView.setFinishLayout(view);
    }

    /**
     * Inserted at index 0 and starting GONE, so it lies beneath the refresh layout in drawing
     * order until made visible.
     */
    public void setNoneView(View view) {
        this.noneView = view;
        noneView.setVisibility(GONE);
        addView(noneView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces any earlier top bar, and passing the current one does nothing. The new view is
     * added last, so it draws above the list.
     */
    public void setTopBar(View view) {
        if (topBar == view) {
            return;
        }
        if (topBar != null) {
            removeView(topBar);
        }
        addView(view);
        this.topBar = view;
    }

    public void addHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

    public void removeHeaderView(View headerView){
        listView.removeHeaderView(headerView);
    }

    private RefreshLayout refreshLayout;

    /**
     * Resets state and turns the refresh indicator off before calling fireHeaderClick on the list.
     */
    public void stopRefresh() {
        state = STATE_NORMAL;
        refreshLayout.setRefreshing(false);
        listView.fireHeaderClick();
    }

    /**
     * Runs stopRefresh first so the sequence starts from STATE_NORMAL, then marks STATE_REFRESHING
     * and turns the indicator on. The end offset is 24dp converted to pixels, e.g. 72 at density
     * 3.
     */
    public void startRefresh() {
        stopRefresh();
        state = STATE_REFRESHING;
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        refreshLayout.setRefreshing(true);
    }

    /**
     * Builds the view tree: the list is a child of the refresh layout, which is the first child
     * here. Touch and scroll events go to helper objects built from this wrapper.
     */
    private void initViews(Context context) {
        this.context = context;
        refreshLayout = new RefreshLayout(this.context);
        addView(refreshLayout);

        listView = new ReadmoreExpandableListView(this.context);
        listView.setOnTouchListener(new ExpandableTouchListener(this));
        listView.setOnScrollListener(new ExpandableScrollForwarder(this));
        refreshLayout.addView(listView);
    }

    public FullExpandableListView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Sets noneHidden even when no none view has been set yet.
     */
    public void hideNoneView() {
        noneHidden = true;
        if (noneView != null) {
            noneView.setVisibility(View.GONE);
        }
    }

    public interface Listener {
        public abstract void onRefresh();

        public abstract void onPageChanged(int pigeIndex);

        public abstract void onRetry();

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int position, long l);
    }
}
