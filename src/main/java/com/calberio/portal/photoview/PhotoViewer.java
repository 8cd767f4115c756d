/*
 * Shows a set of images full screen in a popup window, one per ViewPager page, with a dot
 * indicator below. The caller builds it with a context and a start page, sets one image source,
 * and then calls show. The source can be a JSON array of URLs, a single URL, a URL array, a mixed
 * object list, or the shared album bitmaps. show inflates the layout, wires the pager and the
 * buttons, and opens the popup. Pages come from the inner adapter, which reads the same fields
 * live and loads each image into a PhotoView. showSaveDialog opens a bottom dialog of save options
 * whose clicks go to SaveImageListener, which reads bottomDialog and context from here.
 */
package com.calberio.portal.photoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.CustomBottomDialog;
import com.model.ApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.CommonUtils;
import com.utilslibrary.widget.PageGuide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

@SuppressLint("InflateParams")
public class PhotoViewer  {

	/**
	 * Created anew on each show call; until then dismiss finds it null and does nothing.
	 */
	PopupWindow popupWindow;

	/**
	 * Root view inflated by initViews; it holds the pager, the indicator and the buttons, and
	 * becomes the popup's content.
	 */
	private FrameLayout container;

	ArrayList<Object> imageObjects;
	
	String[] imageUrls;
	
	String imageUrl;
	
	JSONArray imageUrlArray;
	
	Context context;

	int initialPosition;
	
	PageGuide pageGuide;
	
	ViewPager viewPager;
	
	private HashMap<Integer, Boolean> selectionMap = null;
	/**
	 * Assigned by showSaveDialog and dismissed by SaveImageListener on any item click.
	 */
	CustomBottomDialog bottomDialog;

	public void setSelectionMap(HashMap<Integer, Boolean> selectionMap) {
		this.selectionMap = selectionMap;
	}
	
	

