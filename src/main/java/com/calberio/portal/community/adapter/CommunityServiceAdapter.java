/*
 * Builds the community service page from the inherited JSON data array, dispatching each row on
 * its CellViewType. Many codes share a cell class: goods grids, sponsor galleries, horizontal
 * views bound with different mode numbers, and activity item views. As a result, one switch case
 * often serves several types and adjusts small details per type. Each cell keeps its holder as the
 * view tag. Click listeners receive this adapter plus whichever of row position, row object, type
 * or title they need.
 */
package com.calberio.portal.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.ActivityItemView;
import com.calberio.portal.community.widget.CommunityHorizonView;
import com.calberio.portal.community.widget.GoodsGridCell;
import com.calberio.portal.community.widget.GoodsGridView;
import com.calberio.portal.community.widget.SponsorGalleryView;
import com.calberio.portal.widget.daily.DailyArticleCateView;
import com.utils.widget.BaseAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for the community service list; each item's CellViewType selects its cell.
 */

public class CommunityServiceAdapter extends BaseAdapter {
    /**
     * These keys are looked up in each row object, and CellViewType picks the cell.
     */
    public static final String KEY_CELL_VIEW_TYPE = "CellViewType";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_ITEMS_TITLE = "items_title";
    public static final String KEY_AREA_CODE = "areaCode";
    public static final String KEY_CHANNEL_ID = "channelId";

    /**
     * The type codes run from 0 to 21. getViewTypeCount returns 22, so each code stays below the
     * count the list recycler requires.
     */
    final static public int TYPE_BLANK = 0;
    final static public int TYPE_AREA_LIST = 1;
    final static public int TYPE_TITLE_LIST = 2;
    final static public int TYPE_TITLE_LIST_PLAIN = 3;
    final static public int TYPE_AREA_LIST_4 = 4;
    final static public int TYPE_ACTIVITY_LIST = 5;
    final static public int TYPE_TITLE_ONLY = 6;
    final static public int TYPE_FUNCTION_BOTTOM = 7;
    final static public int TYPE_POPULAR_MENU = 8;
    final static public int TYPE_SEARCH_ITEM = 9;
    final static public int TYPE_SHOP_LIST = 10;
    final static public int TYPE_CLASS_LIST = 11;
    final static public int TYPE_TOPIC = 12;
    final static public int TYPE_MEMBER = 13;
    final static public int TYPE_NEWS = 14;
    final static public int TYPE_EVENT = 15;
    final static public int TYPE_BANNER = 16;
    final static public int TYPE_FOOTER = 17;
    final static public int TYPE_ACTIVITY_18 = 18;
    final static public int TYPE_ACTIVITY_19 = 19;
    final static public int TYPE_ACTIVITY_20 = 20;
    final static public int TYPE_ACTIVITY_21 = 21;

