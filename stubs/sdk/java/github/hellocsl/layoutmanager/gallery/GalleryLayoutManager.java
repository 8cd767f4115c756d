// Stand-in for GalleryLayoutManager (github.hellocsl; served only on JitPack, not by Maven
// Central): a RecyclerView layout manager that lines the items up on one axis with the selected
// item in the centre, snaps to the nearest item when a scroll ends, reports the centred item to its
// OnItemSelectedListener and lets an ItemTransformer shape each item by its distance from the
// centre. Items are placed at the size of the first one.
package github.hellocsl.layoutmanager.gallery;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GalleryLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;
    /** Scroll distance from item 0 in the centre. */
    private int offset;
    /** Main-axis size of one item, with its margins and decorations. */
    private int itemSize;
    private int selectedPosition = RecyclerView.NO_POSITION;
    /** A position asked for before the first layout measured the items. */
    private int pendingPosition = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private final Runnable dispatchSelected = new Runnable() {
        @Override
        public void run() {
            dispatchSelected();
        }
    };

    public GalleryLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /** Lays out recyclerView with this manager and snaps its scrolls to the nearest item. */
    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSelected();
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        offset = 0;
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            offset = 0;
            return;
        }
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemSize = mainSize(first);
        removeAndRecycleView(first, recycler);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * itemSize;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, (state.getItemCount() - 1) * itemSize));
        fill(recycler, state);
        if (selectedPosition == RecyclerView.NO_POSITION && recyclerView != null) {
            recyclerView.post(dispatchSelected);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        if (itemSize > 0) {
            offset = position * itemSize;
        } else {
            pendingPosition = position;
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        float direction = Math.signum(targetPosition * itemSize - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(offset + delta, (state.getItemCount() - 1) * itemSize));
        int moved = target - offset;
        offset = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state);
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        while (!scrap.isEmpty()) {
            recycler.recycleView(scrap.get(0).itemView);
        }
        return moved;
    }

    /** Adds the items that show at the current offset, item 0 centred at offset 0. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (itemSize <= 0) {
            return;
        }
        boolean horizontal = orientation == HORIZONTAL;
        int extent = horizontal ? getWidth() : getHeight();
        int paddingStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int space = extent - paddingStart - (horizontal ? getPaddingRight() : getPaddingBottom());
        int crossStart = horizontal ? getPaddingTop() : getPaddingLeft();
        int crossSpace = horizontal ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        int center = paddingStart + space / 2;
        int start0 = center - itemSize / 2 - offset;
        for (int position = 0; position < state.getItemCount(); position++) {
            int start = start0 + position * itemSize;
            if (start + itemSize <= 0 || start >= extent) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int main = mainSize(child);
            int cross = horizontal ? getDecoratedMeasuredHeight(child) + verticalMargins(child)
                    : getDecoratedMeasuredWidth(child) + horizontalMargins(child);
            int mainStart = start + (itemSize - main) / 2;
            int crossOffset = crossStart + Math.max(0, (crossSpace - cross) / 2);
            if (horizontal) {
                layoutDecoratedWithMargins(child, mainStart, crossOffset, mainStart + main, crossOffset + cross);
            } else {
                layoutDecoratedWithMargins(child, crossOffset, mainStart, crossOffset + cross, mainStart + main);
            }
            if (itemTransformer != null) {
                itemTransformer.transformItem(this, child, (mainStart + main / 2f - center) / itemSize);
            }
        }
    }

    private int mainSize(View child) {
        return orientation == HORIZONTAL ? getDecoratedMeasuredWidth(child) + horizontalMargins(child)
                : getDecoratedMeasuredHeight(child) + verticalMargins(child);
    }

    private static int horizontalMargins(View child) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    private static int verticalMargins(View child) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }

    /** Reports the item nearest the centre when it differs from the one reported last. */
    private void dispatchSelected() {
        if (itemSize <= 0 || getChildCount() == 0) {
            return;
        }
        int position = Math.round(offset / (float) itemSize);
        View item = findViewByPosition(position);
        if (item == null || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(recyclerView, item, position);
        }
    }

    public interface ItemTransformer {
        /** fraction: the item's distance from the centre in items (0 centred, negative before it). */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }
}
