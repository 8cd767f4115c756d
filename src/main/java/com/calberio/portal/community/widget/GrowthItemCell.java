/*
 * Builds the growth card from a config object and a list of growth items. Every size is derived
 * from the screen width: the background image, the top image, the tips text and a horizontal
 * RecyclerView. The RecyclerView is driven by a GalleryLayoutManager with a scale and fade
 * transformer and filled through the inner GrowthAdapter. The more button and the background open
 * the same web page. Each item flagged isDefault gets a posted smooth scroll, and item taps go to
 * GrowthTypeClickListener.
 */
package com.calberio.portal.community.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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

import com.bumptech.glide.Glide;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.RoundCornerImageView;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.BaseCellView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrowthItemCell extends BaseCellView {

    public GrowthItemCell(Context context, int resDrawable) {
        super(context, resDrawable == 0 ? R.layout.listcell_growth_item : resDrawable);
    }

    public void bindGrowthItem(JSONObject info, JSONArray items) {
        int padding = CommonUtils.dpToPx(this.context, 10);
        // The context must be an Activity; the width is in pixels.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();

        ImageView bg = (ImageView) rootView.findViewById(R.id.bg_item_image);
        // The background is 1.1 times the screen width tall, for example 1188 px on a 1080 px
        // screen.
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 1.1));
        bg.setLayoutParams(lp);
        String bgUrl = info.optString("gpath_background_image");
        ImageLoaderUtils.displayWithCorner(bgUrl, bg, 0, R.drawable.bg_growth_item);

        ImageView bgTop = (ImageView) rootView.findViewById(R.id.bg_item_top_image);
        // The top image is 47% of the screen width wide and a quarter of that tall: 1080 px gives
        // 507 × 126.
        lp = new LinearLayout.LayoutParams((int) (screenWidth * 0.47), (int) ((int) (screenWidth * 0.47) * 0.25));
        ((LinearLayout.LayoutParams) lp).topMargin = CommonUtils.dpToPx(this.context, 12);
        bgTop.setLayoutParams(lp);
        ImageLoaderUtils.displayWithCorner(info.optString("gpath_top_image"), bgTop, 0, R.drawable.bg_growth_item);

        TextView tvTips = (TextView) rootView.findViewById(R.id.item_remark_tv);
        // The tips area is 30% of the screen width tall, for example 324 px at 1080.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.30));
        tvTips.setLayoutParams(lp);
        // gpath_font_color must be hex digits without a '#'. A missing or malformed value makes
        // parseColor throw IllegalArgumentException.
        tvTips.setTextColor(Color.parseColor("#" + info.optString("gpath_font_color")));
        tvTips.setText(info.optString("gpath_text"));

        TextView tvMore = (TextView) rootView.findViewById(R.id.more_tv);
        tvMore.setBackground(DrawableUtils.allRoundedColorSelector(this.context, CommonUtils.dpToPx(this.context, 20), Color.parseColor("#0dc1ca")));
        // Both the more button and the background image open the same growth-ladder page.
        tvMore.setOnClickListener(new GrowthLadderClickListener(this));
        bg.setOnClickListener(new GrowthMoreClickListener(this));

        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_hor_view);
        // The strip is 28% of the screen width tall, for example 302 px at 1080.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.28));
        mRecyclerView.setLayoutParams(lp);
        GalleryLayoutManager manager = new EnabledGalleryLayoutManager(GrowthItemCell.this, 0);
        // This clears any fling listener on the RecyclerView before the gallery manager attaches
        // to it.
        mRecyclerView.setOnFlingListener(null);
        manager.attach(mRecyclerView);
        manager.setItemTransformer(new GalleryScaleTransformer(this));

        GrowthAdapter adapter = new GrowthAdapter();
        mRecyclerView.setAdapter(adapter);
        // The items are set right after setAdapter in the same call, before any later layout pass
        // asks the adapter for its count.
        adapter.setItems(items);

        // items must not be null, and each entry must be a JSON object. Each item with isDefault 1
        // posts a zero-delay scroll, which runs after this method returns. If several items are
        // flagged, they run in order and the last one decides the final position.
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optInt("isDefault") == 1) {
                Handler handler = new Handler();
                handler.postDelayed(new ScrollToPositionTask(this, mRecyclerView, i), 0);
            }
        }
    }

    /**
     * An adapter over the JSON item array, for the cell's RecyclerView. cell gives listeners
     * access to the outer cell's context.
     */
    class GrowthAdapter extends RecyclerView.Adapter<GrowthAdapter.GrowthViewHolder> {

        final GrowthItemCell cell = GrowthItemCell.this;

        private JSONArray items;

        private GrowthAdapter() {}

        public JSONArray getItems() {
            return items;
        }

        private void setItems(JSONArray items) {
            this.items = items;
            // A full refresh, since the whole array is replaced.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GrowthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_growth_item, parent, false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            params.gravity = Gravity.CENTER;//居中
            // Each item's width is the screen width divided by 1.8, for example 600 px on a 1080
            // px screen, and it is centred in the strip's height.
            params.width = (int) (width / 1.8);
            view.setLayoutParams(params);
            return new GrowthAdapter.GrowthViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GrowthAdapter.GrowthViewHolder holder, final int position) {
            JSONObject item = items.optJSONObject(position);
            String name;
            // Chinese locales show nameZh; any other locale shows nameEn.
            if (ApiClient.isChineseLocale(context)) {
                name = item.optString("nameZh");
            } else {
                name = item.optString("nameEn");
            }

            // All four corners of the icon are rounded to 8 dp.
            holder.imageView.setRounds(CommonUtils.dpToPx(context, 8));
            holder.imageView.setRightUp(true);
            holder.imageView.setLeftUp(true);
            holder.imageView.setRightDown(true);
            holder.imageView.setLeftDown(true);
            Glide.with(context)
                    .load(item.optString("icon"))
                    .placeholder(R.drawable.bg_banner_null)
                    .error(R.drawable.bg_default)
                    .into(holder.imageView);
            holder.titleText.setText(name);
            // Every item gets a listener; the listener itself ignores taps on items that are not
            // clickable.
            holder.itemLayout.setOnClickListener(new GrowthTypeClickListener(this, item));

            // Any isClickable value other than 1, including a missing one, shows the tips badge on
            // a yellow rounded background.
            if (item.optInt("isClickable") == 1) {
                holder.tipsText.setVisibility(View.GONE);
            } else {
                Drawable drawable = DrawableUtils.allRoundedColorSelector(context, CommonUtils.dpToPx(context, 5), Color.parseColor("#F0CF07"));
                holder.tipsText.setBackgroundDrawable(drawable);
                holder.tipsText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.length();
        }


        /**
         * Caches the four views of community_growth_item so binding does not repeat the lookups.
         */
        class GrowthViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public RelativeLayout itemLayout;
            public RoundCornerImageView imageView;
            public TextView tipsText;

            public GrowthViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.title_tv);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
                imageView = (RoundCornerImageView) itemView.findViewById(R.id.bg_item_image);
                tipsText = (TextView) itemView.findViewById(R.id.tips_tv);
            }
        }
    }
}
