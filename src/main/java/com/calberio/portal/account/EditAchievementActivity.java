/*
 * Runs a form screen for creating or editing an achievement record. It requests activity options
 * and, when the launching intent carries a record in the "data" extra, that record's details, then
 * fills the form from whichever response arrives through onTaskResult. Pictures are kept in the
 * pictures list alongside the static PhotoAlbumState lists; new photo paths wait in
 * PhotoAlbumState.uploadPaths and are uploaded one at a time, each upload response starting the
 * next, before the record itself is sent. Saving runs validateInput, then loads the field list or
 * shows the field popup, and onPostSave finally calls submitAchievement. Camera, album, crop and
 * talent-point results come back through onActivityResult under fixed request codes.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.BaseSwitchView;
import com.calberio.portal.widget.ListDialog;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.ApiTask.TaskType;
import com.model.StorageUtils;
import com.utils.widget.DrawableUtils;
import com.utils.CommonUtils;
import com.utilslibrary.widget.HorizontalListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields such as activityInfo, activityRecord, selectedIds, regionId, fieldId, selectedTermId,
 * selectedTermName, termInitPending and the default and picked date parts are not declared here,
 * so they come from EditActivityActivity and are shared with it.
 */
public class EditAchievementActivity extends EditActivityActivity{
	
	/**
	 * Looked up once, on the first refreshPictureGrid call, and reused after that.
	 */
	private LinearLayout picturesLayout;
	/**
	 * Mixed list that drives the picture grid: a String entry is a stored image reference copied
	 * from selectedIds, and an ArrayList entry holds a Bitmap at element 0 and, at element 1, the
	 * path that removePicture takes out of PhotoAlbumState.selectedPaths.
	 */
	ArrayList<Object> pictures = null;
	/**
	 * Position in PhotoAlbumState.uploadPaths of the file being uploaded.
	 */
	private int uploadIndex;
	/**
	 * Server names returned by each upload response, in upload order; submitAchievement joins them
	 * into params_imgs.
	 */
	private ArrayList<String> uploadedNames = null;
	/**
	 * Filled from the TaskType_ActivityOption response; showPrizeDialog lists the name of each
	 * entry.
	 */
	private JSONArray prizes;
	/**
	 * From the same options response; each entry may hold a "cates" array and an "abilitys" array,
	 * read by prepareTalentResult and showCategoryDialog and sent as a string to
	 * SelectTalentPointActivity.
	 */
	private JSONArray intelligences = null;
	/**
	 * Position in prizeIcons of the chosen icon; it stays 0 until fillForm finds a match, so the
	 * first icon is the default.
	 */
	int iconIndex;
	/**
	 * Copy of the client config's prizeinfo icons that keeps only the JSON object entries; null
	 * when the config has none, in which case submitAchievement sends an empty prize icon.
	 */
	JSONArray prizeIcons;
	/**
	 * Comma-terminated list of chosen ability ids; it stays null until prepareTalentResult or
	 * applyTalentResult runs, and while it is null submitAchievement sends neither the category
	 * nor the abilities.
	 */
	private String abilityIds;
	private String avatarData;
	/**
	 * Set by prepareTalentResult when the record's cate_id matches a category; once it is
	 * non-null, prepareTalentResult does nothing on later calls.
	 */
	String cateId;
	BaseAdapter iconAdapter;
	
	/**
	 * Map from ability id to TalentPoint, handed back to SelectTalentPointActivity so it can start
	 * from the current choice.
	 */
	private HashMap<String,SelectTalentPointActivity.TalentPoint> talentResults;
	 
	 /**
	  * Flat list of every category from every intelligences entry, built on the first
	  * showCategoryDialog call and reused after that.
	  */
	 ArrayList<AddActivityActivity.ActivityCategory> categories;
	 // 活动板块选择
	 ListDialog categoryPopup;
	 
	 
	 /**
	  * Runs only once both the record details and the options have arrived. Both response handlers
	  * call it, so whichever response comes second does the work. If no category matches, cateId
	  * stays null and a later call repeats the scan. It ends by passing the matched abilities
	  * through applyTalentResult, the same path a picker result takes.
	  */
	 private void prepareTalentResult(){
		 if(activityInfo != null && intelligences !=null && cateId == null){
			
			 abilityIds = "";
			 
			 String abilitys_ids = activityInfo.optString("abilitys_ids");
			 HashMap<String,SelectTalentPointActivity.TalentPoint> map = new HashMap<String,SelectTalentPointActivity.TalentPoint>();
	        	for(int i = 0;i<intelligences.length();i++){
	        		JSONObject jsonObject = intelligences.optJSONObject(i);
	        		JSONArray cateJSON = null,abilityJSON = null;
	        		if(jsonObject != null){
	        			cateJSON = jsonObject.optJSONArray("cates");
	        			abilityJSON = jsonObject.optJSONArray("abilitys");
	        		}
	        		
	        		
	        		if(cateJSON != null && cateJSON.length()> 0){
	        			for(int j = 0;j<cateJSON.length();j++){
	        				JSONObject cate = cateJSON.optJSONObject(j);
	        				// The comparison ignores case. The break leaves only the inner loop,
	        				// so a matching category in a later intelligences entry overwrites
	        				// cateId and the label.
	        				if(cate != null && cate.optString("id").equalsIgnoreCase(activityInfo.optString("cate_id"))){
	        					cateId = cate.optString("id");
	        					((TextView)findViewById(R.id.text_activity_type)).setText(cate.optString("name"));
	        					break;
	        				}
	        			}
	        			
	        		}
	        		
	        		
	        		if(abilityJSON != null && abilityJSON.length()>0){
	        			for(int m = 0;m<abilityJSON.length();m++){
	    					JSONObject ability = abilityJSON.optJSONObject(m);
	    					// Matching checks whether the id equals one of the comma-separated
	    					// entries of the stored id string.
	    					if(ability != null && Arrays.asList(abilitys_ids.split(",")).contains(ability.optString("id"))){
	    						SelectTalentPointActivity.TalentPoint talentPoint = new SelectTalentPointActivity.TalentPoint();
	    						
	    						// Here name holds the ability id and value holds its display name;
	    						// applyTalentResult reads them the same way.
	    						talentPoint.name = ability.optString("id");
	    						talentPoint.value = ability.optString("name");
	    						map.put(ability.optString("id"), talentPoint);
	    					}
	    				}
	        		}
	        	}
	        	
	        	
				// The map is wrapped in an Intent under "results" so it has the same shape as a
				// result from SelectTalentPointActivity.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("results", map);
				applyTalentResult(resultIntent);
	        	
		 }
	 }
	 
	 
	 /**
	  * The caller checks that prizes is non-null. Index 0 is the custom entry and prize i goes to
	  * slot i + 1, so two prizes give three items. A slot whose prize is not a JSON object stays
	  * null.
	  */
	 private void showPrizeDialog(){
		 String[] strings = new String[prizes.length()+1];
		 strings[0] = getString(R.string.edit_arc_custom);
  		if(prizes != null && prizes.length() > 0){
  			for(int i = 0;i<prizes.length();i++){
  				JSONObject json = prizes.optJSONObject(i);
  				if(json != null){
  					strings[i+1] = json.optString("name");
  				}
  			}
  		}
  		
  		new AlertDialog.Builder(this)
					.setCancelable(true)
					 .setItems(strings, new AwardsDialogClickListener(this,strings))
					 .create().show();
	 }
	 
	 
	 
