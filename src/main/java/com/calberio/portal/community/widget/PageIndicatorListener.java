/*
 * Keeps the sponsor pager's dot indicator in step with the selected page by discarding every dot
 * and rebuilding one per page on each selection. It repeats the initial dots drawn in
 * SponsorView.bindSponsors, so both places must change together to keep the dots consistent.
 */
package com.calberio.portal.community.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import java.util.List;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final LinearLayout indicator;
    /**
     * Pages list shared with the pager adapter; only its size is used here.
     */
    final List pages;
    final SponsorView sponsorView;

    PageIndicatorListener(SponsorView sponsorView, LinearLayout indicator, List pages) {
        this.sponsorView = sponsorView;
        this.indicator = indicator;
        this.pages = pages;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.indicator.removeAllViews();

        for (int i = 0; i < this.pages.size(); i++) {
            ImageView imageView = new ImageView(this.sponsorView.context);
            LinearLayout.LayoutParams layoutParams;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The selected dot is wrap-content wide and 5dp tall with the on drawable, and the
            // others are 4dp squares, all with 2dp side margins. For three pages with position 1,
            // this gives off, on, off.
            if (i == position) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(this.sponsorView.context, 5.0F));
                imageView.setImageResource(R.drawable.icon_sponor_dot_on);
            } else {
                layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this.sponsorView.context, 4.0F), CommonUtils.dpToPx(this.sponsorView.context, 4.0F));
                imageView.setImageResource(R.drawable.banner_dot_off);
            }

            layoutParams.leftMargin = CommonUtils.dpToPx(this.sponsorView.context, 2.0F);
            layoutParams.rightMargin = CommonUtils.dpToPx(this.sponsorView.context, 2.0F);

            this.indicator.addView(imageView, layoutParams);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
