/*
 * Shows a student's profile as a set of tabs: tabs 0 and 1 are web pages placed in list headers,
 * tab 2 lists teacher memos and tab 3 lists parents. Each tab's data sits in memoLists at the
 * tab's index, next to its adapter and list view. Requests go through ApiClient.executeTask with
 * this activity as the callback. onTaskResultWithTag routes each result by task type, and by the
 * "tag_" tab index, back into the matching list. Posting a memo can attach photos from the static
 * PhotoAlbumState: they are uploaded one by one, the returned names are collected, and then
 * submitComment sends the text with those names.
 */
package com.calberio.portal.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.message.AddNewMessageActivity;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every task started here passes this activity as the callback, so all responses, including upload
 * results, arrive in onTaskResultWithTag on this class.
 */
public class StudentProfileActivity extends BaseActivity {

	TabBarView tabBarView;
	PictureDialog pictureDialog;
	/**
	 * adapters, memoLists and listViews are parallel lists indexed by tab position, so index i in
	 * each refers to the same tab.
	 */
	ArrayList<BaseAdapter> adapters;
	ArrayList<JSONArray> memoLists;
	ArrayList<FullListView> listViews;
	LinearLayout photoStrip;
	/**
	 * Server-side names returned by each finished upload, joined into params_imgs by submitComment
	 * and cleared once sent.
	 */
	ArrayList<String> uploadedPaths = null;
	/**
	 * Position in PhotoAlbumState.uploadPaths of the upload currently in flight; advanced by each
	 * upload result.
	 */
	int uploadIndex = 0;
	/**
	 * Entries of the photo strip; each is either an ArrayList holding a Bitmap at index 0 and its
	 * selected path at index 1, or a String image reference handed to ImageLoaderUtils.
	 */
	ArrayList<Object> photoItems = null;
	/**
	 * Appended to PhotoAlbumState.selectedPaths when request 1001 comes back with RESULT_OK.
	 */
	String pendingPhotoPath;
	
	/**
	 * studentObj must be a JSON string that initViews parses for the header; userid is the student
	 * id sent with every request; tabIndex picks the tab selected first.
	 */
	public static Intent createIntent(Context context, String studentObj, String userId, int tabIndex) {
		Intent intent = new Intent(context, StudentProfileActivity.class);
		intent.putExtra("studentObj", studentObj);
		intent.putExtra("userid", userId);
		intent.putExtra("tabIndex", tabIndex);
		return intent;
	}

	/**
	 * Recycles every picked bitmap before clearing the list, so none of them may be drawn
	 * afterwards, then resets the app-wide picking flags, currentIndex, and maxCount back to 9,
	 * which caps the strip in refreshPhotoStrip.
	 */
	private void resetPhotoSelection() {
		photoItems = null;
		if (PhotoAlbumState.selectedPaths.size() != 0) {
			PhotoAlbumState.selectedPaths.clear();
			PhotoAlbumState.selectedPaths = new ArrayList<String>();
		}
		if (PhotoAlbumState.bitmaps.size() != 0) {
			for (Bitmap bitmap : PhotoAlbumState.bitmaps) {
				bitmap.recycle();
			}
			PhotoAlbumState.bitmaps.clear();
			PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
			System.gc();
		}
		if (PhotoAlbumState.uploadPaths.size() != 0) {
			PhotoAlbumState.uploadPaths.clear();
			PhotoAlbumState.uploadPaths = new ArrayList<String>();
		}
		((CalberioApp) getApplication()).isPhotoPicking = false;
		((CalberioApp) getApplication()).photoPickCount = 0;
		PhotoAlbumState.currentIndex = 0;
		PhotoAlbumState.maxCount = 9;
		PhotoAlbumHelper.reset();
	}

	/**
	 * If studentObj is missing or not valid JSON, the exception is only printed: the title stays
	 * "attendance record" and the student block is not made visible.
	 */
	private void initViews() {
		findViewById(R.id.navbar_top).setBackgroundColor(getResources().getColor(R.color.attandence_theme));
		((TextView) findViewById(R.id.navbar_top_title)).setTextColor(Color.WHITE);
		((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.attendance_record));

		findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);

