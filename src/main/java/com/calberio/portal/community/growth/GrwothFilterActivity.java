/*
 * Shows a vertical gallery of filter groups, each row holding a horizontal gallery of options, all
 * built from sample JSON data. onCreate sets the layout and calls initView, which fills the shared
 * groups list, attaches a vertical GalleryLayoutManager to the outer RecyclerView and sets
 * GroupAdapter on it. GroupAdapter reads groups by position and, for each row, builds a
 * FilterItemAdapter over that group's data array and a horizontal GalleryLayoutManager whose
 * handlers depend on the group's isCheck flag. Both levels cap their fling speed through
 * setMaxFlingVelocity, which writes a private RecyclerView field by reflection.
 */
package com.calberio.portal.community.growth;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.Logger;
import com.utils.widget.DrawableUtils;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrwothFilterActivity extends BaseActivity {

    RecyclerView recyclerView;
    GroupAdapter groupAdapter;
    /**
     * Each entry holds a type label, an isCheck flag and a data array of option objects that carry
     * their own name and isCheck. GroupAdapter reads this list by position, so its order is the
     * on-screen row order.
     */
    List<JSONObject> groups;
    LinearLayout indicatorLayout;

    /**
     * The four arrow views are only switched between VISIBLE and GONE, in pairs, by the two
     * visibility helpers below.
     */
    private ImageView arrowUpImg;
    private ImageView arrowDownImg;
    private ImageView arrowLeftImg;
    private ImageView arrowRightImg;


    int pageIndex =0;
    boolean isEnabled = true;

    /**
     * Starts true and is set to false by a Runnable posted from onCreate about 300 ms later;
     * nothing else in this class writes it.
     */
    private boolean isLooping = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there looks up
        // ids inside it.
        setContentView(R.layout.activity_growth_filter);

        initView();

                // Handler() binds to the calling thread's looper, here the main thread, so the
                // flag changes on the UI thread.
                new Handler().postDelayed(new Runnable(){
                    public void  run() {
                        isLooping = false;
                    }
                }, 300);


    }

    private void initView() {
        arrowUpImg = findViewById(R.id.arrow_up_img);
        arrowDownImg = findViewById(R.id.arrow_down_img);
        arrowLeftImg = findViewById(R.id.arrow_left_img);
        arrowRightImg = findViewById(R.id.arrow_right_img);

        indicatorLayout = findViewById(R.id.circleIndicator);

        recyclerView = findViewById(R.id.recycviewpar);
        groupAdapter = new GroupAdapter();

        // Sample filter groups: even groups get 10 options, odd groups 5; the first of each is checked.
        groups = new ArrayList<>();
        // Traced through: groups 0, 2 and 4 get 10 options each, groups 1 and 3 get 5, which is 40
        // options in all.
        for(int i=0;i<5;i++){
            JSONObject parent = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if(i%2==0) {
                for (int j = 0; j < 10; j++) {
                    JSONObject item = new JSONObject();
                    try {
                        if(j==0) {
                            item.put("isCheck", true);
                        }else{
                            item.put("isCheck", false);
                        }
                        // The name joins two fixed characters with the group index i and the
                        // option index j, so every option name is unique across all groups.
                        item.put("name", "\u8c4e" + i + "\u6a6b" + j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(item);
                }
            }else{
                for (int j = 0; j <5; j++) {
                    JSONObject item = new JSONObject();
                    try {
                        if(j==0) {
                            item.put("isCheck", true);
                        }else{
                            item.put("isCheck", false);
                        }
                        item.put("name", "\u8c4e" + i + "\u6a6b" + j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(item);
                }
            }

            try {
                // Only group 0 starts checked, so on the first bind only its row gets the
                // selection listener and clickable options.
                if(i==0) {
                    parent.put("isCheck", true);
                }else{
                    parent.put("isCheck", false);
                }
                parent.put("type", "级别" + i);
                parent.put("data",jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            groups.add(parent);
        }

        // The outer list scrolls vertically with one group per row, and its fling speed is capped
        // lower (2000) than that of the child rows (3000).
        GalleryLayoutManager parentlayoutManager = new GalleryLayoutManager(GalleryLayoutManager.VERTICAL);
        // Any existing fling listener is removed before the layout manager is attached with
        // attach(...).
        recyclerView.setOnFlingListener(null);
        setMaxFlingVelocity(recyclerView, 2000);
        parentlayoutManager.attach(recyclerView);
        parentlayoutManager.setItemTransformer(new ParentGalleryHandler(this));
        parentlayoutManager.setOnItemSelectedListener(new ParentGalleryListener(this));
        recyclerView.setAdapter(groupAdapter);
        recyclerView.addOnScrollListener(new ParentRecyclerListener(this));



    }

    /**
     * Both vertical arrows always change together. GONE, unlike INVISIBLE, also gives up their
     * space in the layout.
     */
    private void setVerticalArrowsVisible(boolean isVisible) {
        if (isVisible){
            arrowUpImg.setVisibility(View.VISIBLE);
            arrowDownImg.setVisibility(View.VISIBLE);
        }else{
            arrowUpImg.setVisibility(View.GONE);
            arrowDownImg.setVisibility(View.GONE);
        }
    }

    /**
     * Same pairing for the horizontal arrows: both are shown, or both are removed from the layout.
     */
    private void setHorizontalArrowsVisible(boolean isVisible) {
        if (isVisible){
            arrowLeftImg.setVisibility(View.VISIBLE);
            arrowRightImg.setVisibility(View.VISIBLE);
        }else{
            arrowLeftImg.setVisibility(View.GONE);
            arrowRightImg.setVisibility(View.GONE);
        }
    }

    class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {
        private GroupAdapter() {}

        @Override
        @NonNull
        public GroupHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.growth_filter_parent_item, viewGroup, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            // Each row is a third of 480 dp, so three rows fill 480 dp. At density 2.0 that is 960
            // px / 3 = 320 px, and integer division drops any remainder.
            layoutParams.height = CommonUtils.dpToPx(GrwothFilterActivity.this, 480)/3;
            view.setLayoutParams(layoutParams);
            return new GroupHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final GroupHolder groupHolder, int position) {
            // Because the holder is marked non-recyclable, each row keeps the child gallery built
            // for its own group instead of being reused for another position.
            groupHolder.setIsRecyclable(false);
            // Clears child views left by an earlier bind of this holder before a new layout
            // manager and adapter are attached.
            groupHolder.childRecyclerView.removeAllViews();
            Logger.debug("marlo","onBindViewHolder:="+position);
            JSONObject jsonItem = groups.get(position);
            // The group's JSON object is stored as the row view's tag, so code that holds only the
            // view can reach the group's data.
            groupHolder.itemView.setTag(jsonItem);
            groupHolder.titleText.setText(jsonItem.optString("type"));

            FilterItemAdapter childAdapter = new FilterItemAdapter(jsonItem.optJSONArray("data"));
            childAdapter.setSelectedIndex(position);

            // Each bind attaches a fresh layout manager to the same child list, so any fling
            // listener left by an earlier bind is dropped first.
            groupHolder.childRecyclerView.setOnFlingListener(null);

            // The isCheck flag sets both the handlers and tap behaviour. A checked row gets a
            // selection listener tied to this holder and clickable options. An unchecked row gets
            // only an item transformer, and its options have no click listeners.
            if(jsonItem.optBoolean("isCheck")) {
                GalleryLayoutManager childlayoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL){
                    };
                childlayoutManager.attach(groupHolder.childRecyclerView);

                childlayoutManager.setItemTransformer(new CheckedRowGalleryHandler(this));
                childlayoutManager.setOnItemSelectedListener(new CheckedRowGalleryListener(this, groupHolder));
                childAdapter.setClickable(true);
            }else {
                GalleryLayoutManager childlayoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL) {
                };
                childlayoutManager.attach(groupHolder.childRecyclerView);

                childlayoutManager.setItemTransformer(new UncheckedRowGalleryListener(this));
                childAdapter.setClickable(false);
            }
            setMaxFlingVelocity(groupHolder.childRecyclerView, 3000);

            // The adapter is set last, after the layout manager and the velocity cap are in place.
            groupHolder.childRecyclerView.setAdapter(childAdapter);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the outer gallery then shows no rows.
            return groups == null ? 0 : groups.size();
        }

        class GroupHolder extends RecyclerView.ViewHolder{
            public RecyclerView childRecyclerView;
            public TextView titleText;
            public LinearLayout indicator;
            public TextView bottomText;

            public GroupHolder(View view) {
                super(view);
                childRecyclerView = view.findViewById(R.id.recycview);
                titleText = view.findViewById(R.id.parent_tv);
                indicator = view.findViewById(R.id.circleIndicator);
                bottomText = view.findViewById(R.id.bottom_tv);
            }
        }
    }

    class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.FilterItemHolder> {
        /**
         * Option objects are read by adapter position, and only their name is displayed.
         */
        private JSONArray items;
        private boolean clickable = false;
        private int selectedIndex = 0;

        public FilterItemAdapter(JSONArray items){
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull FilterItemAdapter.FilterItemHolder filterItemHolder, int position) {
            String text = items.optJSONObject(position).optString("name");
            // Styling follows the adapter position, not the option's isCheck flag. Position 0 gets
            // a stroked drawable built from white and orange with 2 dp and 1 dp sizes, orange text
            // and no padding. Every other position gets the rectangle background, white text and
            // 10 dp of bottom padding.
            if(position==0){
                String selectedBGColor = "#FFFFFF";
                String selectedBorderColor = "#d37a09";
                filterItemHolder.itemLayout.setBackground(DrawableUtils.strokedSelectorHexPair(context,CommonUtils.dpToPx(context,2),selectedBGColor,selectedBorderColor,CommonUtils.dpToPx(context,1)));
                filterItemHolder.tagText.setTextColor(Color.parseColor("#d37a09"));
                filterItemHolder.tagText.setPadding(0,0,0,0);

            }else{
                filterItemHolder.itemLayout.setBackgroundResource(R.drawable.bg_growth_filter_rectangle);
                filterItemHolder.tagText.setTextColor(Color.parseColor("#FFFFFF"));
                filterItemHolder.tagText.setPadding(0,0,0,CommonUtils.dpToPx(context,10));
            }

            filterItemHolder.tagText.setText(text);
            // A listener, or null, is set on every bind, so a reused view never keeps click
            // behaviour from the option it showed before.
            if(clickable){
                filterItemHolder.tagText.setOnClickListener(new FilterItemClickListener(this, text));
            }else{
                filterItemHolder.tagText.setOnClickListener(null);
            }

        }

        public void setSelectedIndex(int index){
            selectedIndex = index;
        }

        public void setClickable(boolean clickable){
            this.clickable = clickable;
        }
        @Override
        @NonNull
        public FilterItemAdapter.FilterItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.growth_filter_child_item, viewGroup, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each option is half the screen wide; on a 1080 px screen that is 540 px.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = screenWidth/2;
            view.setLayoutParams(layoutParams);
            return new FilterItemHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts the options in this group's data array.
            return items.length();
        }

        class  FilterItemHolder extends RecyclerView.ViewHolder{
            public TextView tagText;
            public View rightView;
            public RelativeLayout itemLayout;

            public FilterItemHolder(View view) {
                super(view);
                tagText = view.findViewById(R.id.text);
                rightView = view.findViewById(R.id.right_view);
                itemLayout = view.findViewById(R.id.item_layout);
            }
        }
    }

    // Caps the fling speed by writing RecyclerView's private mMaxFlingVelocity field.
    public static void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            // getClass() returns the runtime class, and getDeclaredField searches only that class.
            // The field is therefore found only when the view is a plain RecyclerView and not a
            // subclass.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            // setAccessible is needed because the field is private. Any failure, including a
            // missing field, is caught and printed, and the default fling speed is left in place.
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
