/*
 * Drives the screen for writing a new diary entry or editing an existing one, collecting date,
 * category, question, mood, address, linked activity or achievement cells, time spent and
 * pictures. A "data" JSON extra switches it into edit mode, where populateEditFields, applyCells
 * and restoreCells rebuild the form from that diary; otherwise defaults, a homework launch or a
 * question request fill it. Submitting first uploads the local pictures one at a time through
 * ApiClient, then the address image if it is still encoded, and each result returns to
 * onTaskResult, which starts the next upload and finally sends the diary create task. Picture
 * selection lives in the static PhotoAlbumState lists, which onCreate and onDestroy empty so an
 * earlier screen's selection does not carry over, and a save that returns a JSON object opens a
 * share dialog.
 */
package com.calberio.portal.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.GDMapSelectedActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.account.AddActivityActivity;
import com.calberio.portal.account.EditAchievementActivity;
import com.calberio.portal.bean.DiaryRule;
import com.calberio.portal.bean.ShareToolEntity;
import com.calberio.portal.diary.DiaryQuestionActivity;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.calberio.portal.widget.TimeSpentTypeView;
import com.calberio.portal.widget.WheelPicker;
import com.model.ApiClient;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.model.ApiTask.TaskType;
import com.zenbevex.CountTimer;
import com.utils.ShareDataHelper;
import com.utils.widget.GridViewPager;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.StaticGridView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Many fields and methods below are package-private, and the helper listeners built in this class
 * are handed this activity in their constructors so they can call back into it.
 */
@SuppressLint({ "UseSparseArrays", "InflateParams", "Recycle", "HandlerLeak", "SimpleDateFormat" })
public class AddNewActivity extends BaseActivity {

	// Created lazily by showPictureDialog and then reused, so its listener is attached only once.
	PictureDialog pictureDialog;
	// Holds the "src" of the first upload response that carries one; later responses leave it
	// unchanged because it is only set while still null.
	private String uploadedSrc;

	// Grid cell for one mood choice; the icon comes from moodIcons and the label from moodNames at
	// the same position, so those resource arrays must line up index by index.
	class MoodItemView extends BaseCellView {

		public MoodItemView(Context context, int layout) {
			super(context, layout);
		}

		public void bindMoodItem(int position) {
			ImageView iconView = (ImageView) rootView.findViewById(R.id.image);
			iconView.setImageDrawable(moodIcons.getDrawable(position));
			TextView textView = (TextView) rootView.findViewById(R.id.text);
			textView.setText(moodNames[position]);
		}
	}

	// True only while the address image upload is in flight, so onTaskResult treats that upload
	// result as the new addressImage name and resubmits instead of adding it to uploadedNames.
	private boolean uploadingCover;// 正在上传地址图片
	// The category id "0" hides the time-spent group, and submitDiary then sends 0 as the time
	// value.
	private String cateId = "0";
	// A code containing "A" selects homework mode: seven time segments, time type 1 and the
	// subject row shown.
	private String cateCode = "0";
	// While this stays RANDOM_QUESTION, submitDiary leaves diary_question.id out of the request.
	private String questionId = RANDOM_QUESTION;

	LinearLayout contentLayout;

	private LinearLayout pictureGroup;
	// Mixed list: a String entry is a remote image URL (edit mode or homework), and an ArrayList
	// entry is a local pair of [Bitmap, file path]; refreshPictures, imagesNamesToString and
	// removePicture all branch on this type.
	ArrayList<Object> pictures = null;
	// Server-side names returned for each uploaded local picture, in upload order;
	// imagesNamesToString appends them after the remote names.
	private ArrayList<String> uploadedNames = null;

	ViewGroup addressCell;
	ViewGroup matchCell;
	ViewGroup moodCell;
	private ViewGroup activityCell, achievementCell;
	String addressName, addressSubtitle;
	private String addressImage;
	String[] moodNames;
	private String[] moodIds;
	private TypedArray moodIcons;
	String moodId;
	private String activityStudentId;
	private String achievementStudentId;

	// The original cell JSON of a linked achievement or activity; onDateClick reads its cell_data
	// date to decide whether the diary date may still be changed.
	private JSONObject achievementCellJson;
	private JSONObject activityCellJson;
	String matchPrizeName, matchRankingCode, matchIconCode;
	private String matchIconUrl, matchRankingName;

	private String diaryDate;

	private GridViewPager moodPager;

	private View footerView;
	private TimeSpentTypeView timeSpentView;
	String[] timeLengthNames, timeSpentNames, timeSpentNamesTen;

	private String subjectId;

	// Segment counts handed to timeSpentView.setTypeAndThreshold: three for ordinary categories,
	// seven for homework.
	static final int DEFAULT_TIME_SEGMENTS = 3;
	static final int HOMEWORK_TIME_SEGMENTS = 7;

	int timeSegments = DEFAULT_TIME_SEGMENTS;// 时长
	int progressColor = Color.parseColor("#fc94ba");// 进度条颜色
	int timeSpentType = 0;// 是否显示作业时长
	// Sent as time_length or as homework_time depending on timeSpentType, except that category "0"
	// always sends 0.
	String timeSpentValue = "1";
	private CountTimer timer; // timer

	// Position in PhotoAlbumState.uploadPaths of the upload in flight; uploadImages resets it and
	// onTaskResult advances it after each result.
	private int uploadIndex = 0;// 当前上传的图片序号
	String pendingPhotoPath;
	private int[] pendingSlots = new int[5];
	
	// Filled once in onCreate with ten x positions spread across the same width that
	// setupTimeSpentView gives the time view.
	int[] tickPositions = new int[10];// 时长刻度x坐标

	// Used as view ids on the dynamically added cells so ItemClickListener can switch on getId.
	private static final int CELL_ID_MATCH = 10001;
	private static final int CELL_ID_ADDRESS = 10002;
	private static final int CELL_ID_MOOD = 10003;
	private static final int CELL_ID_ACTIVITY = 10004;
	private static final int CELL_ID_ACHIEVEMENT = 10005;
	private static final String RANDOM_QUESTION = "random";
	// Each flag records that a cell has been filled, which onFormItemClick checks so a filled
	// cell's toolbar button does not reopen its picker.
	boolean addressSet = false;
	boolean moodSet = false;
	boolean matchSet = false;
	boolean moodPanelVisible = false;

	private boolean sharePublic = true;

	// modified is set only in edit mode and hasChanges only in new mode; the back key and
	// onLeftClick ask before leaving in edit mode regardless, and in new mode only when hasChanges
	// is set.
	boolean modified = false;
	boolean hasChanges = false;

	JSONObject achieveJson;
	JSONObject achieveSummaryJson;

	List<String> photoPathsCache = new ArrayList<String>();
	// Non-null only in edit mode, and most methods branch on that.
	JSONObject editingDiary;
	// The create-task response that showShareDialog stores, read later by shareDiary and
	// notifyDiaryAdded.
	JSONObject sharedDiaryJson;
	private Dialog shareDialog;
	double latitude = 0;
	double longitude = 0;
	boolean fromHomework = false;
	private String extraText;
	private LinkedList shareItems;
	private Integer[] shareIconResIds = { R.drawable.share_fb, R.drawable.share_wechat, R.drawable.share_wcgroup };
	// Remote image URLs of the diary being edited; shareDiary uses the first one as the shared
	// picture.
	ArrayList<String> imageUrls = new ArrayList<String>();

	// Copies of the PhotoAlbumState lists taken before the achievement editor opens, written back
	// into PhotoAlbumState when an Event_ImageSelectResSave event arrives.
	private List<String> selectedPhotoPaths = new ArrayList<String>();
	private List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
	private List<String> selectedPhotoNames = new ArrayList<String>();

	// Pairs each name of the share_item string array with the icon at the same index of
	// shareIconResIds, so that array needs no more entries than there are icons.
	private void buildShareItems() {
		if (null == shareItems) {
			shareItems = new LinkedList();
		}
		// Clearing first keeps repeated calls from doubling the grid items.
		shareItems.clear();
		String[] strArrays = getResources().getStringArray(R.array.share_item);
		for (int i = 0; i < strArrays.length; i++) {
			ShareToolEntity shareToolEntity = new ShareToolEntity();
			shareToolEntity.setName(strArrays[i]);
			shareToolEntity.setResId(shareIconResIds[i]);
			shareItems.add(shareToolEntity);
		}

	}
	
	// Starts in the ordinary, non-homework mode; the width is the screen width less 35dp, matching
	// the tick area computed in onCreate.
	private void setupTimeSpentView() {
		timeSegments = DEFAULT_TIME_SEGMENTS;
		timeSpentType = 0;
		timeSpentView = (TimeSpentTypeView) findViewById(R.id.timespent);
		timeSpentView.setWidth(getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(this, 35));
		timeSpentView.setOnTimeSpentTypeChangeListener(new AddNewTimeSpentListener(this));
		timeSpentView.setProgressColor(progressColor);
	}

	// hide mood panel
	final void hideMoodPanel() {
		// Does nothing when the pager was never found or the panel is already hidden, so every
		// handler can call it first.
		if (moodPager == null || !moodPanelVisible)
			return;

		moodPanelVisible = false;
		moodPager.setVisibility(View.GONE);
		findViewById(R.id.line_mood).setVisibility(View.GONE);
	}

