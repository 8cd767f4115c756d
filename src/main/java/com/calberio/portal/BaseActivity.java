/*
 * Shared base for the app's activities. It wraps the context in the locale picked from ApiClient's
 * language settings. On create it registers the activity with the sticky EventBus and the app's
 * activity list, and on destroy it removes it from both. As an ApiTask.TaskListener, it turns null
 * API results and a few result codes into dialogs. It also provides dialog helpers, a
 * single-fragment host built on a runtime FrameLayout, and tracking that stores every event and
 * forwards listed ones to Firebase. onStart and onStop share the static CalberioApp.isFirstRun
 * flag, which onStop sets again only when the process is in the background.
 */
package com.calberio.portal;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

public class BaseActivity extends FragmentActivity implements ApiTask.TaskListener {
	/**
	 * Set to this activity in onCreate, so it stays null until then.
	 */
	public Context context;
	

	/** Dialog ids used with showDialog */
	public static final int DIALOG_LOADING = 1000;
	/**
	 * onCreateDialog builds this id as a non-cancelable dialog whose cancel listener is
	 * FinishOnCancelListener2.
	 */
	public static final int DIALOG_LOADING_CANCELABLE = 1002;
	public static final int DIALOG_PROGRESS = 1003;

    /**
     * Created with the activity, so posted runnables run on the main thread; retryLoad posts
     * through it.
     */
    protected Handler handler = new Handler();
    /**
     * Built by the first showErrorDialog call and reused, so later calls only replace the message.
     */
    protected AlertDialog alertDialog;

	/**
	 * Holds the ProgressDialog that onCreateDialog built most recently; showLoadingDialog restyles
	 * it right after showDialog.
	 */
	protected ProgressDialog loadingDialog;
	protected FragmentManager fragmentManager;
	/**
	 * Last fragment given to showFragment; onActivityResult forwards results to it.
	 */
	private Fragment currentFragment;
	/**
	 * Read from ApiClient in onCreate; trackEvent branches on the values 2 and 3.
	 */
	public int userRole;
	boolean isFirstStart = true;
	protected boolean canShowDialog = true;
	/**
	 * When true, DIALOG_LOADING is built with the Loading_Dialog style instead of the default.
	 */
	protected boolean isLoadingStyle = false;
	/**
	 * Fixed id given to the container that showFragment creates, so the fragment transaction can
	 * target it.
	 */
	private static final int FRAME_LAYOUT_ID = 10000;
	protected FragmentTransaction fragmentTransaction;

    /**
     * Created in onCreate, so logFirebaseEvent and trackEvent need onCreate to have run first.
     */
    public FirebaseAnalytics analytics;


	/**
	 * Opens the detail page for the ps_id carried in the payload's "extra" object.
	 */
	public void openPsDetail( Object object) {
		JSONObject psinfo;
		String ps_id;
	    // Any failure, such as a payload that is not a JSONObject or one with no "extra" object,
	    // is logged, and the method returns without opening anything.
	    try {
            psinfo = (JSONObject) object;
            ps_id = psinfo.optJSONObject("extra").optString("ps_id");
            // Copies relation_type from "extra" to the top level, so the payload passed on as
            // dataObj carries it directly.
            psinfo.put("relation_type", psinfo.optJSONObject("extra").optString("relation_type"));
        } catch (Exception e) {
	        e.printStackTrace();
	        return;
        }
        Intent intent = new Intent(this, BlankActivity.class);
        intent.putExtra("type", 15);
        intent.putExtra("psId", ps_id);
        intent.putExtra("dataObj", psinfo.toString());
        startActivity(intent);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Starts from the device default, which stays in place when there are no settings, no
		// entry with opt 1, or an unknown code.
		Locale locale = Locale.getDefault();
		if (ApiClient.getInstance(newBase).getLanguageSettings() != null) {
			JSONArray langs = ApiClient.getInstance(newBase).getLanguageSettings().optJSONArray("langs");
			if (langs != null && langs.length() > 0) {
				// Every entry is checked, so if several have opt 1 the last one wins. Example:
				// [{lang_code:"en",opt:0},{lang_code:"CHT",opt:1}] gives TRADITIONAL_CHINESE,
				// because the match ignores case.
				for (int i = 0; i < langs.length(); i++) {
					JSONObject lang = langs.optJSONObject(i);
					// "opt" == 1 marks the selected language
					if (lang.optInt("opt") == 1) {
						if (lang.optString("lang_code").equalsIgnoreCase("cht"))
							locale = Locale.TRADITIONAL_CHINESE;
						if (lang.optString("lang_code").equalsIgnoreCase("zh"))
							locale = Locale.SIMPLIFIED_CHINESE;
						if (lang.optString("lang_code").equalsIgnoreCase("en"))
							locale = Locale.ENGLISH;
					}
				}
			}
		}
		// Wrapping the context here, before the activity is created, makes this activity's
		// resources resolve in the chosen locale.
		super.attachBaseContext(MyContextWrapper.wrap(newBase, locale));
	}

