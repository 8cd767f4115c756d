/*
 * Lays out diary cells on a three-column grid of square slots sized from the screen width.
 * createCellData, or createCellAddData with three header cells added, splits the day fields from
 * the "cell" array and passes the cells to createCellArr. createCellArr places each cell whose
 * cell_type is in ApiClient's dataCodes at the next spot where it overlaps nothing. It then
 * records every 1x1 slot left uncovered. Placed cells build up in mItemInfos across calls;
 * updateCellData clears them before a rebuild.
 */
package com.calberio.portal.bean;

import android.content.Context;

import com.calberio.portal.R;
import com.model.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryRule {

	private Context mContext;
	private JSONObject mJSONObject;
	/**
	 * Counts the raw entries in the last "cell" array given to createCellData, before any
	 * filtering. createCellAddData leaves it unchanged.
	 */
	private int mCount;
	private int mItemNomalSize;
	private int mItemMargin;
	private int mListMargin;
	/**
	 * createCellArr appends to this list on every call, and only updateCellData empties it.
	 */
	private ArrayList<ItemInfo> mItemInfos = new ArrayList<ItemInfo>();
	/**
	 * createCellArr replaces this with a new list each time it gets a non-empty array.
	 */
	private ArrayList<ItemInfo> mInvalibItemInfos = new ArrayList<ItemInfo>();
	private JSONObject mDayInfo;
	private JSONObject mSrcJson;
	private JSONArray mCommentJson;

	public DiaryRule(Context context) {

		mContext = context.getApplicationContext();
		int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		mListMargin = (int) mContext.getResources().getDimension(R.dimen.grow_list_margin);
		mItemMargin = (int) mContext.getResources().getDimension(R.dimen.grow_item_margin);
		// One slot's side is the width left after two list margins and two column gaps, split in
		// three. For example, 1080 px wide with list margin 30 and item margin 15 gives (1080 - 60
		// - 30) / 3 = 330.
		mItemNomalSize = (windowWidth - mListMargin * 2 - mItemMargin * 2) / 3;
	}

	/**
	 * A rectangle in pixels plus its span in grid slots. jsObj holds the cell data and stays null
	 * for free slots.
	 */
	public class ItemInfo {
		public int type;
		public int x;
		public int y;
		public int width;
		public int height;
		/** 原始类型长 */
		public int typeWidth;
		/** 原始类型高 */
		public int typeHeight;
		public JSONObject jsObj;
		public ItemInfo(int type) {
			this.type = type;
			int itemMargin = (int) mContext.getResources().getDimension(
					R.dimen.grow_item_margin);
			// Spans include the gaps they cover. With slot 330 and margin 15, type 6 is 3x2 slots
			// at 1020 x 675 px and type 4 is 675 x 675. Types 0, 5 and any unlisted type fall to
			// 1x1.
			switch (type) {
			case 6://宽3 高2
				typeWidth = 3;
				typeHeight = 2;
				width = mItemNomalSize * 3 + itemMargin * 2;
				height = mItemNomalSize * 2 + itemMargin;
				break;
			case 4://宽2 高2
				typeWidth = 2;
				typeHeight = 2;
				
				width = mItemNomalSize * 2 + itemMargin;
				height = width;
				break;
			case 2://宽2 高1
				typeWidth = 2;
				typeHeight = 1;
				
				width = mItemNomalSize * 2 + itemMargin;
				height = mItemNomalSize;
				break;
			case 3://宽3 高1
				typeWidth = 3;
				typeHeight = 1;
				width = mItemNomalSize * 3 + itemMargin * 2;
				height = mItemNomalSize;
				break;
			case 7:
			case 1://宽1 高1
				typeWidth = 1;
				typeHeight = 1;
				
				width = mItemNomalSize;
				height = width;
				break;
			default://宽1 高1
				typeWidth = 1;
				typeHeight = 1;
				
				width = mItemNomalSize;
				height = mItemNomalSize;
				break;
			}
		}

		/**
		 * 判断两个矩阵是否相交
		 * 
		 * @param info
		 * @return
		 */
		public boolean intersect(ItemInfo info) {
			// The comparisons are inclusive, so rectangles that only share an edge count as
			// overlapping. Slots in neighboring columns do not touch while the item margin is
			// positive: with slot 330 and margins 30 and 15, one slot ends at 360 and the next
			// begins at 375.
			if (y + height >= info.y && info.y + info.height >= y) {
				if (x + width >= info.x && info.x + info.width >= x) {
					return true;
				}
			}
			return false;
		}

	}

	/**
	 * 拆出日期信息，在单元列表前加入日期、心情和分类单元后排版
	 */
	public void createCellAddData(JSONObject js) {
		mJSONObject = js;
		JSONArray cellArr = js.optJSONArray("cell");

		JSONObject tjs = new JSONObject();
		Iterator<String> iterator = js.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (!key.equalsIgnoreCase("cell")) {
				try {
					tjs.put(key, js.opt(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		JSONArray newArr = new JSONArray();
		mDayInfo = tjs;
		// Builds up to three header cells that go before the real ones: the date, the mood only
		// when moodid is present, and the category. The date and mood cells have no cell_type,
		// which optInt reads as 0. Like the category cell, they are placed only if 0 is in
		// dataCodes.
		for (int i = 0; i < 3; i++) {
			JSONObject cjs =null;
			switch (i) {
			case 0:
				cjs = new JSONObject();
				try {
					cjs.put("diary_date", tjs.optString("diary_date"));
					cjs.put("time_length", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				newArr.put(cjs);
				break;
			case 1:
				if(tjs.has("moodid")){
					cjs  = new JSONObject();
					try {
						cjs.put("moodid", tjs.optString("moodid"));
						cjs.put("time_length", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					newArr.put(cjs);
				}
				break;
			case 2:
				cjs = new JSONObject();
				try {
					cjs.put("mtitle", tjs.optString("cate_name"));
					cjs.put("stitle", tjs.optString("stitle"));
					// time_length is stored as a string here. optInt in createCellArr parses it as
					// a number, and a missing or non-numeric value becomes 0, which ItemInfo makes
					// 1x1.
					cjs.put("time_length", tjs.optString("time_length"));
					JSONObject celldata = new  JSONObject();
					celldata.put("icon", tjs.optString("cate_icon"));
					celldata.put("cate_code", tjs.optString("cate_code"));
					
					cjs.put("cell_data", celldata);
					cjs.put("cell_type", 0);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				newArr.put(cjs);
				break;
			}
		}

		for (int i = 0; i < cellArr.length(); i++) {
			newArr.put(cellArr.optJSONObject(i));
		}

		createCellArr(newArr);
	}

	public void createCellArr(JSONArray cellArr) {
		// An empty array returns early, so the free-slot list keeps the contents of the previous
		// layout.
		if (cellArr.length() == 0) {
			return;
		}
		// Only cells whose cell_type appears in this array are placed, and all others are skipped.
		int[] dataCode = ApiClient.getInstance(mContext).dataCodes;
		int maxRow = 0;
		int y = 0;
		int x = 0;
		for (int i = 0; i < cellArr.length(); i++) {//根据请求的数据类型进行筛选
			JSONObject js = cellArr.optJSONObject(i);
			int cellType = js.optInt("cell_type");
			boolean isExist = false;
			for(int j=0;j<dataCode.length;j++){
				if(dataCode[j] == cellType){
					isExist = true;
					break;
				}
			}
			
			if(isExist){
				int timeLength = js.optInt("time_length");
				
				// A length of 5, or any non-empty imgs list, turns the cell into type 6, the
				// full-width 3x2 block.
				if (timeLength == 5) {
					timeLength = 6;
				}
				if(js.has("cell_data")){
					JSONObject jso = js.optJSONObject("cell_data");
					if (jso.has("imgs")) {
						JSONArray imgArr = jso.optJSONArray("imgs");
						if (imgArr.length() > 0) {
							timeLength = 6;
						}
					}
				}
				
				ItemInfo itemInfo = new ItemInfo(timeLength);
				// Type 19 cells begin their search at the lowest top row placed so far instead of
				// row 0.
				if(cellType == 19){
					y = maxRow;
				}

				// Grid to pixels: column x starts after the list margin plus x gaps, and row y
				// starts after y + 1 item margins. For example, column 2, row 1 with slot 330 and
				// margin 15 gives (720, 360).
				itemInfo.x = mItemNomalSize * x + mListMargin + mItemMargin * x;
				itemInfo.y = mItemNomalSize * y + mItemMargin + mItemMargin * y;

				// On overlap the cell moves one column right. If it would then pass column 3, it
				// wraps to column 0 of the next row. Either move runs the same cell again through
				// i-- and continue. The first cell in an empty list is placed without checks.
				if (mItemInfos.size() != 0) {
					
					boolean needCange = isIntersect(mItemInfos, itemInfo);
					boolean isRowChange = false;
					if (needCange) {
					    x++;
					    isRowChange = true;
					}
					if (x + itemInfo.typeWidth > 3) { //超过一行的宽度 换下一行
						y++;
						if(cellType == 19){
							maxRow = y;
						}
						x = 0;
						isRowChange = true;
					} 
					
					if(isRowChange){
						i--;
						continue;
					}

				} 
				itemInfo.jsObj = js;
				mItemInfos.add(itemInfo);
				maxRow = Math.max(maxRow, y);
				// After a placement the row goes back to 0 but the column is kept, so the next
				// search begins at that column of the top row.
				y = 0;
			}
			
		}
		
		// Scans rows 0 to maxRow, the lowest row where a placed cell starts, and keeps each 1x1
		// slot that overlaps no placed cell.
		int rowNum = maxRow + 1;
		mInvalibItemInfos = new ArrayList<ItemInfo>();
		System.out.println("----"+mItemInfos.size()+",,");
		for(int i=0;i<rowNum;i++){
			for(int j=0;j<3;j++){
				ItemInfo itemInfo = new ItemInfo(1);

				itemInfo.x = mItemNomalSize * j + mListMargin + mItemMargin * j;
				itemInfo.y = mItemNomalSize * i + mItemMargin + mItemMargin * i;
			
				if (!isIntersect(mItemInfos, itemInfo)) {
					mInvalibItemInfos.add(itemInfo);
				} 
				
			}
			
		}

	}

	/**
	 * Sets mCount and the day info, then lays out the raw cells without header cells. New
	 * placements are added to any cells already in mItemInfos.
	 */
	public void createCellData(JSONObject js) {
		JSONArray cellArr = js.optJSONArray("cell");
		mCount = cellArr.length();
		JSONObject tjs = new JSONObject();
		Iterator<String> iterator = js.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (!key.equalsIgnoreCase("cell")) {
				try {
					tjs.put(key, js.opt(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		mDayInfo = tjs;


		createCellArr(cellArr);
	
	}

	/**
	 * 判断数组是否相交
	 * 
	 * @param itemInfos
	 * @param item
	 * @return
	 */
	public boolean isIntersect(ArrayList<ItemInfo> itemInfos, ItemInfo item) {
		// Checks the newest cells first and stops at the first overlap.
		for (int index = itemInfos.size() - 1; index >= 0; index--) {
			if (itemInfos.get(index).intersect(item)) {
				return true;
			}
		}
		return false;
	}

	
	public int getCount() {
		return mCount;
	}

	
	public ArrayList<ItemInfo> getContentList() {
		return mItemInfos;
	}
	
	public ArrayList<ItemInfo> getInvalibList() {
		return mInvalibItemInfos;
	}

	
	public int getItemNomalSize() {
		return mItemNomalSize;
	}

	
	public int getItemMargin() {
		return mItemMargin;
	}

	public JSONObject getDayInfo() {
		return mDayInfo;
	}

	
	public JSONObject getJS() {
		return mJSONObject;
	}
	
	public void setSrcJson(JSONObject js){
		mSrcJson = js;
	}
	public JSONObject getSrcJson(){
		return mSrcJson;
	}
	public void setCommentJson(JSONArray js){
		mCommentJson = js;
	}
	
	public JSONArray getCommentJson(){
		return mCommentJson;
	}

	
	/**
	 * Clearing first stops a rebuild from stacking on top of the previous layout's cells.
	 */
	public void updateCellData(JSONObject js) {
		mItemInfos.clear();
		createCellData(js);
	}
	
	/**
	 * Counts placed cells of one cell_type. Header cells without a cell_type count as type 0.
	 */
	public int getExistCellTypeCount(int type){

		int mDotNum = 0;
		if(mItemInfos!=null && mItemInfos.size()>0){

			for(ItemInfo info:mItemInfos){
				if(info.jsObj!=null
						&&info.jsObj.optInt("cell_type") == type
						){
					mDotNum++;
				}
			}
		}
		return mDotNum;
	}

	/**
	 * Adds height / slot size once for each distinct top edge, taken from the first cell found at
	 * that edge. A 2-high cell (675 / 330 = 2) adds 2 rows and a 1-high cell adds 1.
	 */
	public int getRowNum(){
		int rowNum = 0;
		ArrayList<String> yList = new ArrayList<String>();
		if(mItemInfos!=null && mItemInfos.size()>0){

			for(ItemInfo info:mItemInfos){

				String yStr = info.y+"_";
				if(!yList.contains(yStr)){
					yList.add(yStr);
					rowNum+=info.height/mItemNomalSize;
				}
			}
		}

		return rowNum;
	}
	
}
