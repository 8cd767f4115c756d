/*
 * Lists related videos. Each JSONObject item becomes a row with a cover, file name, creation time
 * and size, a duration badge, the creator name in the app's language, a public or private icon and
 * a row of tag chips. Tags are first gathered from the phase, course, category and unit fields
 * into one array. They are then turned into TextViews added to the tag layout. Taps go to
 * RelatedVideoClickListener with the bound item.
 */
package com.calberio.portal.vod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utilslibrary.FileSizeUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.ycrefreshviewlib.adapter.RecyclerArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodVideoRelatedAdapter extends RecyclerArrayAdapter<JSONObject> {


    public VodVideoRelatedAdapter(Context context) {
        super(context);
    }

    /**
     * Formats a duration in seconds by treating it as an offset from the epoch in GMT, so no local
     * time-zone shift enters; from one hour up it shows hours, so 3725 gives "01:02:05" while 125
     * gives "02:05".
     */
    public static String formatDuration(int duration){
        SimpleDateFormat formatter;
        if(duration >= 60*60){
            formatter = new SimpleDateFormat("HH:mm:ss");
        }else{
            formatter = new SimpleDateFormat("mm:ss");
        }
        Date date = new Date(duration * 1000);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(date);
    }

    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new VideoItemHolder(parent, R.layout.item_message_video);
    }

    public class VideoItemHolder extends BaseViewHolder<JSONObject> {
        final VodVideoRelatedAdapter adapter = VodVideoRelatedAdapter.this;
        ImageView coverView;
        TextView titleView;
        TextView descView;
        TextView durationView;

        LinearLayout tagLayout;
        View readDot;
        ImageView typeView;

        TextView authorView;

        public VideoItemHolder(ViewGroup parent, int resLayoutId) {
            super(parent, resLayoutId);
            coverView = (ImageView) findView(R.id.imageView);
            titleView = (TextView) findView(R.id.title_tv);
            descView = (TextView) findView(R.id.desc_tv);
            durationView = (TextView) findView(R.id.duration_tv);
            tagLayout = (LinearLayout) findView(R.id.tag_layout);
            readDot = findView(R.id.read_dot);
            typeView = (ImageView) findView(R.id.type_img);
            authorView = (TextView) findView(R.id.author_tv);

        }



        @Override
        public void bindData(JSONObject data) {
            Context context = getContext();
            titleView.setText(data.optString("fileName"));
            // createTime is shown as given, followed by fileSize run through
            // FileSizeUtils.formatFileSize.
            descView.setText(data.optString("createTime") + "   " + FileSizeUtils.formatFileSize(data.optLong("fileSize")));

                ImageLoaderUtils.displayWithCorner(data.optString("coverUrl"), coverView, CommonUtils.dpToPx(context, 5), R.drawable.bg_topic_hor_null);
                // The duration badge gets a rounded 1dp background before showing the "duration"
                // seconds formatted above.
                durationView.setBackground(DrawableUtils.allRoundedColorSelector(context,CommonUtils.dpToPx(context,1),Color.parseColor("#55000000")));
                durationView.setText(formatDuration(data.optInt("duration")));


            // Chooses createName_zh when ApiClient.isChineseLocale reports a Chinese locale, and
            // createName_en otherwise.
            if(ApiClient.isChineseLocale(context)){
                authorView.setText(data.optString("createName_zh"));
            }else{
                authorView.setText(data.optString("createName_en"));
            }



            // Only isPublicVideo 1 shows the public icon; a missing field reads as 0 and shows the
            // private one.
            if(data.optInt("isPublicVideo") == 1){
                typeView.setImageResource(R.drawable.icon_vod_public);
            }else{
                typeView.setImageResource(R.drawable.icon_vod_private);
            }

            // Tag order is phaseNames, courseName, then every categoryList entry and every
            // unitList entry; the two string fields are skipped when empty, list entries are not.
            // For example, phaseNames "P1", an empty courseName and categoryList ["A","B"] give
            // chips P1, A, B.
            JSONArray tagArray = new JSONArray();
            JSONObject tagJson;
            // put declares JSONException, so all the gathering sits in one try; tags added before
            // a failure are still shown.
            try {
                if (!TextUtils.isEmpty(data.optString("phaseNames"))) {
                    tagJson = new JSONObject();
                    tagJson.put("name", data.optString("phaseNames"));
                    tagArray.put(tagJson);
                }

                if (!TextUtils.isEmpty(data.optString("courseName"))) {
                    tagJson = new JSONObject();
                    tagJson.put("name", data.optString("courseName"));
                    tagArray.put(tagJson);
                }

                if (data.optJSONArray("categoryList") != null && data.optJSONArray("categoryList").length() > 0) {
                    for (int j = 0; j < data.optJSONArray("categoryList").length(); j++) {
                        tagJson = new JSONObject();
                        tagJson.put("name", data.optJSONArray("categoryList").optString(j));
                        tagArray.put(tagJson);
                    }
                }

                if (data.optJSONArray("unitList") != null && data.optJSONArray("unitList").length() > 0) {
                    for (int j = 0; j < data.optJSONArray("unitList").length(); j++) {
                        tagJson = new JSONObject();
                        tagJson.put("name", data.optJSONArray("unitList").optString(j));
                        tagArray.put(tagJson);
                    }
                }
            }catch (JSONException jx){
                jx.printStackTrace();
            }

            // Holders are recycled, so old chips are removed before this item's are added;
            // otherwise tags of earlier items would pile up.
            tagLayout.removeAllViews();
            for(int i =0;i<tagArray.length();i++){
                // Each chip is a TextView with 10dip text, 5dp side and 1dp vertical padding, a
                // 1dp stroked background in the same colour as its text, and a 5dp gap to the next
                // chip.
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setPadding(CommonUtils.dpToPx(context, 5f), CommonUtils.dpToPx(context, 1f), CommonUtils.dpToPx(context, 5f), CommonUtils.dpToPx(context, 1f));
                String color = "#949494";
                textView.setBackground(DrawableUtils.strokedSelectorRes(context, CommonUtils.dpToPx(context, 1f), 0, Color.parseColor(color)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, CommonUtils.dpToPx(context, 5f), 0);
                textView.setLayoutParams(params);
                textView.setTextColor(Color.parseColor(color));
                textView.setText(tagArray.optJSONObject(i).optString("name"));
                tagLayout.addView(textView);
            }

            // Set on every bind so the recycled row opens its current item.
            itemView.setOnClickListener(new RelatedVideoClickListener(this, data));
        }
    }



}
