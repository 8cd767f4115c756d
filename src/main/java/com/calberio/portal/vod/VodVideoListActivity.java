/*
 * Shows a paged, searchable and filterable list of videos, and in check mode lets the user pick
 * some and return them. loadVideoList builds each request from pageIndex, keyword and
 * checkedFilter. onTaskResult replaces videoList when isRefresh is set or appends to it otherwise,
 * then hands it to VideoAdapter. Row listeners set isCheck flags on the row objects, and the
 * search_btn click returns the checked rows to the caller. A filter chosen on another screen comes
 * back through onActivityResult, which restarts the refresh.
 */
package com.calberio.portal.vod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utilslibrary.FileSizeUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodVideoListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page number sent with each request; it starts at 1.
     */
    int pageIndex = 1;
    /**
     * A response with fewer rows than this turns load-more off.
     */
    private int pageSize = 10;
    String keyword;

    /**
     * Decides in onTaskResult whether a response replaces videoList or is appended to it.
     */
    boolean isRefresh;
    /**
     * Rows gathered across pages; null until the first list response arrives.
     */
    JSONArray videoList;
    FullListView listView;
    /**
     * Filter JSON returned by the filter screen; when set, its four code fields are added to every
     * request.
     */
    JSONObject checkedFilter;
    ImageView checkTagCloseBtn;
    /**
     * Read from the isCheck intent extra; it switches row clicks from opening the player to
     * toggling selection.
     */
    boolean isCheckMode;
    TextView tagTv;
    private TextView emptyView;
    private TextView searchBtn;
    private VideoAdapter adapter;
    EditText searchEdit;
    /**
     * Only activity results carrying this request code update the filter.
     */
    private static final int REQUEST_CODE_CHECK = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing, and the keyboard stays hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_vod_video_list);
        isCheckMode = getIntent().getBooleanExtra("isCheck", false);
        initViews();
        initListView();
        // initListView must run first because it attaches the paging listener that this refresh
        // relies on; this is the only initial load call in the class.
        listView.startRefresh();
    }
    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setBackground(DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(this, 10), Color.parseColor("#f8f8f8")));

        searchBtn = (TextView) findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        tagTv = (TextView) findViewById(R.id.tag_tv);
        findViewById(R.id.head_class_layout).setOnClickListener(new OpenTagSelectListener(this));
        checkTagCloseBtn = (ImageView) findViewById(R.id.check_tag_close);
        checkTagCloseBtn.setOnClickListener(new ClearSearchListener(this));
        emptyView = (TextView) findViewById(R.id.null_tv);
        initSearch();
    }

    private void initListView() {
        listView = (FullListView) findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new VideoListPagingListener(this));
        adapter = new VideoAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Formats a duration in seconds as mm:ss, or as HH:mm:ss from one hour up. It treats the value
     * as milliseconds after the epoch in GMT, so the clock fields equal the elapsed time. Example:
     * 75 gives 01:15, and 3725 gives 01:02:05.
     */
    public static String formatDuration(int duration) {
        SimpleDateFormat formatter;
        if (duration >= 3600) {
            formatter = new SimpleDateFormat("HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("mm:ss");
        }

        int time = duration * 1000;
        // A zero GMT offset stops the device time zone from shifting the hour field.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(time);
    }

    /**
     * Binds each JSON row of the adapter data to the video item layout and attaches the click
     * listeners. The activity field gives those listeners access to check mode and the full list.
     */
    class VideoAdapter extends BaseAdapter {
        final VodVideoListActivity activity = VodVideoListActivity.this;

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflated views are reused, so every field below is set again on each bind.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_message_video, null);
            }
            JSONObject videoObject = data.optJSONObject(i);

            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            TextView descTv = (TextView) view.findViewById(R.id.desc_tv);
            TextView durationTv = (TextView) view.findViewById(R.id.duration_tv);
            LinearLayout tagLayout = (LinearLayout) view.findViewById(R.id.tag_layout);
            ImageView typeImg = (ImageView) view.findViewById(R.id.type_img);
            TextView nameTv = (TextView) view.findViewById(R.id.author_tv);

            titleTv.setText(videoObject.optString("fileName"));
            // The subtitle is the creation time and the formatted file size, separated by three
            // spaces.
            descTv.setText(videoObject.optString("createTime") + "   " + FileSizeUtils.formatFileSize(videoObject.optLong("fileSize")));
            ImageLoaderUtils.displayWithCorner(videoObject.optString("coverUrl"), imageView, CommonUtils.dpToPx(context, 5), R.drawable.bg_topic_hor_null);
            durationTv.setBackground(DrawableUtils.allRoundedColorSelector(context, CommonUtils.dpToPx(context, 1), Color.parseColor("#55000000")));
            durationTv.setText(formatDuration(videoObject.optInt("duration")));
            // The author name is picked by locale: the _zh field for Chinese, the _en field
            // otherwise.
            if (ApiClient.isChineseLocale(VodVideoListActivity.this.context)) {
                nameTv.setText(videoObject.optString("createName_zh"));
            } else {
                nameTv.setText(videoObject.optString("createName_en"));
            }

            // An isPublicVideo value of 1 selects the public icon; any other value, including a
            // missing one, selects the private icon.
            if (videoObject.optInt("isPublicVideo") == 1) {
                typeImg.setImageResource(R.drawable.icon_vod_public);
            } else {
                typeImg.setImageResource(R.drawable.icon_vod_private);
            }

            // Collects tag labels in order: phase names, course name, then each category and each
            // unit, skipping an empty phase or course string. Example: phaseNames "A", courseName
            // "" and categoryList ["x","y"] give three tags: A, x, y.
            JSONArray jsonArray = new JSONArray();
            try {
                if (!TextUtils.isEmpty(videoObject.optString("phaseNames"))) {
                    JSONObject object = new JSONObject();
                    object.put("name", videoObject.optString("phaseNames"));
                    jsonArray.put(object);
                }
                if (!TextUtils.isEmpty(videoObject.optString("courseName"))) {
                    JSONObject object = new JSONObject();
                    object.put("name", videoObject.optString("courseName"));
                    jsonArray.put(object);
                }
                if (videoObject.optJSONArray("categoryList") != null && videoObject.optJSONArray("categoryList").length() > 0) {
                    for (int j = 0; j < videoObject.optJSONArray("categoryList").length(); j++) {
                        JSONObject object = new JSONObject();
                        object.put("name", videoObject.optJSONArray("categoryList").optString(j));
                        jsonArray.put(object);
                    }
                }
                if (videoObject.optJSONArray("unitList") != null && videoObject.optJSONArray("unitList").length() > 0) {
                    for (int j = 0; j < videoObject.optJSONArray("unitList").length(); j++) {
                        JSONObject object = new JSONObject();
                        object.put("name", videoObject.optJSONArray("unitList").optString(j));
                        jsonArray.put(object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A recycled row still holds the previous video's tags, so they are removed before the
            // new ones are added.
            tagLayout.removeAllViews();
            for (int j = 0; j < jsonArray.length(); j++) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setPadding(CommonUtils.dpToPx(context, 5), CommonUtils.dpToPx(context, 1),
                        CommonUtils.dpToPx(context, 5), CommonUtils.dpToPx(context, 1));
                textView.setBackground(DrawableUtils.strokedSelectorRes(context, CommonUtils.dpToPx(context, 1), 0, Color.parseColor("#949494")));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, CommonUtils.dpToPx(context, 5), 0);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(Color.parseColor("#949494"));
                textView.setText(jsonArray.optJSONObject(j).optString("name") );
                tagLayout.addView(textView);
            }

            // Checked rows get a solid highlight colour; others keep the clickable background
            // drawable.
            if (videoObject.optBoolean("isCheck")) {
                view.setBackgroundColor(Color.parseColor("#c4e2ff"));
            } else {
                view.setBackgroundResource(R.drawable.click_bg);
            }
            // New listeners are attached on every bind so they hold this row's JSON object rather
            // than the one from the view's previous use.
            view.setOnClickListener(new VideoItemClickListener2(this, videoObject));
            imageView.setOnClickListener(new VideoPlayClickListener(this,videoObject));
            return view;
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        listView.stopRefresh();
        if (result instanceof Error) {
            Error error = (Error) (result);
            showMessage(error.getMessage());
            return;
        }

        JSONObject jsonObject = null;
        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) (result);
        }
        // Results that are neither an Error nor a JSONObject stop here with no message.
        if (jsonObject == null) {
            return;
        }

        switch (taskType) {
            case TaskType_Video_List:
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                // Example: 10 rows followed by a 4-row page gives 14 rows and turns load-more off,
                // since 4 is below pageSize; a full page of 10 keeps it on, and a missing list
                // turns it off.
                if (isRefresh) {
                    videoList = jsonArray;
                } else {
                    videoList = CommonUtils.concatJsonArrays(videoList, jsonArray);
                }

                if (jsonArray == null || jsonArray.length() < pageSize) {
                    listView.setRemoreable(false);
                } else {
                    listView.setRemoreable(true);
                }
                // The empty view shows when no rows remain after merging, whether the list is null
                // or has zero length.
                if (videoList == null || videoList.length() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }

                adapter.setData(videoList);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.search_btn:
                Intent intent = new Intent();
                intent.putExtra("checkData", getCheckedVideosJson());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Returns a JSON array string of the rows whose isCheck is true, in list order. With no list
     * loaded yet it returns an empty array string.
     */
    private String getCheckedVideosJson() {
        if (videoList == null) {
            return new JSONArray().toString();
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < videoList.length(); i++) {
            if (videoList.optJSONObject(i).optBoolean("isCheck")) {
                jsonArray.put(videoList.optJSONObject(i));
            }
        }
        return jsonArray.toString();
    }

    /**
     * Builds the list request from keyword, pageIndex and pageSize, with an empty first argument,
     * and sends it with this activity as the callback. onTaskResult handles the
     * TaskType_Video_List response.
     */
    final void loadVideoList() {
        HashMap<String, Object> map = ApiClient.buildVideoListParams("", keyword, pageIndex,
                pageSize);
        // With a filter set, its phase, subject, category and unit strings are added as extra
        // params; a missing key adds an empty string.
        if (checkedFilter != null) {
            map.put("params_phaseCodes", checkedFilter.optString("phaseCodes"));
            map.put("params_subjectIds", checkedFilter.optString("subjectIds"));
            map.put("params_categoryIds", checkedFilter.optString("categoryIds"));
            map.put("params_unitIds", checkedFilter.optString("unitIds"));
        }
        ApiClient.getInstance(VodVideoListActivity.this).executeTask(map, VodVideoListActivity.this);
    }

    /**
     * Clears the field, attaches the text watcher and the editor-action listener (both built with
     * this activity), and sets plain text input with the IME search action.
     */
    private void initSearch() {
        searchEdit.setText("");
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setOnEditorActionListener(new VodListEditorListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHECK) {
                try {
                    if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                        checkedFilter = new JSONObject(data.getStringExtra("data"));
                        tagTv.setText(checkedFilter.optString("checkString"));
                        // The close button is only made visible here, so an empty label leaves its
                        // visibility as it was.
                        if (!TextUtils.isEmpty(checkedFilter.optString("checkString"))) {
                            checkTagCloseBtn.setVisibility(View.VISIBLE);
                        }
                        listView.startRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
