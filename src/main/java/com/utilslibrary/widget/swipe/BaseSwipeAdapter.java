package com.utilslibrary.widget.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter for rows holding a ZSwipeItem. Rows are created by createView and bound by
 * fillValues; one row is open at a time, and opening a row closes the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements ZSwipeItem.SwipeListener {
    final ArrayList<ZSwipeItem> swipeItems = new ArrayList<>();

    public abstract View createView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public abstract int getSwipeViewId(int position);

    public abstract int getItemType(int position);

    public abstract int getTypeCount();

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getViewTypeCount() {
        return getTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
        }
        View swipeView = convertView.findViewById(getSwipeViewId(position));
        if (swipeView instanceof ZSwipeItem) {
            ZSwipeItem swipeItem = (ZSwipeItem) swipeView;
            swipeItem.swipeListener = this;
            if (!swipeItems.contains(swipeItem)) {
                swipeItems.add(swipeItem);
            }
            swipeItem.close();
        }
        fillValues(position, convertView);
        return convertView;
    }

    @Override
    public void onOpen(ZSwipeItem item) {
        for (ZSwipeItem other : swipeItems) {
            if (other != item) {
                other.close();
            }
        }
    }

    /**
     * Closes the open row; the list calls it when it starts or stops scrolling.
     */
    public void resumeLoading() {
        for (ZSwipeItem item : swipeItems) {
            item.close();
        }
    }

    /**
     * Closes every row and forgets them, for a new set of data.
     */
    public void reset() {
        resumeLoading();
        swipeItems.clear();
    }
}