	/**
	 * Can be called from a worker thread, because the dialog task is posted to the UI thread.
	 */
	public void showMessageOnUi(String errorMessage) {
		runOnUiThread(new MaintenanceDialogTask(this, errorMessage));
	}


	public void showMessage(String message) {
		if (message == null || message.length() <= 0)
			return;
		// Null or empty messages return early; the confirm button is handled by
		// BaseActivityDialogCallback, and no cancel callback is set.
		showMsgDialog(message, new BaseActivityDialogCallback(this), null);
	}

	protected void showErrorDialog(String message) {
		if (message == null || message.length() <= 0)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);


		// The buttons are attached only when the dialog is first built: Cancel goes to
		// BaseActivityClickListener and Retry to RetryClickListener, which calls retryLoad.
		if (alertDialog == null) {
			alertDialog = builder.create();

			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new BaseActivityClickListener(this));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.retry), new RetryClickListener(this));
		}

		alertDialog.setMessage(message);
		alertDialog.show();
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Finishes on the key down and consumes the event, so the framework's own back handling,
        // including any fragment back stack, is skipped.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


	public void showToast(String msg) {
		if (msg != null) {
			Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	public boolean isLoginValid() {
		// Logged in means ApiClient holds a non-empty token.
		return ApiClient.getInstance(this).getToken().length() > 0;
	}

	public void retryLoad() {
        // Posting runs PermissionRequestRunnable on a later turn of the main loop rather than
        // inside the dialog's click callback.
        handler.post(new PermissionRequestRunnable(this));
	}

	public void showLoginTip(){
		final Dialog dialog = new Dialog(this, R.style.AwardDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_desc_tologin, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown first; its buttons are wired and its width set to 320dp, centered,
		// afterwards.
		dialog.show();

		view.findViewById(R.id.login_btn).setOnClickListener(new GoToLoginClickListener(this, dialog));

		view.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogClickListener2(this, dialog));


		CommonUtils.setDialogLayoutParams(dialog,this, CommonUtils.dpToPx(this, 320.0F),Gravity.CENTER, 0, 0);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the fragment from showFragment, as well as to the framework's own
		// dispatch in super.
		if(null != currentFragment) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

    public void onBtnBackClick(View v){
        finish();
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the system recreates the activity from saved state and canRestore allows it, the
		// app closes all activities, starts StartupActivity and kills its own process, and
		// super.onCreate is never reached.
		if (savedInstanceState != null && canRestore()) {
			((CalberioApp) getApplication()).finishAllActivities();
			Intent intent = new Intent(BaseActivity.this, StartupActivity.class);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			return;
		}
		super.onCreate(savedInstanceState);

		// MainActivity is not added to the app's activity list here.
		if (!(this instanceof MainActivity))
			CalberioApp.getInstance().addActivity(this);
		context = this;
		// A sticky registration delivers the last posted sticky event at once; the isRegistered
		// check prevents registering the same activity twice.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().registerSticky(this);
        fragmentManager = this.getSupportFragmentManager();
		userRole = ApiClient.getInstance(this).getUserType();

		analytics = FirebaseAnalytics.getInstance(this);
		analytics.setAnalyticsCollectionEnabled(true);

	}

	/**
	 * Subclasses return false to keep the normal state restore.
	 */
	protected boolean canRestore() {
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_LOADING:
			// Cancelable by back press; BaseActivityCancelListener handles the cancel.
			if (isLoadingStyle)
				loadingDialog = new ProgressDialog(this, R.style.Loading_Dialog);
			else
				loadingDialog = new ProgressDialog(this);
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnCancelListener(new BaseActivityCancelListener(this));
			return loadingDialog;
		case DIALOG_LOADING_CANCELABLE:
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(false);
			loadingDialog.setOnCancelListener(new FinishOnCancelListener2(this));
			return loadingDialog;
		// Not cancelable and given no cancel listener.
		case DIALOG_PROGRESS:
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(false);
			return loadingDialog;
		default:
			return super.onCreateDialog(id);

		}
	}


	@Override
	public void onTaskStart(ApiTask.TaskType taskType) {
	}

	
	@Override
	public void onTaskProgress(ApiTask.TaskType taskType, int processIndex, int total) {
	}

	/**
	 * EventBus calls this on the main thread. The static hasShownParentJoin flag means only the
	 * first activity to receive the event opens the detail, and later events do nothing while the
	 * flag stays true.
	 */
	public void onEventMainThread(EventMessage event) {
		switch ((EventType) event.event) {
		case Event_MainParentJoin:
			if (!CalberioApp.hasShownParentJoin) {
				CalberioApp.hasShownParentJoin = true;
				openPsDetail(event.data);
			}
			break;
		default:
			break;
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
	protected void onDestroy() {
		super.onDestroy();
		// releaseResources is an empty hook for subclasses; it runs after super.onDestroy and
		// before the activity leaves the EventBus and the activity list.
		releaseResources();
		EventBus.getDefault().unregister(this);
		CalberioApp.getInstance().removeActivity(this);
	}
	public void releaseResources() {

	}

	public void onMessageReceived(String msg){

	}



    /**
     * Every call replaces the whole content view with a new FrameLayout, swaps the fragment in and
     * adds the transaction to the back stack.
     */
    public void showFragment(Fragment fragment) {
		currentFragment = fragment;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(FRAME_LAYOUT_ID);
        setContentView(frameLayout);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(FRAME_LAYOUT_ID, currentFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
    }



	public void showLoadingDialog(int id) {
		try {
			// showDialog runs first so that loadingDialog exists and is showing before its layout
			// is replaced; any exception is logged and ignored.
			showDialog(id);
			loadingDialog.setContentView(R.layout.loading_custom);
			loadingDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showMsgDialog(String msg, MsgDialog.ConfirmCallback confirmListener, MsgDialog.CancelCallback cancelListener){
		try {
			MsgDialog dialog = new MsgDialog(this, null, null, msg);
			// Null listeners are skipped so MsgDialog keeps its defaults; any failure while
			// building or showing it is logged and ignored.
			if(confirmListener != null)
				dialog.setConfirmListener(confirmListener);
			if(cancelListener != null)
				dialog.setCancelListener(cancelListener);
			dialog.showCentered();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Example: last login at 09:00 and the app reopened at 18:00 gives 9 h, which is
		// 32,400,000 ms and more than 28,800,000 ms (8 h), so the login parameters are refreshed.
		if (CalberioApp.isFirstRun){
			long lastLoginTime = new AppPreferences().getLastLoginTime(this);
			Date date = new Date();
			long now = date.getTime();
			long nowtwoDay = now - lastLoginTime;
			// refresh the login once more than 8 hours have passed
			if(nowtwoDay > 28800000){
				ApiClient.getInstance(this).notifyTask(ApiClient.updateLoginParams(), null);
			}
		}
		// Cleared on every start, so later starts in the same foreground session skip the check.
		CalberioApp.isFirstRun = false;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is set again only when the process counts as background at stop time, so moving
		// between activities does not set it.
		if(isAppInBackground(this)) {
			CalberioApp.isFirstRun = true;
		}
	}

	/**
	 * Looks for this package's process among the running processes. Background or cached
	 * importance returns true, any other importance returns false, and a null list or no match
	 * also returns false.
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		if (tasks != null) {
			for (ActivityManager.RunningAppProcessInfo taskInfo : tasks) {
				if (taskInfo.processName.equals(context.getPackageName())) {
					if (taskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
							|| taskInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED) {
						Log.i("----后台", taskInfo.processName);
						return true;
					} else {
						Log.i("----前台", taskInfo.processName);
						return false;
					}
				}
			}
		}
		return false;
	}



	@Override
	public void onTaskResult(ApiTask.TaskType taskType, Object result) {
		if(result == null) {
			// Null results from analytics collection tasks are ignored. For other tasks, a pending
			// ApiClient state shows getSelectedName through the maintenance dialog; otherwise a
			// generic message dialog is shown.
			if (taskType != ApiTask.TaskType.TaskType_Plat_Analysis_Api_Collection) {
                if (ApiClient.getInstance(this).isPending()) {
                    showMessageOnUi(ApiClient.getInstance(this).getSelectedName());

                } else {
                    showMsgDialog(context.getString(R.string.message_not_visit), null, null);

                }
            }
		}else if(result instanceof JSONObject){
			JSONObject output = (JSONObject) result;
			// Codes 310, 311 and 604 show the "msg" text through ShowMsgDialogTask on the UI
			// thread; cancelling that dialog logs the user out.
			if((output != null && (output.optInt("code") == 310) || (output.optInt("code") == 604))|| (output.optInt("code") == 311) ){
				String msg = output.optString("msg");
				runOnUiThread(new ShowMsgDialogTask(this, msg));

			}

		}
	}

	@Override
	public void onTaskResultWithTag(ApiTask.TaskType taskType, Object result, Object tag) {

	}

	@Override
	public void onTaskCancelled(ApiTask.TaskType taskType) {
		
	}
	
    @RequiresApi(api = Build.VERSION_CODES.Q)
	private boolean isTopActivity(Context context,String activityClassName) {
    	// Returns false for a null context or an empty name; otherwise it compares the name with
    	// the top activity of the most recent task.
    	if(context == null || TextUtils.isEmpty(activityClassName))
    		return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if(list != null && list.size() > 0) {
        	if(activityClassName.equals(list.get(0).topActivity.getClassName())) {
        		return true;
        	}
        }
		return false;
    }


public void logFirebaseEvent(String eventName, Bundle bundle) {
	analytics.logEvent(eventName, bundle);
}

	public void trackEvent(String source, String sourceDataId, String event, String eventDataId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("os", "android");
			// user_id is the current user's id for role 2 and the account's user id otherwise.
			if(userRole == 2)
				jsonObject.put("user_id", ApiClient.getInstance(this).getCurrentUserId());
			else
				jsonObject.put("user_id", ApiClient.getInstance(this).getUserId());
			if(!TextUtils.isEmpty(source))
				jsonObject.put("source", source);
			if(!TextUtils.isEmpty(sourceDataId))
				jsonObject.put("source_data_id", sourceDataId);
			// stu_user_id is added for role 2 on every event, but for role 3 only on enter_plaza.
			if ((event.equals("enter_plaza") && userRole == 3) || userRole == 2)
				jsonObject.put("stu_user_id", ApiClient.getInstance(this).getCurrentUserId());
			jsonObject.put("event", event);
			jsonObject.put("event_data_id", eventDataId);
			jsonObject.put("timestamp", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reads, appends to and saves the whole stored collection on every call; a missing
		// collection starts as a new array.
		AppPreferences appPreferences = new AppPreferences();
		JSONArray collection = appPreferences.getCollection(this);
		if(collection == null){
			collection = new JSONArray();
		}
		collection.put(jsonObject);

		new AppPreferences().saveCollection(this, collection);

		// Only the events in this list are also sent to Firebase. The user fields are nested as a
		// JSON string under ext_info, in the form {"user_info":{...}}.
		if(event.equals("enter_app") || event.equals("enter_agenda") ||
				event.equals("enter_community") ||
				event.equals("enter_plaza") || event.equals("click_article")||
				event.equals("click_activity") ||
				event.equals("click_curriculum") || event.equals("click_goods")||
				event.equals("click_share_article") || event.equals("click_share_goods") ||
				event.equals("click_share_channel") || event.equals("enter_plaza_activity") ||
				event.equals("enter_plaza_curriculum") || event.equals("enter_plaza_goods") ||
				event.equals("enter_daily") || event.equals("add_cart") ||
				event.equals("enter_jitsi") || event.equals("enter_growth_experience") ||
				event.equals("enter_growth_diary") || event.equals("enter_funtions_list") ||
				event.equals("enter_homework_log") || event.equals("homework_log_id")||
				event.equals("enter_notice") || event.equals("enter_instant_message") ||
				event.equals("enter_students_attendance") || event.equals("enter_calberio_pay") ||
				event.equals("enter_service")||event.equals("video_view_id")
				|| event.equals("enter_vod") || event.equals("enter_notice_detail")
				|| event.equals("enter_app_teacher") || event.equals("enter_app_student")
				|| event.equals("enter_app_parent") || event.equals("enter_app_general_user")
				|| event.equals("enter_app_tourist") || event.equals("school_confirm_order")
				|| event.equals("school_confirm_pay") || event.equals("school_cancel_order")
				|| event.equals("plaza_confirm_order") || event.equals("plaza_confirm_pay")
				|| event.equals("plaza_cancel_order")|| event.equals("specialtopic")
				|| event.equals("specialtopic_view_artical") || event.equals("binding_credit_card")
				|| event.equals("binding_credit_card_sucess")|| event.equals("enter_sponsor")
				|| event.equals("click_banner") || event.equals("show_banner")
				|| event.equals("sponsor_content_view_id") || event.equals("enter_growth_path_detail")
				|| event.equals("enter_growth_path_group") || event.equals("enter_growth_path_indroduce_h5")
				|| event.equals("enter_growth_path_ladder2D") ){
			try {
				Bundle bundle = new Bundle();
				JSONObject json = new JSONObject();
				JSONObject userInfo = new JSONObject();
				if(userRole == 2)
				userInfo.put("user_id", ApiClient.getInstance(this).getCurrentUserId());
				else
				userInfo.put("user_id", ApiClient.getInstance(this).getUserId());
				// Unlike the stored record, this copy adds stu_user_id for role 3 on any event,
				// and leaves out event_data_id when it is empty.
				if (userRole == 3 || userRole == 2)
					userInfo.put("stu_user_id", ApiClient.getInstance(this).getCurrentUserId());
				if(!TextUtils.isEmpty(source))
					userInfo.put("source", source);
				if(!TextUtils.isEmpty(sourceDataId))
					userInfo.put("source_data_id", sourceDataId);
				if(!TextUtils.isEmpty(eventDataId))
					userInfo.put("event_data_id", eventDataId);
				userInfo.put("os", "android");
				userInfo.put("timestamp", System.currentTimeMillis());
				json.put("user_info", userInfo);
				bundle.putString("ext_info", json.toString());
				analytics.logEvent(event, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void showUpdateDialog(final boolean hasCancel, final String updateUrl, String info) {
		final Dialog dialog = new Dialog(this, R.style.AwardDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_desc_update, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		TextView desc = (TextView) view.findViewById(R.id.desc_tv);
		desc.setText(info);

		// The 25dp radius is repeated eight times to give an x and y value for each of the four
		// corners of the update button.
		int radius = CommonUtils.dpToPx(BaseActivity.this,25.0F);
		View upBtn =  view.findViewById(R.id.update_btn);
		int[] colors = {0xffef9420, 0xffe88406};
		upBtn.setBackgroundDrawable(DrawableUtils.gradientSelector(this, colors, new float[]{radius,radius,radius,radius,radius,radius,radius,radius}));


		//背景
		View bgView =  view.findViewById(R.id.bg_view);
		bgView.setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(BaseActivity.this,3.0F), Color.WHITE));

		// The dialog is shown one second after setup, through ShowDialogRunnable2.
		new Handler().postDelayed(new ShowDialogRunnable2(this, dialog), 1000);

		view.findViewById(R.id.update_btn).setOnClickListener(new OpenUrlClickListener2(this, updateUrl, hasCancel, dialog));


		// hasCancel is passed to both button listeners along with the dialog.
		view.findViewById(R.id.close_btn).setOnClickListener(new DismissDialogListener2(this, dialog, hasCancel));

		CommonUtils.setDialogLayoutParams(dialog,this, CommonUtils.dpToPx(this, 270.0F),Gravity.CENTER, 0, 0);
	}

}
