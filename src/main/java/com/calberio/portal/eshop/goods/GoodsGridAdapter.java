/*
 * Fills a two-column goods grid from a JSON array, inflating one card per entry. Card width is
 * derived from the screen width, and image height follows a fixed 111:170 ratio of that width.
 * Each entry supplies the name, the price, orange label tags and a click handler that opens the
 * detail screen. Context and the QR-related settings come from the owning GoodsSectionView.
 */
package com.calberio.portal.eshop.goods;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.RoundCornerImageView;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsGridAdapter extends BaseAdapter {
    final GoodsSectionView section;
    /**
     * Goods entries; null gives an empty grid.
     */
    final JSONArray goods;

    GoodsGridAdapter(GoodsSectionView section, JSONArray goods) {
        this.section = section;
        this.goods = goods;
    }

    public int getCount() {
        if (this.goods == null) {
            return 0;
        }
        return this.goods.length();
    }

    /**
     * No item objects or stable ids are exposed.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View content_view = View.inflate(section.context, R.layout.item_eshop_goods_grid, null);
        JSONObject goodsJson = this.goods.optJSONObject(position);
        // The section's context must be an Activity for this cast.
        Display display = ((Activity) section.context).getWindowManager().getDefaultDisplay();
        LinearLayout item_layout = (LinearLayout) content_view.findViewById(R.id.item_layout);
        // Each card is half the screen width after subtracting 36dp. Example: a 1080px screen at
        // 3x density loses 108px, giving (1080 - 108) / 2 = 486px.
        LinearLayout.LayoutParams item_layout_params = new LinearLayout.LayoutParams((display.getWidth() - CommonUtils.dpToPx(section.context, 36f)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        item_layout.setLayoutParams(item_layout_params);

        RoundCornerImageView imageView = (RoundCornerImageView) content_view.findViewById(R.id.imageView);
        // The integer math runs left to right: a 486px card gives 486 * 111 / 170 = 317px of image
        // height, with the fraction dropped.
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (display.getWidth() - CommonUtils.dpToPx(section.context, 36f)) / 2 * 111 / 170);
        imageView.setLayoutParams(layout_params);
        // The view itself rounds only its top corners by 5dp, and the loader is given a 0 radius.
        imageView.setLeftUp(true);
        imageView.setRightUp(true);
        imageView.setRounds(CommonUtils.dpToPx(section.context, 5f));
        ImageLoaderUtils.displayWithCorner(goodsJson.optString("img"), imageView, CommonUtils.dpToPx(section.context, 0f),
                R.drawable.bg_banner_null);
        ((TextView) content_view.findViewById(R.id.name_tv)).setText(goodsJson.optString("name"));
        ((TextView) content_view.findViewById(R.id.price_tv)).setText("HK$" + goodsJson.optString("prices"));

        View labels_layout = content_view.findViewById(R.id.labels_content_layout);
        // The label row is fixed at 20dp whether or not it holds any tags.
        LinearLayout.LayoutParams labels_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(section.context, 20f));
        labels_layout.setLayoutParams(labels_layout_params);

        LinearLayout labels = (LinearLayout) content_view.findViewById(R.id.labels_layout);
        // Clears whatever the label layout holds before adding this entry's tags.
        labels.removeAllViews();
        // Labels come from the "labels" key here; each string becomes an orange 12dp tag padded
        // 4dp by 2dp with a 4dp gap.
        JSONArray labels_arr = goodsJson.optJSONArray("labels");
        if (labels_arr != null) {
            for (int j = 0; j < labels_arr.length(); j++) {
                TextView label = new TextView(section.context);
                label.setText(labels_arr.optString(j));
                label.setTextColor(Color.parseColor("#ff7900"));
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                int paddingdp = CommonUtils.dpToPx(section.context, 2.f);
                int paddingdp2 = CommonUtils.dpToPx(section.context, 4.f);
                label.setPadding(paddingdp2, paddingdp, paddingdp2, paddingdp);

                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.rightMargin = paddingdp2;
                label.setLayoutParams(labelParams);

                label.setBackground(DrawableUtils.allRoundedColorSelector(section.context, CommonUtils.dpToPx(section.context, 2), Color.parseColor("#22ffb74c")));

                labels.addView(label);
            }
        }
        content_view.setOnClickListener(new GoodsDetailClickListener(this, goodsJson));
        return content_view;
    }
}
