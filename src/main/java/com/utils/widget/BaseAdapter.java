package com.utils.widget;

import android.content.Context;

/**
 * A BaseListAdapter that keeps the context its rows are built with, and an optional listener
 * that hears item actions first and may take them over.
 */
public class BaseAdapter extends BaseListAdapter {

    public interface ItemActionListener {
        void onAction(int position, int action);

        boolean onIntercept(int position, int action);
    }

    public Context context;
    public ItemActionListener listener;

    public BaseAdapter(Context context) {
        this.context = context;
    }
}
