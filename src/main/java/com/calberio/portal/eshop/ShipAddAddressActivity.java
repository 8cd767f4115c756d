/*
 * Lets the user add a new shipping address or edit an existing one, then saves or deletes it
 * through ApiClient. The "type" extra chooses the mode in initViews: add mode pre-fills the name
 * from the current user, and edit mode fills the form from the "data" JSON extra. Submitting
 * validates the fields with checkInput, hasInvalidChar and isValidEmail. On a first add, it also
 * requires the terms checkbox. The server reply arrives in onTaskResult, which returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.widget.SwitchButton;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.DialogUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipAddAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText emailEdit;
	private EditText phoneEdit;
	private EditText nameEdit;
	private EditText addressEdit;
	private SwitchButton defaultSwitch;
	private LinearLayout deleteLayout;

	/**
	 * Mode read from the "type" extra. TYPE_ADD and TYPE_EDIT pick the title, the delete button
	 * and the prefill. Any other value, including the default 0, runs neither branch.
	 */
	private int type;
	/**
	 * Set only by fillForm, so in add mode it is still null when it is passed to
	 * buildSaveUserAddressParams.
	 */
	private String addressId;

	public static final int TYPE_ADD = 1;
	public static final int TYPE_EDIT = 2;
	
	/**条款协议start*/
	private LinearLayout tncLayout;
	/**
	 * Created only inside initTncAgreement, so it is non-null only when that method ran; submit
	 * reads it only under the same first-add condition.
	 */
	private CheckBox  termsCheck;
	private TextView agreeText,agreeTncText,agreeLastText;
	/**条款协议end*/

	boolean isDefault=false;
	
	/**
	 * Shows the terms row and underlines the terms link so it reads as clickable; the click is
	 * handled by ShipConditionsClickListener.
	 */
	private void initTncAgreement(){
		tncLayout=(LinearLayout)findViewById(R.id.confirm_tnc_layout);
		tncLayout.setVisibility(View.VISIBLE);
		termsCheck=(CheckBox)findViewById(R.id.bottom_check);
		agreeText=(TextView)findViewById(R.id.agree_text);
		agreeLastText=(TextView)findViewById(R.id.agree_last);
		agreeTncText=(TextView)findViewById(R.id.agree_tnc);
		agreeTncText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreeTncText.getPaint().setAntiAlias(true);
		agreeTncText.setOnClickListener(new ShipConditionsClickListener(this));
	}

	private void initViews() {
		findViewById(R.id.btn_left).setOnClickListener(this);
		// Read first, because the add and edit branches below depend on it.
		type = getIntent().getIntExtra("type", 0);

		TextView storeLink = (TextView) findViewById(R.id.navbar_top_right_text);
		storeLink.setVisibility(View.VISIBLE);
		storeLink.setText(getString(R.string.eshop_store));
		storeLink.setOnClickListener(this);

		emailEdit = (EditText) findViewById(R.id.email_edit);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		addressEdit = (EditText) findViewById(R.id.address_edit);
		defaultSwitch = (SwitchButton) findViewById(R.id.switchview);
		defaultSwitch.setOnCheckedChangeListener(new ShipAddressDefaultSwitchListener(this));
		deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		deleteLayout.setOnClickListener(this);

		if (type == TYPE_ADD) {
			TextView topHeader = (TextView) findViewById(R.id.navbar_top_title);
			topHeader.setText(getString(R.string.eshop_add_address));

			JSONObject userObject = ApiClient.getInstance(this)
					.getCurrentUser();
			// Chinese locale uses name_zh; otherwise name_en is used, falling back to name_zh when
			// name_en is empty.
			if (ApiClient.isChineseLocale(this)) {
				nameEdit.setText(userObject.optString("name_zh"));
			} else {
				nameEdit.setText((userObject.optString("name_en")
						.equalsIgnoreCase("")) ? userObject
						.optString("name_zh") : userObject.optString("name_en"));
			}
     
			deleteLayout.setVisibility(View.GONE);
			// The terms must be accepted only on an add made before the first-TNC flag is set;
			// onTaskResult sets that flag after a successful save.
			if(!ApiClient.getInstance(this).isFirstEShopTnc()&& type == 1){
				initTncAgreement();
			}			
		}
		if (type == TYPE_EDIT) {
			TextView topHeader = (TextView) findViewById(R.id.navbar_top_title);
			topHeader.setText(getString(R.string.eshop_edit_address));	
			deleteLayout.setVisibility(View.VISIBLE);
			fillForm();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ship_address);
		initViews();

	}

	/**
	 * Checks run in a fixed order and stop at the first failure with its own toast: name, then
	 * email format, then phone, then characters in all four fields. The address may be empty.
	 */
	private boolean checkInput(String email, String phone, String name,
			String address) {
		if (TextUtils.isEmpty(name)) {
			DialogUtils.showToast(getString(R.string.eshop_tip5));
			return false;
		}
		if (TextUtils.isEmpty(email)||!isValidEmail(email)) {
			DialogUtils.showToast(getString(R.string.eshop_tip2));
			return false;
		}
		if (TextUtils.isEmpty(phone)) {
			DialogUtils.showToast(getString(R.string.eshop_tip4));
			return false;
		}
		if(hasInvalidChar(name)||hasInvalidChar(phone)||hasInvalidChar(email)||hasInvalidChar(address)){
			DialogUtils.showToast(getString(R.string.eshop_tip21));
			return false;
		}

		return true;
	}
	
	/**
	 * Returns true as soon as any character fails isXmlChar; an empty string returns false.
	 */
	public static boolean hasInvalidChar(String s) {
        for (int i = 0, n = s.length(); i < n; i++) {
            char c = s.charAt(i);
            if (!isXmlChar(c)) {
                return true;
            }
        }
        return false;
    }
	/**
	 * Accepts tab, line feed, carriage return and the XML character ranges listed, plus the null
	 * char. Other control characters below 0x20 fail.
	 */
	private static boolean isXmlChar(char c) {
        return c == '\0'
                || c == 0x9
                || c == 0xA
                || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
	}
	
	private void submit() {
		// Only the email is trimmed, so spaces around the email do not break the regex. The other
		// fields keep their spaces.
		String email = emailEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString();
		String name = nameEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String defaultFlag=isDefault?"1":"0";
		if (checkInput(email, phone, name, address)) {
			// This is the same condition under which initViews created termsCheck, so termsCheck
			// is not null here.
			if(!ApiClient.getInstance(this).isFirstEShopTnc()&& type == 1)//TNC新增申请地址. 只有第一次才需要勾选.
			{
				if(termsCheck.isChecked()){
					showLoadingDialog(DIALOG_LOADING);				
					HashMap<String, Object> params = ApiClient
							.buildSaveUserAddressParams(addressId, email, phone, address, name,
									defaultFlag);
					ApiClient.getInstance(this).executeTask(params, this);
				}else{
					DialogUtils.showToast(getString(R.string.terms_check_tip));
				}			
			}else{
				showLoadingDialog(DIALOG_LOADING);

				HashMap<String, Object> params = ApiClient
						.buildSaveUserAddressParams(addressId, email, phone, address, name,
								defaultFlag);
				ApiClient.getInstance(this).executeTask(params, this);
			}

		}
	}

	/**
	 * Deletes using addressId, which is set only in edit mode, the only mode that shows the delete
	 * row.
	 */
	private void deleteAddress() {
		showLoadingDialog(DIALOG_LOADING);

		HashMap<String, Object> params = ApiClient
				.buildDeleteAddressParams(addressId);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	/**
	 * 编辑，填充原有内容
	 */
	private void fillForm() {

		try {
			// The "data" extra holds the address JSON passed by the caller. A missing or malformed
			// value ends in the catch and leaves the form empty.
			final String strpart = getIntent().getStringExtra("data");
			JSONObject jsonObject = new JSONObject(strpart);
			addressId = jsonObject.optString("id");
			emailEdit.setText(jsonObject.optString("email"));
			phoneEdit.setText(jsonObject.optString("phone"));
			nameEdit.setText(jsonObject.optString("user_name"));
			addressEdit.setText(jsonObject.optString("address"));
			// The switch and isDefault are set together so the UI and the submitted flag start out
			// matching.
			if (jsonObject.optInt("is_default") == 1) {
				defaultSwitch.setChecked(true);
				isDefault=true;
			} else {
				defaultSwitch.setChecked(false);
				isDefault=false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 正则表达式 验证邮箱
	 */
	public boolean isValidEmail(String email){ 
		// The email needs a local part of letters, digits, underscore, hyphen or dot, then "@".
		// After that comes either a bracketed three-number IP prefix or one or more dot-ended
		// labels. It ends with 2–4 letters or 1–3 digits and an optional "]".
		String check = 
				"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";             
		Pattern regex = Pattern.compile(check); 
		Matcher matcher = regex.matcher(email); 
		return matcher.matches(); 
	}


	@Override
	public void onClick(View v) {
		// The top-right link is the save action; it reuses the store-link view set up in
		// initViews.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.delete_layout:
			deleteAddress();
			break;
		case R.id.navbar_top_right_text:
			submit();
			break;
		default:
			break;
		}

	}

	@Override
	public void onTaskResult(TaskType taskType, Object resultObj) {
		super.onTaskResult(taskType, resultObj);

		// On error the loading dialog is closed before the message is shown, and the screen stays
		// open so the user can retry.
		if (resultObj instanceof Error) {
			removeDialog(DIALOG_LOADING);
			showMsgDialog(((Error) resultObj).getMessage(), null, null);

			return;
		}

		removeDialog(DIALOG_LOADING);

		switch (taskType) {
		case TaskType_Save_Or_Update_User_Address:
		case TaskType_Delete_User_Address:
			// The flag is set only after the first successful add, which stops the terms check
			// from being asked for again. A delete is never made in add mode, so it does not set
			// the flag.
			if(!ApiClient.getInstance(this).isFirstEShopTnc()&& type == 1){
				ApiClient.getInstance(this).setFirstEShopTnc(true);
			}
			// The intent serves only as result data; the caller receives RESULT_OK and reloads its
			// list.
			Intent intent = new Intent(this, ShipSelectAddressActivity.class);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		default:
			break;
		}
	}
}
