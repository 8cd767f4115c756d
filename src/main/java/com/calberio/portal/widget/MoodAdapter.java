/*
 * Adapts a MoodDialog's names array to a list, one row per name. Recycled rows are reused through
 * a MoodItemView kept in each view's tag.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calberio.portal.R;

class MoodAdapter extends BaseAdapter {
    final MoodDialog dialog;

    MoodAdapter(MoodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.names.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MoodDialog.MoodItemView itemView;
        if (view == null) {
            // MoodItemView is an inner class of MoodDialog, so it is created through the dialog
            // instance.
            itemView = dialog.new MoodItemView(dialog.context, R.layout.cell_dialog_mood);
            view = itemView.createView();
        } else {
            // Requires createView to have stored the MoodItemView as the view's tag; otherwise
            // this cast fails.
            itemView = (MoodDialog.MoodItemView) view.getTag();
        }
        itemView.bindItem(i);
        return view;
    }
}
