/*
 * Expandable list that asks a RemoreListener for more rows in two cases: when two scroll-state
 * changes in a row find the list's end at the same place, or when laid-out rows don't fill its
 * height. While that load runs it shows a footer with an animated image and text. setAdapter
 * builds the footer once, from the text, image resource and optional finish view set beforehand,
 * and registers a data set observer on the new adapter. triggerLoadMore sets the loading flag so
 * no second request starts. The host clears it with initListeners, fireHeaderClick or
 * setRemoreable, and setRemoreable(false) also swaps the footer to the finish view.
 */
package com.utils.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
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

import com.calberio.portal.adapter.AgendaAdapter;
import com.calberio.portal.widget.SuspendHeaderExpandableListView;
import com.utils.CommonUtils;

public class ReadmoreExpandableListView extends SuspendHeaderExpandableListView
	implements AbsListView.OnScrollListener
{
	private LinearLayout readmoreLayout;
	private TextView readmoreTextView;
	private Context context;
	AgendaAdapter adapter;
	private int viewWidth;
	/**
	 * True from the moment triggerLoadMore calls the listener until initListeners, fireHeaderClick
	 * or setRemoreable clears it; while set, every trigger path does nothing.
	 */
	private boolean loading;	
	private int loadState;
	private ImageView loadingImage = null;
	private AnimationDrawable loadingAnimation;
	private View finishLayout;
	/**
	 * Whether more data may be loaded; follows setOnRemoreListener (true only with a listener) and
	 * setRemoreable, and setupFooter builds nothing while it is false.
	 */
	private boolean removable = true;
	private RotateAnimation expandAnimation;
	private RotateAnimation collapseAnimation;
	private FrameLayout footerLayout;
	/**
	 * loadState is private and only init assigns it, always to this value.
	 */
	private static final int READY_STATE = 3;
	private int contentHeight;
	private boolean busy = false;
	/**
	 * Last row position and its screen Y recorded by an earlier scroll-state change; both go back
	 * to 0 after every check that doesn't return early.
	 */
	private int lastVisiblePosition = 0;
	private int lastVisibleY = 0;
	private int viewHeight;
	private DataSetObserver dataSetObserver;
	private RemoreListener remoreListener;
	DataListener dataListener;
	
	public interface RemoreListener {
		public void onLoadMore();
	}
	
	private String readmoreText;
	private int readmoreResource;

	public ReadmoreExpandableListView(Context context)
	{
		super(context);
		init(context);
		// Build.VERSION.SDK is the API level as a string; setOverScrollMode exists from level 9,
		// and mode 2 is OVER_SCROLL_NEVER, so no edge glow is drawn.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9)
		{
			this.setOverScrollMode(2);
		}

	}

	public ReadmoreExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
		if (Integer.parseInt(Build.VERSION.SDK) >= 9)
		{
			this.setOverScrollMode(2);
		}
	}

	private View footerPlaceholder;
	
	/**
	 * With a finish view attached the footer stays visible, so that view or the read-more row
	 * keeps showing; without one the whole footer is hidden. Nothing happens until setupFooter has
	 * built the footer.
	 */
	private void hideLoading() {
		if (footerLayout != null) {
			if (this.finishLayout == null) {
				footerLayout.setVisibility(android.view.View.GONE);
			}
			if (loadingAnimation != null) {
				loadingAnimation.stop();
			}
		}
	}

	/**
	 * Every load goes through here; loading is set before the callback so a layout or scroll event
	 * raised during onLoadMore cannot start a second request.
	 */
	private void triggerLoadMore() {
		if (remoreListener != null && !loading && !busy && removable) {
			this.loading = true;
			showLoading();
			remoreListener.onLoadMore();
		}
	}

	private void showLoading() {
		if (footerLayout != null) {
			footerLayout.setVisibility(android.view.View.VISIBLE);
			if (loadingAnimation != null) {
				loadingAnimation.start();
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// No auto-load before an adapter with items is set.
		if ((adapter == null) || (adapter.size() == 0)) return;
        // Sums the heights of the attached children, rows and visible footers alike, after each
        // layout. Example: three 100 px rows in an 800 px tall list give 300 < 800 and trigger a
        // load, and later layouts repeat the check until the rows fill the height.
        contentHeight = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			contentHeight += this.getChildAt(i).getHeight();
		}
		if ((contentHeight < this.getHeight()) && removable && !loading
				&& !busy) {
			this.triggerLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{

	}

	int footerCount;
	int pendingCount;
	int pendingPosition;
	boolean pendingFlag = false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
		// Without a listener there is nothing to load, and the recorded position and Y are left as
		// they are.
		if (this.remoreListener == null) return;
		// getCount includes header and footer views, so this holds only when the last footer is at
		// least partly on screen.
		if (getLastVisiblePosition() == getCount() - 1) {
			if (loadState == READY_STATE) {
				
				// Example: a first state change at the end records position 12 and Y 900 and
				// returns; if the next change, such as a fling settling to idle, finds the same 12
				// and 900, the load fires.
				View lastView = view.getChildAt(view.getChildCount() - 1);
				int [] location = new int [2];
				// getChildAt gives null when no child is attached, leaving nothing to measure.
				if (lastView == null) return;
				lastView.getLocationOnScreen(location);
				int checkY = location[1];
				
				// remember the last row's position; load more only once it stays unchanged
				if ((this.lastVisiblePosition != view.getLastVisiblePosition()) && (!(this.lastVisibleY == checkY))) {
					this.lastVisiblePosition = view.getLastVisiblePosition();
					this.lastVisibleY = checkY;
					return;
				}
				
				if ((lastView != null)&& (this.lastVisiblePosition == view.getLastVisiblePosition()) && (this.lastVisibleY == checkY)) {
					triggerLoadMore();
				}
			}
		}
		// The next end-of-list change starts the two-step check over from zero.
		this.lastVisiblePosition = 0;
		this.lastVisibleY = 0;
		return;
	}

	public void setAdapter(AgendaAdapter adapter)
	{
		// Null clears the list and turns loading off, leaving the stored adapter and observer as
		// they were.
		if (adapter == null) {
			super.setAdapter(adapter);
			setRemoreable(false);
			return;
		}
		// An empty placeholder footer is added once, before the first adapter is set, so the list
		// wraps adapters to show footers; older platform versions accept footers only when added
		// before setAdapter.
		if (footerPlaceholder==null) {
			footerPlaceholder = new View(context);
			this.addFooterView(footerPlaceholder, null, false);
		}
		AgendaAdapter oldAdapter = this.adapter;
		this.adapter = adapter;
		// setupFooter runs before super.setAdapter and needs this.adapter already assigned, with
		// the text, image resource, finish view and listener already set.
		setupFooter();
		super.setAdapter(adapter);
		// The existing observer was registered on the previous adapter, so it is removed there
		// before a fresh one goes on the new adapter.
		if (dataSetObserver != null) {
			oldAdapter.unregisterDataSetObserver(dataSetObserver);
		} 
		this.dataSetObserver = new ExpandableDataSetObserver(ReadmoreExpandableListView.this);
		this.adapter.registerDataSetObserver(dataSetObserver);
		
	}

	public void setFinishLayout(View finishLayout)
	{
		this.finishLayout = finishLayout;
	}

	public void setOnDataListener(DataListener listener) {
		dataListener = listener;
	}
	
	/**
	 * Setting or clearing the listener also switches removable, overriding an earlier
	 * setRemoreable call; loading and the footer are left as they are.
	 */
	public void setOnRemoreListener(RemoreListener listener)
	{
		this.remoreListener = listener;
		if (remoreListener != null)
		{
			removable = true;
		} else {
			removable = false;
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
	 * read-more row exist, false hides the row (INVISIBLE keeps its space) and shows the finish
	 * view, and true does the reverse.
	 */
	public void setRemoreable(boolean removable)
	{
		this.removable = removable;
		this.loading = false;
		if ((finishLayout != null)&&(readmoreLayout != null)) {
			readmoreLayout.setVisibility(removable ? View.VISIBLE : View.INVISIBLE);
			finishLayout.setVisibility(removable ? View.GONE : View.VISIBLE);
		}
	}

	private void init(Context context)
	{
		this.context = context;
		this.setDividerHeight(0);
		this.setVerticalFadingEdgeEnabled(false);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setSelector(android.R.color.transparent);

		this.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.setDrawSelectorOnTop(false);
		this.setGroupIndicator(null);
		this.setFastScrollEnabled(false);
		this.setFooterDividersEnabled(true);
		Log.v("size", "width:"+viewWidth+" height:"+viewHeight);
		this.setOnScrollListener(this);

		expandAnimation = new RotateAnimation(0, -180,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		expandAnimation.setInterpolator(new LinearInterpolator());
		expandAnimation.setDuration(250);
		expandAnimation.setFillAfter(true);
		collapseAnimation = new RotateAnimation(-180, 0,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnimation.setInterpolator(new LinearInterpolator());
		collapseAnimation.setDuration(200);
		collapseAnimation.setFillAfter(true);

		this.loadState = READY_STATE; 
	}

	final void setupFooter()
	{
		// Builds the footer at most once; when skipped because loading is off or the adapter is
		// empty, a later setAdapter call can still build it.
		if ((!removable)||(adapter.size()<=0)||(footerLayout != null)) return;
		footerLayout = new FrameLayout(context);
		footerLayout.setVisibility(android.view.View.GONE);
		footerLayout.setLayoutParams(new AbsListView.LayoutParams(
			AbsListView.LayoutParams.FILL_PARENT,
			AbsListView.LayoutParams.WRAP_CONTENT));

		readmoreLayout = new LinearLayout(context);
		readmoreTextView = new TextView(context);
		readmoreTextView.setGravity(Gravity.CENTER);
		readmoreTextView.setTextSize(20);
		
		readmoreTextView.setTextColor(Color.argb(255, 158, 158, 158));
		readmoreTextView.setText(readmoreText);
		loadingImage = new ImageView(context);
		// readmoreResource has to be an animation-list drawable or the cast fails; with resource 0
		// the background is cleared, the cast yields null and the show and hide steps skip the
		// animation.
		loadingImage.setBackgroundResource(readmoreResource);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		LinearLayout.LayoutParams loadingImageLayoutParams = new LinearLayout.LayoutParams(
			CommonUtils.dpToPx(context, 40), CommonUtils.dpToPx(context,40));
		loadingImageLayoutParams.rightMargin = CommonUtils.dpToPx(context, 10);
		readmoreLayout.addView(loadingImage, loadingImageLayoutParams);

		LinearLayout.LayoutParams refreshTextViewLayoutParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		refreshTextViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		readmoreLayout.addView(readmoreTextView, refreshTextViewLayoutParams);
		FrameLayout.LayoutParams readmoreLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		footerLayout.setPadding(0, CommonUtils.dpToPx(context,5), CommonUtils.dpToPx(context, 10), CommonUtils.dpToPx(context,5));
		footerLayout.addView(readmoreLayout,readmoreLayoutParams);
		// The finish view shares the footer frame, centred over the read-more row, and stays
		// hidden until setRemoreable(false); as a view has one parent, it must not already be
		// attached elsewhere.
		if (finishLayout!=null) {
			footerLayout.addView(finishLayout, readmoreLayoutParams);
			finishLayout.setVisibility(android.view.View.GONE);
		}
		// Added without data and as not selectable, so taps on the footer select nothing.
		addFooterView(footerLayout, null, false);
	}

	

	/**
	 * Ends the current load: clears loading and hides the footer, so the next end-of-list or
	 * short-content check can trigger again.
	 */
	public void initListeners()
	{
		loading = false;
		hideLoading();
		
	}

	/**
	 * Ends the current load in the same way as initListeners.
	 */
	public void fireHeaderClick()
	{
		initListeners();
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	interface DataListener {
		
		public void onDataStart();
		public void onDataEnd();
		
	}
}