	/**
	 * Does nothing until the options response has supplied intelligences. The ListDialog is
	 * created and sized to half the screen height on the first call, and later calls just show it
	 * again.
	 */
	private void showCategoryDialog(){
		
		if(intelligences == null)
			return;
		
		if(categories == null){
			categories = new ArrayList<AddActivityActivity.ActivityCategory>();
			
			 for(int i = 0;i<intelligences.length();i++){
		        		JSONObject jsonObject = intelligences.optJSONObject(i);
		        		JSONArray cateJSON = null;
		        		if(jsonObject != null)
		        			cateJSON = jsonObject.optJSONArray("cates");
		        		
		        		if(cateJSON != null && cateJSON.length()> 0){
		        			for(int j = 0;j<cateJSON.length();j++){
		        				JSONObject cate = cateJSON.optJSONObject(j);
		        				if(cate != null){
		        					AddActivityActivity.ActivityCategory activityCategory = new AddActivityActivity.ActivityCategory();
		    			    		activityCategory.id = cate.optString("id");
		    			    		activityCategory.name = cate.optString("name");
		    			    		categories.add(activityCategory);
		        				}
		        			}
		        		}
			 }
		}
		
		if(categoryPopup == null){
			int width = 0;
			int height = getResources().getDisplayMetrics().heightPixels / 2;
			categoryPopup = new ListDialog(EditAchievementActivity.this,new ActivityTypeAdapter(this),width,height);
			categoryPopup.showWithSize(width,height);
		}
		else{
			categoryPopup.show();
		}
	}
	 
	PictureDialog pictureDialog;
	 /**
	  * The dialog and its PictureSourceListener3 are created on the first call and reused after
	  * that.
	  */
	 final void pickPicture() {
			if (pictureDialog == null) {
				pictureDialog = new PictureDialog(this);
				pictureDialog.setListener(new PictureSourceListener3(this));
			}
			pictureDialog.show();
		}
	 