	// Rebuilds the whole picture row from pictures each time instead of updating single cells, so
	// positions handed to listeners always match list indexes.
	final void refreshPictures() {
		if (pictureGroup == null) {// picture
			pictureGroup = (LinearLayout) findViewById(R.id.group_picture);
		}

		if (pictures == null)
			pictures = new ArrayList<Object>();

		// Each cell is a square a quarter of the display width less 50dp; for example a 1080 px
		// wide screen at density 3 gives (1080 − 150) / 4 = 232 px per side.
		pictureGroup.removeAllViews();
		int width = (getWindowManager().getDefaultDisplay().getWidth() - CommonUtils
				.dpToPx(this, 50)) / 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				width);
		params.topMargin = CommonUtils.dpToPx(this, 8);
		params.bottomMargin = CommonUtils.dpToPx(this, 8);
		params.rightMargin = CommonUtils.dpToPx(this, 5);

		// 添加
		int count = pictures.size();
		// Below maxCount one extra slot is drawn as the add button, always last. Example: 3
		// pictures and max 9 give 4 views, with index 3 as the add button.
		boolean isAddButton = true;
		// At maxCount no add button is drawn, so the user cannot pick beyond the album limit.
		if (pictures.size() >= PhotoAlbumState.maxCount) {
			isAddButton = false;
			count = pictures.size();
		} else {
			count = pictures.size() + 1;
		}

