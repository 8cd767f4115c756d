/*
 * Reacts to a tag being selected in one level row of GrowthFilterActivity. The row is the
 * levelData entry at the holder's layout position, and its "tags" array drives the arrow
 * visibility, the isCheck flags, the "n/total" text and the dot indicator. Two thread lists on the
 * activity hold the running threads: threadsGrowth for the arrow timer and threadsLevel for the
 * load. Each selection interrupts and clears the old threads before starting new ones, so only the
 * newest selection's threads are tracked, and page is reset to 1 before the load thread starts.
 */
package com.calberio.portal.community.growth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import org.json.JSONException;

class TagSelectListener implements GalleryLayoutManager.OnItemSelectedListener {
    final GrowthFilterActivity.ParentLevelAdapter adapter;
    final GrowthFilterActivity.ParentLevelAdapter.ParentLevelViewHolder holder;

    TagSelectListener(GrowthFilterActivity.ParentLevelAdapter adapter, GrowthFilterActivity.ParentLevelAdapter.ParentLevelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position) {
        // Pending timers from an earlier selection are interrupted before a new one starts.
        if(this.adapter.activity.threadsGrowth.size() > 0) {
            for(int i = 0; i < this.adapter.activity.threadsGrowth.size(); ++i) {
                ((Thread)this.adapter.activity.threadsGrowth.get(i)).interrupt();
            }

            this.adapter.activity.threadsGrowth.clear();
        }

        if(position == 0) {
            this.adapter.activity.arrowLeftImg.setVisibility(View.GONE);
        } else {
            this.adapter.activity.arrowLeftImg.setVisibility(View.VISIBLE);
        }

        // The right arrow hides on the row's last tag, for example position 2 of 3 tags, and with
        // a single tag both arrows are hidden.
        if(position == this.adapter.activity.levelData.optJSONObject(this.holder.getLayoutPosition()).optJSONArray("tags").length() - 1) {
            this.adapter.activity.arrowRightImg.setVisibility(View.GONE);
        } else {
            this.adapter.activity.arrowRightImg.setVisibility(View.VISIBLE);
        }

        Thread thread = new Thread(new DelayedHideScheduler(this));
        thread.start();
        this.adapter.activity.threadsGrowth.add(thread);

        // Only the selected tag ends with isCheck true, so 3 tags at position 1 give false, true,
        // false. A JSONException on one tag is printed and the loop goes on.
        for(int i = 0; i < this.adapter.activity.levelData.optJSONObject(this.holder.getLayoutPosition()).optJSONArray("tags").length(); ++i) {
            try {
                if(position == i) {
                    this.adapter.activity.levelData.optJSONObject(this.holder.getLayoutPosition()).optJSONArray("tags").optJSONObject(i).put("isCheck", true);
                } else {
                    this.adapter.activity.levelData.optJSONObject(this.holder.getLayoutPosition()).optJSONArray("tags").optJSONObject(i).put("isCheck", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // _id holds the row's skillLevelId, while skillLevelId holds the selected tag's "id", and
        // both go to DelayedLoadScheduler together with the position.
        String _id = this.adapter.activity.levelData.optJSONObject(this.holder.getLayoutPosition()).optString("skillLevelId");
        String skillLevelId = this.adapter.activity.levelData.optJSONObject(this.holder.getLayoutPosition()).optJSONArray("tags").optJSONObject(position).optString("id");
        this.adapter.activity.page = 1;
        // Earlier load threads are interrupted and dropped, so only this selection's load is
        // tracked.
        if(this.adapter.activity.threadsLevel.size() > 0) {
            for(int i = 0; i < this.adapter.activity.threadsLevel.size(); ++i) {
                ((Thread)this.adapter.activity.threadsLevel.get(i)).interrupt();
            }

            this.adapter.activity.threadsLevel.clear();
        }

        Thread loadThread = new Thread(new DelayedLoadScheduler(this, skillLevelId, _id, position));
        loadThread.start();
        this.adapter.activity.threadsLevel.add(loadThread);
        // The int sum is evaluated before the concatenation, so position 1 of 3 tags shows "2/3".
        this.holder.bottomText.setText(position + 1 + "/" + this.adapter.activity.levelData.optJSONObject(this.holder.getLayoutPosition()).optJSONArray("tags").length());
        // The indicator is rebuilt from scratch on every selection, with one dot per tag.
        this.adapter.activity.circleIndicator.removeAllViews();

        for(int i = 0; i < this.adapter.activity.levelData.optJSONObject(this.holder.getLayoutPosition()).optJSONArray("tags").length(); ++i) {
            ImageView imageView = new ImageView(this.adapter.activity.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams linearParams;
            // Only the selected dot can widen to the size of its drawable, and the other dots are
            // fixed 4 dp squares.
            if(i == position) {
                linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(this.adapter.activity.context, 4.0F));
                imageView.setImageResource(R.drawable.banner_dot_on);
            } else {
                linearParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this.adapter.activity.context, 4.0F), CommonUtils.dpToPx(this.adapter.activity.context, 4.0F));
                imageView.setImageResource(R.drawable.banner_dot_off);
            }

            linearParams.leftMargin = CommonUtils.dpToPx(this.adapter.activity.context, 2.0F);
            linearParams.rightMargin = CommonUtils.dpToPx(this.adapter.activity.context, 2.0F);
            this.adapter.activity.circleIndicator.addView(imageView, linearParams);
        }

    }
}
