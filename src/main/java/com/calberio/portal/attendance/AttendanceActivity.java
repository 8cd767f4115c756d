/*
 * Runs the attendance screen in one of two layouts chosen by the launching intent: a teacher's
 * marking list for one class session, or a tabbed record view with a student's attendance page,
 * memos, leave requests and parents. Every request goes through ApiClient.executeTask with this
 * activity as receiver, and its "tag_" value comes back in onTaskResultWithTag. An Integer tag
 * names the tab to refresh; a student JSONObject or JSONArray tag tells which marking rows a save
 * touched. Tab pages share the parallel lists listViews, memoLists and adapters, indexed by tab
 * position. Memo photos live in static PhotoAlbumState lists, are uploaded one at a time, and the
 * memo is then posted with the returned file names.
 */
package com.calberio.portal.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.message.AddNewMessageActivity;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.AtteDialog;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.calberio.portal.widget.PictureDialog;
import com.calberio.portal.widget.TipsDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤模块
 */
public class AttendanceActivity extends BaseActivity{

	public static final int TAB_ATTEND = 0;
	public static final int TAB_RECORD = 1;
	public static final int TAB_STATS = 2;

	/**
	 * Used by both layouts: on the marking screen its current position indexes tabNames, and on
	 * the record screen it is the tab whose memo list a reply or message button acts on.
	 */
	TabBarView tabBar;
	/**
	 * Adapter of the marking list; it is notified after filteredStudents or a row inside it
	 * changes.
	 */
	BaseAdapter mainAdapter;
	FullListView listView;
	String [] tabNames;

	/**
	 * Rows the marking list shows after the search filter. After a load, or when the search text
	 * is blank, this is the same array object as students, so a row edited through one is seen
	 * through the other.
	 */
	JSONArray filteredStudents;
	/**
	 * Full roster taken from the "stus" field of a details or group-list result. Rows carry "id",
	 * "name", "classno" and "result", where an empty or "0" result counts as unmarked.
	 */
	JSONArray students;
	/**
	 * The "nums" object from the server; countText reads its per-status counts for the tab badges.
	 */
	JSONObject stats;

	/**
	 * Parallel per-tab lists for the record screen. A memoLists slot holds whatever that tab lists
	 * (memos, leaves or parents) and stays null until its first result arrives.
	 */
	ArrayList<FullListView> listViews;
	ArrayList<JSONArray> memoLists;
	ArrayList<BaseAdapter> adapters;

	/**
	 * Created on the first success banner and reused for later ones.
	 */
	TranslateAnimation submitAnimation;

	/**
	 * Horizontal strip of memo photo thumbnails; looked up on first use by refreshPhotoBar.
	 */
	LinearLayout photoLayout;

	int selectedTab;

	/**
	 * Read once in onCreate. The value 1 selects the student-profile record tabs, which use the
	 * "userid" extra; other values use the current user's own id.
	 */
	int userType;

	int mode = 2;

	/**
	 * Student cells in one row of the marking grid (listcell_attend_tea holds this many).
	 */
	int maxPhotoCount = 4;

	boolean submitPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// userType must be set before either init method runs, because initRecordView and
		// createTabView branch on it.
		userType = ApiClient.getInstance(this).getUserType();

		// The "activityType" extra chooses the layout: 2 opens the marking screen and 1 opens the
		// record screen. Any other value sets no content view.
		int type = getIntent().getIntExtra("activityType", 0);
		if(type == 2) {
			// The first-use flags are stored per numeric user id, so the stored id must parse as
			// an int. When no id is stored the tips check is skipped and the main view still
			// opens.
			if(!TextUtils.isEmpty(ApiClient.getInstance(this).getCurrentUserId())) {
				FirstUse firstUse = new AppPreferences().getFirstUse(this, Integer.parseInt(ApiClient.getInstance(this).getCurrentUserId()));
				// The tips open at most once per user, because the flag is cleared and saved right
				// after the dialog is shown. tipsShowing makes promptAttendAll stand down so the
				// attend-all dialog does not open over the tips.
				if (firstUse.teacherAtte) {
					tipsShowing = true;
					new TipsDialog(this, 5, new AttendanceTipsListener(this), new AttendanceTipsConfirmListener(this)).showInCenter();
					firstUse.teacherAtte = false;
					new AppPreferences().saveFirstUse(this, firstUse);
				} else {
					tipsShowing = false;
				}
			}

			initMainView();

		} else if(type == 1) {
			initRecordView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static photo-selection state so picks made here do not carry over into the
		// next screen that uses PhotoAlbumState.
		clearPhotoCache();
		((CalberioApp)getApplicationContext()).removeActivity(this);
	}

	/**
	 * Thumbnail entries for the memo photo strip. Each entry is either a two-element list [Bitmap,
	 * path] for a local pick or a String image location; removePhoto and refreshPhotoBar handle
	 * both kinds.
	 */
	ArrayList<Object> photoList = null;

	PictureDialog pictureDialog;

	/**
	 * File path of the camera shot. It is appended to PhotoAlbumState.selectedPaths when request
	 * 1001 returns.
	 */
	String photoPath;

	/**
	 * Removes one thumbnail. For a local pick, its bitmap and path are also taken out of
	 * PhotoAlbumState. uploadPaths is trimmed at the same index because the strip and the upload
	 * list are kept in step. currentIndex is then set to the number of selections left, and the
	 * strip is redrawn.
	 */
	void removePhoto(int index) {
		if(photoList == null) {
			photoList = new ArrayList<Object>();
		}
		Object bitmap = photoList.get(index);
		if(bitmap instanceof  ArrayList) {
			PhotoAlbumState.bitmaps.remove(((ArrayList<?>) bitmap).get(0));
			PhotoAlbumState.selectedPaths.remove(((ArrayList<?>) bitmap).get(1));
		}
		photoList.remove(bitmap);
		// A failed removal by index is ignored here, so the thumbnail removal above still takes
		// effect.
		try {
			if(PhotoAlbumState.uploadPaths!=null&&PhotoAlbumState.uploadPaths.size()>0){
				PhotoAlbumState.uploadPaths.remove(index);
			}
		}catch (Exception e){
		}

		PhotoAlbumState.currentIndex = PhotoAlbumState.selectedPaths.size();
		refreshPhotoBar();
	}

	/**
	 * Shown on a tab when the leave function is not granted: the empty view shows only the text
	 * function_use_attendance, with its image hidden.
	 */
	private void showEmptyView(int position) {
		FullListView listView = listViews.get(position);
		listView.setNoneViewVisibility(View.VISIBLE);
		ViewGroup noneLayout = (ViewGroup) listView.getNoneView();
		noneLayout.findViewById(R.id.image_none).setVisibility(View.GONE);
		noneLayout.setVisibility(View.VISIBLE);
		TextView noneText = (TextView) noneLayout.findViewById(R.id.text_none);
		noneText.setText(getString(R.string.function_use_attendance));
	}

	/**
	 * Makes the attend-all offer run at most once per activity. It is cleared before the check
	 * below, so the offer is used up even when no dialog ends up showing.
	 */
	boolean autoAttendPending = true;

	boolean tipsShowing = false;

	/**
	 * Offers to mark the whole session as attended, but only when no student has a nonzero result
	 * yet. For example, results [0,0,0] show the dialog and [0,2,0] do not; a null or empty roster
	 * also shows it. While the tips are showing, the method returns without using up the one-time
	 * flag, so a later load can still trigger it.
	 */
	final void promptAttendAll() {
		if(tipsShowing)
			return;
		if(!autoAttendPending)
			return;
		autoAttendPending = false;


		boolean showDialog = true;
		if(students != null && students.length() > 0) {
			for(int i = 0; i < students.length(); ++i) {
				JSONObject student = students.optJSONObject(i);
				// optInt gives 0 for a missing or non-numeric result, so such rows count as
				// unmarked.
				if(student != null && student.optInt("result")!=0) {
					showDialog = false;
					break;
				}
			}
		}

		if(showDialog) {
			// The current tab name goes into the message; English lowercases it to fit inside the
			// sentence, while Chinese keeps it unchanged.
			String dialogMessage = ApiClient.isChineseLocale(this)?
					String.format(getString(R.string.atte_attend_all), tabNames[tabBar.getCurrentPosition()])
					:String.format(getString(R.string.atte_attend_all), tabNames[tabBar.getCurrentPosition()].toLowerCase());
			AtteDialog atteDialog = new AtteDialog(this, R.layout.dialog_atte, dialogMessage);
			atteDialog.setResultCallback(new AttendanceCheckListener(this));
			atteDialog.show();
		}
	}

