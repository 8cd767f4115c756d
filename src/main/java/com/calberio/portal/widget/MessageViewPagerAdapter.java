/*
 * Adapter that builds one gallery page for each URL in the array. Each page shows the image at
 * that URL. A URL containing "?fileId" is treated as a video: the page shows a video icon and a
 * mask, and, when video_info_json has an entry for the id, the duration, the file name and a row
 * of tag chips. Any other URL is shown as a photo with its own icon and a fixed title. getItem and
 * getItemId return fixed values, so the urls array is the only link between a position and its
 * content.
 */
package com.calberio.portal.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageViewPagerAdapter extends BaseAdapter {

    final CellWidget parent;
    final String[] urls;

    MessageViewPagerAdapter(CellWidget parent, String[] urls) {
        this.parent = parent;
        this.urls = urls;
    }

    /**
     * The page count equals the number of URLs; an empty array gives no pages.
     */
    public int getCount() {
        return this.urls.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup container) {
        String url = this.urls[position];
        // A fresh page is inflated on every call with no parent, so full-size Gallery layout
        // params are set by hand.
        View itemView = LayoutInflater.from(this.parent.context).inflate(R.layout.item_message_viewpage, null);
        itemView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        final LinearLayout messageTagbar = (LinearLayout) itemView.findViewById(R.id.tag_layout);
        ImageView messageTypeImg = (ImageView) itemView.findViewById(R.id.type_img);
        TextView messageTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        RelativeLayout maskLayout = (RelativeLayout) itemView.findViewById(R.id.mask_layout);
        TextView messageDurationTime = (TextView) itemView.findViewById(R.id.time_tv);
        // The image is loaded for both kinds of page, so a video URL also shows its picture.
        ImageLoaderUtils.displayImage(url, imageView);
        if (url.contains("?fileId")) {
            messageDurationTime.setVisibility(View.VISIBLE);
            messageTypeImg.setImageResource(R.drawable.icon_msg_vod);
            maskLayout.setVisibility(View.VISIBLE);
            // The id is taken the same way as in MessageItemClickListener: everything after the
            // first '='.
            String fileId = url.substring(url.indexOf("=") + 1, url.length());
            JSONObject videoInfo = null;
            // If the JSON fails to parse, videoInfo stays null, and the block below is skipped;
            // the page still shows the video icon, the mask and the duration view with whatever
            // the layout holds.
            try {
                videoInfo = new JSONObject(this.parent.item.optString("video_info_json"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Metadata needs a non-empty id with an object entry; without one, the title, duration
            // and tags keep their layout defaults.
            if (videoInfo != null && !TextUtils.isEmpty(fileId) && videoInfo.optJSONObject(fileId) != null) {
                messageDurationTime.setText(CellWidget.formatDuration(videoInfo.optJSONObject(fileId).optInt("duration")));

                messageTitleTv.setText(videoInfo.optJSONObject(fileId).optString("fileName"));

                // Tags are collected as {"name": ...} objects in this order: phase, course, then
                // each category, then each unit.
                JSONArray tagListArray = new JSONArray();
                try {
                    /*   mutiple language part */
                    if (ApiClient.isChineseLocale(parent.context)) {
                        if (!TextUtils.isEmpty(videoInfo.optJSONObject(fileId).optString("phaseNames_zh"))) {
                            JSONObject tagNameObj = new JSONObject();
                            tagNameObj.put("name", videoInfo.optJSONObject(fileId).optString("phaseNames_zh"));
                            tagListArray.put(tagNameObj);
                        }
                        if (!TextUtils.isEmpty(videoInfo.optJSONObject(fileId).optString("courseName_zh"))) {
                            JSONObject tagNameObj = new JSONObject();
                            tagNameObj.put("name", videoInfo.optJSONObject(fileId).optString("courseName_zh"));
                            tagListArray.put(tagNameObj);
                        }

                        if (!TextUtils.isEmpty(videoInfo.optJSONObject(fileId).optString("categoryList_zh"))) {
                            // categoryList_zh holds a JSON array as a string, and each element
                            // becomes one tag. If the string is malformed, the JSONException jumps
                            // to the catch below, and the tags added before that point are kept.
                            JSONArray categoryNamelistArray = new JSONArray(videoInfo.optJSONObject(fileId).optString("categoryList_zh"));
                            if (categoryNamelistArray.length() > 0) {
                                for (int i = 0; i < categoryNamelistArray.length(); i++) {
                                    JSONObject tagNameObj = new JSONObject();
                                    tagNameObj.put("name", categoryNamelistArray.optString(i));
                                    tagListArray.put(tagNameObj);
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(videoInfo.optJSONObject(fileId).optString("unitList_zh"))) {
                            // The unit list is read in the same way as the category list, so its
                            // names follow the category tags.
                            JSONArray unitNameListArray = new JSONArray(videoInfo.optJSONObject(fileId).optString("unitList_zh"));
                            if (unitNameListArray.length() > 0) {
                                for (int i = 0; i < unitNameListArray.length(); i++) {
                                    JSONObject tagNameObj = new JSONObject();
                                    tagNameObj.put("name", unitNameListArray.optString(i));
                                    tagListArray.put(tagNameObj);
                                }
                            }
                        }

                    } else {
                        if (!TextUtils.isEmpty(videoInfo.optJSONObject(fileId).optString("phaseNames_en"))) {
                            JSONObject tagNameObj = new JSONObject();
                            tagNameObj.put("name", videoInfo.optJSONObject(fileId).optString("phaseNames_en"));
                            tagListArray.put(tagNameObj);
                        }
                        if (!TextUtils.isEmpty(videoInfo.optJSONObject(fileId).optString("courseName_en"))) {
                            JSONObject tagNameObj = new JSONObject();
                            tagNameObj.put("name", videoInfo.optJSONObject(fileId).optString("courseName_en"));
                            tagListArray.put(tagNameObj);
                        }

                        if (!TextUtils.isEmpty(videoInfo.optJSONObject(fileId).optString("categoryList_en"))) {
                            JSONArray categoryNamelistArray = new JSONArray(videoInfo.optJSONObject(fileId).optString("categoryList_en"));
                            if (categoryNamelistArray.length() > 0) {
                                for (int i = 0; i < categoryNamelistArray.length(); i++) {
                                    JSONObject tagNameObj = new JSONObject();
                                    tagNameObj.put("name", categoryNamelistArray.optString(i));
                                    tagListArray.put(tagNameObj);
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(videoInfo.optJSONObject(fileId).optString("unitList_en"))) {
                            JSONArray unitNameListArray = new JSONArray(videoInfo.optJSONObject(fileId).optString("unitList_en"));
                            if (unitNameListArray.length() > 0) {
                                for (int i = 0; i < unitNameListArray.length(); i++) {
                                    JSONObject tagNameObj = new JSONObject();
                                    tagNameObj.put("name", unitNameListArray.optString(i));
                                    tagListArray.put(tagNameObj);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // tagListArray is declared outside the try, so whatever was collected before a
                    // failure is still rendered below.
                    e.printStackTrace();
                }

                // The bar is shown and emptied first, so it holds only the chips built from this
                // page's tag list.
                messageTagbar.setVisibility(View.VISIBLE);
                messageTagbar.removeAllViews();
                for (int i = 0; i < tagListArray.length(); i++) {
                    // Each chip uses 10dp text, 5dp by 1dp padding, a 1dp grey stroke and a 5dp
                    // right margin.
                    TextView subListTv = new TextView(parent.context);
                    subListTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
                    subListTv.setPadding(CommonUtils.dpToPx(parent.context, 5), CommonUtils.dpToPx(parent.context, 1), CommonUtils.dpToPx(parent.context, 5), CommonUtils.dpToPx(parent.context, 1));
                    subListTv.setBackground(DrawableUtils.strokedSelectorRes(parent.context, CommonUtils.dpToPx(parent.context, 1), 0, Color.parseColor("#949494")));
                    final LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutparams.setMargins(0, 0, CommonUtils.dpToPx(parent.context, 5), 0);
                    subListTv.setLayoutParams(layoutparams);
                    subListTv.setTextColor(Color.parseColor("#949494"));
                    subListTv.setText(tagListArray.optJSONObject(i).optString("name"));
                    messageTagbar.addView(subListTv);
                }
            }
        } else {
            // Photo pages hide the views used only by videos and show the fixed photo title.
            messageDurationTime.setVisibility(View.GONE);
            maskLayout.setVisibility(View.GONE);
            messageTypeImg.setImageResource(R.drawable.icon_msg_picture);
            messageTitleTv.setText(parent.context.getString(R.string.photo));
            messageTagbar.setVisibility(View.GONE);
        }

        return itemView;
    }
}
