package com.calberio.portal.community.growth.cell;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.RoundCornerImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pager of goods cards, two per page: page p shows items 2p and 2p+1. GoodsSectionHolder's context
 * is used for all views and launches.
 */
class GoodsPagerAdapter extends PagerAdapter {
    final JSONArray items;
    final List<View> views;
    final int itemHeight;
    final GoodsSectionHolder owner;

    /**
     * height sets only the image height; the image width fills the card.
     */
    GoodsPagerAdapter(GoodsSectionHolder holder, List<View> viewList, JSONArray jsonData, int height) {
        this.owner = holder;
        this.views = viewList;
        this.items = jsonData;
        this.itemHeight = height;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        List<View> list = this.views;
        // A null view list gives zero pages.
        return list == null ? 0 : list.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        int dpToPx = CommonUtils.dpToPx(this.owner.context, 2.0f);
        int dpToPx2 = CommonUtils.dpToPx(this.owner.context, 5.0f);
        // This position gets the same view object back each time it is instantiated, so everything
        // below is reset on every call.
        View view = this.views.get(position);
        // Each page shows two goods side by side
        JSONObject optJSONObject = this.items.optJSONObject(position * 2);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.one_layout);
        linearLayout.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, dpToPx, -1));
        RoundCornerImageView roundCornerImageView = (RoundCornerImageView) view.findViewById(R.id.one_image);
        roundCornerImageView.setLeftUp(true);
        roundCornerImageView.setRightUp(true);
        roundCornerImageView.setRounds(dpToPx2);
        // -1 is MATCH_PARENT, so the image is full card width at the fixed itemHeight.
        roundCornerImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, this.itemHeight));
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.owner.context).load(optJSONObject.optString("img")).placeholder(R.drawable.bg_banner_null)).error(R.drawable.bg_default)).into(roundCornerImageView);
        // The merchant row appears only when the item has a "channel" object. Otherwise it is
        // INVISIBLE (4) and keeps its height, so the cards line up.
        if (optJSONObject.optJSONObject("channel") != null) {
            view.findViewById(R.id.one_merchant_layout).setVisibility(0);
            ImageView imageView = (ImageView) view.findViewById(R.id.one_merchants_icon);
            ImageLoaderUtils.displayImageByType(optJSONObject.optJSONObject("channel").optString("head_img"), imageView, R.drawable.bg_banner_null);
            ((TextView) view.findViewById(R.id.one_merchants_name)).setText(optJSONObject.optJSONObject("channel").optString("name"));
        } else {
            view.findViewById(R.id.one_merchant_layout).setVisibility(4);
        }
        TextView textView = (TextView) view.findViewById(R.id.one_name_tv);
        // Keeping the name to a single line stops long names from pushing the price and labels
        // down.
        textView.setSingleLine(true);
        textView.setText(optJSONObject.optString("name"));
        ((TextView) view.findViewById(R.id.one_price_tv)).setText("HK$" + optJSONObject.optString("prices"));
        // The label row is fixed at 20 dp tall.
        view.findViewById(R.id.one_labels_content_layout).setLayoutParams(new LinearLayout.LayoutParams(-1, CommonUtils.dpToPx(this.owner.context, 20.0f)));
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.one_labels_layout);
        // The label row is cleared first because the view is reused; without this, labels from
        // earlier instantiations would pile up.
        linearLayout2.removeAllViews();
        JSONArray optJSONArray = optJSONObject.optJSONArray("labels");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                TextView textView2 = new TextView(this.owner.context);
                textView2.setText(optJSONArray.optString(i));
                // Each label is orange text at 12 dp (unit 1 is dip), padded 4 dp horizontally and
                // 2 dp vertically, with a 4 dp gap after it.
                textView2.setTextColor(Color.parseColor("#ff7900"));
                textView2.setTextSize(1, 12.0f);
                int dpToPx3 = CommonUtils.dpToPx(this.owner.context, 2.0f);
                int dpToPx4 = CommonUtils.dpToPx(this.owner.context, 4.0f);
                textView2.setPadding(dpToPx4, dpToPx3, dpToPx4, dpToPx3);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams2.rightMargin = dpToPx4;
                textView2.setLayoutParams(layoutParams2);
                // The background colour is ARGB: alpha 0x22 over #ffb74c, which gives a faint
                // tint.
                textView2.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, CommonUtils.dpToPx(this.owner.context, 2.0f), Color.parseColor("#22ffb74c")));
                linearLayout2.addView(textView2);
            }
        }
        linearLayout.setOnClickListener(new GoodsClickListener(this, optJSONObject));
        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.two_layout);
        // With 3 goods, page 1 gives i2 = 3, which is past the last index 2, so the second card is
        // hidden.
        int i2 = (position * 2) + 1;
        if (i2 > this.items.length() - 1) {
            // INVISIBLE keeps the slot's width, so a lone card stays half width.
            linearLayout3.setVisibility(4);
        } else {
            JSONObject optJSONObject2 = this.items.optJSONObject(i2);
            linearLayout3.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, dpToPx, -1));
            RoundCornerImageView roundCornerImageView2 = (RoundCornerImageView) view.findViewById(R.id.two_image);
            roundCornerImageView2.setLayoutParams(new LinearLayout.LayoutParams(-1, this.itemHeight));
            roundCornerImageView2.setLeftUp(true);
            roundCornerImageView2.setRightUp(true);
            roundCornerImageView2.setRounds(dpToPx2);
            roundCornerImageView2.setLayoutParams(new LinearLayout.LayoutParams(-1, this.itemHeight));
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.owner.context).load(optJSONObject2.optString("img")).placeholder(R.drawable.bg_banner_null)).error(R.drawable.bg_default)).into(roundCornerImageView2);
            if (optJSONObject2.optJSONObject("channel") != null) {
                view.findViewById(R.id.two_merchant_layout).setVisibility(0);
                ImageView imageView2 = (ImageView) view.findViewById(R.id.two_merchants_icon);
                ImageLoaderUtils.displayImageByType(optJSONObject2.optJSONObject("channel").optString("head_img"), imageView2, R.drawable.bg_banner_null);
                ((TextView) view.findViewById(R.id.two_merchants_name)).setText(optJSONObject2.optJSONObject("channel").optString("name"));
            } else {
                view.findViewById(R.id.two_merchant_layout).setVisibility(4);
            }
            TextView textView3 = (TextView) view.findViewById(R.id.two_name_tv);
            textView3.setSingleLine(true);
            textView3.setText(optJSONObject2.optString("name"));
            ((TextView) view.findViewById(R.id.two_price_tv)).setText("HK$" + optJSONObject2.optString("prices"));
            view.findViewById(R.id.two_labels_content_layout).setLayoutParams(new LinearLayout.LayoutParams(-1, CommonUtils.dpToPx(this.owner.context, 20.0f)));
            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(R.id.two_labels_layout);
            // Cleared for the same reason as the first card's labels.
            linearLayout4.removeAllViews();
            JSONArray optJSONArray2 = optJSONObject2.optJSONArray("labels");
            if (optJSONArray2 != null) {
                for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                    TextView textView4 = new TextView(this.owner.context);
                    textView4.setText(optJSONArray2.optString(i3));
                    textView4.setTextColor(Color.parseColor("#ff7900"));
                    textView4.setTextSize(1, 12.0f);
                    int dpToPx5 = CommonUtils.dpToPx(this.owner.context, 2.0f);
                    int dpToPx6 = CommonUtils.dpToPx(this.owner.context, 4.0f);
                    textView4.setPadding(dpToPx6, dpToPx5, dpToPx6, dpToPx5);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams3.rightMargin = dpToPx6;
                    textView4.setLayoutParams(layoutParams3);
                    textView4.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, CommonUtils.dpToPx(this.owner.context, 2.0f), Color.parseColor("#22ffb74c")));
                    linearLayout4.addView(textView4);
                }
            }
            linearLayout3.setOnClickListener(new GoodsPairClickListener(this, optJSONObject2));
        }
        // destroyItem removes this view again.
        viewGroup.addView(view);
        return view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }
}
