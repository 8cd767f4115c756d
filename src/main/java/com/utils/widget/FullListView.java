/*
 * Puts a ReadmoreListView inside a RefreshLayout, with optional empty-state, top-bar and header
 * views, and can slide a separate toolbar away while the user drags the list upward. initViews
 * builds the view tree and passes this wrapper to touch and scroll helper objects. handleTouch
 * reads the drag direction and calls hideToolBar or showToolBar, which animate the translationY of
 * autoScrollToolBar. startRefresh moves state to STATE_REFRESHING and notifies the Listener, and
 * stopRefresh returns it to STATE_NORMAL.
 */
package com.utils.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class FullListView extends FrameLayout {

    public static final int TYPE_NORMAL = 0;//正常状态
    public static final int TYPE_FOOTER = 1;

    /**
     * Same value as STATE_NORMAL, so the two cannot be told apart.
     */
    public static final int STATE_DONE = 100;//刷新完成状态
    public static final int STATE_NORMAL = 100;//正常状态
    public static final int STATE_REFRESHING = 101;//刷新状态
    public static final int STATE_LOADING = 102;//加载状态

    public static final int MODE_THREE = 3;//下拉状态_松开刷新
    public static final int MODE_FOUR = 4;//下拉状态_正在刷新
    public static final int MODE_FIVE = 5;//下拉状态_进入整个listview刷新

    View autoScrollToolBar;
    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;
    ScrollListener scrollListener;
    ReadmoreListView listView;

    android.widget.BaseAdapter adapter;
    Listener listener;
    Context context;
    View noneView;
    boolean noneHidden;
    int state = STATE_NORMAL;
    int lastState = TYPE_NORMAL;

    /**
     * Registers helpers built around this wrapper for data, item click, refresh and read-more
     * events. A later setOnItemClickListener call replaces the item click helper on the list.
     */
    public void setOnListener(Listener listener) {
        this.listener = listener;

        listView.setOnDataListener(new ListDataListener(this));
        listView.setOnItemClickListener(new ItemClickForwarder(this));
        refreshLayout.setOnRefreshListener(new ListRefreshListener(this));
        listView.setOnRemoreListener(new ListRemoreListener(this));
    }

    public int getCurrentState() {
        return state;
    }


    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private View topBar;

    /**
     * Turning auto-scroll on calls enableAutoScroll, which needs addHeaderView to have been called
     * first; turning it off only clears the flag.
     */
    public void setIsAutoScroll(boolean isScroll) {
        autoScroll = isScroll;

        if (autoScroll) {
            enableAutoScroll();
        }
    }

    /**
     * The view moved by showToolBar and hideToolBar; it must be set before a drag reaches them.
     */
    public void setAutoScrollToolBar(View v) {
        autoScrollToolBar = v;
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public View getNoneView() {
        return noneView;
    }

    public ListView getPrototype() {
        return listView;
    }

    /*
     * 返回listview
     */
    public View getlisetView() {
        return listView;
    }

    public void setAdapter(android.widget.BaseAdapter adapter) {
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
        listView.setOnItemClickListener(listener);
    }

    public void setFinishLayout(View view) {
        listView.setFinishLayout(view);
    }

    /**
     * Inserted at index 0 and starting GONE, so it lies beneath the refresh layout until
     * setNoneViewVisibility shows it.
     */
    public void setNoneView(View view) {
        this.noneView = view;
        noneView.setVisibility(GONE);
        addView(noneView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNoneViewVisibility(int visibility) {
        if (noneView != null) {
            noneView.setVisibility(visibility);
        }
    }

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

    /**
     * Minimum vertical distance from the down point before a move counts as a drag;
     * enableAutoScroll replaces this 10px default.
     */
    int touchSlop = 10;
    float downY = 0, lastY = 0;
    int lastDirection = 0;
    int deltaY = 0;
    int unusedOffsetX = 0, unusedOffsetY = 0;
    boolean autoScroll;
    View headerView;
    int pendingCount;

    /**
     * Lowers the drag threshold to a fifth of the system touch slop, truncated (24 becomes 4), and
     * makes the header view transparent.
     */
    private void enableAutoScroll() {
        touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 0.2);
        this.headerView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Direction is measured from the down point, not from the previous move, so a drag that
     * crosses back past its start switches which animation runs.
     */
    final void handleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = event.getY();
                deltaY = 0;
                lastDirection = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                deltaY = 0;
                lastDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Reacts only once the list is scrolled past its first row, so the toolbar stays
                // in place near the top.
                if (listView.getFirstVisiblePosition() > 0) {
                    float y = event.getY();
                    if (Math.abs((y - downY)) > touchSlop) {
                        lastY = y;
                        deltaY = (int) (lastY - downY);
                        if (lastDirection != deltaY) {
                            // A negative deltaY means the finger moved up: down at 500 and now at
                            // 480 gives -20, which hides the toolbar once 20 exceeds the slop.
                            if (deltaY < 0) {
                                hideToolBar();
                            } else {
                                showToolBar();
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Cancels a running hide, then animates from the current translation to 0 over 300ms. Starting
     * from the current value lets a half-finished hide reverse without a jump, and a show that is
     * already running is left alone.
     */
    final void showToolBar() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        if (showAnimator == null || !showAnimator.isRunning()) {
            showAnimator = new AnimatorSet();
            ObjectAnimator upAnim = ObjectAnimator.ofFloat(autoScrollToolBar, "translationY", autoScrollToolBar.getTranslationY(), 0);
            ArrayList<Animator> animatorList = new ArrayList<>();
            animatorList.add(upAnim);
            showAnimator.setDuration(300);
            showAnimator.playTogether(animatorList);
            showAnimator.start();
        }
    }


    /**
     * Cancels a running show, then moves the toolbar up by its full height over 200ms; a hide that
     * is already running is not restarted.
     */
    final void hideToolBar() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            hideAnimator = new AnimatorSet();
            ObjectAnimator downAnim = ObjectAnimator.ofFloat(autoScrollToolBar, "translationY", autoScrollToolBar.getTranslationY(), -autoScrollToolBar.getHeight());
            ArrayList<Animator> animatorList = new ArrayList<>();
            animatorList.add(downAnim);
            hideAnimator.setDuration(200);
            hideAnimator.playTogether(animatorList);
            hideAnimator.start();
        }
    }

    public interface ScrollListener {
        void onScroll(int top, int firstVisibleItem);
    }

    public void removeHeaderView(View headerView) {
        listView.removeHeaderView(headerView);
    }

    /**
     * Remembers the latest header so enableAutoScroll can recolour it.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        listView.addHeaderView(headerView);
    }

    private RefreshLayout refreshLayout;
    boolean customRefresh;//标记手动配置刷新参数checked

    /**
     * Resets state, hides the indicator and calls notifyLoadFinished on the list.
     */
    public void stopRefresh() {
        state = STATE_NORMAL;
        refreshLayout.setRefreshing(false);
        listView.notifyLoadFinished();
    }

    /**
     * Ignored while already refreshing, so repeated calls notify the Listener once per refresh.
     * Otherwise it resets through stopRefresh, applies the default 24dp end offset unless
     * configureRefresh was called, shows the indicator and calls onRefresh.
     */
    public void startRefresh() {
        if (state == STATE_REFRESHING) {
            return;
        }
        stopRefresh();
        state = STATE_REFRESHING;
        if (!customRefresh) {
            refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        }
        refreshLayout.setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Sets customRefresh for the life of this view, so later startRefresh calls keep these offsets
     * instead of the default.
     */
    public void configureRefresh(boolean scale, int start, int end) {
        customRefresh = true;
        refreshLayout.setProgressViewOffset(scale, start, end);
    }

    /**
     * The list becomes a child of the refresh layout, which is the first child here; touch and
     * scroll events go to helpers built from this wrapper.
     */
    private void initViews(Context context) {
        this.context = context;
        refreshLayout = new RefreshLayout(this.context);
        addView(refreshLayout);

        listView = new ReadmoreListView(this.context);
        listView.setOnTouchListener(new ListTouchListener(this));
        listView.setOnScrollListener(new ListScrollForwarder(this));
        refreshLayout.addView(listView);
    }

    public FullListView(Context context) {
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
