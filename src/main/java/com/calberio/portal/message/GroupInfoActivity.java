/*
 * Shows a group's detail screen: a header with the group name, subtitle and logo, and a list whose
 * rows are JSON objects in cellData. Each row carries a cell type that CellAdapter.bindCell turns
 * into a category, identity-selector, member or class row. Members load in two passes through
 * loadMembers, teachers first and then students. Each response comes back through onTaskResult
 * into handleMemberList, which sends class groups (type 2) to handleClassMembers and all other
 * groups to handleGradeMembers. A picture returned for request 1001 or 1002 is cropped, uploaded
 * as Base64 and then set as the group logo with a second request. The shared photo-album state is
 * reset when the screen is destroyed.
 */
package com.calberio.portal.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calberio.portal.BaseActivity;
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
import com.model.StorageUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.StaticGridView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends BaseActivity {
	/**
	 * loadType values: the teacher pass always runs first, and its handler starts the student
	 * pass.
	 */
	private static final int LOAD_TYPE_TEACHER = 1;
	private static final int LOAD_TYPE_STUDENTS = 2;
	/**
	 * Group record parsed from the "js" intent extra. Headers, function cells, send flags and the
	 * identity selector all read from it, and TaskType_UpdateGroups replaces it.
	 */
	private JSONObject groupInfo;
	/**
	 * Rows given to the list, in display order. Every object carries CellAdapter.CELL_TYPE, and
	 * the teacher pass rebuilds this array from scratch.
	 */
	JSONArray cellData;
	/**
	 * Member groups used by buildMemberCells and the identity selector. They are plain JSON
	 * arrays; each member object also gets a cellType added.
	 */
	private JSONArray adminArray;
	private JSONArray teacherArray;
	private JSONArray studentArray;
	/**
	 * The field starts at 1, but onCreate always overwrites it with the "userType" extra, which
	 * defaults to 0.
	 */
	private int userType = 1;
	private FullListView listView;
	private BaseListAdapter adapter;
	private View headerView;
	String groupId;
	/**
	 * Pass of the request now in flight. The handlers read it to decide whether to reset the rows
	 * or append to them.
	 */
	private int loadType;
	/**
	 * Taken from groupInfo "type": 2 selects the class-member path, and 1 fetches students through
	 * the layers request.
	 */
	private int groupType;

	/**
	 * Empties the static PhotoAlbumState lists and replaces them with new ones, but only the lists
	 * that were non-empty. Anyone still holding an old list reference sees it cleared. It also
	 * restores the album counters to index 0 and a maximum of 9, and resets two application flags.
	 */
	final void clearPhotoAlbum() {

//        清除相册 图片
        if(PhotoAlbumState.selectedPaths.size()!=0){
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths=new ArrayList<>();
        }
        if(PhotoAlbumState.bitmaps.size()!=0){
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps=new ArrayList<>();
        }
        if(PhotoAlbumState.uploadPaths.size()!=0){
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths=new ArrayList<>();
        }

        ((CalberioApp)getApplication()).isSplashShown=false;
        ((CalberioApp)getApplication()).launchCount=0;
        PhotoAlbumState.currentIndex= 0;
        PhotoAlbumState.maxCount= 9;
        PhotoAlbumHelper.reset();
    }

	/**
	 * Appends to cellData a category header followed by the members, in the order admins,
	 * teachers, students, skipping empty groups. Students that are class rows (CELL_TYPE_GRADE)
	 * are counted by summing each class's "num". For example, classes with num 30 and 28 give
	 * "58", while member rows are counted one each. The student count is stored as a string;
	 * bindCell reads it back with optInt.
	 */
	private void buildMemberCells() {
		if (adminArray.length() > 0) {
			JSONObject item = new JSONObject();
			try {
				item.put("category_name", getString(R.string.group_info_admin));
				item.put("category_num", adminArray.length());
				item.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_CATEGORY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cellData.put(item);
			// concatJsonArrays returns an array that is assigned back, so cellData must be read
			// again after this call.
			cellData = CommonUtils.concatJsonArrays(cellData, adminArray);
		}
		if (teacherArray.length() > 0) {
			JSONObject item = new JSONObject();
			try {
				item.put("category_name", getString(R.string.group_info_teacher));
				item.put("category_num", teacherArray.length());
				item.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_CATEGORY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cellData.put(item);
			cellData = CommonUtils.concatJsonArrays(cellData, teacherArray);
		}
		if (studentArray.length() > 0) {
			int cate_type=studentArray.optJSONObject(0).optInt(CellAdapter.CELL_TYPE);
			JSONObject item = new JSONObject();
			try {
				item.put("category_name", getString(R.string.group_info_student));
				item.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_CATEGORY);
				if (cate_type==CellAdapter.CELL_TYPE_GRADE){
					int stuCount=0;
					for(int i=0;i<studentArray.length();i++){
						stuCount+=studentArray.optJSONObject(i).optInt("num");
					}
					item.put("category_num", stuCount+"");
				}else{
					item.put("category_num", studentArray.length()+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cellData.put(item);
			cellData = CommonUtils.concatJsonArrays(cellData, studentArray);
		}

		// Shows the empty-state view only when all three groups are empty; the function cells
		// added earlier do not count toward this.
		if (adminArray.length() == 0 && teacherArray.length() == 0 && studentArray.length() == 0) {
			ViewGroup noneView = (ViewGroup) View.inflate(this, R.layout.none_data, null);
			TextView textView = (TextView) noneView.findViewById(R.id.text_none);
			textView.setText(getString(R.string.group_info_no_member));
			listView.setNoneView(noneView);
			listView.setNoneViewVisibility(View.VISIBLE);
		} else {
			listView.setNoneViewVisibility(View.GONE);
		}
		// Refreshes the list and ends the refresh indicator once the final pass is complete.
		adapter.notifyDataSetChanged();
		listView.stopRefresh();
	}


    /**
     * Creates the picture-source dialog on first use and reuses it afterward.
     */
    final void showPictureDialog() {
        if(pictureDialog==null){
            pictureDialog=new PictureDialog(this);
            pictureDialog.setListener(new PhotoSourceSelectListener(this));
        }
        pictureDialog.show();
    }

	/**
	 * Builds the notice and message function cells and the app, email and voice send-option cells
	 * from groupInfo counts and flags. Of these cells, cellData receives only the identity
	 * category header and the identity selector cell, and only when has_student is "1". Callers
	 * reset cellData before calling this on each teacher pass.
	 */
	protected void buildFunctionCells() {
		if (cellData == null) {
			cellData = new JSONArray();
		}
		JSONObject ntCell = new JSONObject();
		JSONObject imCell = new JSONObject();
		JSONObject pushListCell = new JSONObject();
		JSONObject app = new JSONObject();
		JSONObject mail = new JSONObject();
		JSONObject voice = new JSONObject();
		JSONArray postArray = new JSONArray();
		JSONObject identifyCategoryCell = new JSONObject();
		JSONObject identifyCell = new JSONObject();
		try {
			ntCell.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_FUNCTION);
			ntCell.put("function_name", getString(R.string.group_info_notice));
			// Count text is the number followed by a unit string. A missing notice_total reads as
			// 0.
			ntCell.put("function_count", groupInfo.optInt("notice_total") +getString(R.string.group_info_num));
			ntCell.put("function_icon", R.drawable.function_icon_replyslip);

			imCell.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_FUNCTION);
			imCell.put("function_name", getString(R.string.group_info_msg));
			imCell.put("function_count", groupInfo.optInt("msg_total") + getString(R.string.group_info_num));
			imCell.put("function_icon", R.drawable.function_icon_im);

			app.put("post_text", getString(R.string.group_info_app));
			app.put("post_check", groupInfo.optInt("send_app") == 1);
			app.put("post_icon", R.drawable.icon_push_app);

			mail.put("post_text", getString(R.string.group_info_email));
			mail.put("post_check", groupInfo.optInt("send_email") == 1);
			mail.put("post_icon", R.drawable.icon_push_mail);

			voice.put("post_text", getString(R.string.group_info_voice));
			voice.put("post_check", groupInfo.optInt("send_sound") == 1);
			voice.put("post_icon", R.drawable.icon_push_voice);

			postArray.put(app);
			postArray.put(mail);
			postArray.put(voice);
			pushListCell.put("items", postArray);
			pushListCell.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_POST);

			identifyCategoryCell.put("category_name", getString(R.string.group_info_identify));
			identifyCategoryCell.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_CATEGORY);
			identifyCell.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_IDENTIFY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (groupInfo.optString("has_student").equalsIgnoreCase("1")) {
			cellData.put(identifyCategoryCell);
			cellData.put(identifyCell);
		}
	}

	/**
	 * Sets up the header, the navbar title and the list adapter. It must run after groupInfo and
	 * groupType are set, and before the refresh starts.
	 */
	protected void initListView() {
		listView = (FullListView) findViewById(R.id.listView);
		headerView = View.inflate(GroupInfoActivity.this, R.layout.listcell_groupinfo_header, null);
		listView.addHeaderView(headerView);
		((TextView) headerView.findViewById(R.id.school_name)).setText(groupInfo.optString("name"));

		// Class groups (type 2) show teach_subject under the name. Other groups show the
		// group_type string.
		if (groupType == 2) {
			((TextView) headerView.findViewById(R.id.school_info)).setText(groupInfo.optString("teach_subject"));

			((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.group_message_teach));
		} else {
			((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.group_message_title));
			((TextView) headerView.findViewById(R.id.school_info)).setText(groupInfo.optString("group_type"));
		}
		ImageView imageView = (ImageView) headerView.findViewById(R.id.school_image);
		// Only role_type 1 or 2 gets the add-message button and the photo-edit badge. For others
		// the logo is disabled; a disabled view does not dispatch clicks from touch, even with a
		// listener attached.
		if (groupInfo != null && (groupInfo.optInt("role_type") == 1 || groupInfo.optInt("role_type") == 2)){
			findViewById(R.id.btn_add_msg).setVisibility(View.VISIBLE);
			//设置头像编辑按钮显示，再设置可点击
			findViewById(R.id.view_profile_photo).setVisibility(View.VISIBLE);
			imageView.setEnabled(true);
		}
		else {
			imageView.setEnabled(false);

		}
		ImageLoaderUtils.displayImageByType(groupInfo.optString("logo"), imageView, ImageLoaderUtils.TYPE_HEAD);
		imageView.setOnClickListener(new GroupInfoClickListener2(GroupInfoActivity.this));
		// The adapter is kept in a field so the task handlers can call notifyDataSetChanged.
		listView.setAdapter(adapter = new GroupInfoAdapter(this));
		listView.setRemoreable(false);
		listView.setOnListener(new GroupInfoListListener(GroupInfoActivity.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK ends handling here.
		if (resultCode != RESULT_OK || resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {
		case 1001:
			if(resultCode==123){

				return;
			}
			// Reads the camera capture from cameraImagePath and sends it to the cropper.
			File file=new File(cameraImagePath);
			Uri uri=Uri.fromFile(file);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				cropImage( FileProvider.getUriForFile(this,"com.calberio.portal.fileprovider",file));
			}else{
				cropImage(uri);
			}
			break;

		// Crops the first path the album selected. Any failure, such as an empty selection, is
		// swallowed and nothing is cropped.
		case 1002:
            try {
                File albumFile =new File(PhotoAlbumState.selectedPaths.get(0));
                Uri albumUri= Uri.fromFile(albumFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cropImage( FileProvider.getUriForFile(this,"com.calberio.portal.fileprovider",albumFile));
                }else{
                    cropImage(albumUri);
                }
            } catch (Exception e) {

            }
			break;
		// Crop result: the image is read from cropOutputUri, which cropImage set, not from the
		// returned intent. The null check on data only decides whether to continue.
		case 1013:
			if (data == null) {
				return;
			}
			Bitmap bitmap = null; // //获得图片
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(cropOutputUri);
				bitmap = BitmapFactory.decodeStream(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Closes the stream in finally, so it is released even when decoding fails.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// A missing or undecodable crop file results in no upload.
			if (bitmap == null) {
				break;
			}
			uploadAvatar(bitmap);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the new-message screen for this group and passes the first selected identity index.
	 * Index 0 means all three audiences are selected. If no identity is selected, the extra is
	 * left out.
	 */
	public void onBtnMsgClick(View v) {
		Intent intent = new Intent(this, AddNewMessageActivity.class);
		intent.putExtra("groups_id", groupInfo.optInt("id"));
		intent.putExtra("type",groupType);
		intent.putExtra("title", groupInfo.optString("name_zh"));
		for (int i = 0; i < 4; i++) {
			if (isIdentifySelected(i)) {
				intent.putExtra("identifyIndex", i);
				break;
			}
		}
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		// Reading the intent: a missing extra gives 0, and "js" must be a JSON object string.
		userType = getIntent().getIntExtra("userType", 0);
		try {
			groupInfo = new JSONObject(getIntent().getStringExtra("js"));
			groupId = groupInfo.optString("id");
			System.out.println("===js " + groupInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// If parsing fails, the screen keeps its layout but never sets up the list or loads
			// data.
			return;
		}
		groupType = groupInfo.optInt("type");
		System.out.println("===mGroupType " + groupType);

		// Function cells come before initListView so cellData holds rows when the adapter first
		// reads it.
		buildFunctionCells();
		initListView();

		// The list's refresh loads the teachers, then the students.
		listView.startRefresh();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CalberioApp)getApplication()).removeActivity(this);
        // Clears the static album state so selections do not carry over to the next screen that
        // uses it.
        clearPhotoAlbum();
    }

	/**
	 * Records the pass and sends the member request, with this activity as the callback, so the
	 * reply arrives in onTaskResult. Students of a type 1 group come from the layers request,
	 * which returns grades containing classes. Every other case uses the member request with the
	 * pass as its type.
	 */
	void loadMembers(int loadType) {
		this.loadType = loadType;
		HashMap<String, Object> params;

		if (groupType == 1 && this.loadType == LOAD_TYPE_STUDENTS) {
			params = ApiClient.groupsLayersParams(groupId);
		} else {
			params = ApiClient.buildGroupMembersParams(groupId, true, loadType);
		}
		params.put("params_list", "yes");
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * Index 0 is true only when parent, student and teacher sending are all "1", and in that case
	 * indexes 1 to 3 report false. Otherwise indexes 1, 2 and 3 follow send_parent, send_student
	 * and send_teacher. For example, parent=1, student=1, teacher=0 gives false, true, true,
	 * false. A null groupInfo or any other index returns false.
	 */
	private boolean isIdentifySelected(int index) {
		if (groupInfo != null) {
			boolean allSelected = groupInfo.optString("send_parent").equalsIgnoreCase("1")
					&& groupInfo.optString("send_student").equalsIgnoreCase("1")
					&& groupInfo.optString("send_teacher").equalsIgnoreCase("1");
			if (allSelected && index != 0) {
				return false;
			}

			switch (index) {
			case 0:
				return allSelected;
			case 1:
				return groupInfo.optString("send_parent").equalsIgnoreCase("1");
			case 2:
				return groupInfo.optString("send_student").equalsIgnoreCase("1");
			case 3:
				return groupInfo.optString("send_teacher").equalsIgnoreCase("1");
			}
		}
		return false;
	}

	/**
	 * Starts the system crop action for a square 180x180 JPEG written to a new camera URI. The URI
	 * is kept in cropOutputUri because the request 1013 handler reads the image from it.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		cropOutputUri = StorageUtils.getCameraUri(this);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,cropOutputUri );
		// Lets the crop app read the source and write the output through content URIs.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, 1013);
	}

	/***
	 * 处理成员列表
	 * 
	 * @param members
	 *            成员列表
	 */
	private void handleMemberList(JSONArray members) {
		if (groupType == 2) {
			handleClassMembers(members);
		} else {
            // isOneMember is true only for the student pass of a group that is neither type 1 nor
            // type 2. Type 1 student passes take the grade/class branch instead.
            boolean isOneMember=loadType == LOAD_TYPE_STUDENTS;
            if(loadType == LOAD_TYPE_STUDENTS && groupType == 1){
                isOneMember=false;
            }
			handleGradeMembers(members, isOneMember);
		}
	}

	/**
	 * Compresses the bitmap to JPEG at quality 100, Base64-encodes it and URL-encodes it. It then
	 * uploads it under a name of the current epoch milliseconds plus ".jpg". The Uploadfile branch
	 * of onTaskResult then issues the logo update.
	 */
	private void uploadAvatar(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] imageData = baos.toByteArray();

		try {
			showLoadingDialog(DIALOG_LOADING);
			ApiClient.getInstance(this)
					.executeTask(ApiClient.uploadFileParams(
							CommonUtils.urlEncode(Base64.encodeToString(imageData, Base64.DEFAULT)),
							new Date().getTime() + ".jpg"), this);
		} catch (Exception e) {
			// If building or sending the request fails, the loading dialog is removed.
			removeDialog(DIALOG_LOADING);
		}
	}

	/**
	 * Class groups: the teacher pass rebuilds the rows and then requests students. Each pass that
	 * returns members replaces its own array and appends a counted category header and member
	 * rows. Teachers are flagged isAdmin, so bindCell shows their tag. An empty reply leaves that
	 * pass's array as it was.
	 */
	private void handleClassMembers(JSONArray members) {
		if (loadType == LOAD_TYPE_TEACHER) {
			cellData = new JSONArray();
			buildFunctionCells();
		}

		if (members != null && members.length() > 0) {
			if (loadType == LOAD_TYPE_TEACHER) {
				teacherArray = new JSONArray();
			} else {
				studentArray = new JSONArray();
			}
			JSONObject item = new JSONObject();
			try {
				item.put("category_name",
						loadType == LOAD_TYPE_TEACHER ? getString(R.string.group_info_class_teacher)
								: getString(R.string.group_info_student));
				item.put("category_num", members.length());
				item.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_CATEGORY);
				cellData.put(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			for (int i = 0; i < members.length(); i++) {
				JSONObject member = members.optJSONObject(i);
				if (member != null) {
					try {
						member.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_MEMBER);
						if (loadType == LOAD_TYPE_TEACHER) {
							member.put("isAdmin", true);
						}
						cellData.put(member);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (loadType == LOAD_TYPE_TEACHER) {
						teacherArray.put(member);
					} else {
						studentArray.put(member);
					}
				}
			}
		}

		// The teacher pass chains into the student pass; only the student pass finishes the
		// refresh.
		if (loadType == LOAD_TYPE_TEACHER) {
			loadMembers(LOAD_TYPE_STUDENTS);
		} else {
			// The empty-state check here counts every row, including the identity cells added by
			// buildFunctionCells.
			if (cellData == null || cellData.length() == 0) {
				ViewGroup noneView = (ViewGroup) View.inflate(this, R.layout.none_data, null);
				TextView textView = (TextView) noneView.findViewById(R.id.text_none);
				textView.setText(getString(R.string.group_info_no_member));
				listView.setNoneView(noneView);
				listView.setNoneViewVisibility(View.VISIBLE);
			} else {
				listView.setNoneViewVisibility(View.GONE);
			}
			listView.stopRefresh();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Non-class groups. On the teacher pass, all arrays are reset. Members of type 3 become
	 * teachers, with member_type rewritten to 2; every other member becomes an admin with isAdmin
	 * set. Then the student pass is requested. In the isOnlyMember student pass, every member goes
	 * to students, and non-type-3 members are also copied into admins. In the grade pass, each
	 * grade's "cates" classes are flattened into studentArray as class rows.
	 */
	private void handleGradeMembers(JSONArray members, boolean isOnlyMember) {
		if (loadType == LOAD_TYPE_TEACHER || isOnlyMember) {
			if (!isOnlyMember) {
				cellData = new JSONArray();
				adminArray = new JSONArray();
				teacherArray = new JSONArray();
				studentArray = new JSONArray();
				buildFunctionCells();
			}
			if (members != null && members.length() > 0) {
				for (int i = 0; i < members.length(); i++) {
					JSONObject member = members.optJSONObject(i);
					if (member != null) {
						try {
							member.put(CellAdapter.CELL_TYPE, CellAdapter.CELL_TYPE_MEMBER);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (isOnlyMember) {
							studentArray.put(member);
							if (member.optInt("member_type") != 3) {
								try {
									// The copy goes through toString so that setting isAdmin does
									// not change the entry already placed in studentArray.
									JSONObject memberOj = new JSONObject(member.toString());
									memberOj.put("isAdmin", true);
									adminArray.put(memberOj);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else {
							if (member.optInt("member_type") == 3) {
								try {
									member.put("member_type", 2);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								teacherArray.put(member);
							} else {
								try {
									member.put("isAdmin", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								adminArray.put(member);
							}
						}
					}
				}
			}

			if (isOnlyMember) {
				buildMemberCells();
			} else {
				loadMembers(LOAD_TYPE_STUDENTS);
			}
		} else {
			// Grade pass: each class becomes a CELL_TYPE_GRADE row, and only the first class of
			// each grade gets gradeName. For grades A{x,y} and B{z}, the rows are x(A), y, z(B);
			// bindCell shows a grade header above x and z.
			studentArray = new JSONArray();
			if (members != null && members.length() > 0) {
				for (int i = 0; i < members.length(); i++) {
					JSONObject grade = members.optJSONObject(i);
					JSONArray _classes = null;
					if (grade != null) {
						_classes = grade.optJSONArray("cates");
					}
					if (_classes != null && _classes.length() > 0) {
						for (int j = 0; j < _classes.length(); j++) {
							JSONObject _class = _classes.optJSONObject(j);
							try {
								_class.put("cellType", CellAdapter.CELL_TYPE_GRADE);
								if (j == 0) {
									_class.put("gradeName", grade.optString("name"));
								}
								studentArray.put(_class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			buildMemberCells();
		}
	}

	@Override
	public void onTaskResult(ApiTask.TaskType taskType, Object obj) {
		super.onTaskResult(taskType, obj);
		// The loading dialog is dismissed for every task result, including errors and empty
		// replies.
		removeDialog(DIALOG_LOADING);
		if (obj == null) {
			return;
		}
		if (obj instanceof Error) {
			showMsgDialog(((Error) obj).getMessage(), null, null);
			// Stops the refresh indicator so a failed load does not leave it running.
			listView.stopRefresh();
			return;
		}

		JSONObject js = null;
		if (obj instanceof JSONObject) {
			js = (JSONObject) obj;
		}

		switch (taskType) {
		// From the layers reply, uses the nested "cates" of the first category with user_type 2 as
		// the grade list. If there is no match, it passes null, which still builds the member
		// cells with no students.
		case TaskType_GroupsLayers: {
			JSONArray members = null;
			if (js != null && js.optJSONArray("cates") != null) {
				JSONArray cates = js.optJSONArray("cates");
				if (cates != null && cates.length() > 0) {
					for (int i = 0; i < cates.length(); i++) {
						JSONObject cate = cates.optJSONObject(i);
						if (cate != null && cate.optInt("user_type") == 2) {
							members = cate.optJSONArray("cates");
							break;
						}
					}
				}
			}
			handleMemberList(members);
			break;
		}

		case TaskType_GroupsMembers: {
			handleMemberList(js.optJSONArray("members"));
			break;
		}
		case TaskType_UpdateGroups: {
			if (js != null) {
				// The whole group record is replaced, so later identity and button checks use the
				// server's values.
				groupInfo = js;
				adapter.notifyDataSetChanged();
				EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Group_Data, groupInfo));
			}
			break;
		}
		case TaskType_Uploadfile: {
			if (js != null) {
				showLoadingDialog(DIALOG_LOADING);
				// Keeps the uploaded URL because the GroupUpdateLogo branch shows this value; the
				// update request sends the uploaded "name".
				uploadedLogoUrl = js.optString("src");
				ApiClient.getInstance(this)
						.executeTask(ApiClient.groupUpdateLogoParams(groupId, js.optString("name")), this);
			}
			break;
		}
		case TaskType_GroupUpdateLogo: {
			// Shows the new logo in the header and posts the URL on the event bus.
			ImageView logoImageView = (ImageView) headerView.findViewById(R.id.school_image);
			ImageLoaderUtils.displayImageByType(uploadedLogoUrl, logoImageView, ImageLoaderUtils.TYPE_HEAD);
			EventBus.getDefault().post(new EventMessage(EventType.Event_UpdateGroup_Logo, uploadedLogoUrl));
			break;
		}
		default:
			break;
		}
	}

	private String uploadedLogoUrl;

	/**
	 * Binds one list row from its JSON object. The object's cellType picks a single section of the
	 * shared row layout to show; all other sections stay hidden.
	 */
	class CellAdapter extends BaseCellView {
		final GroupInfoActivity activity = GroupInfoActivity.this;
		public static final String CELL_TYPE = "cellType";
		public static final int CELL_TYPE_CATEGORY = 1;
		public static final int CELL_TYPE_FUNCTION = 2;
		public static final int CELL_TYPE_POST = 3;
		public static final int CELL_TYPE_IDENTIFY = 4;
		public static final int CELL_TYPE_MEMBER = 5;
		public static final int CELL_TYPE_GRADE = 6;
		/**
		 * Colors for selected identity chips, matched by index with the chip views and with
		 * identify_select_names.
		 */
		final String[] identifyColors = GroupInfoActivity.this.getResources().getStringArray(R.array.identify_select_colors);

		public CellAdapter(Context context, int resId) {
			super(context, resId);
		}

		@Override
		public void bindCell(int index, LinearLayout cellView, JSONObject obj, boolean isLastCell) {
			if(obj==null){
				return;
			}
			int cellType = obj.optInt(CELL_TYPE);
			// Every section is hidden first, so a section shown for an earlier item bound to this
			// view does not remain visible.
			for (int i = 0; i < cellView.getChildCount(); i++) {
				cellView.getChildAt(i).setVisibility(View.GONE);
			}
			final View classTopView=rootView.findViewById(R.id.class_top_view);
			classTopView.setVisibility(View.GONE);
			rootView.findViewById(R.id.cell_identify_spaceline).setVisibility(View.GONE);
			switch (cellType) {
			case CELL_TYPE_CATEGORY: {
				rootView.findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
				// Shows "name(count)" when a count is present. A string count such as "58" is read
				// as the number 58.
				if (obj.has("category_num")) {
					((TextView) rootView.findViewById(R.id.title)).setText(obj.optString("category_name") + "(" + obj.optInt("category_num") + ")");
				} else {
					((TextView) rootView.findViewById(R.id.title)).setText(obj.optString("category_name"));
				}
				break;
			}
			case CELL_TYPE_FUNCTION: {
				rootView.findViewById(R.id.cell_function).setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.function_name)).setText(obj.optString("function_name"));
				((TextView) rootView.findViewById(R.id.function_count)).setText(obj.optString("function_count"));
				rootView.findViewById(R.id.function_icon).setBackgroundResource(obj.optInt("function_icon"));
				// The divider line is shown only under the last cell and is left invisible
				// elsewhere.
				rootView.findViewById(R.id.cell_type1_line).setVisibility(isLastCell ? View.VISIBLE : View.INVISIBLE);
				break;
			}
			case CELL_TYPE_POST: {
				rootView.findViewById(R.id.gridView).setVisibility(View.VISIBLE);
				JSONArray postArray = obj.optJSONArray("items");
				StaticGridView gridView = (StaticGridView) rootView.findViewById(R.id.gridView);
				// The send options appear as a fixed three-column grid of app, email and voice.
				gridView.setNumColumns(3);
				gridView.setAdapter(new PostListAdapter(this, postArray));
				break;
			}
			case CELL_TYPE_IDENTIFY: {
				rootView.findViewById(R.id.cell_identify_spaceline).setVisibility(View.VISIBLE);
				LinearLayout identifyLayout = (LinearLayout) rootView.findViewById(R.id.cell_identify);
				identifyLayout.setVisibility(View.VISIBLE);
				// Chip corner radius is 8dp converted to pixels for this device.
				int radius=CommonUtils.dpToPx(context, 8.0F);
				for (int i = 0; i < identifyLayout.getChildCount(); i++) {
					TextView textView = (TextView) identifyLayout.getChildAt(i);
					textView.setText(GroupInfoActivity.this.getResources().getStringArray(R.array.identify_select_names)[i]);
					textView.setVisibility(View.VISIBLE);
					if (isIdentifySelected(i)) {
						textView.setTextColor(Color.WHITE);
						textView.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(context,
								identifyColors[i],radius));
					} else {
						textView.setTextColor(Color.parseColor("#CCCCCC"));
						textView.setBackgroundColor(Color.TRANSPARENT);
					}
					// The fourth chip is shown only when there are students and at least one
					// teacher or admin.
					if (i == 3) {
						if (studentArray == null || studentArray.length() == 0
								|| ((teacherArray == null || teacherArray.length() == 0)
										&& (adminArray == null || adminArray.length() == 0))) {
							textView.setVisibility(View.GONE);
						} else {
							textView.setVisibility(View.VISIBLE);
						}
					}
					textView.setOnClickListener(new TypeClickListener(this, i));
				}
				break;
			}
			case CELL_TYPE_MEMBER: {
				View memberCell = rootView.findViewById(R.id.cell_user);
				memberCell.setVisibility(View.VISIBLE);
				// The bottom divider is shown only on the last member row.
				memberCell.findViewById(R.id.cell5_diver).setVisibility(isLastCell ? View.VISIBLE : View.INVISIBLE);
				ImageLoaderUtils.displayImageByType(obj.optString("head_img"),
						(ImageView) rootView.findViewById(R.id.cell5_user_header), ImageLoaderUtils.TYPE_TEACHER);
				memberCell.findViewById(R.id.top_view).setVisibility(obj.has("class_name") ? View.VISIBLE : View.GONE);
				((TextView) memberCell.findViewById(R.id.num_count)).setText(obj.optString("class_name") + "(" + obj.optString("class_num") + ")");
				TextView tvTag = (TextView) memberCell.findViewById(R.id.cell5_tv_right_tag);
				final int type = obj.optInt("member_type");
				// Members who are not type 3 show "tag" in blue when flagged isAdmin; otherwise
				// they show "stu_classno" in grey, as type 3 members always do.
				if(type!=3){
					tvTag.setText(obj.optString("tag"));
					tvTag.setTextColor(Color.parseColor("#64A4F3"));
					if(!obj.optBoolean("isAdmin")){
						tvTag.setText(obj.optString("stu_classno"));
						tvTag.setTextColor(Color.parseColor("#959595"));
					}
				}else if(type==3) {
					tvTag.setText(obj.optString("stu_classno"));
					tvTag.setTextColor(Color.parseColor("#959595"));
				}
				((TextView) memberCell.findViewById(R.id.cell5_name)).setText(obj.optString("name"));
				TextView tvTime = (TextView) rootView.findViewById(R.id.cell5_time);
				// lasttime must match yyyy-MM-dd HH:mm:ss to be shown as elapsed time. A parse
				// failure is only logged, and the checks below may still set the text.
				try {
					tvTime.setTextColor(Color.parseColor("#959595"));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = sdf.parse(obj.optString("lasttime"));
					tvTime.setText(com.utils.CommonUtils.formatElapsedTime(context, date.getTime()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty lasttime shows the app-not-installed note in pink. is_free equal to 1
				// is checked last, so it overrides both time texts.
				if (obj.optString("lasttime").equalsIgnoreCase("")) {
					tvTime.setText(GroupInfoActivity.this.getString(R.string.notice_app_uninstall));
					tvTime.setTextColor(Color.parseColor("#EF6A9A"));
				}
				if (obj.optInt("is_free") == 1) {
					tvTime.setText(GroupInfoActivity.this.getString(R.string.free_version));
					tvTime.setTextColor(Color.parseColor("#629755"));
				}
				final View bottomLayout = memberCell.findViewById(R.id.bottom_layout);
				bottomLayout.setVisibility(View.GONE);
				// When showParent is set, this member's parents are listed. Tapping a parent row
				// dials its phone number.
				if (obj.optBoolean("showParent")) {
					LinearLayout parentsLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
					parentsLayout.setVisibility(obj.optBoolean("showParent") ? View.VISIBLE : View.GONE);
					parentsLayout.removeAllViews();
					parentsLayout.setVisibility(View.VISIBLE);
					JSONArray parents = obj.optJSONArray("parents");
					if (parents != null && parents.length() > 0) {
						for (int i = 0; i < parents.length(); i++) {
							final JSONObject parentJs = parents.optJSONObject(i);
							if (parentJs != null) {
								RelativeLayout tmp = (RelativeLayout) View.inflate(context,
										R.layout.item_group_parent, null);
								final String phoneNum=parentJs.optString("phone");
								((TextView) tmp.findViewById(R.id.parent_name)).setText(parentJs.optString("name"));
								((TextView) tmp.findViewById(R.id.phone)).setText(parentJs.optString("phone"));
								tmp.setOnClickListener(new DialClickListener(this, phoneNum));
								parentsLayout.addView(tmp);
							}
						}
					}

				}
				// Rows that show parents get a light-blue background, and all other rows get
				// white.
				rootView.setBackgroundColor(obj.optBoolean("showParent") ? Color.rgb(225, 246, 255) : Color.WHITE);
				memberCell.setBackgroundResource(R.drawable.click_bg);
				memberCell.setOnClickListener(new StudentProfileClickListener(this, type, cellType, obj));
				break;
			}
			case CELL_TYPE_GRADE: {
				View classCell = rootView.findViewById(R.id.cell_class);
				classCell.setVisibility(View.VISIBLE);
				((TextView) classCell.findViewById(R.id.tv_class_name)).setText(obj.optString("name"));
				String gradeName=obj.optString("gradeName");
				// The grade header is shown only on rows that carry gradeName, which is the first
				// class of each grade.
				if(!gradeName.equalsIgnoreCase("")){
					classTopView.setVisibility(View.VISIBLE);
					((TextView) classTopView.findViewById(R.id.tv_classes)).setText(gradeName);
				}
				classCell.setOnClickListener(new GroupListClickListener(this, obj));
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * File path read when request 1001 returns, before cropping.
	 */
	String cameraImagePath;
	PictureDialog pictureDialog;

	/**
	 * Set by cropImage and read when request 1013 returns.
	 */
	Uri cropOutputUri;
}
