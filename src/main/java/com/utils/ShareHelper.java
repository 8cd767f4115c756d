/*
 * Shows a bottom share menu for an activity and turns the chosen item into an OnekeyShare share, a
 * browser intent or a diary submission. Callers set the title, text, URL, title URL and image URL
 * through the setters first. Each show method fills shareTools from a string array and an icon
 * array, then showShareDialog builds a grid popup anchored to one of the activity's views. The
 * click listener given to that popup receives this helper and reads its fields. release clears
 * activity and context, so it must come after any menu or share call.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.whatsapp.WhatsApp;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.DiaryRule;
import com.calberio.portal.bean.ShareToolEntity;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

public class ShareHelper {

	/**
	 * Raw list of ShareToolEntity; it is rebuilt before each dialog and read by the adapter by
	 * position.
	 */
	private LinkedList shareTools;

	DiaryRule diaryRule;

	PopupHelper dialog;
	ShareCallback callback;

	// controls the visibility of the fifth share item
	boolean showMoreItem = true;

	Activity activity;
	Context context;
	private String imageUrl;

	private String shareTitle;

	private String titleUrl;

	private String shareText;

	/**
	 * The activity is needed for resources, dialogs and startActivity; the application context is
	 * used for inflating views and for the diary submission.
	 */
	public ShareHelper(Activity activity) {
		this.activity = activity;
		context = activity.getApplicationContext();
	}

	/**
	 * Parses the rule's source JSON into share content and submits it, with the result going to
	 * DiaryAddCallback. The cast below requires this helper to have been built with a
	 * DiaryDetailActivity.
	 */
	public void shareDiary(DiaryRule rule) {
		JSONObject srcJson = rule.getSrcJson();
		ShareDataHelper dataHelper = new ShareDataHelper();
		ShareDataHelper.ShareContent shareContent = dataHelper.parseDetail(srcJson);
		// A null or empty body ends the flow here: it shows a toast, closes the activity and skips
		// submission.
		if (TextUtils.isEmpty(shareContent.body)) {
			((DiaryDetailActivity) activity).showToast(activity.getString(R.string.facebook_share_no_content));
			activity.finish();
			return;
		}
		dataHelper.setCallback(new DiaryAddCallback(this, srcJson));
		dataHelper.submitShare(context, shareContent);
	}

	/**
	 * Inflates the grid layout, wraps it in a PopupHelper anchored at atView and shows it from the
	 * bottom. The EShopGoodsDetailActivity screen keeps full brightness, while other screens dim
	 * to 0.5 alpha.
	 */
	private void showShareDialog(View atView, AdapterView.OnItemClickListener listner) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.share_from_to_bottom_layout,
				null);
		GridView gridView = (GridView) contentView.findViewById(R.id.my_gridview);
		TextView cancelView = (TextView) contentView.findViewById(R.id.cancel);
		ShareToolAdapter adapter = new ShareToolAdapter();
		gridView.setAdapter(adapter);
		// Stored in a field so it stays reachable from the listeners built with this helper.
		dialog = new PopupHelper((BaseActivity) activity, contentView, atView);
		if (activity instanceof EShopGoodsDetailActivity) {
			dialog.setBackgroundAlpha(1.0f);
		} else {
			dialog.setBackgroundAlpha(0.5f);
		}
		dialog.showAtBottom();
		gridView.setOnItemClickListener(listner);
		cancelView.setOnClickListener(new DismissClickListener2(this));
	}

	public interface ShareCallback {
		void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap);
	}

	/**
	 * This method and the next two share the same six labels and icons; they differ only in the
	 * anchor view and in the click listener class.
	 */
	public void showShareMenuOnWebView() {
		String[] labelArray = activity.getResources().getStringArray(R.array.share_item_article_detail);
		Integer[] iconArray = { R.drawable.share_fb, R.drawable.share_wechat, R.drawable.share_wcgroup,
				R.drawable.social_whatsapp, R.drawable.browser, R.drawable.share_link };
		populateShareTools(labelArray, iconArray);
		AdapterView.OnItemClickListener listener = new WhatsAppShareItemClickListener(this);
		showShareDialog(activity.findViewById(R.id.webView), listener);
	}

	public void showShareMenuOnTitle() {
		String[] labelArray = activity.getResources().getStringArray(R.array.share_item_article_detail);
		Integer[] iconArray = { R.drawable.share_fb, R.drawable.share_wechat, R.drawable.share_wcgroup,
				R.drawable.social_whatsapp, R.drawable.browser, R.drawable.share_link };
		populateShareTools(labelArray, iconArray);
		AdapterView.OnItemClickListener listner = new ShareMenuClickListener(this);
		showShareDialog(activity.findViewById(R.id.navbar_top_title), listner);
	}

	public void showShareMenuOnName() {
		String[] labelArray = activity.getResources().getStringArray(R.array.share_item_article_detail);
		Integer[] iconArray = { R.drawable.share_fb, R.drawable.share_wechat, R.drawable.share_wcgroup,
				R.drawable.social_whatsapp, R.drawable.browser, R.drawable.share_link };
		populateShareTools(labelArray, iconArray);
		AdapterView.OnItemClickListener listener = new ShareMenuItemListener(this);
		showShareDialog(activity.findViewById(R.id.name_tv), listener);
	}

	/**
	 * Five items, where the fifth (index 4) is the one the adapter can hide through showMoreItem.
	 */
	public void showBottomShareMenu() {
		String[] labelArray = activity.getResources().getStringArray(R.array.share_item_bottom);
		Integer[] iconArray = { R.drawable.share_fb, R.drawable.share_wechat, R.drawable.share_wcgroup,
				R.drawable.share_link, R.drawable.share_dream };
		populateShareTools(labelArray, iconArray);
		AdapterView.OnItemClickListener listner = new ShareItemClickListener(this);
		showShareDialog(activity.findViewById(R.id.diary_navbar_title), listner);
	}

	public void setShareText(final String shareText) {
		this.shareText = shareText;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	public void setDiaryRule(DiaryRule diaryRule) {
		this.diaryRule = diaryRule;
	}

	private class ShareToolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until populateShareTools has run at least once.
			return shareTools == null ? 0 : shareTools.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// Inflates a new view on every call instead of reusing the recycled view argument.
			View currentView = LayoutInflater.from(context).inflate(R.layout.content_share_grid_item_layout, null);
			ShareToolEntity entity = (ShareToolEntity) shareTools.get(index);

			TextView tv = (TextView) currentView.findViewById(R.id.name);
			ImageView iv = (ImageView) currentView.findViewById(R.id.imageView);
			tv.setText(entity.getName());
			iv.setBackgroundResource(entity.getResId());
			// INVISIBLE rather than GONE keeps the grid cell, so the other items don't shift.
			if (index == 4) {
				currentView.setVisibility(showMoreItem ? View.VISIBLE : View.INVISIBLE);
			}
			return currentView;
		}
	}

	/**
	 * Clears and refills one shared list in label order. The loop runs over the labels, so
	 * iconArray needs at least as many entries or indexing throws ArrayIndexOutOfBoundsException.
	 */
	private void populateShareTools(String[] labelArray, Integer[] iconArray) {
		if (shareTools == null) {
			shareTools = new LinkedList<ShareToolEntity>();
		}
		shareTools.clear();
		for (int i = 0; i < labelArray.length; i++) {
			ShareToolEntity entity = new ShareToolEntity();
			entity.setName(labelArray[i]);
			entity.setResId(iconArray[i]);
			shareTools.add(entity);
		}
	}

	/**
	 * Shares the stored fields to platformTag without reporting a result. A null tag leaves the
	 * platform unset on OnekeyShare.
	 */
	final void shareToPlatform(String platformTag) {
		 final OnekeyShare oks = new OnekeyShare();
		 if(platformTag!=null){
		 oks.setPlatform(platformTag); }
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize();
		 oks.setTitle(shareTitle);
		 oks.setText(shareText);
		 // A null or empty imageUrl falls back to a fixed logo image.
		 if(imageUrl!=null&&!imageUrl.isEmpty()){
		 oks.setImageUrl(imageUrl);
		 }else
		 {
			 oks.setImageUrl("https://app.portal.example/images/h5/diary/app_logo.png");
		 }
		 oks.setUrl(shareUrl);
		 oks.show(activity);
		
	}
	/**
	 * Read by openInBrowser and by both share methods; set through setShareUrl.
	 */
	String shareUrl;

	final void openInBrowser() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Sends shareUrl to whatever app handles ACTION_VIEW for it.
		Uri content_url = Uri.parse(shareUrl);
		intent.setData(content_url);
		activity.startActivity(intent);
	}

	/**
	 * Drops any stored account and authorization cookies before showUser(null), so the request
	 * starts from a fresh authorization. Its outcome arrives through the given listener, and
	 * Google+ alone gets SSO switched on.
	 */
	public void showPlatformUser(String platformName, PlatformActionListener listener) {
		Platform pf = ShareSDK.getPlatform(platformName);
		if(platformName.equalsIgnoreCase(GooglePlus.NAME)) {
			pf.SSOSetting(true);
		}
		ShareSDK.removeCookieOnAuthorize(true);
		pf.removeAccount(true);
		pf.setPlatformActionListener(listener);
		pf.showUser(null);

	}

	public void setImageUrl(final String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Like shareToPlatform, but it also sets the title URL and sends the share outcome to
	 * ShareActionListener.
	 */
	final void shareToPlatformWithCallback(String platForm) {
		 final OnekeyShare oks = new OnekeyShare();
		 if(platForm!=null){
			 oks.setPlatform(platForm);
		 }
		 oks.disableSSOWhenAuthorize();

			if (WhatsApp.NAME.equals(platForm)) {
				// WhatsApp gets plain text only: for title "Menu" and URL u, the text is "Menu", a
				// newline, then u, with no image or title.
				oks.setText(shareTitle + "\n" + shareUrl);
			} else {
				oks.setTitle(shareTitle);
				oks.setTitleUrl(shareUrl);
				oks.setUrl(shareUrl);
				oks.setText(shareText);
				if(imageUrl!=null&&!imageUrl.isEmpty()){
					oks.setImageUrl(imageUrl);
				} else
				{
					oks.setImageUrl("https://app.portal.example/images/h5/diary/app_logo.png");
				}
			}

		/** share callback ***/
		oks.setCallback(new ShareActionListener(this));
		oks.show(activity);

	}

	/**
	 * Drops the references to the activity and context; the menu, dialog and share methods use
	 * them afterwards without a null check.
	 */
	public void release() {
		activity = null;
		context = null;
	}

}
