/*
 * Screen that binds an account to a third-party identity passed in the intent extras. The user
 * enters a name and password, attemptBind validates them and sends a bind request, and
 * onTaskResult handles the reply. On success the returned user data is stored and the last user is
 * saved. The screen then finishes and opens either LimitedActivity or MainActivity, depending on
 * the first-use flag.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.bean.LastUser;
import com.model.AppPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public class BindTeacherActivity extends BaseActivity implements View.OnClickListener
{
	private TextView titleView;
	private EditText userNameInput;
	private EditText passwordInput;

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.text_title);
		userNameInput = (EditText) findViewById(R.id.login_user_name);
		passwordInput = (EditText) findViewById(R.id.login_user_pass);

		findViewById(R.id.btn_help).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_bind).setOnClickListener(this);
		titleView.setText(getString(R.string.bind));
	}
	
	/**
	 * Saves a new LastUser built from these four values; no other field of the record is set here.
	 */
	protected void saveLastUser(int userType, String userName, String th_code, String th_type)
	{
		LastUser lastUser = new LastUser();
		lastUser.userName = userName;
		lastUser.userType = userType;
		lastUser.th_code = th_code;
		lastUser.th_type = th_type;
		AppPreferences preferences = new AppPreferences();
		preferences.saveLastUser(this, lastUser);
	}

	protected void attemptBind()
	{
		// The name is checked before the password, so only the first missing field is reported.
		String userName = userNameInput.getText().toString();
		if (TextUtils.isEmpty(userName))
		{
			Toast.makeText(this, getString(R.string.login_tips35), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String pwd = passwordInput.getText().toString();
		if (TextUtils.isEmpty(pwd))
		{
			Toast.makeText(this, getString(R.string.login_tips36), Toast.LENGTH_SHORT).show();
			return;
		}


		String th_type = getIntent().getStringExtra("th_type");
		String th_code = getIntent().getStringExtra("th_code");
		String op_type = getIntent().getStringExtra("op_type");
		String user_type = getIntent().getStringExtra("user_type");
		boolean pwdNeedFormat = getIntent().getBooleanExtra("pwdNeedFormat", true);
		// When pwdNeedFormat is false, the typed password is replaced by the preformatted
		// mFormatPwd extra. The field must still be non-empty to reach this point.
		if(!pwdNeedFormat)
		{
			pwd = getIntent().getStringExtra("mFormatPwd");;
		}

		// The loading dialog shown here is removed at the start of onTaskResult.
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> bindParams = com.model.ApiClient.buildBindAccountParams(th_type, th_code, op_type, userName, pwd, pwdNeedFormat, user_type);
		// The saved last user's phone code is sent only when it is non-empty.
		if(!TextUtils.isEmpty(new AppPreferences().getLastUser(this).phoneCode)) {
			bindParams.put("params_phone_code",new AppPreferences().getLastUser(this).phoneCode);
		}
		com.model.ApiClient.getInstance(this).executeTask(bindParams, this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_bind:
				attemptBind();
				break;
			case R.id.btn_help:
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", "https://help.portal.example/");
				startActivity(intent);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_execute);
		initViews();
	}
	
	
	@Override
	public void onTaskResult(com.model.ApiTask.TaskType type, Object result)
	{
		super.onTaskResult(type, result);
		removeDialog(DIALOG_LOADING);
		// After the dialog is removed, a null result is ignored and an Error is only shown as a
		// message.
		if (result == null) return;
		if (result instanceof Error)
		{
			showMsgDialog(((Error) result).getMessage(), null, null);
			return;
		}
		
		JSONObject json = null;
		if (result instanceof JSONObject) json = (JSONObject) result;

		switch (type)
		{
			case TaskType_Bind_Account_th_user:


				if (json != null)
				{
					String errMsg = "";
					// Success is code "200". The message text depends on whether the returned user
					// already has both th_code and th_type.
					if (json.has("code") && (json.optString("code").equals("200"))) {
						if(json.optJSONObject("data").optJSONObject("user").has("th_code") && json.optJSONObject("data").optJSONObject("user").has("th_type")){
							errMsg = getString(R.string.th_bing_tips6);
						}else{
							errMsg =getString(R.string.th_bing_tips7);
						}

						// The response data is stored first and then read back, so the last user
						// is saved from the stored copy rather than from the raw reply.
						com.model.ApiClient.getInstance(this).saveInfo(json.optJSONObject("data"));
						JSONObject tmpUserInfo = com.model.ApiClient.getInstance(this).loadUserInfo();
						saveLastUser(tmpUserInfo.optJSONObject("user").optInt("type"), tmpUserInfo.optJSONObject("user").optString("account"),tmpUserInfo.optJSONObject("user").optString("th_code"),tmpUserInfo.optJSONObject("user").optString("th_type"));
						int userId = com.model.ApiClient.getInstance(this).getUserId();
						AppPreferences preferences = new AppPreferences();
						FirstUse firstUse = preferences.getFirstUse(this,userId);
						// When firstLimit is set, the user goes to LimitedActivity and the cleared
						// flag is persisted unless the user type is 5. The method then returns
						// before showMessage, so the bind message is not shown on this path.
						if (firstUse.firstLimit)
						{
							Intent intent = null;
							firstUse.firstLimit = false;
							intent = new Intent(this, LimitedActivity.class);
							startActivity(intent);
							finish();
							if(5 != com.model.ApiClient.getInstance(this).getUserType())
							{
								new AppPreferences().saveFirstUse(this,firstUse);
							}
							com.model.ApiClient.getInstance(this).loadCache(this);
							return;
						}
						else
						{
							Intent intent = new Intent(this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						// For any other code, the server's msg is shown, or an empty message if it
						// has none.
						errMsg = json.has("msg") ? json.optString("msg") : "";
					}
					showMessage(errMsg);
				}
				break;

			default:
				break;
		}
	}

}
