/*
 * Shows one daily article in a web view. On creation it takes the article id from an extra, or
 * from a deep link's query parameter, and requests the article details. When the response reaches
 * onTaskResult, it binds the author and article fields to the header and bottom bar, then sets up
 * the web view and loads the article's HTML page. The follow, collect, share and comment controls
 * either call JavaScript functions on that page or send API requests, and those responses return
 * through the same onTaskResult switch. Page scripts call back through a bridge named
 * "imagelistner". articleData and authorData are the shared state: they stay null until the
 * details arrive, and follow and collect responses flip flags inside them before the views are
 * refreshed.
 */
package com.calberio.portal.daily;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.community.CommunitySearchActivity;
import com.calberio.portal.community.SponsorDetailActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.community.merchants.GoodsListActivity;
import com.calberio.portal.eshop.CommentWebActivity;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utils.CommonUtils;
import com.utils.KeyboardVisibilityListener;
import com.utils.ShareHelper;
import com.utils.X5WebView;
import com.utils.widget.DrawableUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled") 
public class DailyArticleDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A result with this code means the user is back from the full comment list, and the page
	 * reruns initComment() to refresh its comments.
	 */
	private static final int REQUEST_COMMENT_LIST = 102;
	/**
	 * A result with this code makes the page rerun getLadderList().
	 */
	private static final int REQUEST_LADDER_LIST = 101;
	/**
	 * Parsed from the "jsData" extra in initIntentData; it stays null when the extra is absent or
	 * not valid JSON, because the exception is caught and only logged.
	 */
	JSONObject jsData;
	/**
	 * Assigned only in initWebView, which runs after the details response arrives, so it is null
	 * before then; onDestroy checks for that.
	 */
	private X5WebView webView;
	/**
	 * The whole details response; its "collected" value is flipped locally after a successful
	 * collect request instead of being fetched again.
	 */
	JSONObject articleData;
	/**
	 * The "create_user" object nested in articleData, so writing its "followed" flag changes the
	 * same object that articleData holds.
	 */
	private JSONObject authorData;
	private ImageView authorHeadImage;
	private TextView authorNameView;
	private TextView createTimeView;
	private TextView commentNumView;
	private TextView commentView;
	private RelativeLayout commentLayout;
	private LinearLayout channelLayout;
	private LinearLayout followButton;
	private LinearLayout collectLayout;
	private LinearLayout watchLayout;
	private LinearLayout likeLayout;
	private LinearLayout shareLayout;
	private ImageView collectImage;
	private TextView collectTextView;
	private TextView watchTextView;
	/**
	 * Filled by the sponsor-check response; while false, including before that response arrives,
	 * openAuthorPage opens the merchants page.
	 */
	private boolean isSponsor;
	ProgressBar progressBar;
	/**
	 * Given one picked Uri, or null, in onActivityResult for request code 0, and cleared right
	 * after so it is never invoked twice.
	 */
	private ValueCallback<Uri> uploadCallback;
	/**
	 * Created lazily on the first share and reused afterwards.
	 */
	private ShareHelper shareHelper;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for request 0 passes the returned Uri; a cancelled result passes null.
		// Other result codes leave the callback pending.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0 && uploadCallback != null) {
				Uri uri = null;
				if (data == null || resultCode != RESULT_OK) {
					uri = null;
				} else {
					uri = data.getData(); 
				}
				uploadCallback.onReceiveValue(uri);
				uploadCallback = null;
			}
		} else if (resultCode == RESULT_CANCELED) {
			if (uploadCallback != null) {
				uploadCallback.onReceiveValue(null);
				uploadCallback = null;	
			}
		}
		
		// These refreshes run whatever the result code, so backing out of the ladder or comment
		// screen also reloads that part of the page.
		if(requestCode == REQUEST_LADDER_LIST){
			webView.loadUrl("javascript:getLadderList()");
		}
		if(requestCode == REQUEST_COMMENT_LIST){
			webView.loadUrl("javascript:initComment()");
		}
	}

	@Override
	public void onClick(View v) {
		// Follow, collect and writing a comment show the login prompt when userRole is 0; opening
		// the channel, sharing and the comment icon need no login, and the comment icon asks the
		// page to run gotoAll().
		switch (v.getId()) {
		case R.id.follow_btn:
			if (userRole == 0) {
				showLoginTip();
			} else {
				followAuthor();
			}
			break;
		case R.id.channel_layout:
			openAuthorPage();
			break;
		case R.id.collect_layout:
			if (userRole == 0) {
				showLoginTip();
			} else {
				collectArticle();
			}
			break;
		case R.id.share_layout:
			shareArticle();
			break;
		case R.id.comment_layout:
			webView.loadUrl("javascript:gotoAll()");
			break;
		case R.id.comment_tv:
			if (userRole == 0) {
				showLoginTip();
			} else {
				webView.loadUrl("javascript:showCommentInput()");
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_daily_article_detail);
		// Intent data must be read first, because a deep link rewrites the "id" extra that
		// loadArticle reads; the views must exist before the response tries to bind them.
		initIntentData();
		initViews();
		loadArticle(getIntent().getStringExtra("id"));

		// Watches the keyboard showing and hiding over content_layout and reports it to
		// DailyDetailVisibilityListener.
		KeyboardVisibilityListener softKeyboardListener = new KeyboardVisibilityListener(findViewById(R.id.content_layout));
		softKeyboardListener.addListener(new DailyDetailVisibilityListener(this));

	}

	@Override
	protected void onDestroy() {
		// The web view is only set up once details load, so it may still be null here.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web page history; the key is consumed only on API 16 and
		// later, so on older versions super also handles it.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if ((webView != null) && webView.canGoBack()) {
				webView.goBack();
				if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a click_article event with the article id on every resume, including returns from
		// screens opened here.
		trackEvent(CalberioApp.defaultTabKey, "", "click_article", getIntent().getStringExtra("id"));
	}

	private void loadArticle(String id) {
		// The dialog is removed in onTaskResult, where the reply arrives as
		// TaskType_GetDailyArticleDetails.
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> params = ApiClient.getDailyArticleDetailsParams(id);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	private void initIntentData() {
		if (getIntent().getData() != null) {
			// A deep link whose host is "articledetail", compared ignoring case, has its
			// "articleid" query parameter copied into the "id" extra. loadArticle and onResume
			// then read the id from one place.
			if (getIntent().getData().getHost().equalsIgnoreCase("articledetail")) {
				Uri uri = getIntent().getData();
				getIntent().putExtra("id", uri.getQueryParameter("articleid"));
			}
		}
		try {
			jsData = new JSONObject(getIntent().getStringExtra("jsData"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		authorHeadImage = (ImageView) findViewById(R.id.author_head_img);
		authorNameView = (TextView) findViewById(R.id.author_name_tv);
		createTimeView = (TextView) findViewById(R.id.create_time_tv);
		followButton = (LinearLayout) findViewById(R.id.follow_btn);
		followButton.setOnClickListener(this);
		// The outlined style is only the starting look; updateFollowState replaces it once the
		// author's follow flag is known.
		followButton.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(this, "#E99D3D", CommonUtils.dpToPx(this, 20)));

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		commentNumView = (TextView) findViewById(R.id.comment_num_tv);
		// Rounded background for the comment count badge that updateCommentCount fills.
		commentNumView.setBackground(DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(this, 10), Color.parseColor("#F7598F")));
		commentView = (TextView) findViewById(R.id.comment_tv);
		commentView.setBackground(DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(this, 20), Color.parseColor("#F8F8F8")));
		commentLayout = (RelativeLayout)findViewById(R.id.comment_layout);
		channelLayout = (LinearLayout) findViewById(R.id.channel_layout);
		collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
		watchLayout = (LinearLayout) findViewById(R.id.watch_layout);
		likeLayout = (LinearLayout) findViewById(R.id.like_layout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		commentView.setOnClickListener(this);
		channelLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		watchLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		commentLayout.setVisibility(View.VISIBLE);
		likeLayout.setVisibility(View.GONE);
		
		collectImage = (ImageView) findViewById(R.id.collect_img);
		collectTextView = (TextView) findViewById(R.id.collect_tv);
		collectTextView.setText(R.string.collect);
		watchTextView = (TextView) findViewById(R.id.watch_tv);
		watchLayout.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
		// INVISIBLE keeps the bar's space in the layout, and the details response makes it
		// visible.
		bottomLayout.setVisibility(View.INVISIBLE);
	}

	

    @SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Runs when the details response arrives, so clients, settings and the bridge are in place
		// before the article URL is loaded.
		webView = (X5WebView) findViewById(R.id.webView);

		webView.setWebViewClient(new DailyArticleWebViewClient(this));
		webView.setWebChromeClient(new DailyArticleChromeClient(this));

		@SuppressWarnings("deprecation")
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Zoom is switched on here but switched off again further down, and the later calls win,
		// so the page cannot be zoomed.
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		// The app cache has no size limit, and cache, database and geolocation data go to
		// app-private directories from getDir with mode 0.
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
		webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
		webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// Page scripts reach the WebJsInterface methods under the name "imagelistner".
		webView.addJavascriptInterface(new WebJsInterface(context, webView), "imagelistner");
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);

		// Creates the cookie sync manager and pushes cookies at once.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
	}

	public class WebJsInterface {
		final DailyArticleDetailActivity detailActivity = DailyArticleDetailActivity.this;
		private Context context;
		X5WebView webView;

		public WebJsInterface(Context context, X5WebView webView) {
			this.context = context;
			this.webView = webView;
		}

		@JavascriptInterface
		public void checkToken(String id) {
			// The argument is ignored; any call just shows the login prompt.
			showLoginTip();
		}
		
		@JavascriptInterface
		public void getTagLevel(String id){
			// The tag id from the page is handed to DailyGrowthTagRunnable on the UI thread.
			DailyArticleDetailActivity.this.runOnUiThread(new DailyGrowthTagRunnable(this, id));
		}
		@JavascriptInterface
		public void goArticleList(String id){
			try {
				// The argument is a JSON string whose "name" becomes the search keyword; malformed
				// JSON is logged and nothing opens.
				JSONObject obj = new JSONObject(id);
				Intent intent = new Intent(DailyArticleDetailActivity.this, CommunitySearchActivity.class);
				intent.putExtra("keyword", obj.optString("name"));
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		public void goArticleDetail(String id) {
			try {
				// Opens a new instance of this activity, passing the whole object as jsData and
				// its "id" as the article to load.
				JSONObject obj = new JSONObject(id);
				Intent intent = DailyArticleDetailActivity.newIntent(context, obj, obj.optString("id"));
				context.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// 文章的作者
		@JavascriptInterface
		public void goAuthor() {
			openAuthorPage();
		}
		
		// 查看所有评论
		@JavascriptInterface
		public void goToAllComment(String id) {
			// The full list opens for a result under REQUEST_COMMENT_LIST, so the page's comments
			// reload on return.
			if (userRole == 0) {
				showLoginTip();
			} else {
				try {
					JSONObject obj = new JSONObject(id);
					Intent intent = new Intent(DailyArticleDetailActivity.this.context, CommentWebActivity.class);
					intent.putExtra("title", getString(R.string.eshop_comment_list));
					intent.putExtra("url", "https://app.portal.example/" + obj.optString("url"));
					startActivityForResult(intent, REQUEST_COMMENT_LIST);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		@JavascriptInterface
		public void goToCommentDetail(String id) {
			if (userRole == 0) {
				showLoginTip();
			} else {
				try {
					// Opened without a result, so returning from a reply detail does not refresh
					// the comments.
					JSONObject obj = new JSONObject(id);
					Intent intent = new Intent(DailyArticleDetailActivity.this.context, CommentWebActivity.class);
					intent.putExtra("title", getString(R.string.eshop_comment_reply_detail));
					intent.putExtra("url", "https://app.portal.example/" +obj.optString("url"));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		@JavascriptInterface
		public void sendCommentNumber(String id) {
			try {
				// The parsed count object goes to DailyCommentCountRunnable on the UI thread.
				JSONObject obj = new JSONObject(id);
				DailyArticleDetailActivity.this.runOnUiThread(new DailyCommentCountRunnable(this, obj));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void openImage(String position, String urls) {
			int index = Integer.parseInt(position);
			if (urls != null && urls.length() != 0) {
				if (index >= 0 && index >= 0 && index < urls.length()) {
					// urls is comma separated: position "1" with "a.jpg,b.jpg" gives index 1 and
					// two images, and the preview opens on the second one.
					String[] images = urls.split(",");
					DailyArticleDetailActivity.this.runOnUiThread(new DailyPhotoPreviewRunnable(this, index, images));
				}
			}
		}
	}

	/**
	 * 收藏文章
	 */
	private void collectArticle() {
		// Does nothing until the details have loaded; the reply comes back as
		// TaskType_GetDailyArticleCollect.
		if (articleData == null) {
			return;
		}
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> params = ApiClient.buildDailyArticleCollectParams(articleData.optString("id"));
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * 关注作者
	 */
	private void followAuthor() {
		// Does nothing without an author; the reply comes back as
		// TaskType_GetDailySubmitFavUserParams.
		if (authorData == null) {
			return;
		}
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> params = ApiClient.submitFavUserParams(authorData.optString("id"));
		ApiClient.getInstance(this).executeTask(params, this);
	}
	
	/**
	 * 获取是否是sponsor
	 */
	private void fetchAuthorInfo() {
		// No loading dialog is shown for this request; its reply sets isSponsor.
		if (authorData == null) {
			return;
		}
		HashMap<String, Object> params = ApiClient.buildSponsorCheckParams(authorData.optString("id"));
		ApiClient.getInstance(this).executeTask(params, this);
	}

	private void updateCollectState() {
		if (articleData == null) {
			return;
		}
		// Only 1 counts as collected; 2, 0 or a missing key all show the not-collected icon and
		// text.
		if (articleData.optInt("collected") == 1) {
			collectImage.setImageResource(R.drawable.icon_bookmark_collect_on);
			collectTextView.setText(R.string.collected);
		} else {
			collectImage.setImageResource(R.drawable.icon_bookmark_collect_off);
			collectTextView.setText(R.string.collect);
		}
	}

	private void bindArticleData() {
		if (articleData == null) {
			return;
		}
		// The comment count is set even when the article has no author, but every other field
		// needs authorData.
		updateCommentCount(articleData.optInt("comment_num"));
		if (authorData == null) {
			return;
		}
		ImageLoaderUtils.displayImageByType(authorData.optString("head_img"), authorHeadImage, 3);
		authorNameView.setText(authorData.optString("name"));
		createTimeView.setText(CommonUtils.formatDayLabel(this, articleData.optString("publish_time")));
		watchTextView.setText(articleData.optString("read_count"));
		updateFollowState();
		updateCollectState();
	}

	private void updateFollowState() {
		if (authorData == null) {
			return;
		}
		// "followed" is compared as the string "1". Followed shows an outlined button with orange
		// text, and any other value shows a filled button with white text.
		if (authorData.optString("followed").equalsIgnoreCase("1")) {
			((ImageView) findViewById(R.id.follow_img)).setImageResource(R.drawable.icon_follow_mer_on);
			((TextView) findViewById(R.id.follow_tv)).setText(R.string.community_followed);
			((TextView) findViewById(R.id.follow_tv)).setTextColor(Color.parseColor("#E99D3D"));
			followButton.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(this, "#E99D3D", CommonUtils.dpToPx(this, 20)));
		} else {
			((ImageView) findViewById(R.id.follow_img)).setImageResource(R.drawable.icon_follow_mer_off);
			((TextView) findViewById(R.id.follow_tv)).setText(R.string.community_follow);
			((TextView) findViewById(R.id.follow_tv)).setTextColor(Color.WHITE);
			followButton.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#E99D3D", CommonUtils.dpToPx(this, 20)));
		}
	}

	private void shareArticle() {
		if (shareHelper == null) {
			shareHelper = new ShareHelper(this);
			shareHelper.setCallback(new ShareCompleteListener(this));
		}
		shareHelper.setShareTitle(articleData.optString("title"));
		shareHelper.setShareText(articleData.optString("share_content"));
		// The cover of the first image is used when the article has images; otherwise no image is
		// set, and the reused helper keeps any image from an earlier share.
		if (articleData.optJSONArray("imgs") != null && articleData.optJSONArray("imgs").length() > 0) {
			shareHelper.setImageUrl(articleData.optJSONArray("imgs").optJSONObject(0).optString("cover"));
		}

		String urlStr = articleData.optString("share_url");
		shareHelper.setTitleUrl(articleData.optString("FBthumbnail"));
		shareHelper.setShareUrl(urlStr);
		shareHelper.showShareMenuOnWebView();
	}

	public void updateCommentCount(int num) {
		// 0 hides the badge; 1 to 99 show the number; anything above, for example 150, shows
		// "99+".
		if (num != 0) {
			commentNumView.setVisibility(View.VISIBLE);
			if (num > 99) {
				commentNumView.setText("99+");
			} else {
				commentNumView.setText(num + "");
			}
		} else {
			commentNumView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showLoginTip() {
		final Dialog dialog = new Dialog(this, R.style.AwardDialog);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_desc_tologin, null);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		v.findViewById(R.id.login_btn).setOnClickListener(new LoginPromptClickListener(this,dialog));
		v.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogClickListener2(this,dialog));

		// Sizes the shown dialog to 320dp and centres it.
		CommonUtils.setDialogLayoutParams(dialog, this, CommonUtils.dpToPx(this, 320), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onTaskResult(ApiTask.TaskType type, Object result) {
		// Every request made here reports back through this method, and the loading dialog is
		// removed for every type, including requests that never showed it.
		super.onTaskResult(type, result);
		removeDialog(DIALOG_LOADING);

		// An Error result only shows its message, and no branch runs.
		if (result instanceof Error) {
			showMessage(((Error) result).getMessage());
			return;
		}

		JSONObject obj = null;
		// Results that are not JSON leave obj null, and most branches then do nothing.
		if (result instanceof JSONObject) {
			obj = (JSONObject) result;
		}

		switch (type) {
		// The goods list receives a one-element JSON array of codes, e.g. code "A1" becomes
		// ["A1"], plus channel_id as "cancel_id".
		case TaskType_Get_Goods_Types:
			if(obj!=null){
				Intent intent = new Intent(context, GoodsListActivity.class);
				intent.putExtra("title", getString(R.string.community_classification));
				JSONArray goodsCodeArray = new JSONArray();
				goodsCodeArray.put(obj.optString("code"));
				intent.putExtra("type_code", goodsCodeArray.toString());
				intent.putExtra("cancel_id", obj.optString("channel_id"));
				intent.putExtra("type_name", obj.optString("name"));
				
				startActivity(intent);
			}
			break;
		// Same as the case above but without the "cancel_id" extra.
		case TaskType_Get_Base_Goods_Types:
			if(obj!=null){
				Intent intent = new Intent(context, GoodsListActivity.class);
				intent.putExtra("title", getString(R.string.community_classification));
				JSONArray goodsCodeArray = new JSONArray();
				goodsCodeArray.put(obj.optString("code"));
				intent.putExtra("type_code", goodsCodeArray.toString());
				
				intent.putExtra("type_name", obj.optString("name"));
				
				startActivity(intent);
			}
			break;
		case TaskType_V3_EShop_Channel_Data:
			// Needs a nested "channel" object, whose name and id open the merchants page.
			if(obj!=null && obj.optJSONObject("channel")!=null){
				Intent intent = new Intent(context, CommunityMerchantsActivity.class);
				intent.putExtra("name", obj.optJSONObject("channel").optString("name"));
				intent.putExtra("id", obj.optJSONObject("channel").optString("id"));
				startActivity(intent);
			}
			break;
		
		// The sponsor check is sent before binding, and initWebView must run before loadUrl
		// because webView is only assigned there.
		case TaskType_GetDailyArticleDetails:
			if (obj != null) {
				articleData = obj;
				authorData = articleData.optJSONObject("create_user");
				fetchAuthorInfo();
				bindArticleData();
				initWebView();
				// The language parameter is appended with "&": if h5_details ends in "?id=7" and
				// the code is "en", the URL ends "?id=7&Accept-Language=en".
				String url = obj.optString("h5_details") + "&Accept-Language="+ApiClient.getInstance(this).getLanguageCode();
				webView.loadUrl(url);
				findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
			}
			break;
		case TaskType_GetDailySubmitFavUserParams:
			if (obj != null) {
				try {
					// Flips the flag without fetching again: "1" becomes "2", and any other value
					// becomes "1".
					String followFlag = (authorData.optString("followed").equalsIgnoreCase("1") ? "2" : "1");
					authorData.put("followed", followFlag);
					updateFollowState();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		case TaskType_GetDailyArticleCollect:
			if (obj != null) {
				try {
					// Flips collected the same way: 1 becomes 2, and any other value becomes 1.
					int articleCollect = (articleData.optInt("collected") == 1 ? 2 : 1);
					articleData.put("collected", articleCollect);
					updateCollectState();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		case TaskType_Sponsor_CheckSponsor:
			isSponsor = obj.optBoolean("checkSponsor");
			break;
			
		// Writes close_daily "2" into the stored user info and clears firstCommunityPush. It then
		// submits daily interests when the daily config says there are any, and that reply also
		// returns here.
		case TaskType_GetDailySetting:{
			JSONObject userObj = ApiClient.getInstance(context).loadUserInfo();
			try {
				userObj.optJSONObject("user").put("close_daily", "2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ApiClient.getInstance(context).saveInfo(userObj);
			FirstUse use=new AppPreferences().getFirstUse(this, ApiClient.getInstance(this).getUserId());
			use.firstCommunityPush=false;
			new AppPreferences().saveFirstUse(this, use);
			if (ApiClient.getInstance(this).buildDailyConfig().isHasDailyInterested()) {
				showLoadingDialog(DIALOG_LOADING);
				HashMap<String, Object> params = ApiClient.dailyInterestSubmitParams();
				ApiClient.getInstance(this).executeTask(params, this);
			}
			}break;
		case TaskType_Update_Push_Status:{
			// A push-status reply marks push as enabled with 1.
			ApiClient.getInstance(context).setPushEnabled(1);
		}
			break;
		default:
			break;
		}
	}

	public void openAuthorPage() {
		if (authorData == null) {
			return;
		}
		// Sponsors open the sponsor detail screen; every other author opens the merchants page
		// with their name and id.
		if (isSponsor) {
			Intent intent = new Intent(context, SponsorDetailActivity.class);
			intent.putExtra("id", authorData.optString("id"));
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(DailyArticleDetailActivity.this, CommunityMerchantsActivity.class);
			intent.putExtra("name", authorData.optString("name"));
			intent.putExtra("id", authorData.optString("id"));
			startActivity(intent);
		}
	}
	public void showPushDialog(){
		final Dialog dialog = new Dialog(this, R.style.AwardDialog);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_open_push, null);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		v.findViewById(R.id.img_close).setOnClickListener(new CancelDialogClickListener(this,dialog));
		v.findViewById(R.id.certain_button).setOnClickListener(new ConfirmDialogClickListener(this,dialog));
		// The push dialog is 270dp wide and centred; close and confirm have their own listeners.
		CommonUtils.setDialogLayoutParams(dialog, this, CommonUtils.dpToPx(this, 270), Gravity.CENTER, 0, 0);
	}
	public static  Intent newIntent(Context context,JSONObject obj,String id) {
		Intent intent = new Intent(context,DailyArticleDetailActivity.class);
		// A null obj is stored as "", which fails to parse in initIntentData and leaves jsData
		// null.
		intent.putExtra("jsData", (obj == null ? "" : obj.toString()));
		intent.putExtra("id", id);
		return intent;
	}

	/**
	 * The same bottom bar is also found again by id when the details response makes it visible.
	 */
	LinearLayout bottomLayout;
	private void injectImageClickScript(WebView view) {
		// The asset's text is passed to loadUrl as is, so it runs as script only if it is a
		// javascript: URL.
		String js = CommonUtils.readAssetFile(context, "img_click.js");
		view.loadUrl(js);
	}
}
