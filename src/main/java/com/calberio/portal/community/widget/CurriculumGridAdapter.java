/*
 * Adapter for CommunityGridView. Each grid cell shows one entry's title, area, age range, price
 * and a rounded image. The image is sized to half the screen width minus a margin, using a fixed
 * width-to-height ratio.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class CurriculumGridAdapter extends BaseAdapter {

    final JSONArray items;
    final CommunityGridView owner;

    CurriculumGridAdapter(CommunityGridView acitivityCurriculumView, Context context, JSONArray list) {
        super(context);
        owner = acitivityCurriculumView;
        items = list;
    }

    @Override
    public int getCount() {
        // A null array counts as empty.
        return items == null ? 0 : items.length();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A recycled view is reused as it is. Only a new cell inflates the item layout.
        if (v == null) {
            v = View.inflate(owner.context, R.layout.item_activity_curriculum_grid, null);
        }

        JSONObject obj = items.optJSONObject(position);
        // If the position does not hold a JSON object, nothing is set. A recycled view then keeps
        // the text and image of the entry it showed before.
        if (obj != null) {
            // title
            TextView age_range = (TextView) v.findViewById(R.id.tv_title);
            age_range.setText(obj.optString("title"));

            // address
            TextView age_range2 = (TextView) v.findViewById(R.id.tv_address);
            age_range2.setText(obj.optString("area"));

            // age_range
            TextView age_range3 = (TextView) v.findViewById(R.id.tv_age_range);
            age_range3.setText(obj.optString("age_range"));

            // An empty or missing "specific_moyen" shows the free label. Any other value is shown
            // after the HK$ prefix.
            String specific_moyen = obj.optString("specific_moyen");
            // money
            TextView money = (TextView) v.findViewById(R.id.tv_money_label);
            money.setText(TextUtils.isEmpty(specific_moyen) ?
                    owner.context.getString(R.string.eshop_free) :
                    "HK$" + specific_moyen);

            ImageView bg_img = (ImageView) v.findViewById(R.id.imageView);

            WindowManager wm = (WindowManager) owner.context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            // This cast requires the image's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bg_img.getLayoutParams();
            // Suppose the screen is 1080 px wide and 30 dp comes to 90 px. The width is then
            // (1080-90)/2 = 495, using integer division. The height is 495/1.3 = 380.77, which the
            // int cast cuts to 380.
            params.width = (width - CommonUtils.dpToPx(owner.context, 30.0F))/2;
            params.height = (int) (((width - CommonUtils.dpToPx(owner.context, 30.0F))/2) / 1.3);

            bg_img.setLayoutParams(params);

            ImageLoaderUtils.displayWithCorner(obj.optString("img_url"),
                    bg_img,
                    CommonUtils.dpToPx(owner.context, 5.0F),
                    R.drawable.bg_ac_cu_null);

        }


        return v;
    }
}
