package com.calberio.portal.attendance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Leave application for a student, opened for a result (request 10023) from the attendance
 * record and the student page. After the notice page the form asks for the student, the leave
 * type and reason, the first and last day with their half-day times, a remark and photos. The
 * password is asked again before the leave is sent; the screen then closes with RESULT_OK.
 */
public class LeaveApplyActivity extends BaseActivity {

	/** The form rows, in the order of the positions LeaveApplyPositionClickListener carries. */
	static final int[] FORM_ROWS = {R.id.choice_rl, R.id.type_rl, R.id.reason_rl, R.id.start_day_rl,
			R.id.some_time_rl, R.id.end_day_rl, R.id.end_time_rl};

	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	// the student the leave is for: the logged-in user's students, the one shown first
	JSONArray students;
	String[] choiceItems;
	int selectedIndex = 0;
	TextView choiceView;

	// one-based code of the R.array.types entry, 0 until one is picked
	int leaveType = 0;
	String reasonId;
	// the reasons of every type, from TaskType_LeaveReason
	JSONArray reasons;

	Date startDate;
	Date endDate;
	String[] timeItems;
	TextView startTimeView;
	TextView endTimeView;
	TextView durationView;

	PictureDialog pictureDialog;
	String photoPath;
	String cameraImagePath;
	// [bitmap, path] pairs of the picked photos, filled by PhotoLoadTask
	ArrayList<Object> photoEntries;
	ArrayList<String> uploadedNames = new ArrayList<String>();
	int uploadIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_apply);
		findViewById(R.id.navbar_top).setBackgroundColor(getResources().getColor(R.color.attandence_theme));
		((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.leave_apply));
		((TextView) findViewById(R.id.navbar_top_title)).setTextColor(Color.WHITE);
		findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
		findViewById(R.id.btn_leave_next).setOnClickListener(new LeaveNextClickListener(this));
	}

	final void initLeaveForm() {
		JSONObject info = ApiClient.getInstance(this).loadUserInfo();
		students = info == null ? null : info.optJSONArray("students");
		if (students == null || students.length() == 0) {
			students = new JSONArray().put(ApiClient.getInstance(this).getCurrentUser());
		}
		String currentId = ApiClient.getInstance(this).getCurrentUserId();
		choiceItems = new String[students.length()];
		for (int i = 0; i < students.length(); i++) {
			JSONObject student = students.optJSONObject(i);
			choiceItems[i] = student.optString("name");
			if (studentId(i).equals(currentId)) {
				selectedIndex = i;
			}
		}
		choiceView = (TextView) findViewById(R.id.choice_text);
		choiceView.setText(choiceItems[selectedIndex]);

		timeItems = getResources().getStringArray(R.array.leave_time_items);
		startTimeView = (TextView) findViewById(R.id.some_time_text);
		endTimeView = (TextView) findViewById(R.id.end_time_text);
		durationView = (TextView) findViewById(R.id.duration_text);
		// whole days until a half day is picked
		startTimeView.setText(timeItems[0]);
		endTimeView.setText(timeItems[1]);

		for (int i = 0; i < FORM_ROWS.length; i++) {
			findViewById(FORM_ROWS[i]).setOnClickListener(new LeaveApplyPositionClickListener(this, i));
		}
		findViewById(R.id.btn_submit).setOnClickListener(new LeaveApplySubmitListener(this));
		onPhotosLoaded();
	}

	final String studentId(int index) {
		JSONObject student = students.optJSONObject(index);
		return student.has("userid") ? student.optString("userid") : student.optString("id");
	}

	/**
	 * The reasons of every leave type; the reason picker shows those of the chosen type.
	 */
	final void loadLeaveTypes() {
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taskType", ApiTask.TaskType.TaskType_LeaveReason);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Opens the picker of form row position (see FORM_ROWS).
	 */
	final void showPositionPicker(int position) {
		Calendar calendar = Calendar.getInstance();
		switch (position) {
			case 0:
				new AlertDialog.Builder(this).setSingleChoiceItems(choiceItems, selectedIndex, new LeaveApplyChoiceListener(this))
						.setPositiveButton(getString(R.string.confirm), null).show();
				break;
			case 1: {
				String[] typeItems = getResources().getStringArray(R.array.types);
				new AlertDialog.Builder(this).setItems(typeItems, new LeaveApplyTypeListener(this, typeItems)).show();
				break;
			}
			case 2: {
				if (leaveType == 0) {
					Toast.makeText(this, getString(R.string.leave_type_input), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray typeReasons = new JSONArray();
				for (int i = 0; reasons != null && i < reasons.length(); i++) {
					if (reasons.optJSONObject(i).optInt("type") == leaveType) {
						typeReasons.put(reasons.optJSONObject(i));
					}
				}
				String[] reasonItems = new String[typeReasons.length()];
				for (int i = 0; i < typeReasons.length(); i++) {
					reasonItems[i] = typeReasons.optJSONObject(i).optString("name");
				}
				new AlertDialog.Builder(this).setItems(reasonItems, new LeaveApplyReasonListener(this, reasonItems, typeReasons)).show();
				break;
			}
			case 3:
			case 5: {
				Date date = position == 3 ? startDate : endDate;
				if (date != null) {
					calendar.setTime(date);
				}
				new DatePickerDialog(this, new LeaveApplyDateSetListener(this, FORM_ROWS[position], dateFormat),
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
				break;
			}
			case 4:
			case 6:
				new AlertDialog.Builder(this).setItems(timeItems, new LeaveApplyTimeListener(this, FORM_ROWS[position], timeItems)).show();
				break;
		}
	}

	/**
	 * Calendar days from start to end, both counted, less half a day when the leave starts in the
	 * afternoon (the second time item) or ends in the morning (the first). 0 until both days are
	 * set.
	 */
	final double calculateDays(Date start, Date end) throws ParseException {
		if (start == null || end == null) {
			return 0;
		}
		long dayLength = 24L * 60 * 60 * 1000;
		// read back through the day format, so only the dates count
		long first = dateFormat.parse(dateFormat.format(start)).getTime();
		long last = dateFormat.parse(dateFormat.format(end)).getTime();
		double days = Math.round((double) (last - first) / dayLength) + 1;
		if (startTimeView.getText().toString().equals(timeItems[1])) {
			days -= 0.5;
		}
		if (endTimeView.getText().toString().equals(timeItems[0])) {
			days -= 0.5;
		}
		return days;
	}

	/**
	 * Checks the form, then asks for the password; LeaveApplyPasswordListener sends the leave.
	 */
	final void submitLeave() {
		String message = null;
		double days = 0;
		try {
			days = calculateDays(startDate, endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (leaveType == 0) {
			message = getString(R.string.leave_type_input);
		} else if (((TextView) findViewById(R.id.reason_text)).getText().toString().equals("")) {
			message = getString(R.string.leave_reason_input);
		} else if (startDate == null || endDate == null) {
			message = getString(R.string.leave_date_input);
		} else if (days <= 0) {
			message = getString(R.string.leave_date_error);
		}
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			return;
		}
		View passwordView = ViewGroup.inflate(this, R.layout.dialog_leave_pwd, null);
		new AlertDialog.Builder(this).setTitle(getString(R.string.leave_input_pwd)).setView(passwordView)
				.setPositiveButton(getString(R.string.confirm), new LeaveApplyPasswordListener(this, passwordView))
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	final void saveLeave() {
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("params_user_id", studentId(selectedIndex));
		params.put("params_type", leaveType);
		params.put("params_cause_id", reasonId);
		params.put("params_start_date", dateFormat.format(startDate));
		params.put("params_end_date", dateFormat.format(endDate));
		// the time items by their one-based place: 1 morning, 2 afternoon
		params.put("params_start_time", Arrays.asList(timeItems).indexOf(startTimeView.getText().toString()) + 1);
		params.put("params_end_time", Arrays.asList(timeItems).indexOf(endTimeView.getText().toString()) + 1);
		params.put("params_days", durationView.getText().toString());
		params.put("params_remark", ((EditText) findViewById(R.id.remark_edit)).getText().toString().trim());
		// uploaded names joined with commas, as the memos send them
		String images = "";
		for (String name : uploadedNames) {
			images = images + name + ",";
		}
		params.put("params_imgs", images);
		params.put("taskType", ApiTask.TaskType.TaskType_AtteSaveLeave);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * One file at a time; each upload result sends the next, and the last one saves the leave.
	 */
	final void uploadPhotos() {
		uploadedNames.clear();
		uploadIndex = 0;
		uploadFile(PhotoAlbumState.uploadPaths.get(uploadIndex));
	}

	private void uploadFile(String path) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("taskType", ApiTask.TaskType.TaskType_Uploadfile);
		params.put("isPost", true);
		params.put("params_file", path);
		params.put("params_fileName", new Date().getTime() + ".jpg");
		ApiClient.getInstance(this).executeTask(params, this);
	}

	final void showPictureDialog() {
		if (pictureDialog == null) {
			// a new picker starts from an empty selection
			PhotoAlbumState.selectedPaths.clear();
			PhotoAlbumState.bitmaps.clear();
			PhotoAlbumState.uploadPaths.clear();
			PhotoAlbumState.currentIndex = 0;
			PhotoAlbumHelper.reset();
			pictureDialog = new PictureDialog(this);
			pictureDialog.setListener(new LeaveApplyPictureListener(this));
		}
		pictureDialog.show();
	}

	/**
	 * Rebuilds the photo bar from photoEntries: one cell a photo, then the add cell while fewer
	 * than maxCount are picked.
	 */
	final void onPhotosLoaded() {
		removeDialog(1002);
		LinearLayout photoLayout = (LinearLayout) findViewById(R.id.horizontalListView);
		photoLayout.removeAllViews();
		int count = photoEntries == null ? 0 : photoEntries.size();
		int cellSize = (getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(this, 50)) / 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
		params.rightMargin = CommonUtils.dpToPx(this, 5);
		for (int i = 0; i < count; i++) {
			View cell = LayoutInflater.from(this).inflate(R.layout.photoalbum_cell, null);
			((ImageView) cell.findViewById(R.id.imageView)).setImageBitmap((Bitmap) ((ArrayList<?>) photoEntries.get(i)).get(0));
			cell.findViewById(R.id.group_ico).setVisibility(View.GONE);
			cell.setOnClickListener(new PhotoMenuClickListener(this, i));
			photoLayout.addView(cell, params);
		}
		if (count < PhotoAlbumState.maxCount) {
			View addCell = LayoutInflater.from(this).inflate(R.layout.addnew_picadd_view, null);
			addCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPictureDialog();
				}
			});
			photoLayout.addView(addCell, params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1001) {
			cameraImagePath = photoPath;
			PhotoAlbumState.selectedPaths.add(photoPath);
		}
		if (requestCode == 1001 || requestCode == 1002) {
			new Thread(new PhotoLoadTask(this, new LeaveApplyHandler(this))).start();
		}
	}

	@Override
	public void onTaskResult(ApiTask.TaskType taskType, Object result) {
		super.onTaskResult(taskType, result);
		removeDialog(DIALOG_LOADING);
		if (result instanceof Error) {
			removeDialog(1002);
			showMsgDialog(((Error) result).getMessage(), null, null);
			return;
		}
		JSONObject json = result instanceof JSONObject ? (JSONObject) result : null;
		if (json == null) {
			return;
		}
		switch (taskType) {
			case TaskType_LeaveReason:
				reasons = json.optJSONArray("list");
				break;
			case TaskType_UserLoginOnlyVerify:
				// the password checked by the server: a refusal carries its code and message
				if (json.has("code") && json.optInt("code") != 200) {
					Toast.makeText(this, json.optString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				if (PhotoAlbumState.uploadPaths.size() > 0) {
					showLoadingDialog(1002);
					uploadPhotos();
				} else {
					saveLeave();
				}
				break;
			case TaskType_Uploadfile:
				uploadedNames.add(json.optString("name"));
				++uploadIndex;
				if (uploadIndex < PhotoAlbumState.uploadPaths.size()) {
					uploadFile(PhotoAlbumState.uploadPaths.get(uploadIndex));
				} else {
					removeDialog(1002);
					saveLeave();
				}
				break;
			case TaskType_AtteSaveLeave:
				Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}
}
