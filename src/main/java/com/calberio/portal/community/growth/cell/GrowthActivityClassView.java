/*
 * Builds a titled, paged strip of activity or class cards from a JSON array, two per page, with a
 * row of indicator dots. bindClasses sizes the cards and pager from the screen, inflates one page
 * view per pair and hands them to ActivityClassPagerAdapter. It then draws the first dot row and
 * registers ActivityClassPageChangeListener to redraw it on swipes. setTitle must be called before
 * bindClasses, which reads the title when binding.
 */
package com.calberio.portal.community.growth.cell;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.NoScrollViewPage;
import com.utilslibrary.widget.BaseCellView;
import com.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class GrowthActivityClassView extends BaseCellView {
    private String title;

    public GrowthActivityClassView(Context ctx, int layoutId) {
        // A layoutId of 0 selects the default listcell_growth_activity_class_item layout.
        super(ctx, layoutId == 0 ? R.layout.listcell_growth_activity_class_item : layoutId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void bindClasses(JSONArray jsonData) {
        int pageCount;
        // The inherited context must be an Activity, or this cast throws.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        // Two cards share the width left after 70 dp, and each image is 1.2 times as wide as it is
        // tall. If the screen is 1080 px and 70 dp comes to 210 px, each card is 435 px wide and
        // 362 px high.
        int cellWidth = (width - CommonUtils.dpToPx(context, 70.0f)) / 2;
        int cellHeight = (int) (cellWidth / 1.2d);
        ((TextView) rootView.findViewById(R.id.title_tv)).setText(this.title);
        NoScrollViewPage noScrollViewPage = (NoScrollViewPage) rootView.findViewById(R.id.viewPage);
        // The pager height is a fixed share of the screen height, for example 1920 / 3.35 = 573
        // px.
        noScrollViewPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 3.35d)));
        LayoutInflater inflater = LayoutInflater.from(context);
        ArrayList pages = new ArrayList();
        int length = jsonData.length();
        // Two items per page, rounded up
        if (length % 2 == 0) {
            pageCount = length / 2;
        } else {
            pageCount = ((length - 1) / 2) + 1;
        }
        int dotIndex = 0;
        for (int i = 0; i < pageCount; i++) {
            pages.add(inflater.inflate(R.layout.layout_growth_activity_class_item, null));
        }
        noScrollViewPage.setAdapter(new ActivityClassPagerAdapter(this, pages, jsonData, cellWidth, cellHeight));
        LinearLayout indicator = (LinearLayout) rootView.findViewById(R.id.circleIndicator);
        // A single page shows no dots and gets no page change listener.
        if (pages.size() == 1) {
            indicator.removeAllViews();
            return;
        }
        indicator.removeAllViews();
        while (dotIndex < pages.size()) {
            LinearLayout.LayoutParams layoutParams;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The first dot starts selected, matching the pager's initial page; its sizes and
            // margins match those the listener uses when it redraws.
            if (dotIndex == 0) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(context, 4.0f));
                imageView.setImageResource(R.drawable.banner_dot_on);
            } else {
                layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 4.0f), CommonUtils.dpToPx(context, 4.0f));
                imageView.setImageResource(R.drawable.banner_dot_off);
            }
            layoutParams.leftMargin = CommonUtils.dpToPx(context, 2.0f);
            layoutParams.rightMargin = CommonUtils.dpToPx(context, 2.0f);
            indicator.addView(imageView, layoutParams);
            dotIndex++;
        }
        noScrollViewPage.setOnPageChangeListener(new ActivityClassPageChangeListener(this, indicator, pages));
    }

}
