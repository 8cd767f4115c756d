/*
 * Fills one list cell from the JSON entry at a given position in an array. Marker keys decide
 * whether the header, the top "more" button and the bottom footer show, and the rest of the entry
 * fills the thumbnail, the text fields, a price tag and up to two category tags. The footer gets
 * its click handling from ActivityRouteListener, which is built with this view and the bound
 * entry. Because every visibility is set on both paths, a view that is bound again keeps nothing
 * from the entry it showed before.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityItemView extends BaseCellView {

    /**
     * These are the names of marker fields in an entry. bind checks whether TITLE_TAG_KEY and
     * BOTTOM_DIVIDER_KEY are present, shows the text of TITLE_TAG_KEY, and reads TOP_MORE_KEY as a
     * boolean.
     */
    public static final String TITLE_TAG_KEY = "CATE_TITLE_TAG";
    public static final String TITLE_ID_KEY = "CATE_TITLE_TAG_ID";
    public static final String BOTTOM_DIVIDER_KEY = "CATE_BOTTOM_DIVIDER";
    public static final String TOP_MORE_KEY = "CATE_TOP_MORE";
    public static final String AREA_CODE_KEY = "areaCode";

    /**
     * A layoutForId of 0 selects the default activity-item cell layout. Any other value is used as
     * given.
     */
    public ActivityItemView(Context context, int layoutForId) {
        super(context, layoutForId != 0 ? layoutForId : R.layout.listcell_activity_item);
    }

    int index;
    /**
     * If position is out of range or the element there is not a JSON object, optJSONObject returns
     * null and the method returns without touching the view.
     */
    public void bind(JSONArray list, int position) {
        JSONObject obj = list.optJSONObject(position);
        if (obj == null) {
            return;
        }

        final TextView title_head = (TextView) rootView.findViewById(R.id.tv_activity_header_title);
        final LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        // has() tests only whether the key is present. A present but empty tag still shows the
        // header row, with blank text.
        if (obj.has(TITLE_TAG_KEY)) {
            title_head.setText(obj.optString(TITLE_TAG_KEY));
            title_head.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        } else {
            title_head.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }
        // optBoolean gives false when the key is missing. It gives true for a boolean true or for
        // the string "true".
        if (obj.optBoolean(TOP_MORE_KEY)) {
            rootView.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.btn_more).setVisibility(View.GONE);
        }
        // bg_view is hidden first. The divider branch and the later "line" check are the only
        // steps that can turn it back on.
        rootView.findViewById(R.id.bg_view).setVisibility(View.GONE);
        View more_footer = rootView.findViewById(R.id.btn_more_article);
        // The footer, bg_view and the border view all follow the divider marker together. Only
        // here does the footer get a click listener.
        if (obj.has(BOTTOM_DIVIDER_KEY)) {
            more_footer.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.more_bord).setVisibility(View.VISIBLE);
            more_footer.setOnClickListener(new ActivityRouteListener(this, obj));

        } else {
            more_footer.setVisibility(View.GONE);
            rootView.findViewById(R.id.bg_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.more_bord).setVisibility(View.GONE);
        }
        // This check runs after the divider block on purpose. An entry with "line" but no divider
        // marker still shows bg_view, which the else branch above had just hidden.
        if(obj.has("line")) {
            rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
        }

        ImageView thumbnail = (ImageView) rootView.findViewById(R.id.image_thumbnail);
        // The image gets a 5 dp corner radius, converted to pixels for this context. The
        // placeholder drawable is used when the URL is empty or the image does not load.
        ImageLoaderUtils.displayWithCorner(obj.optString("img_url"),
                thumbnail,
                CommonUtils.dpToPx(context, 5.0F),
                R.drawable.bg_article_null);

        // title
        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        title.setText(obj.optString("title"));

        // location
        TextView location = (TextView) rootView.findViewById(R.id.tv_location_text);
        location.setText(obj.optString("area"));

        // time_horizon
        TextView time_horizon = (TextView) rootView.findViewById(R.id.tv_time_text);
        time_horizon.setText(obj.optString("time_horizon"));

        // age
        TextView age_range = (TextView) rootView.findViewById(R.id.tv_age_range);
        age_range.setText(obj.optString("age_range"));

        // optString returns an empty string for a missing key. So a missing or empty "area" hides
        // the pin icon and the location text together.
        if (TextUtils.isEmpty(obj.optString("area"))) {
            rootView.findViewById(R.id.location_icon).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_location_text).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.location_icon).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_location_text).setVisibility(View.VISIBLE);
        }

        // For type 1 the price comes from "specific_moyen". An empty value shows the free label,
        // and a value of "50" shows "HK$50". Every other type, including a missing type (0), takes
        // the course branch below.
        if (obj.optInt("type") == 1) {
            TextView tv_tag_class1 = (TextView) rootView.findViewById(R.id.tv_tag_class1);
            tv_tag_class1.setText("活動");
            String specific_money = obj.optString("specific_moyen");
            TextView tv_tag_money = (TextView) rootView.findViewById(R.id.tv_tag_money);
            tv_tag_money.setText(TextUtils.isEmpty(specific_money) ?
                                    context.getString(R.string.eshop_free) :
                                    "HK$" + specific_money);

        } else {
            TextView tv_tag_class1 = (TextView) rootView.findViewById(R.id.tv_tag_class1);
            tv_tag_class1.setText("課程");
            // When "isfree" is 1, "amount" is shown exactly as sent. Otherwise it gets the HK$
            // prefix, so an amount of "120" shows as "HK$120".
            if(obj.optInt("isfree") == 1) {
                TextView tv_tag_money = (TextView) rootView.findViewById(R.id.tv_tag_money);
                tv_tag_money.setText(obj.optString("amount"));
            } else {
                TextView tv_tag_money = (TextView) rootView.findViewById(R.id.tv_tag_money);
                tv_tag_money.setText("HK$"+obj.optString("amount"));
            }
        }

        // The second tag appears only when "dailyclass" is a nested JSON object. Its "name" field
        // becomes the tag text.
        if(obj.optJSONObject("dailyclass") == null) {
            TextView tv_tag_class2 = (TextView) rootView.findViewById(R.id.tv_tag_class2);
            tv_tag_class2.setVisibility(View.GONE);
        } else {
            TextView tv_tag_class2 = (TextView) rootView.findViewById(R.id.tv_tag_class2);
            tv_tag_class2.setVisibility(View.VISIBLE);
            tv_tag_class2.setText(obj.optJSONObject("dailyclass").optString("name"));
        }

    }


    public void setIndex(int rNo) {
        index = rNo;
    }
}
