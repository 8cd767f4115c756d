/*
 * Binds one goods entry into a list cell with an optional category header, divider, more link and
 * background strip. The first three are driven by marker keys that callers put into the item's
 * JSON, and "line" drives the strip. It then fills in name, HK$ price, a rounded thumbnail and,
 * when a channel object is present, the merchant's name and image.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsItemCell extends BaseCellView {
    /**
     * Marker keys looked up on each goods JSON object. Only their presence matters, except for the
     * title, whose value becomes the header text.
     */
    public static final String KEY_CATE_TITLE = "CATE_TITLE_TAG";
    public static final String KEY_CATE_TITLE_ID = "CATE_TITLE_TAG_ID";
    public static final String KEY_CATE_BOTTOM_DIVIDER = "CATE_BOTTOM_DIVIDER";
    public static final String KEY_CATE_TOP_MORE = "CATE_TOP_MORE";


    public GoodsItemCell(Context context, int resDrawable) {
        super(context, resDrawable == 0 ? R.layout.listcell_goods_item : resDrawable);
    }

    /**
     * goods must not be null. A pos that is out of range, or that does not hold a JSON object,
     * returns without touching any view.
     */
    public void bindGoodsItem(JSONArray goods, int pos) {
        JSONObject info = goods.optJSONObject(pos);
        if (info == null)
            return;

        LinearLayout topLayout=(LinearLayout) rootView.findViewById(R.id.top_layout);
        View view_TopLine= rootView.findViewById(R.id.top_line);
        TextView cateTitle=(TextView) rootView.findViewById(R.id.tv_goods_cate_title);
        View moreGoods=rootView.findViewById(R.id.btn_more_goods);
        View tvMore=rootView.findViewById(R.id.btn_more);
        // The header and its top line are shown or hidden together, keyed on the title marker.
        if(info.has(KEY_CATE_TITLE)){
            cateTitle.setText(info.optString(KEY_CATE_TITLE));
            topLayout.setVisibility(View.VISIBLE);
            view_TopLine.setVisibility(View.VISIBLE);
        }
        else{
            topLayout.setVisibility(View.GONE);
            view_TopLine.setVisibility(View.GONE);
        }
        // Both branches set visibility, so a reused cell never keeps a state from an earlier item.
        if(info.has(KEY_CATE_BOTTOM_DIVIDER)){
            moreGoods.setVisibility(View.VISIBLE);
        }else{
            moreGoods.setVisibility(View.GONE);
        }
        // A "line" key of any value shows bg_view.
        if(info.has("line")){
            rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.bg_view).setVisibility(View.GONE);
        }
        // The top more marker controls btn_more, separately from the bottom divider marker.
        if(info.has(KEY_CATE_TOP_MORE)){
            tvMore.setVisibility(View.VISIBLE);
        }else{
            tvMore.setVisibility(View.GONE);
        }

        TextView tvName=(TextView)rootView.findViewById(R.id.goods_name_tv);
        TextView tvPrice=(TextView)rootView.findViewById(R.id.goods_price_tv);
        ImageView imgThumb=(ImageView) rootView.findViewById(R.id.image_thumbnail);

        TextView tvMerchant=(TextView) rootView.findViewById(R.id.mer_name_tv);
        ImageView imgMer=(ImageView) rootView.findViewById(R.id.image_mer);

        tvName.setText(info.optString("name"));
        // The price string is shown as-is after the "HK$" prefix. A missing "prices" gives just
        // "HK$".
        tvPrice.setText("HK$"+info.optString("prices"));
        // The thumbnail gets 5 dp rounded corners and shows bg_banner_null as its placeholder.
        ImageLoaderUtils.displayWithCorner(info.optString("img"), imgThumb, CommonUtils.dpToPx(context, 5), R.drawable.bg_banner_null);

        // The merchant name and image appear only when "channel" is a JSON object; otherwise both
        // are hidden.
        if(info.optJSONObject("channel")!=null){
            tvMerchant.setVisibility(View.VISIBLE);
            imgMer.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImageByType(info.optJSONObject("channel").optString("head_img"), imgMer,R.drawable.bg_banner_null);
            tvMerchant.setText(info.optJSONObject("channel").optString("name"));
        }else{
            tvMerchant.setVisibility(View.GONE);
            imgMer.setVisibility(View.GONE);
        }


    }

}
