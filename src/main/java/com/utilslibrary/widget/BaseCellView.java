package com.utilslibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * Holder of one list cell: it inflates (or takes) the cell's root view and stores itself as the
 * view's tag, so an adapter can read the cell back from a recycled view. Subclasses bind data
 * through the bindItem/bindCell hooks or their own methods.
 */
public class BaseCellView {
    public Context context;
    public View rootView;

    public BaseCellView(Context context, int layoutId) {
        this(context, View.inflate(context, layoutId, null));
    }

    public BaseCellView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        rootView.setTag(this);
    }

    public View createView() {
        return rootView;
    }

    public void bindItem(int position) {
    }

    public void bindItem(int position, JSONObject item) {
    }

    public void bindItem(int position, JSONObject item, boolean isLast) {
    }

    public void bindItem(JSONObject item, int cellType, boolean isSelected) {
    }

    public void bindCell(int index, LinearLayout cellView, JSONObject item, boolean isLastCell) {
    }
}
