/*
 * Binds the goods pager: each pre-inflated page view shows up to two goods from a JSON array, with
 * page p taking items 2p and 2p+1. For each card it loads the image with Glide and shows an
 * optional merchant row from the item's "channel" object. It then fills the name, an "HK$" price
 * from "prices" and a row of label chips built from "labels", and attaches a listener that opens
 * the goods detail screen. The views list fixes the page count, and the same view objects are
 * added and removed as the pager scrolls, serving as their own page keys.
 */
package com.calberio.portal.community.growth.cell;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.RoundCornerImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsPagerAdapter extends PagerAdapter {
    final JSONArray items;
    /**
     * One inflated page layout per page, supplied by GoodsSectionHolder; its size is the page
     * count, so it must hold ceil(n/2) views for n goods.
     */
    final List<View> views;
    /**
     * Image height in pixels for both cards; the width always fills the card.
     */
    final int itemHeight;
    final GoodsSectionHolder owner;

    GoodsPagerAdapter(GoodsSectionHolder holder, List<View> viewList, JSONArray jsonData, int height) {
        this.owner = holder;
        this.views = viewList;
        this.items = jsonData;
        this.itemHeight = height;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // A null list yields zero pages.
        return this.views == null ? 0 : this.views.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        int cardCorner = CommonUtils.dpToPx(this.owner.context, 2.0f);
        int imageCorner = CommonUtils.dpToPx(this.owner.context, 5.0f);
        // The page's existing view is rebound on every call instead of inflating a new one, so
        // every field and label row is set again here.
        View view = this.views.get(position);
        // Each page shows two goods side by side
        JSONObject firstItem = this.items.optJSONObject(position * 2);
        LinearLayout firstCard = (LinearLayout) view.findViewById(R.id.one_layout);
        firstCard.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, cardCorner, Color.WHITE));
        RoundCornerImageView firstImage = (RoundCornerImageView) view.findViewById(R.id.one_image);
        // Both flags and the 5 dp radius go to RoundCornerImageView before the layout params are
        // set.
        firstImage.setLeftUp(true);
        firstImage.setRightUp(true);
        firstImage.setRounds(imageCorner);
        // The image is full card width at the fixed itemHeight.
        firstImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemHeight));
        // Glide shows bg_banner_null while the image loads and bg_default if it fails; a missing
        // "img" key is passed as an empty string.
        Glide.with(this.owner.context).load(firstItem.optString("img")).placeholder(R.drawable.bg_banner_null).error(R.drawable.bg_default).into(firstImage);
        // The merchant row appears only when the item has a "channel" object. Otherwise it is
        // INVISIBLE and keeps its height, so the cards line up.
        if (firstItem.optJSONObject("channel") != null) {
            view.findViewById(R.id.one_merchant_layout).setVisibility(View.VISIBLE);
            ImageView firstIcon = (ImageView) view.findViewById(R.id.one_merchants_icon);
            // The "channel" object is fetched again for each field; its "head_img" and "name" fill
            // the icon and the merchant name.
            ImageLoaderUtils.displayImageByType(firstItem.optJSONObject("channel").optString("head_img"), firstIcon, R.drawable.bg_banner_null);
            ((TextView) view.findViewById(R.id.one_merchants_name)).setText(firstItem.optJSONObject("channel").optString("name"));
        } else {
            view.findViewById(R.id.one_merchant_layout).setVisibility(View.INVISIBLE);
        }
        TextView firstName = (TextView) view.findViewById(R.id.one_name_tv);
        // The name is held to one line, so a long name does not add lines to the card.
        firstName.setSingleLine(true);
        firstName.setText(firstItem.optString("name"));
        ((TextView) view.findViewById(R.id.one_price_tv)).setText("HK$" + firstItem.optString("prices"));
        // The label area is fixed at 20 dp high, however many labels there are.
        view.findViewById(R.id.one_labels_content_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this.owner.context, 20.0f)));
        LinearLayout firstLabelRow = (LinearLayout) view.findViewById(R.id.one_labels_layout);
        // Labels from a previous bind of this reused view are cleared first; without this,
        // revisiting a page would show each label twice.
        firstLabelRow.removeAllViews();
        JSONArray firstLabels = firstItem.optJSONArray("labels");
        // A missing or non-array "labels" value leaves the row empty; otherwise each entry, read
        // with optString, becomes one chip in array order.
        if (firstLabels != null) {
            for (int i = 0; i < firstLabels.length(); i++) {
                TextView label = new TextView(this.owner.context);
                label.setText(firstLabels.optString(i));
                // Each label is orange text at 12 dp, padded 4 dp horizontally and
                // 2 dp vertically, with a 4 dp gap after it.
                label.setTextColor(Color.parseColor("#ff7900"));
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                int labelPadV = CommonUtils.dpToPx(this.owner.context, 2.0f);
                int labelPadH = CommonUtils.dpToPx(this.owner.context, 4.0f);
                label.setPadding(labelPadH, labelPadV, labelPadH, labelPadV);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 4 dp horizontal padding also serves as the gap to the next chip.
                labelParams.rightMargin = labelPadH;
                label.setLayoutParams(labelParams);
                // The chip background uses 2 dp corners, the same radius as the card.
                label.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, CommonUtils.dpToPx(this.owner.context, 2.0f), Color.parseColor("#22ffb74c")));
                firstLabelRow.addView(label);
            }
        }
        // The first card's listener carries the first item; the second card gets a separate
        // GoodsPairClickListener below.
        firstCard.setOnClickListener(new GoodsClickListener(this, firstItem));
        LinearLayout secondCard = (LinearLayout) view.findViewById(R.id.two_layout);
        // With 3 goods, page 1 gives secondIndex 3, past the last index 2, so the second card is
        // hidden.
        int secondIndex = (position * 2) + 1;
        if (secondIndex > this.items.length() - 1) {
            // INVISIBLE, unlike GONE, still takes part in layout, so the empty slot keeps its
            // space.
            secondCard.setVisibility(View.INVISIBLE);
        } else {
            // From here the second card repeats the first card's binding with the two_ view ids:
            // image, merchant row, name, price and labels.
            JSONObject secondItem = this.items.optJSONObject(secondIndex);
            secondCard.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, cardCorner, Color.WHITE));
            RoundCornerImageView secondImage = (RoundCornerImageView) view.findViewById(R.id.two_image);
            secondImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemHeight));
            secondImage.setLeftUp(true);
            secondImage.setRightUp(true);
            secondImage.setRounds(imageCorner);
            secondImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemHeight));
            Glide.with(this.owner.context).load(secondItem.optString("img")).placeholder(R.drawable.bg_banner_null).error(R.drawable.bg_default).into(secondImage);
            if (secondItem.optJSONObject("channel") != null) {
                view.findViewById(R.id.two_merchant_layout).setVisibility(View.VISIBLE);
                ImageView secondIcon = (ImageView) view.findViewById(R.id.two_merchants_icon);
                ImageLoaderUtils.displayImageByType(secondItem.optJSONObject("channel").optString("head_img"), secondIcon, R.drawable.bg_banner_null);
                ((TextView) view.findViewById(R.id.two_merchants_name)).setText(secondItem.optJSONObject("channel").optString("name"));
            } else {
                view.findViewById(R.id.two_merchant_layout).setVisibility(View.INVISIBLE);
            }
            TextView secondName = (TextView) view.findViewById(R.id.two_name_tv);
            secondName.setSingleLine(true);
            secondName.setText(secondItem.optString("name"));
            ((TextView) view.findViewById(R.id.two_price_tv)).setText("HK$" + secondItem.optString("prices"));
            view.findViewById(R.id.two_labels_content_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this.owner.context, 20.0f)));
            LinearLayout secondLabelRow = (LinearLayout) view.findViewById(R.id.two_labels_layout);
            secondLabelRow.removeAllViews();
            JSONArray secondLabels = secondItem.optJSONArray("labels");
            if (secondLabels != null) {
                for (int i = 0; i < secondLabels.length(); i++) {
                    TextView label = new TextView(this.owner.context);
                    label.setText(secondLabels.optString(i));
                    label.setTextColor(Color.parseColor("#ff7900"));
                    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                    int labelPadV = CommonUtils.dpToPx(this.owner.context, 2.0f);
                    int labelPadH = CommonUtils.dpToPx(this.owner.context, 4.0f);
                    label.setPadding(labelPadH, labelPadV, labelPadH, labelPadV);
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    labelParams.rightMargin = labelPadH;
                    label.setLayoutParams(labelParams);
                    label.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, CommonUtils.dpToPx(this.owner.context, 2.0f), Color.parseColor("#22ffb74c")));
                    secondLabelRow.addView(label);
                }
            }
            secondCard.setOnClickListener(new GoodsPairClickListener(this, secondItem));
        }
        // Adding the view here and returning it as the key pairs with destroyItem removing it and
        // isViewFromObject comparing by identity.
        viewGroup.addView(view);
        return view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // Only detaches the view; it remains in the views list and is rebound when the page is
        // instantiated again.
        viewGroup.removeView((View) object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }
}
