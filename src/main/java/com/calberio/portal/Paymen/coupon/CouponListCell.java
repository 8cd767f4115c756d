/*
 * Renders one coupon row of a list from an entry in a JSON array. Callers construct a cell with a
 * mode, optionally enabling the mask, then call bindData for each position. bindData looks up the
 * child views in the cell's layout and fills in name, rule text, amount, tag image, colors and
 * status text from the entry. It then wires the row and status-area click handlers. In
 * MODE_AVAILABLE the colors depend on coupon_type and use_status; in any other mode the greyed
 * palette is used.
 */
package com.calberio.portal.Paymen.coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.ImageItemView;
import com.model.ApiClient;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListCell extends BaseCellView{

    public static final int MODE_AVAILABLE = 1;
    public static final int MODE_UNAVAILABLE = 2;

    public static class CouponCellHolder{

    }

    public static interface CouponItemClickListener{
        public void onItemClick(int position,View v);
    }

    public int mode;
    /**
     * When true, bindData greys out rows whose status is 2 and makes the other rows clickable;
     * when false, bindData leaves mask visibility and the row click handler untouched.
     */
    public Boolean maskEnabled = false;
    /**
     * Index last passed to bindData; it is stored even when that index holds no JSON object.
     */
    int position = 0;

    ImageItemView.ItemClickListener itemClickListener;

    /**
     * Both constructors inflate listcell_payment_coupon; with this one maskEnabled stays false.
     */
    public CouponListCell(Context context, int layoutId,int mode){
        super(context, R.layout.listcell_payment_coupon);

        this.mode = mode;
    }

    public CouponListCell(Context context, int layoutId,int mode,boolean maskEnabled){
        super(context, R.layout.listcell_payment_coupon);
        this.mode = mode;
        this.maskEnabled = maskEnabled;
    }

    public void setItemClickListener(ImageItemView.ItemClickListener listener){
        itemClickListener = listener;
    }

    /**
     * Stores the position first, then returns without touching any view when that index holds no
     * JSON object, such as an index past the end or a non-object element.
     */
    public void bindData(JSONArray data,int position){
        this.position = position;

        JSONObject obj = data.optJSONObject(position);
        if(obj == null){
            return;
        }

        // The divider is shown only under the final entry; with 5 entries, only position 4 shows
        // it.
        if(data.length()-1 == position){
            rootView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }



        LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        FrameLayout mask = (FrameLayout) rootView.findViewById(R.id.mask_layout);


        TextView nameTv = (TextView) rootView.findViewById(R.id.name_tv);
        TextView descTv = (TextView) rootView.findViewById(R.id.desc_tv);
        TextView dateTv = (TextView) rootView.findViewById(R.id.date_tv);
        TextView amountTv = (TextView) rootView.findViewById(R.id.amount_tv);
        TextView statusTv = (TextView) rootView.findViewById(R.id.status_tv);

        RelativeLayout couponTagLayout = (RelativeLayout) rootView.findViewById(R.id.coupon_tag_layout);
        ImageView couponTagImg = (ImageView) rootView.findViewById(R.id.coupon_tag_img);

        LinearLayout stateLayout = (LinearLayout) rootView.findViewById(R.id.state_layout);

        nameTv.setText(obj.optString("name"));
        descTv.setText(obj.optString("rule_desc"));



        // rule_type 1 shows a fixed amount with a dollar sign; any other type shows 100 minus
        // discount, so a discount of 80 becomes "20% OFF".
        if(obj.optInt("rule_type") == 1){
            amountTv.setText("$"+obj.optString("amount"));
        }else{
            amountTv.setText((100 - obj.optInt("discount"))+"% OFF");
        }



        // The tag appears only when the key exists. optInt returns 0 for a missing or non-numeric
        // coupon_type, so only the value 1 picks the school image, and the locale picks the
        // Chinese or English variant.
        if(obj.has("coupon_type")){
            couponTagLayout.setVisibility(View.VISIBLE);

            if(ApiClient.isChineseLocale(context)){
                if(obj.optInt("coupon_type") == 1){
                    couponTagImg.setImageResource(R.drawable.icon_school_coupon);
                }else{
                    couponTagImg.setImageResource(R.drawable.icon_community_coupon);
                }
            }else{
                if(obj.optInt("coupon_type") == 1){
                    couponTagImg.setImageResource(R.drawable.icon_school_coupon_en);
                }else{
                    couponTagImg.setImageResource(R.drawable.icon_community_coupon_en);
                }
            }

        }else{
            couponTagLayout.setVisibility(View.GONE);
        }

        // A not-started coupon (use_status 4) is drawn greyed even in available mode, using the
        // same palette as unavailable mode.
        if(mode == MODE_AVAILABLE){

            if(obj.optInt("use_status") != 4){
                // Here too a missing coupon_type reads as 0 and gets the second palette.
                if(obj.optInt("coupon_type") == 1){
                    nameTv.setTextColor(Color.parseColor("#F79E1B"));
                    contentLayout.setBackgroundResource(R.drawable.list_coupon);
                    amountTv.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 3, Color.parseColor("#E99D3D")));
                    statusTv.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context, 3, Color.parseColor("#DB8526")));
                }else{
                    nameTv.setTextColor(Color.parseColor("#4eb1c7"));
                    contentLayout.setBackgroundResource(R.drawable.list_coupon_plazz);
                    amountTv.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 3, Color.parseColor("#4eb1c7")));
                    statusTv.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context, 3, Color.parseColor("#3c8fa1")));
                }
            }else{
                nameTv.setTextColor(Color.parseColor("#7EA1C5"));
                contentLayout.setBackgroundResource(R.drawable.list_coupon_dis);
                amountTv.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 3, Color.parseColor("#9CB9D6")));
                statusTv.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context, 3, Color.parseColor("#7EA1C5")));
            }




        }else{
            nameTv.setTextColor(Color.parseColor("#7EA1C5"));

            contentLayout.setBackgroundResource(R.drawable.list_coupon_dis);
            amountTv.setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 3, Color.parseColor("#9CB9D6")));
            statusTv.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelectorSized(context, 3, Color.parseColor("#7EA1C5")));

        }


        // Sets the status label and the date line from use_status; values outside 1 to 4 leave
        // both texts as an earlier bind set them.
        switch (obj.optInt("use_status")){
            case 1:
                //可以使用
                statusTv.setText(R.string.coupon_use);
                // has_expire_reminder 1 uses the same highlight color as the expired case and
                // appends the expiring-soon text.
                if(obj.optInt("has_expire_reminder") == 1){
                    dateTv.setTextColor(Color.parseColor("#EF6A9A"));
                    dateTv.setText(context.getString(R.string.coupon_valid_date)+obj.optString("end_date")+"  "+ context.getString(R.string.coupon_expire_soon));
                }else{
                    dateTv.setTextColor(Color.parseColor("#A0A0A0"));
                    dateTv.setText(context.getString(R.string.coupon_valid_date)+obj.optString("end_date"));
                }

                break;
            case 2:
                //已经使用
                statusTv.setText(R.string.coupon_used);
                dateTv.setTextColor(Color.parseColor("#A0A0A0"));
                // Without a notice object, the date text is cleared.
                if(obj.optJSONObject("notice") != null){
                    // The notice number is appended after a full-width colon.
                    dateTv.setText(context.getString(R.string.coupon_notice_number)+"："+obj.optJSONObject("notice").optString("number"));
                }else{
                    dateTv.setText("");
                }

                break;
            case 3:
                //过期
                statusTv.setText(R.string.coupon_expired);
                dateTv.setTextColor(Color.parseColor("#EF6A9A"));
                dateTv.setText(context.getString(R.string.coupon_valid_date)+obj.optString("end_date")+"  "+ context.getString(R.string.coupon_expired));
                break;
            case 4:
                //尚未开始
                statusTv.setText(R.string.coupon_not_started);
                dateTv.setTextColor(Color.parseColor("#A0A0A0"));
                dateTv.setText(context.getString(R.string.coupon_start_date)+obj.optString("start_date"));
                break;

        }

        if(maskEnabled){
            if(obj.optInt("status") == 2){
                //变灰
                mask.setVisibility(View.VISIBLE);

                // Clearing the listener keeps a greyed row from reacting to taps, even if an
                // earlier bind had set one.
                rootView.setOnClickListener(null);
            }else{
                mask.setVisibility(View.GONE);
                //绑定点击事件
                rootView.setOnClickListener(new CouponCellClickListener(this));
            }
        }



        // The status area always gets a detail listener for this entry, whatever the mode and mask
        // settings.
        stateLayout.setOnClickListener(new CouponDetailClickListener(this,obj));





    }

}
