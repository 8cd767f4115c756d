/*
 * Shows a full-screen dialog with a horizontal gallery of advert images for one advert slot. The
 * constructor inflates the layout and keeps the slot number. onCreate sets that layout as content,
 * loadData reads the slot's advert list from the stored base data, and initView wires the gallery
 * layout manager, the adapter and the dismiss click onto the views. The dialog's adverts array is
 * handed to the inner adapter, which binds each entry's image and click handler, while
 * updateIndicator redraws the page dots for a selected index from the same array.
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calberio.portal.R;
import com.model.AppPreferences;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.RoundCornerImageView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiseDialog extends AlertDialog {

    /**
     * Used for dp conversion, view creation and image loading in both the dialog and its inner
     * adapter.
     */
    Context context;
    private View rootView;
    private LinearLayout indicatorLayout;
    private RecyclerView recyclerView;

    private JSONArray adverts;
    private AdvertiseAdapter adapter;
    private float cornerRadius;
    private int strokeWidth;
    /**
     * Slot number taken from the constructor's type argument; loadData uses its decimal text as
     * the key into advertising_list.
     */
    private int advertisePosition;


    /**
     * Slot numbers that callers can pass as the constructor's type argument.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;

    public AdvertiseDialog(Context context, int type) {
        super(context);
        this.context = context;
        advertisePosition = type;
        // Inflated with no parent so onCreate can attach it as content with its own full-screen
        // layout params; initView later looks up its children in this tree.
        rootView = ViewGroup.inflate(context, R.layout.layout_advertise_dialog, null);
    }

    private void initView() {

        indicatorLayout = rootView.findViewById(R.id.circleIndicator);
        recyclerView = rootView.findViewById(R.id.recycler_hor_view);

        // The layout manager, the item transformer and the selection listener all receive this
        // dialog; attach binds the manager to the recycler view.
        GalleryLayoutManager manager = new GalleryLayout(this, 0);
        manager.attach(recyclerView);
        manager.setItemTransformer(new ScaleTransformer(this));
        manager.setOnItemSelectedListener(new GalleryItemSelectListener(this));

        adapter = new AdvertiseAdapter();
        recyclerView.setAdapter(adapter);
        // Passes the array that loadData filled, which is why onCreate runs loadData first; when
        // no list was found this passes null.
        adapter.setAdverts(adverts);

        // Sets the fling speed limit to 2500 through the reflective helper below.
        setMaxFlingVelocity(recyclerView, 2500);

        // Clicks on the root view go to DismissClickListener, which is given this dialog.
        rootView.setOnClickListener(new DismissClickListener(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Order matters: initView hands adverts to the adapter, so loadData must set it first.
        loadData();
        initView();
    }

    /**
     * Converts 25dp and 2dp to pixels for this screen; strokeWidth is reused by every bound item.
     * adverts is set only when the base data exists and holds an advertising_list object, and then
     * takes the array under the slot key, so type 3 reads advertising_list["3"]; in every other
     * case it stays null.
     */
    private void loadData() {

        cornerRadius = CommonUtils.dpToPx(context, 25);
        strokeWidth = CommonUtils.dpToPx(context, 2);
        AppPreferences appPreferences = new AppPreferences();
        JSONObject baseData = appPreferences.getBaseData(context);
        if (baseData != null) {
            JSONObject advertiseInfo = baseData.optJSONObject("advertising_list");
            if (advertiseInfo != null) {
                adverts = advertiseInfo.optJSONArray(advertisePosition + "");
            }
        }
    }

    /**
     * Rebuilds the dot row from scratch with one ImageView per advert. The selected index gets the
     * on drawable at wrap-content width and 4dp height, and every other index gets a 4dp square
     * off dot, each with 2dp margins on both sides. With three adverts and selected 1 the row
     * reads off, on, off; a selected value outside the range gives all off dots. It reads
     * adverts.length(), so a list must have been loaded.
     */
    public void updateIndicator(int selected) {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < adverts.length(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = null;
            if (i == selected) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        CommonUtils.dpToPx(context, 4));
                imageView.setImageResource(R.drawable.banner_dot_on);
            } else {
                params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 4),
                        CommonUtils.dpToPx(context, 4));
                imageView.setImageResource(R.drawable.banner_dot_off);
            }
            params.leftMargin = CommonUtils.dpToPx(context, 2);
            params.rightMargin = CommonUtils.dpToPx(context, 2);
            indicatorLayout.addView(imageView, params);
        }
    }

    /**
     * Writes the private mMaxFlingVelocity field of RecyclerView through reflection.
     * getDeclaredField looks only at the runtime class itself. Any exception is printed and
     * swallowed, which leaves the existing limit in place.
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

    /**
     * Keeps its own reference to the advert array, set through setAdverts, and builds one
     * fixed-width card per entry.
     */
    class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.AdvertiseViewHolder> {

        final AdvertiseDialog dialog = AdvertiseDialog.this;
        private JSONArray adverts;

        private AdvertiseAdapter() {
        }

        private void setAdverts(JSONArray adverts) {
            this.adverts = adverts;
            // Asks the recycler view to rebind every item, since the whole array is replaced at
            // once.
            notifyDataSetChanged();
        }

        public JSONArray getAdverts() {
            return adverts;
        }

        @Override
        @NonNull
        public AdvertiseAdapter.AdvertiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_advertise_item, parent, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            int parentWidth = context.getResources().getDisplayMetrics().widthPixels;
            layoutParams.gravity = Gravity.CENTER;
            // Every card is fixed at 280dp wide whatever the screen width, fills the parent's
            // height and is centered.
            layoutParams.width = CommonUtils.dpToPx(context, 280);
            rootView.setLayoutParams(layoutParams);
            return new AdvertiseViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull AdvertiseViewHolder holder, int position) {
            JSONObject jsonObject = adverts.optJSONObject(position);
            // Rounds all four corners of the image by 5dp.
            holder.imageView.setRounds(CommonUtils.dpToPx(context, 5));
            holder.imageView.setLeftUp(true);
            holder.imageView.setRightUp(true);
            holder.imageView.setRightDown(true);
            holder.imageView.setLeftDown(true);
            // Loads the entry's popUpImage URL, showing bg_default while loading and when the load
            // fails.
            Glide.with(context)
                    .load(jsonObject.optString("popUpImage"))
                    .placeholder(R.drawable.bg_default)
                    .error(R.drawable.bg_default)
                    .into(holder.imageView);
            // The click handler gets this adapter and the JSON entry for this position.
            holder.imageView.setOnClickListener(new DetailClickListener(this, jsonObject));
            // White rounded selector background that uses the 2dp stroke computed in loadData.
            holder.contentLayout.setBackground(DrawableUtils.allRoundedColorSelector(
                    context, strokeWidth, Color.WHITE));
        }

        @Override
        public int getItemCount() {

            // Reads the length of the adapter's own array, so it assumes setAdverts received a
            // non-null list.
            return adverts.length();
        }

        class AdvertiseViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView, actionButton;
            public RoundCornerImageView imageView;
            public LinearLayout contentLayout;
            /**
             * Caches the four child views of layout_advertise_item so binding does not look them
             * up again.
             */
            public AdvertiseViewHolder(View itemView) {
                super(itemView);

                contentLayout = itemView.findViewById(R.id.content_layout);
                actionButton = itemView.findViewById(R.id.adv_btn);
                titleView = itemView.findViewById(R.id.adv_title);
                imageView = itemView.findViewById(R.id.adv_img);

            }
        }
    }

    public void onAdvertiseEnd() {
    }
}
