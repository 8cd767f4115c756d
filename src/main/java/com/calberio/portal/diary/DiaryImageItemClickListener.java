/*
 * Tap handler for the diary image gallery: it opens a photo viewer over every URL in the current
 * rule's "imgs" array, starting at the tapped position.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.photoview.PhotoViewer;

import org.json.JSONArray;

class DiaryImageItemClickListener implements AdapterView.OnItemClickListener {
    final DiaryDetailActivity activity;

    DiaryImageItemClickListener(DiaryDetailActivity diaryDetailActivity) {
        this.activity=diaryDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JSONArray arr = activity.currentRule.getDayInfo().optJSONArray("imgs");
        // Nothing opens when the array is missing or empty.
        if (arr != null && arr.length() > 0) {
            PhotoViewer imageViewer = new PhotoViewer(activity, position);
            imageViewer.setImageUrlArray(arr);
            imageViewer.show(view);
        }
    }
}
