package com.utilslibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs built by a TabAdapter. One tab at a time is selected: the adapter draws it with
 * getSelectedView and every other tab with getNormalView. The selected-listener hears every
 * selection; the click-listener only taps.
 */
public class TabBarView extends LinearLayout {

    public interface TabAdapter {
        int getCount();

        View getNormalView(int position, View convertView);

        View getSelectedView(int position, View convertView);

        void onTabStateChanged(View view, boolean isSelected);
    }

    public interface TabSelectListener {
        void onTabSelected(int position);
    }

    TabAdapter adapter;
    TabSelectListener selectedListener;
    TabSelectListener clickListener;
    OnClickListener lastOnClickListener;
    int currentPosition = -1;
    int specialPosition = -1;
    boolean isWeight = true;
    boolean selectAble = true;

    public TabBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        currentPosition = -1;
        rebuild();
    }

    /**
     * Builds the tab views again from the adapter. The selected position is kept while it still
     * exists.
     */
    public void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        if (currentPosition >= adapter.getCount()) {
            currentPosition = -1;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            boolean selected = i == currentPosition;
            View item = selected ? adapter.getSelectedView(i, null) : adapter.getNormalView(i, null);
            addItem(i, item);
            adapter.onTabStateChanged(item, selected);
        }
    }

    private void addItem(int index, View item) {
        LayoutParams lp = isWeight ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        item.setOnClickListener(new ItemClickListener(index));
        addView(item, index, lp);
    }

    private void updateItem(int index, boolean selected) {
        View old = getChildAt(index);
        View item = selected ? adapter.getSelectedView(index, old) : adapter.getNormalView(index, old);
        if (item != old) {
            removeViewAt(index);
            addItem(index, item);
        }
        adapter.onTabStateChanged(item, selected);
    }

    /**
     * The last tab goes to lastOnClickListener when one is set, and the special tab is left to
     * its own click listener; neither is selected by a tap.
     */
    void onItemClick(int index) {
        if (lastOnClickListener != null && index == getChildCount() - 1) {
            lastOnClickListener.onClick(getChildAt(index));
            return;
        }
        if (!selectAble || index == specialPosition) {
            return;
        }
        selectTab(index);
        if (clickListener != null) {
            clickListener.onTabSelected(index);
        }
    }

    public void selectTab(int index) {
        selectTab(index, true);
    }

    /**
     * Selecting the tab that is already selected does nothing; clearSelection first to report it
     * again.
     */
    public void selectTab(int index, boolean notify) {
        if (adapter == null || index < 0 || index >= getChildCount() || index == currentPosition) {
            return;
        }
        int last = currentPosition;
        currentPosition = index;
        if (last != -1) {
            updateItem(last, false);
        }
        updateItem(index, true);
        if (notify && selectedListener != null) {
            selectedListener.onTabSelected(index);
        }
    }

    public void clearSelection() {
        if (currentPosition == -1) {
            return;
        }
        int last = currentPosition;
        currentPosition = -1;
        updateItem(last, false);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setOnItemSelectedListener(TabSelectListener listener) {
        this.selectedListener = listener;
    }

    public void setOnItemClickListener(TabSelectListener listener) {
        this.clickListener = listener;
    }

    public void setmLastOnClickListener(OnClickListener listener) {
        this.lastOnClickListener = listener;
    }

    public void setSpecialPosition(int position) {
        this.specialPosition = position;
    }

    public void setIsWeight(boolean isWeight) {
        this.isWeight = isWeight;
    }

    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
    }

    class ItemClickListener implements OnClickListener {
        final int index;

        ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            onItemClick(index);
        }
    }
}