    public CommunityServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null data array counts as zero rows.
        int count = (data == null) ? 0 : data.length();
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return 22;
    }

    @Override
    public int getItemViewType(int position) {
        // No data, a non-object position or a missing CellViewType all map to TYPE_BLANK.
        if (null == data || data.length() <= 0) {
            return TYPE_BLANK;
        }
        JSONObject itemObj = data.optJSONObject(position);
        if (itemObj == null) {
            return TYPE_BLANK;
        }
        if (itemObj.has(KEY_CELL_VIEW_TYPE)) {
            return itemObj.optInt(KEY_CELL_VIEW_TYPE);
        }
        return TYPE_BLANK;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        int itemType = getItemViewType(position);
        // This object is fetched once for the cases below, and it is null when the position holds
        // no object.
        JSONObject layoutObj = data.optJSONObject(position);

        switch (itemType){
            case TYPE_BLANK:
                // Blank rows always get a new empty View, even when a recycled one is offered.
                convertView =  new View(context);
                break;

            case TYPE_AREA_LIST:
                if (convertView == null) {
                    convertView=new CommunityHorizonView(context, 0).createView();
                }

                CommunityHorizonView viewTagV=(CommunityHorizonView)convertView.getTag();

                viewTagV.setSourceId(layoutObj.optString(KEY_AREA_CODE));
                // Area lists use mode 5, while TYPE_AREA_LIST_4, TYPE_MEMBER and TYPE_NEWS bind
                // the same view class in modes 1, 2 and 3.
                viewTagV.bind(layoutObj.optJSONArray(KEY_ITEMS),5);
                break;
            case TYPE_TITLE_LIST:
            case TYPE_SEARCH_ITEM:
            case TYPE_EVENT:
            case TYPE_ACTIVITY_20:
                if(convertView==null)
                    convertView=new GoodsGridCell(context, 0).createView();

                GoodsGridCell holder=(GoodsGridCell)convertView.getTag();

                // This is the same lookup as layoutObj above.
                JSONObject galleryObj = data.optJSONObject(position);

                ((TextView)convertView.findViewById(R.id.tv_title)).setText(galleryObj.optString(KEY_ITEMS_TITLE));
                // The listener also receives itemType, so one class can tell which of the four
                // types was tapped.
                convertView.findViewById(R.id.bottom_more).setOnClickListener(new CommunityServiceGoodsClickListener(this,galleryObj,itemType));
                holder.bindGoods(galleryObj.optJSONArray(KEY_ITEMS));
                // Event rows hide the more button, background and divider. Recycled views are
                // handed back only for the same type, so the other three types never receive a
                // view with those parts hidden.
                if(itemType==TYPE_EVENT) {
                    convertView.findViewById(R.id.bottom_more).setVisibility(View.GONE);
                    convertView.findViewById(R.id.bg_view).setVisibility(View.GONE);
                    convertView.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                break;

            case TYPE_TITLE_ONLY:
            // Title-only and shop-list rows share the sponsor gallery cell.
            case TYPE_SHOP_LIST:
                if (convertView == null) {
                    convertView = new SponsorGalleryView(context, 0).createView();
                }

                SponsorGalleryView sgvH = (SponsorGalleryView)convertView.getTag();

                // The displayed title always comes from items_title.
                String a_title=layoutObj.optString(KEY_ITEMS_TITLE);

                ((TextView)convertView.findViewById(R.id.tv_title)).setText(a_title);

                // Title-only rows pass the eshop_merchant_list string to the more button instead
                // of the shown title. The text view was already set, so the shown title is
                // unaffected.
                if(itemType==TYPE_TITLE_ONLY)
                    a_title=context.getString(R.string.eshop_merchant_list);

                convertView.findViewById(R.id.btn_more).setOnClickListener(new CommunityServiceListClickListener(this,a_title));
                sgvH.bindGallery(layoutObj.optJSONArray(KEY_ITEMS));
                break;

            case TYPE_FUNCTION_BOTTOM:
                if(convertView==null){
                    convertView= LayoutInflater.from(context).inflate(R.layout.layout_function_bottom,null);
                }
                // Unlike the community feed, this bottom banner keeps its layout's image, and it
                // hides both divider lines.
                convertView.findViewById(R.id.banner_whatsapp).setOnClickListener(new OpenEntryListener(this));
                convertView.findViewById(R.id.lineTop).setVisibility(View.GONE);
                convertView.findViewById(R.id.lineBottom).setVisibility(View.GONE);
                break;
            case TYPE_POPULAR_MENU:

                // Four titles and four icons are rebuilt on each bind. Index i of one list pairs
                // with index i of the other, so both lists must change together.
                ArrayList<String> titles=new ArrayList<String>();
                ArrayList<Integer> val=new ArrayList<Integer>();
                titles.add(context.getString(R.string.plaza_item_popular));
                titles.add(context.getString(R.string.plaza_item_new));
                titles.add(context.getString(R.string.plaza_item_shop));
                titles.add(context.getString(R.string.plaza_item_type));

                val.add(R.drawable.icon_goods_hot);
                val.add(R.drawable.icon_goods_new);
                val.add(R.drawable.icon_goods_store);
                val.add(R.drawable.icon_goods_classify);

                if(convertView==null){
                    convertView=new GoodsGridView(context, 0).createView();
                }
                GoodsGridView gv=(GoodsGridView)convertView.getTag();
                // bind takes the two parallel lists, and no row JSON is read for this type.
                gv.bind(titles,val);
                break;

            case TYPE_AREA_LIST_4:
                if(convertView==null){
                    convertView=new CommunityHorizonView(context, 0).createView();
                }
                CommunityHorizonView areaTag=(CommunityHorizonView)convertView.getTag();
                areaTag.setSourceId(layoutObj.optString(KEY_AREA_CODE));
                areaTag.bind(layoutObj.optJSONArray(KEY_ITEMS),1);
                break;

            case TYPE_MEMBER:
                if(convertView==null){
                    convertView=new CommunityHorizonView(context, 0).createView();
                }
                CommunityHorizonView hvtag=(CommunityHorizonView)convertView.getTag();
                hvtag.setSourceId(layoutObj.optString(KEY_AREA_CODE));
                hvtag.bind(layoutObj.optJSONArray(KEY_ITEMS),2);
                break;

            case TYPE_NEWS:
                if(convertView==null){
                    convertView=new CommunityHorizonView(context, 0).createView();
                }
                CommunityHorizonView newsTag=(CommunityHorizonView)convertView.getTag();
                newsTag.setSourceId(layoutObj.optString(KEY_AREA_CODE));
                newsTag.bind(layoutObj.optJSONArray(KEY_ITEMS),3);
                break;

            case TYPE_TITLE_LIST_PLAIN:
            case TYPE_ACTIVITY_LIST:
            case TYPE_CLASS_LIST:
            case TYPE_BANNER:
            case TYPE_FOOTER:
            case TYPE_ACTIVITY_21:
            case TYPE_ACTIVITY_18:
                if(convertView==null){
                    // ActivityItemView is built from listcell_activity_item for all seven types in
                    // this group.
                    convertView=new ActivityItemView(context,R.layout.listcell_activity_item).createView();
                }
                ActivityItemView aiv=(ActivityItemView)convertView.getTag();
                // setIndex receives the row type before bind runs. bind gets the whole array plus
                // the position rather than the row object.
                aiv.setIndex(itemType);
                aiv.bind(data,position);
                // The click listener receives this adapter and the position, not the row object.
                convertView.setOnClickListener(new CommunityServiceActivityClickListener(this,position));
                break;

            case TYPE_TOPIC:
                if (convertView == null) {
                    convertView = new DailyArticleCateView(context, 0).createView();
                }
                DailyArticleCateView mHolder = (DailyArticleCateView)convertView.getTag();
                // A new SelectionState is passed on each bind, so unlike the community feed, no
                // selection is kept across binds.
                mHolder.bindArticleCell(data, position, new DailyArticleCateView.SelectionState());
                convertView.setOnClickListener(new ServiceArticleClickListener(this,position));
                mHolder.setActionListener(new ServiceSelectionForwarder(this));

                View divider = convertView.findViewById(R.id.top_divider);
                // The first row's divider is made INVISIBLE, which keeps its space.
                divider.setVisibility(position == 0 ?View.INVISIBLE:View.VISIBLE);
                break;
        }

        return convertView;
    }

}
