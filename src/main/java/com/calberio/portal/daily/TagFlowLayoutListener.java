/*
 * Waits for a tag flow layout's layout pass. If the tags wrapped onto more than two lines, it
 * hands the layout's view counts, the tag data and the tag views to the activity to build a
 * collapsible tag list.
 */
package com.calberio.portal.daily;

import android.view.ViewTreeObserver;

import com.utils.widget.ZFlowLayout;

import java.util.List;

import org.json.JSONArray;

class TagFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DailySearchActivity activity;
    final ZFlowLayout layout;
    final JSONArray array;
    final List list;

    TagFlowLayoutListener(DailySearchActivity DailySearchActivity, ZFlowLayout zflowlayout, JSONArray jsonarray, List viewList) {

        activity = DailySearchActivity;
        layout = zflowlayout;
        array = jsonarray;
        list = viewList;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first so the check runs once, not on every later layout.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int linecount = layout.getLineCount();
        int twoline = layout.getTwoLineViewCount();
        int expendine = layout.getExpandLineViewCount();
        if (linecount > 2) {
            activity.buildExpandableTags(twoline, expendine, array, list, layout);
        }
    }

}