		for (int i = 0; i < count; i++) {
			final int position = i;

			View view = null;
			// The add button is the last view and only exists when isAddButton is true.
			if (isAddButton && i == count - 1) {
				view = LayoutInflater.from(this).inflate(
						R.layout.addnew_picadd_view, null);
				view.setOnClickListener(new AddNewClickListener(this));
			} else {
				view = LayoutInflater.from(this).inflate(R.layout.photoalbum_cell, null);
				// 有图片
				if (pictures.get(i) instanceof ArrayList) {
					ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
					imageView.setImageBitmap((Bitmap) ((ArrayList) pictures.get(i)).get(0));
				} else if (pictures.get(i) instanceof String) {
					ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
					ImageLoaderUtils.displayImageByType((String) pictures.get(i), imageView, ImageLoaderUtils.TYPE_DEFAULT);
				}

				View delButton = view.findViewById(R.id.group_ico);
				// Both the delete icon and the cell capture the same position, which removePicture
				// and the preview use to index pictures.
				delButton.setOnClickListener(new RemoveItemListener(this,position));

				view.setOnClickListener(new PhotoPreviewClickListener(this, position));
			}
			pictureGroup.addView(view, params);
			pictureGroup.postInvalidate();

		}
		// Closes the cancelable loading dialog that is shown while a request or a photo load is
		// running.
		removeDialog(DIALOG_LOADING_CANCELABLE);
	}

	// A questionId passed in the intent wins and no request is made; otherwise questions for the
	// current category are requested and the TaskType_DiaryQuestions result picks one through
	// applyRandomQuestion.
	private void loadDefaultQuestion() {
		if (getIntent().hasExtra("questionId")) {
			questionId = getIntent().getStringExtra("questionId");
			((TextView) findViewById(R.id.textview_question)).setText(getIntent().getStringExtra("questionName"));
			return;
		}

		String userId = ApiClient.getInstance(this).getUserId() + "";
		// The loading dialog shown here is removed when the questions result reaches onTaskResult.
		showLoadingDialog(DIALOG_LOADING_CANCELABLE);
		ApiClient.getInstance(this).executeTask(ApiClient.buildQuestionsTask(userId, this.cateId), this);
	}

	// Copies the edited diary into the form; it relies on timeSpentView already being set up and
	// on the mood arrays being loaded, which onCreate does first.
	private void populateEditFields() {
		JSONObject data = editingDiary;

		// 设置各个内容
		if (data.has("diary_date")) {
			setDate(data.optString("diary_date"));
		}

		// mood
		if (data.has("moodid")) {
			// The mood is matched against moodIds without regard to case, and an id not in the
			// list leaves the mood unset.
			String moodid = data.optString("moodid");
			for (int i = 0; i < this.moodIds.length; i++) {
				if (this.moodIds[i].equalsIgnoreCase(moodid)) {
					setMood(i);
					break;
				}
			}
		}

		// question
		if (data.has("question_id")) {
			this.questionId = data.optString("question_id");
		}

		// optString yields an empty string when cate_code is absent, which contains no "A" and so
		// falls into the ordinary branch.
		this.cateCode = data.optString("cate_code");
		if (cateCode.contains("A")) {
			timeSegments = HOMEWORK_TIME_SEGMENTS;
			timeSpentType = 1;
			timeSpentView.setTypeAndThreshold(timeSpentType,timeSegments);
			findViewById(R.id.view_subline).setVisibility(View.VISIBLE);
			findViewById(R.id.group_sub).setVisibility(View.VISIBLE);
			// 时长
			if (data.has("homework_time") && data.optDouble(
					"homework_time", 0) != 0) {
				double lengh = data.optDouble("homework_time");
				// A homework time becomes a slider index as twice the value minus one; for example
				// 1.5 gives index 2 and 0.5 gives index 0.
				timeSpentView.setValue(this, (int) (lengh * 2) - 1);
			} else {
				timeSpentView.setValue(this, 0);
			}
		} else {
			timeSpentView.setProgressColor(progressColor);
			timeSpentView.setTypeAndThreshold(timeSpentType,timeSegments);
			findViewById(R.id.view_subline).setVisibility(View.GONE);
			findViewById(R.id.group_sub).setVisibility(View.GONE);

			if (data.has("time_length") && data.optInt(
					"time_length", 0) != 0) {
				// An ordinary time length maps to index length − 1, so a stored 3 selects index 2.
				timeSpentView.setValue(this,data.optInt("time_length") - 1);
			} else {
				timeSpentView.setValue(this, 0);
			}
		}

		// category
		cateId = data.optString("cate_id");
		// Re-applies the category icon, name and header color from the cached category list.
		applyCategory(cateId);

		if (data.has("subject_ids")) {
			subjectId = data.optString("subject_ids");
			((TextView) findViewById(R.id.subject_name)).setText(data.optString("subject_names"));
		}

		// cell and addresses
		applyCells(null);

		// pictures
		if (data.has("imgs")) {
			JSONArray imgs = data.optJSONArray("imgs");
			if (imgs != null && imgs.length() > 0) {
				if (pictures == null) {
					pictures = new ArrayList<Object>();
				}

				for (int i = 0; i < imgs.length(); i++) {
					// Remote images are stored as plain URL strings, which refreshPictures loads
					// and removePicture skips when it maps indexes into uploadPaths.
					pictures.add(imgs.optString(i));
				}
			}
		}
	}

	// Only runs when the intent sets hasImg; the image at imgPath becomes a local [Bitmap, path]
	// pair like a picked photo.
	private void loadIntentImage() {
		if (!getIntent().getBooleanExtra("hasImg", false))
			return;

		String imgPath = getIntent().getStringExtra("imgPath");
		Bitmap bitmap = null;
		try {
			// If loading throws, the pair is still added, holding a null bitmap.
			bitmap = PhotoAlbumState.loadBitmap(imgPath, false);

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (pictures == null) {
			pictures = new ArrayList<Object>();
		}

		ArrayList<Object> tmpArr = new ArrayList<Object>();
		tmpArr.add(bitmap);
		tmpArr.add(imgPath);

		pictures.add(tmpArr);
	}

	// share diary
	final void shareDiary(String shareName){
		if (((EditText) findViewById(R.id.editview)).getText() == null) {
			return;
		}
		String content = ((EditText) findViewById(R.id.editview)).getText().toString();
		String imageUrl = "";
		if (null != imageUrls && imageUrls.size() > 0) {
			imageUrl = imageUrls.get(0);
		}
		JSONObject parentObject = ApiClient.getInstance(this).getCurrentUser();
		String editId = sharedDiaryJson.optString("edit_id");
		// The link carries the edit_id encoded as Base64 with NO_WRAP so no line breaks end up in
		// the URL.
		String editurl = "https://app.diary-portal.example/s/" + Base64.encodeToString(editId.getBytes(), Base64.NO_WRAP);
		String shareTitle = getString(R.string.share_to_title, parentObject != null 
				? parentObject.optString("name"):""
						, ((TextView) findViewById(R.id.text_activity)).getText().toString());
		OnekeyShare oks = new OnekeyShare();
		// A null shareName leaves the platform unset on the share request.
		if(null != shareName){
			oks.setPlatform(shareName);
		}
		oks.disableSSOWhenAuthorize();

		oks.setTitle(shareTitle);
		oks.setText(content);

		// Uses the first image of the edited diary, or a fixed logo image when there is none.
		if (imageUrl != null && !imageUrl.isEmpty()) {
			oks.setImageUrl(imageUrl);
		} else {
			oks.setImageUrl("https://app.diary-portal.example/images/h5/diary/logo.png");
		}
		oks.setUrl(editurl);
		oks.show(this);
	}

	// Decoding runs on a new background thread, and the AddNewHandler built here, on the calling
	// thread, receives what PhotoLoadTask posts back.
	public void loadSelectedPhotos() {
		final AddNewHandler handler = new AddNewHandler(this);

		Thread thread = new Thread(new PhotoLoadTask(this,handler));
		thread.start();
	}

	// Tells other screens through EventBus that a diary was added, closes the share dialog, and
	// runs FinishRunnable2 after 500 ms.
	final void notifyDiaryAdded() {
		final EventMessage msg = new EventMessage(EventType.Event_Add_Diary, sharedDiaryJson);
		EventBus.getDefault().post(msg);

		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		new Handler().postDelayed(new FinishRunnable2(this), 500);
	}

	// Only acts when modifyNew is true: it shows the non-cancelable loading dialog and runs
	// ImageLoadTask 500 ms later; onTaskResult removes that dialog when a TaskType_DiaryDetail
	// result arrives.
	public void scheduleModifyLoad() {
		if (!getIntent().getBooleanExtra("modifyNew", false))
			return;

		showLoadingDialog(DIALOG_LOADING);
		Handler handler = new Handler();
		handler.postDelayed(new ImageLoadTask(this), 500);

	}

	// format date
	final void setDate(String dateName) {
		// The raw value is stored before any check, so getDiaryDate returns it even when the
		// labels cannot be updated.
		diaryDate = dateName;

		if (TextUtils.isEmpty(dateName)||!dateName.contains("-")) {
			return;
		}

		String dateText;
		// The value must have at least three "-" separated parts in year-month-day order; anything
		// shorter leaves the labels unchanged.
		String[] dateSpace = dateName.split("-");
		if (dateSpace == null || dateSpace.length < 3) {
			return;
		}
		((TextView) findViewById(R.id.textview_year)).setText(dateSpace[0]);

		// In a Chinese locale month and day fill the addnew_custom_date_md format; otherwise the
		// full value is reformatted from yyyy-MM-dd to a short month name and day.
		final boolean isChange = ApiClient.isChineseLocale(this);
		if (isChange) {
			dateText = String.format(getResources().getString(R.string.addnew_custom_date_md),dateSpace[1], dateSpace[2]);
		} else {
			dateText = CommonUtils.convertDateFormat(dateName, "yyyy-MM-dd", "MMM-dd ");
		}
		// 设置TextView值
		((TextView) findViewById(R.id.textview_date)).setText(dateText);
	}

	// Searches every subcategory of the cached category list for the id, ignoring case, and
	// applies the first match to the header; a missing or unparsable cache or an id with no match
	// leaves the header unchanged.
	private void applyCategory(String cateId) {
		String categoriesStr = AppPreferences.getDiaryCategory(this);
		JSONArray categoriesJsonArr = null;
		try {
			// Parse errors are swallowed and leave the array null, which the next check turns into
			// an early return.
			categoriesJsonArr = new JSONObject(categoriesStr).optJSONArray("cates");
		} catch (Exception e) {
		}
		if (null == categoriesJsonArr || categoriesJsonArr.length() == 0) {
			return;
		}
		int categoriesLength = categoriesJsonArr.length();
		for (int i = 0; i < categoriesLength; i++) {
			JSONObject itemObject = categoriesJsonArr.optJSONObject(i);
			if (null == itemObject || !itemObject.has("subcates")) {
				continue;
			}
			JSONArray subcates = itemObject.optJSONArray("subcates");
			if (null != subcates && subcates.length() != 0) {
				for (int j = 0; j < subcates.length(); j++) {
					JSONObject subItemObject = subcates.optJSONObject(j);
					if (null == subItemObject || !subItemObject.has("id")) {
						continue;
					}
					String id = subItemObject.optString("id");
					if (id.equalsIgnoreCase(cateId)) {
						// show timeSpent
						if (cateId.equalsIgnoreCase("0")) {
							findViewById(R.id.group_timespent).setVisibility(View.GONE);
						} else {
							findViewById(R.id.group_timespent).setVisibility(View.VISIBLE);
						}

						// 应用到界面上
						ImageLoaderUtils.displayImageByType(
								subItemObject.optString("icon"),
								(ImageView) findViewById(R.id.imageview_activity), ImageLoaderUtils.TYPE_NOBG);
						((TextView) findViewById(R.id.text_activity)).setText(subItemObject.optString("name"));
						// The color field must be hex digits without the leading "#", such as
						// ff8800, because the "#" is added here before parsing.
						findViewById(R.id.group_top).setBackgroundColor(
								Color.parseColor("#" + subItemObject.optString("color")));
						return;
					}
				}
			}

		}
	}

	// 提交图片
	private void uploadImages() {
		if (uploadedNames == null) {
			uploadedNames = new ArrayList<String>();
		}
		// Clearing keeps names from an earlier failed attempt out of the new submission.
		uploadedNames.clear();

		uploadIndex = 0;
		// Precondition: uploadPaths is non-empty. onAddNewClick only calls this when it is.
		uploadFile(PhotoAlbumState.uploadPaths.get(uploadIndex));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down action is intercepted; returning true consumes it so the
		// activity is not finished until the dialog is confirmed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (editingDiary != null) {
				new AlertDialog.Builder(this)
						.setMessage(getResources().getString(R.string.addnew_edit_abandon))
						.setNegativeButton(
								getResources().getString(R.string.cancel),
								null)
						.setPositiveButton(getResources().getString(R.string.confirm),
								new AddNewCancelDialogListener(this)).show();
				return true;
			}
			if (hasChanges) {
				new AlertDialog.Builder(this)
						.setMessage(getResources().getString(R.string.addnew_abandon))
						.setNegativeButton(
								getResources().getString(R.string.cancel),
								null)
						.setPositiveButton(getResources().getString(R.string.confirm),
								new AddNewExitDialogListener(this)).show();
				return true;
			}
		}
		// With no edit mode and no changes, the back key falls through to the default behavior.
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The change flags are set before the request code is examined, so any successful result
		// marks the form as changed even when the case below returns early.
		if (resultCode == RESULT_OK && resultCode != 0) {
			if (editingDiary != null) {
				modified = true;
			} else {
				hasChanges = true;
			}

			switch (requestCode) {
			case 1031:// 选择问题
				// The picked question arrives as a JSON string under "question" inside a "bundle"
				// extra; missing pieces leave the current question as it is.
				if (data == null || !data.hasExtra("bundle")) {
					return;
				}
				Bundle bundle = data.getBundleExtra("bundle");
				if (bundle == null || !bundle.containsKey("question")) {
					return;
				}

				String questionJsonStr = bundle.getString("question");
				if (TextUtils.isEmpty(questionJsonStr)) {
					return;
				}

				// The literal RANDOM_QUESTION value means no specific question, which submitDiary
				// leaves out of the request.
				if (questionJsonStr.equalsIgnoreCase(RANDOM_QUESTION)) {
					this.questionId = RANDOM_QUESTION;
					((TextView) findViewById(R.id.textview_question)).setText(getResources().getString(R.string.addquestion_random));
					return;
				}

				JSONObject questionJson = null;
				try {
					questionJson = new JSONObject(questionJsonStr);
				} catch (Exception e) {
				}
				if (questionJson == null) {
					return;
				}

				this.questionId = questionJson.optString("id");
				((TextView) findViewById(R.id.textview_question)).setText(questionJson.optString("question"));
				break;
			// Result of openActivityPicker; the activity cell is added or updated and its date,
			// when present, replaces the diary date.
			case 10030:
				if (data != null) {
					addActivityCell(false,data.getStringExtra("mtitle"), data.getStringExtra("stitle"), data.getStringExtra("activityId"), data
							.getStringExtra("beginDate"));
				}
				break;
			// Result of openMapPicker, carrying the address name and its coordinates.
			case 10019:
				if (data != null) {
					addressName = data.getStringExtra("address");
					latitude = data.getDoubleExtra("lat", 0);
					longitude = data.getDoubleExtra("lng", 0);
					// The address cell is inflated only once and reused on later picks.
					if (addressCell == null) {
						addressCell = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.addnew_itemcell_address, null);
						addressCell.setId(CELL_ID_ADDRESS);
						addressCell.setOnClickListener(new ItemClickListener());
						addressCell.findViewById(R.id.ico_left).setBackgroundResource(R.drawable.form_icon_2);
						contentLayout.addView(addressCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								CommonUtils.dpToPx(this, 55)));
					}
					((TextView) addressCell.findViewById(R.id.text)).setText(addressName);

					// address pic
					addressImage = CommonUtils.bitmapToBase64(ApiClient.getInstance(this).getLocation());
					// address pic cache
					CommonUtils.bitmapToBase64(ApiClient.getInstance(this).getLocation());
					CommonUtils.hideKeyboard(this);

					addressSet = true;
					findViewById(R.id.form_active2).setBackgroundResource(R.drawable.form_icon_2_actived);
				}

				break;

			// Reads the prize name, ranking and icon extras into the match fields and shows them
			// in a single match cell.
			case 1008:
				if (data != null) {
					matchPrizeName = data.getStringExtra("prizeName");
					matchRankingCode = data.getStringExtra("prizeRankingCode");
					matchIconCode = data.getStringExtra("prizeIconCode");
					matchIconUrl = data.getStringExtra("prizeIconUrl");
					matchRankingName = data.getStringExtra("prizeRankingName");
					if (matchCell == null) {// 为了避免重复增加,只有一个对象
						matchCell = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.addnew_itemcell_match, null);
						matchCell.setId(CELL_ID_MATCH);
						matchCell.setOnClickListener(new ItemClickListener());
						contentLayout.addView(matchCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								CommonUtils.dpToPx(this, 75)));
						CommonUtils.hideKeyboard(this);
					}
					ImageLoaderUtils.displayImageByType(
							matchIconUrl, (ImageView) matchCell.findViewById(R.id.ico_left), ImageLoaderUtils.TYPE_NOBG);
					((TextView) matchCell.findViewById(R.id.text_rankingvalue)).setText(matchRankingName);
					((TextView) matchCell.findViewById(R.id.text_matchvalue)).setText(matchPrizeName);
					matchSet = true;
					findViewById(R.id.form_active3).setBackgroundResource(R.drawable.form_icon_3_actived);
				}
				break;
			// Result of openAchievementEditor, shown as the achievement cell.
			case 1035:
				if (null != data) {
					addActivityCell(true,data.getStringExtra("mtitle"), data.getStringExtra("stitle"), data.getStringExtra("activityId"), data
							.getStringExtra("beginDate"));
				}

				break;
			case 1001:
				if (resultCode == 123) {
					return;
				}

				// pendingPhotoPath is added to the shared selection before the photos are loaded
				// in the background.
				PhotoAlbumState.selectedPaths.add(pendingPhotoPath);
				loadSelectedPhotos();
				break;
			case 1002:
				loadSelectedPhotos();
				break;
			// Applies a newly chosen category and, because questions depend on it, requests a
			// fresh question for it.
			case 1003:// 从事件界面返回
				if (data == null || !data.hasExtra("bundle")) {
					return;
				}
				bundle = data.getBundleExtra("bundle");
				if (bundle == null || !bundle.containsKey("activity")) {
					return;
				}

				String cateJsonStr = bundle.getString("activity");
				if (TextUtils.isEmpty(cateJsonStr))
					return;

				JSONObject catejsonobj = null;
				try {
					catejsonobj = new JSONObject(cateJsonStr);
				} catch (Exception e) {
				}
				if (catejsonobj == null)
					return;
				String newCode = catejsonobj.optString("code");
				// cateCode is replaced only when it was empty or when the homework flag flips; for
				// example going from "A1" to a code without "A" resets to three segments, while
				// moving between two codes without "A" keeps the old code.
				if (cateCode == null || cateCode.length() == 0) {
					this.cateCode = newCode;
					if (cateCode.contains("A")) {
						timeSegments = HOMEWORK_TIME_SEGMENTS;
						timeSpentType = 1;
					} else {
						timeSegments = DEFAULT_TIME_SEGMENTS;
						timeSpentType = 0;
					}
					timeSpentView.setTypeAndThreshold(timeSpentType,timeSegments);
				} else {
					if (cateCode.contains("A") && !newCode.contains("A")) {
						cateCode = newCode;
						timeSegments = DEFAULT_TIME_SEGMENTS;
						timeSpentType = 0;
						timeSpentView.setTypeAndThreshold(timeSpentType,timeSegments);
					} else if (!cateCode.contains("A") && newCode.contains("A")) {
						cateCode = newCode;
						timeSegments = HOMEWORK_TIME_SEGMENTS;
						timeSpentType = 1;
						timeSpentView.setTypeAndThreshold(timeSpentType,timeSegments);
					}
				}
				// The subject row is tied to homework codes and follows the final cateCode.
				if(null != cateCode && cateCode.contains("A")){
					findViewById(R.id.view_subline).setVisibility(View.VISIBLE);
					findViewById(R.id.group_sub).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.view_subline).setVisibility(View.GONE);
					findViewById(R.id.group_sub).setVisibility(View.GONE);
				}

				this.cateId = catejsonobj.optString("id");
				if (cateId.equalsIgnoreCase("0")) {
					findViewById(R.id.group_timespent).setVisibility(View.GONE);
				} else {
					findViewById(R.id.group_timespent).setVisibility(View.VISIBLE);
				}

				// 应用到界面上
				((TextView) findViewById(R.id.text_activity)).setText(catejsonobj.optString("name"));
				ImageLoaderUtils.displayImageByType(catejsonobj.optString("icon"),
						(ImageView) findViewById(R.id.imageview_activity), ImageLoaderUtils.TYPE_NOBG);
				findViewById(R.id.group_top).setBackgroundColor(Color.parseColor("#" + catejsonobj.optString("color")));

				// In edit mode submitDiary sends the cate_id stored in editingDiary, so it is kept
				// current here.
				if (editingDiary != null) {
					try {
						editingDiary.put("cate_id", cateId);
					} catch (Exception e) {
					}
				}

				// 更新问题
				showLoadingDialog(DIALOG_LOADING_CANCELABLE);
				// The new category's questions arrive as TaskType_DiaryQuestions and one of them
				// is applied by applyRandomQuestion.
				ApiClient.getInstance(this).executeTask(ApiClient.buildQuestionsTask("" + ApiClient.getInstance(this).getUserId(), this.cateId), this);
				break;
			case 1007:// 从科目界面返回
				if (data != null) {
					String subjectName = data.getStringExtra("subjectName");
					subjectId = data.getStringExtra("subjectId");
					((TextView) findViewById(R.id.subject_name)).setText(subjectName);
				}
				break;
			}
		}
	}

	// 提交日记
	private void submitDiary() {
		if (addressImage != null && addressImage.length() > 0
				&& !addressImage.contains(".jpg")) {// 需要提交图片
			uploadingCover = true;
			uploadFile(addressImage);

			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A subject is only sent while the subject row is visible, which happens for homework
		// categories.
		if (findViewById(R.id.group_sub).getVisibility() == View.VISIBLE) {
			if (subjectId != null && subjectId.length() > 0) {
				params.put("base_subject_id", subjectId);
			}
		}

		params.put("diary_date", getDiaryDate());
		
		// Homework categories send homework_time and others send time_length; category "0" sends 0
		// in both cases.
		if(timeSpentType == 1){
			params.put("homework_time", cateId.equalsIgnoreCase("0") 
					? 0 : timeSpentValue);
		}else{
			params.put("time_length", cateId.equalsIgnoreCase("0") 
					? 0 : timeSpentValue);
		}

		// In edit mode the id turns the create request into an update of that diary.
		if (editingDiary != null) {
			params.put("id", editingDiary.optString("id"));
			params.put("diary_category.id", editingDiary.optString("cate_id"));
		} else {
			params.put("diary_category.id", cateId);
		}

		if (!questionId.equalsIgnoreCase(RANDOM_QUESTION)) {
			params.put("diary_question.id", questionId);
		}
		String content = ((EditText) findViewById(R.id.editview)).getText().toString();
		if (content != null && content.length() > 0) {
			params.put("content", content);
		}

		// Joins remote and newly uploaded picture names with commas; an empty result leaves
		// imgNames out.
		String orignName = imagesNamesToString();
		if (orignName != null && orignName.length() > 0) {
			try {
				params.put("imgNames", orignName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The coordinates and the address image are sent only together with an address name.
		if (addressName != null && addressName.length() > 0) {
			params.put("position_name", addressName);
			params.put("position_lat", latitude);
			params.put("position_lon", longitude);
			params.put("position_img", addressImage);
		}

		if (moodId != null && moodId.length() > 0) {
			params.put("moodid", moodId);
		}

		// diary.user.id
		JSONObject parentObject = ApiClient.getInstance(this).getCurrentUser();
		params.put("diary.user.id", parentObject != null ? parentObject.optString("userid") : "3");

		params.put("input_role", ApiClient.getInstance(this).getInputRole());

		// Both ids go under the same key; if both were set the achievement id, written second,
		// would replace the activity id, though the two pickers refuse to link one while the other
		// is set.
		if (activityStudentId != null) {
			params.put("activity_student_id", activityStudentId);
		}
		if (achievementStudentId != null) {
			params.put("activity_student_id", achievementStudentId);
		}

		if (subjectId != null && subjectId.length() > 0) {
			params.put("subject_ids", subjectId);
		}

		if (achieveJson != null) {
			params.put("achieve_json", achieveJson.toString());
		}

		// The response arrives in onTaskResult as TaskType_DiaryCreate.
		ApiClient.getInstance(this).executeTask(ApiClient.buildDiaryCreateTask(params), this);

	}

	// Each upload is named after the current time in milliseconds with a ".jpg" suffix; the result
	// arrives as TaskType_Uploadfile.
	private void uploadFile(String photoPath) {
		ApiClient.getInstance(this).executeTask(ApiClient.buildUploadTask(photoPath, new Date().getTime() + ".jpg"), this);
	}

	// Routes clicks on the dynamically added cells by the view ids given to them when inflated.
	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			System.out.println("id====" + v.getId());
			switch (v.getId()) {
			// The mood cell reopens the mood panel so a different mood can be picked.
			case CELL_ID_MOOD:
				if (moodPager != null) {
					moodPanelVisible = true;
					moodPager.setVisibility(View.VISIBLE);
					findViewById(R.id.line_mood).setVisibility(View.VISIBLE);
					CommonUtils.hideKeyboard(AddNewActivity.this);
				}

				break;
			case CELL_ID_ACHIEVEMENT:
				openAchievementEditor();
				break;
			// The match cell opens the same achievement editor as the achievement cell.
			case CELL_ID_MATCH:
				openAchievementEditor();
				break;
			case CELL_ID_ADDRESS:
				openMapPicker();
				break;
			case CELL_ID_ACTIVITY:
				openActivityPicker();
				break;
			}

		}
	}

	// Returns the text after the last "/", for example "c.jpg" from "a/b/c.jpg", and an empty
	// string for null, empty or slash-free input.
	private String fileNameFromPath(String originalPath) {
		if (originalPath == null || originalPath.length() == 0)
			return "";

		if (!originalPath.contains("/"))
			return "";

		return originalPath.substring(originalPath.lastIndexOf("/") + 1);
	}

	// Lists remote pictures first, in list order, then the uploaded names; local pairs are skipped
	// here because their names come from uploadedNames.
	private String imagesNamesToString() {
		if (pictures == null || pictures.size() == 0) {
			return "";
		}

		String result = "";
		for (Object obj : pictures) {
			if (obj instanceof String) {
				String realUrl = (String) obj;
				result += (fileNameFromPath(realUrl) + ",");
			}
		}

		if (uploadedNames != null && uploadedNames.size() > 0) {
			for (String name : uploadedNames) {
				result += (name + ",");
			}
		}

		// Drops the trailing comma, so one remote "x.jpg" and one uploaded "y.jpg" give
		// "x.jpg,y.jpg".
		if (result.contains(",")) {// 去掉最后一个,
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		super.onEventMainThread(event);
		// When a deleted question is the one selected, the form falls back to a random question.
		if (event.event == EventType.Event_Del_Diary_Question) {
			// question ids.
			ArrayList<String> ids = (ArrayList<String>) event.extra;
			if (ids == null || ids.size() <= 0)
				return;

			for (String id : ids) {
				if (id.equalsIgnoreCase(this.questionId)) {
					this.questionId = RANDOM_QUESTION;
					((TextView) findViewById(R.id.textview_question)).setText(getResources().getString(R.string.addquestion_random));
				}
			}
		} else if(event.event == EventType.Event_ImageSelectResSave){
			// Restores the copies taken in onFormItemClick by assigning the list objects
			// themselves to the shared state.
			PhotoAlbumState.selectedPaths = selectedPhotoPaths;
			PhotoAlbumState.bitmaps = selectedBitmaps;
			PhotoAlbumState.uploadPaths = selectedPhotoNames;
		}
	}

	// Refuses while an activity is linked, so a diary carries either an activity or an
	// achievement; the current achievement id is passed so it can be edited, and the result
	// returns with code 1035.
	private void openAchievementEditor() {
		if (activityStudentId != null) {
			showMessage(getString(R.string.addnew_select_achievement_tip));
			return;
		}

		Intent intent = new Intent(this, EditAchievementActivity.class);
		intent.putExtra("fromDiary", true);

		if (achievementStudentId != null) {
			intent.putExtra("activityId", achievementStudentId);
		}

		startActivityForResult(intent, 1035);
	}

	private String getDiaryDate() {
		return diaryDate;
	}

	// Mirror of openAchievementEditor for activities: blocked while an achievement is linked, and
	// the result returns with code 10030.
	private void openActivityPicker() {
		if (achievementStudentId != null) {
			showMessage(getString(R.string.addnew_select_activity_tip));
			return;
		}
		Intent intent = new Intent(this, AddActivityActivity.class);
		intent.putExtra("fromDiary", true);
		intent.putExtra("requestCode", 10030);

		if (activityStudentId != null) {
			intent.putExtra("activityId", activityStudentId);
		}

		startActivityForResult(intent, 10030);
	}

	// The picked address comes back through onActivityResult with code 10019.
	private void openMapPicker() {
		CommonUtils.hideKeyboard(this);
		Intent i = new Intent(this, GDMapSelectedActivity.class);
		startActivityForResult(i, 10019);

	}

	// Rebuilds linked cells of the edited diary: cell type 16 becomes the activity cell and 17 the
	// achievement cell; no date is passed, so the diary date is not overwritten.
	private void restoreCells() {
		if (editingDiary == null)
			return;

		JSONArray cellsArray = editingDiary.optJSONArray("cell");
		if (cellsArray != null && cellsArray.length() > 0) {
			for (int i = 0; i < cellsArray.length(); i++) {
				JSONObject obj = cellsArray.optJSONObject(i);
				if (obj == null)
					continue;

				if (obj.optInt("cell_type") == 16) {
					// 活动参加
					activityCellJson = obj;
					addActivityCell(false,obj.optString("mtitle"), obj.optString("stitle"), obj.optString("activity_student_id"), null);
				} else if (obj.optInt("cell_type") == 17) {
					// 成绩
					achievementCellJson = obj;
					addActivityCell(true,obj.optString("mtitle"), obj.optString("stitle"), obj.optString("activity_student_id"), null);
				}
			}
		}
	}

	// Reuses one dialog, so the choice listener is attached only on first creation.
	final void showPictureDialog() {
		if (pictureDialog == null) {
			pictureDialog = new PictureDialog(this);
			pictureDialog.setListener(new AddNewPictureChoiceListener(this));
		}
		pictureDialog.show();
	}

	public void onFormItemClick(View v) {
		// Any toolbar tap closes the mood panel first.
		hideMoodPanel();
		switch (v.getId()) {
		case R.id.form_active1:
			showPictureDialog();
			break;

		case R.id.form_active2:
			// Once an address is set this button does nothing; the address cell or its close icon
			// is used instead.
			if (!addressSet) {// 地址没有设置
				openMapPicker();
			}
			break;
		case R.id.form_active3:// match
			if (!matchSet) {
				// Fresh lists hold copies of the current selection, so later changes to
				// PhotoAlbumState do not alter them before they are restored on
				// Event_ImageSelectResSave.
				selectedPhotoPaths = new ArrayList<String>();
				selectedBitmaps = new ArrayList<Bitmap>();
				selectedPhotoNames = new ArrayList<String>();

				if (PhotoAlbumState.selectedPaths.size() > 0) {
					selectedPhotoPaths = new ArrayList<String>();
					for (String path : PhotoAlbumState.selectedPaths) {
						selectedPhotoPaths.add(path);
					}
				}
				if (PhotoAlbumState.bitmaps.size() > 0) {
					for (Bitmap bitmap : PhotoAlbumState.bitmaps) {
						selectedBitmaps.add(bitmap); 
					}
				}
				if (PhotoAlbumState.uploadPaths.size() > 0) {
					for (String path : PhotoAlbumState.uploadPaths) {
						selectedPhotoNames.add(path.toString());
					}
				}

				openAchievementEditor();
			}
			break;
		case R.id.form_active4:// mood
			// The panel only toggles while no mood is chosen; after that the mood cell reopens it.
			if (!moodSet) {
				moodPanelVisible = !moodPanelVisible;
				if (moodPanelVisible) {
					moodPager.setVisibility(View.VISIBLE);
					findViewById(R.id.line_mood).setVisibility(View.VISIBLE);
					CommonUtils.hideKeyboard(AddNewActivity.this);
				} else {
					moodPager.setVisibility(View.GONE);
					findViewById(R.id.line_mood).setVisibility(View.GONE);
				}
			}
			break;
		case R.id.form_active6:
			// Only the flag and its icon change here.
			sharePublic = !sharePublic;
			findViewById(R.id.form_active6).setBackgroundResource(
					sharePublic ? R.drawable.form_share_public : R.drawable.form_share_private);
			break;

		case R.id.form_active_activity:
			openActivityPicker();
			break;
		}
	}

	// position must be valid in moodIcons and moodNames; the try around moodIds leaves moodId
	// unchanged if that array is shorter.
	void setMood(int position) {
		// The mood cell is inflated only once and then updated in place.
		if (moodCell == null) {// 为了避免重复增加,只有一个对象
			moodCell = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.addnew_itemcell_addressmood, null);
			moodCell.setId(CELL_ID_MOOD);
			moodCell.setOnClickListener(new ItemClickListener());
			contentLayout.addView(moodCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(AddNewActivity.this, 55)));
		}
		// name and icon
		moodCell.findViewById(R.id.ico_left).setBackgroundDrawable(moodIcons.getDrawable(position));
		((TextView) moodCell.findViewById(R.id.text)).setText(moodNames[position]);

		CommonUtils.hideKeyboard(AddNewActivity.this);
		findViewById(R.id.line_mood).setVisibility(View.GONE);
		moodPager.setVisibility(View.GONE);
		moodSet = true;
		findViewById(R.id.form_active4).setBackgroundResource(R.drawable.form_icon_4_actived);

		try {
			moodId = moodIds[position];
		} catch (Exception e) {
		}
	}

	private Dialog loadingDialog;

	// The order matters: shared picture state is cleared before loadIntentImage, resources and the
	// time view exist before the homework and edit branches use them, and refreshPictures runs
	// only after every picture source has been added.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnew);
		// Emptying the static lists at start keeps a selection from an earlier screen out of this
		// form.
		if (PhotoAlbumState.selectedPaths.size() != 0) {
			PhotoAlbumState.selectedPaths.clear();
			PhotoAlbumState.selectedPaths = new ArrayList<String>();
		}
		if (PhotoAlbumState.bitmaps.size() != 0) {
			PhotoAlbumState.bitmaps.clear();
			PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
		}
		if (PhotoAlbumState.uploadPaths.size() != 0) {
			PhotoAlbumState.uploadPaths.clear();
			PhotoAlbumState.uploadPaths = new ArrayList<String>();
		}
		PhotoAlbumHelper.reset();
		// 照相等操作
		loadIntentImage();

		moodNames = getResources().getStringArray(R.array.mood_names);
		moodIds = getResources().getStringArray(R.array.mood_ids);
		// This TypedArray stays open for the whole screen and is recycled in onDestroy.
		moodIcons = getResources().obtainTypedArray(R.array.mood_res);

		timeLengthNames = getResources().getStringArray(R.array.time_lengths_ten);
		timeSpentNames = getResources().getStringArray(R.array.timespent);
		timeSpentNamesTen = getResources().getStringArray(R.array.timespent_ten);

		
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		moodPager = (GridViewPager) findViewById(R.id.moodview);
		// The mood grid shows pages of two rows by five columns.
		moodPager.setGridSize(2, 5);
		moodPager.setAdapter(new MoodAdapter(this));
		moodPager.setOnItemClick(new AddNewPageListener(this));

		// 计算时间刻刻度坐标
		int tickAreaWidth = getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(this, 35);
		// Ticks 1 to 8 sit at multiples of a ninth of the width, using integer division; for a
		// 1000 px area they fall at 111, 222 up to 888, while the first tick is 8dp in and the
		// last 20dp before the end.
		for (int i = 0; i < 10; i++) {
			int x = 0;
			switch (i) {
			case 0:
				x = CommonUtils.dpToPx(this, 8);
				break;
			case 9:
				x = tickAreaWidth - CommonUtils.dpToPx(this, 20);
				break;
			default:
				x = (tickAreaWidth / 9) * i;
				break;
			}

			tickPositions[i] = x;
		}
		setupTimeSpentView();

		// A homework launch sets categoryId in the intent so the category branch below selects
		// category "1" with code "A1".
		fromHomework = getIntent().getBooleanExtra("isFromHomeWork", false);
		if (fromHomework) {
			getIntent().putExtra("categoryId", "1");
			try {
				// Any parse failure in the homework data is swallowed, keeping whatever was
				// applied before it.
				JSONObject homework = new JSONObject(getIntent().getStringExtra("homeworkData")).optJSONObject("item");
				this.setDate(homework.optString("homework_date"));

				// mood
				String moodid = getIntent().getStringExtra("moodId");
				if (!TextUtils.isEmpty(moodid)) {
					for (int i = 0; i < this.moodIds.length; i++) {
						if (this.moodIds[i].equalsIgnoreCase(moodid)) {
							this.setMood(i);
							break;
						}
					}
				}

				// picture
				String imgPath = homework.optString("imgs");
				if (!TextUtils.isEmpty(imgPath)) {
					if (pictures == null) {
						pictures = new ArrayList<Object>();
					}
					pictures.add(imgPath);
				}
			} catch (Exception e) {
			}
		} else {
			// A new entry defaults to today's date.
			setDate(CommonUtils.getCurrentDate());
		}

		if (getIntent().hasExtra("modifyNew")) {
			try {
				// The first ten characters of createTime are taken as the date; a missing or short
				// value is ignored.
				setDate(getIntent().getStringExtra("createTime").substring(0, 10));
			} catch (Exception e) {
			}
			((EditText) findViewById(R.id.editview)).setText(getIntent().getStringExtra("modifyTitle"));
		}
		if (getIntent().getStringExtra("categoryId") != null) {
			cateId = "1";
			cateCode = "A1";
			findViewById(R.id.view_subline).setVisibility(View.VISIBLE);
			findViewById(R.id.group_sub).setVisibility(View.VISIBLE);
		}

		// parse data
		try {
			// editingDiary is assigned before achieve_json is read, so a diary without
			// achieve_json still opens in edit mode with only the achievement summary left
			// incomplete; a missing or unparsable extra leaves editingDiary null and the screen in
			// new mode.
			editingDiary = new JSONObject(getIntent().getStringExtra("data"));
			achieveJson = editingDiary.optJSONObject("achieve_json");
			achieveSummaryJson = new JSONObject();
			achieveSummaryJson.put("cate_type", achieveJson.optString("cate_type"));
			achieveSummaryJson.put("name", achieveJson.optString("name"));
			achieveSummaryJson.put("ext_json", achieveJson);
		} catch (Exception e) {
		}

		// 编辑模式下的图片
		if (editingDiary != null && editingDiary.has("imgs")) {
			JSONArray array = editingDiary.optJSONArray("imgs");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					imageUrls.add(array.optString(i));
				}
			}
		}

		// 编辑模式
		if (editingDiary != null) {
			((TextView) findViewById(R.id.textview_titletext)).setText(getResources().getString(R.string.addnew_edit));

			// populateEditFields runs first so restoreCells adds the activity and achievement
			// cells after the others.
			populateEditFields();
			restoreCells();
		} else {// 新建模式
			// New mode applies the default segments, shows the current category and requests an
			// initial question.
			timeSpentView.setTypeAndThreshold(timeSpentType,timeSegments);
			applyCategory(cateId);
			loadDefaultQuestion();
		}

		// 作业
		if (fromHomework) {
			// Homework settings are applied last so they override anything set by the edit branch.
			timeSegments = HOMEWORK_TIME_SEGMENTS;
			timeSpentType = 1;
			timeSpentView.setTypeAndThreshold(timeSpentType,timeSegments);
			findViewById(R.id.view_subline).setVisibility(View.VISIBLE);
			findViewById(R.id.group_sub).setVisibility(View.VISIBLE);
			// The spendTime extra must hold a number for homework launches; a value of 1.5 selects
			// slider index 2, and 0 selects index 0.
			double spendTime = Double.parseDouble(getIntent().getStringExtra("spendTime"));
			if(spendTime == 0){
				timeSpentView.setValue(this, 0);
			}else{
				timeSpentView.setValue(this, (int) (spendTime * 2) - 1);
			}
		}

		((EditText) findViewById(R.id.editview)).setOnTouchListener(new AddNewTouchListener(this));

		refreshPictures();

		((EditText) findViewById(R.id.editview)).addTextChangedListener(new AddNewTextWatcher(this));

		// Does nothing unless the intent asks for the modify flow.
		scheduleModifyLoad();

		// Share items are built here so they exist before any save opens the share dialog.
		buildShareItems();
	}

	// left click
	public void onLeftClick(View view) {
		if (editingDiary != null) {
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(com.calberio.portal.R.string.addnew_edit_abandon))
					.setNegativeButton(
							getResources().getString(com.calberio.portal.R.string.cancel),
							null)
					.setPositiveButton(getResources().getString(com.calberio.portal.R.string.confirm),
							new AddNewFinishListener(this)).show();
		} else if (hasChanges) {
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(com.calberio.portal.R.string.addnew_abandon))
					.setNegativeButton(
							getResources().getString(com.calberio.portal.R.string.cancel),
							null)
					.setPositiveButton(getResources().getString(com.calberio.portal.R.string.confirm),
							new AddNewCloseListener(this)).show();

		} else {
			finish();
		}

	}

	// Validates the category, a 1000 character content limit and a non-blank date before any
	// request is made.
	public void onAddNewClick(View v) {// 添加日记
		hideMoodPanel();
		// 检测
		if (cateId == null || cateId.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.addnew_activity_hine), Toast.LENGTH_SHORT).show();
			return;
		}

		String content = ((EditText) findViewById(R.id.editview)).getText().toString();
		if (content != null && content.length() > 0) {
			// max content
			if (content.length() > 1000) {
				Toast.makeText(this, getResources().getString(R.string.addnew_content_max), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		String diaryDate = getDiaryDate();
		if (diaryDate == null || diaryDate.length() == 0
				|| diaryDate.replaceAll(" ", "").length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.addnew_null_content), Toast.LENGTH_SHORT).show();
			return;
		}
		System.out.println("---======64size="+PhotoAlbumState.uploadPaths.size()+",,,"+photoPathsCache.size());
		// 提交图片或者直接提交日记
		findViewById(R.id.addnew_commit).setEnabled(false);
		showLoadingDialog(DIALOG_LOADING_CANCELABLE);
		// Reset so a cover flag left from an earlier failed attempt does not misroute the first
		// upload result.
		uploadingCover = false;
		// Local pictures are uploaded first and submitDiary follows the last upload; with none,
		// the diary is submitted directly.
		if( PhotoAlbumState.uploadPaths != null && PhotoAlbumState.uploadPaths.size() > 0) {
			uploadImages();
		} else {
			submitDiary();
		}
	}

	public void onCloseClick(View v) {
		hideMoodPanel();

		switch (v.getId()) {
		// Address, mood and match are removed only after the user confirms in a dialog.
		case R.id.ico_close_groupaddress:
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(com.calberio.portal.R.string.addnew_delete_address))
					.setNegativeButton(
							getResources().getString(com.calberio.portal.R.string.cancel),
							null)
					.setPositiveButton(getResources().getString(com.calberio.portal.R.string.confirm),
							new AddNewClearForm2Listener(this)).show();
			break;
		case R.id.ico_close_groupmood:
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(com.calberio.portal.R.string.addnew_delete_mood))
					.setNegativeButton(
							getResources().getString(com.calberio.portal.R.string.cancel),
							null)
					.setPositiveButton(getResources().getString(com.calberio.portal.R.string.confirm),
							new AddNewClearForm4Listener(this)).show();
			break;
		case R.id.ico_close_groupmatch:
			new AlertDialog.Builder(this)
			.setMessage(getResources().getString(com.calberio.portal.R.string.addnew_delete_match))
			.setNegativeButton(
					getResources().getString(com.calberio.portal.R.string.cancel),
					null)
			.setPositiveButton(getResources().getString(com.calberio.portal.R.string.confirm),
					new AddNewClearForm3Listener(this)).show();
			break;
		// Activity and achievement cells are removed at once; clearing the id also lets the other
		// picker be used again and lifts the date lock in onDateClick.
		case R.id.ico_close_groupactivity:
			activityStudentId = null;
			activityCellJson = null;
			contentLayout.removeView(activityCell);
			findViewById(R.id.form_active_activity).setBackgroundResource(R.drawable.form_icon_8);
			break;
		case R.id.ico_close_groupachievement:
			achievementStudentId = null;
			achievementCellJson = null;
			contentLayout.removeView(achievementCell);
			findViewById(R.id.form_active3).setBackgroundResource(R.drawable.form_icon_3);
			break;
		}
	}

	// The question list is scoped to the current category, and the choice returns with code 1031.
	public void onQuestionClick(View v) {
		hideMoodPanel();
		Intent intent = new Intent(this, DiaryQuestionActivity.class);
		intent.putExtra("cateId", cateId);
		intent.putExtra("questionCateName", ((TextView) findViewById(R.id.text_activity)).getText().toString());
		startActivityForResult(intent, 1031);
	}

	public void onSubjectClick(View v) {
		hideMoodPanel();
		Intent intent = new Intent(this, SelectSubjectActivity.class);
		intent.putExtra("title", getString(R.string.addnew_subject));
		// The chosen subject returns with code 1007.
		startActivityForResult(intent, 1007);
	}

	public void onClickEvent(View v) {
		// Homework entries keep their fixed category, so the category picker is not opened; a pick
		// returns with code 1003.
		if(fromHomework){
			return ;
		}
		hideMoodPanel();
		Intent intent = new Intent(this, AddNewEventActivity.class);
		startActivityForResult(intent, 1003);
	}

	public void onDateClick(View v) {
		// The date is fixed for homework entries.
		if(fromHomework){
			return;
		}
		// A linked activity or achievement whose cell_data date is longer than eleven characters
		// locks the diary date.
		if (activityCellJson != null
				&& activityCellJson.optJSONObject("cell_data") != null
				&& activityCellJson.optJSONObject("cell_data").optString("date").length() > 11) {
			showToast(getString(R.string.addnew_select_date_tip));
			return;
		}

		if (achievementCellJson != null
				&& achievementCellJson.optJSONObject("cell_data") != null
				&& achievementCellJson.optJSONObject("cell_data").optString("date").length() > 11) {
			showToast(getString(R.string.addnew_select_date_tip));
			return;
		}
		
		WheelPicker picker = new WheelPicker(this, 106);
		picker.setOnDateSelectListener(new AddNewDatePickListener(this, picker));
		picker.showFullDate();
		Calendar now = Calendar.getInstance();

		// The picker is preset from the stored year-month-day value; a value that does not split
		// into three numbers only logs the error.
		if (diaryDate != null && !diaryDate.equalsIgnoreCase("")) {
			String[] xx = diaryDate.split("-");
			try {
				picker.setSelectedDate(Integer.parseInt(xx[0]),
						Integer.parseInt(xx[1]), Integer.parseInt(xx[2]));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			picker.setSelectedDate(now.get(Calendar.YEAR),
					now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		}
	}

	@Override
	protected void onDestroy() {
		// Static picture state is emptied so the next screen starts with no selection.
		if (PhotoAlbumState.selectedPaths.size() != 0) {
			PhotoAlbumState.selectedPaths.clear();
			PhotoAlbumState.selectedPaths = new ArrayList<String>();
		}
		if (PhotoAlbumState.bitmaps.size() != 0) {
			PhotoAlbumState.bitmaps.clear();
			PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();
		}
		if (PhotoAlbumState.uploadPaths.size() != 0) {
			PhotoAlbumState.uploadPaths.clear();
			PhotoAlbumState.uploadPaths = new ArrayList<String>();
		}
		((CalberioApp) getApplication()).isSplashShown = false;
		((CalberioApp) getApplication()).launchCount = 0;
		PhotoAlbumState.currentIndex = 0;
		// Album bookkeeping goes back to its starting values: index 0 and a limit of nine
		// pictures.
		PhotoAlbumState.maxCount = 9;
		PhotoAlbumHelper.reset();
		// The mood TypedArray is recycled here, so no mood view may be bound after this point.
		moodIcons.recycle();
		super.onDestroy();
	}

	// Single callback for every ApiClient task this screen starts; a null or Error result closes
	// the loading dialog, re-enables the commit button and stops, which also ends any upload
	// chain.
	@Override
	public void onTaskResult(TaskType type, Object ret) {
		super.onTaskResult(type, ret);

		if (type == TaskType.TaskType_DiaryDetail) {
			// The non-cancelable dialog from scheduleModifyLoad is closed whatever the detail
			// result is.
			removeDialog(DIALOG_LOADING);
		}

		if (ret == null) {
			removeDialog(DIALOG_LOADING_CANCELABLE);
			findViewById(R.id.addnew_commit).setEnabled(true);
			return;
		}

		if (ret instanceof Error) {
			removeDialog(DIALOG_LOADING_CANCELABLE);
			Toast.makeText(this, ((Error) ret).getMessage(), Toast.LENGTH_SHORT).show();
			findViewById(R.id.addnew_commit).setEnabled(true);
			return;
		}

		switch (type) {
		case TaskType_DiaryCreate:
			removeDialog(DIALOG_LOADING_CANCELABLE);

			JSONObject shareObject = null;
			if (ret instanceof JSONObject) {
				shareObject = (JSONObject) ret;
			}

			// 修改提交
			if (editingDiary != null) {
				// An edit notifies both the detail screen and the list, while a new diary's
				// Event_Add_Diary is posted later by notifyDiaryAdded.
				EventBus.getDefault().post(new EventMessage(EventType.Event_Update_DiaryDetails, ret));
				EventBus.getDefault().post(new EventMessage(EventType.Event_Add_Diary, ret));

				if (shareObject != null) {
					showShareDialog(shareObject);
				}
				Toast.makeText(this, getResources().getString(R.string.addnew_edit_success), Toast.LENGTH_SHORT).show();
			} else {
				if (shareObject != null) {
					showShareDialog(shareObject);
				}
				Toast.makeText(this, getResources().getString(R.string.addnew_success), Toast.LENGTH_SHORT).show();
			}

			break;
		case TaskType_Uploadfile:
			// A cover upload returns right after resubmitting, so it never advances uploadIndex.
			if (ret instanceof JSONObject) {// 上传图片
				JSONObject json = (JSONObject) ret;
				if (json.has("src") && uploadedSrc == null) {
					uploadedSrc = json.optString("src");
				}
				if (uploadingCover) {
					uploadingCover = false;

					addressImage = json.optString("name");
					submitDiary();
					return;
				}
				if (uploadedNames == null) {
					uploadedNames = new ArrayList<String>();
				}
				uploadedNames.add(json.optString("name"));
			}

			// The index advances even when the result is not a JSON object, in which case no name
			// is recorded; with three paths, results one and two start uploads 1 and 2, and the
			// third makes the index 3, exceeding 2, so the diary is submitted.
			uploadIndex++;
			if (uploadIndex > PhotoAlbumState.uploadPaths.size() - 1) {// 表示图片已经上传完毕
				submitDiary();
				return;
			}

			uploadFile(PhotoAlbumState.uploadPaths.get(uploadIndex));
			break;
		case TaskType_DiaryQuestions:
			removeDialog(DIALOG_LOADING_CANCELABLE);
			if (ret instanceof JSONObject) {
				applyRandomQuestion((JSONObject) ret);
			}
			break;
		case TaskType_DiaryDetail:
			// A detail result is turned into share content; when the parsed title is empty a
			// message is shown and the screen closes.
			if(ret instanceof DiaryRule){
				DiaryRule rule =(DiaryRule)ret;
				JSONObject o = rule.getSrcJson();
				ShareDataHelper helper = new ShareDataHelper();
				ShareDataHelper.ShareContent content = helper.parseDetail(o);
				if(TextUtils.isEmpty(content.title)){
					showToast(getString(R.string.facebook_share_no_content));
					finish();
					return;
				}
				helper.setCallback(new RefreshCallback(this));
				helper.submitShare(context, content);
			}
			break;
		}
	}

	// Stores the saved diary for shareDiary and notifyDiaryAdded, then opens a dialog that cannot
	// be dismissed by touch outside or the back key, so only its own buttons close it.
	private void showShareDialog(JSONObject jsonObject) {
		sharedDiaryJson = jsonObject;

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ShareDialog);
		View shareView = View.inflate(this, R.layout.share_from_to_center_layout, null);
		GridView shareGridView = (StaticGridView) shareView.findViewById(R.id.my_gridview);
		// One column per share item puts all of them in a single row.
		shareGridView.setNumColumns(null == shareItems ? 0 : shareItems.size());
		TextView cancelView = (TextView) shareView.findViewById(R.id.cancel);
		shareGridView.setAdapter(new ShareGridAdapter());
		builder.setView(shareView);
		shareDialog = builder.create();
		shareDialog.show();
		shareDialog.setCanceledOnTouchOutside(false);
		shareDialog.setCancelable(false);
		cancelView.setOnClickListener(new AddNewActionClickListener(this));

		String editId = jsonObject.optString("edit_id");
		// Built the same way as the link in shareDiary so copying and sharing point to the same
		// address.
		final String shareURL = "https://app.diary-portal.example/s/" + Base64.encodeToString(editId.getBytes(), Base64.NO_WRAP);

		shareView.findViewById(R.id.item_copy_link).setOnClickListener(new CopyTextClickListener(this, shareURL));
		shareView.findViewById(R.id.item_dream_starter).setOnClickListener(new EditClickListener(this, jsonObject));
		shareGridView.setOnItemClickListener(new ShareItemClickListener(this, shareURL, jsonObject));
	}

	// Shows one entry per share item, inflating a new view each time without reusing convertView.
	private class ShareGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shareItems == null ? 0 : shareItems.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(AddNewActivity.this).inflate(R.layout.content_share_grid_item_layout_one, null);
			ShareToolEntity shareToolEntity = (ShareToolEntity) shareItems.get(position);
			TextView textView = (TextView) view.findViewById(R.id.name);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			textView.setText(shareToolEntity.getName());
			imageView.setBackgroundResource(shareToolEntity.getResId());
			return view;
		}

	}

	// Picks a random group from "data", or the only one when there is a single group, and applies
	// the first question of that group; any missing level leaves the current question unchanged.
	private void applyRandomQuestion(JSONObject jsonObject) {
		if (jsonObject == null || !jsonObject.has("data")) {
			return;
		}

		JSONArray questions = jsonObject.optJSONArray("data");
		if (questions == null || questions.length() == 0) {
			return;
		}

		// nextInt returns an index from 0 to length − 1, so every group can be chosen.
		jsonObject = questions.optJSONObject(questions.length() == 1 ? 0 : new Random().nextInt(questions.length()));
		if (jsonObject != null && jsonObject.has("questions")) {
			questions = jsonObject.optJSONArray("questions");
		} else {
			return;
		}

		if (questions == null || questions.length() == 0) {
			return;
		}

		jsonObject = questions.optJSONObject(0);
		if (jsonObject == null) {
			return;
		}

		// apply
		this.questionId = jsonObject.optString("id");
		((TextView) findViewById(R.id.textview_question)).setText(jsonObject.optString("question"));
	}

	// add to diary cell
	private void addActivityCell(boolean isAchievement,String title, String value, String activityId, String date) {
		if (date != null && !date.equalsIgnoreCase("")) {
			setDate(date);
		}

		// Each kind has a single cell that is inflated once and then updated in place.
		if (isAchievement) {// achievement
			this.achievementStudentId = activityId;
			findViewById(R.id.form_active3).setBackgroundResource(R.drawable.form_icon_3_actived);
			if (achievementCell == null) {
				achievementCell = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.addnew_itemcell_achievement, null);
				achievementCell.setId(CELL_ID_ACHIEVEMENT);
				achievementCell.setOnClickListener(new ItemClickListener());

				contentLayout.addView(achievementCell, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(AddNewActivity.this, 55)));
				CommonUtils.hideKeyboard(AddNewActivity.this);
			}
			((TextView) achievementCell.findViewById(R.id.tv_name)).setText(title);

			// Values longer than five characters are cut to five plus "...", so "ABCDEFG" shows as
			// "ABCDE...".
			if (value.length() > 5) {
				value = value.substring(0, 5) + "...";
			}
			((TextView) achievementCell.findViewById(R.id.tv_value)).setText(value);
		} else {// activity
			this.activityStudentId = activityId;
			findViewById(R.id.form_active_activity).setBackgroundResource(R.drawable.form_icon_8_actived);

			if (activityCell == null) {
				activityCell = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.addnew_itemcell_activity, null);
				activityCell.setId(CELL_ID_ACTIVITY);
				activityCell.setOnClickListener(new ItemClickListener());

				contentLayout.addView(activityCell, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(AddNewActivity.this, 55)));
				CommonUtils.hideKeyboard(AddNewActivity.this);
			}
			((TextView) activityCell.findViewById(R.id.tv_name)).setText(title);

			if (value.length() > 5) {
				value = value.substring(0, 5) + "...";
			}
			((TextView) activityCell.findViewById(R.id.tv_value)).setText(value);
		}
	}

	// Removes the picture at a list position from the form and, for a local pair, from the shared
	// album state, then redraws the row.
	void removePicture(int position) {
		if (pictures == null) {
			pictures = new ArrayList<Object>();
		}
		Object item = pictures.get(position);

		if (item instanceof ArrayList) {
			// The bitmap and path are removed from the shared lists by object equality, using the
			// pair's first and second entries.
			PhotoAlbumState.bitmaps.remove(((ArrayList) item).get(0));
			PhotoAlbumState.selectedPaths.remove(((ArrayList) item).get(1));
		}

		int localIndex = position;
		// Remote URL strings before the position are not part of uploadPaths, so each one lowers
		// the index; for [url, pair, url, pair], removing position 3 gives local index 1.
		for (int i = 0; i < position; i++) {
			if (pictures.get(i) instanceof String) {
				localIndex--;
			}
		}

		pictures.remove(item);
		
		try {
			if (item instanceof ArrayList && PhotoAlbumState.uploadPaths != null
					&& PhotoAlbumState.uploadPaths.size() > 0) {
				// The name is removed at the picture's index among the local photos.
				PhotoAlbumState.uploadPaths.remove(localIndex);
			}
		} catch (Exception e) {
		}

		// currentIndex is resynced to the remaining local paths.
		PhotoAlbumState.currentIndex = PhotoAlbumState.selectedPaths.size();

		// Removing a picture counts as a change in either mode.
		if (editingDiary != null) {
			modified = true;
		} else {
			hasChanges = true;
		}

		refreshPictures();
	}

	// A null argument means the cells come from editingDiary, which must then be non-null; cell
	// types 12, 13 and 14 are handled and any other type is ignored.
	private void applyCells(JSONArray cells) {
		if (cells == null) {
			if (editingDiary.has("cell")) {
				cells = editingDiary.optJSONArray("cell");
			}
		}

		if (cells == null || cells.length() <= 0) {
			return;
		}

		for (int i = 0; i < cells.length(); i++) {
			JSONObject obj = cells.optJSONObject(i);
			switch (obj.optInt("cell_type")) {
			// Type 12 fills the match cell; ranking and icon codes come from the diary itself
			// rather than from the cell.
			case 12:
				matchPrizeName = obj.optString("mtitle");
				// rank code
				if (editingDiary != null) {
					matchRankingCode = editingDiary.optString("match_prize_code");
					matchIconCode = editingDiary.optString("match_prize_icon_code");
				}

				matchRankingName = obj.optString("stitle");
				try {
					matchIconUrl = obj.optJSONObject("cell_data").optString("icon");
				} catch (Exception e) {
				}
				if (matchCell == null) {// 为了避免重复增加,只有一个对象
					matchCell = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.addnew_itemcell_match, null);
					matchCell.setId(CELL_ID_MATCH);
					matchCell.setOnClickListener(new ItemClickListener());

					contentLayout.addView(matchCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							CommonUtils.dpToPx(AddNewActivity.this, 75)));
					CommonUtils.hideKeyboard(AddNewActivity.this);
				}
				ImageLoaderUtils.displayImageByType(
						matchIconUrl, (ImageView) matchCell.findViewById(R.id.ico_left),ImageLoaderUtils.TYPE_NOBG);
				((TextView) matchCell.findViewById(R.id.text_rankingvalue)).setText(matchRankingName);
				((TextView) matchCell.findViewById(R.id.text_matchvalue)).setText(matchPrizeName);
				matchSet = true;
				findViewById(R.id.form_active3).setBackgroundResource(R.drawable.form_icon_3_actived);
				break;
			// Type 13 restores the text and puts the cursor at its end; its subtitle replaces the
			// question label only when a specific question is set.
			case 13:
				((EditText) findViewById(R.id.editview)).setText(obj.optString("mtitle"));
				Editable editable = ((EditText) findViewById(R.id.editview)).getText();
				if (editable instanceof Spannable) {
					Selection.setSelection(editable, editable.length());
				}
				if (!questionId.equalsIgnoreCase(RANDOM_QUESTION)) {
					((TextView) findViewById(R.id.textview_question)).setText(obj.optString("stitle"));
				}
				break;
			// Type 14 restores the address name and marks the address as set, so its toolbar
			// button stops reopening the map.
			case 14:// address
				addressName = obj.optString("mtitle");
				addressSubtitle = obj.optString("stitle");

				if (addressCell == null) {// 为了避免重复增加,只有一个对象
					addressCell = (ViewGroup) LayoutInflater.from(this)
							.inflate(R.layout.addnew_itemcell_address, null);
					addressCell.setId(CELL_ID_ADDRESS);
					addressCell.setOnClickListener(new ItemClickListener());
					addressCell.findViewById(R.id.ico_left).setBackgroundResource(R.drawable.form_icon_2);
					contentLayout.addView(addressCell, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(AddNewActivity.this, 55)));
				}
				((TextView) addressCell.findViewById(R.id.text)).setText(addressName);

				CommonUtils.hideKeyboard(AddNewActivity.this);
				addressSet = true;
				findViewById(R.id.form_active2).setBackgroundResource(R.drawable.form_icon_2_actived);

				break;
			}
		}
	}

}