		JSONObject student = null;
		try {
			student = new JSONObject(getIntent().getStringExtra("studentObj"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (student != null) {
			((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.student_profile));
			findViewById(R.id.layout_student).setVisibility(View.VISIBLE);
			ImageLoaderUtils.displayImageByType(student.optString("head_img"), (ImageView) findViewById(R.id.image_avator), 3);
			((TextView) findViewById(R.id.text_name)).setText(student.optString("name"));
			if (student.has("stu_classno")) {
				((TextView) findViewById(R.id.text_class)).setText(student.optString("stu_classno"));
			} else
				((TextView) findViewById(R.id.text_class)).setText(student.optString("classno"));
		}

		String[] tabNames = getResources().getStringArray(R.array.attendance_student_tab_names);
		adapters = new ArrayList<BaseAdapter>();
		memoLists = new ArrayList<JSONArray>();
		listViews = new ArrayList<FullListView>();
		LinearLayout contentView = (LinearLayout) findViewById(R.id.contentView);
		contentView.removeAllViews();
		// Builds one list view per tab name and puts a null placeholder in memoLists for each, so
		// later memoLists.set(i, ...) calls always have a slot; createTabView adds adapter i in
		// the same pass, keeping the three lists aligned.
		for (int i = 0; i < tabNames.length; i++) {
			FullListView listView = createTabView(i);
			contentView.addView(listView);
			listViews.add(listView);
			memoLists.add(null);
		}

		// Tabs are wired up last, after every list view and adapter exists, because selecting the
		// start tab may load data into them.
		setupTabs(tabNames);
	}

	/**
	 * Rebuilds the strip from photoItems each time rather than updating it in place.
	 */
	final void refreshPhotoStrip() {
		if (photoStrip == null)
			photoStrip = (LinearLayout) findViewById(R.id.horizontalListView);

		if (photoItems == null) {
			photoItems = new ArrayList<Object>();
		}

		photoStrip.removeAllViews();

		int paddingPx = CommonUtils.dpToPx(this, 50);
		// Four square cells fit the screen width minus 50dp; for example 1080px wide at density 3
		// gives (1080 - 150) / 4 = 232px per side.
		int size = (getWindowManager().getDefaultDisplay().getWidth() - paddingPx) / 4;
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(size, size);
		ll.topMargin = CommonUtils.dpToPx(this, 8);
		ll.bottomMargin = CommonUtils.dpToPx(this, 8);
		ll.rightMargin = CommonUtils.dpToPx(this, 5);
		// Visibility follows PhotoAlbumState.uploadPaths, not photoItems, so the strip stays
		// hidden until some upload path exists.
		if (PhotoAlbumState.uploadPaths.size() > 0) {
			photoStrip.setVisibility(View.VISIBLE);
		} else {
			photoStrip.setVisibility(View.GONE);
		}
		System.out.println("size===restore>" + PhotoAlbumState.uploadPaths + "__" + photoItems.size());
		boolean needsAddButton = true;
		int count = 0;
		// The add cell is appended only while there are fewer than maxCount items: with 3 items
		// the loop makes 4 cells, the last being the add button; with 9 items and maxCount 9 it
		// makes 9 photo cells and no add button.
		if (photoItems.size() >= PhotoAlbumState.maxCount) {
			needsAddButton = false;
			count = photoItems.size();
		} else {
			count = photoItems.size() + 1;
			needsAddButton = true;
		}

		for (int i = 0; i < count; i++) {
			View photoCell = null;
			// Every cell is a photo cell except the trailing one when needsAddButton is set.
			if (!needsAddButton || i != count - 1) {
				photoCell = LayoutInflater.from(StudentProfileActivity.this).inflate(R.layout.photoalbum_cell, null);
				if (photoItems.get(i) instanceof ArrayList) {
					ImageView imageView = (ImageView) photoCell.findViewById(R.id.imageView);
					imageView.setImageBitmap((Bitmap) ((ArrayList<?>) photoItems.get(i)).get(0));
				} else if (photoItems.get(i) instanceof String) {
					ImageLoaderUtils.displayImageByType((String) photoItems.get(i), (ImageView) photoCell.findViewById(R.id.imageView), 0);
				}
				// Both listeners receive the cell index i, which must match the same position in
				// photoItems and uploadPaths for removePhoto to stay consistent.
				photoCell.findViewById(R.id.group_ico).setOnClickListener(new StudentItemClickListener(this, i));
				photoCell.setOnClickListener(new StudentPhotoClickListener(this, i));
			} else {
				photoCell = LayoutInflater.from(StudentProfileActivity.this).inflate(R.layout.addnew_picadd_view, null);
				photoCell.setOnClickListener(new ButtonClickListener(this));
			}
			photoStrip.addView(photoCell, ll);
			photoStrip.postInvalidate();
		}

		// Dismisses dialog 1002, the upload progress dialog opened by submitComment.
		removeDialog(1002);
	}

	/**
	 * The dialog is built only once; resetPhotoSelection runs only on that first creation,
	 * discarding any selection left in the shared state.
	 */
	final void showPictureDialog() {

		if (pictureDialog == null) {
			resetPhotoSelection();
			pictureDialog = new PictureDialog(this);
			pictureDialog.setListener(new PictureOptionListener(this));
		}
		pictureDialog.show();

	}

	/**
	 * Needs PhotoAlbumState.uploadPaths to be non-empty, since it fetches index 0 directly;
	 * submitComment calls it only in that case. Each upload result then triggers the next upload
	 * in onTaskResultWithTag.
	 */
	private void startUpload() {
		if (uploadedPaths == null)
			uploadedPaths = new ArrayList<String>();
		uploadedPaths.clear();

		uploadIndex = 0;
		uploadImage(PhotoAlbumState.uploadPaths.get(uploadIndex));

	}

	/**
	 * Runs PhotoLoadTask3 on a new background thread, with a handler bound to this activity for
	 * passing back to the UI thread.
	 */
	public void reloadData() {

		ActivityHandler handler = new ActivityHandler(this);
		new Thread(new PhotoLoadTask3(this, handler)).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results from any request are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1001:

			if (resultCode == 123) {
				break;
			}

			// Request 1001 adds the pending photo path before reloading; request 1002 only
			// reloads.
			PhotoAlbumState.selectedPaths.add(pendingPhotoPath);
			reloadData();
			break;
		case 1002:

			reloadData();
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_leave:
			JSONObject user = ApiClient.getInstance(this).getCurrentUser();
			JSONObject purviews = user.optJSONObject("purviews");
			// Leave requests need a purviews object in which both "leave" and "leaveFuntion" equal
			// "1", ignoring case; otherwise a message is shown and nothing starts.
			if (purviews == null || !purviews.optString("leave").equalsIgnoreCase("1") || !purviews.optString("leaveFuntion").equalsIgnoreCase("1")) {
				showMessage(getString(R.string.function_use_attendance));
				return;
			}
			Intent intent = new Intent(this, LeaveApplyActivity.class);
			startActivityForResult(intent, 10023);
			break;
		case R.id.btn_im:
			int currentPosition = tabBarView.getCurrentPosition();
			JSONArray array = memoLists.get(currentPosition);
			// Messaging proceeds only when the current tab's array has entries; that array's
			// length is passed on as parentNum.
			if (array == null || array.length() <= 0) {
				return;
			}
			user = ApiClient.getInstance(this).loadUserInfo();
			int userType = user.optInt("school_groups_id");
			Intent imIntent = new Intent(this, AddNewMessageActivity.class);
			imIntent.putExtra("fromProfile", true);
			String userId = getIntent().getStringExtra("userid");
			imIntent.putExtra("userIds", userId);
			imIntent.putExtra("groups_id", userType);
			imIntent.putExtra("parentNum", array.length());
			startActivity(imIntent);
			break;
		case R.id.btn_reply:
			// A reply is blocked only when the text is blank and no photo is queued for upload;
			// either one alone is enough to submit.
			if (((EditText) findViewById(R.id.comment_editText)).getText().toString().trim().equalsIgnoreCase("")) {
				List<String> paths = PhotoAlbumState.uploadPaths;
				if (paths == null || paths.size() == 0) {
					Toast.makeText(this, getString(R.string.atte_add_pic), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			submitComment(tabBarView.getCurrentPosition());
			break;
		case R.id.comment_icon_image:
			showPictureDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads memoLists at its own tabIndex on every call, so replacing that slot and calling
	 * notifyDataSetChanged is enough to refresh it; while the slot is null it reports 0 rows.
	 */
	class ParentListAdapter extends BaseListAdapter {

		Context context;
		int tabIndex = 0;

		public ParentListAdapter(Context _context, int tabIndex) {
			context = _context;
			this.tabIndex = tabIndex;
		}

		@Override
		public int getCount() {
			if (memoLists == null || tabIndex >= memoLists.size() || memoLists.get(tabIndex) == null) {
				return 0;
			}
			return memoLists.get(tabIndex).length();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = ViewGroup.inflate(context, R.layout.listcell_parent, null);
			}
			JSONObject parent_ = memoLists.get(tabIndex).optJSONObject(position);
			if (parent_ != null) {
				ImageLoaderUtils.displayImageByType(parent_.optString("head_img"), (ImageView) convertView.findViewById(R.id.user_header), 3);
				((TextView) convertView.findViewById(R.id.text_name)).setText(parent_.optString("name"));
				((TextView) convertView.findViewById(R.id.text_phone)).setText(parent_.optString("phone"));
				TextView identityText = (TextView) convertView.findViewById(R.id.text_identity);
				// An "ismaster" value of "1", ignoring case, shows the main-parent icon and adds
				// the main-parent label after the identity; any other value hides the icon but
				// keeps its space (INVISIBLE).
				if (parent_.optString("ismaster").equalsIgnoreCase("1")) {
					(convertView.findViewById(R.id.icon_main_parent)).setVisibility(View.VISIBLE);
					identityText.setText(getIdentityLabel(parent_.optInt("type_name")) + getString(R.string.atte_main_parent));
				} else {
					(convertView.findViewById(R.id.icon_main_parent)).setVisibility(View.INVISIBLE);
					identityText.setText(getIdentityLabel(parent_.optInt("type_name")));
				}
			}

			return convertView;
		}

		/**
		 * Codes 1, 2 and 3 map to father, mother and guardian; any other code, including 0 from
		 * optInt when type_name is absent, maps to "other".
		 */
		public String getIdentityLabel(int identity) {
			String text = "";
			switch (identity) {
			case 1:
				text = getString(R.string.identify_father);
				break;
			case 2:
				text = getString(R.string.identify_mother);
				break;
			case 3:
				text = getString(R.string.identify_guardian);
				break;
			default:
				text = getString(R.string.identify_other);
				break;
			}
			return text;
		}
	}

	/**
	 * The argument is the tab index. Each handled case adds one adapter, and the final
	 * adapters.get(layoutId) relies on tabs being created in order from 0, so that the adapter
	 * just added sits at that index.
	 */
	private FullListView createTabView(int layoutId) {

		ViewGroup noneView = (ViewGroup) ViewGroup.inflate(this, R.layout.none_data, null);
		((ImageView) noneView.findViewById(R.id.image_none)).setImageResource(R.drawable.replyslip_no_content_icon);
		((TextView) noneView.findViewById(R.id.text_none)).setText(getString(R.string.att_no_record));

		FullListView listView = new FullListView(this);
		View headView = null;
		WebView webView = null;
		switch (layoutId) {
		case 0:
			adapters.add(new BaseListAdapter());
			// Web tabs use an empty BaseListAdapter and show the page in a header view; the
			// session token, student id and language code go in as query parameters.
			String url = "https://app.school-portal.example/mobile/h5/atte/student_detail?token=" + ApiClient.getInstance(this).getToken() + "&stu_user_id="
					+ getIntent().getStringExtra("userid") + "&Accept-Language=" + ApiClient.getInstance(this).getLanguageCode();
			headView = setupWebView(listView, url);
			listView.addHeaderView(headView);
			break;
		case 1:
			String profileUrl = "https://app.school-portal.example/mobile/h5/user/profile_a?token=" + ApiClient.getInstance(this).getToken() + "&stu_user_id="
					+ getIntent().getStringExtra("userid") + "&Accept-Language=" + ApiClient.getInstance(context).getLanguageCode();
			adapters.add(new BaseListAdapter());
			headView = setupWebView(listView, profileUrl);
			// Tab 1's web view is set to wrap its content height inside the header.
			headView.findViewById(R.id.webview_view).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			listView.addHeaderView(headView);
			break;
		case 2:
			// List tabs get the none view, with its no-record icon and text, for showing whenever
			// their data is empty.
			listView.setNoneView(noneView);
			adapters.add(new TeacherMemoAdapter(context, layoutId));
			break;
		case 3:
			listView.setNoneView(noneView);
			adapters.add(new ParentListAdapter(context, layoutId));
			break;
		default:
			break;
		}

		listView.setAdapter(adapters.get(layoutId));
		if (headView != null) {
			webView = (WebView) headView.findViewById(R.id.webview_view);
		}
		// The load listener gets the tab's web view, or null for the list tabs, which have no
		// header.
		listView.setOnListener(new StudentListLoadListener(this, layoutId, webView, listView));

		return listView;
	}

	/**
	 * Caches child views in a ViewHolder stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class TeacherMemoAdapter extends BaseListAdapter {

		final StudentProfileActivity activity = StudentProfileActivity.this;

		Context context;
		int tabIndex = 0;
		int columnCount = 3;

		public TeacherMemoAdapter(Context _context, int tabIndex) {
			context = _context;
			this.tabIndex = tabIndex;
		}

		@Override
		public int getCount() {
			if (memoLists == null || tabIndex >= memoLists.size() || memoLists.get(tabIndex) == null) {
				return 0;
			}
			return memoLists.get(tabIndex).length();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = ViewGroup.inflate(context, R.layout.listcell_teacher_memo, null);
				viewHolder = new ViewHolder();
				viewHolder.avatar = (ImageView) convertView.findViewById(R.id.image_avator);
				viewHolder.selectBox = convertView.findViewById(R.id.btn_select);
				viewHolder.selectBox.setVisibility(View.INVISIBLE);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_name);
				viewHolder.dateText = (TextView) convertView.findViewById(R.id.text_date);
				viewHolder.contentText = (TextView) convertView.findViewById(R.id.text_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			JSONObject teachermemo = memoLists.get(tabIndex).optJSONObject(position);
			if (teachermemo != null) {
				ImageLoaderUtils.displayImageByType(teachermemo.optString("tea_head_img"), viewHolder.avatar, 3);
				viewHolder.nameText.setText(teachermemo.optString("tea_name"));
				viewHolder.dateText.setText("");
				try {
					// Shows only the first ten characters of create_time; a shorter string throws,
					// the exception is swallowed, and the empty text set just before stays.
					viewHolder.dateText.setText(teachermemo.optString("create_time").substring(0, 10));
				} catch (Exception ignored) {

				}
				viewHolder.contentText.setText(teachermemo.optString("comment"));
			}

			int userType = ApiClient.getInstance(context).getUserType();
			// Only user type 1 sees the select box, and its menu listener receives the whole memo
			// object.
			if (userType == 1) {
				viewHolder.selectBox.setVisibility(View.VISIBLE);
				viewHolder.selectBox.setOnClickListener(new MemoMenuClickListener(this, teachermemo));
			}

			convertView.findViewById(R.id.bg_view).setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.WHITE));

			JSONArray imgArray = new JSONArray();
			imgArray.put(null);
			imgArray.put(null);

			// "imgs" is a comma-separated list; an empty value splits into a single empty string,
			// which loadImages treats as no images.
			loadImages(convertView, teachermemo.optString("imgs").split(","));

			return convertView;
		}

		final TextView createDeleteButton() {
			TextView bt = new TextView(context);
			bt.setTextSize(16);
			bt.setText(getString(R.string.delete));
			bt.setBackgroundDrawable(createRoundedBackground(context, Color.WHITE, Color.parseColor("#cccccc")));
			bt.setTextColor(Color.parseColor("#363636"));
			int paddingX = CommonUtils.dpToPx(context, 20);
			int paddingYt = CommonUtils.dpToPx(context, 10);
			bt.setPadding(paddingX, paddingYt, paddingX, 0);

			return bt;
		}

		/**
		 * Only the enabled state has a drawable: white fill, 4dp on all eight radius values (an x
		 * and y pair for each corner), and a 1dp border.
		 */
		private StateListDrawable createRoundedBackground(Context context, int normalBackgroundColor, int normalBorderColor) {
			int cornerRadius = CommonUtils.dpToPx(context, 4);
			StateListDrawable stateListDrawable = new StateListDrawable();

			GradientDrawable normalDrawable = new GradientDrawable();
			float[] radii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
			normalDrawable.setColor(normalBackgroundColor);
			normalDrawable.setCornerRadii(radii);
			normalDrawable.setStroke(CommonUtils.dpToPx(context, 1), normalBorderColor);

			stateListDrawable.addState(new int[] { android.R.attr.state_enabled, }, normalDrawable);
			return stateListDrawable;
		}

		/**
		 * Puts the first columnCount (3) urls in row one and every remaining url in row two, with
		 * no cap on the second row.
		 */
		private void loadImages(View item, String[] urls) {
			LinearLayout rowView;
			LinearLayout secondRowView;
			ImageView imageView;

			rowView = (LinearLayout) item.findViewById(R.id.image_list_view1);
			secondRowView = (LinearLayout) item.findViewById(R.id.image_list_view2);

			rowView.removeAllViews();
			secondRowView.removeAllViews();
			rowView.setVisibility(View.GONE);
			secondRowView.setVisibility(View.GONE);
			// Both rows are cleared and hidden before the empty checks, so a recycled row never
			// keeps images from an earlier memo.
			if (urls == null || urls.length == 0)
				return;
			if (urls[0].equalsIgnoreCase(""))
				return;

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// The side scales to 180/750 of the screen width minus 20dp; for example 1080px at
			// density 3 gives 1080 * 180 / 750 = 259, minus 60 = 199px.
			int imageSize = wm.getDefaultDisplay().getWidth() * 180 / 750 - CommonUtils.dpToPx(context, 20);

			int count = urls.length > columnCount ? columnCount : urls.length;

			for (int i = 0; i < count; i++) {
				rowView.setVisibility(View.VISIBLE);

				imageView = createImageView(i, imageSize, imageSize);

				ImageLoaderUtils.displayImage(urls[i], imageView);
				rowView.addView(imageView);
				imageView.setOnClickListener(new PhotoPreviewClickListener(this, i, urls));
			}

			if (urls.length > columnCount) {
				secondRowView.setVisibility(View.VISIBLE);
				for (int i = columnCount; i < urls.length; i++) {
					imageView = createImageView(i, imageSize, imageSize);

					ImageLoaderUtils.displayImage(urls[i], imageView);
					secondRowView.addView(imageView);

					// Second-row indices continue from 3, so each listener still gets the image's
					// position in the full urls array.
					imageView.setOnClickListener(new StudentPhotoClickListener2(this, i, urls));
				}
			}

		}

		/**
		 * The cell is square at w by w. The left margin is skipped when i is a multiple of 3, so i
		 * = 0 and i = 3, the first image of each row, sit flush left.
		 */
		private ImageView createImageView(int i, int w, int h) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
			ImageView imageView = new ImageView(context);
			if (i % columnCount != 0)
				params.leftMargin = CommonUtils.dpToPx(context, 10);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(params);
			return imageView;
		}

		class ViewHolder {

			ImageView avatar;
			View selectBox;
			TextView nameText;
			TextView dateText;
			TextView contentText;

		}

	}

	/**
	 * Starts the refresh indicator and tags the request with the tab index, which returns as the
	 * tag in onTaskResultWithTag and picks the slot the result fills.
	 */
	void loadStudentDetail(int tabIndex) {
		FullListView listView = listViews.get(tabIndex);
		listView.startRefresh();

		HashMap<String, Object> params = ApiClient.parentsParams(getIntent().getStringExtra("userid"));
		params.put("tag_", tabIndex);
		ApiClient.getInstance(context).executeTask(params, this);
	}

	/**
	 * Memo list request for this student, tagged with the tab index so the response lands in that
	 * tab's slot.
	 */
	void loadMemos(int tabIndex) {
		FullListView listView = listViews.get(tabIndex);
		listView.startRefresh();

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("tag_", tabIndex);
		params.put("taskType", TaskType.TaskType_AtteMemoList);
		String userId = getIntent().getStringExtra("userid");
		params.put("params_user_id", userId);

		ApiClient.getInstance(context).executeTask(params, this);
	}

	/**
	 * Works in two phases. With photos queued it only starts the upload chain and returns; when
	 * the last upload finishes, onTaskResultWithTag clears uploadPaths and calls this again, and
	 * the text path then runs.
	 */
	private void submitComment(int tabIndex) {
		if (PhotoAlbumState.uploadPaths.size() > 0) {
			showLoadingDialog(1002);
			startUpload();
			return;
		}

		String comment = ((EditText) findViewById(R.id.comment_editText)).getText().toString().trim();
		showLoadingDialog(DIALOG_LOADING);

		HashMap<String, Object> params = new HashMap<String, Object>();

		String userId = getIntent().getStringExtra("userid");
		params.put("params_user_id", userId);
		params.put("params_comment", comment);
		params.put("tag_", tabIndex);
		// Uploaded names are joined, each followed by a comma; for example ["x", "y"] becomes
		// "x,y,". The list is then cleared so a later comment does not send them again.
		if (uploadedPaths != null && uploadedPaths.size() > 0) {
			String itemIds = "";
			for (String uploadedPath : uploadedPaths) {
				itemIds += uploadedPath + ",";
			}
			params.put("params_imgs", itemIds);
			uploadedPaths.clear();
		}

		params.put("taskType", TaskType.TaskType_AtteSaveMemo);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Exposed to the page's JavaScript as "runAndroidJs"; bridge calls arrive off the UI thread,
	 * so runJs posts its work with runOnUiThread.
	 */
	class WebBridge {

		final StudentProfileActivity activity = StudentProfileActivity.this;
		WebView webView;

		public WebBridge(WebView view) {
			webView = view;
		}

		@JavascriptInterface
		public void runJs(String result) {
			System.out.println("=====isNoRecord>" + result);
			runOnUiThread(new ProfileLayoutRunnable(this, result));
		}

	}

	/**
	 * position indexes photoItems and uploadPaths together, so the two are assumed to be in the
	 * same order. Bitmap entries also drop their bitmap and selected path from the shared state.
	 * Any exception from the upload-path removal is swallowed.
	 */
	void removePhoto(int position) {
		if (photoItems == null) {
			photoItems = new ArrayList<Object>();
		}
		Object item = photoItems.get(position);
		if (item instanceof ArrayList<?>) {
			PhotoAlbumState.bitmaps.remove(((ArrayList<?>) item).get(0));
			PhotoAlbumState.selectedPaths.remove(((ArrayList<?>) item).get(1));

		}
		photoItems.remove(item);
		try {
			if (PhotoAlbumState.uploadPaths != null && PhotoAlbumState.uploadPaths.size() > 0) {
				PhotoAlbumState.uploadPaths.remove(position);
			}
		} catch (Exception e) {
		}

		// currentIndex is set to the number of selected paths left after removal.
		PhotoAlbumState.currentIndex = PhotoAlbumState.selectedPaths.size();
		refreshPhotoStrip();
	}

	/**
	 * Tab 0 loads the detail page with the token and student id; tab 1 loads the profile page with
	 * student id, token and language; any other tab loads an empty URL.
	 */
	void loadTabUrl(int tabIndex, WebView webView) {
		String url;
		if (tabIndex == 0) {
			String userId = getIntent().getStringExtra("userid");
			url = "https://app.school-portal.example/mobile/h5/atte/student_detail?token=" + ApiClient.getInstance(this).getToken() + "&stu_user_id="
					+ userId;
		} else {
			url = tabIndex == 1
					? "https://app.school-portal.example/mobile/h5/user/profile_a?stu_user_id=" + getIntent().getStringExtra("userid") + "&token="
							+ ApiClient.getInstance(this).getToken() + "&Accept-Language=" + ApiClient.getInstance(context).getLanguageCode()
					: "";
		}
		webView.loadUrl(url);
	}

	/**
	 * Registers the JavaScript bridge and turns JavaScript on before the first load.
	 * SslWebViewClient receives the none view, the list and the web view for use as the page
	 * loads.
	 */
	private View setupWebView(FullListView listView, String url) {

		View noneView = listView.getNoneView();
		if (noneView != null) {
			noneView.setVisibility(View.GONE);
		}

		View headView = View.inflate(this, R.layout.listcell_header_atte_webview, null);
		WebView webView = (WebView) headView.findViewById(R.id.webview_view);
		webView.addJavascriptInterface(new StudentProfileActivity.WebBridge(webView), "runAndroidJs");
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(false);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(false); // 自适应分辨率
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(new SslWebViewClient(this, noneView, listView, webView));
		webView.loadUrl(url);
		return headView;
	}

	/**
	 * A non-empty array hides the none view and returns at once; otherwise the none view is shown
	 * with a message chosen by task type and user type.
	 */
	public void updateEmptyView(int layoutId, JSONArray array, TaskType taskType) {
		FullListView listview = listViews.get(layoutId);
		if (array != null && array.length() > 0) {
			listview.setNoneViewVisibility(View.GONE);
			return;
		}

		// 顯示空view
		ViewGroup emptyView = (ViewGroup) listview.getNoneView();
		listview.setNoneViewVisibility(View.VISIBLE);

		if (emptyView != null) {
			int type = ApiClient.getInstance(this).getUserType();
			String emptyMessage = "";

			// The empty state for these tabs shows text only; the icon is hidden.
			emptyView.findViewById(R.id.image_none).setVisibility(View.GONE);

			switch (taskType) {
			case TaskType_AtteMemoList:
				// Memo lists show a teacher-specific text for user type 1 and a student text for
				// everyone else.
				if (type == 1) {
					emptyMessage = getString(R.string.att_no_record_remark_teacher);
				} else {
					emptyMessage = getString(R.string.att_no_record_remark_stu);
				}
				break;
			case TaskType_UserParents:
				emptyMessage = getString(R.string.att_no_record_parents_teacher);
				break;
			case TaskType_AtteLeaveList:
				// Leave lists have their own text only for user type 3; others fall through to the
				// generic message below.
				if (type == 3) {
					emptyMessage = getString(R.string.att_no_record_remark_leave);
				}
				break;
			default:
				break;
			}

			if (emptyMessage.equalsIgnoreCase("")) {
				emptyMessage = getString(R.string.att_no_record);
			}
			((TextView) emptyView.findViewById(R.id.text_none)).setText(emptyMessage);
		}
	}

	/**
	 * The file name is the current time in milliseconds plus ".jpg". The tag is the task type, not
	 * an Integer, so the result handler's tab index falls back to 0 for uploads.
	 */
	private void uploadImage(String path) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("taskType", TaskType.TaskType_Uploadfile);
		map.put("isPost", true);
		map.put("params_file", path);
		map.put("tag_", TaskType.TaskType_Uploadfile);
		String fileName;
		fileName = new Date().getTime() + ".jpg";
		map.put("params_fileName", fileName);
		ApiClient.getInstance(this).executeTask(map, this);
	}

	@Override
	public void onTaskResultWithTag(TaskType taskType, Object result, Object tag) {
		super.onTaskResultWithTag(taskType, result, tag);

		removeDialog(DIALOG_LOADING);

		// Non-Integer tags, such as upload tags, fall back to tab 0.
		int layoutId = tag instanceof Integer ? (Integer) tag : 0;

		// On error both dialogs close and a message shows. In the upload chain uploadIndex does
		// not advance, so no further upload or comment is sent. A failing stopRefresh is ignored.
		if (result instanceof Error) {

			removeDialog(1002);
			showMsgDialog((((Error) result)).getMessage(), null, null);
			try {
				listViews.get(layoutId).stopRefresh();
			} catch (Exception ignored) {

			}
			return;
		}

		JSONObject json = result instanceof JSONObject ? (JSONObject) result : null;

		switch (taskType) {

		case TaskType_AtteMemoList:

			if (json != null) {
				// The server's array replaces the tab's slot wholesale, then the adapter, refresh
				// indicator and empty view are updated from it.
				memoLists.set(layoutId, json.optJSONArray("memos"));
				adapters.get(layoutId).notifyDataSetChanged();
				listViews.get(layoutId).stopRefresh();
				updateEmptyView(layoutId, json.optJSONArray("memos"), taskType);

			}

			break;

		case TaskType_AtteSaveMemo:

			// remove keyboard
			CommonUtils.hideKeyboard(this);
			((EditText) findViewById(R.id.comment_editText)).setText("");

			if (json != null) {
				// The saved memo is appended locally instead of reloading the list, and the list
				// scrolls to its last row.
				JSONArray array = memoLists.get(layoutId);
				if (array == null) {
					array = new JSONArray();
				}
				array.put(json.optJSONObject("memo"));
				memoLists.set(layoutId, array);
				FullListView ll = listViews.get(layoutId);
				int lastItem = ll.getPrototype().getCount() - 1;
				ll.getPrototype().smoothScrollToPosition(lastItem);

			}
			adapters.get(layoutId).notifyDataSetChanged();

			findViewById(R.id.horizontalListView).setVisibility(View.GONE);
			Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
			// Runs even when json is null, clearing the shared photo state after any non-error
			// save response.
			resetPhotoSelection();
			break;

		case TaskType_UserParents:

			if (json != null) {
				JSONArray array = json.optJSONArray("parents");
				memoLists.set(layoutId, array);
				adapters.get(layoutId).notifyDataSetChanged();
				listViews.get(layoutId).stopRefresh();

				View bottomView = findViewById(R.id.bottom_view);
				// The message button shows only when at least one parent came back.
				if (array != null && array.length() > 0) {
					bottomView.findViewById(R.id.btn_im).setVisibility(View.VISIBLE);
				} else {
					bottomView.findViewById(R.id.btn_im).setVisibility(View.GONE);
				}
				updateEmptyView(layoutId, json.optJSONArray("parents"), taskType);

			}
			break;

		case TaskType_Uploadfile:
			if (json != null) {
				if (uploadedPaths == null)
					uploadedPaths = new ArrayList<String>();
				// Stores the "name" field of the upload response as the server-side name for
				// params_imgs.
				uploadedPaths.add(((JSONObject) result).optString("name"));
			}
			uploadIndex++;
			// After the last index the chain ends. For example, with 2 paths the first result sets
			// uploadIndex to 1 and uploads path 1; the second sets it to 2, which is greater than
			// 1, so uploadPaths is cleared and submitComment sends the text.
			if (uploadIndex > PhotoAlbumState.uploadPaths.size() - 1) {
				PhotoAlbumState.uploadPaths.clear();
				removeDialog(1002);
				int tabIndex = tabBarView.getCurrentPosition();
				submitComment(tabIndex);
			} else
				uploadImage(PhotoAlbumState.uploadPaths.get(uploadIndex));

			break;

		case TaskType_AtteDelMemo:
			// The tag holds the deleted memo's id, compared as a string. Filtering uses the
			// current tab, not the tag, and rebuilds the array without matching ids, also dropping
			// non-object entries.
			int tabIndex = tabBarView.getCurrentPosition();
			JSONArray listArray = memoLists.get(tabIndex);
			JSONArray newArray = new JSONArray();
			if (listArray != null && listArray.length() > 0) {
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject memoObj = listArray.optJSONObject(i);
					if (memoObj != null) {
						if (!memoObj.optString("id").equalsIgnoreCase(tag.toString())) {
							newArray.put(memoObj);
						}
					}

				}
			}
			memoLists.set(tabIndex, newArray);
			adapters.get(tabIndex).notifyDataSetChanged();
			updateEmptyView(tabIndex, newArray, TaskType.TaskType_AtteMemoList);
			break;
		case TaskType_AtteLeaveList:
			if (json != null) {
				memoLists.set(layoutId, json.optJSONArray("leaves"));
				adapters.get(layoutId).notifyDataSetChanged();
				listViews.get(layoutId).stopRefresh();
				updateEmptyView(layoutId, json.optJSONArray("leaves"), taskType);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_attendance_record);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Resets the shared static photo state here so a later screen does not inherit this one's
		// selection or recycled bitmaps.
		resetPhotoSelection();
		super.onDestroy();
	}

	private void setupTabs(String[] tabNames) {
		tabBarView = (TabBarView) findViewById(R.id.attendance_tabBarView);
		TabLineAdapter adapter = new TabLineAdapter(this, tabNames);
		tabBarView.setAdapter(adapter);
		tabBarView.setOnItemSelectedListener(new TabSelectListener2(this));
		// Falls back to tab 0 when the intent has no tabIndex extra.
		int tabIndex = getIntent().getIntExtra("tabIndex", 0);
		tabBarView.selectTab(tabIndex);
	}

}
