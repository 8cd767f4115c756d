/*
 * Wraps page content in a pull-to-refresh container and reports, through ScrollStateListener, when
 * that content reaches or leaves its top. addContent puts list views straight into the
 * RefreshLayout with a scroll listener. Every other view goes into one lazily built vertical
 * ScrollView. Both paths write the shared scrollState field and call onReachTop or onLeaveTop only
 * when that state changes. Bars added with setTopBar and setBottomBar are later FrameLayout
 * children stacked over the content, while setNoneView inserts a view beneath the children already
 * added.
 */
package com.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.utils.CommonUtils;

/**
 * @description 当前topBar与title顶部标签颜色等一体 
 *使用指南  
    <com.utils.widget.ChangeTopView 
    android:id="@+id/changetopview"
       android:layout_width="match_parent"
       android:layout_height="match_parent"
       android:orientation="horizontal" >
       <include layout="@layout/myfamily_listcontent" />
    </com.utils.widget.ChangeTopView>
 */
public class ChangeTopView extends FrameLayout {
	/**
	 * When true, a list whose first item sits exactly at the top is still treated as scrolled.
	 */
	private boolean touchLocked = false;
	public interface ScrollStateListener{
		public void onScrollStop();
		public void onReachTop();		//list和scrollview到顶时
		public void onLeaveTop();	//离开顶部
	}

	Context context;
	public static final int STATE_TOP = 0;
	public static final int STATE_SCROLLED = 1;
	/**
	 * Created on the first addContent call with a non-list view and reused for all later ones.
	 */
	private ScrollView scrollView;		//当列表时无效
	ScrollStateListener listener;

	/**
	 * Last touch position seen by the inner scroll view's intercept logic, updated on each
	 * vertical move so the next move compares one step's delta.
	 */
	int lastX, lastY;
	/**
	 * Either STATE_TOP or STATE_SCROLLED; it starts at top, so the first listener call can only be
	 * onLeaveTop.
	 */
	int scrollState = STATE_TOP;

	private View topBar, bottomBar, noneView;
	private RefreshLayout refreshLayout;

	/**
	 * Set once a gesture is judged horizontal and kept until the next down or up, so the rest of
	 * that gesture is not intercepted.
	 */
	boolean horizontalMoved = false;
	boolean horizontalMoveAble = true;

	public ChangeTopView(Context context) {
		super(context);
		init(context);
	}

	public ChangeTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * 获得隐藏在topBar下的空白iew
	 * @return
	 */
	public View getNoneView() {
		return noneView;
	}

	public int getScrollState() {
		return scrollState;
	}
	/**
	 * 获得topBar
	 * @return
	 */
	public View getTopBar() {
		return topBar;
	}

	/**
	 * 添加底部对象最好使用linearlayout。
	 */
	public void setBottomBar(View bottombar) {
		// Passing the current bar again does nothing; a different bar replaces the old one.
		if (this.bottomBar == bottombar) {
			return;
		}
		if (this.bottomBar != null) {
			removeView(this.bottomBar);
		}
		// A FrameLayout bar keeps its own layout params, which must already be
		// FrameLayout.LayoutParams for this cast, and then falls through to the plain addView
		// below.
		if (bottombar instanceof FrameLayout) {
			((FrameLayout.LayoutParams) bottombar.getLayoutParams()).gravity = Gravity.BOTTOM;
		} else if (bottombar instanceof LinearLayout) {
			// A LinearLayout bar gets full width, its own height and bottom gravity.
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.BOTTOM;
			addView(bottombar, flp);
			this.bottomBar = bottombar;
			return;
		}
		// Any other view is added with whatever params it has, so nothing here pins it to the
		// bottom.
		addView(bottombar);
		this.bottomBar = bottombar;
	}

	/**
	 * 是否水平滑动
	 */
	public void setHorizontalMoveAble(boolean horizontalMoveAble) {
		this.horizontalMoveAble = horizontalMoveAble;
	}

	/***
	 * 设置透明的空白view，置于最底层
	 */
	public void setNoneView(View nv) {
		this.noneView = nv;
		nv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Index 0 puts it beneath every child already added, including the refresh layout.
		addView(nv, 0);
	}

