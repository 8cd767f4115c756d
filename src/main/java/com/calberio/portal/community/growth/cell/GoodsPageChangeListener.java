/*
 * Rebuilds the dot indicator for the goods pager whenever a page is selected, reaching its Context
 * through the owning GoodsSectionHolder. One dot is added per page view, so the dot count follows
 * the views list, and the scroll callbacks do nothing.
 */
package com.calberio.portal.community.growth.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import java.util.List;

class GoodsPageChangeListener implements ViewPager.OnPageChangeListener {
    final List<View> views;
    final LinearLayout dotsLayout;
    final GoodsSectionHolder owner;

    GoodsPageChangeListener(GoodsSectionHolder holder, LinearLayout dots, List<View> viewList) {
    	owner = holder;
        dotsLayout = dots;
        views = viewList;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        LinearLayout.LayoutParams layoutParams;
        // Old dots are removed before the loop; otherwise each selection would append a full extra
        // row.
        dotsLayout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = new ImageView(owner.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With 3 pages and position 1, the middle dot gets banner_dot_on at its natural width
            // and 4 dp height. The outer two get banner_dot_off at 4 by 4 dp, and every dot has 2
            // dp margins on both sides.
            if (i == position) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(owner.context, 4.0f));
                imageView.setImageResource(R.drawable.banner_dot_on);
            } else {
                layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(owner.context, 4.0f), CommonUtils.dpToPx(owner.context, 4.0f));
                imageView.setImageResource(R.drawable.banner_dot_off);
            }
            layoutParams.leftMargin = CommonUtils.dpToPx(owner.context, 2.0f);
            layoutParams.rightMargin = CommonUtils.dpToPx(owner.context, 2.0f);
            dotsLayout.addView(imageView, layoutParams);
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
