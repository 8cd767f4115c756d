/*
 * List cell that shows sponsors in a ViewPager, two per page, with a dot indicator. bindSponsors
 * inflates one page view per pair and hands the pages and the JSON array to SponsorPagerAdapter.
 * It then draws the initial dots with the first one selected and installs PageIndicatorListener to
 * redraw them on page changes. The two click listeners are created once and shared by every page
 * the adapter binds.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;
import com.utils.CommonUtils;
import com.model.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SponsorView extends BaseCellView {

    /**
     * Shared handler for content entries; it reads the JSON tag of the tapped view.
     */
    View.OnClickListener contentClickListener;
    View.OnClickListener sponsorClickListener;


    public SponsorView(Context context, int id) {
        super(context, id == 0 ? R.layout.listcell_sponsor_item : id);

        this.contentClickListener = new SponsorContentClickListener(this);
        this.sponsorClickListener = new SponsorDetailClickListener(this);
    }

    public void bindSponsors(JSONArray jsonArray) {
        // Picks the logo drawable by ApiClient.isChineseLocale: one for a true result, the _en
        // variant otherwise.
        if (ApiClient.isChineseLocale(context)) {
            ((ImageView) rootView.findViewById(R.id.logo_img)).setImageResource(R.drawable.icon_sponor_logo);
        } else {
            ((ImageView) rootView.findViewById(R.id.logo_img)).setImageResource(R.drawable.icon_sponor_logo_en);
        }

        ViewPager viewPager = (NoScrollViewPage) rootView.findViewById(R.id.viewPage);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        List pages = new ArrayList();

        // two sponsors per page
        int num = jsonArray.length();
        // Page count is the sponsor count halved and rounded up: 4 sponsors give 2 pages, 5 give
        // (5 - 1) / 2 + 1 = 3, and an empty array gives none.
        if (num % 2 == 0) {
            num = num / 2;
        } else {
            num = (num - 1) / 2 + 1;
        }
        for (int i = 0; i < num; i++) {
            View view = inflater.inflate(R.layout.layout_sponsor_item, null);
            pages.add(view);
        }

        SponsorPagerAdapter adapter = new SponsorPagerAdapter(this, pages, jsonArray);
        viewPager.setAdapter(adapter);

        LinearLayout indicator = (LinearLayout) rootView.findViewById(R.id.circleIndicator);
        indicator.removeAllViews();

        for (int i = 0; i < pages.size(); i++) {
            ImageView imageView = new ImageView(this.context);
            LinearLayout.LayoutParams layoutParams;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Page 0 starts selected, matching the pager's initial position, and the dots use the
            // same sizes and drawables as PageIndicatorListener.
            if (i == 0) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(this.context, 5.0F));
                imageView.setImageResource(R.drawable.icon_sponor_dot_on);
            } else {
                layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this.context, 4.0F), CommonUtils.dpToPx(this.context, 4.0F));
                imageView.setImageResource(R.drawable.banner_dot_off);
            }

            layoutParams.leftMargin = CommonUtils.dpToPx(this.context, 2.0F);
            layoutParams.rightMargin = CommonUtils.dpToPx(this.context, 2.0F);

            indicator.addView(imageView, layoutParams);
        }

        viewPager.setOnPageChangeListener(new PageIndicatorListener(this, indicator, pages));
    }

}