	public void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}



	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}



	public void setImageObjects(ArrayList<Object> imageObjects) {
		this.imageObjects = imageObjects;
	}




	public void setImageUrlArray(JSONArray imageUrlArray) {
		this.imageUrlArray = imageUrlArray;
	}




	/**
	 * Only stores the arguments, and no views exist until show runs. The image source setters must
	 * be called before show, because initViews counts indicator dots once.
	 */
	public PhotoViewer( Context context, int initialPosition) {
		this.context = context;
		this.initialPosition = initialPosition;
	}

	private void initViews( Context context) {
		// Inflated without a parent, which is why the class suppresses the InflateParams lint
		// warning.
		container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwin_photoviewer, null);
		
		pageGuide = (PageGuide) container.findViewById(R.id.photoview_pageguide);
		pageGuide.setIndicatorDrawables(R.drawable.pageguid_p, R.drawable.pageguid_white);
		// The dot count comes from the first non-empty source, checked in this order: JSON array,
		// single URL (one dot), URL array, object list, album bitmaps. With none set, no dots are
		// created. Example: imageUrlArray is null, imageUrl is set and imageUrls holds 3 items,
		// which gives 1 dot.
		if(imageUrlArray != null && imageUrlArray.length()>0){
			pageGuide.setupIndicators(imageUrlArray.length(), CommonUtils.dpToPx(context, 8),
					CommonUtils.dpToPx(context, 8));
		}else if(imageUrl != null && imageUrl.length() > 0){
			pageGuide.setupIndicators(1, CommonUtils.dpToPx(context, 8),
					CommonUtils.dpToPx(context, 8));
		}else if(imageUrls != null && imageUrls.length > 0){
			pageGuide.setupIndicators(imageUrls.length, CommonUtils.dpToPx(context, 8),
					CommonUtils.dpToPx(context, 8));
		}else if(imageObjects != null && imageObjects.size() > 0){
			pageGuide.setupIndicators(imageObjects.size(), CommonUtils.dpToPx(context, 8),
					CommonUtils.dpToPx(context, 8));
		} else if(PhotoAlbumState.bitmaps != null && PhotoAlbumState.bitmaps.size() > 0){
			pageGuide.setupIndicators(PhotoAlbumState.bitmaps.size(), CommonUtils.dpToPx(context, 8),
					CommonUtils.dpToPx(context, 8));
		}
		pageGuide.setSelect(initialPosition);
		
		viewPager = (ViewPager) container.findViewById(R.id.photoview_viewpager);
		viewPager.setPageMargin(CommonUtils.dpToPx(context, 5));
		// The adapter is set before setCurrentItem so that the start page exists when it is
		// selected.
		viewPager.setAdapter(new  PhotoPagerAdapter());
		viewPager.setCurrentItem(initialPosition);
		viewPager.setOnPageChangeListener(new PageChangeListener(PhotoViewer.this));
		container.findViewById(R.id.photoview_colorview).setOnClickListener(new BackgroundClickListener(this));

		container.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
		//下载
		container.findViewById(R.id.btn_down).setOnClickListener(new DownloadClickListener(this));
	}

	/**
	 * Builds a divider-less ListView of options inside a CustomBottomDialog. When ApiClient's user
	 * type is not 1, the options are save, add-diary and cancel; otherwise they are save and
	 * cancel. Cancel is last in both cases, and SaveImageListener depends on that to ignore it.
	 */
	final void showSaveDialog(Context context, String url) {
		String[] mContentCode;
		ListView tv = new ListView(context);
		tv.setDividerHeight(0);
		tv.setPadding(CommonUtils.dpToPx(context, 10), CommonUtils.dpToPx(context, 5), CommonUtils.dpToPx(context, 10), CommonUtils.dpToPx(context, 5));
		// A fully transparent selector removes the pressed highlight from the rows.
		tv.setSelector(new ColorDrawable(0x00000000));
		this.bottomDialog = new CustomBottomDialog(context, tv);
		// The user type is read with the viewer's stored context, while the strings use the
		// argument context.
		if (ApiClient.getInstance(this.context).getUserType() != 1) {
			mContentCode =
					new String[]{context.getString(R.string.img_save), context.getString(R.string.img_add_diary), context.getString(R.string.cancel)};
		} else {
			mContentCode =
					new String[]{context.getString(R.string.img_save), context.getString(R.string.cancel)};
		}
		tv.setAdapter(new OptionListAdapter(this, context, mContentCode));
		tv.setOnItemClickListener(new SaveImageListener(this,mContentCode,url));
		bottomDialog.show();
	}
	

	/**
	 * Returns early when there is no context or the Activity is finishing, so no popup is shown
	 * over a closing screen. Each call rebuilds the views and makes a new PopupWindow; an earlier
	 * popup is not dismissed here.
	 */
	public void show(View anchor) {
		if (this.context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		this.initViews(context);
		this.popupWindow = new PopupWindow(this.container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key events such as back, and the opaque black background
		// sits behind the pager.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setAnimationStyle(R.style.FadeShowAnimation);
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0, 0, 0)));
		this.popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		this.popupWindow.update();
	}


	/**
	 * Package-private so that the tap listener can close the popup. It does nothing when the popup
	 * was never shown or is already closed.
	 */
	final void dismiss() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

	/**
	 * Reads the viewer's source fields on every call rather than copying them, so the page count
	 * follows whatever is set when the pager asks.
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		/**
		 * Gives DismissTapListener, which receives only this adapter, a path back to the viewer.
		 */
		final PhotoViewer viewer = PhotoViewer.this;

		PhotoPagerAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Uses the same source order as the indicator count in initViews, so the number of
			// dots matches the number of pages.
			if(imageUrlArray != null && imageUrlArray.length()>0){
				return imageUrlArray.length();
			}else if(imageUrl != null && imageUrl.length() > 0){
				return 1;
			}else if(imageUrls != null && imageUrls.length > 0){
				return imageUrls.length;
			}else if(imageObjects != null && imageObjects.size() > 0){
				return imageObjects.size();
			}else if(PhotoAlbumState.bitmaps != null && PhotoAlbumState.bitmaps.size() > 0){
				return PhotoAlbumState.bitmaps.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its cell view, which is the object that instantiateItem
			// returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			FrameLayout cell = (FrameLayout) LayoutInflater.from(container.getContext()).inflate(
					R.layout.photoview_cell, null);
			
			PhotoView photoView = (PhotoView) cell.findViewById(R.id.photoview);
			// Chooses the source in a different order from getCount: object list, single URL, URL
			// array, JSON array, then album bitmaps. In the object list, an ArrayList element
			// shows its first item cast to Bitmap, a String element is loaded as a URL, and any
			// other type leaves the view empty.
			if(imageObjects != null && imageObjects.size() > 0){
				if (imageObjects.get(position) instanceof ArrayList) {
					//图片列表
					photoView.setImageBitmap((Bitmap) ((ArrayList) imageObjects.get(position)).get(0));
				} else if (imageObjects.get(position) instanceof String) {
					//图片url
					ImageLoaderUtils.displayImageByType((String) imageObjects.get(position), photoView, ImageLoaderUtils.TYPE_DEFAULT);
				}
			}else if(imageUrl != null && imageUrl.length() > 0){
				// The single URL goes straight to ImageLoader instead of through
				// ImageLoaderUtils.displayImageByType.
				ImageLoader.getInstance().displayImage(imageUrl, photoView);
			}else if(imageUrls != null && imageUrls.length > 0){
				ImageLoaderUtils.displayImageByType( imageUrls[position], photoView, ImageLoaderUtils.TYPE_DEFAULT);
				
			}else if(imageUrlArray != null && imageUrlArray.length() > 0){
				ImageLoaderUtils.displayImageByType(imageUrlArray.optString(position), photoView, ImageLoaderUtils.TYPE_DEFAULT);
				
			}else if(PhotoAlbumState.bitmaps != null && PhotoAlbumState.bitmaps.size() > 0){
				photoView.setImageBitmap(PhotoAlbumState.bitmaps.get(position));
			}
			
			// The cell is added before it is returned, so the pager holds it and can match it
			// through isViewFromObject.
			container.addView(cell, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// A tap on any page closes the whole viewer, not just that page.
			photoView.setOnViewTapListener(new DismissTapListener( this));
			return cell;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the cell that instantiateItem added; the object passed in is that cell.
			container.removeView((View) object);
		}
	}

}
