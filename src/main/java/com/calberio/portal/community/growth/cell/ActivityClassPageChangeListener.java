/*
 * Redraws the page indicator dots of GrowthActivityClassView each time its pager settles on a new
 * page. The dot row is cleared and one dot is added per page view, so the dot count always equals
 * the page count; only onPageSelected does any work, and the scroll callbacks are empty.
 */
package com.calberio.portal.community.growth.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import java.util.List;

class ActivityClassPageChangeListener implements ViewPager.OnPageChangeListener {
    final LinearLayout dotsLayout;
    final List<View> views;
    final GrowthActivityClassView owner;

    ActivityClassPageChangeListener(GrowthActivityClassView ctx, LinearLayout layoutDots, List<View> viewList) {
        this.owner = ctx;
        this.dotsLayout = layoutDots;
        this.views = viewList;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Clearing first lets the row be rebuilt from scratch, so dots never pile up across
        // selections.
        this.dotsLayout.removeAllViews();
        for (int i = 0; i < this.views.size(); i++) {
            LinearLayout.LayoutParams layoutParams;
            ImageView imageView = new ImageView(this.owner.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The selected dot keeps its drawable's own width at 4 dp high, and the others are 4
            // by 4 dp. These sizes and the 2 dp side margins match the first row built in
            // bindClasses, so the row does not jump on the first swipe.
            if (i == position) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(this.owner.context, 4.0f));
                imageView.setImageResource(R.drawable.banner_dot_on);
            } else {
                layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this.owner.context, 4.0f), CommonUtils.dpToPx(this.owner.context, 4.0f));
                imageView.setImageResource(R.drawable.banner_dot_off);
            }
            layoutParams.leftMargin = CommonUtils.dpToPx(this.owner.context, 2.0f);
            layoutParams.rightMargin = CommonUtils.dpToPx(this.owner.context, 2.0f);
            this.dotsLayout.addView(imageView, layoutParams);
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
