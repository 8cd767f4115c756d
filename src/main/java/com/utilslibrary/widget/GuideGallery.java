/*
 * Stacks a full-size Gallery and a row of guide points, aligned bottom-centre, in a FrameLayout.
 * buildPoints rebuilds the row when the indicator settings or the adapter change and when the
 * adapter reports a change. The gallery's selection listener recolours the points and passes the
 * position on to OnPageSelectedListener. Until setIndicator is called, the point sizes and
 * drawables are 0, so the points take no space.
 */
package com.utilslibrary.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import androidx.viewpager.widget.ViewPager;

/**
 * A Gallery with a row of guide points over it: one point per item, the selected item's point
 * drawn with the selected drawable. The points are hidden for a single item.
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends FrameLayout {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    Gallery gallery;
    LinearLayout guideLayout;
    SpinnerAdapter adapter;
    /**
     * Registered on the current adapter, so each notifyDataSetChanged rebuilds the points.
     */
    DataSetObserver observer;
    OnPageSelectedListener pageSelectedListener;
    ViewPager pager;
    /**
     * Set by setIndicator. Each point is pointWidth by pointHeight, with pointSpacing before every
     * point but the first.
     */
    int selectedRes, normalRes, pointWidth, pointHeight, pointSpacing;

    public GuideGallery(Context context) {
        super(context);
        init(context);
    }

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gallery = new Gallery(context);
        gallery.setSpacing(0);
        gallery.setOnItemSelectedListener(new PointSelectListener());
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guideLayout = new LinearLayout(context);
        guideLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(guideLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                buildPoints();
            }
        };
    }

    public Gallery getGallery() {
        return gallery;
    }

    public void setIndicator(int selectedRes, int normalRes, int width, int height, int spacing) {
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
        this.pointWidth = width;
        this.pointHeight = height;
        this.pointSpacing = spacing;
        // Rebuilds at once, so new sizes and drawables apply to the row already shown.
        buildPoints();
    }

    public void setGuideLayoutParams(LayoutParams params) {
        guideLayout.setLayoutParams(params);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter must lose the observer, or its changes would keep rebuilding points
            // for the new one.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        gallery.setAdapter(adapter);
        // Builds the points for the new adapter's count; a null adapter leaves the row empty.
        buildPoints();
    }

    public void setSpacing(int spacing) {
        gallery.setSpacing(spacing);
    }

    public void setOnItemSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /**
     * The pager holding this gallery is kept from taking over horizontal drags on it.
     */
    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pager != null) {
            int action = ev.getAction();
            // While a gesture is in progress, the pager is asked not to intercept, so horizontal
            // drags scroll the gallery. The request is lifted on up or cancel. The result of super
            // is still returned, so this layout intercepts no more than a FrameLayout does.
            pager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }

    void buildPoints() {
        guideLayout.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one item no points are shown, and the row is left empty.
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pointWidth, pointHeight);
            // Example: 3 points with spacing 8 get left margins 0, 8 and 8.
            if (i > 0) {
                lp.leftMargin = pointSpacing;
            }
            guideLayout.addView(point, lp);
        }
        // Marks the point for the gallery's current selection, so the new row matches a selection
        // made before the rebuild.
        selectPoint(gallery.getSelectedItemPosition());
    }

    void selectPoint(int position) {
        for (int i = 0; i < guideLayout.getChildCount(); i++) {
            // Only the point at position gets the selected drawable; every other point is reset to
            // the normal one.
            guideLayout.getChildAt(i).setBackgroundResource(i == position ? selectedRes : normalRes);
        }
    }

    class PointSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The points are updated before the listener runs, so they already match the position
            // it receives.
            selectPoint(position);
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
