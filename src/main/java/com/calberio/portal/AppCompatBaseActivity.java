/*
 * Base activity that app screens extend, giving each one locale setup, lifecycle bookkeeping,
 * dialogs, API-result handling and analytics logging. attachBaseContext picks the locale from the
 * stored user info before onCreate runs. onCreate registers the activity with CalberioApp and
 * EventBus, and onDestroy undoes both. The shared static isFirstRun flag links onStop and onStart:
 * onStop sets it when the process is in the background, and the next onStart refreshes login
 * params if the last login is too old. onTaskResult turns failed or flagged API results into
 * dialogs, and logAnalyticsEvent stores every event locally and forwards listed ones to Firebase.
 */
package com.calberio.portal;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.MyContextWrapper;
import com.utils.widget.DrawableUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCompatBaseActivity extends AppCompatActivity implements ApiTask.TaskListener {
	
	/**
	 * Ids passed to showDialog; onCreateDialog builds a ProgressDialog for each one, and Activity
	 * caches the dialog per id, so each is built only on its first showDialog call.
	 */
	public static final int DIALOG_LOADING = 1000;
	public static final int DIALOG_PROGRESS = 1002;
	public static final int DIALOG_PROGRESS_NOCANCEL = 1003;
	
	/**
	 * Fixed view id given to the FrameLayout that showFragment creates, so the fragment
	 * transaction can target it.
	 */
	private static final int FRAGMENT_CONTAINER_ID = 10000;

	protected AlertDialog alertDialog;
	protected ProgressDialog progressDialog;
	
	public FirebaseAnalytics analytics;
	
	boolean isInitialized = true;
	
	protected Context context;
	
	protected int userType;
	
	protected boolean cancelable = true;
	/**
	 * Read only when onCreateDialog builds DIALOG_LOADING, so changing it after that dialog is
	 * cached has no effect on it.
	 */
	protected boolean useLoadingStyle = false;
	
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs it
	 * (the main thread); postToHandler posts to it.
	 */
	protected Handler handler = new Handler();
	
	protected FragmentTransaction fragmentTransaction;
	protected FragmentManager fragmentManager;
	/**
	 * Set by showFragment; onActivityResult forwards results to it so the fragment receives them.
	 */
	private Fragment currentFragment;
	
	public void showLoadingDialog(int dialogId) {
		try {
			// On first use of an id, showDialog runs onCreateDialog, which assigns progressDialog;
			// that dialog's content is then swapped for the custom loading layout. An id with no
			// case there leaves progressDialog unset, and the exception is printed and ignored.
			showDialog(dialogId);
			progressDialog.setContentView(R.layout.loading_custom);
			progressDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishes the activity on key down and consumes the event, so back never reaches
		// onBackPressed or pops the fragment back stack added in showFragment.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
			
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void showToast(String text) {
		if (text != null) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void doNetworkUnpendingMsg(String name) {
		runOnUiThread(new MaintenanceDialogRunnable(this, name));
	}
	
	public void showMessageDialog(String msg) {
		if (msg != null && msg.length() > 0) {
			showMessageDialogWithListeners(msg, new MsgDialogCancelListener(this), null);
		}
	}
	
	public boolean isUserLoggedIn() {
		// Logged in means the stored token is non-empty.
		return ApiClient.getInstance(this).getToken().length() > 0;
	}
	
	public void postToHandler() {
		handler.post(new OrientationRunnable(this));		
	}
	
	public void startPsActivity(Object result) {
		JSONObject obj;
		String psId;
		try {
			obj = (JSONObject) result;			
			// optJSONObject returns null when "extra" is missing, and the resulting exception
			// returns early without starting anything. relation_type is copied to the top level so
			// that the serialized dataObj carries it.
			psId = obj.optJSONObject("extra").optString("ps_id");
			obj.put("relation_type",obj.optJSONObject("extra").optString("relation_type"));  
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		Intent intent = new Intent(this, BlankActivity.class);
		intent.putExtra("type",  15);
		intent.putExtra("psId",  psId);
		intent.putExtra("dataObj", obj.toString());
		startActivity(intent);
	}
	
	protected void showLoginDialog() {
		
		Dialog dialog = new Dialog(this, R.style.AwardDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View rootView = inflater.inflate(R.layout.dialog_desc_tologin, null);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();//show before setting window params
		
		rootView.findViewById(R.id.login_btn).setOnClickListener(new GoLoginClickListener(this, dialog));
		rootView.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogClickListener(this, dialog));
		
		// 320 dp is converted to pixels for the dialog width.
		int contentWidth = CommonUtils.dpToPx(this, 320.0F);
		
		CommonUtils.setDialogLayoutParams(dialog, this, contentWidth, Gravity.CENTER, 0, 0);
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}			
	}	
	
	public void onBtnBackClick(View view) {
		finish();
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		
		// The device default locale is kept unless a stored language entry overrides it.
		Locale locale = Locale.getDefault();
		
		if (ApiClient.getInstance(newBase).loadUserInfo() != null) {
			JSONArray langs = ApiClient.getInstance(newBase).loadUserInfo().optJSONArray("langs");

			if (langs != null && langs.length() > 0) {

				for(int i=0; i<langs.length();i++) {
					
					JSONObject langObj = langs.optJSONObject(i);
					
					// Only entries with opt == 1 count, and a later match overrides an earlier
					// one. For example, [{opt:1,lang_code:"zh"},{opt:1,lang_code:"en"}] ends as
					// Locale.ENGLISH, and an unknown code leaves the locale unchanged.
					if (langObj.optInt("opt")  == 1) {
						if (langObj.optString("lang_code").equalsIgnoreCase("cht")) {
							locale = Locale.TRADITIONAL_CHINESE;
						} 
						if (langObj.optString("lang_code").equalsIgnoreCase("zh")) {
							locale = Locale.SIMPLIFIED_CHINESE;
						} 
						if (langObj.optString("lang_code").equalsIgnoreCase("en")) {
							locale = Locale.ENGLISH;
						}
					}
				}
				
			}
		}
		
		super.attachBaseContext(MyContextWrapper.wrap(newBase, locale));
	}	
	
	@Override
	protected void onCreate(Bundle savedState) {
		
		// When Android recreates the activity from saved state, every activity is finished,
		// StartupActivity is started and the process is killed, before super.onCreate. Subclasses
		// can override needsRestart to keep normal restoration.
		if (savedState != null && needsRestart()) {
			((CalberioApp) getApplication()).finishAllActivities();
			Intent intent = new Intent(this, StartupActivity.class);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			return;
		}
		
		super.onCreate(savedState);
		
		CalberioApp.getInstance().addActivity(this);
		
		context = this;

		// Registering twice throws in EventBus, hence the check. Sticky registration also delivers
		// events that were posted earlier to onEventMainThread.
		if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
		}
		
		fragmentManager = getSupportFragmentManager();
		
		// Read once per creation; logAnalyticsEvent branches on this value.
		userType = ApiClient.getInstance(context).getUserType();
		
		analytics = FirebaseAnalytics.getInstance(this);
		
		analytics.setAnalyticsCollectionEnabled(true);
		
	}	
	
	protected boolean needsRestart() {
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch(id) {
			case DIALOG_LOADING: {
				if (useLoadingStyle) {
					progressDialog = new ProgressDialog(AppCompatBaseActivity.this, R.style.Loading_Dialog);
				} else {
					progressDialog = new ProgressDialog(AppCompatBaseActivity.this);
				}

				progressDialog.setIndeterminate(false);
				// Back or an outside touch cancels this dialog, which runs DialogCancelListener.
				progressDialog.setCancelable(true);

				progressDialog.setOnCancelListener(new DialogCancelListener(this));
				
				return progressDialog;
			}			
			
			case DIALOG_PROGRESS: {
				progressDialog = new ProgressDialog(AppCompatBaseActivity.this);
				progressDialog.setIndeterminate(false);
				// setCancelable(false) blocks back and outside-touch cancel, so
				// FinishOnCancelListener fires only when code calls cancel().
				progressDialog.setCancelable(false);
				
				progressDialog.setOnCancelListener(new FinishOnCancelListener(this));
				
				return progressDialog;
			}
			case DIALOG_PROGRESS_NOCANCEL: {
				progressDialog = new ProgressDialog(AppCompatBaseActivity.this);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
				
				return progressDialog;				
			}
			default: {
				return super.onCreateDialog(id);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Hook for subclasses, run after super.onDestroy and before EventBus unregistration.
		onCleanup();
		
		EventBus.getDefault().unregister(this);
		CalberioApp.getInstance().removeActivity(this);
	}

	public void onCleanup() {
		
	}
	
	public void onMessage(String message) {
		
	}


	// EventBus
	public void onEventMainThread(EventMessage msg) {
		EventType event = (EventType)msg.event;
		switch (event) {
			case Event_MainParentJoin:
				// CalberioApp.isPushEnabled is static, so this screen opens once per process,
				// whichever activity gets the event first.
				if (!CalberioApp.isPushEnabled)
				{					
					CalberioApp.isPushEnabled = true;
					startPsActivity(msg.extra);										
				}
				break;
			default:
				break;
		}			
	}	
	

	
	@Override
	public void onTaskStart(ApiTask.TaskType type) {
		
	}

	@Override
	public void onTaskCancelled(ApiTask.TaskType type) {
		
	}

	@Override
	public void onTaskProgress(ApiTask.TaskType type, int progress, int max) {
		
	}

	@Override
	public void onTaskResultWithTag(ApiTask.TaskType type, Object result, Object extra) {
		
	}

	@Override
	public void onTaskResult(ApiTask.TaskType type, Object result) {
		if (result == null) {
			// A null result means the call failed; the analytics collection task stays silent.
			// Otherwise a pending client shows the maintenance dialog and any other failure shows
			// the not-visit message.
			if(type!=ApiTask.TaskType.TaskType_Plat_Analysis_Api_Collection){
				if(ApiClient.getInstance(this).isPending()){
					doNetworkUnpendingMsg(ApiClient.getInstance(this).getSelectedName());
				}
				else{
					showMessageDialogWithListeners(context.getString(R.string.message_not_visit), null, null);
				}
			}
		} else {	
			
			if (result instanceof JSONObject) {
				JSONObject obj = (JSONObject) result;
				
				// Results with code 310, 604 or 311 show the server's msg on the UI thread and
				// return; any other code is left to subclasses.
				if ((obj != null && 
						(obj.optInt("code") == 310 || obj.optInt("code") == 604) || obj.optInt("code") == 311)) {
					String msg = obj.optString("msg");
					runOnUiThread(new CustomerMsgRunnable(this, msg));
					
					return;
				} 				
			}			
		}
		
	}	
	
	protected void showErrorDialog(String msg) {
		if (msg != null && msg.length() > 0) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);		

			// Built once and reused, so only the message changes between calls. The negative
			// button does nothing, and the positive button runs LogoutOnClickListener.
			if (alertDialog == null) {
				alertDialog = builder.create();				
			
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new EmptyDialogClickListener(this));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.retry), new LogoutOnClickListener(this));
			}
			
			alertDialog.setMessage(msg);
			alertDialog.show();
		}
	}	
	
	public void showFragment(Fragment fragment) {
		currentFragment = fragment;
		// Each call replaces the entire content view with a new container, so earlier views are
		// discarded.
		FrameLayout frameLayout = new FrameLayout(this);
		int id = FRAGMENT_CONTAINER_ID;
		frameLayout.setId(id);
		
		setContentView(frameLayout);
		
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(id, currentFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	protected void showMessageDialogWithListeners(String msg, MsgDialog.ConfirmCallback callback, MsgDialog.CancelCallback cancelCallback) {
		try {
			MsgDialog dialog = new MsgDialog(this, null, null, msg);
			
			if (callback != null) {
				dialog.setConfirmListener(callback);
			}
			
			if (cancelCallback != null) {
				dialog.setCancelListener(cancelCallback);
			}
			
			dialog.showCentered();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// coming back from the background: refresh login params if the last login is older than 8 hours
		CalberioApp App = (CalberioApp) getApplication();
		// isFirstRun is static, so every activity sees the flag that onStop set.
		if (CalberioApp.isFirstRun) {
			long lastTime = new AppPreferences().getLastLoginTime(this);
			Date date = new Date();
			long timestamp = date.getTime();
			
			// 1000*60*60*8 = 28,800,000 ms; a last login older than that triggers
			// updateLoginParams.
			if (timestamp - lastTime > 1000*60*60*8) {
				ApiClient.getInstance(this).executeTask(ApiClient.updateLoginParams(), null);
			}
		}
		
		CalberioApp app = (CalberioApp) getApplication();
		// Cleared after the check so that later activity starts in the same foreground session do
		// not repeat it.
		app.isFirstRun = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
    	// True only when the process importance is IMPORTANCE_BACKGROUND; that value arms the
    	// login refresh on the next onStart.
    	boolean foreground = isAppInBackground(this);    
    	
    	if(foreground){
    		CalberioApp app = (CalberioApp) getApplication();
    		app.isFirstRun = true;
    	}    	
		
	}
	
    public static boolean isAppInBackground(Context context) {  
    	
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();  
        if (runningProcesses != null) {  
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {  
                // The first entry matching this package decides the result. A null process list or
                // no matching entry gives false.
                if (processInfo.processName.equals(context.getPackageName())) {  
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {  
                    	Log.i("----后台", processInfo.processName);  
                        return true;  
                    }
                    Log.i("----前台", processInfo.processName);  
                    return false;  
                }  
            }  
        }  
      
        return false;  
    }  

	@TargetApi(Build.VERSION_CODES.Q)
	private boolean isTopActivity(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager activityManager = (ActivityManager) context.
			getSystemService(Context.ACTIVITY_SERVICE);

		// getRunningTasks(1) returns at most the top task, whose top activity's class name is
		// compared with className.
		List<ActivityManager.RunningTaskInfo> activityManager_task_info = activityManager.getRunningTasks(1);
		if (activityManager_task_info != null && activityManager_task_info.size() > 0) {
			if (className.equals(activityManager_task_info.get(0).topActivity.getClassName())) {
				return true;
			}
		}

		return false;
	}
	
	public void logFirebaseEvent(String content_type, Bundle selectedItem) {
		analytics.logEvent(content_type, selectedItem);
	}
	
	public void logAnalyticsEvent(String source, String source_data_id, String event_, String event_data_id) {
		JSONObject paramsJson = new JSONObject();		
		
		try {			
			paramsJson.put("os", "android");			
			
			// For userType 2, user_id comes from getCurrentUserId; every other type uses
			// getUserId.
			if (userType == 2) {
				paramsJson.put("user_id", ApiClient.getInstance(this).getCurrentUserId());
			} else {	
				paramsJson.put("user_id", ApiClient.getInstance(this).getUserId());
			}
			
			if (!TextUtils.isEmpty(source)) {
				paramsJson.put("source", source);
			}
			
			if (!TextUtils.isEmpty(source_data_id)) {
				paramsJson.put("source_data_id", source_data_id);
			}			
			
			// Stored records get stu_user_id for userType 2, or for userType 3 only on
			// "enter_plaza"; the Firebase branch below adds it for any userType 2 or 3.
			if ((event_.equals("enter_plaza") && userType == 3) || userType == 2) {
				paramsJson.put("stu_user_id", ApiClient.getInstance(this).getCurrentUserId());
			}
			
			paramsJson.put("event", event_);
			paramsJson.put("event_data_id", event_data_id);
			paramsJson.put("timestamp", System.currentTimeMillis() );
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Read, append, save: every call adds this record to the stored collection array, creating
		// the array when none is saved yet.
		AppPreferences pref = new AppPreferences();
		JSONArray collections = pref.getCollection(this);

		if (collections == null) {
			collections = new JSONArray();
		}		
		
		collections.put(paramsJson);
		
		new AppPreferences().saveCollection(this, collections);		
		
		
		// Only event names in this list are also sent to Firebase; all others are stored locally
		// only.
		if (event_.equals("enter_app") || event_.equals("enter_agenda") || event_.equals("enter_community") || 
				event_.equals("enter_plaza") || event_.equals("click_article") || event_.equals("click_activity") || event_.equals("click_curriculum") || event_.equals("click_goods") ||
				event_.equals("click_share_article") || event_.equals("click_share_goods") || event_.equals("click_share_channel") ||
				event_.equals("enter_plaza_activity") || event_.equals("enter_plaza_curriculum") || event_.equals("enter_plaza_goods") || event_.equals("enter_daily") ||
				event_.equals("add_cart") || event_.equals("enter_jitsi") || event_.equals("enter_growth_experience") || event_.equals("enter_growth_diary") || event_.equals("enter_funtions_list") || 
				event_.equals("enter_homework_log") || event_.equals("homework_log_id") || event_.equals("enter_notice") || event_.equals("enter_instant_message") ||
				event_.equals("enter_students_attendance") || event_.equals("enter_calberio_pay") || event_.equals("enter_service") ||
				event_.equals("video_view_id") || event_.equals("enter_vod") || event_.equals("enter_notice_detail") ||
				event_.equals("enter_app_teacher") || event_.equals("enter_app_student") || event_.equals("enter_app_parent") ||
				event_.equals("enter_app_general_user") || event_.equals("enter_app_tourist") ||
				event_.equals("school_confirm_order") || event_.equals("school_confirm_pay") || event_.equals("school_cancel_order") ||
				event_.equals("plaza_confirm_order") || event_.equals("plaza_confirm_pay") || event_.equals("plaza_cancel_order") ||
				event_.equals("specialtopic") || event_.equals("specialtopic_view_artical") || event_.equals("binding_credit_card") ||
				event_.equals("binding_credit_card_sucess") || event_.equals("enter_sponsor") || event_.equals("click_banner") ||
				event_.equals("show_banner") || event_.equals("sponsor_content_view_id")) {

			try {
				Bundle selectedItem = new Bundle();
				
				JSONObject mObj = new JSONObject();
				JSONObject additionalObj = new JSONObject();
				
				if (userType == 2) {
					additionalObj.put("user_id", ApiClient.getInstance(this).getCurrentUserId());
				} else {	
					additionalObj.put("user_id", ApiClient.getInstance(this).getUserId());
				}
				
				if (userType == 3 || userType == 2) {
					additionalObj.put("stu_user_id", ApiClient.getInstance(this).getCurrentUserId());
				}								
				
				if (!TextUtils.isEmpty(source)) {
					additionalObj.put("source", source);
				} 
				
				if (!TextUtils.isEmpty(source_data_id)){
					additionalObj.put("source_data_id", source_data_id);
				}
				
				if (!TextUtils.isEmpty(event_data_id)){
					additionalObj.put("event_data_id", event_data_id);
				}
				
				additionalObj.put("os", "android");				
				additionalObj.put("timestamp", System.currentTimeMillis());
				
				mObj.put("user_info", additionalObj);				
				// Firebase gets the payload as one JSON string under ext_info, e.g.
				// {"user_info":{"user_id":…,"os":"android",…}}.
				selectedItem.putString("ext_info", mObj.toString());		

				analytics.logEvent(event_, selectedItem);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	protected void showUpdateDialog(boolean forced, String url, String desc) {
		Dialog dialog = new Dialog(this, R.style.AwardDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View rootView = inflater.inflate(R.layout.dialog_desc_update, null);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(false);
		
		TextView descTV = (TextView) rootView.findViewById(R.id.desc_tv);
		descTV.setText(desc);		
		
		// The 25 dp radius is repeated eight times, giving an x and y radius for each of the four
		// corners.
		int roundSize = CommonUtils.dpToPx(this, 25f);
		
		// 更新版本 button
		View updateButton = rootView.findViewById(R.id.update_btn);
		updateButton.setBackgroundDrawable(DrawableUtils.gradientSelector(this,
				new int[] { 0xffef9420, 0xffe88406 },
				new float[] { roundSize, roundSize, roundSize, roundSize,
				roundSize, roundSize, roundSize, roundSize }));

		// 背景圆角 view
		View bgView = rootView.findViewById(R.id.bg_view);
		bgView.setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(this,
				CommonUtils.dpToPx(this, 3), 0xffffffff));

		// The dialog is shown one second later through ShowDialogRunnable, after its listeners and
		// layout params have been set.
		new Handler().postDelayed(new ShowDialogRunnable(this, dialog), 1000);
		
		// 更新版本
		 rootView.findViewById(R.id.update_btn).setOnClickListener(new OpenUrlListener(this, url, forced, dialog));
		// 关闭按钮
		rootView.findViewById(R.id.close_btn).setOnClickListener(new DismissOrFinishListener(this, dialog, forced));
		
		// Width 270 dp, centered; the layout params are applied before the delayed show.
		int width = CommonUtils.dpToPx(this, 270.0F);
		CommonUtils.setDialogLayoutParams(dialog, this, width, Gravity.CENTER, 0, 0);
	}	
}
