/*
 * Supplies a ListDialog with one text row per entry of the activity's cateItems, reusing a
 * passed-in view when given; every bind attaches a new click listener carrying that row's
 * position.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.ListDialog;

class AddActivityAdapter implements ListDialog.ItemViewFactory
{
    final AddActivityActivity activity;
    AddActivityAdapter(AddActivityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getSize()
    {
        // Null cateItems counts as empty, so the dialog shows no rows.
        return activity.cateItems!=null?activity.cateItems.size():0;
    }

    @Override
    public View getItemView(int position, View view)
    {
        if(view == null)
        {
            view = ListDialog.createItemView(activity);
            view.setBackgroundResource(R.drawable.click_bg);
        }
        TextView t = (TextView) view;
        t.setText(activity.cateItems.get(position).name);
        view.setOnClickListener(new AddActivityTypeClickListener(this, position));
        return view;
    }
}
