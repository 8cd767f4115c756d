/*
 * Runs the login screen, where a looping pager holds three login pages (indices 0, 1, 2) and a
 * triangle indicator and header image follow the selected page. On create it requests base data,
 * and the answer fills the area-code picker. A login button calls attemptLogin, which validates
 * input and sends a login task. onTaskResult then routes the server code to a dialog, a
 * registration or binding screen, or completeLogin, which saves the last user and a de-duplicated
 * saved-account list before opening the next screen. userType, password, savedPassword, the
 * per-type password flags and the third-party values are state shared across these steps.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.wechat.friends.Wechat;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartupActivity;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.calberio.portal.widget.LoginViewPager;
import com.calberio.portal.widget.LoopPagerAdapter;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.model.AppPreferences;
import com.galtevik.camera.MipcaActivityCapture;
import com.utils.InputValidator;
import com.utils.ShareHelper;
import com.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	public final static String WECHAT_PLATFORM = "Wechat";
	public final static String FACEBOOK_PLATFORM = "Facebook";
	public final static String GOOGLE_PLUS_PLATFORM = "GooglePlus";
	ArrayList<View> pageViews;
	LoginViewPager viewPager;
	PopupWindow accountPopup;
	/**
	 * Success body of the last login. completeLogin reads its "user" object, so if a maintain-flag
	 * result arrives while this is still null, completeLogin does nothing beyond logging the
	 * event.
	 */
	private JSONObject loginResult;
	String userName;
	private String phoneCode;
	private String password;
	/**
	 * Starts at 1, the same index that onTaskResult preselects in the area list when base data
	 * arrives, so attemptLogin reads that entry's phone code unless the user picks another area.
	 */
	int selectedAreaIndex = 1;
	/**
	 * Comes from the "identify" extra (default 3). It picks the start page, the login branch, the
	 * popup width and the account filter.
	 */
	int userType;
	private TextView parentTab;
	private TextView studentTab;
	private TextView teacherTab;
	private View headerBg;
	private ImageView triangleView;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	JSONArray baseData;
	private String[] areaNames;
	
	private String schoolCode;
	private String schoolName;
	
	/**
	 * When the flag for the current userType is true, attemptLogin and completeLogin pass the
	 * password on without md5Salted hashing. fillFieldsFromIntent sets these flags for a prefilled
	 * password.
	 */
	boolean teacherPasswordChanged = false;
	boolean parentPasswordChanged = false;
	boolean studentPasswordChanged = false;
	/**
	 * Password taken from the launch intent. A typed password that is a prefix of it is replaced
	 * by it and sent unhashed.
	 */
	private String savedPassword;
	String initialPassword;

	/***
	 * 第三方登录
	 */
	private PlatformActionListener platformListener = new ThirdPartyLoginListener(this);
	private ShareHelper thirdPartyLogin;
	/**
	 * Third-party login values, read when the server answers a login with code 303 and stored in
	 * LastUser by completeLogin.
	 */
	String thType;
	String thCode;
	/**
	 * Sent as the "op_type" extra by openBindTeacher.
	 */
	String opType = "1";
	String thName;
	String thHeadImg;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is handled here. It clears the saved intent detail,
		// finishes, and consumes the event so the up event does nothing further. Every other key
		// goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			AppPreferences.saveIntentDetail(this, null);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			switch (requestCode) {
			// Result of the QR scanner started from the qr_scan click.
			case 1005:
				if (data != null && data.getExtras() != null) {
					Bundle bundle = data.getExtras();
					String result = bundle.getString("result");
					System.out.println("===qr code > " + result);
					if (result != null && result.startsWith("calberio_login_name:")) {
						// The prefix "calberio_login_name:" is 20 characters, so
						// "calberio_login_name:abc" yields "abc". Any other scan result only shows a
						// toast and leaves the field unchanged.
						String accountName = result.substring(20, result.length());
						((EditText) currentPageView().findViewById(R.id.login_user_name)).setText(accountName);
					} else {
						Toast.makeText(this, getString(R.string.login_error_qr_code), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Result of the forgot-password screen. The returned school name is shown on page 1 in
			// dark text, and the school code is kept for LastUser and the next screens.
			case 1006:
				if (resultCode == RESULT_OK && data != null) {
					schoolName = data.getStringExtra("schoolName");
					((TextView) pageViews.get(1).findViewById(R.id.login_school_no)).setText(schoolName);
					((TextView) pageViews.get(1).findViewById(R.id.login_school_no)).setTextColor(Color.parseColor("#282828"));
					schoolCode = data.getStringExtra("schoolNo");
					System.out.println("===code " + schoolCode);
				}
				break;
			// Clears the password field on whichever page is current.
			case 10021:
				((EditText) currentPageView().findViewById(R.id.login_user_pass)).setText("");
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created only once, so a second onCreate call on this instance reuses it.
		if (thirdPartyLogin == null) {
			thirdPartyLogin = new ShareHelper(this);
		}
		setContentView(R.layout.activity_login_first);
		// Saved info and the school ad file name are cleared only on a fresh login. They are kept
		// when the screen was opened after a network failure or to switch accounts.
		if (!getIntent().getBooleanExtra("loginOnNetworkFail", false) && !getIntent().getBooleanExtra("isSwitchAccount", false)) {
			ApiClient.getInstance(this).saveInfo(null);
			AppPreferences.saveSchoolAdFileName(context, null);
		}
		initViews();
		// initViews must run first, because it creates viewPager, pageViews and triangleView,
		// which this listener and updateIndicator use.
		viewPager.setOnPageChangeListener(new LoginPageChangeListener(this));
		// Shows a message if no device token has been stored, but does not block login.
		if (CommonUtils.isBlankString(AppPreferences.getDeviceToken(this))) {
			showMessage(getResources().getString(R.string.gcm_notify));
		}
		// The loading dialog stays up until onTaskResult removes it when the base-data answer
		// arrives.
		showLoadingDialog(DIALOG_LOADING);
		ApiClient.getInstance(this).executeTask(ApiClient.buildBaseDataParams(), this);
		userType = getIntent().getIntExtra("identify", 3);
		int pagePosition = 0; // default to parent page
		// userType 1 opens page 2 and userType 2 opens page 1. Every other value, including the
		// default 3, opens page 0.
		switch (userType) {
		case 1:
			pagePosition = 2;
			break;
		case 2:
			pagePosition = 1;
			break;
		default:
			break;
		}
		// The indicator and header are set directly because a programmatic setCurrentItem is not
		// relied on to move them.
		updateIndicator(pagePosition, 0.0f);
		setHeaderBackground(pagePosition);
		viewPager.setCurrentItem(pagePosition);
		// Runs after setCurrentItem so the prefilled values land on the page just selected.
		fillFieldsFromIntent();
	}
	
	/**
	 * Prefills the user name and password passed in after a login that failed on the network.
	 */
	private void fillFieldsFromIntent() {
		if (!getIntent().getBooleanExtra("loginOnNetworkFail", false)) {
			return;
		}
		if (getIntent().hasExtra("userName")) {
			// Only the current page is filled. The other two pages stay empty.
			int currentPosition = viewPager.getCurrentItem();
			((TextView) pageViews.get(currentPosition).findViewById(R.id.login_user_name)).setText(getIntent().getStringExtra("userName"));
			if (getIntent().hasExtra("passWord")) {
				// Marks the flag for this userType, so the prefilled password, which is sent as
				// is, is not hashed again at login.
				switch (userType) {
				case 1:
					parentPasswordChanged = true;
					break;
				case 2:
					studentPasswordChanged = true;
					break;
				case 3:
					teacherPasswordChanged = true;
					break;
				default:
					break;
				}
				initialPassword = getIntent().getStringExtra("passWord");
				// Also kept as savedPassword, which makes the prefix check in attemptLogin match
				// when the field still holds this value.
				savedPassword = getIntent().getStringExtra("passWord");
				((TextView) pageViews.get(currentPosition).findViewById(R.id.login_user_pass)).setText(savedPassword);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((CalberioApp) getApplication()).removeActivity(this);
	}

	final View currentPageView() {
		// The modulo maps any pager item index onto the three pages; for example, item 4 gives
		// page 1.
		return pageViews.get(viewPager.getCurrentItem() % pageViews.size());
	}

	private void initViews() {
		triangleView = (ImageView) findViewById(R.id.login_triangle);
		headerBg = findViewById(R.id.header_bg);

		parentTab = (TextView) findViewById(R.id.tv_parents_item);
		studentTab = (TextView) findViewById(R.id.tv_student_item);
		teacherTab = (TextView) findViewById(R.id.tv_teacher_item);

		LoginTabClickListener listener = new LoginTabClickListener(this);
		parentTab.setOnClickListener(listener);
		studentTab.setOnClickListener(listener);
		teacherTab.setOnClickListener(listener);

		// Initialize viewPager
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		viewPager = (LoginViewPager) findViewById(R.id.view_pager);
		pageViews = new ArrayList<View>();
		View parentView = ViewGroup.inflate(this, R.layout.login_parent, null);
		View studentView = ViewGroup.inflate(this, R.layout.login_student, null);
		View teacherView = ViewGroup.inflate(this, R.layout.login_teacher, null);

		// The order of adding fixes the positions: parent layout 0, student layout 1, teacher
		// layout 2. onCreate, setHeaderBackground and onActivityResult depend on these positions.
		pageViews.add(parentView);
		pageViews.add(studentView);
		pageViews.add(teacherView);
		viewPager.setmDuration(300);
		viewPager.setScrollble(true);
		viewPager.setAdapter(new LoopPagerAdapter(pageViews));
		// Each page's name field gets focus, click and text listeners, and each password field
		// gets a text watcher. Every listener is given this activity.
		for (int i = 0; i < pageViews.size(); i++) {
			final EditText userNameET = (EditText) pageViews.get(i).findViewById(R.id.login_user_name);
			final EditText passET = (EditText) pageViews.get(i).findViewById(R.id.login_user_pass);
			userNameET.setOnFocusChangeListener(new FocusEmptyListener(this, userNameET));
			userNameET.setOnClickListener(new EmptyCheckClickListener(this, userNameET));
			userNameET.addTextChangedListener(new UserNameTextWatcher(this, userNameET));
			passET.addTextChangedListener(new ClearMismatchedTextWatcher(this, passET));
		}
	}

	/**
	 * Indicator 的动画效果由 viewPage onPageScrolled 触发
	 * 
	 * @param pos
	 *            第几个界面
	 * @param rate
	 *            超出第几个界面的比率
	 */
	void updateIndicator(int pos, float rate) {
		// Example: with a width of 1080 px, each slot is 360 px. With a triangle 40 px wide, pos 1
		// and rate 0.5 give 360 + 160 + 180 = 700 px, halfway between the centres of slots 1 and
		// 2.
		int wid = displayMetrics.widthPixels / pageViews.size(); // 每个界面的宽度
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangleView.getLayoutParams();
		params.leftMargin = (int) (wid * pos + (wid - params.width) / 2 + wid * rate);
		triangleView.setLayoutParams(params);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			AppPreferences.saveIntentDetail(this, null);
			finish();
			break;
		case R.id.qr_scan:
			Intent intent = new Intent(LoginActivity.this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("getLoginName", true);
			intent.putExtra("userType", userType);

			// The answer returns through request code 1005 and, if it is a login-name code, fills
			// the name field of the current page.
			startActivityForResult(intent, 1005);
			break;
		case R.id.btn_user_login:
		case R.id.btn_parent_login:
			attemptLogin();
			break;
		case R.id.identify_visitor:
			Intent registerIntent = new Intent(LoginActivity.this, ParentRegisterActivity.class);
			registerIntent.putExtra("isRegister", true);
			startActivity(registerIntent);
			break;
		case R.id.area_text:
			// Lists areaNames, which is built only once the base-data answer has arrived. The
			// chosen index is handled by AreaPickListener.
			new AlertDialog.Builder(this).setCancelable(true).setItems(areaNames, new AreaPickListener(this)).create().show();
			break;
		case R.id.tv_forgot_pwd:
			Intent forgotPwdIntent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
			forgotPwdIntent.putExtra("baseData", getIntent().getStringExtra("baseData"));
			forgotPwdIntent.putExtra("userType", userType);
			forgotPwdIntent.putExtra("pageType", ForgetPwdActivity.PAGE_TYPE_PHONE);
			// Uses request code 1006, so the school name and code chosen there return through
			// onActivityResult.
			startActivityForResult(forgotPwdIntent, 1006);

			break;
		case R.id.theach_register:
			Intent applyIntent = new Intent(LoginActivity.this, WebViewActivity.class);
			applyIntent.putExtra("url", "https://app.portal.example/html/teacher_apply.html");
			startActivity(applyIntent);
			break;
		case R.id.btn_qustion:
			Intent helpIntent = new Intent(LoginActivity.this, WebViewActivity.class);
			System.out.println("====mUserType=" + userType);
			if (userType == 3) {
				helpIntent.putExtra("url", "https://help.portal.example/");
				startActivity(helpIntent);
			} else if (userType == 2) {
				helpIntent.putExtra("url", "https://help.portal.example/");
				startActivity(helpIntent);
			} else {
				helpIntent.putExtra("url", "https://help.portal.example/");
				startActivity(helpIntent);
			}
			break;

		case R.id.login_wechat:
			// The loading dialog appears before the platform user request. onTaskResult removes it
			// when a task result arrives.
			this.showLoadingDialog(DIALOG_LOADING);
			thirdPartyLogin.showPlatformUser(Wechat.NAME, platformListener);
			break;
		case R.id.login_facebook:
			this.showLoadingDialog(DIALOG_LOADING);
			thirdPartyLogin.showPlatformUser(Facebook.NAME, platformListener);
			break;
		case R.id.login_google:
			this.showLoadingDialog(DIALOG_LOADING);
			thirdPartyLogin.showPlatformUser(GooglePlus.NAME, platformListener);
			break;
		default:
			break;
		}
	}

	protected void attemptLogin() {
		CommonUtils.hideKeyboard(this);
		View currentView = currentPageView();
		EditText user = (EditText) currentView.findViewById(R.id.login_user_name);
		// The name is trimmed but the password below is not, so spaces in a password are kept.
		// Empty input stops with a toast whose text depends on userType.
		userName = user.getText().toString().trim();
		if (userType == 3) {
			if (userName.equalsIgnoreCase("")) {
				Toast.makeText(this, getString(R.string.login_tips37), Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (userName.equalsIgnoreCase("")) {
				Toast.makeText(this, getString(R.string.login_tips35), Toast.LENGTH_SHORT).show();
				return;
			}
		}

		EditText par = (EditText) currentView.findViewById(R.id.login_user_pass);
		password = par.getText().toString();
		if (password.equalsIgnoreCase("")) {
			Toast.makeText(this, getString(R.string.login_tips36), Toast.LENGTH_SHORT).show();
			return;
		}
		String currentAddress = AppPreferences.getLocationAddress(this);
		boolean formatPwd = true;
		// userType 3 reads teacherPasswordChanged and then falls into the empty default, so the
		// result is the same as with a break.
		switch (userType) {
		case 1:
			formatPwd = !parentPasswordChanged;
			break;
		case 2:
			formatPwd = !studentPasswordChanged;
			break;
		case 3:
			formatPwd = !teacherPasswordChanged;
		default:
			break;
		}
		// Example: if savedPassword is "abcdef" and the user typed "abc", the stored "abcdef" is
		// sent with formatPwd false. The typed password is never empty here because of the check
		// above.
		if (savedPassword != null && savedPassword.startsWith(password)) {
			password = savedPassword;
			formatPwd = false;
		}
		if (userType == 3) {
			// Only userType 3 sends a phone code, taken from the base-data entry at
			// selectedAreaIndex. If base data has not arrived, phoneCode keeps its earlier value
			// and validatePhone decides.
			if (baseData != null && baseData.length() > 0) {
				JSONObject area = baseData.optJSONObject(selectedAreaIndex);
				if (area != null) {
					phoneCode = area.optString("code");
				}
			}

			if (!InputValidator.validatePhone(this, phoneCode, userName)) {
				return;
			}

			// Dialog 1002 is the login progress dialog, removed at the top of onTaskResult.
			showLoadingDialog(1002);
			ApiClient.getInstance(this).executeTask(ApiClient.buildLoginParams(null, userName, password, formatPwd, userType, phoneCode, currentAddress), this);
		} else {
			showLoadingDialog(1002);
			ApiClient.getInstance(this).executeTask(ApiClient.buildLoginParams(null, userName, password, formatPwd, userType, null, currentAddress), this);
		}
	}

	@Override
	public void onTaskResult(TaskType taskType, Object result) {
		// Both dialogs are removed before the result is checked, so they close even when the
		// result is null or an error.
		removeDialog(1002);
		removeDialog(DIALOG_LOADING);
		if (result == null)
			return;
		// An Error result shows its message and stops, whatever the task type.
		if (result instanceof Error) {
			Error err = (Error) result;
			showMsgDialog(err.getMessage(), null, null);
			return;
		}

		JSONObject resultObj = null;
		if (result instanceof JSONObject) {
			resultObj = (JSONObject) result;
		}

		switch (taskType) {
		case TaskOrMethod_User_Maintain_Flag:
			completeLogin();
			break;
		// Base data is saved and read back, and then the phone-code list is taken from ApiClient.
		case TaskType_BaseData:
			if (resultObj != null) {
				AppPreferences prefs = new AppPreferences();
				prefs.saveBaseData(this, resultObj);
				
				prefs.getBaseData(this);
				baseData = ApiClient.getInstance(this).getPhoneCodes();
				if (baseData != null && baseData.length() > 0) {
					// areaNames has one slot per entry. A missing entry leaves its slot null.
					areaNames = new String[baseData.length()];
					for (int i = 0; i < baseData.length(); i++) {
						JSONObject tmp = baseData.optJSONObject(i);
						if (tmp != null) {
							areaNames[i] = tmp.optString("name");
						}

						// Entry 1 is preselected on page 0. Its name goes into the area label, and
						// the name field gets a phone hint and an 8-character limit. If there are
						// fewer than two entries, nothing is preselected.
						if (i == 1) {
							selectedAreaIndex = i;
							((TextView) pageViews.get(0).findViewById(R.id.area_text)).setText(tmp.optString("name"));
							((EditText) pageViews.get(0).findViewById(R.id.login_user_name)).setHint(R.string.login_hk_phone_hit);
							((EditText) pageViews.get(0).findViewById(R.id.login_user_name)).setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)});
						}
					}
				}
			}
			break;
		case TaskType_UserLogin:
			if (resultObj != null) {
				// Code 305 shows a confirm dialog whose confirm button is handled by
				// LoginBlankActivityListener. Any exception while building it is swallowed, and
				// login stops here.
				if (resultObj.optInt("code") == 305) {
					try {
						CustomerMsgDialog msgDialog = new CustomerMsgDialog(this, null, getString(R.string.cancel), getString(R.string.confirm), resultObj.optString("msg"));
						msgDialog.setCancelListener((CustomerMsgDialog.CancelListener) null);
						msgDialog.setConfirmListener(new LoginBlankActivityListener(this));
						msgDialog.showCentered();
					} catch (Exception e) {

					}

					return;
				} else if (resultObj.has("code") && resultObj.optInt("code") == 303) {
					if (userType == 3 && thCode != null) {
						Intent registerIntent = new Intent(LoginActivity.this, ParentRegisterActivity.class);
						registerIntent.putExtra("type_tag", ParentRegisterActivity.TYPE_CHECK_VCODE);
						registerIntent.putExtra("th_type", thType);
						registerIntent.putExtra("th_code", thCode);
						registerIntent.putExtra("name", thName);
						registerIntent.putExtra("isTh", "1");
						registerIntent.putExtra("head_img", thHeadImg);
						registerIntent.putExtra("isRegister", true);
						startActivity(registerIntent);
					} else if (userType == 1 && thCode != null) {
						openBindTeacher();
					} else if (userType == 2 && thCode != null) {
						openBindTeacher();
					} else {
						showMessage(resultObj.optString("msg"));
					}
					return;
				} else if (resultObj.has("code") && resultObj.optInt("code") != 200) {
					showMessage(resultObj.optString("msg"));
					return;
				}
				// Kept so completeLogin, now or after a later maintain-flag result, can read the
				// "user" object.
				loginResult = resultObj;
				ApiClient.getInstance(this).setSelectedId(resultObj.optString("maintain_msg"));
				completeLogin();
			}
			break;
		default:
			break;
		}
		return;
	}
	
	private void completeLogin() {
		logFirebaseEvent("login", new Bundle());
		
		JSONObject user = loginResult != null ? loginResult.optJSONObject("user") : null;
		if (user != null) {
			boolean formatPwd = true;
			// Unlike attemptLogin, this reads only the per-type flags and not the savedPassword
			// prefix match.
			switch (userType) {
			case 1:
				formatPwd = !parentPasswordChanged;
				break;
			case 2:
				formatPwd = !studentPasswordChanged;
				break;
			case 3:
				formatPwd = !teacherPasswordChanged;
			default:
				break;
			}
			// Sent with a null callback, so its answer never reaches onTaskResult here.
			ApiClient.getInstance(this).executeTask(ApiClient.schoolTermsParams(), null);
			int type = user.optInt("type");
			LastUser lastUser = new LastUser();
			lastUser.schoolCode = schoolCode;
			lastUser.schoolName = schoolName;
			lastUser.userName = userName;
			lastUser.userType = type;
			if (password != null) {
				// Stores md5Salted(password), or the password itself when formatPwd is false.
				lastUser.pwd = formatPwd ? ApiClient.md5Salted(password) : password;
			}
			lastUser.th_code = thCode;
			lastUser.th_type = thType;
			lastUser.phoneCode = phoneCode;
			AppPreferences prefs = new AppPreferences();
			prefs.saveLastUser(this, lastUser);
			
			// Rebuilds the saved-account list without any entry whose account equals userName
			// ignoring case, then appends the new entry at the end. Example: [a, B] after logging
			// in as "b" becomes [a, b], with b's new data.
			if (!TextUtils.isEmpty(password)) {
				JSONArray array = prefs.getUserList(this);
				JSONArray resultArray = new JSONArray();
				for (int i = 0; i < array.length(); ++i) {
					if (!array.optJSONObject(i).optString("account").equalsIgnoreCase(userName)) {
						resultArray.put(array.optJSONObject(i));
					}
				}

				JSONObject obj = new JSONObject();
				try {
					obj.put("account", userName);
					obj.put("password", formatPwd ? ApiClient.md5Salted(password) : password);
					obj.put("user_type", type);
					obj.put("user_img", user.optString("head_img"));
					obj.put("user_area", selectedAreaIndex);
					obj.put("name_zh", user.optString("name_zh"));
					obj.put("name_en", user.optString("name_en"));
					resultArray.put(obj);
					prefs.saveUserList(this, resultArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// For any type other than 1, the school code comes from the current user held by
			// ApiClient.
			if (type != 1) {
				JSONObject mUserInfo = ApiClient.getInstance(this).getCurrentUser();
				if (mUserInfo != null) {
					ApiClient.getInstance(this).setSchoolCode(mUserInfo.optString("school_code"));
				}
			}
			
			// A first login of any type except 3 goes to LoginFirstActivity and returns, so the
			// later screens are skipped.
			if (user.optInt("firstlogin") == 1 && type != 3) {
				Intent intent = new Intent(LoginActivity.this, LoginFirstActivity.class);
				intent.putExtra("schoolCode", schoolCode);
				intent.putExtra("schoolName", schoolName);
				intent.putExtra("userName", userName);
				startActivity(intent);
				finish();
				ApiClient.getInstance(LoginActivity.this).loadCache(this);
				return;
			}
			
			int userId = ApiClient.getInstance(this).getUserId();
			AppPreferences ap = new AppPreferences();
			FirstUse fu = ap.getFirstUse(this, userId);
			// firstLimit is cleared and saved for this user id, so LimitedActivity opens only on
			// the first login that reaches here.
			if (fu.firstLimit) {
				fu.firstLimit = false;
				Intent intent = new Intent(this, LimitedActivity.class);
				if (user.optInt("firstlogin") == 1 && user.optInt("type") != 3) {
					intent.putExtra("isFirstLogin", true);
					intent.putExtra("schoolCode", schoolCode);
					intent.putExtra("schoolName", schoolName);
					intent.putExtra("baseData", getIntent().getStringExtra("baseData"));
				}

				startActivity(intent);
				finish();
				ap.saveFirstUse(this, fu);
				ApiClient.getInstance(this).loadCache(this);
				return;
			}
			
			// Normal path: load the cache, open MainActivity, then close this screen and the
			// startup screen through the application's activity list.
			ApiClient.getInstance(this).loadCache(this);
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			((CalberioApp) getApplication()).finishActivityByName(LoginActivity.class.getName());
			((CalberioApp) getApplication()).finishActivityByName(StartupActivity.class.getName());
		}
	}

	protected void openBindTeacher() {
		boolean formatPwd = true;
		// Same prefix rule as attemptLogin. The bind screen gets the flag as "pwdNeedFormat" and
		// savedPassword as "mFormatPwd".
		if (savedPassword != null && savedPassword.startsWith(password)) {
			password = savedPassword;
			formatPwd = false;
		}
		Intent i = new Intent(LoginActivity.this, BindTeacherActivity.class);
		i.putExtra("th_type", thType);
		i.putExtra("th_code", thCode);
		i.putExtra("op_type", opType);
		i.putExtra("user_type", "" + userType);
		i.putExtra("pwdNeedFormat", formatPwd);
		i.putExtra("mFormatPwd", savedPassword);
		startActivity(i);
	}

	void setHeaderBackground(int pagePosition) {
		// Page 0 uses login_base, page 1 uses login_base_2 and page 2 uses login_base_3. Any other
		// value falls back to login_base.
		int bgRes = R.drawable.login_base;
		switch (pagePosition) {
		case 1:
			bgRes = R.drawable.login_base_2;
			break;
		case 2:
			bgRes = R.drawable.login_base_3;
			break;

		default:
			break;
		}
		headerBg.setBackgroundResource(bgRes);
	}

	void showAccountPopup(View anchorView) {
		JSONArray accountList = new AppPreferences().getUserList(this);
		JSONArray array = new JSONArray();
		for (int i = 0; i < accountList.length(); i++) {
			JSONObject tmp = accountList.optJSONObject(i);

			int type = tmp.optInt("user_type");
			// A stored type of 5 is counted as type 3, so those accounts appear in the popup for
			// userType 3.
			if (type == 5) {
				type = 3;
			}

			if (type == userType) {
				array.put(tmp);
			}
		}

		// No popup is shown when no saved account matches the current userType.
		if (array.length() == 0) {
			return;
		}

		View popupView = LayoutInflater.from(this).inflate(R.layout.layout_choose_userinfo_popup, null);

		accountPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		ListView lv = null;
		// More than three accounts use the scrolling list, three or fewer use the plain list, and
		// the other list is hidden.
		if (array.length() > 3) {
			lv = (ListView) popupView.findViewById(R.id.scroll_listview);
			lv.setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.noscroll_listview).setVisibility(View.GONE);
		} else {
			lv = (ListView) popupView.findViewById(R.id.noscroll_listview);
			lv.setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.scroll_listview).setVisibility(View.GONE);
		}
		switch (userType) {
		case 1:
		case 2:
			// Types 1 and 2 get a list 284 dp wide and type 3 gets 224 dp. Other types keep the
			// layout width.
			lv.getLayoutParams().width = CommonUtils.dpToPx(this, 284);
			break;
		case 3:
			lv.getLayoutParams().width = CommonUtils.dpToPx(this, 224);
			break;
		default:
			break;
		}
		lv.setAdapter(new UserListAdapter(this, array, accountList, anchorView));
		lv.setOnItemClickListener(new LoginTypeItemClickListener(this, array));
		// Measured with no limits so its height is known before it is shown, which is needed to
		// place it above the anchor.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		// Calculates the width and the height of the PopupWindow
		popupView.getMeasuredWidth();
		int popupHeight = popupView.getMeasuredHeight();

		if (array.length() > 3) {
			// With more than three accounts, the popup height is set to three times the measured
			// height.
			accountPopup.setHeight((popupHeight) * 3);
		}

		int[] location = new int[2];

		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// close it.
		accountPopup.setBackgroundDrawable(new BitmapDrawable());
		accountPopup.setOutsideTouchable(true);
		// 获取目标view的位置
		anchorView.getLocationOnScreen(location);
		// Places the popup's bottom at the anchor's top. Example: an anchor at y 900 with a
		// measured height of 120 gives y 780, or 540 when the height is tripled.
		int y = location[1] - popupHeight;
		if (array.length() > 3) {
			y = location[1] - (popupHeight) * 3;
		}

		int x = location[0];
		accountPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		Handler handler = new Handler();
		// Shown 100 ms later by ShowPopupRunnable, using the anchor and the computed position.
		handler.postDelayed(new ShowPopupRunnable(this, anchorView, x, y), 100);
	}
}