	public void setOnListener(ScrollStateListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置刷新状态
	 * @param isRefresh 是否刷新
	 */
	public void setRefreshing(boolean isRefresh) {
		// The 24dp offset is applied only when turning refreshing on; turning it off keeps the
		// last offset.
		if (isRefresh)
			refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
							.getDisplayMetrics()));	//偏移24个dp
		refreshLayout.setRefreshing(isRefresh);
	}
	/**
	 * 设置topBar
	 */
	public void setTopBar(View topbar) {
		if (this.topBar == topbar) {
			return;
		}
		if (this.topBar != null) {
			removeView(this.topBar);
		}
		// Added as the last child so it draws over the content; with no gravity given it sits at
		// the top.
		addView(topbar);
		this.topBar = topbar;
	}

	private void init(Context context) {
		this.context = context;
		// The refresh layout is the first child, so bars added later overlay it.
		refreshLayout = new RefreshLayout(this.context);
		addView(refreshLayout);
		// A pull only re-enters setRefreshing(true), which reapplies the offset; the caller has to
		// turn refreshing off.
		refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						ChangeTopView.this.setRefreshing(true);
					}
				});
		// The view starts out refreshing until setRefreshing(false) is called.
		setRefreshing(true);
		
	}
/**
 * 添加内容视图。列表视图直接加入刷新布局，其他视图放入滚动视图中。
 * @param view 
 */
	public void addContent(View view){
		if(view instanceof AbsListView){
			((AbsListView)view).setOnScrollListener(new ListScrollListener(view));
			refreshLayout.addView(view);
		}else{
			if(scrollView == null){
				scrollView = new ChangeTopScrollView(context);
				// The scroll view holds one vertical LinearLayout, and each non-list view is
				// appended to it in call order.
				LinearLayout content = new LinearLayout(context);
				content.setOrientation(LinearLayout.VERTICAL);
				scrollView.addView(content, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
				refreshLayout.addView(scrollView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
			}
			view.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			((LinearLayout) scrollView.getChildAt(0)).addView(view);
		}
	}

	class ListScrollListener implements AbsListView.OnScrollListener{
		View list;
		ListScrollListener(View l){
			list = l;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Counts as top only when item 0 is the first visible row and its top edge is at
			// exactly 0 pixels.
			if (firstVisibleItem == 0 && view.getChildCount() > 0
					&& view.getChildAt(0).getTop() == 0 && touchLocked == false) {		
				if (listener != null && scrollState != STATE_TOP)	//第一项、 第一个Item、第一个Item距离顶部
					listener.onReachTop();
				scrollState = STATE_TOP;
			} else {
				if (listener != null && scrollState != STATE_SCROLLED)
					listener.onLeaveTop();
				scrollState = STATE_SCROLLED;
			}
		}
	}
	class ChangeTopScrollView extends ScrollView{

		public ChangeTopScrollView(Context context) {
			super(context);
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				horizontalMoved = false;
				lastX = (int) ev.getX();
				lastY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				System.out.println("-------"+horizontalMoved);
				// After a horizontal decision, every later move of the gesture is left to the
				// children.
				if(horizontalMoved){
					return false;
				}
				int moveY = (int) ev.getY();
				int moveX = (int) ev.getX();
				// Example: a move of 30px across and 10px down counts as horizontal, so false is
				// returned and the child keeps the gesture; with horizontalMoveAble off, every
				// move goes to ScrollView's own test.
				if (horizontalMoveAble
						&& (Math.abs(moveY - lastY) < Math.abs(moveX - lastX))) {
					horizontalMoved = true;
					lastX = moveX;
					lastY = moveY;
					return false;
				} else {
					lastX = (int) ev.getX();
					lastY = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				horizontalMoved = false;
				break;
			}
			// Down, up and vertical moves still reach ScrollView, which decides whether to start
			// scrolling.
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			// Offsets below CommonUtils.dpToPx(context, 2) count as top, so a small leftover
			// scroll still reports top.
			if(getScrollY()<CommonUtils.dpToPx(context, 2))
			{
				if (listener != null && scrollState != STATE_TOP)	//第一项、 第一个Item、第一个Item距离顶部
					listener.onReachTop();
				scrollState = STATE_TOP;
			}else{
				if (listener != null && scrollState != STATE_SCROLLED)
					listener.onLeaveTop();
				scrollState = STATE_SCROLLED;
			}
		}
		
	}
	
}
