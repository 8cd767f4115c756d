/*
 * A two-column grid adapter for GoodsGridCell. It turns each goods JSON object into a card with an
 * image, an optional merchant row, name, HK$ price and a row of label chips. Card and image sizes
 * come from the screen width, so the context must be an Activity. Each card gets its own
 * GoodsClickListener, which reads the cell's context and label and this adapter's goods array.
 */
package com.calberio.portal.community.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.RoundCornerImageView;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendGoodsAdapter extends BaseAdapter {
    /**
     * goods may be null, which gives an empty grid.
     */
    RecommendGoodsAdapter(GoodsGridCell cell, JSONArray goods) {
        this.cell = cell;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return this.goods == null ? 0 : this.goods.length();
    }

    @Override
    public Object getItem(int position) {
        // The items are not exposed through getItem or getItemId. Clicks are handled by listeners
        // on each card, not through the grid's item callbacks.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as-is. Every piece of per-item state below is set again, in
        // both branches, so nothing from the previous item remains.
        if (convertView == null) {
            convertView = View.inflate(this.cell.context, R.layout.item_recommend_goods, null);
        }

        // Each entry must be a JSON object; a null here makes the calls below throw.
        JSONObject item = this.goods.optJSONObject(position);

        WindowManager wm = (WindowManager) ((Activity) this.cell.context).getWindowManager();
        LinearLayout.LayoutParams lp;
        Display display = wm.getDefaultDisplay();
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
        // The card width is the screen width minus 36 dp, halved. At 1080 px and density 3 that is
        // (1080 − 108) / 2 = 486 px.
        lp = new LinearLayout.LayoutParams((display.getWidth() - CommonUtils.dpToPx(this.cell.context, 36)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);

        RoundCornerImageView img = (RoundCornerImageView) convertView.findViewById(R.id.imageView);
        // Only the top two corners are rounded, to 5 dp.
        img.setRightUp(true);
        img.setLeftUp(true);
        img.setRounds(CommonUtils.dpToPx(this.cell.context, 5));
        // The image height is three quarters of the card width: 486 × 3 / 4 = 364 px with integer
        // division.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((display.getWidth() - CommonUtils.dpToPx(this.cell.context, 36)) / 2) * 3 / 4);
        img.setLayoutParams(lp);
        Glide.with(this.cell.context)
                .load(item.optString("img"))
                .placeholder(R.drawable.bg_banner_null)
                .error(R.drawable.bg_default)
                .into(img);

        // When there is a channel object, the merchant icon and name come from it.
        if (item.optJSONObject("channel") != null) {
            convertView.findViewById(R.id.merchant_layout).setVisibility(View.VISIBLE);
            ImageView imgMer = (ImageView) convertView.findViewById(R.id.merchants_icon);
            ImageLoaderUtils.displayImageByType(item.optJSONObject("channel").optString("head_img"), imgMer, R.drawable.bg_banner_null);

            TextView tvName = (TextView) convertView.findViewById(R.id.merchants_name);
            tvName.setText(item.optJSONObject("channel").optString("name"));
        } else {
            // INVISIBLE rather than GONE keeps the merchant row's height, so cards with and
            // without a merchant stay the same size.
            convertView.findViewById(R.id.merchant_layout).setVisibility(View.INVISIBLE);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.name_tv);
        // The name is held to a single line.
        tvName.setSingleLine(true);
        tvName.setText(item.optString("name"));
        TextView tvPrice = (TextView) convertView.findViewById(R.id.price_tv);
        tvPrice.setText("HK$" + item.optString("prices"));

        // The label area is fixed at 20 dp tall, however many chips it holds.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this.cell.context, 20));
        convertView.findViewById(R.id.labels_content_layout).setLayoutParams(lp);
        LinearLayout labelsLayout = (LinearLayout) convertView.findViewById(R.id.labels_layout);
        // Chips from an earlier binding of this recycled view are removed before new ones are
        // added.
        labelsLayout.removeAllViews();
        JSONArray labels = item.optJSONArray("labels");
        if (labels != null) {
            // Each string in "labels" becomes an orange chip with 12 dp text, 4 × 2 dp padding and
            // a 4 dp right margin, on a rounded background with a 2 dp radius. Without a "labels"
            // array, the row stays empty.
            for (int i = 0; i < labels.length(); i++) {
                TextView tvLabel = new TextView(this.cell.context);
                tvLabel.setText(labels.optString(i));
                tvLabel.setTextColor(Color.parseColor("#ff7900"));
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                int vPadding = CommonUtils.dpToPx(this.cell.context, 2);
                int hPadding = CommonUtils.dpToPx(this.cell.context, 4);
                tvLabel.setPadding(hPadding, vPadding, hPadding, vPadding);
                LinearLayout.LayoutParams llayp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llayp.rightMargin = hPadding;
                tvLabel.setLayoutParams(llayp);
                Drawable drawable = DrawableUtils.allRoundedColorSelector(this.cell.context, CommonUtils.dpToPx(this.cell.context, 2), Color.parseColor("#22ffb74c"));
                tvLabel.setBackground(drawable);

                labelsLayout.addView(tvLabel);
            }
        }

        // The listener captures both the position and the item.
        convertView.setOnClickListener(new GoodsClickListener(this, position, item));
        return convertView;
    }

    final GoodsGridCell cell;
    final JSONArray goods;
}
