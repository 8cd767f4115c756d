/*
 * Fills the pre-inflated page views of GrowthActivityClassView with pairs of activity or class
 * items from a JSON array, two cards per page. The views list decides the page count, and
 * instantiateItem maps page p to items 2p and 2p+1. For each item it binds the image, title,
 * price, area and age range and attaches a click listener that opens the item's detail screen.
 * Pages are not created here: the same view objects are added to and removed from the pager as it
 * scrolls, and each view serves as its own page key.
 */
package com.calberio.portal.community.growth.cell;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ActivityClassPagerAdapter extends PagerAdapter {
    /**
     * One inflated layout per page, created by the owner; its size is the page count.
     */
    final List<View> views;
    final JSONArray items;
    /**
     * Image size in pixels for both cards, computed by the owner from the screen width.
     */
    final int itemWidth;
    final int itemHeight;
    final GrowthActivityClassView owner;

    ActivityClassPagerAdapter(GrowthActivityClassView ctx, List<View> viewList, JSONArray jsonData, int width, int height) {
        this.owner = ctx;
        this.views = viewList;
        this.items = jsonData;
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // Both counts come from the views list, not the JSON array, so the owner must create
        // ceil(n/2) views for n items.
        return this.views == null ? 0 : this.views.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        int cardCorner = CommonUtils.dpToPx(this.owner.context, 2.0f);
        int imageCorner = CommonUtils.dpToPx(this.owner.context, 5.0f);
        // The page's own view is reused rather than inflated, so every call rebinds all its
        // fields.
        View view = this.views.get(position);
        // Each page shows two items side by side
        JSONObject firstItem = this.items.optJSONObject(position * 2);
        LinearLayout firstCard = (LinearLayout) view.findViewById(R.id.one_layout);
        firstCard.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, cardCorner, Color.WHITE));
        ImageView firstImage = (ImageView) view.findViewById(R.id.one_image);
        firstImage.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight));
        TextView firstTitle = (TextView) view.findViewById(R.id.one_title_tv);
        TextView firstPrice = (TextView) view.findViewById(R.id.one_money_tv);
        TextView firstArea = (TextView) view.findViewById(R.id.one_address_tv);
        TextView firstAge = (TextView) view.findViewById(R.id.one_age_tv);
        // Price rule: type 2 shows the free string when "isfree" is 1, otherwise "HK$" plus
        // "amount". Any other type, including a missing one that optInt reads as 0, shows "HK$"
        // plus "specific_moyen", or the free string when that value is empty or absent. For
        // example type 1 with specific_moyen "80" shows HK$80.
        if (firstItem.optInt("type") == 2) {
            if (firstItem.optInt("isfree") == 1) {
                firstPrice.setText(R.string.eshop_free);
            } else {
                firstPrice.setText("HK$" + firstItem.optString("amount"));
            }
        } else {
            String specificPrice = firstItem.optString("specific_moyen");
            if (TextUtils.isEmpty(specificPrice)) {
                firstPrice.setText(this.owner.context.getString(R.string.eshop_free));
            } else {
                firstPrice.setText("HK$" + specificPrice);
            }
        }
        firstArea.setText(firstItem.optString("area"));
        firstAge.setText(firstItem.optString("age_range"));
        // The image is passed with 5 dp corners and bg_article_null as its default drawable.
        ImageLoaderUtils.displayWithCorner(firstItem.optString("img_url"), firstImage, imageCorner, R.drawable.bg_article_null);
        firstTitle.setText(firstItem.optString("title"));
        firstCard.setOnClickListener(new ActivityClassClickListener(this, firstItem));
        LinearLayout secondCard = (LinearLayout) view.findViewById(R.id.two_layout);
        // With 5 items, page 2 gives secondIndex 5, past the last index 4, so the second card is
        // hidden.
        int secondIndex = (position * 2) + 1;
        if (secondIndex > this.items.length() - 1) {
            // INVISIBLE keeps the empty slot's width, so the lone card stays half
            // width.
            secondCard.setVisibility(View.INVISIBLE);
        } else {
            JSONObject secondItem = this.items.optJSONObject(secondIndex);
            secondCard.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, cardCorner, Color.WHITE));
            ImageView secondImage = (ImageView) view.findViewById(R.id.two_image);
            secondImage.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight));
            TextView secondTitle = (TextView) view.findViewById(R.id.two_title_tv);
            ImageLoaderUtils.displayWithCorner(secondItem.optString("img_url"), secondImage, imageCorner, R.drawable.bg_article_null);
            secondTitle.setText(secondItem.optString("title"));
            TextView secondPrice = (TextView) view.findViewById(R.id.two_money_tv);
            TextView secondArea = (TextView) view.findViewById(R.id.two_address_tv);
            TextView secondAge = (TextView) view.findViewById(R.id.two_age_tv);
            // Same price rule as the first card.
            if (secondItem.optInt("type") == 2) {
                if (secondItem.optInt("isfree") == 1) {
                    secondPrice.setText(R.string.eshop_free);
                } else {
                    secondPrice.setText("HK$" + secondItem.optString("amount"));
                }
            } else {
                String specificPrice = secondItem.optString("specific_moyen");
                if (TextUtils.isEmpty(specificPrice)) {
                    secondPrice.setText(this.owner.context.getString(R.string.eshop_free));
                } else {
                    secondPrice.setText("HK$" + specificPrice);
                }
            }
            secondArea.setText(secondItem.optString("area"));
            secondAge.setText(secondItem.optString("age_range"));
            // The second card gets its own listener instance holding the second item.
            secondCard.setOnClickListener(new ActivityClassPairClickListener(this, secondItem));
        }
        // The view must be added to the container here and returned as the key; destroyItem
        // removes the same view and isViewFromObject compares by identity.
        viewGroup.addView(view);
        return view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // Only detaches the view; it stays in the views list and is bound again when the page
        // returns.
        viewGroup.removeView((View) object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }
}
