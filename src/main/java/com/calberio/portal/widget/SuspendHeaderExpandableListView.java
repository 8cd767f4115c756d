/*
 * Extends ExpandableListView with a floating header view that shows the group currently at the
 * top. Scroll and layout callbacks convert the first visible flat position into a group and child
 * and call updatePinnedHeader. That method has the adapter, which must implement SuspendAdapter,
 * bind the header, and it sets headerVisible. dispatchDraw applies that flag after each draw.
 * Touches inside the header's bounds are consumed, and a tap there reports the top group to the
 * header click listener. Group clicks flip the adapter-held state and expand or collapse the group
 * to match.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class SuspendHeaderExpandableListView extends ExpandableListView implements ExpandableListView.OnGroupClickListener,
        AbsListView.OnScrollListener {

    public static final int GROUP_EXPANDED = 0;
    public static final int GROUP_COLLAPSED = 1;

    private OnHeaderGroupClickListener headerGroupClickListener;
    private SuspendAdapter suspendAdapter;

    public SuspendHeaderExpandableListView(Context context) {
        super(context);
        initListeners();
    }

    public SuspendHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public SuspendHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void fireHeaderClick() {
        // The first visible row's group is the group the header is showing, and the id is reported
        // as 0.
        long tempHeaderPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(tempHeaderPos);

        System.out.println("======headerViewClick > " + groupPos);
        if (headerGroupClickListener != null) {
            headerGroupClickListener.onGroupClick(SuspendHeaderExpandableListView.this, suspendHeaderView, groupPos, 0);
        }
    }

    private void initListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Visibility is applied after every draw, so the header follows the headerVisible flag set
        // by the scroll and layout callbacks.
        super.dispatchDraw(canvas);
        if (suspendHeaderView != null) {
            suspendHeaderView.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true below blocks ExpandableListView's own toggling, so expansion follows the
        // adapter's state. Any state other than expanded or collapsed, such as STATE_PINNED,
        // leaves the group unchanged. The adapter must be set before the first click.
        if (suspendAdapter.getGroupState(groupPosition) == SuspendAdapter.STATE_COLLAPSED) {
            suspendAdapter.setGroupState(groupPosition, SuspendAdapter.STATE_EXPANDED);
            parent.expandGroup(groupPosition);
        } else if (suspendAdapter.getGroupState(groupPosition) == SuspendAdapter.STATE_EXPANDED) {
            suspendAdapter.setGroupState(groupPosition, SuspendAdapter.STATE_COLLAPSED);
            parent.collapseGroup(groupPosition);
        }

        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputing after each layout keeps the header in step when the data changes without any
        // scrolling.
        long flatPos = getExpandableListPosition(getFirstVisiblePosition());
        updatePinnedHeader(ExpandableListView.getPackedPositionGroup(flatPos),
                ExpandableListView.getPackedPositionChild(flatPos));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long flatPos = getExpandableListPosition(firstVisibleItem);
        updatePinnedHeader(ExpandableListView.getPackedPositionGroup(flatPos),
                ExpandableListView.getPackedPositionChild(flatPos));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private View pinnedView;
    private SuspendAdapter pinnedAdapter;

    public void setPinnedView(View pinnedHeaderView, SuspendAdapter adapter) {
        this.pinnedView = pinnedHeaderView;
        this.pinnedAdapter = adapter;
    }

    private int headerWidth;
    private int headerHeight;
    private View suspendHeaderView;
    private boolean headerVisible;
    private int headerTopOffset;
    private int headerLeftOffset;
    private boolean headerTouchable;
    private int headerMode = 1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header is taken to sit at the list's top-left corner, so hits are tested only
        // against its width and height.
        if (headerVisible) {
            int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // The header size is captured on down and reused on up.
                    headerWidth = suspendHeaderView.getWidth();
                    headerHeight = suspendHeaderView.getHeight();

                    if (downX <= headerWidth && downY <= headerHeight) {
                        // Consuming the down here keeps the row under the header from starting its
                        // own press.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    // A tap fires only when the up also lands inside the header. Example: with a
                    // 400×60 header, a down at (10,10) and an up at (30,50) fire the click.
                    if (upX <= headerWidth && upY <= headerHeight) {

                        float diffX = Math.abs(upX - downX);
                        float diffY = Math.abs(upY - downY);

                        if (diffX <= headerWidth && diffY <= headerHeight) {
                            if (suspendHeaderView != null) {
                                fireHeaderClick();
                            }
                            return true;
                        }
                    }
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    private float downX;
    private float downY;

    private static final int OPAQUE_ALPHA = 255;

    public static interface GroupStateResolver {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;

        public int resolveState(int state, int mode);
    }

    public static interface PinnedViewListener {
        public void onPinnedChanged(View pinnedView, int state, boolean changed);
    }

    /**
     * The list adapter must implement this interface. getGroupState and setGroupState drive the
     * toggling, and applyPinnedView binds the floating header.
     */
    public static interface SuspendAdapter {
        public static final int STATE_EXPANDED = 0;
        public static final int STATE_COLLAPSED = 1;
        public static final int STATE_PINNED = 2;

        public int getGroupState(int groupPosition);

        public int getChildState(int groupPosition, int childPosition);

        public void applyPinnedView(View pinnedHeaderView, int groupPosition, int childPosition, int alpha);

        public void setGroupState(int groupPosition, int value);
    }

    public static interface OnHeaderGroupClickListener {
        void onGroupClick(ExpandableListView parent, View v, int groupPosition, long id);
    }

    public void updatePinnedHeader(int groupPos, int childPos) {
        // Does nothing until both the header view and the adapter have been set.
        if (suspendHeaderView != null && suspendAdapter != null) {
            // The adapter binds the header at full alpha even when the group is negative.
            suspendAdapter.applyPinnedView(suspendHeaderView, groupPos, childPos, OPAQUE_ALPHA);

            // The header is shown only while a valid group is at the top
            if (groupPos < 0) {
                headerVisible = false;
            } else {
                headerVisible = true;
            }
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement SuspendAdapter throws a ClassCastException here.
        this.suspendAdapter = (SuspendAdapter) adapter;
    }

    public void setOnHeaderGroupClickListener(OnHeaderGroupClickListener headerGroupClickListener) {
        this.headerGroupClickListener = headerGroupClickListener;
    }

    /**
     * 悬浮头部
     *
     * @param suspendHeaderView
     */
    public void setSuspendHeaderView(View suspendHeaderView) {
        this.suspendHeaderView = suspendHeaderView;
    }

    /**
     * A variant of onScroll for callers to invoke. It also hides the header when group 0 is at the
     * top, setting it to GONE at once rather than waiting for dispatchDraw. A later onScroll or
     * onLayout recomputes headerVisible without this rule.
     */
    public void handleScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long flatPos = getExpandableListPosition(firstVisibleItem);
        int currGroup = ExpandableListView.getPackedPositionGroup(flatPos);
        updatePinnedHeader(currGroup, ExpandableListView.getPackedPositionChild(flatPos));
        if (currGroup == 0) {
            headerVisible = false;
            if (suspendHeaderView != null) {
                suspendHeaderView.setVisibility(GONE);
            }
        }

    }

}
