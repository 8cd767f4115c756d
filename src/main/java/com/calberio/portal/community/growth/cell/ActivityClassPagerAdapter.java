package com.calberio.portal.community.growth.cell;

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

/**
 * Pager over pre-inflated page views, with two items per page: page p shows items 2p and 2p+1. The
 * view list needs one entry per page, i.e. items rounded up to pairs.
 */
class ActivityClassPagerAdapter extends PagerAdapter {
    final List<View> views;
    final JSONArray items;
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
        List<View> list = this.views;
        // A null view list gives an empty pager instead of failing.
        int size = list == null ? 0 : list.size();
        return size;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        // Corner radii are 2 dp for the card background and 5 dp for the image.
        int dpToPx = CommonUtils.dpToPx(this.owner.context, 2.0f);
        int dpToPx2 = CommonUtils.dpToPx(this.owner.context, 5.0f);
        // This position gets the same view object back each time it is instantiated, so every
        // field below is set on every call.
        View view = this.views.get(position);
        // Each page shows two items side by side
        JSONObject optJSONObject = this.items.optJSONObject(position * 2);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.one_layout);
        linearLayout.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, dpToPx, -1));
        ImageView imageView = (ImageView) view.findViewById(R.id.one_image);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight));
        TextView textView = (TextView) view.findViewById(R.id.one_title_tv);
        TextView textView2 = (TextView) view.findViewById(R.id.one_money_tv);
        TextView textView3 = (TextView) view.findViewById(R.id.one_address_tv);
        TextView textView4 = (TextView) view.findViewById(R.id.one_age_tv);
        // For type 2 items the price comes from "isfree" and "amount". Every other type shows
        // "specific_moyen", and an empty or missing value counts as free. For example, amount
        // "120" shows "HK$120".
        if (optJSONObject.optInt("type") == 2) {
            if (optJSONObject.optInt("isfree") == 1) {
                textView2.setText(R.string.eshop_free);
            } else {
                textView2.setText("HK$" + optJSONObject.optString("amount"));
            }
        } else {
            String optString = optJSONObject.optString("specific_moyen");
            if (TextUtils.isEmpty(optString)) {
                textView2.setText(this.owner.context.getString(R.string.eshop_free));
            } else {
                textView2.setText("HK$" + optString);
            }
        }
        textView3.setText(optJSONObject.optString("area"));
        textView4.setText(optJSONObject.optString("age_range"));
        ImageLoaderUtils.displayWithCorner(optJSONObject.optString("img_url"), imageView, dpToPx2, R.drawable.bg_article_null);
        textView.setText(optJSONObject.optString("title"));
        linearLayout.setOnClickListener(new ActivityClassClickListener(this, optJSONObject));
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.two_layout);
        // With 5 items, page 2 gives i = 5, which is past the last index 4, so the second card is
        // hidden.
        int i = (position * 2) + 1;
        if (i > this.items.length() - 1) {
            // 4 is View.INVISIBLE, so the empty slot keeps its width and the lone card stays half
            // width.
            linearLayout2.setVisibility(4);
        } else {
            JSONObject optJSONObject2 = this.items.optJSONObject(i);
            linearLayout2.setBackground(DrawableUtils.allRoundedColorSelector(this.owner.context, dpToPx, -1));
            ImageView imageView2 = (ImageView) view.findViewById(R.id.two_image);
            imageView2.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight));
            TextView textView5 = (TextView) view.findViewById(R.id.two_title_tv);
            ImageLoaderUtils.displayWithCorner(optJSONObject2.optString("img_url"), imageView2, dpToPx2, R.drawable.bg_article_null);
            textView5.setText(optJSONObject2.optString("title"));
            TextView textView6 = (TextView) view.findViewById(R.id.two_money_tv);
            TextView textView7 = (TextView) view.findViewById(R.id.two_address_tv);
            TextView textView8 = (TextView) view.findViewById(R.id.two_age_tv);
            if (optJSONObject2.optInt("type") == 2) {
                if (optJSONObject2.optInt("isfree") == 1) {
                    textView6.setText(R.string.eshop_free);
                } else {
                    textView6.setText("HK$" + optJSONObject2.optString("amount"));
                }
            } else {
                String optString2 = optJSONObject2.optString("specific_moyen");
                if (TextUtils.isEmpty(optString2)) {
                    textView6.setText(this.owner.context.getString(R.string.eshop_free));
                } else {
                    textView6.setText("HK$" + optString2);
                }
            }
            textView7.setText(optJSONObject2.optString("area"));
            textView8.setText(optJSONObject2.optString("age_range"));
            linearLayout2.setOnClickListener(new ActivityClassPairClickListener(this, optJSONObject2));
        }
        // Attaches the reused page view; destroyItem detaches it again.
        viewGroup.addView(view);
        return view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the page view itself as its key.
        return view == obj;
    }
}
