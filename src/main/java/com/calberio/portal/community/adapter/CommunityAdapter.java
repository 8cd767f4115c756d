/*
 * Builds the community feed list from the inherited JSON data array. Each object's CellViewType
 * picks one of several cell views, and the fields under items, items_title and areaCode feed that
 * cell. getItemViewType reads the type. getView creates a cell on first use, then binds the row
 * through the holder object the cell keeps as its view tag. openArticle lets the inherited
 * listener see or consume an article click before the detail screen opens. Two selection-state
 * objects live as long as the adapter and are shared by every row of their cell type.
 */
package com.calberio.portal.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.CommunityGridView;
import com.calberio.portal.community.widget.CommunityHorizonCell;
import com.calberio.portal.community.widget.CommunityHorizonView;
import com.calberio.portal.community.widget.GoodsGridCell;
import com.calberio.portal.community.widget.GrowthItemCell;
import com.calberio.portal.community.widget.SponsorView;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.widget.daily.DailyArticleCateView;
import com.calberio.portal.widget.daily.DailyTopicGalleryView;
import com.model.ApiClient;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityAdapter extends BaseAdapter {
    /**
     * These are the JSON keys read from each feed object: CellViewType selects the cell and the
     * others supply its content.
     */
    public static final String KEY_CELL_VIEW_TYPE = "CellViewType";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_ITEMS_TITLE = "items_title";
    public static final String KEY_AREA_CODE = "areaCode";

    /**
     * These are the cell type codes. Each one must stay below getViewTypeCount, which is 11 here.
     */
    final static public int TYPE_SEARCH_ITEM = 0;
    final static public int TYPE_NEW_AUTHOR = 2;
    final static public int TYPE_ACTIVITY_NEW = 3;
    final static public int TYPE_CLASS_LIST = 4;
    final static public int TYPE_WHATSAPP_BANNER = 5;
    final static public int TYPE_BOTTOM_MORE = 6;
    final static public int TYPE_POPULAR_MENU = 7;
    final static public int TYPE_BOTTOM_LOGO = 8;
    final static public int TYPE_TOPIC = 9;
    final static public int TYPE_SHOP_LIST = 10;

    /**
     * There is one state object per adapter, passed to every article cell bind, so all such rows
     * share it.
     */
    private DailyArticleCateView.SelectionState searchCellState = new DailyArticleCateView.SelectionState();
    /**
     * This one is shared the same way by every class-list gallery row.
     */
    private DailyTopicGalleryView.GalleryCategoryHolder classCellState = new DailyTopicGalleryView.GalleryCategoryHolder();

    public CommunityAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        int count = (data == null) ? 0 : data.length();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Empty data, a position that holds no JSON object, or an object without CellViewType all
        // fall back to type 0, the article cell.
        if (null == data || data.length() <= 0) {
            return 0;
        }
        JSONObject itemObj = data.optJSONObject(position);
        if (itemObj == null) {
            return 0;
        }
        if (itemObj.has(KEY_CELL_VIEW_TYPE)) {
            return itemObj.optInt(KEY_CELL_VIEW_TYPE);
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // The count covers codes 0 through 10, so every CellViewType sent must stay in that range.
        return 11;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        // The if blocks below are independent, but only the one matching itemType runs. The list
        // hands back a recycled view only for the same type, so casting its tag to that type's
        // holder class holds.
        int itemType = getItemViewType(position);
        if (itemType == TYPE_SEARCH_ITEM) {
            if (convertView == null) {
                convertView = new DailyArticleCateView(context, 0).createView();
            }
            DailyArticleCateView mHolder = (DailyArticleCateView)convertView.getTag();
            mHolder.bindArticleCell(data, position, searchCellState);
            convertView.setOnClickListener(new CommunityItemClickListener(this,position));
            mHolder.setActionListener(new CommunityEventListener(this));

            View divider = convertView.findViewById(R.id.top_divider);
            // INVISIBLE rather than GONE hides the first row's divider but keeps its space, so row
            // heights stay equal.
            divider.setVisibility(position == 0 ?View.INVISIBLE:View.VISIBLE);
        }
        if (itemType == TYPE_NEW_AUTHOR) {
            if (convertView == null) {
                convertView = new CommunityHorizonCell(context, 0).createView();
            }
            ((TextView)convertView.findViewById(R.id.tv_title)).setText(context.getResources().getString(R.string.community_new_author));
            CommunityHorizonCell holder = (CommunityHorizonCell)convertView.getTag();
            JSONObject gallery = data.optJSONObject(position);
            JSONArray items=null;
            // A missing gallery object leaves items null, and null is passed on to the cell as is.
            if(gallery!=null){
                items=gallery.optJSONArray(KEY_ITEMS);
            }
            holder.bindGallery(items,position);
        }

        if (itemType == TYPE_ACTIVITY_NEW) {
            if (convertView == null) {
                convertView = new CommunityGridView(context, 0).createView();
            }
            ((TextView)convertView.findViewById(R.id.tv_title)).setText(context.getString(R.string.community_activity_new));
            ((TextView)convertView.findViewById(R.id.btn_more)).setText(context.getResources().getString(R.string.community_recommend_more));
            convertView.findViewById(R.id.bg_view).setVisibility(View.GONE);
            CommunityGridView holder=(CommunityGridView)convertView.getTag();
            // The grid cell is switched to mode 2, and its source id comes from areaCode before
            // the items are bound.
            holder.setMode(2);

            JSONObject gallery = data.optJSONObject(position);
            JSONArray items=null;
            if(gallery!=null) {
                items = gallery.optJSONArray(KEY_ITEMS);
                holder.setSourceId(gallery.optString(KEY_AREA_CODE));
            }
            holder.bind(items);
        }
        if (itemType == TYPE_CLASS_LIST) {
            if (convertView == null) {
                convertView = new DailyTopicGalleryView(context, 0).createView();
            }
            DailyTopicGalleryView holder = (DailyTopicGalleryView)convertView.getTag();
            JSONObject gallery = data.optJSONObject(position);
            JSONArray items=null;
            if(gallery!=null){
                items=gallery.optJSONArray(KEY_ITEMS);
            }
            holder.bindTopicGallery(items, position, classCellState);
        }
        if(itemType==TYPE_WHATSAPP_BANNER){
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.layout_function_bottom,null);
            }
            ImageView whappImg=(ImageView)convertView.findViewById(R.id.banner_whatsapp);

            // The banner image follows the app locale on every bind.
            if(ApiClient.isChineseLocale(context))
                whappImg.setImageResource(R.drawable.banner_whatsapp);
            else
                whappImg.setImageResource(R.drawable.banner_whatsapp_en);

            // findViewById on a view whose own id matches returns that view, so this sets the
            // listener on the banner image itself.
            whappImg.findViewById(R.id.banner_whatsapp).setOnClickListener(new CommunityStickerClickListener(this));
            convertView.findViewById(R.id.lineTop).setVisibility(View.GONE);
            convertView.findViewById(R.id.lineBottom).setVisibility(View.VISIBLE);
        }

        // The logo row depends on nothing but the locale, so it is filled only when inflated.
        // Recycled logo rows are returned untouched.
        if(itemType==TYPE_BOTTOM_LOGO && convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_community_bottom_logo,null);
            ImageView logo=(ImageView)convertView.findViewById(R.id.logo_img);
            if(ApiClient.isChineseLocale(context))
                logo.setImageResource(R.drawable.icon_bottom_logo);
            else
                logo.setImageResource(R.drawable.icon_bottom_logo_en);
        }

        if(itemType==TYPE_BOTTOM_MORE){
            if(convertView==null)
                convertView=new GoodsGridCell(context, 0).createView();

            GoodsGridCell holder=(GoodsGridCell)convertView.getTag();

            TextView titleTV=(TextView)convertView.findViewById(R.id.tv_title);
            // The title colour and 20 dp size are set on each bind here, while
            // CommunityServiceAdapter binds the same GoodsGridCell without this styling.
            titleTV.setTextColor(Color.parseColor("#282828"));
            titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

            JSONObject galleryObj = data.optJSONObject(position);

            ((TextView)convertView.findViewById(R.id.tv_title)).setText(galleryObj.optString(KEY_ITEMS_TITLE));
            // The more button's listener receives the whole gallery object, not just the position.
            convertView.findViewById(R.id.bottom_more).setOnClickListener(new CommunityGoodsClickListener(this,galleryObj));
            holder.bindGoods(galleryObj.optJSONArray(KEY_ITEMS));
        }

        if (itemType == TYPE_POPULAR_MENU) {
            if (convertView == null) {
                convertView = new CommunityHorizonView(context, 0).createView();
            }

            JSONObject menuObj = data.optJSONObject(position);
            CommunityHorizonView listCell = (CommunityHorizonView)convertView.getTag();
            listCell.setSourceId(menuObj.optString(KEY_AREA_CODE));

            // The horizontal view is bound in mode 4 with the row's items.
            listCell.bind(menuObj.optJSONArray(KEY_ITEMS),4);
        }

        if (itemType == TYPE_TOPIC) {
            if (convertView == null) {
                convertView = new SponsorView(context, 0).createView();
            }
            // Topic rows read the literal "items" key, which has the same value as KEY_ITEMS.
            JSONObject sposonObj=data.optJSONObject(position);
            ((SponsorView)convertView.getTag()).bindSponsors(sposonObj.optJSONArray("items"));
        }

        if (itemType == TYPE_SHOP_LIST) {
            if (convertView == null) {
                convertView = new GrowthItemCell(context, 0).createView();
            }
            // The growth cell receives both the row object and its items array.
            JSONObject sposonObj=data.optJSONObject(position);
            ((GrowthItemCell)convertView.getTag()).bindGrowthItem(sposonObj,sposonObj.optJSONArray("items"));
        }

        return convertView;
    }

    // The item listener may consume the click; otherwise the article detail is opened.
    final void openArticle(int index, JSONObject obj){
        // onAction always fires first, even when onIntercept then consumes the click. With no
        // listener set, the detail screen opens directly.
        if(listener!=null){
            listener.onAction(index,0);
            if (listener.onIntercept(index, 0)) {
                return;
            }
        }

        // Both the article object and its id string are handed to the detail screen's intent.
        Intent intent = DailyArticleDetailActivity.newIntent(context, obj, obj.optString("id"));
        context.startActivity(intent);
    }
}
