/*
 * Plain list that asks a RemoreListener for more rows whenever a scroll-state change finds the
 * last position on screen, or a layout leaves the rows shorter than the view, and shows an
 * animated footer during that load. setAdapter builds the footer once, from the text, image
 * resource and optional finish view set before it, and moves the data set observer to the new
 * adapter. The loading flag set by triggerLoadMore blocks further requests until the host calls
 * notifyLoadFinished, resetLoading or setRemoreable. setRemoreable(false) also replaces the
 * read-more row with the finish view.
 */
package com.utils.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.utils.CommonUtils;

public class ReadmoreListView extends ListView implements AbsListView.OnScrollListener {
    private Context context;
    android.widget.BaseAdapter adapter;
    private int viewWidth;
    private int viewHeight;
    /**
     * Set by triggerLoadMore just before the callback and cleared by resetLoading,
     * notifyLoadFinished or setRemoreable; while true no trigger path starts a load.
     */
    private boolean loading;
    private int loadState;
    private ImageView loadingImage = null;
    private AnimationDrawable loadingAnimation;
    private FrameLayout footerLayout;
    /**
     * loadState is private and only init assigns it, always to this value.
     */
    private static final int READY_STATE = 3;
    private int contentHeight;
    /**
     * Starts true but follows setOnRemoreListener and setRemoreable; while false no load is
     * triggered and setupFooter builds nothing.
     */
    private boolean removable = true;
    private boolean busy = false;
    private DataSetObserver dataSetObserver;
    private RemoreListener remoreListener;
    ReadmoreListView.DataListener dataListener;
    private View finishLayout;
    private LinearLayout readmoreLayout;
    private TextView readmoreTextView;
    private RotateAnimation expandAnimation;
    private RotateAnimation collapseAnimation;
    private String readmoreText;
    private int readmoreResource;
    /**
     * Empty footer added once, before the first adapter, so later adapters are wrapped to show
     * footers.
     */
    private View footerPlaceholder;
    int footerCount;
    int pendingCount;
    boolean pendingFlag = false;


    public ReadmoreListView(Context context) {
        super(context);
        this.init(context);
        // setOverScrollMode exists from API level 9; Build.VERSION.SDK gives that level as a
        // string.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public ReadmoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    private void init(Context context) {
        this.context = context;
        this.setDividerHeight(0);
        this.setVerticalFadingEdgeEnabled(false);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setCacheColorHint(Color.TRANSPARENT);
        this.setSelector(android.R.color.transparent);

        Log.v("size", "width:" + this.viewWidth + " height:" + this.viewHeight);
        // The list is its own scroll listener, so replacing the listener from outside stops
        // scroll-triggered loads.
        this.setOnScrollListener(this);

        expandAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setInterpolator(new LinearInterpolator());
        expandAnimation.setDuration(250);
        expandAnimation.setFillAfter(true);
        collapseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setInterpolator(new LinearInterpolator());
        collapseAnimation.setDuration(200);
        collapseAnimation.setFillAfter(true);
        this.loadState = READY_STATE;
    }

    final void setupFooter() {
        // Builds the footer at most once, and only once an adapter with items is set while loading
        // is on; a later setAdapter call retries if it was skipped.
        if (!this.removable || (this.adapter.getCount() <= 0) || (this.footerLayout != null)) return;
        this.footerLayout = new FrameLayout(this.context);
        this.footerLayout.setVisibility(View.GONE);
        this.footerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        this.readmoreLayout = new LinearLayout(this.context);
        this.readmoreTextView = new TextView(this.context);
        this.readmoreTextView.setGravity(Gravity.CENTER);
        // Size in dp, so the text does not follow the user's font scale.
        this.readmoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);


