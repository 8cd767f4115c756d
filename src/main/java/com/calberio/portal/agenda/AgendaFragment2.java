/*
 * Loads a day's agenda or homework list from the server, groups and counts its items, and shows
 * them in an expandable list; it also runs the photo and avatar capture flows. A load starts in
 * showMaintenanceDialog, and the answer returns through onTaskResult. That handler filters the raw
 * list into rawItems and calls refreshList, which builds groupedItems and hands it to the adapter:
 * through buildGroupedList in agenda modes, or as one catch-all group in homework mode.
 * markItemRead and EventBus messages edit or reload that same groupedItems. Camera and crop
 * results chain through onActivityResult by request code, with cropUri and groupId held in fields
 * between each launch and its result.
 */
package com.calberio.portal.agenda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.adapter.AgendaAdapter;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.FunctionFragment;
import com.model.ApiClient;
import com.model.EventMessage;
import com.model.EventType;
import com.model.StorageUtils;
import com.model.ApiTask.TaskType;
import com.utils.widget.FullExpandableListView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.AddressPopupWindow;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a mode (one of the three MODE_ constants), a date string and the parent AgendaFragment,
 * which the adapter also receives. buildGroupedList compares the date with today formatted as
 * yyyy-MM-dd.
 */
@SuppressLint("ValidFragment")
public class AgendaFragment2 extends BaseFragment {

	private String photoPath;
	public static final int MODE_STU_AGENDA = 0;
	public static final int MODE_TEA_AGENDA = 1;
	public static final int MODE_HOMEWORK = 2;
	Calendar calendar;
	int mode;
	String date;
	/**
	 * Set by cropPhoto or cropAvatar just before the crop screen opens, and read back by the 1004
	 * and 10017 branches of onActivityResult. A second crop started before the first returns
	 * overwrites it.
	 */
	Uri cropUri;
	/**
	 * Output file handed to the camera in startCamera; the 1001 result crops this same file.
	 */
	String cameraFilePath;
	FullExpandableListView listView;
	/**
	 * The list the adapter draws. In agenda modes it is a header object (data_type -1) at index 0,
	 * followed by groups that each hold data_type, items and isFinish. It is rebuilt from an empty
	 * array on every agenda or homework response.
	 */
	JSONArray groupedItems;
	/**
	 * Items from the last response that passed ApiClient.containsId; refreshList groups these, not
	 * the raw response.
	 */
	JSONArray rawItems;
	AgendaAdapter adapter;
	Date now;
	AddressPopupWindow todoPopup;
	View todoView;
	ListView todoListView;
	BaseAdapter todoAdapter;
	JSONArray todoItems;
	View noneView;

	AgendaFragment mParentFragment;
	/**
	 * Group chosen for a photo, set by startCamera and sent with the cropped image to
	 * ImageDealActivity.
	 */
	String groupId;

	/**
	 * Leaves mode at 0 (MODE_STU_AGENDA) and date and mParentFragment null. With a null date no
	 * params_date is sent, and the today check in buildGroupedList never matches.
	 */
	public AgendaFragment2() {
		calendar = Calendar.getInstance();
		now = new Date();
	}

	public AgendaFragment2(AgendaFragment baseFragment,int theMode, String theDate) {
		calendar = Calendar.getInstance();
		now = new Date();
		this.mode = theMode;
		this.date = theDate;
		this.mParentFragment = baseFragment;
	}

	public void showMaintenanceDialog(String date)
	{
		// Starts the list's refresh indicator, then requests the first page (last id 0). Homework
		// mode passes data type "3", which buildAgendaParams turns into a homework task.
		// onTaskResult stops the indicator when the answer arrives.
		listView.startRefresh();


		if(mode != MODE_HOMEWORK)
		{
			ApiClient.getInstance(hostActivity).executeTask(buildAgendaParams(date, null, 0), this);
		}
		else
		{
			ApiClient.getInstance(hostActivity).executeTask(buildAgendaParams(date, "3", 0), this);
		}

	}