	/**
	 * Resets all shared photo-picking state. It drops photoList, recycles every cached bitmap,
	 * replaces the static lists with fresh ones, and restores currentIndex 0 and maxCount 9. It
	 * also resets two fields on the application object. Called on destroy, before the first
	 * picture dialog is built, and after a memo is saved.
	 */
	private void clearPhotoCache() {

		photoList = null;
		if(PhotoAlbumState.selectedPaths.size() != 0) {
			PhotoAlbumState.selectedPaths.clear();
			PhotoAlbumState.selectedPaths = new ArrayList<String>();
		}
		if(PhotoAlbumState.bitmaps.size() != 0) {
			for(Bitmap bitmap : PhotoAlbumState.bitmaps) {
				// Recycling frees the pixel memory at once; any view still holding one of these
				// bitmaps must not draw it after this point.
				bitmap.recycle();
			}
			PhotoAlbumState.bitmaps.clear();
			PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
			System.gc();
		}
		if(PhotoAlbumState.uploadPaths.size() != 0) {
			PhotoAlbumState.uploadPaths.clear();
			PhotoAlbumState.uploadPaths = new ArrayList<String>();
		}

		((CalberioApp)getApplication()).isSplashShown = false;
		((CalberioApp)getApplication()).launchCount = 0;
		PhotoAlbumState.currentIndex = 0;
		PhotoAlbumState.maxCount = 9;
		PhotoAlbumHelper.reset();
	}

	/**
	 * Writes countText(i) into the text_num view of each tab child. Does nothing until a result
	 * has supplied stats.
	 */
	private void refreshCounts() {
		if(stats == null)
			return;

		for(int i = 0; i < tabBar.getChildCount(); ++i) {
			TextView textView = (TextView) tabBar.getChildAt(i).findViewById(R.id.text_num);
			textView.setText(countText(i));
		}
	}

	/**
	 * True when any visible row has a result other than empty or "0". optString returns "" for a
	 * missing key, so a row without a result counts as unmarked. For example, results ["", "0",
	 * "1"] give true. Callers check that filteredStudents is non-null first.
	 */
	private boolean hasAnyResult() {

		for(int i = 0; i < filteredStudents.length(); ++i) {
			JSONObject student = filteredStudents.optJSONObject(i);
			if(student == null)
				continue;
			if(!student.optString("result").equalsIgnoreCase("") && !student.optString("result").equalsIgnoreCase("0")) {
				return true;
			}
		}

		return false;
	}

	private void initTabs() {
		tabNames = getResources().getStringArray(R.array.attendance_tab_names);
		tabBar = (TabBarView) findViewById(R.id.tabBarView);
		tabBar.setAdapter(new AttendanceTeacherTabAdapter(this));
		tabBar.setOnItemClickListener(new AttendanceTabChangeListener(this));
		tabBar.setOnItemSelectedListener(new AttendanceTabTitleListener(this));
		// The marking screen opens on tab 1.
		tabBar.selectTab(1);
	}

	private void initMainView() {
		setContentView(R.layout.layout_attendance);
		findViewById(R.id.navbar_top).setBackgroundColor(getResources().getColor(R.color.attandence_theme));
		((TextView)findViewById(R.id.navbar_top_title)).setText(getIntent().getStringExtra("className"));
		((TextView)findViewById(R.id.navbar_top_title)).setTextColor(Color.WHITE);
		findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);

		EditText seach_et = (EditText) findViewById(R.id.search_text);
		// The watcher, the editor-action listener and the clear button all work on this same
		// EditText; the result handler later re-filters using its current text.
		seach_et.addTextChangedListener(new SearchTextWatcher(this, seach_et));

		seach_et.setOnEditorActionListener(new SearchEditorActionListener(this, seach_et));

		findViewById(R.id.btn_search_del).setOnClickListener(new ClearSearchClickListener(this, seach_et));

