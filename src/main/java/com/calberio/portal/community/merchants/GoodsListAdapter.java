/*
 * Binds goods JSON objects into cards sized to half the usable screen width in a recycler list.
 * The adapter only creates GoodsViewHolder; the holder finds its views once, and on each bind it
 * sizes the card and image to the screen, loads the image and merchant icon, and rebuilds the
 * label chips from scratch. Each card reads img, channel (head_img and name), name, prices and
 * labels from its object.
 */
package com.calberio.portal.community.merchants;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.RoundCornerImageView;
import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.ycrefreshviewlib.adapter.RecyclerArrayAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListAdapter extends RecyclerArrayAdapter<JSONObject> {

    public GoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<JSONObject> onCreateItemHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent);
    }

    /**
     * Holds one card's views, found once from item_recommend_goods in the constructor and reused
     * across binds.
     */
    public class GoodsViewHolder extends BaseViewHolder<JSONObject> {

        LinearLayout itemLayout;
        RoundCornerImageView imageView;
        LinearLayout merchantLayout;
        ImageView merchantIcon;
        TextView merchantName;
        TextView nameText;
        TextView priceText;
        LinearLayout labelsLayout;
        HorizontalScrollView labelsScroll;

        public GoodsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_recommend_goods);

            itemLayout = (LinearLayout) findView(R.id.item_layout);
            imageView = (RoundCornerImageView) findView(R.id.imageView);
            merchantLayout = (LinearLayout) findView(R.id.merchant_layout);
            merchantIcon = (ImageView) findView(R.id.merchants_icon);
            merchantName = (TextView) findView(R.id.merchants_name);
            nameText = (TextView) findView(R.id.name_tv);
            priceText = (TextView) findView(R.id.price_tv);

            labelsLayout = (LinearLayout) findView(R.id.labels_layout);
            labelsScroll = (HorizontalScrollView) findView(R.id.labels_content_layout);
        }

        @Override
        public void bindData(JSONObject data) {
            // The cast requires getContext() to be an Activity; any other Context throws ClassCastException
            // here.
            Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
            // Half of the screen width left after 30dp of margins
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((display.getWidth() - CommonUtils.dpToPx(getContext(), 30))/ 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // If 30dp is 90px on a 1080px-wide screen, each card is (1080 - 90) / 2 = 495px wide.
            itemLayout.setLayoutParams(params);

            // Image height keeps a 170:111 ratio to the item width
            LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (display.getWidth() - CommonUtils.dpToPx(getContext(), 30))/ 2 * 111 / 170);
            // Continuing that example, 495 * 111 / 170 = 323px in integer math, since the multiply
            // runs before the divide.
            imageView.setLayoutParams(picParams);
            // Passes a 0dp corner radius and bg_banner_null as the drawable resource.
            ImageLoaderUtils.displayWithCorner(data.optString("img"), imageView, CommonUtils.dpToPx(getContext(), 0),
                    R.drawable.bg_banner_null);

            // With a channel object, its head image and name fill the merchant row; without one
            // the row is INVISIBLE rather than GONE, so it still takes up its space.
            if (data.optJSONObject("channel") != null){
                merchantLayout.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImageByType(data.optJSONObject("channel").optString("head_img"), merchantIcon,
                        R.drawable.bg_head_default);
                merchantName.setText(data.optJSONObject("channel").optString("name"));
            }else {
                merchantLayout.setVisibility(View.INVISIBLE);
            }

            nameText.setText(data.optString("name"));
            // The price is the raw prices text with an HK$ prefix and no number formatting.
            priceText.setText("HK$" + data.optString("prices"));

            // Clearing first is needed because holders are reused; without it a recycled card
            // would keep the last item's labels and add the new ones after them.
            labelsLayout.removeAllViews();
            JSONArray labels = data.optJSONArray("labels");
            if (labels != null){
                // Each label is a TextView with 12dp orange text, 4dp side padding and right
                // margin, 2dp top and bottom padding, on a translucent rounded fill.
                int padding = CommonUtils.dpToPx(getContext(), 2);
                int gap = CommonUtils.dpToPx(getContext(), 4);
                for (int i = 0; i < labels.length(); i++) {
                    TextView textView = new TextView(getContext());
                    textView.setText(labels.optString(i));
                    textView.setTextColor(Color.parseColor("#ff7900"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setPadding(gap, padding, gap, padding);

                    LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    tagParams.rightMargin = gap;
                    textView.setLayoutParams(tagParams);

                    Drawable drawable = DrawableUtils.allRoundedColorSelector(getContext(), CommonUtils.dpToPx(getContext(), 2),
                            Color.parseColor("#22ffb74c"));

                    textView.setBackground(drawable);

                    labelsLayout.addView(textView);
                }
                // Any labels array, even an empty one, shows the scroll row; a missing or
                // non-array labels value hides it with GONE.
                labelsScroll.setVisibility(View.VISIBLE);
            }else {
                labelsScroll.setVisibility(View.GONE);
            }

        }
    }

}
