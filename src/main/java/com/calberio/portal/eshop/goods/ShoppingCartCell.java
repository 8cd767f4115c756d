/*
 * Binds one merchant group of the shopping cart: a merchant header, the subtotal of checked goods,
 * a minimum-spend message, a pay button and a nested goods list built by CartGoodsAdapter. A
 * merchant flagged isInvalid instead shows only the invalid layout and its clear button. The click
 * handlers and CartGoodsAdapter each receive this cell. The cell's listener field holds the
 * CartListener supplied by ShoppingCartAdapter.
 */
package com.calberio.portal.eshop.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.MoneyUtils;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.StaticListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartCell extends BaseCellView {

    CartListener listener;

    public ShoppingCartCell(Context context, int layoutID) {
        // A layoutID of 0 selects the default cart cell layout.
        super(context, layoutID == 0 ? R.layout.listcell_eshop_shoppingcart : layoutID);
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a non-null merchant object. The check box and goods list at the end are bound for
     * both valid and invalid merchants.
     */
    public void bind(JSONObject merchant) {

        boolean isInvalid = merchant.optBoolean("isInvalid");
        // An invalid group hides the totals, header and tips, and its clear button is wired to
        // CartBatchRemoveListener with this merchant.
        if (isInvalid) {
            rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.merchant_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.invalid_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.invalid_clear).setOnClickListener(new CartBatchRemoveListener(this, merchant));
            rootView.findViewById(R.id.tips_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.merchant_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.invalid_layout).setVisibility(View.GONE);

            ImageView merchant_img = (ImageView) rootView.findViewById(R.id.merchant_img);
            ImageLoaderUtils.displayWithCorner(merchant.optString("icon"), merchant_img, CommonUtils.dpToPx(context, 10), R.drawable.bg_default_rounds);
            TextView merchant_name = (TextView) rootView.findViewById(R.id.merchant_name);
            merchant_name.setText(merchant.optString("merch_name"));

            TextView total_price = (TextView) rootView.findViewById(R.id.total_price);
            TextView merchant_tv = (TextView) rootView.findViewById(R.id.merchant_tv);
            LinearLayout tips_layout = (LinearLayout) rootView.findViewById(R.id.tips_layout);
            TextView conform_tv = (TextView) rootView.findViewById(R.id.conform_tv);
            TextView tips_tv = (TextView) rootView.findViewById(R.id.tips_tv);
            TextView to_add_tv = (TextView) rootView.findViewById(R.id.to_add_tv);
            to_add_tv.setOnClickListener(new MerchantNavigateListener(this, merchant));

            // The subtotal sums amount over checked goods only, using MoneyUtils.add rather than
            // plain double addition. For example, checked goods of 12.5 and 30 plus an unchecked 8
            // give 42.5, shown as HK$42.5; with nothing checked the text is HK$0.0.
            Double total = 0.00;
            if (merchant.optJSONArray("goods") != null) {
                for (int j = 0; j < merchant.optJSONArray("goods").length(); j++) {
                    // 只计算选中的商品
                    if (merchant.optJSONArray("goods").optJSONObject(j).optBoolean("isCheck")) {
                        Double amount = merchant.optJSONArray("goods").optJSONObject(j).optDouble("amount");
                        total = MoneyUtils.add(total, amount);
                    }
                }
            }
            total_price.setText("HK$" + total);

            // The minimum-spend threshold comes only from rulePrice of the first goods entry. No
            // message shows when the goods list is empty or that field is empty. With rulePrice
            // 100 and a subtotal of 42.5 the tip shows the remaining 57.5; at a subtotal of 100 or
            // more the reached message shows instead.
            Double rulePrice = 0.00;
            if (merchant.optJSONArray("goods") != null && merchant.optJSONArray("goods").length() > 0) {
                if (!TextUtils.isEmpty(merchant.optJSONArray("goods").optJSONObject(0).optString("rulePrice"))) {
                    try {
                        rulePrice = merchant.optJSONArray("goods").optJSONObject(0).optDouble("rulePrice");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (total >= rulePrice) {
                        conform_tv.setVisibility(View.VISIBLE);
                        conform_tv.setText(String.format(context.getString(R.string.eshop_conform_less), rulePrice + ""));
                        tips_layout.setVisibility(View.GONE);
                    } else {
                        conform_tv.setVisibility(View.GONE);
                        tips_layout.setVisibility(View.VISIBLE);
                        tips_tv.setText(String.format(context.getString(R.string.eshop_distance_less), "" + MoneyUtils.subtract(rulePrice, total)));
                    }
                } else {
                    conform_tv.setVisibility(View.GONE);
                    tips_layout.setVisibility(View.GONE);
                }
            } else {
                conform_tv.setVisibility(View.GONE);
                tips_layout.setVisibility(View.GONE);
            }

            merchant_tv.setOnClickListener(new MerchantLinkListener(this, merchant));

            TextView pay_btn = (TextView) rootView.findViewById(R.id.pay_btn);
            pay_btn.setOnClickListener(new CartSectionClickListener(this, merchant));

            TextView goods_b2c = (TextView) rootView.findViewById(R.id.goods_b2c);
            // A missing goods_b2c reads as 0 and is labelled as school goods in green; any other
            // value gets the community label in orange.
            if (merchant.optInt("goods_b2c") == 0) {
                // 学校
                goods_b2c.setText(R.string.eshop_school_goods);
                goods_b2c.setTextColor(Color.parseColor("#77AE0E"));
                goods_b2c.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(context, "#77AE0E", CommonUtils.dpToPx(context, 1.5f)));
            } else {
                // 社区
                goods_b2c.setText(R.string.eshop_community_goods);
                goods_b2c.setTextColor(Color.parseColor("#E99D3D"));
                goods_b2c.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(context, "#E99D3D", CommonUtils.dpToPx(context, 1.5f)));
            }
        }

        // 商家选择框
        ImageView check_img = (ImageView) rootView.findViewById(R.id.check_img);
        // The merchant check box reflects isCheck, and a tap on it goes to CartSelectAllListener
        // with the whole merchant.
        if (merchant.optBoolean("isCheck")) {
            check_img.setImageResource(R.drawable.form_check_on);
        } else {
            check_img.setImageResource(R.drawable.form_check_off);
        }
        check_img.setOnClickListener(new CartSelectAllListener(this, merchant));

        StaticListView goods_list = (StaticListView) rootView.findViewById(R.id.goods_list);
        JSONArray goods = merchant.optJSONArray("goods");
        // A new CartGoodsAdapter is set on every bind, receiving the goods array (null when the
        // key is missing), the invalid flag and the merchant.
        goods_list.setAdapter(new CartGoodsAdapter(this, goods, isInvalid, merchant));
    }

    /**
     * Callbacks supplied through ShoppingCartAdapter.setListener. Apart from the goods object,
     * identifiers, quantity and coupon are passed as strings.
     */
    public interface CartListener {
        void onSelectGoods(JSONObject goods);

        void onDeleteGoods(String merch_id, String goods_id);

        void onUpdateGoods(String merch_id, String goods_id_str, String updateQty, String coupon_id);

        void onRefresh();
    }
}
