/*
 * Shows the skill classes of one group in a gallery with up and down arrows, and opens
 * GrowthFilterActivity for the tapped class. onCreate builds the views, then loadTypes requests
 * the class list for the intent's "id". The answer arrives in onTaskResult, which stores it in
 * typeArray and refreshes TypeAdapter. TypeSelectListener, HideArrowsRunnable and the adapter read
 * the package-visible fields (typeArray, the arrow images, scrollThreads) directly. Each selection
 * shows the arrows, a timer thread later hides them, and scrollThreads tracks those threads so
 * that a newer selection can interrupt older ones.
 */
package com.calberio.portal.community.growth;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrowthTypeActivity extends BaseActivity {

    private RecyclerView recyclerView;        // 数据列表
    private TypeAdapter adapter;                // 适配器
    /**
     * Null until the class-list request succeeds, and while it is null TypeAdapter reports zero
     * items.
     */
    JSONArray typeArray;
    private RelativeLayout contentLayout;
    ImageView arrowUpImg;
    ImageView arrowDownImg;
    /**
     * Timer threads started by TypeSelectListener. The next selection interrupts and clears them,
     * and HideArrowsRunnable clears them on the UI thread.
     */
    List<Thread> scrollThreads;

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(new TypeBackClickListener(this));
        if (ApiClient.isChineseLocale(this)) {
            ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("nameZh"));
        }else {
            ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("nameEn"));
        }

        // Display.getHeight reports the screen height in pixels, which is used to place both
        // arrows.
        Display d = getWindowManager().getDefaultDisplay();
        d.getWidth();
        int height = d.getHeight();

        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        arrowUpImg = (ImageView) findViewById(R.id.arrow_up_img);
        RelativeLayout.LayoutParams upLayoutParams = (RelativeLayout.LayoutParams) arrowUpImg.getLayoutParams();
        // For example, a height of 1920 px puts the up arrow 246 px from the top (1920 / 7.8 =
        // 246.15, truncated).
        upLayoutParams.topMargin = (int) (height / 7.8);
        arrowUpImg .setLayoutParams(upLayoutParams);

        arrowDownImg = (ImageView) findViewById(R.id.arrow_down_img);
        RelativeLayout.LayoutParams downLayoutParams = (RelativeLayout.LayoutParams) arrowDownImg.getLayoutParams();
        // With 1920 px the down arrow sits 240 px above the bottom, and integer division drops any
        // remainder.
        downLayoutParams.bottomMargin = height / 8;
        arrowDownImg .setLayoutParams(downLayoutParams);

        recyclerView = findViewById(R.id.recyclerView);
        // 3000 replaces RecyclerView's default maximum fling velocity, which caps how fast a fling
        // can move through the gallery.
        setMaxFlingVelocity(recyclerView, 3000);
        adapter = new TypeAdapter();
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(1);
        // The fling listener is cleared first, so the layout manager is attached to a RecyclerView
        // that has no fling listener set.
        recyclerView.setOnFlingListener(null);
        layoutManager.attach(recyclerView);
        layoutManager.setItemTransformer(new TypePageTransformer(this));
        // scrollThreads must exist before the selection listener is registered, because
        // TypeSelectListener uses it on every selection.
        scrollThreads = new ArrayList<>();
        layoutManager.setOnItemSelectedListener(new TypeSelectListener(this));

        // The adapter is set last, after the layout manager, the transformer and the listener are
        // in place.
        recyclerView.setAdapter(adapter);

    }

    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {

        // outer activity, used by the item click listener
        final GrowthTypeActivity activity = GrowthTypeActivity.this;

        private TypeAdapter() {}

        @Override
        @NonNull
        public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_type_item, parent, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Each item is half the screen height, for example 960 px of a 1920 px screen when the
            // 0 dp term converts to 0.
            params.height = (dm.heightPixels - CommonUtils.dpToPx(context, 0.0F)) / 2;
            view.setLayoutParams(params);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
            // Positions index typeArray directly, which holds because getItemCount bounds them by
            // its length.
            JSONObject json = typeArray.optJSONObject(position);

            // The localized title is passed to StartFilterClickListener, so the filter screen
            // shows the same name as the row.
            String title = "";
            if (ApiClient.isChineseLocale(context)) {
                title = json.optString("nameZh");
                holder.remarkTv.setText(json.optString("remark"));
            }else {
                title = json.optString("nameEn");
                holder.remarkTv.setText(json.optString("remarkEn"));
            }
            holder.titleTv.setText(title);
            ImageLoaderUtils.displayImage(json.optString("icon"), holder.contentImg);

            holder.itemView.setOnClickListener(new StartFilterClickListener(this, title, json));

        }

        @Override
        public int getItemCount() {
            return typeArray == null ? 0 : typeArray.length();
        }

        class TypeViewHolder extends RecyclerView.ViewHolder {

            TextView titleTv;
            TextView remarkTv;
            ImageView contentImg;

            public TypeViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.title_tv);
                remarkTv = itemView.findViewById(R.id.remark_tv);
                contentImg = itemView.findViewById(R.id.content_img);
            }
        }

    }

    private void loadTypes() {
        // The dialog stays up until onTaskResult removes it, and this activity is the task's
        // callback.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> paramMap = ApiClient.buildTagClassListParams(getIntent().getStringExtra("id"));
        ApiClient.getInstance(this).executeTask(paramMap, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_type);
        isLoadingStyle = true;
        initViews();
        loadTypes();
        // The event is logged before defaultTabKey is replaced, so it carries the key that was in
        // effect before this screen.
        trackEvent(CalberioApp.defaultTabKey, "", "enter_growth_path_group", getIntent().getStringExtra("id"));
        CalberioApp.defaultTabKey = "growth_path_group";
    }

    /**
     * Writes RecyclerView's private mMaxFlingVelocity field by reflection. If the field is missing
     * or cannot be set, the exception is printed and the velocity stays unchanged.
     */
    public static void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);
        // The loading dialog is removed for both errors and successes.
        removeDialog(DIALOG_LOADING);
        // A java.lang.Error result counts as a failed request: its message is shown and nothing is
        // stored.
        if (result instanceof Error) {
            Error err = (Error) result;
            showMsgDialog(err.getMessage(), null, null);
            return;
        }
        // json stays null for a result that is neither an Error nor a JSONObject.
        JSONObject json = null;
        if (result instanceof JSONObject) {
            json = (JSONObject) result;
        }
        switch (type) {
            case TaskType_Tags_Class_List:

                // The "data" array replaces typeArray as a whole, and notifyDataSetChanged then
                // rebinds every item.
                typeArray = json.optJSONArray("data");
                adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

}