        this.readmoreTextView.setTextColor(Color.argb(255, 158, 158, 158));
        this.readmoreTextView.setText(this.readmoreText);
        this.loadingImage = new ImageView(this.context);
        this.loadingImage.setBackgroundResource(this.readmoreResource);
        // readmoreResource has to be an animation-list drawable or this cast fails; with resource
        // 0 the background is cleared, the cast yields null and the show and hide steps skip the
        // animation.
        this.loadingAnimation = (AnimationDrawable) this.loadingImage.getBackground();
        LinearLayout.LayoutParams loadingImageLayoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this.context, 40), CommonUtils.dpToPx(this.context,40));
        loadingImageLayoutParams.rightMargin = CommonUtils.dpToPx(this.context, 10);
        this.readmoreLayout.addView(this.loadingImage, loadingImageLayoutParams);

        LinearLayout.LayoutParams refreshTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        refreshTextViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.readmoreLayout.addView(this.readmoreTextView, refreshTextViewLayoutParams);
        FrameLayout.LayoutParams readmoreLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.footerLayout.setPadding(0, CommonUtils.dpToPx(this.context,5), CommonUtils.dpToPx(this.context, 10), CommonUtils.dpToPx(this.context, 5));
        this.footerLayout.addView(this.readmoreLayout, readmoreLayoutParams);
        // The finish view is centred in the same frame over the read-more row and starts hidden;
        // it must have no other parent when added.
        if (this.finishLayout != null) {
            this.footerLayout.addView(this.finishLayout, readmoreLayoutParams);
            this.finishLayout.setVisibility(android.view.View.GONE);
        }
        // Added without data and as not selectable.
        this.addFooterView(this.footerLayout, null, false);

    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Called by the host when the requested rows have arrived; it only ends the loading state, and
     * the adapter's own notification redraws the rows.
     */
    public void notifyLoadFinished() {
        this.resetLoading();
    }

    /**
     * Clearing loading lets the next end-of-list or short-content check request again.
     */
    public void resetLoading() {
        this.loading = false;
        this.hideLoading();
    }

    /**
     * With a finish view attached the footer stays visible so the finish view or read-more row
     * keeps showing; without one the footer is hidden. Nothing happens before setupFooter has
     * built the footer.
     */
    private void hideLoading() {
        if (this.footerLayout != null) {
            if (this.finishLayout == null) {
                this.footerLayout.setVisibility(View.GONE);
            }
            if (this.loadingAnimation != null) {
                this.loadingAnimation.stop();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // No auto-load before an adapter with items is set.
        if (this.adapter == null) return;
        if (this.adapter.getCount() == 0) return;
        // Totals the heights of attached children, footers included. Example: two 150 px rows in a
        // 900 px list give 300 < 900, so a load starts, and later layouts repeat this until rows
        // fill the height or loading stays set.
        this.contentHeight = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            this.contentHeight += this.getChildAt(i).getHeight();
        }
        if ((this.contentHeight < this.getHeight()) && this.removable && !this.loading && !this.busy) {
            this.triggerLoadMore();
        }
    }

    private void triggerLoadMore() {
        // loading is set before the callback so a layout or scroll event raised during onLoadMore
        // cannot start a second request.
        if ((this.remoreListener != null) && !this.loading && !this.busy && this.removable) {
            this.loading = true;
            this.showLoading();
            this.remoreListener.onLoadMore();
        }
    }

    private void showLoading() {
        if (this.footerLayout != null) {
            this.footerLayout.setVisibility(View.VISIBLE);
            if (this.loadingAnimation != null) {
                this.loadingAnimation.start();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Without a listener there is nothing to ask for more rows.
        if (this.remoreListener == null) return;
        // getCount counts header and footer views, so the last footer must be at least partly on
        // screen; every state change there (touch scroll, fling, idle) calls triggerLoadMore, and
        // the loading flag absorbs repeats.
        if (this.getLastVisiblePosition() == this.getCount() - 1) {
            if (this.loadState == READY_STATE) {
                this.triggerLoadMore();
            }
        }
    }


    public void setAdapter(android.widget.BaseAdapter adapter) {
        // Null clears the list and turns loading off, leaving the stored adapter and observer as
        // they were.
        if (adapter == null) {
            super.setAdapter(adapter);
            this.setRemoreable(false);
            return;
        }
        if (this.footerPlaceholder == null) {
            this.footerPlaceholder = new View(this.context);
            this.addFooterView(this.footerPlaceholder, null, false);
        }
        android.widget.BaseAdapter oldAdapter = this.adapter;
        this.adapter = adapter;
        // setupFooter needs this.adapter already assigned and the text, image resource, finish
        // view and listener already set, and it runs before super.setAdapter.
        this.setupFooter();
        super.setAdapter(adapter);
        // The existing observer belongs to the previous adapter, so it is removed there before a
        // new one is registered on this adapter.
        if (this.dataSetObserver != null) {
            oldAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.dataSetObserver = new ListDataSetObserver(ReadmoreListView.this);
        this.adapter.registerDataSetObserver(this.dataSetObserver);
    }

    public void setFinishLayout(View finishLayout) {
        this.finishLayout = finishLayout;
    }

    public void setOnDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public void setOnRemoreListener(ReadmoreListView.RemoreListener listener) {
        // Setting or clearing the listener also switches removable, overriding an earlier
        // setRemoreable call.
        this.remoreListener = listener;
        if (this.remoreListener != null) {
            this.removable = true;
        } else {
            this.removable = false;
        }
    }

    public void setReadmoreResource(int readmoreResource) {
        this.readmoreResource = readmoreResource;
    }

    public void setReadmoreText(String readmoreText) {
        this.readmoreText = readmoreText;
    }

    /**
     * Ends a running load and records whether more may follow. When both the finish view and the
     * read-more row exist, false hides the row, keeping its space, and shows the finish view; true
     * does the reverse.
     */
    public void setRemoreable(boolean removable) {
        this.removable = removable;
        this.loading = false;
        if ((this.finishLayout != null) && (this.readmoreLayout != null)) {
            this.readmoreLayout.setVisibility(removable ? View.VISIBLE : View.INVISIBLE);
            this.finishLayout.setVisibility(removable ? View.GONE : View.VISIBLE);
        }
    }

    interface DataListener {
        public void onDataStart();
        public void onDataEnd();
    }

    /**
     * Called on the UI thread from layout or scroll callbacks, once per load; the host must later
     * call notifyLoadFinished or resetLoading, or no further load starts.
     */
    public interface RemoreListener {

        public void onLoadMore();
    }
}
