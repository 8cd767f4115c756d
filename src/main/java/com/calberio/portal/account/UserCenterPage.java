/*
 * Builds the user-centre list screen: a header with avatar and names, then profile rows, a dream
 * row and the server's "expand" groups (schools, date ranges, awards and others). loadUserInfo
 * sends a user-info request, onTaskResult stores the "base" and "expand" parts in baseInfo and
 * expandItems, and rebuildCells flattens them into cells, each entry tagged with the cellType that
 * CellAdapter.bindCell switches on. The avatar flow runs from a picked or stored photo to crop,
 * decode and upload, then a user-modify request with the uploaded name, then a reload. Child
 * screens report back through onActivityResult, which edits cells or expandItems and refreshes the
 * adapter. The static PhotoAlbumState lists are shared with the album picker and are reset when
 * the page is destroyed.
 */
package com.calberio.portal.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterPage extends BaseFragment {

	/**
	 * Also becomes the fragment's rootView in initViews, so it must exist before loadUserInfo
	 * calls startRefresh on it.
	 */
	private FullListView listView;
	private RelativeLayout headerView;
    /**
     * Flat list of row objects read by the adapter; it is rebuilt wholesale from baseInfo and
     * expandItems, or filtered directly when a child screen reports a deletion.
     */
    JSONArray cells;

	private BaseAdapter adapter;
    /**
     * The "base" object of the latest user-info result; it stays null until the first result, and
     * buildProfileCells returns an empty array while it is null.
     */
    JSONObject baseInfo;
    /**
     * The "expand" array of groups, each with "type", "category" and "items"; buildExpandCells
     * tags its items in place and updateExpandItem edits it in place.
     */
    private JSONArray expandItems;

    PictureDialog pictureDialog;
    /**
     * Opened and decoded as the avatar source when request 1013 comes back.
     */
    Uri photoUri;
    /**
     * Path of the file handed to cropPhoto when request 1001 comes back.
     */
    String photoPath;
    /**
     * Parallel arrays loaded lazily by getTypeName, where the same index holds the same school
     * type in Chinese and in English.
     */
    String[] cnTypes, enTypes;
    
    /**
     * Chinese school-type names that have no entry yet; collectUnreadTypes fills it and
     * buildExpandCells turns each name into an "add school" row.
     */
    ArrayList<String> unreadTypes = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views are built before loadUserInfo because loadUserInfo calls startRefresh on
		// listView.
		super.onCreate(savedInstanceState);

		initViews();
		loadUserInfo();

		// The host must be a RecordActivity, or this cast throws. A "dreamObj" extra opens the
		// dream editor at once; if its JSON fails to parse, obj stays null and the editor opens
		// without the extra.
		Intent intent = ((RecordActivity)hostActivity).getLaunchIntent();
		if (intent != null && intent.hasExtra("dreamObj")){
			JSONObject obj = null;
			try {
				obj = new JSONObject(intent.getStringExtra("dreamObj"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			openDreamEditor(obj);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// notifyTask is called with this fragment for each of the three task types the page
		// starts, before the shared photo state is reset.
		ApiClient.getInstance(hostActivity).notifyTask(
                ApiTask.TaskType.TaskType_UserInfo,this);
		ApiClient.getInstance(hostActivity).notifyTask(
                ApiTask.TaskType.TaskType_Uploadfile,this);
		ApiClient.getInstance(hostActivity).notifyTask(
                ApiTask.TaskType.TaskType_UserModify,this);
		clearPhotoCache();
	}

	@Override
	public void onEventMainThread(EventMessage event){
		super.onEventMainThread(event);
		// A record update reloads the server data and redraws the header from the cached current
		// user.
		if (event.event == EventType.Event_Update_Record) {
			loadUserInfo();
			refreshHeader();
		}
	}

	/**
	 * In a Chinese locale only "~" becomes "-". Otherwise the text is split on "-" and each side
	 * is converted from the year-month pattern built from year_CN to "MMM yyyy", and an end
	 * containing now_CN becomes "Now". The input must hold a separator so that array has a second
	 * element; the school-row caller catches the exception if it does not.
	 */
	private String formatPeriod(String period) {
		if (ApiClient.isChineseLocale(hostActivity)) {
			return period.replaceAll("~", "-");
		} else {
			String str_year = getString(R.string.year_CN);
			String now_text = getString(R.string.now_CN);

			period = period.replaceAll("~", "-");
			String[] array = period.split("-");
			if (array[1].contains(now_text)) {
				String start = CommonUtils.convertDateFormat(array[0], "yyyy"
						+ str_year + "M", "MMM yyyy");
				return start + " - " + "Now";
			} else {
				String start = CommonUtils.convertDateFormat(array[0], "yyyy"
						+ str_year + "M", "MMM yyyy");
				String end = CommonUtils.convertDateFormat(array[1], "yyyy" + str_year
						+ "M", "MMM yyyy");
				return start + " - " + end;
			}
		}
	}

	private void initListView() {
		// The header is inflated and filled before addHeaderView; tapping it goes to
		// EditPhotoClickListener, which works with the picture dialog.
		headerView = (RelativeLayout) RelativeLayout.inflate(hostActivity,
				R.layout.item_my_account_user_hader, null);
		headerView.setOnClickListener(new EditPhotoClickListener(this));
		refreshHeader();

		listView = new FullListView(hostActivity);
		listView.getPrototype().setDividerHeight(0);
		listView.setBackgroundColor(Color.parseColor("#EDEDED"));
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		listView.addHeaderView(headerView);
		// member_type is hidden only after the header is attached, so it takes no space-dependent
		// layout of its own.
		headerView.findViewById(R.id.view_member_type).setVisibility(View.INVISIBLE);
		listView.setOnListener(new FullListListener(this));

		// The adapter is kept in a field so that onTaskResult and onActivityResult can call
		// notifyDataSetChanged on it.
		listView.setAdapter(adapter = new UserCenterCellAdapter(this));
	}

	private void initViews() {
		initListView();
		rootView = listView;
	}

	final void showPictureDialog() {
		// The dialog and its listener are created once and then reused on later taps.
		if (pictureDialog == null) {
			pictureDialog = new PictureDialog(hostActivity);
			pictureDialog.setListener(new PictureSourceListener2(this));
		}
		pictureDialog.show();
	}

	/**
	 * Binds one reused row view. bindCell picks the layout from the data's cellType, the CELL_*
	 * values that buildProfileCells and buildExpandCells store under KEY_CELL_TYPE, while rowType
	 * only decides whether bottom_line shows.
	 */
	class CellAdapter extends BaseCellView {

		public static final String KEY_CELL_TYPE = "cellType";
		public static final int CELL_HEADER = 1;
		public static final int CELL_CONTENT = 2;
		public static final int CELL_EMPTY = 3;
		public static final int CELL_AWARD = 4;// 获奖记录
		public static final int CELL_DREAM = 5;//梦想
		public static final int CELL_SCHOOL = 6;
		// enclosing page, used by the cell listeners
		final UserCenterPage page = UserCenterPage.this;

		public CellAdapter(Context context, int size) {
			super(context, size);
		}

		@SuppressLint("StringFormatMatches")
		public void bindCell(JSONObject data, int rowType) {
			// A null row leaves the recycled view exactly as it was.
			if (data == null)
				return;
			int cellType = data.optInt(KEY_CELL_TYPE);

			switch (cellType) {
			// Header rows get a 20dp title margin and no dot. The right text shows "value", which
			// is the add label for expand groups and empty for the dream header, and tapping it
			// hands the header data, including the group "type" when there is one, to
			// AchievementItemClickListener2.
			case CELL_HEADER: {
				rootView.setOnClickListener(null);
				TextView title = (TextView) rootView.findViewById(R.id.header_title);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title
						.getLayoutParams();
				lp.leftMargin = CommonUtils.dpToPx(hostActivity, 20);
				title.setLayoutParams(lp);
				rootView.findViewById(R.id.title_dot1).setVisibility(View.GONE);
				((TextView) rootView.findViewById(R.id.header_title)).setText(data
						.optString("key"));
				((TextView) rootView.findViewById(R.id.header_right_text))
						.setText(data.optString("value"));
				rootView.findViewById(R.id.header_right_text).setOnClickListener(
						new AchievementItemClickListener2(this, data));

			}
				break;
			// The style is reset on every bind because row views are reused: the default title
			// colour and size, title2 and the multiline text hidden, rightText shown. The itemType
			// switch below then overrides these defaults.
			case CELL_CONTENT: {
				TextView contentTitle = (TextView) rootView
						.findViewById(R.id.content_title);
				TextView contentTitle2 = (TextView) rootView
						.findViewById(R.id.content_title2);

				contentTitle.setTextColor(Color.parseColor("#646464"));
				contentTitle.setText(data.optString("name"));
				contentTitle.setTextSize(13);
				contentTitle2.setVisibility(View.GONE);
				TextView rightText = (TextView) rootView
						.findViewById(R.id.content_right_text);
				rightText.setText(data.optString("value"));
				rightText.setTextColor(Color.parseColor("#282828"));
				rightText.setVisibility(View.VISIBLE);
				TextView multilineText = (TextView) rootView.findViewById(R.id.right_text);
				multilineText.setVisibility(View.GONE);
				// A non-null arrow ends up 15dp square on rightText and a null one clears it; item
				// types with no case here, such as ITEM_EMPTY_SLOT or ITEM_SCHOOL, get no arrow.
				Drawable arrow = null;
				int itemType = data.optInt(ItemTypes.KEY_ITEM_TYPE);
				switch (itemType) {

				case ItemTypes.ITEM_ARROW:
				case ItemTypes.ITEM_PLAIN: {
					arrow = getResources().getDrawable(
							R.drawable.icon_list_arrow_next);
				}

					break;
				case ItemTypes.ITEM_MULTILINE: {
					arrow = getResources().getDrawable(R.drawable.icon_list_arrow_next);
					arrow.setBounds(0, 0, CommonUtils.dpToPx(context, 15), CommonUtils.dpToPx(context, 15));
					// The multiline arrow goes on multilineText. Setting arrow back to null makes the
					// shared block below clear rightText's drawable, so two arrows are never
					// shown.
					multilineText.setCompoundDrawables(null, null, arrow, null);
					arrow = null;
					multilineText.setText(data.optString("value"));
					multilineText.setMaxLines(3);
					multilineText.setVisibility(View.VISIBLE);
					multilineText.setTextColor(Color.parseColor("#646464"));
					multilineText.setTextSize(14);
					rightText.setVisibility(View.GONE);
				}
					break;
				// ext_json supplies the role line. If it fails to parse, the row keeps the default
				// style with title2 hidden, and only the "~" to "-" change is applied to the
				// value.
				case ItemTypes.ITEM_SCHOOL_ROW: {
					JSONObject exp = null;
					try {
						exp = new JSONObject(data.optString("ext_json"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (exp != null) {
						contentTitle.setTextColor(Color.parseColor("#282828"));
						contentTitle.setTextSize(15);
						contentTitle.setText(data.optString("name"));
						contentTitle2.setText(exp.optString("role"));
						contentTitle2.setVisibility(View.VISIBLE);
					}
					rightText.setText(data.optString("value").replace("~", "-"));

				}
					break;
				// A non-empty "date" is shown as it is. Otherwise the first four characters of
				// sdate and edate are joined; for example, "2012-09-01" and "2015-06-30" give
				// "2012-2015" plus the year string. A string shorter than four characters throws,
				// and the catch leaves the "value" text set earlier.
				case ItemTypes.ITEM_DATE_RANGE: {
					contentTitle.setText(data.optString("mtitle"));
					contentTitle2.setText(data.optString("stitle"));
					contentTitle2.setVisibility(View.VISIBLE);
					try {
						rightText.setTextSize(14);
						rightText.setTextColor(Color.parseColor("#646464"));
						if (!data.optString("date").equalsIgnoreCase("")) {
							rightText.setText(data.optString("date"));
						} else {

							StringBuilder sb = new StringBuilder();
							sb.append(data.optString("sdate").substring(0, 4))
									.append("-")
									.append(data.optString("edate").substring(0, 4))
									.append(getString(R.string.year));
							rightText.setText(sb.toString());
						}
					} catch (Exception ex) {
						
					}
				}
					break;
				default:
					break;
				}
				if (arrow != null) {
					arrow.setBounds(0, 0, CommonUtils.dpToPx(context, 15), CommonUtils.dpToPx(context, 15));
					rightText.setCompoundDrawables(null, null, arrow, null);
				} else {
					rightText.setCompoundDrawables(null, null, null, null);

				}

				// Every content row, whatever its item type, opens through
				// ProfileItemClickListener with its own data.
				rootView.setOnClickListener(new ProfileItemClickListener(this,
						data));
				rootView.findViewById(R.id.bottom_line).setVisibility(
						rowType == CELL_CONTENT ? View.VISIBLE
								: View.INVISIBLE);

			}
				break;
			// Text left over from the recycled view is cleared before the centred empty message is
			// set.
			case CELL_EMPTY: {
				TextView contentTitle2 = (TextView) rootView
						.findViewById(R.id.content_title2);
				TextView contentTitle = (TextView) rootView
						.findViewById(R.id.content_title);
				contentTitle2.setText("");
				contentTitle.setText("");
				((TextView) rootView.findViewById(R.id.content_right_text)).setText("");
				((TextView) rootView.findViewById(R.id.center_text)).setText(data
						.optString("emptyText"));
				rootView.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
			}
				break;

			case CELL_AWARD:

			{
				((TextView) rootView.findViewById(R.id.text_name)).setText(data
						.optString("mtitle"));
				((TextView) rootView.findViewById(R.id.text_awards)).setText(data
						.optString("stitle"));
				ImageView iconView = (ImageView) rootView.findViewById(R.id.image);
				// The icon sits on a rounded grey background while ImageLoaderUtils loads the
				// "icon" URL.
				iconView.setBackgroundDrawable(DrawableUtils
						.allRoundedColorSelector(context, DrawableUtils.radiusDp,
								Color.parseColor("#ECECEC")));
				ImageLoaderUtils.displayImage(data.optString("icon"), iconView);

				String dateStr = data.optString("date");

				TextView date = ((TextView) rootView.findViewById(R.id.tv_date));
				date.setText(dateStr);

				TextView status = ((TextView) rootView.findViewById(R.id.tv_status));
				status.setText(data.optString("status"));
				if (dateStr.equalsIgnoreCase("")) {
					date.setVisibility(View.GONE);
				} else {
					date.setVisibility(View.VISIBLE);
				}
				// The status text is first set to the raw field and then replaced: 0 or any
				// unknown value hides it, while 1, 2 and 3 each set their own label string and
				// background colour.
				switch (data.optInt("status")) {
				case 0: {
					status.setVisibility(View.GONE);
				}
					break;
				case 1: {
					status.setText(getString(R.string.record_sign2));
					status.setBackgroundDrawable(DrawableUtils
							.roundedColorSelectorRes(context, Color
									.parseColor("#3878DE")));
					status.setVisibility(View.VISIBLE);
				}
					break;
				case 2: {
					status.setText(getString(R.string.diary_sign2));
					status.setBackgroundDrawable(DrawableUtils
							.roundedColorSelectorRes(context, Color
									.parseColor("#E88A2D")));
					status.setVisibility(View.VISIBLE);
				}
					break;
				case 3: {
					status.setText(getString(R.string.record_sign3));
					status.setVisibility(View.VISIBLE);
					status.setBackgroundDrawable(DrawableUtils
							.roundedColorSelectorRes(context, Color
									.parseColor("#E84F88")));
				}
					break;
				default:
					status.setVisibility(View.GONE);
					break;
				}
				rootView.findViewById(R.id.bottom_line).setVisibility(
						rowType == CELL_AWARD
								? View.VISIBLE : View.INVISIBLE);
				rootView.setOnClickListener(new EditAchievementClickListener(this,
						data));

			}
				break;
			// A row with "name" shows the dream; the empty placeholder object built when
			// dream_name is null has no "name", so it shows the add prompt and default icon
			// instead.
			case CELL_DREAM: {
				TextView add = (TextView) rootView.findViewById(R.id.textAddDream);
				add.setVisibility(View.INVISIBLE);
				if (data.has("name")) {
					rootView.findViewById(R.id.view_dream).setVisibility(View.VISIBLE);
					String dreamText = String.format(getString(R.string.dream_to), data.optString("dream_name"));
					((TextView) rootView.findViewById(R.id.textName)).setText(dreamText);
					// In a Chinese locale dream_date is sliced by position, so "2020-03-15" gives
					// "2020" and "03"; otherwise it is reformatted from yyyy-MM-dd to MMM yyyy.
					// Any failure, such as a short string, shows the raw dream_date.
					try {
						String formatTime;
						if (ApiClient.isChineseLocale(context)) {
							formatTime = String.format(getString(R.string.dream_build_time), data.optString("dream_date").substring(0, 4), data.optString("dream_date").substring(5, 7));
						} else {
							formatTime = String.format(getString(R.string.dream_build_time), CommonUtils.convertDateFormat(data.optString("dream_date"), "yyyy-MM-dd", "MMM yyyy"));
						}
						((TextView) rootView.findViewById(R.id.textTime)).setText(formatTime);
					} catch (Exception ex) {
						((TextView) rootView.findViewById(R.id.textTime)).setText(data.optString("dream_date"));
					}
					ImageLoaderUtils.displayImageByType(data.optString("dream_img"), (ImageView) rootView.findViewById(R.id.imageView), 2);
				}else {
					((ImageView) rootView.findViewById(R.id.imageView)).setImageResource(R.drawable.dream_icon_app);
					rootView.findViewById(R.id.view_dream).setVisibility(View.INVISIBLE);
					add.setVisibility(View.VISIBLE);
					add.setText(getString(R.string.join_my_dream));
				}
				rootView.setOnClickListener(new ItemActionClickListener(this, data));
			}
				break;

			// Both school views take a 65dp left margin in a Chinese locale and 100dp otherwise,
			// and both are hidden before one of them is chosen below.
			case CELL_SCHOOL: {

				rootView.findViewById(R.id.bottom_line).setVisibility(
						rowType == CELL_SCHOOL ? View.VISIBLE
								: View.INVISIBLE);

				View SchoolView = rootView.findViewById(R.id.view_school);
				View AddSchoolView = rootView.findViewById(R.id.view_add_school);
				RelativeLayout.LayoutParams schoolParams = (RelativeLayout.LayoutParams) SchoolView.getLayoutParams();
				RelativeLayout.LayoutParams addSchoolParams = (RelativeLayout.LayoutParams) AddSchoolView.getLayoutParams();

				if (ApiClient.isChineseLocale(context)){
					schoolParams.leftMargin = CommonUtils.dpToPx(context, 65);
					addSchoolParams.leftMargin = CommonUtils.dpToPx(context, 65);
				}else{
					schoolParams.leftMargin = CommonUtils.dpToPx(context, 100);
					addSchoolParams.leftMargin = CommonUtils.dpToPx(context, 100);
				}
				SchoolView.setLayoutParams(schoolParams);
				AddSchoolView.setLayoutParams(addSchoolParams);

				String type = "";

				TextView typeText = (TextView) rootView.findViewById(R.id.textType);
				SchoolView.setVisibility(View.GONE);
				AddSchoolView.setVisibility(View.GONE);
				JSONObject info = null;
				// Rows with "id" are existing school entries from the server; rows without one are
				// the placeholders built from unreadTypes. Status "2" shows the wish-school label
				// instead of the formatted period.
				if (data.has("id")){
					SchoolView.setVisibility(View.VISIBLE);
					try {
						info = new JSONObject(data.optString("ext_json"));
						type = info.optString("type");
						((TextView) rootView.findViewById(R.id.textName)).setText(info.optString("name"));
						if (info.optString("status").equalsIgnoreCase("2")){
							((TextView) rootView.findViewById(R.id.textTime)).setText(getString(R.string.wishSchool));
						}else {
							((TextView) rootView.findViewById(R.id.textTime)).setText(formatPeriod(data.optString("value")));
						}
						typeText.setText(getTypeName(type));
					} catch (Exception e){
						e.printStackTrace();
					}
				}else {
					// For placeholders the type is translated first, so the comparisons use
					// localized names: kindergarten or primary gets joinSchool, middle or high
					// gets joinWishSchool, and any other type leaves textJoin unchanged.
					AddSchoolView.setVisibility(View.VISIBLE);
					type = getTypeName(data.optString("type"));
					typeText.setText(type);
					if (type.equalsIgnoreCase(getString(R.string.kindergarten)) || type.equalsIgnoreCase(getString(R.string.primarySchool))){
						((TextView) rootView.findViewById(R.id.textJoin)).setText(getString(R.string.joinSchool));
					}else if (type.equalsIgnoreCase(getString(R.string.middleSchool)) || type.equalsIgnoreCase(getString(R.string.hightSchool))){
						((TextView) rootView.findViewById(R.id.textJoin)).setText(getString(R.string.joinWishSchool));
					}
				}

				// info is null for placeholders and when ext_json fails to parse. type is the raw
				// ext_json type for existing rows but the translated name for placeholders.
				rootView.setOnClickListener(new ChildInfoClickListener(this, data, info, type));
			}
			break;

			default:
				break;
			}

		}
	}

	/**
	 * Values stored under "itemType" that pick the CELL_CONTENT styling in bindCell; only ARROW,
	 * PLAIN, MULTILINE, SCHOOL_ROW and DATE_RANGE have cases there.
	 */
	class ItemTypes {
		public static final String KEY_ITEM_TYPE = "itemType";
		public static final int ITEM_ARROW = 1;// 右侧带箭头
		public static final int ITEM_PLAIN = 2;
		public static final int ITEM_EMPTY_SLOT = 3;
		public static final int ITEM_NONE = -1;
		public static final int ITEM_MULTILINE = 4;//多行文本
		public static final int ITEM_SCHOOL = 5;
		public static final int ITEM_SCHOOL_ROW = 6;//学校类型多行文本
		public static final int ITEM_DATE_RANGE = 7;//日期范围
		public static final int ITEM_EXTRA = 8;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		// Only RESULT_OK results go on to the switch.
		if(resultCode != Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)
			return;
		
		switch (requestCode) {
		case 1002:
			try{
				String path = PhotoAlbumState.selectedPaths.get(0);
				File mFile = new File(path);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri uriForFile = FileProvider.getUriForFile(hostActivity, "com.calberio.portal.fileprovider", mFile);
					cropPhoto(uriForFile);
				} else {
					cropPhoto(Uri.fromFile(mFile));
				}

			} catch(Exception e){
			}
			break;
		case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
			// The cropped image is decoded from its URI and uploaded only if decoding gave a
			// bitmap.
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == hostActivity.RESULT_OK) {
				Uri uri = result.getUri();

				Bitmap photo = null;
				try (InputStream in = hostActivity.getContentResolver().openInputStream(uri)) {
					photo = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (photo != null)
					uploadAvatar(photo);

			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				result.getError();
			}
			break;
		case 1013:

			// Decodes photoUri rather than anything in data, but still needs a non-null data
			// intent.
			if (data == null)
				return;

			Bitmap photo = null;
			try (InputStream in = hostActivity.getContentResolver().openInputStream(photoUri)) {
				photo = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (photo != null)
				uploadAvatar(photo);

			break;

		case 1012:

			loadUserInfo();

			break;
		case 1015:
			
			if (data == null)
				return;
			// "delId" removes every row whose id matches, ignoring case, from cells only. "data"
			// holds the edited entry's JSON, and the "type" extra (default 0) picks its group for
			// updateExpandItem; JSON that fails to parse is merged as an empty object.
			if (data.hasExtra("delId")){
				String delId = data.getStringExtra("delId");
				JSONArray temp = new JSONArray();
				if (cells != null && cells.length() > 0){
					for (int i = 0; i < cells.length(); i++) {
						JSONObject cell = cells.optJSONObject(i);
						if (cell != null){
							if (!cell.optString("id").equalsIgnoreCase(delId)){
								temp.put(cell);
							}
						}
					}
				}
				cells = temp;
				
			}else
			if (data.hasExtra("data")) {
				JSONObject eduObj = null;
				try {
					eduObj = new JSONObject(data.getStringExtra("data"));
				} catch (JSONException e) {
					e.printStackTrace();
					eduObj = new JSONObject();
				}
				updateExpandItem(eduObj,data.getIntExtra("type", 0));
			}

			break;
		case 1001:
			if (resultCode == 123)
				return;
			// The photo at photoPath goes through the same FileProvider or file-URI choice before
			// cropping.
			File mFile = new File(photoPath);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

				Uri photoUri = FileProvider.getUriForFile(hostActivity, "com.calberio.portal.fileprovider", mFile);
				cropPhoto(photoUri);

			} else {
				cropPhoto(Uri.fromFile(mFile));
			}
			break;
        case 1034:
            //add my dream success
			loadUserInfo();
            return;
		}

		// Cases that change cells on the spot, and those that only start a crop, all refresh the
		// list here.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		
		
	}

	/**
	 * Resets the static album state shared with the picker: each list is cleared and replaced only
	 * when non-empty. Two CalberioApp fields are also reset, along with currentIndex, maxCount and
	 * PhotoAlbumHelper.
	 */
	final void clearPhotoCache(){
		if (PhotoAlbumState.selectedPaths.size() != 0){
			PhotoAlbumState.selectedPaths.clear();
			PhotoAlbumState.selectedPaths = new ArrayList<String>();
		}

		if (PhotoAlbumState.bitmaps.size() != 0){
			PhotoAlbumState.bitmaps.clear();
			PhotoAlbumState.bitmaps = new ArrayList<>();
		}
		if (PhotoAlbumState.uploadPaths.size() != 0){
			PhotoAlbumState.uploadPaths.clear();
			PhotoAlbumState.uploadPaths = new ArrayList<>();
		}
		((CalberioApp)hostActivity.getApplication()).isSplashShown = false;
		((CalberioApp)hostActivity.getApplication()).launchCount = 0;
		PhotoAlbumState.currentIndex = 0;
		PhotoAlbumState.maxCount = 9;
		PhotoAlbumHelper.reset();
	}
	
	
	/**
	 * Returns five rows in this order: gender, birthday, about, dream header and dream. If an
	 * exception is thrown partway through, the partly filled objects are still added.
	 */
	protected JSONArray buildProfileCells() {
		JSONArray profileCells = new JSONArray();
		if (baseInfo == null) {
			return profileCells;
		}
		JSONObject header = new JSONObject();
		try {
			header.put(CellAdapter.KEY_CELL_TYPE, CellAdapter.CELL_HEADER);
			header.put("key", getString(R.string.user_center_title1));
			header.put("value", "");
			header.put("edit", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject gender = new JSONObject();
		JSONObject birthday = new JSONObject();
		JSONObject about = new JSONObject();
		JSONObject dream = new JSONObject();
		JSONObject dreamHeader = new JSONObject();
		try {
			gender.put(CellAdapter.KEY_CELL_TYPE, CellAdapter.CELL_CONTENT);
			gender.put("name", getString(R.string.user_center_gender));
			gender.put("itemType", ItemTypes.ITEM_ARROW);
			// sex 0 gives an empty value, 1 the male label and any other number the female label.
			gender.put(
					"value",
					baseInfo.optInt("sex") == 0 ? ""
							: baseInfo.optInt("sex") == 1 ? getString(R.string.user_center_gender_man)
									: getString(R.string.user_center_gender_woman));

			birthday.put(CellAdapter.KEY_CELL_TYPE, CellAdapter.CELL_CONTENT);
			birthday.put("name", getString(R.string.user_center_birthday));

			// Only a birthday with at least three "-" parts is formatted; the age text is appended
			// either way, after two spaces.
			String[] array = baseInfo.optString("birthday").split("-");
			String value_stirng = "";
			if (array != null && array.length >= 3) {
				if (ApiClient.isChineseLocale(hostActivity)) {
					value_stirng = String.format(
							getString(R.string.user_center_ymd), array[0],
							array[1], array[2]);
				} else {
					value_stirng = CommonUtils.convertDateFormat(
							baseInfo.optString("birthday"), "yyyy-MM-dd",
							"MMM dd yyyy");
				}

			}
			value_stirng += "  "
					+ String.format(
							getString(R.string.user_center_age_of),
							(baseInfo.optString("age") + " "));
			// For an age of 1 or less, every "s" character in the whole composed value is removed.
			if (baseInfo.optInt("age") <= 1) {
				value_stirng = value_stirng.replace("s", "");
			}
			birthday.put("value", value_stirng);
			birthday.put("itemType", ItemTypes.ITEM_PLAIN);

			about.put(CellAdapter.KEY_CELL_TYPE, CellAdapter.CELL_CONTENT);
			about.put("name", getString(R.string.user_center_about));
			about.put("value", baseInfo.optString("summary"));
			about.put("itemType", ItemTypes.ITEM_MULTILINE);

			dreamHeader.put(CellAdapter.KEY_CELL_TYPE, CellAdapter.CELL_HEADER);
			dreamHeader.put("key", getString(R.string.user_center_dream));
			// The dream row is a copy of baseInfo made through toString, so putting cellType on it
			// leaves baseInfo unchanged; when dream_name is null it is an object holding only
			// cellType.
			if (!baseInfo.isNull("dream_name")){
				dream = new JSONObject(baseInfo.toString());
			}
			dream.put(CellAdapter.KEY_CELL_TYPE, CellAdapter.CELL_DREAM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		profileCells.put(gender);
		profileCells.put(birthday);
		profileCells.put(about);
		profileCells.put(dreamHeader);
		profileCells.put(dream);
		return profileCells;
	}

	protected void loadUserInfo() {

        // The current user must be non-null, since its "userid" is read directly. The result
        // reaches onTaskResult as TaskType_UserInfo, which stops the refresh started here.
        JSONObject user = ApiClient.getInstance(hostActivity).getCurrentUser();

		((FullListView) listView).startRefresh();
		ApiClient.getInstance(hostActivity).executeTask(ApiClient
                .buildUserInfoParams(user.optString("userid"), true), this);
	}

	protected void refreshHeader() {
		// Reads the cached current user from ApiClient, not baseInfo, for the avatar and both
		// names.
		JSONObject user = ApiClient.getInstance(hostActivity)
				.getCurrentUser();
		if (user != null) {
			headerView.findViewById(R.id.profile_photo).setVisibility(
					View.VISIBLE);
			ImageView header = (ImageView) headerView
					.findViewById(R.id.user_header);
			ImageLoaderUtils.displayImageByType(user.optString("head_img"),
					header, 3);
			((TextView) headerView.findViewById(R.id.tv_content))
					.setText(user.optString("name_zh"));
			((TextView) headerView.findViewById(R.id.user_name))
					.setText(user.optString("name_en"));
		}
	}

	/**
	 * Returns the first Chinese entry that contains the given text, or the English entry at the
	 * same index outside a Chinese locale. Null or empty input gives "", and text matching no
	 * entry comes back unchanged.
	 */
	public String getTypeName(String type) {
		if (type == null || type.equalsIgnoreCase("")) {
			return "";
		}
		if (cnTypes == null){
			cnTypes = getResources().getStringArray(R.array.edit_arc_type_arr_cn);
			enTypes = getResources().getStringArray(R.array.edit_arc_type_arr_en);
		}
		
		for (int i = 0; i < cnTypes.length; i++) {
			if (cnTypes[i].contains(type)) {
				if (ApiClient.isChineseLocale(hostActivity)) {
					return cnTypes[i];
				} else {
					return enTypes[i];
				}
			}
		}
		return type;
	}
	
	private void collectUnreadTypes(JSONArray items){
		// Starts from the full Chinese type list and removes indexes 6, 5 and 0 in that order;
		// going downwards keeps each index pointing at the intended entry, and the array needs at
		// least seven entries.
		unreadTypes = new ArrayList<String>();
		String[] types = getResources().getStringArray(R.array.edit_arc_type_arr_cn);
		
		for (String TypeName : types) {
			unreadTypes.add(TypeName);
		}
		unreadTypes.remove(6);
		unreadTypes.remove(5);
		unreadTypes.remove(0);
		if (items != null && items.length()> 0){
			for (int i = 0; i < items.length(); i++) {
				JSONObject item =items.optJSONObject(i);
				if (item != null){
					JSONObject ext = null;
					try {
						ext = new JSONObject(item.optString("ext_json"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (ext != null){
						// Each existing item removes its type, read from "type" or else
						// "school_type", by exact match, unlike the contains match in getTypeName;
						// remove(Object) drops only the first equal name.
						String tp = ext.has("type") ? ext.optString("type") : ext.optString("school_type");
						unreadTypes.remove(tp);
					}
				}
			}
		}
		System.out.println("======noread=" + unreadTypes);
	}

	void openDreamEditor(JSONObject dreamObj) {
		// Once baseInfo is loaded it is sent in place of the passed object. From onCreate,
		// baseInfo is still null because loading is asynchronous, so dreamObj itself is sent.
		// Request code 1034 triggers a reload.
		Intent intent = new Intent(hostActivity, AddMyDreamAcitivity.class);

		if (dreamObj!= null){
			if (baseInfo == null){
				intent.putExtra("dreamObj",dreamObj.toString());
			}else{
				intent.putExtra("dreamObj", baseInfo.toString());
			}
		}

		startActivityForResult(intent,1034);
	}

	/**
	 * For each group it emits a header row carrying the group type, then its items tagged in
	 * place: type 1 as school rows, type 2 as date-range content, type 3 as awards, and anything
	 * else as plain content. School groups also get placeholder rows for unreadTypes after their
	 * items.
	 */
	protected JSONArray buildExpandCells(JSONArray expand) {
		JSONArray cells = new JSONArray();

		if (expand != null && expand.length() > 0) {
			for (int i = 0; i < expand.length(); i++) {
				JSONObject group = expand.optJSONObject(i);
				if (group != null) {
					if (group.optInt("type") == 1){
						// Runs before the items are tagged, so each placeholder reflects only
						// types that have no server entry.
						collectUnreadTypes(group.optJSONArray("items"));
					}
					JSONObject header = new JSONObject();
					try {
						header.put(CellAdapter.KEY_CELL_TYPE, CellAdapter.CELL_HEADER);
						header.put("key", group.optString("category"));
						header.put("value", getString(R.string.user_center_add));
						header.put("type", group.optInt("type"));
						cells.put(header);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					JSONArray items = group.optJSONArray("items");
					if (items != null && items.length() > 0) {
						for (int j = 0; j < items.length(); j++) {
							JSONObject item = items.optJSONObject(j);
							if (item != null) {
								try {
									switch (group.optInt("type")) {
									case 1: {
										item.put(CellAdapter.KEY_CELL_TYPE,
												CellAdapter.CELL_SCHOOL);
										item.put(
												ItemTypes.KEY_ITEM_TYPE,
												ItemTypes.ITEM_SCHOOL);
										// Copies school_type into "type" so that bindCell's school
										// rows can read "type". If ext_json fails to parse here,
										// cellType is already set and the item is still listed.
										JSONObject info = new JSONObject(item.optString("ext_json"));
										if (info.has("school_type") && !info.has("type")){
											info.put("type", info.optString("school_type"));
											item.put("ext_json", info.toString());
										}
									}

										break;
									case 2:
										item.put(CellAdapter.KEY_CELL_TYPE,
												CellAdapter.CELL_CONTENT);
										item.put(ItemTypes.KEY_ITEM_TYPE,
												ItemTypes.ITEM_DATE_RANGE);

										break;
									case 3: {
										item.put(CellAdapter.KEY_CELL_TYPE,
												CellAdapter.CELL_AWARD);
									}
										break;
									case 4: {
										item.put(CellAdapter.KEY_CELL_TYPE,
												CellAdapter.CELL_CONTENT);
									}
										break;
									default:
										item.put(CellAdapter.KEY_CELL_TYPE,
												CellAdapter.CELL_CONTENT);
										break;
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								// An item whose cellType could not be stored is skipped, and its
								// group header's type is set to 0.
								if (item.has(CellAdapter.KEY_CELL_TYPE)) {
									cells.put(item);
								} else {
									try {
										header.put("type", 0);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}

					} else {
						// Empty non-school groups show an empty-message row; empty school groups
						// show only their placeholders.
						if (group.optInt("type") != 1) {
							JSONObject empty = new JSONObject();
							try {
								empty.put(CellAdapter.KEY_CELL_TYPE,
										CellAdapter.CELL_EMPTY);
								empty.put("emptyText",
										getString(R.string.user_center_empty));
								cells.put(empty);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
					if (group.optInt("type") == 1){
						
						if (unreadTypes != null && unreadTypes.size() > 0){
							for (String s : unreadTypes) {
								JSONObject noRead = new JSONObject();
								try {
									noRead.put("type", s);
									noRead.put("cate_type", group.optInt("type"));
									noRead.put(CellAdapter.KEY_CELL_TYPE, CellAdapter.CELL_SCHOOL);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								cells.put(noRead);
							}
						}
					}
				}
			}
		}
		return cells;
	}

	private void rebuildCells(){

		// Profile rows always come before the expand rows.
		cells = new JSONArray();
		cells = buildProfileCells();
		JSONArray expandCells = buildExpandCells(expandItems);
		cells = CommonUtils.concatJsonArrays(cells, expandCells);
	}


	public void cropPhoto(Uri uri) {
		// Starts a square 1:1 crop with guidelines on the host activity; the cropped result is
		// handled in onActivityResult's crop case.
		CropImage.activity(uri)
				.setGuidelines(CropImageView.Guidelines.ON)
				.setAspectRatio(1, 1).start(hostActivity);

	}

	private void uploadAvatar(Bitmap bitmap) {

		// The bitmap is shrunk by CommonUtils, saved as JPEG at quality 100, Base64-encoded and
		// URL-encoded, then sent with the current time in milliseconds plus ".jpg" as the file
		// name.
		bitmap = CommonUtils.compressBitmapToSize(bitmap, 1024);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		try {

			((BaseActivity)hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);

			ApiClient.getInstance(hostActivity).executeTask(
                    ApiClient.uploadFileParams(CommonUtils.urlEncode(
                            Base64.encodeToString(b, Base64.DEFAULT)),
                            new Date().getTime() + ".jpg")
					, this);
		} catch (Exception e) {
			((BaseActivity)hostActivity).removeDialog(BaseActivity.DIALOG_LOADING);
		}

	}
	
	/**
	 * In every group whose type matches, each item whose id equals the new one, ignoring case, is
	 * replaced; if none matches, the new item is appended. For ids "7" and "9", a new id "9"
	 * replaces index 1 and "12" is appended. A missing items array is created, so the item lands
	 * there; cells are rebuilt even when no group matches.
	 */
	private void updateExpandItem(JSONObject item,int type){
		if (expandItems != null && expandItems.length() > 0){
			for (int i = 0; i < expandItems.length(); i++) {
				JSONObject group = expandItems.optJSONObject(i);
				if (group != null){
					if (group.optInt("type") == type){
						JSONArray items = group.optJSONArray("items");
						if (items == null){
							items = new JSONArray();
							try {
								group.put("items", items);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (items != null && items.length()> 0){
							boolean isHad = false;
							for (int j = 0; j < items.length(); j++) {
								JSONObject temp = items.optJSONObject(j);
								if (temp != null){
									if (temp.optString("id").equalsIgnoreCase(item.optString("id"))){
										try {
											items.put(j, item);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										isHad = true;
									}
								}
							}
							if (items.length() != 0 && !isHad){
								items.put(item);
							}
						}else {
							items.put(item);
						}
					}
				}
			}
		}
		cells = CommonUtils.concatJsonArrays(buildProfileCells(), buildExpandCells(expandItems));
	}
	
	@Override
	public void onTaskResult(ApiTask.TaskType tasktype, Object result) {

		super.onTaskResult(tasktype, result);

		if(hostActivity == null)
			return;
		// The refresh and loading dialog are stopped for every result, before the null or Error
		// checks.
		listView.stopRefresh();
		((BaseActivity)hostActivity).removeDialog(BaseActivity.DIALOG_LOADING);

		if(result == null)
			return;
		if(result instanceof Error){
            showMsgDialog(((Error)result).getMessage(),null,null);
			return;
		}
		
		JSONObject json_result = null;
		if(result instanceof JSONObject)
			json_result = (JSONObject)result;

		switch (tasktype) {
		case TaskType_UserInfo:{
			if (json_result == null)
				return;
			// Stores both parts, then rebuilds the rows and header before refreshing the adapter.
			expandItems = json_result.optJSONArray("expand");
			baseInfo = json_result.optJSONObject("base");
			rebuildCells();
			refreshHeader();
			adapter.notifyDataSetChanged();
		}
			break;

		case TaskType_UserModify:
			((BaseActivity)hostActivity).removeDialog(BaseActivity.DIALOG_LOADING);
			if (json_result == null){
				return;
			}else{
				// A successful modify reloads the page and posts Event_Update_Avater for other
				// screens.
				loadUserInfo();
				// notify other activity
				EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Avater));
			}

			break;
		case TaskType_Uploadfile:
			if (baseInfo == null)
				break;
			// Uses "userid" when baseInfo has it and "id" otherwise, and passes the uploaded
			// file's "name" as the last modify argument, so the upload leads into
			// TaskType_UserModify.
			String id = baseInfo.optString(!baseInfo.has("userid") ? "id" : "userid");
			ApiClient.getInstance(hostActivity).executeTask(
					ApiClient.buildUserModifyParams(id,
							null, null, 0,
							null, null, null,
							null, null, ((JSONObject) result).optString("name"))
					,this);
			break;
		}

	}
	
}