	 // 提交成长档案
	    private void submitAchievement(){
	    	
	    	// Called twice when new photos are pending. The first pass checks the three required
	    	// fields and starts the upload chain. After the last upload, onTaskResult clears
	    	// uploadPaths and calls this method again, and that pass builds and sends the record.
	    	ApiClient mApiClient = ApiClient.getInstance(this);
	    	String userId =  mApiClient.getCurrentUser().optString("userid");
	       
	    	String pname = ((EditText)findViewById(R.id.edit_achieve_name)).getText().toString().trim();
	    	if(pname.equalsIgnoreCase("")){
	    		Toast.makeText(this, getString(R.string.edit_arc_pname_tip), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	    	String apname = ((TextView)findViewById(R.id.edit_type_name)).getText().toString();
	    	if(apname.equalsIgnoreCase("")){
	    		Toast.makeText(this, getString(R.string.edit_arc_apname_tip), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	    	String awardname = ((TextView)findViewById(R.id.etext_awards)).getText().toString();
	    	if(awardname.equalsIgnoreCase("")){
	    		Toast.makeText(this, getString(R.string.edit_arc_aname_tip), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	    	
	    	// Dialog 1002 stays up during the upload chain and is closed when the chain finishes
	    	// or when the picture grid is redrawn.
	    	if(PhotoAlbumState.uploadPaths.size() > 0){
	    		showLoadingDialog(1002);
	    		uploadPictures();
	    		return;
	    	}
	    	
	    	String organization = ((EditText)findViewById(R.id.edit_org)).getText().toString().trim();
	    	String location = ((EditText)findViewById(R.id.etext_address)).getText().toString().trim();
	    	String prizeIcon = "";
	    	// A null check on the entry keeps an out-of-range iconIndex from failing; the icon
	    	// then stays empty.
	    	if(prizeIcons != null && prizeIcons.length()>0 && prizeIcons.optJSONObject(iconIndex) != null)
	    		prizeIcon = prizeIcons.optJSONObject(iconIndex).optString("icon");
	    	
	    	// Null means no images at all. Otherwise each name is followed by a comma: uploaded
	    	// "a.jpg" plus stored id "dir/b.jpg" give "a.jpg,b.jpg,".
	    	String imgs = null;
			if(uploadedNames !=null && uploadedNames.size() > 0){
				imgs = "";
				for(String item:uploadedNames){
					imgs += item+",";
				}
			}
			
			if(selectedIds !=null && selectedIds.size() > 0){
				if(imgs == null)
					imgs = "";
				for(String item:selectedIds){
					try {
						// Only the text after the last slash is kept; an id with no slash gives
						// lastIndexOf -1 and is kept whole.
						imgs += item.substring(item.lastIndexOf("/") + 1, item.length())+",";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			 // A year of 0 means no start date was chosen, so null is sent. A month or day of 0 is
			 // written back into the field as 1, and values below 10 get a leading zero, so month
			 // 3 and day 0 become "03" and "01".
			 beginDate = null;
   	    	if(defaultYear !=0){
					if(defaultMonth == 0)
	  	    	    	defaultMonth = 1;
	  	    	    if(defaultDay ==0)
	  	    	    	defaultDay = 1;
						
  	    	    beginDate = defaultYear +"-"+(defaultMonth < 10? "0"+defaultMonth : defaultMonth) + "-"+(defaultDay < 10? "0"+defaultDay: defaultDay);
   	    	}
   	    	
   	    	String endDate = null;
   	    	// Same rule for the end date, using the picked fields.
   	    	if(pickedYear !=0){
   				
   	    		if(pickedMonth == 0)
  	    	    	pickedMonth = 1;
  	    	    if(pickedDay ==0)
  	    	    	pickedDay = 1;
					
	    	    endDate = pickedYear+"-"+(pickedMonth < 10? "0"+pickedMonth : pickedMonth) + "-"+(pickedDay < 10? "0"+pickedDay: pickedDay);
	        	}
  	    	
  	    	// "1" is sent only when the switch is on; validateInput requires at least one picture
  	    	// in that case.
  	    	String status = "0";
	    	HashMap<String,Object> params = new HashMap<String,Object>();
	    	params.put("taskType", TaskType.TaskType_ActivityAdd);
	    	params.put("params_create_user.id",userId);
	    	params.put("params_prize_name",awardname);
	    	params.put("params_activity_region.id", regionId);
	    	if(((BaseSwitchView)findViewById(R.id.switchview)).isSwitchOn()){
	    		status = "1";
	    	}
	    	params.put("params_prize_icon", prizeIcon);
	    	params.put("params_imgs", imgs);
	    	params.put("params_name", pname);
	    	params.put("params_event_name", apname);
	    	// 关联学期
	    	params.put("params_school_term.id", selectedTermId);
	    	
	    	// 关联领域
	    	params.put("params_field.id", fieldId);
	    	if(abilityIds != null){
	    		params.put("params_cate.id", cateId);
		    	params.put("params_abilitys_ids", abilityIds);
	    	}
	    	
	    	params.put("params_organization", organization);
	    	params.put("params_start_date", beginDate);
	    	params.put("params_end_date",endDate);
	    	params.put("params_location", location);
	    	params.put("params_status", status);
	    	// When editing a loaded record, its id is sent and params_add_diary is always "2". A
	    	// new record sends "2" only when it was opened with the fromDiary extra, and "1"
	    	// otherwise.
	    	if(activityRecord != null){
	    		params.put("params_activity_student_id", activityRecord.optString("id"));
	    		params.put("params_add_diary", "2");
	    	}
	    	else{
	    		Intent intent = getIntent();
	    		boolean flag = intent.getBooleanExtra("fromDiary", false);
	    		if(flag)
	    			params.put("params_add_diary", "2");
	    		else
	    			params.put("params_add_diary", "1");
	    	}
	    	
	    	showLoadingDialog(DIALOG_LOADING);
	    	ApiClient.getInstance(this).executeTask(params,this);
	    }
	    
	    
	    /**
	     * The caller must have checked that uploadPaths is non-empty, because index 0 is read
	     * directly. Only the first file is sent here; onTaskResult sends each of the others.
	     */
	    private void uploadPictures(){
	    	if(uploadedNames == null)
	    		uploadedNames = new ArrayList<String>();
	    	uploadedNames.clear();
	    	uploadIndex = 0;
	    	String path = PhotoAlbumState.uploadPaths.get(uploadIndex);
	    	uploadFile(path);
	    }
	    
	    
	    /**
	     * The response comes back as TaskType_SchoolTerm and goes to loadTerms.
	     */
	    private void loadTermInfo(){
	    	showLoadingDialog(DIALOG_LOADING);
	    	ApiClient.getInstance(this).executeTask(ApiClient.buildSchoolTermParams(selectedTermName), this);
	    }
	    
	    
	    /**
	     * Sets the approval row and tip from activityInfo's status. 1 is pending and shows the
	     * creation date. 2 is done, hides the switch, and picks its texts by whether the creator
	     * is the current user. 3 is rejected. Any other value except 0 hides both rows. The dates
	     * are cut at positions 0-4, 5-7 and 8-10 of a yyyy-MM-dd prefix, and a shorter string is
	     * caught, so the tip keeps its old text.
	     */
	    private void refreshStatusView(){
	    	View approvalLayout = (View)findViewById(R.id.approval_layout);
	    	View approvalTipLayout = (View)findViewById(R.id.approval_layout2);
	    	findViewById(R.id.del_pro);
	    	TextView tvTip=(TextView)approvalTipLayout.findViewById(R.id.tv_approval_tip);
	    	TextView tvStatus=(TextView)approvalLayout.findViewById(R.id.tv_activity_status);
	    	BaseSwitchView switchView=(BaseSwitchView)approvalLayout.findViewById(R.id.switchview);
	    	switchView.setStytleColor(Color.parseColor("#5392F1"));
	    	
	    	// Without loaded details the screen is a new record, so only the general tip is set
	    	// and updateEditPermission is not called.
	    	if(activityInfo !=null){
	    		int status = activityInfo.optInt("status");
	    		switch (status) {
				case 0://已保存
					break;
				case 1://审核中
					switchView.setSwitchStatus(true);
					tvStatus.setText(getString(R.string.diary_sign1));
					tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(this, Color.parseColor("#5391F1")));
					
					tvTip.setTextColor(Color.parseColor("#5391F1"));
					String createTime=activityInfo.optString("create_time");
					try {
						tvTip.setText(String.format(getString(R.string.edit_activity_submit_wait),createTime.substring(0,4),createTime.substring(5,7),createTime.substring(8,10)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					approvalTipLayout.setBackgroundColor(Color.parseColor("#DEEEFF"));
					break;
				case 2://上报完成
					
					switchView.setVisibility(View.GONE);
					
					TextView tvSchoolTip=(TextView)approvalLayout.findViewById(R.id.tv_school_tip);
					
					boolean isMyself=activityInfo.optString("create_user_id").equalsIgnoreCase(ApiClient.getInstance(this).getCurrentUserId());
					
					// The extra right margin is set only in the done state, where the switch next
					// to the label is hidden.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvStatus.getLayoutParams();		
					params.rightMargin = CommonUtils.dpToPx(this, 15);
					tvStatus.setLayoutParams(params);
					
					tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(this, Color.parseColor("#17ABB1")));
					if(isMyself){
						tvSchoolTip.setText(getString(R.string.edit_arc_is_to_school));
						tvStatus.setText(getString(R.string.record_sign1));
					}
					else{
						tvStatus.setText(getString(R.string.diary_sign2));
						tvSchoolTip.setText(getString(R.string.edit_activity_school_build));
					}
					
					
					try {
						String submitcreateTime=activityInfo.optString("check_time");
						if(isMyself){
							tvTip.setText(String.format(getString(R.string.edit_activity_submit_pass),submitcreateTime.substring(0,4),submitcreateTime.substring(5,7),submitcreateTime.substring(8,10)));
						}
						else{
							tvTip.setText(String.format(getString(R.string.edit_activity_submit_build),submitcreateTime.substring(0,4),submitcreateTime.substring(5,7),submitcreateTime.substring(8,10)));
						}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					tvTip.setTextColor(Color.parseColor("#17ABB1"));
					approvalTipLayout.setBackgroundColor(Color.parseColor("#C9EEF3"));
					
					break;
				case 3://上报拒绝
					switchView.setSwitchStatus(true);
					switchView.setStytleColor(Color.parseColor("#E84F88"));
					tvStatus.setText(getString(R.string.record_sign3));
					tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(this, Color.parseColor("#E84F88")));
					tvTip.setTextColor(Color.parseColor("#E84F88"));
					try {
						String submitcreateTime=activityInfo.optString("check_time");
						tvTip.setText(String.format(getString(R.string.edit_activity_submit_jected),submitcreateTime.substring(0,4),submitcreateTime.substring(5,7),submitcreateTime.substring(8,10)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					approvalTipLayout.setBackgroundColor(Color.parseColor("#FEE0EC"));
					break;
				default:
					approvalLayout.setVisibility(View.GONE);
					approvalTipLayout.setVisibility(View.GONE);
					break;
				}
	    		
	    		updateEditPermission();
	    	}
	    	else{
	    		tvTip.setText(getString(R.string.edit_arc_is_to_school_tip));
	    	}
	    	
	    }
	    
	    
	    /**
	     * The icon strip uses TrophyGridAdapter; fillForm refreshes it through iconAdapter once
	     * iconIndex is known.
	     */
	    private void initIconList(){
	    	HorizontalListView listview = (HorizontalListView)findViewById(R.id.horizontalListView);
			
			iconAdapter = new TrophyGridAdapter(this);
			listview.setAdapter(iconAdapter);
			listview.setOnItemClickListener(new AchievementItemClickListener(this));
	    }
	    
	    
	    
	    /**
	     * Builds the screen before any response arrives. The save text is hidden first and shown
	     * again only for a new record. For a new record, the first configured school year is
	     * preselected and, outside edit mode, its terms are requested with termInitPending set.
	     * refreshStatusView runs last, after the icon strip and picture grid exist.
	     */
	    private void initViews(){
	    	
	    	
			((TextView)findViewById(R.id.navbar_top_right_text)).setVisibility(View.GONE);
	    	JSONObject config = ApiClient.getInstance(this).loadClientConfig();
	    	JSONObject obj = config.optJSONObject("prizeinfo");
	    	if(obj !=null){
				JSONArray jsonArray = obj.optJSONArray("icons");
				if(jsonArray != null && jsonArray.length()>0){
						prizeIcons = new JSONArray();
					for(int i = 0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						if(jsonObject != null){
							prizeIcons.put(jsonObject);
						}
					}
				}
			}
	    	
	    	if(activityRecord == null){
		    	JSONArray jsonArray = config.optJSONArray("years");
		    	if(jsonArray != null && jsonArray.length()>0){
		    		JSONObject jsonObject = jsonArray.optJSONObject(0);
		    		if(jsonObject != null){
		    			selectedTermName = jsonObject.optString("id");
		    			
		    			String desc = jsonObject.optString("start_year")+" "+getString(R.string.edit_arc_to)+" "+jsonObject.optString("end_year");
		        		((TextView)findViewById(R.id.text_year)).setText(desc);
		        		
		        		if(!isEditMode){
			                termInitPending = true;
			    			loadTermInfo();
		        		}
		    		}
		    	}
		        findViewById(R.id.navbar_top_right_text).setVisibility(View.VISIBLE);
	    	}
	    	
	    	
	    	 final View writedetail = (View)findViewById(R.id.ll_write_detail);
	           findViewById(R.id.rl_click_show).setOnClickListener(new PanelToggleListener(this, writedetail));
	           
	        initIconList();
	        refreshPictureGrid();
	        findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
	        findViewById(R.id.navbar_top_title).requestFocus();
	        findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#4A90E2"));
	        ((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.edit_arc_add_achieve_title));
	        ((TextView)findViewById(R.id.navbar_top_title)).setTextColor(Color.parseColor("#FFFFFF"));
	        ((TextView)findViewById(R.id.navbar_top_right_text)).setText(getString(R.string.edit_arc_save));
	        ((TextView)findViewById(R.id.navbar_top_right_text)).setTextColor(Color.parseColor("#FFFFFF"));
	        refreshStatusView();
	    }
	    
	    /**
	     * The three required-field checks match those in submitAchievement. In addition, when the
	     * switch is on, at least one picture is required.
	     */
	    private boolean validateInput(){
	    	if(((EditText)findViewById(R.id.edit_achieve_name)).getText().toString().trim().equalsIgnoreCase("")){
	    		showToast(getString(R.string.edit_arc_pname_tip));
	    		return false;
	    	}
	    	
	    	if(((TextView)findViewById(R.id.edit_type_name)).getText().toString().equalsIgnoreCase("")){
	    		showToast(getString(R.string.edit_arc_apname_tip));
	    		return false;
	    	}
	    	
	    	if(((TextView)findViewById(R.id.etext_awards)).getText().toString().equalsIgnoreCase("")){
	    		showToast(getString(R.string.edit_arc_aname_tip));
	    		return false;
	    	}
	    	
	    	
	    	 //检查提供证据图片
            if( ((BaseSwitchView)findViewById(R.id.switchview)).isSwitchOn()){
	    	 if(pictures == null || pictures.size() ==0 ){
		 			showToast(getString(R.string.edit_arc_provided_tip));
		 			return false;
		 		}
            }
	    	
	    	return true;
	    }
	    
	    
	    /**
	     * Redraws every tile from pictures. Tiles are (screen width − 50dp) / 4 wide and square,
	     * so with a 1080px screen where 50dp is 150px each tile is 232px. An add tile is placed
	     * last while the count is below PhotoAlbumState.maxCount: two pictures and a max of 9 give
	     * three tiles, with tile 2 as the add tile.
	     */
	    final void refreshPictureGrid() {
			if(picturesLayout == null)
				picturesLayout = (LinearLayout)findViewById(R.id.group_picture);
			if (pictures == null)
				pictures = new ArrayList<Object>();
			picturesLayout.removeAllViews();
			int width = (getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(
					this, 50)) / 4;
			LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(
					width, width);
			tileParams.topMargin = CommonUtils.dpToPx(this, 8);
			tileParams.bottomMargin = CommonUtils.dpToPx(this, 8);
			tileParams.rightMargin = CommonUtils.dpToPx(this, 5);

			int c = pictures.size();
			boolean hasAdd = false;
			if (c < PhotoAlbumState.maxCount) {
				c = pictures.size() + 1;
				hasAdd = true;
			}
			for (int i = 0; i < c; i++) {
				View view = null;
				if (hasAdd && i == c - 1) {
					view = LayoutInflater.from(this).inflate(
							R.layout.addnew_picadd_view, null);
					view.setOnClickListener(new EditAchievementSaveListener(this));
				} else {
					view = LayoutInflater.from(this).inflate(
							R.layout.photoalbum_cell, null);
					if( pictures.get(i) instanceof ArrayList)
						((ImageView)view.findViewById(R.id.imageView)).setImageBitmap((Bitmap) ((ArrayList<?>) pictures.get(i)).get(0));
					else if(  pictures.get(i) instanceof String)
						ImageLoaderUtils.displayImageByType( (String) pictures.get(i), (ImageView) view.findViewById(R.id.imageView) , 0);
					// The index is captured per tile, so the grid must be redrawn after every
					// removal to keep the indexes in step with pictures.
					view.findViewById(R.id.group_ico).setOnClickListener(new EditAchievementDeleteListener(this,i));
					view.setOnClickListener(new EditAchievementPhotoListener(this,i));
				}
				picturesLayout.addView(view, tileParams);
				picturesLayout.postInvalidate();
			}
			// Closing dialog 1002 here means any redraw also ends the upload or crop loading
			// dialog.
			removeDialog(1002);
		}
	    
	    
	    
	@Override
	protected void onDataLoaded() {
		super.onDataLoaded();
		 findViewById(R.id.edit_achieve_name).setFocusable(false);
		 findViewById(R.id.edit_achieve_name).setOnClickListener(clickListener);
		 findViewById(R.id.edit_type_name).setFocusable(false);
		 findViewById(R.id.edit_type_name).setOnClickListener(clickListener);
		 findViewById(R.id.etext_awards).setFocusable(false);
		 findViewById(R.id.etext_awards).setOnClickListener(clickListener);
		 findViewById(R.id.edit_org).setFocusable(false);
		 findViewById(R.id.edit_org).setOnClickListener(clickListener);
		 
		 findViewById(R.id.etext_address).setFocusable(false);
		 findViewById(R.id.etext_address).setOnClickListener(clickListener);
	}
	
	
	static class AchievementTalent{
		 String id;
		 String name;
	 }
	
	@Override
	public void onAchieveClick(View v) {
		
		if(!termInitPending && checkEditPermission())
			return;
		
		super.onAchieveClick(v);
		switch (v.getId()) {
		case R.id.etext_awards:
			if(prizes != null)
				showPrizeDialog();
			break;
		case R.id.rl_activity_type:
			showCategoryDialog();
			break;
		case R.id.rl_talent_point:
			// Talent points require an activity type to be chosen first, and they open only when
			// the options response supplied a non-empty intelligences array.
			if(((TextView)findViewById(R.id.text_activity_type)).getText().toString().equalsIgnoreCase("")){
				showToast(getString(R.string.edit_achievement_select_activity));
				return;
			}
			if(intelligences != null && intelligences.length()>0){
				Intent intent = new Intent(this, SelectTalentPointActivity.class);
				intent.putExtra("intelligences", intelligences.toString());
				
				if(talentResults !=null)
					intent.putExtra("results", talentResults);
				
				if(cateId !=null){
					intent.putExtra("cateId", cateId);
				}
				// Request code 10029 is matched in onActivityResult, which passes the result to
				// applyTalentResult.
				startActivityForResult(intent, 10029);
			}
			break;
		case R.id.term_layout:
			// When no year is chosen but details are loaded, fillForm runs first, which may set
			// the year and request terms itself before the request below.
			if(selectedTermName == null && activityInfo != null)
				fillForm(activityInfo);
			loadTermInfo();
			break;
		case R.id.year_layout:// 选择学年
			JSONArray years = ApiClient.getInstance(this).loadClientConfig().optJSONArray("years");
			if(years != null && years.length() > 0){
				
				// Slots whose year entry is not a JSON object stay null in the dialog list.
				String[] contents = new String[years.length()];
				for(int i = 0;i<years.length();i++){
					JSONObject jsonObject = years.optJSONObject(i);
					if(jsonObject != null){
						contents[i] = jsonObject.optString("start_year")+" "+getString(R.string.edit_arc_to)+" "+jsonObject.optString("end_year");
					}
				}
				
				new AlertDialog.Builder(this)
				.setItems(contents, new YearPickerListener(this, years,contents))
				.create().show();	
				}
			break;
		default:
			break;
		}
		
	}
	 
	 /**
	  * Path of the camera photo file, read when request codes 1001 and 10027 return.
	  */
	 String cameraPath;
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
		 // Every non-OK result is dropped here, before any request code is checked.
		 if(resultCode != Activity.RESULT_OK)
			 return;
		 
		 switch (requestCode) {
			case 1001:	// 存图
				// A camera photo goes to the cropper, whose result returns under 1013.
				Uri uri = Uri.fromFile(new File(cameraPath));
				cropImage(uri);
				break;
			case 1002:
				//选择已保存的图片
				 Uri pickedUri;
				try {
					// The first selected album path is cropped; an empty list or bad path throws,
					// and the catch leaves the result ignored.
					pickedUri = Uri.fromFile(new File(PhotoAlbumState.selectedPaths.get(0)));
					 cropImage(pickedUri);
				} catch (Exception e) {
				}
				
				break;
			case 1013://  图像裁切回调
				if(data ==null)
					return;
				Bitmap photo = null;
				InputStream cropStream = null;
				try {
					// The bitmap is decoded from cropUri, where cropImage asked the cropper to
					// write, not from the returned Intent. The stream is closed in finally whether
					// or not decoding works.
					cropStream = getContentResolver().openInputStream(cropUri);
					photo = BitmapFactory.decodeStream(cropStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if(cropStream != null){
						try {
							cropStream.close();
						} catch (IOException e) {
						}
					}
				}
				if (photo != null)
					handleCroppedBitmap(photo);
				break;
			case 10027:// 拍照
				if(resultCode == 123){
					return;
				}
				// The camera file joins the selected paths, and then the album state is reloaded
				// in the background.
				PhotoAlbumState.selectedPaths.add(cameraPath);
				System.out.println("--======size1="+PhotoAlbumState.uploadPaths.size()+"--"+PhotoAlbumState.selectedPaths);
				resetPhotoAlbumState();
				break;
			case 10028:// 选择相册
				// Album selections are already in PhotoAlbumState, so only the reload is needed.
				resetPhotoAlbumState();
				break;
			case 10029:
				if(data != null)
					applyTalentResult(data);
				break;
			default:
				break;
			}
	 }
	 
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_user_achievement);
		
		try {
			activityRecord = new JSONObject(getIntent().getStringExtra("data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		getIntent().getStringExtra("activityId");
		 if(activityRecord !=  null){  // 活动详情
 	    	showLoadingDialog(DIALOG_LOADING);
 	    	ApiClient mApiClient = ApiClient.getInstance(this);
 	    	mApiClient.executeTask(ApiClient.buildActivityInfoParams(activityRecord.optString("id")),this);
 	    }
		 
		 showLoadingDialog(DIALOG_LOADING);
		 ApiClient.getInstance(this).executeTask(ApiClient.buildActivityOptionParams(),this);
		
		 initViews();
	}
	 
	 
	/**
	 * The field list is fetched with argument "2" on the first save; after that, the popup built
	 * from it is shown directly.
	 */
	public void onRightTextClick(View view) {
		if(!validateInput())
			return;
		
		 if(fieldList == null){
			 showLoadingDialog(DIALOG_LOADING);
		 	ApiClient.getInstance(this).executeTask(ApiClient.buildActivityFieldsParams("2"),this);
		 }
		 else{
			 showFieldPopup();
		 }
	}
	
	 @Override
	 public void onPostSave(){
		 super.onPostSave();
		 submitAchievement();
	 }
	 
	 /**
	  * AlbumImageLoadTask runs on a new thread and is given an AlbumLoadHandler bound to this
	  * activity.
	  */
	 public void resetPhotoAlbumState(){
	    	AlbumLoadHandler handler = new AlbumLoadHandler(this);
	    	new Thread(new AlbumImageLoadTask(this, handler)).start();
	    }
	 
	 
	 /**
	  * Fills the form from a record's details. With no client config it stops after the three name
	  * fields. A matching school year sets selectedTermName and requests its terms with
	  * termInitPending set, and a matching region sets regionId. Images, dates and the icon are
	  * read from activityInfo, and every image reference becomes a String tile. The first config
	  * icon whose "icon" text appears inside prize_icon sets iconIndex.
	  */
	 private void fillForm(JSONObject jsonObject){
		 
		 ((EditText)findViewById(R.id.edit_achieve_name)).setText(jsonObject.optString("name"));
			((EditText)findViewById(R.id.edit_type_name)).setText(jsonObject.optString("event_name"));
			((EditText)findViewById(R.id.etext_awards)).setText(jsonObject.optString("prize_name"));
			
			JSONObject config = ApiClient.getInstance(this).loadClientConfig();
			if(config == null)
				return;
			
			JSONArray jsonArray = config.optJSONArray("years");
			if(jsonArray != null && jsonArray.length()>0){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject json = jsonArray.optJSONObject(i);
					if(json != null && json.optString("id").equals(jsonObject.optString("base_school_year_id"))){
						selectedTermName = json.optString("id");
						String desc = json.optString("start_year")+" "+getString(R.string.edit_arc_to)+" "+json.optString("end_year");
			    		((TextView)findViewById(R.id.text_year)).setText(desc);
			    		
			    		termInitPending = true;
						loadTermInfo();
						break;
					}
				}
			}
			
			((EditText)findViewById(R.id.edit_org)).setText(jsonObject.optString("organization"));
			((EditText)findViewById(R.id.etext_address)).setText(jsonObject.optString("location"));
			
			jsonArray = config.optJSONArray("regions");
			if(jsonArray != null && jsonArray.length()>0){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject json = jsonArray.optJSONObject(i);
					if(json != null && json.optString("id").equals(jsonObject.optString("activity_region_id"))){
						regionId = json.optString("id");
			    		((TextView)findViewById(R.id.text_region)).setText(json.optString("name"));
					}
				}
			}
			
			
			
			// "a.jpg,b.jpg" becomes two ids, and each id is added to pictures unchanged.
			if(!activityInfo.optString("imgs").equalsIgnoreCase(""))
				 selectedIds = new ArrayList<String>(Arrays.asList(activityInfo.optString("imgs").split(",")));
			
			if(selectedIds !=null && selectedIds.size() > 0){
				pictures = new ArrayList<Object>();
				for(int i = 0;i<selectedIds.size();i++){
					pictures.add(selectedIds.get(i));
				}
				 
				
				refreshPictureGrid();
			}
			
			try {
				String startTime = activityInfo.optString("start_date");
				String endTime = activityInfo.optString("end_date");
				// Dates are read as yyyy-MM-dd by fixed positions. A failure stops partway,
				// leaving the fields already parsed in place and both labels unchanged.
				defaultYear = Integer.parseInt(startTime.substring(0,4));
				defaultMonth = Integer.parseInt(startTime.substring(5,7));
				defaultDay = Integer.parseInt(startTime.substring(8,10));
				
				pickedYear = Integer.parseInt(endTime.substring(0,4));
				pickedMonth = Integer.parseInt(endTime.substring(5,7));
				pickedDay = Integer.parseInt(endTime.substring(8,10));
				
				TextView text_begin_Time = (TextView)findViewById(R.id.begin_time);
				TextView text_end_Time = (TextView)findViewById(R.id.end_time);
				text_begin_Time.setText(formatDate(defaultYear, defaultMonth, defaultDay));
				text_end_Time.setText(formatDate(pickedYear, pickedMonth, pickedDay));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			JSONArray configIcons = null;
			JSONObject obj = ApiClient.getInstance(this).loadClientConfig().optJSONObject("prizeinfo");
			if(obj != null){
				configIcons = obj.optJSONArray("icons");
			}
			
			
			if(configIcons != null && configIcons.length()>0){
				for(int i = 0;i<configIcons.length();i++){
					JSONObject json = configIcons.optJSONObject(i);
					if(json != null && jsonObject.optString("prize_icon").contains(json.optString("icon"))){
						iconIndex = i;
						break;
					}
				}
				
				if(iconAdapter != null)
					iconAdapter.notifyDataSetChanged();
			}
	 }
	    
	 
	 /**
	  * Each file is posted with a name made from the current time in milliseconds plus ".jpg"; the
	  * response arrives as TaskType_Uploadfile and moves the chain on.
	  */
	 private void uploadFile(String path){
		 HashMap<String,Object> params = new HashMap<String,Object>();
	    	params.put("taskType",TaskType.TaskType_Uploadfile);
	    	params.put("isPost", true);
	    	params.put("params_file",path);
	    	params.put("params_fileName", (new Date()).getTime() + ".jpg");
	    	ApiClient.getInstance(this).executeTask(params,this);
	 }
	 
	 /**
	  * Removes the tile at index from pictures. For a Bitmap entry, its bitmap and path are also
	  * removed from the shared PhotoAlbumState lists. remove(object) drops the first equal entry,
	  * so with duplicate Strings the first copy goes. Afterwards currentIndex is reset to the
	  * remaining selected count and the grid is redrawn.
	  */
	 void removePicture(int index) {
			if (pictures == null) {
				pictures = new ArrayList<Object>();
			}
			Object object = pictures.get(index);
			if (object instanceof ArrayList<?>) {
				PhotoAlbumState.bitmaps.remove(((ArrayList<?>) object).get(0));
				PhotoAlbumState.selectedPaths.remove(((ArrayList<?>) object).get(1));
			}
			pictures.remove(object);
			int extralLen  = 0;
			if(selectedIds !=null)
				extralLen = selectedIds.size();
			// uploadPaths holds only new photos, which follow the server images in pictures, so
			// the index is shifted back by their count. The count is taken before a String is
			// removed from selectedIds below. For a server image the shifted index is negative,
			// the remove throws, and the catch leaves pendingPaths as it was.
			index = index - extralLen;
			try {
				if(PhotoAlbumState.uploadPaths !=null && PhotoAlbumState.uploadPaths.size() > 0)
					PhotoAlbumState.uploadPaths.remove(index);
			} catch (Exception e) {
			}
			
			// A server image is also removed from selectedIds, so submitAchievement no longer
			// sends it.
			if(selectedIds !=null && selectedIds.size()>0 && object instanceof String){
				selectedIds.remove(object);
			}
			
			PhotoAlbumState.currentIndex = PhotoAlbumState.selectedPaths.size();
			refreshPictureGrid();
		}
	 
	 
		/**
		 * Set by cropImage before the crop starts and read when request 1013 returns.
		 */
		Uri cropUri;
		private void handleCroppedBitmap(Bitmap bitmap) {
			// Each cropped image is encoded into avatarData and then uploaded.
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
			byte[] ba = bao.toByteArray();
			try {
				showLoadingDialog(DIALOG_LOADING);
				// JPEG at quality 100, Base64 encoded and then URL-encoded. An encoding
				// failure leaves avatarData as it was and sends nothing.
				avatarData = CommonUtils.urlEncode(Base64.encodeToString(ba, Base64.DEFAULT));
			} catch (Exception e) {
				removeDialog(DIALOG_LOADING);
				return;
			}
			removeDialog(DIALOG_LOADING);
			// Dialog 1002 stays up for the upload; onTaskResult or a grid redraw closes it.
			showLoadingDialog(1002);
			ApiClient.getInstance(this).executeTask(ApiClient.uploadFileParams(avatarData, (new Date()).getTime() + ".jpg"),this);
		}
	 
		
	/**
	 * Asks the cropper for a square 1:1 crop scaled to 180 by 180, written as JPEG to a new
	 * cropUri; the result returns under request code 1013.
	 */
	public void cropImage(Uri uri) {
	        //设置裁剪
			Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("crop", "true");
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", 180);
	        intent.putExtra("outputY", 180);
	        cropUri = StorageUtils.getCameraUri(this);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	        startActivityForResult(intent, 1013);
	    }
	 
	 
	 /**
	  * Rebuilds abilityIds from each TalentPoint's name and the label from its value. The values
	  * are first put into a map keyed by themselves, so equal display names appear once. For
	  * points (3, "Music") and (7, "Art"), abilityIds gets "3," and "7," and the label gets
	  * "Music," and "Art," in HashMap order. An empty or missing map clears the label and leaves
	  * abilityIds as "".
	  */
	 private void applyTalentResult(Intent data){
		
			talentResults = (HashMap<String,SelectTalentPointActivity.TalentPoint>)data.getSerializableExtra("results");
			String abilityNames = "";
			abilityIds = "";
			if(talentResults != null && talentResults.size() > 0){
				Iterator<Map.Entry<String, SelectTalentPointActivity.TalentPoint>> iterator = talentResults.entrySet().iterator();
				HashMap<String,String> map = new HashMap<String,String>();
				while (iterator.hasNext()) {
					Map.Entry<String, SelectTalentPointActivity.TalentPoint> entry = iterator.next();
					SelectTalentPointActivity.TalentPoint talentPoint = entry.getValue();
					abilityIds += talentPoint.name+",";
					map.put(talentPoint.value, talentPoint.value);
				}
				Iterator<Map.Entry<String, String>> nameIterator = map.entrySet().iterator();
				while(nameIterator.hasNext()){
					Map.Entry<String, String> entry = nameIterator.next();
					abilityNames += entry.getValue()+",";
				}
				
				((TextView)findViewById(R.id.text_talent_point)).setText(abilityNames);
			}
			((TextView)findViewById(R.id.text_talent_point)).setText(abilityNames);
	 }
	 
	 
	 @Override
		public void onTaskResult(TaskType taskType, Object response) {
			super.onTaskResult(taskType, response);
			// Upload responses leave dialog 1002 open so it covers the whole chain; every other
			// response closes both loading dialogs.
			if(taskType != TaskType.TaskType_Uploadfile){
				removeDialog(DIALOG_LOADING);
				removeDialog(1002);
			}
			
			if(response == null){
				removeDialog(DIALOG_LOADING);
				removeDialog(1002);
				return;
			}
			
			// An Error response shows its message and returns before the switch, so a failed
			// upload neither advances uploadIndex nor clears uploadPaths.
			if(response instanceof Error){
				showMsgDialog(((Error)response).getMessage(), null, null);
				removeDialog(DIALOG_LOADING);
				removeDialog(1002);
				return;
			}
			
			
			JSONObject resultJsonObject = null;
			if(response instanceof JSONObject)
				resultJsonObject = (JSONObject)response;
			
			switch (taskType) {
			case TaskType_ActivityOption:
				if(resultJsonObject != null){
					// Both option arrays are stored before prepareTalentResult, which also needs
					// the record details and does nothing until they are present.
					prizes = resultJsonObject.optJSONArray("prizes");
					
					intelligences = resultJsonObject.optJSONArray("intelligences");
					prepareTalentResult();
				}
				
				break;
			
			case TaskType_SchoolTerm:
				if(resultJsonObject != null)
					loadTerms(resultJsonObject);
				break;
			case TaskType_ActivityInfo:
				if(resultJsonObject != null){
					// Stored before fillForm and prepareTalentResult because both read
					// activityInfo directly.
					activityInfo = resultJsonObject;
					fillForm(activityInfo);
					
					prepareTalentResult();
					
					refreshStatusView();
				}
				break;
			case TaskType_Uploadfile: //图片上传回调
				// A non-JSON response adds no name but still moves on to the next file.
				if(resultJsonObject != null){
					if(uploadedNames == null)
			    		uploadedNames = new ArrayList<String>();
					uploadedNames.add(resultJsonObject.optString("name"));
				}
				
				uploadIndex++;
				// With three paths, files 0, 1 and 2 are sent; after the third response
				// uploadIndex is 3, which is past the last index 2, so the list is cleared and
				// submitAchievement runs without the upload branch.
				if(uploadIndex > PhotoAlbumState.uploadPaths.size() - 1){
					PhotoAlbumState.uploadPaths.clear();
					removeDialog(1002);
					submitAchievement();
				}
				else{
					uploadFile(PhotoAlbumState.uploadPaths.get(uploadIndex));
				}
				

				break;
			case TaskType_ExperienceDel:
				Toast.makeText(this, getString(R.string.edit_arc_del_success), Toast.LENGTH_SHORT).show();
				// The toast shows first, then FinishWithResultTask runs 500 ms later.
				Handler handler =new Handler();
	   			handler.postDelayed(new FinishWithResultTask(this), 500);
				break;
			default:
				break;
			}
			
		}


		@Override
		protected ApiTask.TaskListener getTaskCallback() {
			return this;
		}

}