		initTabs();
		initList();
	}



	private void initList() {

		// The marking list. onTaskResultWithTag stops its refresh state whenever any result
		// arrives.
		listView = (FullListView) findViewById(R.id.listView);
		listView.setAdapter(mainAdapter = new AttendanceGridAdapter(this));
		listView.setOnListener(new AttendanceListCallback(this));

		// The list starts in its refreshing state; the listener set above handles the list's load
		// events.
		listView.startRefresh();
	}

	private void initRecordView() {
		setContentView(R.layout.layout_attendance_record);
		findViewById(R.id.navbar_top).setBackgroundColor(getResources().getColor(R.color.attandence_theme));
		((TextView)findViewById(R.id.navbar_top_title)).setTextColor(Color.WHITE);
		((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.attendance_record));
		findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);

		// For userType 1 the header shows the student parsed from the "studentObj" extra. If
		// parsing fails, the header block is left as the layout defines it and the title stays
		// attendance_record.
		if(userType == 1) {
			JSONObject studentObject = null;
			try {
				studentObject = new JSONObject(getIntent().getStringExtra("studentObj"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(studentObject != null) {
				((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.student_profile));
				findViewById(R.id.layout_student).setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImageByType(studentObject.optString("head_img"),
						(ImageView) findViewById(R.id.image_avator), 3);
				((TextView)findViewById(R.id.text_name)).setText(studentObject.optString("name"));
				// stu_classno takes priority over classno when the object has both keys.
				if(studentObject.has("stu_classno")) {
					((TextView) findViewById(R.id.text_class)).setText(studentObject.optString("stu_classno"));
				} else {
					((TextView)findViewById(R.id.text_class)).setText(studentObject.optString("classno"));
				}
			}
		}


		String [] tabs = null;
		// Other user types get the record tab names without the last entry; four names give three
		// tabs, which match cases 0 to 2 in createTabView.
		if(userType == 1) {
			tabs = getResources().getStringArray(R.array.attendance_student_tab_names);
		} else {
			((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.function_student_attendance));
			String [] strings = getResources().getStringArray(R.array.attendance_record_tab_names);
			tabs = new String[strings.length - 1];
			for(int i = 0; i < strings.length - 1; ++i ) {
				tabs[i] = strings[i];
			}
		}
		// The lists are rebuilt fresh. Each memoLists slot is seeded with null so that
		// memoLists.set(position, …) in the result handler works and the adapters report zero rows
		// until data arrives.
		adapters  = new ArrayList<>();
		memoLists = new ArrayList<>();
		listViews = new ArrayList<>();

		LinearLayout layout = (LinearLayout)findViewById(R.id.contentView);
		layout.removeAllViews();
		// createTabView appends to adapters itself, so adapters.get(i) only lines up because tabs
		// are built in order 0, 1, 2 and so on.
		for(int i = 0; i < tabs.length; ++i){
			FullListView fullListView = createTabView(i);
			layout.addView(fullListView);
			listViews.add(fullListView);
			memoLists.add(null);
		}

		initRecordTabs(tabs);

	}

	private void initRecordTabs(String [] tabStrings) {
		tabBar = (TabBarView) findViewById(R.id.attendance_tabBarView);
		tabBar.setAdapter(new AttendanceTabAdapter(this, tabStrings));
		tabBar.setOnItemSelectedListener(new AttendanceTabSelectListener(this));

		// The first selected tab comes from the "tabIndex" extra, or 0 when the extra is absent.
		int index = getIntent().getIntExtra("tabIndex", 0);
		tabBar.selectTab(index);
	}

	/**
	 * Builds one tab page. It is either a web page added as the list header, backed by an empty
	 * BaseListAdapter, or a native adapter over memoLists[index] with a "no record" view. Each
	 * branch appends exactly one adapter, so index must equal adapters.size() on entry; the
	 * setAdapter call after the switch depends on that.
	 */
	private FullListView createTabView(int index) {
		FullListView fullListView = new FullListView(this);
		WebView webView = null;
		ViewGroup defaultLayout = (ViewGroup) ViewGroup.inflate(this, R.layout.none_data, null);
		((ImageView)(defaultLayout.findViewById(R.id.image_none))).setImageResource(R.drawable.replyslip_no_content_icon);
		TextView noneText = (TextView) defaultLayout.findViewById(R.id.text_none);
		noneText.setText(getString(R.string.att_no_record));
		View webLayout = null;
		if(userType == 1) {
			switch (index) {
				case 0: {
					BaseListAdapter adapter = new BaseListAdapter();
					adapters.add(adapter);

					String userId = getIntent().getStringExtra("userid");

					// The student detail page gets the session token, the student id from the
					// "userid" extra and the language code in its query string.
					String url = "https://app.campus.example/mobile/h5/atte/student_detail?token=" + ApiClient.getInstance(this).getToken() +
							"&stu_user_id=" + userId + "&Accept-Language=" + ApiClient.getInstance(this).getLanguageCode();

					webLayout = setupWebView(fullListView, url);
					fullListView.addHeaderView(webLayout);
				}
				break;

				case 1: {
					BaseListAdapter adapter = new BaseListAdapter();
					adapters.add(adapter);

					String userId = getIntent().getStringExtra("userid");

					String url = "https://app.campus.example/mobile/h5/user/profile_a?stu_user_id=" + userId +
							"&Accept-Language=" + ApiClient.getInstance(context).getLanguageCode();

					// The profile page is sized to its content (WRAP_CONTENT) so it sits in the
					// list as a header of its own height.
					webLayout = setupWebView(fullListView, url);
					webLayout.findViewById(R.id.webview_view).setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
					));
					fullListView.addHeaderView(webLayout);
					break;
				}
				case 2: {
					fullListView.setNoneView(defaultLayout);
					TeacherMemoAdapter adapter = new TeacherMemoAdapter(this, index);
					adapters.add(adapter);

				}
				break;
			// Parents tab; its slot in memoLists is filled by the TaskType_UserParents result.
			case 3:
				fullListView.setNoneView(defaultLayout);
				ParentListAdapter adapter = new ParentListAdapter(this, index);
				adapters.add(adapter);
				break;
			}

			fullListView.setAdapter(adapters.get(index));
		} else {
			switch (index) {
				case 0: {
					String userId = ApiClient.getInstance(this).getCurrentUserId();
					// For other user types the page shows the current user's own record, and no
					// language parameter is sent.
					String url = "https://app.campus.example/mobile/h5/atte/student_detail?token=" + ApiClient.getInstance(this).getToken() + "&stu_user_id=" + userId;
					webLayout = setupWebView(fullListView, url);
					fullListView.addHeaderView(webLayout);
					BaseListAdapter adapter = new BaseListAdapter();
					adapters.add(adapter);
				}
				break;

				case 1: {
					fullListView.setNoneView(defaultLayout);
					LeaveAdapter adapter = new LeaveAdapter(this, index);
					adapters.add(adapter);
				}
				break;

				case 2: {
					fullListView.setNoneView(defaultLayout);
					TeacherMemoAdapter adapter = new TeacherMemoAdapter(this, index);
					adapters.add(adapter);
				}
				break;
			}

			fullListView.setAdapter(adapters.get(index));
		}

		// Web tabs pass their WebView to the load listener; native tabs pass null.
		if(webLayout!=null) {
			webView = (WebView) webLayout.findViewById(R.id.webview_view);
		}
		fullListView.setOnListener(new AttendanceListLoadListener(this, index, webView, fullListView));

		return fullListView;
	}

	/**
	 * Hides the list's empty view, if one is set, because the page supplies the content. Inflates
	 * the web header, exposes AttendanceJsInterface to page scripts as runAndroidJs, and enables
	 * JavaScript, DOM storage, file access and pinch zoom without on-screen zoom controls. It then
	 * starts loading url.
	 */
	private View setupWebView(FullListView fullListView, String url) {
		View noneView = fullListView.getNoneView();
		if(noneView != null) {
			noneView.setVisibility(View.GONE);
		}
		View webLayout = View.inflate(this, R.layout.listcell_header_atte_webview, null);
		WebView webView = (WebView) webLayout.findViewById(R.id.webview_view);
		webView.addJavascriptInterface(new AttendanceJsInterface(webView), "runAndroidJs");
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(false);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(false);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(new AttendanceWebViewClient(this, noneView, fullListView, webView));
		webView.loadUrl(url);
		return webLayout;
	}

	/**
	 * Bridge object that page scripts call as runAndroidJs.runJs(height) with a height string.
	 * Bridge methods are called off the UI thread, so the work is posted to the UI thread through
	 * LayoutHeightRunnable.
	 */
	class AttendanceJsInterface {
		final AttendanceActivity activity = AttendanceActivity.this;
		WebView webView;

		public AttendanceJsInterface(WebView webView) {
			this.webView = webView;
		}

		@JavascriptInterface
		public void runJs(String height) {
			System.out.println("=====isNoRecord>"+height);
			AttendanceActivity.this.runOnUiThread(new LayoutHeightRunnable(this, height));
		}
	}

	/**
	 * Reloads the page for one tab. It builds the same addresses as createTabView, except that the
	 * student detail page here carries no language parameter.
	 */
	void loadWebPage(int position, WebView webView) {
		String url = "";

		if(userType == 1) {
			if(position == 0) {
				String studentId = getIntent().getStringExtra("userid");
				url = "https://app.campus.example/mobile/h5/atte/student_detail?token=" + ApiClient.getInstance(this).getToken() + "&stu_user_id=" + studentId;
			} else if(position == 1) {
				String userId = getIntent().getStringExtra("userid");
				url = "https://app.campus.example/mobile/h5/user/profile_a?stu_user_id=" + userId +
						"&Accept-Language=" + ApiClient.getInstance(context).getLanguageCode();
			}

		} else {
			if(position == 0) {
				String userId = ApiClient.getInstance(this).getCurrentUserId();

				url = "https://app.campus.example/mobile/h5/atte/student_detail?token=" + ApiClient.getInstance(this).getToken() + "&stu_user_id=" + userId;
			}
		}

		webView.loadUrl(url);
	}

	/**
	 * Requests the tab's data with ApiClient.parentsParams for the chosen student: the "userid"
	 * extra for userType 1, otherwise the current user. The position goes along as the tag so the
	 * result fills this tab.
	 */
	void loadStudentAtte(int position) {

		listViews.get(position).startRefresh();

		String childId = getIntent().getStringExtra("userid");

		String id;
		if(userType == 1) {
			id = childId;
		} else {
			id = ApiClient.getInstance(this).getCurrentUserId();
		}

		HashMap<String, Object> params = ApiClient.parentsParams(id);
		params.put("tag_", position);

		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Requests the memo list for the same student choice as loadStudentAtte; the result is stored
	 * in memoLists at position.
	 */
	void loadMemos(int position) {
		listViews.get(position).startRefresh();

		HashMap<String, Object> params = new HashMap<>();
		params.put("tag_", position);
		params.put("taskType", ApiTask.TaskType.TaskType_AtteMemoList);
		if(userType != 1) {
			params.put("params_user_id", ApiClient.getInstance(this).getCurrentUserId());
		} else {
			params.put("params_user_id", getIntent().getStringExtra("userid"));
		}

		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Requests the leave list for stuId. Users other than type 1 need purviews.leaveFuntion equal
	 * to "1"; without it the tab shows the empty message, its refresh is stopped, and no request
	 * is sent.
	 */
	void loadLeaveList(int position, String stuId) {

		if(userType != 1) {
			JSONObject userObj = ApiClient.getInstance(this).getCurrentUser().optJSONObject("purviews");
			if (userObj == null ? true : !userObj.optString("leaveFuntion").equalsIgnoreCase("1")) {
				showEmptyView(position);
				listViews.get(position).stopRefresh();
				return;
			}
		}

		listViews.get(position).startRefresh();
		HashMap<String,Object> params = new HashMap<>();
		params.put("params_user_id", stuId);
		params.put("tag_", position);
		params.put("taskType", ApiTask.TaskType.TaskType_AtteLeaveList);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Loads the marking roster by group. Its tag 0 and its result are handled in the same case as
	 * loadDetails; only the parameter keys and the task type differ.
	 */
	final void loadGroupList() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("params_groups_id", getIntent().getStringExtra("classId"));
		params.put("params_frequencyId", getIntent().getStringExtra("fid"));
		params.put("params_date", getIntent().getStringExtra("date"));
		params.put("tag_", 0);
		params.put("taskType", ApiTask.TaskType.TaskType_Groups_AtteList);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Parents tab adapter. Both the count and the rows are read from memoLists[position] at call
	 * time, so calling notifyDataSetChanged after memoLists.set is enough to refresh it.
	 */
	class ParentListAdapter extends BaseListAdapter {

		Context context;

		int position;

		public ParentListAdapter(Context context, int position) {
			this.context = context;
			this.position = position;
		}

		@Override
		public int getCount() {
			ArrayList<JSONArray> memoLists = AttendanceActivity.this.memoLists;
			// Zero rows while the slot is missing or still null.
			return (memoLists == null || position >= memoLists.size() || memoLists.get(position) == null)?0:memoLists.get(position).length();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.listcell_parent, null);
			}
			// this.position is the tab; the parameter position is the row within that tab.
			JSONObject parentObject = AttendanceActivity.this.memoLists.get(this.position).optJSONObject(position);

			if(parentObject != null) {
				ImageLoaderUtils.displayImageByType(parentObject.optString("head_img"), (ImageView) convertView.findViewById(R.id.user_header), 3);
				((TextView)convertView.findViewById(R.id.text_name)).setText(parentObject.optString("name"));
				((TextView)convertView.findViewById(R.id.text_phone)).setText(parentObject.optString("phone"));
				TextView identityTextView = (TextView) convertView.findViewById(R.id.text_identity);
				// A main parent, ismaster "1", shows the icon and gets a suffix after the
				// identity. Otherwise the icon is made INVISIBLE, which keeps its space in the
				// row.
				if(parentObject.optString("ismaster").equalsIgnoreCase("1")) {
					convertView.findViewById(R.id.icon_main_parent).setVisibility(View.VISIBLE);
					identityTextView.setText(getIdentityText(parentObject.optInt("type_name")) + AttendanceActivity.this.getString(R.string.atte_main_parent));
				} else {
					convertView.findViewById(R.id.icon_main_parent).setVisibility(View.INVISIBLE);
					identityTextView.setText(getIdentityText(parentObject.optInt("type_name")));
				}
			}

			return convertView;
		}

		/**
		 * Maps type_name to a label: 1 father, 2 mother, 3 guardian. Any other value, including
		 * the 0 that optInt returns for a missing key, maps to "other".
		 */
		public String getIdentityText(int identity) {

			String identityText = "";
			switch (identity) {
				case 1 : {
					identityText = AttendanceActivity.this.getString(R.string.identify_father);
				}
				break;

				case 2 : {
					identityText = AttendanceActivity.this.getString(R.string.identify_mother);
				}
				break;

				case 3: {
					identityText = AttendanceActivity.this.getString(R.string.identify_guardian);
				}
				break;

				default :
					identityText = AttendanceActivity.this.getString(R.string.identify_other);
			}

			return identityText;
		}
	}

	/**
	 * Memo list adapter, used for tab 2 in both record layouts. It reads memoLists[position] live,
	 * like ParentListAdapter.
	 */
	class TeacherMemoAdapter extends BaseListAdapter {

		final AttendanceActivity activity = AttendanceActivity.this;

		int imageColumns = 3;

		Context context;

		int position;

		public TeacherMemoAdapter(Context context, int position) {
			this.context = context;
			this.position = position;
		}

		@Override
		public int getCount() {
			ArrayList<JSONArray> memoLists = AttendanceActivity.this.memoLists;
			return (memoLists == null || position >= memoLists.size() ||memoLists.get(position) == null)?0:memoLists.get(position).length();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The view holder is built once per inflated cell and reused when the cell is
			// recycled.
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.listcell_teacher_memo, null);
				MemoViewHolder holder = new MemoViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.image_avator);
				holder.selectBtn = convertView.findViewById(R.id.btn_select);
				holder.selectBtn.setVisibility(View.INVISIBLE);
				holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
				holder.dateText = (TextView) convertView.findViewById(R.id.text_date);
				holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
				convertView.setTag(holder);
			}

			MemoViewHolder holder = (MemoViewHolder) convertView.getTag();
			JSONObject memo = AttendanceActivity.this.memoLists.get(this.position).optJSONObject(position);

			if(memo != null) {
				ImageLoaderUtils.displayImageByType(memo.optString("tea_head_img"), holder.avatar, 3);
				holder.nameText.setText(memo.optString("tea_name"));
				holder.dateText.setText("");
				try {
					// Keeps the first ten characters of create_time. A shorter or missing value
					// throws, and the date then stays at the blank set just above.
					holder.dateText.setText(memo.optString("create_time").substring(0, 10));
				}catch (Exception e){

				}
				holder.contentText.setText(memo.optString("comment"));
			}

			// Only userType 1 gets a visible select button, which opens ClassPopupClickListener
			// for this memo.
			if(ApiClient.getInstance(context).getUserType() == 1) {
				holder.selectBtn.setVisibility(View.VISIBLE);
				holder.selectBtn.setOnClickListener(new ClassPopupClickListener(this, memo));
			}

			convertView.findViewById(R.id.bg_view).setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.WHITE));

			JSONArray array = new JSONArray();
			array.put(null);
			array.put(null);

			// imgs is a comma-separated list, so "a,b,c,d" gives four entries. A missing key gives
			// [""], which setImages treats as having no images.
			String [] imagesArray = (memo.optString("imgs").split(","));
		 	setImages(convertView, imagesArray);

			return convertView;
		}

		final TextView createDeleteView() {
			TextView deleteView = new TextView(context);
			deleteView.setTextSize(16);
			deleteView.setText(getString(R.string.delete));
			deleteView.setBackgroundDrawable(createRoundedBg(context, Color.WHITE, Color.parseColor("#cccccc")));
			deleteView.setTextColor(Color.parseColor("#363636"));
			deleteView.setPadding(CommonUtils.dpToPx(context, 20), CommonUtils.dpToPx(context, 10),
					CommonUtils.dpToPx(context, 20), 0);
			return deleteView;
		}

		/**
		 * All eight radius values (an x and y pair for each of the four corners) are 4dp. The
		 * drawable is registered only for the enabled state.
		 */
		private StateListDrawable createRoundedBg(Context context, int color, int stroke) {
			int radius = CommonUtils.dpToPx(context, 4);

			StateListDrawable bgDrawable = new StateListDrawable();

			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(color);
			float [] fs = new float[8];
			fs[0] = radius;
			fs[1] = radius;
			fs[2] = radius;
			fs[3] = radius;
			fs[4] = radius;
			fs[5] = radius;
			fs[6] = radius;
			fs[7] = radius;
			drawable.setCornerRadii(fs);
			drawable.setStroke(CommonUtils.dpToPx(context, 1), stroke);
			bgDrawable.addState(new int[]{android.R.attr.state_enabled}, drawable);

			return bgDrawable;
		}

		/**
		 * Places up to imageColumns (3) images in the first row and any others in the second. Both
		 * rows are cleared and hidden first, because the cell may be a recycled one. For example,
		 * seven images give 3 in the first row and 4 in the second.
		 */
		private void setImages(View convertView, String[] array) {

			LinearLayout imageList1 = (LinearLayout)convertView.findViewById(R.id.image_list_view1);
			LinearLayout imageList2 = (LinearLayout)convertView.findViewById(R.id.image_list_view2);
			imageList1.removeAllViews();
			imageList2.removeAllViews();
			imageList1.setVisibility(View.GONE);
			imageList2.setVisibility(View.GONE);

			if(array == null || array.length == 0 || array[0].equalsIgnoreCase("")) {

				return;
			}

			int screenWidth = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

			// The cell side is 180/750 of the screen width minus 20dp. For example, a 1080px
			// screen at density 3 gives 1080*180/750 = 259, minus 60, which is 199px.
			int imageSize = (screenWidth * 180 / 750) - CommonUtils.dpToPx(context, 20);

			int length = array.length > imageColumns ? imageColumns : array.length;

			for(int i = 0; i < length; ++i) {
				imageList1.setVisibility(View.VISIBLE);
				ImageView imageView = createImageView(i, imageSize, imageSize);
				ImageLoaderUtils.displayImage(array[i], imageView);
				imageList1.addView(imageView);

				imageView.setOnClickListener(new AttendancePhotoClickListener(this, i, array));
			}

			if(array.length > imageColumns) {
				imageList2.setVisibility(View.VISIBLE);

				for(int i = imageColumns; i < array.length; ++i) {
					ImageView imageView = createImageView(i, imageSize, imageSize);
					ImageLoaderUtils.displayImage(array[i], imageView);
					imageList2.addView(imageView);
					// Each listener gets the image's index in the full array, so the fourth image
					// in the second row still refers to array[6].
					imageView.setOnClickListener(new AttendanceAvatarClickListener(this, i, array));
				}
			}
		}

		/**
		 * Builds a square cell of width by width. Every index except a multiple of imageColumns
		 * gets a 10dp left margin, so 0 and 3, the first image of each row, sit flush left.
		 */
		private ImageView createImageView(int i, int width, int height) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);

			ImageView imageView = new ImageView(context);
			if(i % imageColumns != 0) {
				params.leftMargin = CommonUtils.dpToPx(context, 10);
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(params);

			return imageView;
		}

		class PlaceholderImageAdapter extends BaseListAdapter {
			Context context;

			public PlaceholderImageAdapter(Context context) {
				this.context = context;
			}

			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView;
				if(convertView == null) {
					imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
				} else {
					imageView = (ImageView) convertView;
				}

				ImageLoaderUtils.displayImage("http://img3.imgtn.bdimg.com/it/u=2917768045,692532680&fm=11&gp=0.jpg", imageView);
				return convertView;
			}
		}

		class MemoViewHolder {
			ImageView avatar;
			View selectBtn;
			TextView nameText;
			TextView dateText;
			GridView gridView;
			BaseListAdapter adapter;
			TextView contentText;
		}
	}

	/**
	 * Leave request adapter for tab 1 of the non-student layout, reading memoLists[position] live.
	 */
	class LeaveAdapter extends BaseListAdapter {

		final AttendanceActivity activity = AttendanceActivity.this;

		Context context;

		int position;

		public LeaveAdapter(Context context, int position) {
			this.context = context;
			this.position = position;
		}

		@Override
		public int getCount() {
			ArrayList<JSONArray> memoLists = AttendanceActivity.this.memoLists;
			return (memoLists == null || position >= memoLists.size() || memoLists.get(position) == null)?0:memoLists.get(position).length();
		}

		@SuppressLint("NewApi") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LeaveViewHolder holder;
			if(convertView == null) {
				holder = new LeaveViewHolder();
				convertView = View.inflate(AttendanceActivity.this, R.layout.item_leave, null);
				holder.statusText = (TextView) convertView.findViewById(R.id.examine);
				holder.yearText = (TextView) convertView.findViewById(R.id.year_tv);
				holder.yearLayout = (RelativeLayout) convertView.findViewById(R.id.year_rl);
				holder.matterText = (TextView) convertView.findViewById(R.id.matter);
				holder.dayNumText = (TextView) convertView.findViewById(R.id.day_num);
				holder.rangeText = (TextView) convertView.findViewById(R.id.start_end_year);
				convertView.setTag(holder);
			}
			holder = (LeaveViewHolder) convertView.getTag();
			// create_time is parsed with a time part; start_date and end_date are parsed as dates
			// only.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			int nowDateYear = 0;

			final JSONArray leaves = AttendanceActivity.this.memoLists.get(this.position);
			JSONObject jsonObject = leaves.optJSONObject(position);
			if(jsonObject != null) {
				Date formatDateStart = null;

				try {
					formatDateStart = formatter.parse(jsonObject.optString("create_time"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				c.setTime(new java.sql.Date(formatDateStart.getTime()));

				int year = c.get(Calendar.YEAR);

				// English range text ("MMM-dd") and localized range text (month/day words)
				String startDateRange = null;
				String startDateLabel = null;
				String endDateRange = null;
				String endDateLabel = null;

				// For a start date with month index 2 and day 5, the English path builds "3-5" and
				// converts it from "MM-dd" to "MMM-dd". The label line adds the month index and 1
				// numerically before appending the month word, because the + operators run left to
				// right, giving 3, the month word, 5 and the day word.
				try {
					Date formatEndDate = dateFormatter.parse(jsonObject.optString("start_date"));
					c.setTime(new java.sql.Date(formatEndDate.getTime()));
					int month = c.get(Calendar.MONTH) + 1;
					startDateRange = month + "-" + (c.get(Calendar.DAY_OF_MONTH));
					startDateRange = CommonUtils.convertDateFormat(startDateRange, "MM-dd", "MMM-dd");
					startDateLabel = c.get(Calendar.MONTH) +
							1 + getString(R.string.month_apply) + (c.get(Calendar.DAY_OF_MONTH)) + getString(R.string.day_apply);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				try {
					Date formatEndDate = dateFormatter.parse(jsonObject.optString("end_date"));
					c.setTime(new java.sql.Date(formatEndDate.getTime()));
					int month = c.get(Calendar.MONTH) + 1;
					endDateRange = month + "-" + (c.get(Calendar.DAY_OF_MONTH));
					endDateRange = CommonUtils.convertDateFormat(endDateRange, "MM-dd", "MMM-dd");
					endDateLabel = c.get(Calendar.MONTH) +
							1 + getString(R.string.month_apply) + (c.get(Calendar.DAY_OF_MONTH)) + getString(R.string.day_apply);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Chinese joins the two labels with "-". Other locales join the ranges with " to "
				// and then turn every hyphen into a space, so a hyphenated month-day value reads
				// with a space between month and day.
				String rangeStr = "";
				if(ApiClient.isChineseLocale(AttendanceActivity.this)) {
					rangeStr = startDateLabel + "-" +endDateLabel;
				} else {
					rangeStr = startDateRange + " to " + endDateRange;
					rangeStr = rangeStr.replace("-", " ");
				}

				holder.yearText.setText(year + "");
				holder.rangeText.setText(rangeStr);


				String days = "";
				if (ApiClient.isChineseLocale(context)) {
					days = jsonObject.optString("days") + AttendanceActivity.this.getString(R.string.dayTime_apply);
				} else {
					// English adds "s" when days exceeds 1, so 1.5 gets the plural. ".0" is then
					// removed, so "2.0" shows as "2".
					if (jsonObject.optDouble("days") > 1) {
						days = jsonObject.optString("days") + AttendanceActivity.this.getString(R.string.dayTime_apply) + "s";
					} else {
						days = jsonObject.optString("days") + AttendanceActivity.this.getString(R.string.dayTime_apply);
					}
				}

				days = days.replace(".0", "");
				holder.dayNumText.setText(days);

				// Type "1" maps to types[0], "2" to types[1], and so on. Status uses the same
				// scheme for both the examine text and the badge drawable at the same index of
				// examine_img.
				String[] types = context.getResources().getStringArray(R.array.types);
				for (int j = 0; j < types.length; j++) {
					if (jsonObject.optString("type").equals((j + 1) + "")) {
						holder.matterText.setText(types[j]);
					}
				}

				String[] examines = context.getResources().getStringArray(R.array.examine);
				TypedArray examineImage = context.getResources().obtainTypedArray(R.array.examine_img);
				for (int k = 0; k < examines.length; k++) {
					if (jsonObject.optString("status").equals((k + 1) + "")) {

						holder.statusText.setText(examines[k]);
						holder.statusText.setBackground(examineImage.getDrawable(k));

					}
				}
				// The TypedArray must be recycled once its drawables have been read.
				examineImage.recycle();

				// The first row always shows its year. Later rows compare with the previous row's
				// creation year; for example, years [A, A, B] show headers on rows 0 and 2.
				if (position == 0) {
					holder.yearLayout.setVisibility(View.VISIBLE);
				} else {
					try {
						JSONObject beforePositionObj =leaves.optJSONObject(position - 1);

						Date beforeStartDate = formatter.parse(beforePositionObj.optString("create_time"));
						c.setTime(new java.sql.Date(beforeStartDate.getTime()));
						nowDateYear = c.get(Calendar.YEAR);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (year == nowDateYear) {
						holder.yearLayout.setVisibility(View.GONE);
					} else {
						holder.yearLayout.setVisibility(View.VISIBLE);
					}

				}


				convertView.setOnClickListener(new LeaveDetailClickListener(this, jsonObject));
			}
			return convertView;
		}

		final class LeaveViewHolder {
			TextView yearText;
			TextView statusText;
			TextView matterText;
			TextView dayNumText;
			TextView rangeText;
			RelativeLayout yearLayout;
		}

	}

	/**
	 * Posts attendance rows as a JSON string. The tag comes back in onTaskResultWithTag: a single
	 * JSONObject patches one student, and a JSONArray patches a batch. The loading dialog shows
	 * only when single is true, and queueOrSave always passes false. The group id is omitted when
	 * the "childType" extra is 1.
	 */
	void saveAttendance(boolean single, Object tag, JSONArray array) {

		if(single) {
			showLoadingDialog(DIALOG_LOADING);
		}

		HashMap<String, Object> params = new HashMap<>();

		params.put("params_attes", array.toString());
		params.put("tag_", tag);
		params.put("taskType", ApiTask.TaskType.TaskType_AtteSave);
		int childType = getIntent().getIntExtra("childType", 0);
		if(childType != 1) {
			params.put("params_groupId", getIntent().getStringExtra("classId"));
		}

		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Saves waiting for the running save to finish; each map holds "item", which becomes the tag,
	 * and "array", the rows to send.
	 */
	ArrayList<HashMap<String, Object>> pendingSaves = new ArrayList<>();

	/**
	 * If a save for this activity is still in ApiClient's task map, the request is queued.
	 * Otherwise any queued saves go out as one request: their row arrays are concatenated and
	 * their items gathered into a JSONArray tag. In that branch the argument itself is not added,
	 * because the result handler passes an entry already in the queue. For example, queued A with
	 * rows [a1] and B with rows [b1,b2] send [a1,b1,b2] tagged [itemA,itemB].
	 */
	void queueOrSave(HashMap<String, Object> pendingSave) {

		// The key is the save task type joined with this activity's hashCode, so only saves from
		// this instance count as running.
		if(ApiClient.getInstance(this).getTaskMap().containsKey("" + ApiTask.TaskType.TaskType_AtteSave + hashCode())) {
			pendingSaves.add(pendingSave);
		} else {
			if(pendingSaves.size() > 0) {
				JSONArray array = new JSONArray();
				JSONArray mergedArray = new JSONArray();
				for(int i = 0; i < pendingSaves.size(); ++i) {
					HashMap<String, Object> map = pendingSaves.get(i);
					JSONArray jsonArray = (JSONArray) map.get("array");
					for(int j = 0; j < jsonArray.length(); ++j) {
						mergedArray.put(jsonArray.optJSONObject(j));
					}
					array.put(map.get("item"));
				}

				pendingSaves.clear();
				saveAttendance(false, array, mergedArray);
			} else {
				saveAttendance(false, pendingSave.get("item"), (JSONArray) pendingSave.get("array"));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK)
			return;
		// Request codes: 1001 is a camera shot, 1002 is album picks, 10023 is a finished leave
		// application, which reloads the leave list on tab 1, and 10024 is an edited remark for
		// one marking row.
		switch (requestCode) {
			case 1001:{
				if(resultCode == 123){
					return;
				}
				System.out.println("size=1===" + PhotoAlbumState.selectedPaths + "__" + PhotoAlbumState.uploadPaths );
				// The shot is added to the selection before processing, so it is uploaded together
				// with earlier picks.
				PhotoAlbumState.selectedPaths.add(photoPath);

				uploadAndSave();
				System.out.println("size=11===" + PhotoAlbumState.selectedPaths + "__" + PhotoAlbumState.uploadPaths);
			}
			break;

			case 1002:
				uploadAndSave();
				break;

			case 10023:
				loadLeaveList(1,ApiClient.getInstance(this).getCurrentUserId());
				break;
			case 10024:
				if(data!=null){
					if(filteredStudents!=null&&filteredStudents.length()>0){
						String atteId = data.getStringExtra("atteid");
						String remark = data.getStringExtra("remark");
						String sessionNum = data.getStringExtra("session");
						String causeId = data.getStringExtra("cause_id");
						JSONObject jsonObject = null;
						// Finds the marking row whose id matches the returned "atteid" and copies
						// in the remark, cause and session; only the first match is updated.
						for(int i=0;i<filteredStudents.length();i++){
							jsonObject = filteredStudents.optJSONObject(i);
							if(jsonObject!=null&&jsonObject.optString("id").equals(atteId)){
								try {
									jsonObject.put("remark",remark);
									jsonObject.put("cause_id",causeId);
									jsonObject.put("session_num",sessionNum);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								mainAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				break;

		}
	}

	/**
	 * Photo processing runs on a new thread; its result comes back through the AttendanceHandler
	 * created here on the calling thread.
	 */
	public void uploadAndSave() {
		AttendanceHandler handler = new AttendanceHandler(this);

		Thread thread = new Thread(new PhotoLoadTask2(this, handler));
		thread.start();
	}

	/**
	 * Starts a sequential upload chain. It resets the collected names and the index, then uploads
	 * path 0. Each TaskType_Uploadfile result uploads the next path, and after the last one
	 * saveMemo runs again. The caller must make sure uploadPaths is not empty.
	 */
	private void uploadPhotos() {
		if(uploadedImages == null) {
			uploadedImages = new ArrayList<>();
		}

		uploadedImages.clear();
		uploadIndex = 0;
		uploadFile(PhotoAlbumState.uploadPaths.get(uploadIndex));
	}

	ArrayList<String> uploadedImages = null;
	int uploadIndex = 0;

	/**
	 * The tag is the task type rather than an Integer, so position stays 0 in the result handler
	 * for uploads. The file name is the current epoch milliseconds plus ".jpg".
	 */
	private void uploadFile(String path) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("taskType", ApiTask.TaskType.TaskType_Uploadfile);
		params.put("isPost", true);
		params.put("params_file", path);
		params.put("tag_", ApiTask.TaskType.TaskType_Uploadfile);
		params.put("params_fileName", new Date().getTime() + ".jpg");
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Redraws the photo strip from photoList. Its visibility follows uploadPaths, not photoList.
	 */
	final void refreshPhotoBar() {
		if(photoLayout == null) {
			photoLayout = (LinearLayout) findViewById(R.id.horizontalListView);
		}
		if(photoList == null) {
			photoList = new ArrayList<Object>();
		}
		photoLayout.removeAllViews();
		// Four cells fit across the width after 50dp of margins; for example, 1080px at density 3
		// gives (1080 - 150) / 4 = 232px per cell.
		int cellSize = (getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(this, 50)) / 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
		params.topMargin = CommonUtils.dpToPx(this, 8);
		params.bottomMargin = CommonUtils.dpToPx(this, 8);
		params.rightMargin = CommonUtils.dpToPx(this, 5);
		if(PhotoAlbumState.uploadPaths.size() > 0) {
			photoLayout.setVisibility(View.VISIBLE);
		} else {
			photoLayout.setVisibility(View.GONE);
		}
		System.out.println("size===restore>" + PhotoAlbumState.uploadPaths + "__" + photoList.size());

		// while more photos may be added, the last cell is the add button
		boolean showAddButton;
		int cellCount;
		// While fewer than maxCount photos are chosen, one more cell is added for the add button.
		// With maxCount 9 and 3 photos, that makes 4 cells, the last being the add button; with 9
		// photos there are 9 cells and no add button.
		if(photoList.size() >= PhotoAlbumState.maxCount) {
			cellCount = photoList.size();
			showAddButton = false;
		} else {
			cellCount = photoList.size() + 1;
			showAddButton = true;
		}
		for(int i = 0; i < cellCount; ++i) {
			View cell;
			if(showAddButton && i == cellCount - 1) {
				cell = LayoutInflater.from(this).inflate(R.layout.addnew_picadd_view, null);
				cell.setOnClickListener(new AttendanceClickListener(this));
			} else {
				cell = LayoutInflater.from(this).inflate(R.layout.photoalbum_cell, null);
				if(photoList.get(i) instanceof ArrayList) {
					((ImageView) cell.findViewById(R.id.imageView))
							.setImageBitmap((Bitmap) ((ArrayList<?>) photoList.get(i)).get(0));
				} else if(photoList.get(i) instanceof String) {
					ImageLoaderUtils.displayImageByType((String) photoList.get(i), (ImageView) cell.findViewById(R.id.imageView), 0);
				}
				cell.findViewById(R.id.group_ico).setOnClickListener(new DeletePictureClickListener(this, i));
				cell.setOnClickListener(new PhotoMenuClickListener2(this, i));
			}
			photoLayout.addView(cell, params);
			photoLayout.postInvalidate();
		}
		removeDialog(1002);
	}

	/**
	 * The first call clears any earlier selection before building the dialog. Later calls reuse
	 * the dialog and keep the current selection.
	 */
	final void showPictureDialog() {
		if(pictureDialog == null) {
			clearPhotoCache();
			pictureDialog = new PictureDialog(this);
			pictureDialog.setListener(new AttendancePictureListener(this));
		}
		pictureDialog.show();
	}

	/**
	 * Shows the success banner, shifts it up by half its height, and animates it a further 30dp up
	 * over 500ms. fillAfter keeps it at the end position, and AnimationEndListener receives the
	 * banner view when the animation ends.
	 */
	public void showSubmitSuccess() {
		final View view  = findViewById(R.id.submit_success_view);
		view.setVisibility(View.VISIBLE);
		if(submitAnimation == null) {
			int top = CommonUtils.dpToPx(this, 30);
			submitAnimation = new TranslateAnimation(0, 0, 0, -top);
			submitAnimation.setDuration(500);
			submitAnimation.setRepeatMode(Animation.REVERSE);
			submitAnimation.setFillAfter(true);
			submitAnimation.setAnimationListener(new AnimationEndListener(this, view));
		}
		submitPending = false;
		view.offsetTopAndBottom(-(view.getHeight() / 2));
		view.startAnimation(submitAnimation);
	}

	/**
	 * Runs in two phases. If photos are waiting, it shows dialog 1002 and uploads them; the upload
	 * chain calls back here once uploadPaths is empty, and the memo is then posted. Uploaded names
	 * are joined with a trailing comma, so ["a","b"] is sent as "a,b,". The tab position is the
	 * tag, so the new memo is appended to that tab.
	 */
	private void saveMemo(int tag) {

		if(PhotoAlbumState.uploadPaths.size() > 0) {
			showLoadingDialog(1002);
			uploadPhotos();
			return;
		}

		String content = ((EditText)findViewById(R.id.comment_editText)).getText().toString().trim();
		showLoadingDialog(DIALOG_LOADING);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("params_user_id", getIntent().getStringExtra("userid"));
		params.put("params_comment", content);
		params.put("tag_", tag);
		if(uploadedImages != null && uploadedImages.size() > 0) {
			Iterator<String> iterator = uploadedImages.iterator();
			String images = "";
			while(iterator.hasNext()) {
				images = images + iterator.next() + ",";
			}
			params.put("params_imgs", images);
			uploadedImages.clear();
		}
		params.put("taskType", ApiTask.TaskType.TaskType_AtteSaveMemo);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Badge count for a marking tab: positions 0 to 4 map to totel, attend, late, absence and
	 * early. Any other position gives "", and "0" is returned before stats is loaded.
	 */
	String countText(int position) {

		if(stats == null)
			return "0";
		switch (position) {
			case 0:
				return stats.optString("totel");
			case 1:
				return stats.optString("attend");
			case 2:
				return stats.optString("late");
			case 3:
				return stats.optString("absence");
			case 4:
				return stats.optString("early");
		}

		return "";
	}

	/**
	 * Returns null for an empty roster, and the roster object itself when the text is blank.
	 * Otherwise it is case-insensitive: name matches come first in roster order, then classno
	 * matches whose id was not already added, so a row matching both appears once. Only the blank
	 * check trims the text, so " ab" must match its leading space literally.
	 */
	JSONArray filterStudents(String text) {
		if(students == null || students.length() == 0)
			return null;

		text = text.toLowerCase();

		if(text.trim().equalsIgnoreCase("")) {
			return students;
		}
		JSONArray array = new JSONArray();

		ArrayList<String> idArray = new ArrayList<>();
		for(int i = 0; i < students.length(); ++i) {

			JSONObject student = students.optJSONObject(i);

			if(student != null) {
				String studentName = student.optString("name");
				if(studentName.toLowerCase().contains(text)) {
					array.put(student);
					idArray.add(student.optString("id"));
				}
			}
		}

		for(int i = 0; i < students.length(); ++i) {
			JSONObject student = students.optJSONObject(i);

			if(student != null) {
				String studentClass = student.optString("classno");

				if(studentClass.toLowerCase().contains(text) && !idArray.contains(student.optString("id"))) {
					array.put(student);
					idArray.add(student.optString("id"));
				}
			}
		}

		return array;
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_reply:
				// A reply needs either comment text or at least one photo waiting to upload.
				if(((EditText)findViewById(R.id.comment_editText)).getText().toString().trim().equalsIgnoreCase("")) {
					List<String> list = PhotoAlbumState.uploadPaths;
					if(list == null || list.size() == 0) {
						Toast.makeText(this, getString(R.string.atte_add_pic), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				saveMemo(tabBar.getCurrentPosition());
				break;
			case R.id.btn_im:
				// Uses the current tab's list; on the parents tab that is the parents array, and
				// its length is passed as parentNum.
				JSONArray array = memoLists.get(tabBar.getCurrentPosition());
				if(array != null && array.length() >0) {
					int groupId = ApiClient.getInstance(this).loadUserInfo().optInt("school_groups_id");
					Intent intent = new Intent(this, AddNewMessageActivity.class);
					intent.putExtra("fromProfile", true);
					intent.putExtra("userIds", getIntent().getStringExtra("userid"));
					intent.putExtra("groups_id", groupId);
					intent.putExtra("parentNum", array.length());
					startActivity(intent);
				}
				break;
			case R.id.text_all_reset:
				resetAll(true, false);
				break;
			case R.id.text_reset:
				showResetDialog(true);
				break;
			case R.id.btn_leave:
				JSONObject userObj = ApiClient.getInstance(this).getCurrentUser().optJSONObject("purviews");
				// Applying for leave needs both purviews.leave and purviews.leaveFuntion equal to
				// "1"; request code 10023 reloads the leave list when the activity returns.
				if(userObj!=null&&userObj.optString("leave").equalsIgnoreCase("1") && userObj.optString("leaveFuntion").equalsIgnoreCase("1")) {
					Intent leaveIntent = new Intent(this, LeaveApplyActivity.class);
					startActivityForResult(leaveIntent, 10023);
				}else{
					showMessage(getString(R.string.function_use_attendance));
				}
				break;
			case R.id.comment_icon_image:
				showPictureDialog();
				break;
		}
	}

	final void loadDetails() {
		HashMap<String, Object> params = new HashMap<>();

		params.put("params_cid", getIntent().getStringExtra("classId"));
		params.put("params_fid", getIntent().getStringExtra("fid"));
		params.put("params_date", getIntent().getStringExtra("date"));
		params.put("tag_", 0);
		params.put("taskType", ApiTask.TaskType.TaskType_AtteDetails);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Does nothing while the visible list is empty. Asking for all when some row is already marked
	 * shows the reset-all confirmation; every other case shows the change-status confirmation.
	 */
	public void showResetDialog(final boolean all) {
		if(filteredStudents==null || filteredStudents.length() == 0) {
			return;
		}
		if(all && hasAnyResult()) {
			CustomerMsgDialog msgDialog=new CustomerMsgDialog(AttendanceActivity.this,null,
					getString(R.string.confirm),getString(R.string.cancel),getString(R.string.atte_reset_all));
			msgDialog.setCancelListener(new AttendanceSubmitListener(this));
			msgDialog.showCentered();
		} else {
			CustomerMsgDialog msgDialog=new CustomerMsgDialog(AttendanceActivity.this,null,
					getString(R.string.confirm),getString(R.string.cancel),getString(R.string.atte_change_status));
			msgDialog.setCancelListener(new AttendanceDialogConfirmListener(this));
			msgDialog.showCentered();
		}
	}

	/**
	 * With isAtteDialog set and some row already marked, it shows the same attend-all message as
	 * promptAttendAll but with DialogResultListener as callback. Otherwise a confirmation carries
	 * isSave into AttendanceSaveListener.
	 */
	void resetAll(boolean isAtteDialog, boolean isSave) {
		if(filteredStudents==null || filteredStudents.length() == 0) {
			return;
		}
		if(isAtteDialog && hasAnyResult()) {
			String dialogMessage = ApiClient.isChineseLocale(this)?
					String.format(getString(R.string.atte_attend_all), tabNames[tabBar.getCurrentPosition()])
					:String.format(getString(R.string.atte_attend_all), tabNames[tabBar.getCurrentPosition()].toLowerCase());
			AtteDialog atteDialog = new AtteDialog(this, R.layout.dialog_atte, dialogMessage);
			atteDialog.setResultCallback(new DialogResultListener(this));
			atteDialog.show();
		} else {
			CustomerMsgDialog msgDialog=new CustomerMsgDialog(AttendanceActivity.this,null,
					getString(R.string.confirm),getString(R.string.cancel),getString(R.string.atte_change_status));
			msgDialog.setCancelListener(new AttendanceSaveListener(this, isSave));
			msgDialog.showCentered();
		}
	}

	/**
	 * Hides the empty view when array has rows. Otherwise it shows a text chosen by task type and
	 * user type, with att_no_record as the fallback when nothing specific applies. For example, a
	 * leave list for user type 3 gets the leave text, and other user types get the generic one.
	 */
	public void updateEmptyView(int position, JSONArray array, ApiTask.TaskType taskType) {
		FullListView fullListView = listViews.get(position);
		if(array != null && array.length() > 0) {
			fullListView.setNoneViewVisibility(View.GONE);
			return;
		}
		ViewGroup noneView = (ViewGroup) fullListView.getNoneView();
		fullListView.setNoneViewVisibility(View.VISIBLE);
		if(noneView != null) {
			int type = ApiClient.getInstance(this).getUserType();
			noneView.findViewById(R.id.image_none).setVisibility(View.GONE);
			String text;
			switch (taskType) {
				case TaskType_AtteMemoList:
					if(type == 1) {
						text = getString(R.string.att_no_record_remark_teacher);
					} else {
						text = getString(R.string.att_no_record_remark_stu);
					}
					break;
				case TaskType_AtteLeaveList:
					if(type == 3) {
						text = getString(R.string.att_no_record_remark_leave);
					} else {
						text = "";
					}
					break;
				case TaskType_UserParents:
					text = getString(R.string.att_no_record_parents_teacher);
					break;
				default:
					text = "";
					break;
			}
			String noneText = text.equalsIgnoreCase("") ? getString(R.string.att_no_record) : text;
			((TextView) noneView.findViewById(R.id.text_none)).setText(noneText);
		}
	}

	@Override
	public void onTaskResultWithTag(ApiTask.TaskType taskType, Object result, Object tag) {
		super.onTaskResultWithTag(taskType, result, tag);
		removeDialog(DIALOG_LOADING);

		if(listView != null)
			listView.stopRefresh();
		int position = 0;

		if(tag instanceof Integer) {
			position = (int)tag;
		}

		// On error, the upload dialog is also dismissed, the message is shown, and that tab's
		// refresh is stopped. Failures there are ignored because the marking screen has no tab
		// lists.
		if(result instanceof Error) {
			removeDialog(1002);
			String message = ((Error) result).getMessage();
			showMsgDialog(message, null, null);
			try{
				listViews.get(position).stopRefresh();
			}catch (Exception e){

			}
			return;
		}

		JSONObject object = null;
		if(result instanceof JSONObject) {
			object = (JSONObject) result;
		}

		switch (taskType) {
			// A roster load resets the filter to the full roster, updates the badges, and may
			// offer attend-all.
			case TaskType_AtteDetails:
			case TaskType_Groups_AtteList:
				if(object != null) {
					stats = object.optJSONObject("nums");
					students = object.optJSONArray("stus");
					filteredStudents = students;
					mainAdapter.notifyDataSetChanged();
					refreshCounts();
					promptAttendAll();
				}
				break;

			case TaskType_AtteSave:
				System.out.println("====tag="+tag);
				// The banner and the new counts are applied for every successful save, before the
				// tag decides which rows to patch.
				showSubmitSuccess();
				if(object != null) {
					stats = object.optJSONObject("nums");
				}
				// Single-student save: the next queued save is started first, then the result is
				// copied into the matching visible row and its loading flag cleared. Handling
				// stops after the first matching id.
				if(tag instanceof JSONObject) {
					if(pendingSaves.size() > 0) {
						queueOrSave(pendingSaves.get(0));
					}
					if(filteredStudents == null || filteredStudents.length() == 0)
						return;

					JSONObject student = (JSONObject) tag;
					for(int i = 0; i < filteredStudents.length(); ++i) {
						JSONObject row = filteredStudents.optJSONObject(i);
						if(row == null)
							continue;
						if(row.optString("id").equals(student.optString("id"))) {
							try {
								row.put("result", student.optString("result"))
										.put("isLoading", false);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							mainAdapter.notifyDataSetChanged();
							refreshCounts();
							return;
						}
					}
				}

				if(tag instanceof JSONArray) {
					JSONArray studentList = (JSONArray) tag;
					if(students != null) {

						// When the sent list is as long as the roster, it replaces the roster
						// outright; otherwise each sent row is matched into the roster by id and
						// only its result and loading flag are changed.
						if(students.length() == studentList.length()) {
							students = studentList;
						} else {
							for(int i = 0; i < studentList.length(); ++i) {
								JSONObject studentObject = studentList.optJSONObject(i);
								for(int j = 0; j < students.length(); ++j) {
									JSONObject student = students.optJSONObject(j);
									if (student == null)
										continue;
									if (studentObject.optString("id").equalsIgnoreCase(student.optString("id"))) {
										if(pendingSaves.size() > 0) {
											queueOrSave(pendingSaves.get(0));
										}
										try {

											student.put("result", studentObject.optString("result"))
													.put("isLoading", false);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										break;
									}
								}
							}
						}

						// The visible list is rebuilt from the current search text so that patched
						// rows and the filter stay consistent.
						filteredStudents = filterStudents(((EditText)findViewById(R.id.search_text)).getText().toString());
						mainAdapter.notifyDataSetChanged();
						refreshCounts();
					} else {
						filteredStudents = studentList;
						mainAdapter.notifyDataSetChanged();
						refreshCounts();
					}
				}
				break;

			// Parents fill their tab slot; the message button appears only when at least one
			// parent exists.
			case TaskType_UserParents: {
				if(object != null) {
					JSONArray parents = object.optJSONArray("parents");
					memoLists.set(position, parents);
					adapters.get(position).notifyDataSetChanged();
					listViews.get(position).stopRefresh();
					View view = findViewById(R.id.bottom_view);
					if(parents != null && parents.length() > 0) {
						view.findViewById(R.id.btn_im).setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.btn_im).setVisibility(View.GONE);
					}
					updateEmptyView(position, object.optJSONArray("parents"), taskType);
				}
			}
			break;

			case TaskType_AtteMemoList: {
				if(object != null) {
					memoLists.set(position, object.optJSONArray("memos"));
					adapters.get(position).notifyDataSetChanged();
					listViews.get(position).stopRefresh();
					updateEmptyView(position, object.optJSONArray("memos"), taskType);
				}
			}
			break;
			case TaskType_Uploadfile: {

				if(object != null) {
					if(uploadedImages == null) {
						uploadedImages = new ArrayList<>();
					}
					uploadedImages.add(object.optString("name"));
				}

				// Advances past the finished file. For three paths, results 1 and 2 start the next
				// upload, and after the third uploadIndex is 3, past the last index 2, so the
				// paths are cleared and the memo is saved.
				++uploadIndex;// 图片上传成功

				if(uploadIndex > PhotoAlbumState.uploadPaths.size()-1) {
					PhotoAlbumState.uploadPaths.clear();
					removeDialog(1002);
					saveMemo(tabBar.getCurrentPosition());
				} else {
					uploadFile(PhotoAlbumState.uploadPaths.get(uploadIndex));
				}
			}
			break;

			case TaskType_AtteLeaveList: {
				if(object != null) {
					memoLists.set(position, object.optJSONArray("leaves"));
					adapters.get(position).notifyDataSetChanged();
					listViews.get(position).stopRefresh();

					updateEmptyView(position, object.optJSONArray("leaves"), taskType);
				}
			}
			break;


			case TaskType_AtteSaveMemo: {
				CommonUtils.hideKeyboard(this);
				((EditText) findViewById(R.id.comment_editText)).setText("");

				if(object != null) {
					// The returned memo is appended to the tab's list, which is created if the tab
					// had none, and the list scrolls toward its last row.
					JSONArray array = memoLists.get(position);
					if(array == null) {
						array = new JSONArray();
					}

					array.put(object.optJSONObject("memo"));
					memoLists.set(position, array);

					int count = listViews.get(position).getPrototype().getCount() - 1;
					listViews.get(position).getPrototype().smoothScrollToPosition(count);
				}
				adapters.get(position).notifyDataSetChanged();
				findViewById(R.id.horizontalListView).setVisibility(View.GONE);
				Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
				// The sent photos are dropped from the shared state, and the strip is hidden so
				// the next memo starts empty.
				clearPhotoCache();
			}
			break;
			case TaskType_AtteDelMemo:{
				// Deletion always applies to tab 2. Every memo whose id equals the tag's string
				// form is dropped.
				JSONArray array = memoLists.get(2);
				JSONArray tmpArr = new JSONArray();
				if(array!=null&&array.length()>0){
					JSONObject jsonObject;
					for(int i=0;i<array.length();i++){
						jsonObject =  array.optJSONObject(i);
						if(jsonObject!=null){
							if(!jsonObject.optString("id").equalsIgnoreCase(tag.toString())){
								tmpArr.put(jsonObject);
							}
						}

					}
				}
				// The slot is always replaced with a fresh array, so a tab whose list was null
				// ends with an empty list instead.
				memoLists.set(2, tmpArr);
				adapters.get(2).notifyDataSetChanged();
			}
			break;
			default:
				break;
		}
	}
}
