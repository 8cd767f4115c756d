/*
 * Lists one row per entry of the add-new activity's moodNames. Each row is drawn by the activity's
 * inner MoodItemView, which is kept in the row's tag for reuse.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calberio.portal.R;

class MoodAdapter extends BaseAdapter {
    public int getCount() {
        return activity.moodNames.length;
    }

    /**
     * Items and ids are not used: getItem returns null and every id is 0, so callers work by
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AddNewActivity.MoodItemView moodItemView;
        if (convertView == null) {
            moodItemView = activity.new MoodItemView(activity, R.layout.cell_dialog_mood);
            convertView = moodItemView.createView();
        } else {
            // A recycled row must carry its MoodItemView as its tag, since it is read back here
            // without a check.
            moodItemView = (AddNewActivity.MoodItemView)convertView.getTag();
        }

        moodItemView.bindMoodItem(position);
        return convertView;
    }

    final AddNewActivity activity;

    MoodAdapter(AddNewActivity addNewActivity) {
        super();
        this.activity = addNewActivity;
    }
}
