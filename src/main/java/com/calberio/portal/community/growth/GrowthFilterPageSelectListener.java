/*
 * Handles the growth filter gallery selecting a level page. It interrupts earlier arrow-hiding
 * threads and shows the up and down arrows except at the first and last pages. It then starts a
 * new hide thread, records the page in pageStart, marks only that page as isCheck in levelData,
 * and rebuilds circleIndicator with one dot per tag of that level. The threads live in
 * activity.threadsTag, which GrowthFilterHideViewsRunnable also clears after hiding the arrows.
 */
package com.calberio.portal.community.growth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import org.json.JSONException;

class GrowthFilterPageSelectListener implements GalleryLayoutManager.OnItemSelectedListener {

    /**
     * This field is package-visible so that GrowthFilterDelayedHideRunnable can reach the
     * activity's arrows, delay and thread list.
     */
    final GrowthFilterActivity activity;

    GrowthFilterPageSelectListener(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View item, int position) {
        // cancel pending arrow hiding from earlier selections
        if (activity.threadsTag.size() > 0) {
            for (int i = 0; i < activity.threadsTag.size(); i++) {
                // Interrupting a sleeping hide thread sends it to its InterruptedException
                // handler, which skips the hide, so an old timer never hides arrows for a newer
                // page.
                activity.threadsTag.get(i).interrupt();
            }
            activity.threadsTag.clear();
        }
        // With a single page, position 0 is also the last page, so both arrows stay hidden.
        if (position == 0) {
            activity.arrowUpImg.setVisibility(View.GONE);
        } else {
            activity.arrowUpImg.setVisibility(View.VISIBLE);
        }
        if (position == activity.levelData.length() - 1) {
            activity.arrowDownImg.setVisibility(View.GONE);
        } else {
            activity.arrowDownImg.setVisibility(View.VISIBLE);
        }

        // A new thread per selection, kept in threadsTag so that the next selection can interrupt
        // it.
        Thread thread = new Thread(new GrowthFilterDelayedHideRunnable(this));
        thread.start();
        activity.threadsTag.add(thread);

        // pageStart must be set before the loop below, because that loop reads the dot count from
        // the page at pageStart. GrowthFilterScrollListener and its check also compare against
        // this value.
        activity.pageStart = position;
        try {
            for (int i = 0; i < activity.levelData.length(); i++) {
                if (position == i) {
                    activity.levelData.optJSONObject(i).put("isCheck", true);
                } else {
                    activity.levelData.optJSONObject(i).put("isCheck", false);
                }
            }
            // The old dots are removed first, so the indicator never mixes dots from two levels.
            activity.circleIndicator.removeAllViews();
            for (int i = 0; i < activity.levelData.optJSONObject(activity.pageStart).optJSONArray("tags").length(); i++) {
                ImageView indicator = new ImageView(activity.context);
                indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp;
                // The first dot uses banner_dot_on with a wrap-content width and a 4dp height. The
                // others use banner_dot_off at 4dp square. Every dot has 2dp margins on each side.
                if (i == 0) {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(activity.context, 4));
                    indicator.setImageResource(R.drawable.banner_dot_on);
                } else {
                    lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(activity.context, 4), CommonUtils.dpToPx(activity.context, 4));
                    indicator.setImageResource(R.drawable.banner_dot_off);
                }
                lp.leftMargin = CommonUtils.dpToPx(activity.context, 2);
                lp.rightMargin = CommonUtils.dpToPx(activity.context, 2);
                activity.circleIndicator.addView(indicator, lp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
