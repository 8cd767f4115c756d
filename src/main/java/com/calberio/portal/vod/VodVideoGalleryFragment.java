/*
 * Shows one page of the video gallery as a pull-to-refresh list, where pageType picks which of
 * three server lists to ask for. loadVideos builds the request from pageType, keyword, paging
 * state and any tag filter. onTaskResult replaces or extends the stored JSONArray and hands it to
 * the adapter. The keyword is pulled from the host activity on an Event_Video message, and the tag
 * filter arrives from the tag picker through onActivityResult.
 */
package com.calberio.portal.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utilslibrary.FileSizeUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodVideoGalleryFragment extends BaseFragment {
    public static final int PAGE_TYPE_FIRST = 1;
    public static final int PAGE_TYPE_SECOND = 2;
    public static final int PAGE_TYPE_THIRD = 3;

    private static final int REQUEST_SELECT_TAG = 101;
    FullListView listView;
    /**
     * Holds all rows loaded so far. It is null until the first list reply and is replaced rather
     * than appended on a refresh.
     */
    private JSONArray videos;
    /**
     * onTaskResult reads this to decide whether the next reply replaces videos (true) or is
     * appended to them (false).
     */
    boolean refreshing;

    /**
     * pageIndex is one-based and is sent with each request. pageType is read from the fragment
     * arguments and selects the request in loadVideos.
     */
    int pageIndex = 1, pageType;
    private int pageSize = 10;
    private VideoGalleryAdapter adapter;

    //筛选
    TextView tagText;
    ImageView tagCloseView;
    /**
     * Parsed result of the tag picker: its checkString is shown as the label and its code and id
     * strings are sent as filters. Null means no filter.
     */
    JSONObject tagData;

    /**
     * Null until the first Event_Video message, and passed as is to the parameter builders.
     */
    private String keyword;
    private TextView emptyView;

    /**
     * Only an OK result for request 101 is handled. An empty or absent data extra leaves the
     * filter unchanged. Otherwise the JSON becomes tagData, its checkString is shown, the close
     * icon appears only for a non-empty string, and the list refreshes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = hostActivity;
        if (Activity.RESULT_OK == resultCode && REQUEST_SELECT_TAG == requestCode) {
            try {
                if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                    tagData = new JSONObject(data.getStringExtra("data"));
                    tagText.setText(tagData.optString("checkString"));
                    if(!TextUtils.isEmpty(tagData.optString("checkString"))) {
                        tagCloseView.setVisibility(View.VISIBLE);
                    }
                    listView.startRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_vod_grllery, null);
        // Requires the arguments bundle set by newInstance, because a fragment built without it
        // has no arguments to read.
        pageType = this.getArguments().getInt("pageType");
        // 筛选tag
        rootView.findViewById(R.id.head_class_layout).setOnClickListener(new OpenTagActivityListener(this));
        tagText = (TextView) rootView.findViewById(R.id.tag_tv);
        tagCloseView = (ImageView) rootView.findViewById(R.id.check_tag_close);
        tagCloseView.setOnClickListener(new ClearFilterListener(this));

        emptyView = rootView.findViewById(R.id.null_tv);
        initListView();
        listView.startRefresh();
    }

    /**
     * Only Event_Video is handled, and the host must be a VodVideoGrlleryActivity for the cast.
     * The message's position is not checked, so each fragment that receives it takes the new
     * keyword and refreshes. The null check covers a list that has not been built yet.
     */
    @Override
    public void onEventMainThread(final EventMessage msg) {
        super.onEventMainThread(msg);
        switch ((EventType) msg.event) {
            case Event_Video:
                keyword = ((VodVideoGrlleryActivity) hostActivity).getSearchKeyword();
                if(listView != null){
                    listView.startRefresh();
                }
                break;
            default:
                break;
        }
    }

    private void initListView() {
        listView = (FullListView) rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new ListLoadListener(this));

        adapter = new VideoGalleryAdapter(hostActivity);
        listView.setAdapter(adapter);
    }

    /**
     * Stores pageType in the arguments bundle, where onCreate reads it back.
     */
    public static VodVideoGalleryFragment newInstance(int pageType) {
        VodVideoGalleryFragment fragment = new VodVideoGalleryFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns a length in seconds into text and adds an hours field from 3600 up. For example, 125
     * becomes 125000 ms and prints 02:05, and 3725 prints 01:02:05. The GMT zone keeps the
     * millisecond value from being shifted by the device's offset. HH wraps at 24 hours, so 90000
     * prints 01:00:00.
     */
    public static String formatDuration(int duration) {
        SimpleDateFormat format;
        if (duration >= 3600) {
            format = new SimpleDateFormat("HH:mm:ss");
        } else {
            format = new SimpleDateFormat("mm:ss");
        }
        duration = duration * 1000;
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(duration);
    }

    /**
     * The loading dialog and the refresh indicator stop before any check, so they end even on an
     * error or a non-JSON reply. An Error shows its message, and any other non-JSONObject result
     * is dropped.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType task, Object result) {
        super.onTaskResult(task, result);
        dismissDialog(BaseActivity.DIALOG_LOADING);
        listView.stopRefresh();
        if (result instanceof Error) {
            showConfirmDialog(((Error) result).getMessage());
            return;
        }
        JSONObject json = result instanceof JSONObject ? (JSONObject) result : null;
        if (json == null) {
            return;
        }
        switch (task) {
            case TaskType_Video_List:/** 消息视频 */
            case TaskType_Video_Receive_Video_List:/** 接收视频 */
            case TaskType_Video_Public_Video_list:/** 共有视频列表 */
                JSONArray arr = json.optJSONArray("list");
                // For example, after a refresh the 10 new items become the whole list, and the
                // next page of 10 is concatenated onto them, giving 20.
                if (refreshing) {
                    videos = arr;
                } else {
                    videos = CommonUtils.concatJsonArrays(videos, arr);
                }
                // Loading more stays enabled only while a page comes back full. With pageSize 10,
                // a page of 10 items allows another, while 7 items or a missing list stop it.
                if (arr != null && arr.length() >= pageSize) {
                    listView.setRemoreable(true);
                } else {
                    listView.setRemoreable(false);
                }
                if (videos != null && videos.length() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.setData(videos);
                EventBus.getDefault().post(new EventMessage(EventType.Event_Video_Status, VodVideoGalleryFragment.class));

                break;
            default:
                break;
        }
    }

    /**
     * 加载视频列表
     */
    final void loadVideos() {
        // Page type 1 asks for the video list, 2 for received videos, and any other value, 3
        // included, for public videos. Each builder gets an empty first argument, the keyword,
        // pageIndex and pageSize.
        Activity activity = hostActivity;
        HashMap<String, Object> params = null;
        if (pageType == PAGE_TYPE_FIRST) {
            params = ApiClient.buildVideoListParams("", keyword, pageIndex, pageSize);
        } else if (pageType == PAGE_TYPE_SECOND) {
            params = ApiClient.buildReceiveVideoListParams("", keyword, pageIndex, pageSize);
        } else {
            params = ApiClient.buildPublicVideoListParams("", keyword, pageIndex, pageSize);
        }
        // With a tag filter the four code and id strings are added. optString yields an empty
        // string for a key the picker did not set.
        if (tagData != null) {
            params.put("params_phaseCodes", tagData.optString("phaseCodes"));
            params.put("params_subjectIds", tagData.optString("subjectIds"));
            params.put("params_categoryIds", tagData.optString("categoryIds"));
            params.put("params_unitIds", tagData.optString("unitIds"));
        }
        ApiClient.getInstance(activity).executeTask(params, this);
    }

    /**
     * Binds one video JSON object per row. Each field is set on every call because convertView may
     * still hold another row's values.
     */
    class VideoGalleryAdapter extends com.utils.widget.BaseAdapter {

        public VideoGalleryAdapter(Context context) {
            super(context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_message_video, null);
            }
            JSONObject json = data.optJSONObject(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            TextView descTv = (TextView) view.findViewById(R.id.desc_tv);
            TextView durationTv = (TextView) view.findViewById(R.id.duration_tv);
            LinearLayout tagLayout = view.findViewById(R.id.tag_layout);

            View readDot = view.findViewById(R.id.read_dot);
            ImageView typeImg = view.findViewById(R.id.type_img);
            TextView authorTv = view.findViewById(R.id.author_tv);
            // The unread dot is only updated on page types 2 and 3. On page type 1 its visibility
            // stays as the layout or the recycled row had it.
            if (pageType == VodVideoGalleryFragment.PAGE_TYPE_SECOND || pageType == VodVideoGalleryFragment.PAGE_TYPE_THIRD) {
                if (json.optInt("play_status") == 1) {
                    readDot.setVisibility(View.VISIBLE);
                } else {
                    readDot.setVisibility(View.GONE);
                }
            }
            titleTv.setText(json.optString("fileName"));
            descTv.setText(json.optString("createTime") + "   " + FileSizeUtils.formatFileSize(json.optLong("fileSize")));
            ImageLoaderUtils.displayWithCorner(json.optString("coverUrl"), imageView, CommonUtils.dpToPx(context, 5), R.drawable.bg_topic_hor_null);
            durationTv.setBackground(DrawableUtils.allRoundedColorSelector(context, CommonUtils.dpToPx(context, 1), Color.parseColor("#55000000")));
            durationTv.setText(VodVideoGalleryFragment.formatDuration(json.optInt("duration")));
            if (ApiClient.isChineseLocale(hostActivity)) {
                authorTv.setText(json.optString("createName_zh"));
            } else {
                authorTv.setText(json.optString("createName_en"));
            }

            //public = 1是共有
            if (json.optInt("isPublicVideo") == 1) {
                typeImg.setImageResource(R.drawable.icon_vod_public);
            } else {
                typeImg.setImageResource(R.drawable.icon_vod_private);
            }

            // Tag chips are collected in this order: phase names, course name, then each category
            // entry and each unit entry. For example, phaseNames A, no courseName and categoryList
            // [x, y] give the chips A, x, y.
            JSONArray array = new JSONArray();
            try {
                if (!TextUtils.isEmpty(json.optString("phaseNames"))) {
                    JSONObject object = new JSONObject();
                    object.put("name", json.optString("phaseNames"));
                    array.put(object);
                }
                if (!TextUtils.isEmpty(json.optString("courseName"))) {
                    JSONObject object = new JSONObject();
                    object.put("name", json.optString("courseName"));
                    array.put(object);
                }
                if (json.optJSONArray("categoryList") != null && json.optJSONArray("categoryList").length() > 0) {
                    for (int i = 0; i < json.optJSONArray("categoryList").length(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("name", json.optJSONArray("categoryList").optString(i));
                        array.put(object);
                    }
                }
                if (json.optJSONArray("unitList") != null && json.optJSONArray("unitList").length() > 0) {
                    for (int i = 0; i < json.optJSONArray("unitList").length(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("name", json.optJSONArray("unitList").optString(i));
                        array.put(object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Clears chips left from a recycled row before this row's chips are added.
            tagLayout.removeAllViews();
            for (int i = 0; i < array.length(); i++) {
                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv.setPadding(CommonUtils.dpToPx(context, 5), CommonUtils.dpToPx(context, 1), CommonUtils.dpToPx(context, 5), CommonUtils.dpToPx(context, 1));
                tv.setBackground(DrawableUtils.strokedSelectorRes(context, CommonUtils.dpToPx(context, 1), 0, Color.parseColor("#949494")));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, CommonUtils.dpToPx(context, 5), 0);
                tv.setLayoutParams(params);
                tv.setTextColor(Color.parseColor("#949494"));

                tv.setText(array.optJSONObject(i).optString("name"));
                tagLayout.addView(tv);
            }
            if (json.optBoolean("isCheck")) {
                view.setBackgroundColor(Color.parseColor("#c4e2ff"));
            } else {
                view.setBackgroundResource(R.drawable.click_bg);
            }
            // A new listener holding this row's JSON is set on every bind, so a recycled row never
            // keeps the previous item's listener.
            view.setOnClickListener(new VideoItemClickListener(this, json));
            return view;
        }

    }
}