	/**
	 * 相邻的同类型分组中，把已完成的分组放到后面
	 * @param arr
	 * @return
	 */
	private JSONArray groupFinishedPairs(JSONArray arr)
	{
		// Walks the list once. When a finished group is directly followed by a group of the same
		// data_type, the two are written in swapped order and the follower is skipped, so the
		// unfinished half comes first. Example: [header, type1 finished, type1 unfinished] becomes
		// [header, type1 unfinished, type1 finished]. A null or empty input gives an empty array.
		JSONArray result = new JSONArray();
		if(arr != null && arr.length() > 0)
		{
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				boolean isPair = false;
				JSONObject pairObj = null;
				if(i < arr.length() - 1)
				{
					pairObj = arr.optJSONObject(i+1);
					if(obj.optInt("data_type") == pairObj.optInt("data_type") && obj.optBoolean("isFinish"))
					{
						isPair = true;
					}
				}
				if(isPair)
				{
					result.put(pairObj);
					result.put(obj);
					i++;
				}
				else
				{
					result.put(obj);
				}
			}
		}
		return result;
	}


	public void loadAgendaMore(String date, String moredata)
	{

		// Same request as showMaintenanceDialog, but built with the caller's moredata value and
		// without starting the refresh indicator.
		if(mode != MODE_HOMEWORK)
		{
			ApiClient.getInstance(hostActivity).executeTask(buildAgendaMoreParams(date, null, 0,  moredata), this);
		}
		else
		{
			ApiClient.getInstance(hostActivity).executeTask(buildAgendaMoreParams(date, "3", 0,  moredata), this);
		}
	}

	/**
	 * 构建agenda任务参数
	 * @param date
	 * @param dataType
	 * @param lastId
	 * @return
	 */
	public HashMap<String, Object> buildAgendaParams(String date,
													 String dataType,
													 int lastId) {
		// Builds the map that ApiClient.executeTask reads: a POST agenda task, page size 100 and
		// the given last id. Date and data type are added only when non-null. A data type of "3"
		// (any case) replaces the task type with TaskType_Homework, which onTaskResult handles
		// like an agenda result.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taskType", TaskType.TaskType_Agenda);
		params.put("isPost", true);
		if(date != null)
		{
			params.put("params_date", date);
		}
		if(dataType != null)
		{
			params.put("params_data_type", dataType);
			if(dataType.equalsIgnoreCase("3"))
			{
				params.put("taskType", TaskType.TaskType_Homework);
			}
		}
		params.put("params_size", 100);
		params.put("params_last_id", lastId);
		return params;
	}


	public HashMap<String, Object> buildAgendaMoreParams(String date,
														 String dataType,
														 int lastId, String moredata) {
		// Same keys as buildAgendaParams plus params_moredata, with TaskType_Agenda_More as the
		// default task type. A data type of "3" still switches it to TaskType_Homework.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taskType", TaskType.TaskType_Agenda_More);
		params.put("isPost", true);
		if(date != null)
		{
			params.put("params_date", date);
		}
		if(dataType != null)
		{
			params.put("params_data_type", dataType);
			if(dataType.equalsIgnoreCase("3"))
			{
				params.put("taskType", TaskType.TaskType_Homework);
			}
		}
		params.put("params_size", 100);
		params.put("params_last_id", lastId);
		params.put("params_moredata", moredata);
		return params;
	}


	/**
	 * 提交diary
	 * @param homeworkTime
	 * @param diaryDate
	 * @param moodId
	 */
	public void submitDiary(String homeworkTime, String diaryDate, String moodId)
	{
		((BaseActivity)hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
		// The loading dialog shown above is removed by onTaskResult on any response. Content is
		// sent empty and moodid only when given. A successful create is reposted as
		// Event_Add_Diary, which reloads this list in onEventMainThread.
		HashMap<String, Object> objHashMap = new HashMap<String, Object>();
		objHashMap.put("homework_time", homeworkTime);
		objHashMap.put("cate_code", "A1");
		objHashMap.put("input_role", ApiClient.getInstance(hostActivity).getUserType());
		objHashMap.put("content", "");
		objHashMap.put("diary_date", diaryDate);
		if (moodId != null) {
			objHashMap.put("moodid", moodId);
		}
		objHashMap.put("diary.user.id", ApiClient.getInstance(hostActivity).getCurrentUserId());
		ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildDiaryCreateParams(objHashMap), this);
	}

	/**
	 * 拍照跳转
	 * @param gid
	 */
	public void startCamera(String gid) {
		// Stores the group before anything else so the later crop result can send it; a null gid
		// launches nothing but still clears groupId. The camera writes to the file from
		// StorageUtils.getHomeworkFile and returns as request 1001.
		groupId = gid;
		if (groupId != null) {
			cameraFilePath = StorageUtils.getHomeworkFile(hostActivity)
					.getAbsolutePath();

			Intent i = new Intent(hostActivity, Camera.class);
			i.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
			i.putExtra("extra_output_file", cameraFilePath);
			startActivityForResult(i,
					1001);
		}
	}

	public void cropPhoto(Uri uri) {
		// Sends the image to the system crop action with no fixed aspect or size. It asks for a
		// JPEG file instead of returned data, and the result comes back as request 1004.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// On API 29 and later the crop target is in the app directory; on earlier versions it is
		// in the external storage root. cropUri is kept in a field because the result handler
		// reads the file back from it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			cropUri = Uri.fromFile(new File(StorageUtils.getAppDir(hostActivity).getPath() +  "/small.jpg"));
		}else{
			cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		}

		intent.putExtra("output", cropUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 1004);

	}
	private void uploadAvatar(Bitmap newBitmap){

		// Encodes the bitmap as JPEG at quality 100, then Base64 and URL-encodes it. It uploads
		// the result under the current epoch milliseconds plus ".jpg". The TaskType_Uploadfile
		// branch then saves the returned name on the user profile. If building or sending the
		// request throws, the loading dialog is removed at once.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		byte[] data = out.toByteArray();
		try {

			((BaseActivity)hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);

			ApiClient.getInstance(hostActivity).executeTask(ApiClient.uploadFileParams(CommonUtils.urlEncode(Base64.encodeToString(data, Base64.DEFAULT)), new Date().getTime() + ".jpg"), this);


		}
		catch (Exception e) {
			hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
		}
	}

	public void cropAvatar(Uri uri) {
		// Uses the same crop target as cropPhoto, but with a square 1:1 frame scaled to 180 by 180
		// pixels. The result returns as request 10017 and is uploaded as the avatar.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			cropUri = Uri.fromFile(new File(StorageUtils.getAppDir(hostActivity).getPath() +  "/small.jpg"));
		}else{
			cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		}

		intent.putExtra("output", cropUri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, 10017);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK results are handled. The request codes chain: 1005 opens the camera, 1001
		// crops the photo as 1004, and 1004 forwards it; 10015 and 10016 crop an avatar as 10017,
		// and 10017 uploads it.
		if (resultCode == Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {

			switch (requestCode) {
				case 1001:
					if (resultCode == 123) {

						return;
					}
					cropPhoto(Uri.fromFile(new File(cameraFilePath)));
					break;
				case 1004:
					Intent intent_group = new Intent(hostActivity,
							ImageDealActivity.class);
					Bitmap bm_group = null;
					// Decodes the cropped file at cropUri. An IOException is only printed, and a
					// null bitmap leaves without opening the next screen.
					try {
						InputStream in_group = hostActivity.getContentResolver()
								.openInputStream(cropUri);
						bm_group = BitmapFactory.decodeStream(in_group);
						in_group.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bm_group == null) {
						break;
					}
					// Recompresses the bitmap to JPEG at quality 100 and passes the bytes as an
					// intent extra, together with the group id.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm_group.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bitmapByte = baos.toByteArray();
					intent_group.putExtra("bitmap", bitmapByte);
					intent_group.putExtra("groupid", groupId);
					startActivity(intent_group);
					break;
				case 1005:
					// Reads the chosen group from the returned "result" extra and goes straight to
					// the camera.
					groupId = intent.getExtras().getString("result");
					startCamera(groupId);
					break;
				case 10015:
					Uri uri = Uri.fromFile(new File(photoPath));
					cropAvatar(uri);
					break;
				case 10016:
					try {
						// Takes the first path picked in the shared album state. If that list is
						// empty, the exception is swallowed and nothing is cropped.
						cropAvatar(Uri.fromFile(new File(PhotoAlbumState.selectedPaths.get(0))));
					}
					catch (Exception e) {
					}
					break;
				case 10017:
					Bitmap bm = null;
					try {
						InputStream in_avatar = hostActivity.getContentResolver()
								.openInputStream(cropUri);
						bm = BitmapFactory.decodeStream(in_avatar);
						in_avatar.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (bm != null) {
						uploadAvatar(bm);
					}

					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the view in code: a FrameLayout holding the expandable list. Its adapter starts
		// with groupedItems still null until the first response arrives.
		this.listView = new FullExpandableListView(hostActivity);
		rootView = new FrameLayout(hostActivity);

		rootView.addView(listView);


		listView.setAdapter(adapter = new AgendaAdapter(groupedItems, hostActivity, listView.getListView(), this, mParentFragment));
		listView.getListView().setOnGroupClickListener(new AgendaGroupClickListener(this));
		listView.setOnListener(new AgendaStateListener(this));


		showMaintenanceDialog(date);

		noneView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.none_data2, null);

		listView.setNoneView(noneView);
		TextView tvnone = (TextView)noneView.findViewById(R.id.text_none);
		ImageView img  = (ImageView)noneView.findViewById(R.id.image_none);
		Random rand = new Random();
		// nextInt(10) gives 0 to 9, which the modulo by 11 and the + 0 leave as they are. Values 0
		// to 5 (six of ten) pick icon_free_02 and 6 to 9 pick icon_free_01. Only student agenda
		// and unknown modes set an image.
		int i = rand.nextInt(10) % (11- 0) + 0;
		tvnone.setVisibility(View.VISIBLE);
		img.setVisibility(View.VISIBLE);

		switch (mode){

			case MODE_STU_AGENDA:
				img.setImageResource(i<=5?R.drawable.icon_free_02:R.drawable.icon_free_01);
				tvnone.setText(getString(R.string.message_stu_agenda));
				break;
			case MODE_TEA_AGENDA:
				tvnone.setText(getString(R.string.message_tea_agenda));
				break;
			case MODE_HOMEWORK:
				tvnone.setText(getString(R.string.message_tea_homework));
				break;
			default:
				img.setImageResource(i<=5?R.drawable.icon_free_02:R.drawable.icon_free_01);
				tvnone.setText(getString(R.string.message_stu_homework));

		}

		if(mode == MODE_HOMEWORK)
		{
			listView.setRemoreable(false);
		}


		if(ApiClient.getInstance(hostActivity).getUserType() != 1)
		{
			initTodoPopup();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the app-wide photo album selection so a later picker starts empty.
		clearPhotoSelection();
	}

	public void refreshList()
	{
		// Appends to groupedItems instead of replacing it, so callers must first reset it to an
		// empty array, as onTaskResult does. A null groupedItems would throw. Each group given
		// state 0 is expanded and each given state 1 is collapsed.
		if(mode == MODE_HOMEWORK)
		{
			// Homework mode puts every raw item, unsorted and uncounted, into one group with
			// data_type -2 and expands it.
			JSONObject obj = new JSONObject();
			JSONArray final_arr = new JSONArray();

			if(rawItems != null && rawItems.length() > 0)
			{
				for (int i = 0; i < rawItems.length(); i++) {
					JSONObject item_i = rawItems.optJSONObject(i);
					final_arr.put(item_i);
				}
			}
			try {
				obj.put("data_type", -2);
				obj.put("items", final_arr);
				groupedItems.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.setGroups(groupedItems);

			for (int i = 0; i < groupedItems.length(); i++) {
				adapter.setGroupState(i, 0);
				listView.getListView().expandGroup(i);
			}

		}
		else
		{

			JSONArray arr_group = buildGroupedList(rawItems);
			for (int k = 0; k < arr_group.length(); k++) {
				groupedItems.put(arr_group.optJSONObject(k));
			}
			adapter.setGroups(groupedItems);

			for (int i = 0; i < groupedItems.length(); i++) {
				JSONObject group_i = groupedItems.optJSONObject(i);
				if(group_i != null)
				{
					int data_type = group_i.optInt("data_type");
					// Groups of data types 8, 7, 5, 2 and 9 are always open. Other types open only
					// while unfinished, so a finished group stays collapsed below its unfinished
					// twin.
					if(data_type == 8
							|| data_type == 7
							|| data_type == 5
							|| data_type == 2
							|| data_type == 9)
					{
						adapter.setGroupState(i, 0);
						listView.getListView().expandGroup(i);
					}
					else
					{
						if(!group_i.optBoolean("isFinish"))
						{
							adapter.setGroupState(i, 0);
							listView.getListView().expandGroup(i);
						}
						else
						{
							adapter.setGroupState(i, 1);
							listView.getListView().collapseGroup(i);
						}

					}

				}

			}
		}
		adapter.notifyDataSetChanged();

	}

	private JSONArray sortByKey(JSONArray arr, String key)
	{
		// Copies the objects into a list, sorts it with JsonIntKeyComparator on the given key, and
		// returns a new array; the input is left as it was.
		JSONArray arr_final = new JSONArray();
		List<JSONObject> tempList=new ArrayList<JSONObject>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			tempList.add(obj);
		}

		//对集合进行排序
		Collections.sort(tempList,new JsonIntKeyComparator(this, key));

		for (int i = 0; i < arr.length(); i++) {
			arr_final.put(tempList.get(i));
		}


		return arr_final;

	}

	public JSONArray buildGroupedList(JSONArray arr) {

		// Builds the agenda layout: a header at index 0 carrying finishNum and noFinishNum, then
		// for each data_type its unfinished group followed by its finished group. Items are sorted
		// by level first, so each group keeps that order. A null or empty input returns an empty
		// array with no header.
		JSONArray dataList = new JSONArray();
		if(arr == null || arr.length() == 0) {
			return dataList;
		}

		JSONArray arr_sort_priority = sortByKey(arr, "level");
		for (int i = 0; i < arr_sort_priority.length(); i++) {
			JSONObject obj = arr_sort_priority.optJSONObject(i);
			// Only the call whose isFinish equals isItemDone adds the item, so each item lands in
			// exactly one group. Groups are created in the order their type and state first
			// appear.
			addToGroup(dataList, obj, true);
			addToGroup(dataList, obj, false);
		}
		JSONArray ordered = new JSONArray();
		JSONObject tmpObj = new JSONObject();
		try {
			tmpObj.put("data_type", -1);
			ordered.put(tmpObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// tmpIds collects each placed data_type as text such as "1,2,", and the inner loop puts a
		// type's opposite-state group right after its first group. Example: sorted items A (type
		// 1, done), B (type 1, not done) and C (type 2, done) give groups 1F, 1U, 2F. This pass
		// yields header, 1F, 1U, 2F, which groupFinishedPairs turns into header, 1U, 1F, 2F.
		String tmpIds = "";
		int previousType = -1000;
		for (int j = 0; j < dataList.length(); j++) {
			JSONObject item_j = dataList.optJSONObject(j);

			if(item_j == null)
			{
				continue;
			}

			if(previousType == -1000 || !tmpIds.contains(item_j.optInt("data_type") + "") )
			{
				tmpIds = tmpIds + item_j.optInt("data_type") + ",";
				previousType = item_j.optInt("data_type");
				ordered.put(item_j);

				for (int k = 0; k < dataList.length(); k++) {
					JSONObject temp_k = dataList.optJSONObject(k);
					if(temp_k != null)
					{
						if(temp_k.optInt("data_type") == item_j.optInt("data_type") && temp_k.optBoolean("isFinish") !=  item_j.optBoolean("isFinish"))
						{
							ordered.put(temp_k);
						}
					}
				}
			}
		}

		dataList = groupFinishedPairs(ordered);

		// finishNum counts done items except those of data_type 7, and totalNum counts items not
		// done. In the example above, finishNum is 2 and totalNum is 1.
		int finishNum = 0;
		int totalNum = 0;
		for (int i = 0; i < dataList.length(); i++) {
			JSONObject obj = dataList.optJSONObject(i);
			if(obj == null || obj.optInt("data_type") == -1)
			{
				continue;
			}

			JSONArray obj_items = obj.optJSONArray("items");
			if(obj_items != null && obj_items.length() != 0)
			{
				for (int j = 0; j < obj_items.length(); j++) {
					JSONObject item_j = obj_items.optJSONObject(j);

					if(isItemDone(item_j, true))
					{
						if(item_j.optInt("data_type") != 7)
						{
							finishNum ++;
						}
					}
					else
					{
						totalNum ++;
						try {
							// Every item in an unfinished group failed isItemDone when it was
							// grouped, so the length of the items array is that group's unfinished
							// count. It is stored as a string; markItemRead reads it back with
							// optInt.
							obj.put("noFinishNum", "" + obj.optJSONArray("items").length());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
		try {
			// The header stays at index 0, because it has no isFinish flag and groupFinishedPairs
			// never pairs it.
			dataList.optJSONObject(0).put("finishNum", finishNum);
			dataList.optJSONObject(0).put("noFinishNum", totalNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// With nothing left to do, an empty object is appended after the groups.
		if(totalNum == 0)
		{
			dataList.put(new JSONObject());
		}

		// Only when the fragment's date is today is the unfinished count written into the shared
		// extra info as todayRemindNum and Event_MsgRead posted.
		if(new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equalsIgnoreCase(date))
		{
			JSONObject extra = ApiClient.getInstance(hostActivity).getExtraInfo();
			try {
				extra.put("todayRemindNum", totalNum);
				de.greenrobot.event.EventBus.getDefault().post(new EventMessage(EventType.Event_MsgRead));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	private void addToGroup(JSONArray arr, JSONObject obj, boolean isFinish){
		// findGroupItems returns an empty array when no group matches, which sends the item to the
		// branch that creates a group. Either way the item is added only if its done state equals
		// isFinish.
		JSONArray items = findGroupItems(arr, obj.optInt("data_type"), isFinish);
		if(items != null && items.length() > 0)
		{
			if(isItemDone(obj, true) == isFinish)
			{
				items.put(obj);
			}
		}
		else
		{
			if(isFinish == isItemDone(obj, true))
			{
				try {
					JSONArray items_final = new JSONArray();
					items_final.put(obj);

					JSONObject groupItem = new JSONObject();

					groupItem.put("data_type", obj.optInt("data_type"));
					groupItem.put("items", items_final);
					groupItem.put("isFinish", isFinish);
					arr.put(groupItem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void markItemRead(JSONObject itemObj)
	{
		// Marks the matching item (same data_type and id, unfinished groups only) as read in place
		// in groupedItems. It then lowers its group's noFinishNum and the header's by one and
		// redraws. The counts drop once even if several groups matched, and the item stays in its
		// unfinished group until the next reload.
		if(groupedItems == null || groupedItems.length() == 0)
		{
			return;
		}

		JSONObject foundGroup = null;

		for (int i = 0; i < groupedItems.length(); i++) {
			JSONObject group_i = groupedItems.optJSONObject(i);
			if(group_i != null && group_i.optInt("data_type") == itemObj.optInt("data_type"))
			{
				if(!group_i.optBoolean("isFinish"))
				{
					JSONArray items = group_i.optJSONArray("items");
					for (int j = 0; j < items.length(); j++) {
						JSONObject item_j = items.optJSONObject(j);
						if(item_j.optInt("id") == itemObj.optInt("id"))
						{
							try {
								item_j.put("is_read", 1);

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// For data_type 1, the nested student_status becomes 2 when
							// notice_type is 1 and 1 otherwise; for notice types 1 and 2 these are
							// states isItemDone counts as done for user type 3. A status of 3 in
							// the incoming item is copied onto the outer item object.
							if(item_j.optInt("data_type") == 1)
							{
								try {
									item_j.put("is_read", 1);
									if(item_j.optJSONObject("item").optInt("notice_type") == 1)
									{
										item_j.optJSONObject("item").put("student_status", 2);
									}
									else
									{
										item_j.optJSONObject("item").put("student_status", 1);
									}

									JSONObject respObjTmp = itemObj.optJSONObject("item");
									if(respObjTmp != null && respObjTmp.optInt("student_status") == 3)
									{
										item_j.put("student_status", 3);
									}



								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							foundGroup = group_i;
						}

					}
				}

			}


		}

		if(foundGroup != null)
		{
			try {
				foundGroup.put("noFinishNum", foundGroup.optInt("noFinishNum") - 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject firstGroup = groupedItems.optJSONObject(0);
			try {
				firstGroup.put("noFinishNum", firstGroup.optInt("noFinishNum") - 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		adapter.setGroups(groupedItems);
		adapter.notifyDataSetChanged();
	}

	private boolean isItemDone(JSONObject item, boolean isQuote)
	{
		// A null item, a missing nested "item" object or an unlisted type counts as not done.
		// isQuote matters only for types 2 and 5 with important set to 1: true needs is_read 1,
		// false needs is_read 2. Type 3 is done at isfinish 3 or for user type 1.
		boolean flag = false;
		JSONObject itemObj = null;

		if(item != null)
		{
			itemObj = item.optJSONObject("item");
		}


		if(item == null || itemObj == null) {
			return false;
		}

		switch(item.optInt("data_type"))
		{
			case 3:
				if (itemObj.optInt("isfinish") == 3 || ApiClient.getInstance(hostActivity).getUserType() == 1) {
					flag = true;
				}
				break;
			case 1:
				if (ApiClient.getInstance(hostActivity).getUserType() == 3) {
					if (
							(itemObj.optInt("notice_type") == 1 && itemObj.optInt("student_status") == 2) ||
									(itemObj.optInt("notice_type") == 1 && itemObj.optInt("student_status") == 3) ||
									(itemObj.optInt("notice_type") == 1 && itemObj.optInt("student_status") == 4) ||
									(itemObj.optInt("notice_type") == 2 && itemObj.optInt("student_status") == 1)
							) {
						flag = true;
					}
				}
				else{

					if(item.optInt("is_read") == 1)
					{
						flag = true;
					}

				}

				break;
			case 2:
			case 5:
				if(itemObj.optInt("important") != 1)
				{
					flag = true;
				}
				else
				{
					if(!isQuote && item.optInt("is_read") == 2)
					{
						flag = true;
					}
					if(isQuote && item.optInt("is_read") == 1)
					{
						flag = true;
					}
				}

				break;
			case 4:
				if(item.optInt("is_read") == 1)
				{
					flag = true;
				}
				break;
			case 6:
				if(item.optInt("is_read") == 1)
				{
					flag = true;
				}
				break;
			case 7:
				flag = true;
				break;
			case 8:
				flag = true;
				break;
			case 9:
				flag = true;
				break;
			default:

		}


		return flag;
	}

	private JSONArray findGroupItems(JSONArray array, int dataType, boolean isFinish){
		// Returns the live items array of the first matching group, so puts into it change that
		// group directly. No match gives a new array that is attached to nothing.
		JSONArray tmpJson = new JSONArray();

		for (int i = 0; i < array.length(); i++) {
			JSONObject group_i = array.optJSONObject(i);
			if(group_i != null && group_i.optInt("data_type") == dataType && isFinish == group_i.optBoolean("isFinish"))
			{
				return group_i.optJSONArray("items");
			}
		}


		return tmpJson;
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadIfNeeded();
	}

	public void reloadIfNeeded()
	{
		// Runs on every resume, and homework mode skips it. Agenda modes therefore request data in
		// onCreate and again on the first resume.
		if(mode != MODE_HOMEWORK)
		{
			showMaintenanceDialog(date);

		}
	}


	@Override
	public void onEventMainThread(EventMessage message) {
		super.onEventMainThread(message);

		// Add_Diary and Change_Dept clear the adapter first only when sent from FunctionFragment,
		// AgendaFragment or MainActivity, and reload in every case. Update_Agenda from
		// FunctionFragment drops groupedItems before reloading, while the adapter keeps its old
		// groups until the response replaces them.
		switch((EventType) message.event)
		{
			case Event_Add_Diary:
				if(message.extra == FunctionFragment.class
						|| message.extra == AgendaFragment.class
						|| message.extra == MainActivity.class)
				{
					adapter.setGroups(null);
					adapter.notifyDataSetChanged();

				}
				showMaintenanceDialog(date);

				break;
			case Event_AgendaMsgRead:
				JSONObject item = (JSONObject)message.extra;
				if(item != null)
				{
					markItemRead(item);
				}

				break;
			case Event_BecomeMainParent://成为主家长后，刷新agenda
			case Event_LostMainParent:
				if(adapter != null)
				{
					adapter.notifyDataSetChanged();
				}

				break;
			case Event_Update_Agenda:
				if(message.extra == FunctionFragment.class){
					groupedItems = null;
					adapter.notifyDataSetChanged();
				}
				showMaintenanceDialog(date);
				break;
			case Event_Change_Dept:
				if(message.extra == FunctionFragment.class
						|| message.extra == AgendaFragment.class
						|| message.extra == MainActivity.class)
				{
					adapter.setGroups(null);
					adapter.notifyDataSetChanged();

				}
				showMaintenanceDialog(date);

				break;
			default:

		}



	}

	@Override
	public void onTaskResult(TaskType type, Object respObj) {
		// Results that arrive after the fragment has lost its activity are ignored. Any other
		// result removes the loading dialog, and an Error shows its message and stops the refresh.
		if(hostActivity == null)
		{
			return;
		}

		super.onTaskResult(type, respObj);
		hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);


		if(respObj instanceof Error)
		{

			showToast(((Error) respObj).getMessage());
			listView.stopRefresh();
			return;
		}

		switch(type) {
			case TaskType_Homework:
			case TaskType_Agenda:
				// A fresh first page turns load-more off, empties the adapter if it held groups,
				// and shows the empty view until items are known.
				listView.setRemoreable(false);
				if (groupedItems != null && groupedItems.length() > 0) {
					adapter.setGroups(null);
					adapter.notifyDataSetChanged();
				}

				noneView.setVisibility(View.VISIBLE);

				groupedItems = new JSONArray();
				if (respObj instanceof JSONObject) {
					JSONArray arr = ((JSONObject) respObj).optJSONArray("list");
					if (arr != null && arr.length() > 0) {
						rawItems = new JSONArray();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject item_i = arr.optJSONObject(i);
							if (item_i != null) {
								int datatype = item_i.optInt("data_type");
								// Keeps only the data types ApiClient.containsId accepts. A
								// missing or empty list leaves rawItems empty, so the empty view
								// stays visible.
								if (ApiClient.containsId(datatype)) {
									rawItems.put(item_i);
								}
							}
						}

					} else {
						rawItems = new JSONArray();
					}

					if (rawItems != null && rawItems.length() > 0) {
						noneView.setVisibility(View.GONE);
					}

					// groupedItems was just reset to an empty array, which refreshList needs
					// because it appends.
					refreshList();

				}
				break;
			case TaskType_DiaryCreate:
				// Returns before stopRefresh; the posted event reloads this list through
				// onEventMainThread.
				EventBus.getDefault().post(new EventMessage(EventType.Event_Add_Diary, respObj));
				return;
			case TaskType_UserModify:
				EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Avater));
				return;
			case TaskType_Uploadfile:
				if (respObj instanceof JSONObject) {
					String id = null;

					// Only user type 3 sends its own id with the profile change; other types pass
					// null. The file name from the upload response is the value that changes.
					if(ApiClient.getInstance(hostActivity).getUserType() == 3)
					{
						id = "" + ApiClient.getInstance(hostActivity).getCurrentUserId();
					}

					ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildUserModifyParams(id, null, null, 0, null, null, null, null, null, ((JSONObject) respObj).optString("name")), this);
				}
				return;
			case TaskType_AgendaLabel:

				return;
			case TaskType_AgendaRead:


				if (respObj instanceof JSONObject) {
					try {
						// If marking throws, the handler returns before notifying the adapter or
						// refreshing the red point.
						ApiClient.markItemsRead(((JSONObject) respObj).optString("ids"), pendingReadItems);
					} catch (Exception e) {
						return;
					}

					adapter.notifyDataSetChanged();

				}

				((MainActivity)hostActivity).refreshRedPoint();
				return;
			default:

				break;
		}
		listView.stopRefresh();
	}
	ArrayList<JSONObject> pendingReadItems;

	// 清空相册的选择状态
	private void clearPhotoSelection()
	{
		// Each static list is cleared and replaced only when it holds something. The app flags,
		// currentIndex and a maxCount of 9 are reset every time.
		if(PhotoAlbumState.selectedPaths.size() != 0)
		{
			PhotoAlbumState.selectedPaths.clear();
			PhotoAlbumState.selectedPaths = new ArrayList<>();
		}
		if(PhotoAlbumState.bitmaps.size() != 0)
		{
			PhotoAlbumState.bitmaps.clear();
			PhotoAlbumState.bitmaps = new ArrayList<>();
		}
		if(PhotoAlbumState.uploadPaths.size() != 0)
		{
			PhotoAlbumState.uploadPaths.clear();
			PhotoAlbumState.uploadPaths = new ArrayList<>();
		}
		((CalberioApp) hostActivity.getApplication()).isPhotoPicking = false;
		((CalberioApp) hostActivity.getApplication()).photoPickCount = 0;
		PhotoAlbumState.currentIndex = 0;
		PhotoAlbumState.maxCount = 9;
		PhotoAlbumHelper.reset();
	}

	private void initTodoPopup()
	{
		todoAdapter = new AgendaHeaderAdapter(this);
		todoView = ViewGroup.inflate(hostActivity, R.layout.agenda_todo_view, null);
		todoListView = (ListView)todoView.findViewById(R.id.list_view);
		todoView.setOnClickListener(new AgendaDismissClickListener(this));
		todoListView.setAdapter(todoAdapter);
		todoListView.setOnItemClickListener(new AgendaItemClickListener(this));

		todoPopup = new AddressPopupWindow(todoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		todoPopup.setFocusable(true);
		todoPopup.setBackgroundDrawable(new BitmapDrawable());
		todoPopup.setOutsideTouchable(true);
		todoPopup.setOnDismissListener(new AgendaDismissListener(this));



	}

	public void showTodoPopup(View v)
	{
		// Rebuilds the rows from the counts in the shared extra info. diaryRemindNum,
		// noticeRemindNum and messageRemindNum become rows of data types 6, 1 and 2, each added
		// only when above zero.
		todoItems = new JSONArray();
		JSONObject todoObj = ApiClient.getInstance(hostActivity).getExtraInfo();
		try {
			if(todoObj.optInt("diaryRemindNum") > 0)
			{
				JSONObject diaryObj = new JSONObject();
				diaryObj.put("data_type", 6);
				diaryObj.put("todoNum", todoObj.optInt("diaryRemindNum"));
				todoItems.put(diaryObj);
			}

			if(todoObj.optInt("noticeRemindNum") > 0)
			{
				JSONObject noticeObj = new JSONObject();
				noticeObj.put("data_type", 1);
				noticeObj.put("todoNum", todoObj.optInt("noticeRemindNum"));
				todoItems.put(noticeObj);
			}

			if(todoObj.optInt("messageRemindNum") > 0)
			{
				JSONObject noticeObj = new JSONObject();
				noticeObj.put("data_type", 2);
				noticeObj.put("todoNum", todoObj.optInt("messageRemindNum"));
				todoItems.put(noticeObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int todoNum = 0;
		if(todoItems != null && todoItems.length() > 0)
		{
			for (int i = 0; i < todoItems.length(); i++) {
				JSONObject obj_i = todoItems.optJSONObject(i);
				todoNum += obj_i.optInt("todoNum");
			}
		}

		// Enlarges the total's digits to 20 dp. The span starts at character 2 in a Chinese locale
		// and 9 otherwise and runs for the digit count, so the agenda_todo_num text must place the
		// number at that offset. Example: a total of 12 has two digits, so in a non-Chinese locale
		// the span covers characters 9 to 11.
		int totals = ("" + todoNum).length();
		int num = ApiClient.isChineseLocale(hostActivity) ? 2 : 9;
		String text = String.format(getString(R.string.agenda_todo_num), todoNum + "");
		// Built lazily here as well, because onCreate skips it for user type 1.
		if(todoView == null)
		{
			initTodoPopup();
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		AbsoluteSizeSpan redSpan = new AbsoluteSizeSpan(CommonUtils.dpToPx(hostActivity, 20));
		builder.setSpan(redSpan, num, num+totals, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView)todoView.findViewById(R.id.todo_text)).setText(builder);

		todoPopup.showAsDropDown(v);
	}



}
