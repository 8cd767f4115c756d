/*
 * Lays out a paged grid of goods and a row of page-indicator dots inside a list cell. bindItems
 * sizes the pager from the screen size and inflates one page view for every two entries of the
 * JSON list. It hands those views, the list and a computed icon width to GoodsPagerAdapter to
 * fill. When there is more than one page, it builds one dot per page and attaches
 * GoodsPageChangeListener, which receives the same indicator and page list. The context must be an
 * Activity, because the display is read through its window manager.
 */
package com.calberio.portal.community.growth.cell;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.NoScrollViewPage;
import com.utilslibrary.widget.BaseCellView;
import com.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GoodsSectionHolder extends BaseCellView {
    public GoodsSectionHolder(Context context, int layoutid) {
        // A layout id of 0 selects the default goods-item layout, so callers can pass 0 instead of
        // naming the resource.
        super(context, layoutid == 0 ? R.layout.listcell_growth_goods_item : layoutid);
    }

    public void bindItems(JSONArray list) {
        // This cast needs the holder to have been built with an Activity context; any other
        // Context type throws ClassCastException here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // 算出icon的宽度
        int iconWidth = (int) ((width - CommonUtils.dpToPx(context, 35 * 2)) / 2 / 1.1);
        NoScrollViewPage viewpager = (NoScrollViewPage) rootView.findViewById(R.id.viewPage);
        // The pager height is a fixed share of the screen height, for example 2400 / 2.9 = 827 px,
        // and does not depend on the item count.
        viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (height / 2.9)));
        List<View> pagerList = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        int num = list.length();
        // Page count is num / 2 rounded up, two goods per page. For 5 items, (5 - 1) / 2 + 1 = 3
        // pages; for 4 items, 2 pages; for 0 items, no pages.
        int count = (num %2 == 0) ? (num /2) : ((num - 1) / 2 + 1);
        for (int i = 0; i < count; i++) {
            View layout = inflater.inflate(R.layout.layout_growth_goods_item, null);
            pagerList.add(layout);
        }
        viewpager.setAdapter(new GoodsPagerAdapter(this, pagerList,list,iconWidth));
        LinearLayout circleIndicator = (LinearLayout) rootView.findViewById(R.id.circleIndicator);
        // A single page gets no dots. Zero pages falls through to the else branch, which clears
        // the indicator, adds nothing and still sets the listener.
        if (pagerList.size() == 1) {
            circleIndicator.removeAllViews();
        } else {
            circleIndicator.removeAllViews();
            for (int i = 0; i < pagerList.size(); i++) {
                final ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final LinearLayout.LayoutParams params;
                // The first dot starts as the active one: it uses the "on" image, wrap-content
                // width and 4dp height. Every other dot is a fixed 4dp square using the "off"
                // image.
                if (i == 0) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(context, 4));
                    img.setImageResource(R.drawable.banner_dot_on);
                } else {
                    params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 4), CommonUtils.dpToPx(context, 4));
                    img.setImageResource(R.drawable.banner_dot_off);
                }
                params.leftMargin = CommonUtils.dpToPx(context, 2);
                params.rightMargin = CommonUtils.dpToPx(context, 2);
                circleIndicator.addView(img, params);
            }
            // The listener receives the same indicator and page list built above, so it can switch
            // dot images by page index.
            viewpager.setOnPageChangeListener(new GoodsPageChangeListener(this,circleIndicator,pagerList));
        }
    }


}
