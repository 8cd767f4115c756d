/*
 * Shows the saved accounts for switching or editing, and finishes a login when its result arrives.
 * loadAccountList rebuilds the items rows and tags each with an item_type: a title, one row per
 * saved account, a divider, a logout title and an exit row. AccountAdapter.bindView reads that tag
 * to draw each row and attach its click listener. onTaskResult handles a login result: on success,
 * onLoginSuccess saves the last user, updates the stored account list, and then opens
 * MainActivity.
 */
package com.calberio.portal.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSwitchActivity extends BaseActivity
{
	/**
	 * Rows shown in the list. loadAccountList replaces the whole array on each call, and each
	 * row's item_type decides how bindView draws it.
	 */
	JSONArray items;
	private JSONObject loginResult;
	/**
	 * Account of the last saved user, read in initViews. An account row whose name matches it,
	 * ignoring case, gets isdefault 1.
	 */
	private String currentAccount;
	/**
	 * userName, password and userArea describe the login attempt. They must be set before its
	 * result reaches onTaskResult, because onLoginSuccess saves them.
	 */
	String userName;
	String password;
	int userArea;
	/**
	 * 0 means switch mode with check marks, 1 means edit mode with delete buttons;
	 * onRightTextClick flips it.
	 */
	private int editMode = 0;
	private TextView rightTextView;
	private TextView titleView;
	private ListView listView;
	private BaseAdapter adapter;

	/**
	 * Needs loginResult to hold a "user" object; without one the method does nothing, not even
	 * start MainActivity.
	 */
	private void onLoginSuccess() {
		JSONObject user = null;
		if (loginResult != null) {
			user = loginResult.optJSONObject("user");
		}
		if (user != null) {
			//获取学年信息
			ApiClient.getInstance(this).executeTask(ApiClient.schoolTermsParams(), null);
			// 获取当前类型
			int userType = user.optInt("type");
			// userArea is an index into the phone code list. For example, userArea 2 takes the
			// "code" of the third entry; an index past the end gives null, so phoneCode stays
			// null.
			JSONArray area_codes = ApiClient.getInstance(this).getPhoneCodes();
			String phonecode = null;
			if (area_codes != null && area_codes.length() > 0) {
				JSONObject area_item = area_codes.optJSONObject(userArea);
				if (area_item != null) {
					phonecode = area_item.optString("code");
				}
			}
			LastUser lastUser = new LastUser();
			lastUser.userName = userName;
			lastUser.phoneCode = phonecode;
			lastUser.userType = userType;
			// When password is null, pwd keeps the default set by LastUser.
			if (password != null) {
				lastUser.pwd = password;
			}
			new AppPreferences().saveLastUser(this, lastUser);
			// The stored account list is only rewritten when a non-empty password is known.
			if (!TextUtils.isEmpty(this.password)) {
				JSONArray array = new AppPreferences().getUserList(this);
				JSONArray updateArray = new JSONArray();
				// Removes any existing entry for the same account, ignoring case, and then appends
				// a fresh one. For example, a stored list [a, b, c] after logging in as "B"
				// becomes [a, c, B], so each account is kept once and the latest login is last.
				for (int i = 0; i < array.length(); i++) {
					if (!array.optJSONObject(i).optString("account").equalsIgnoreCase(userName)) {
						updateArray.put(array.optJSONObject(i));
					}
				}
				JSONObject object = new JSONObject();
				try {
					object.put("account", userName);
					object.put("password", password);
					object.put("user_type", userType);
					object.put("user_img", user.optString("head_img"));
					object.put("user_area", userArea);
					object.put("name_zh", user.optString("name_zh"));
					object.put("name_en", user.optString("name_en"));
					updateArray.put(object);
					JSONArray finalArray = new JSONArray();
					for (int i = updateArray.length() -1 ; i >= 0; i--) {
						finalArray.put(updateArray.optJSONObject(i));
					}
					// The list is saved oldest first; loadAccountList reads it back to front, so
					// the latest login is shown first.
					new AppPreferences().saveUserList(this, updateArray);
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
			// 初始化学校信息
			if (userType != 1) {
				JSONObject user_obj = ApiClient.getInstance(this).getCurrentUser();
				if (user_obj != null) {
					ApiClient.getInstance(this).setSchoolCode(user_obj.optString("school_code"));
				}
			}
			// Runs loadCache before MainActivity is started.
			ApiClient.getInstance(this).loadCache(this);
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Must run after setContentView, because it looks up views in that layout; it also sets
	 * currentAccount, which loadAccountList needs.
	 */
	private void initViews() {
		this.titleView = (TextView) this.findViewById(R.id.navbar_top_title);
		this.rightTextView = (TextView) this.findViewById(R.id.navbar_top_right_text);
		titleView.setText(getString(R.string.account_manage));
		rightTextView.setText(getString(R.string.edit));
		rightTextView.setVisibility(View.VISIBLE);
		this.listView = this.findViewById(R.id.listView);
		adapter = new AccountSwitchAdapter(this);
		listView.setAdapter(adapter);
		LastUser user = new AppPreferences().getLastUser(this);
		this.currentAccount = user.userName;
	}

	/**
	 * Row order is fixed: title, accounts, divider, logout title, exit row. The adapter is
	 * notified even if a JSONException stopped the build partway.
	 */
	final void loadAccountList() {
		items = new JSONArray();
		JSONObject title = new JSONObject();
		JSONObject line = new JSONObject();
		JSONObject logout_item = new JSONObject();
		JSONObject exit_item = new JSONObject();

		try {
			if (editMode == 0) {
				title.put("title", getString(R.string.account_switch));
			} else {
				title.put("title", getString(R.string.account_manage));
			}
			title.put(AccountAdapter.KEY_ITEM_TYPE, AccountAdapter.ITEM_TITLE);
			items.put(title);
			// 数据填充
			JSONArray array = new AppPreferences().getUserList(this);
			if (array != null) {
				// Reads the stored list back to front. A stored list [a, c, B] is shown as B, c,
				// a.
				for (int i = array.length() - 1; i >= 0; i--) {
					JSONObject item = new JSONObject();
					item.put(AccountAdapter.KEY_ITEM_TYPE, AccountAdapter.ITEM_ACCOUNT);
					item.put("account", array.optJSONObject(i).optString("account"));
					item.put("password", array.optJSONObject(i).optString("password"));
					item.put("user_type", array.optJSONObject(i).optInt("user_type"));
					item.put("user_img", array.optJSONObject(i).optString("user_img"));
					// optString turns a stored int into text, for example 2 becomes "2".
					item.put("user_area", array.optJSONObject(i).optString("user_area"));
					item.put("name_zh", array.optJSONObject(i).optString("name_zh"));
					item.put("name_en", array.optJSONObject(i).optString("name_en"));
					if (array.optJSONObject(i).optString("account").equalsIgnoreCase(this.currentAccount)) {
						item.put("isdefault", 1);
					} else {
						item.put("isdefault", 0);
					}
					items.put(item);
				}
			}
			line.put(AccountAdapter.KEY_ITEM_TYPE, AccountAdapter.ITEM_DIVIDER);
			items.put(line);
			logout_item.put("title", getString(R.string.account_logout));
			logout_item.put(AccountAdapter.KEY_ITEM_TYPE, AccountAdapter.ITEM_TITLE);
			items.put(logout_item);
			exit_item.put("leftText", getString(R.string.account_exit));
			exit_item.put(AccountAdapter.KEY_ITEM_TYPE, AccountAdapter.ITEM_EXIT);
			items.put(exit_item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_switch);
		this.initViews();
		this.loadAccountList();
	}

	/**
	 * Reloading after the toggle updates the title text and makes bindView switch between check
	 * marks and delete buttons.
	 */
	public void onRightTextClick(View view) {
		// 切换编辑状态
		if (editMode == 0) {
			rightTextView.setText(R.string.finish);
			editMode = 1;
		} else {
			rightTextView.setText(R.string.edit);
			editMode = 0;
		}
		this.loadAccountList();
	}

	/**
	 * Binds one JSON row to rootView according to item_type. The activity field lets listeners in
	 * this package reach the outer activity.
	 */
	class AccountAdapter extends BaseCellView {
		public static final String KEY_ITEM_TYPE = "item_type";
		public static final int ITEM_TITLE = 1;
		public static final int ITEM_ACCOUNT = 2;
		public static final int ITEM_EXIT = 3;
		public static final int ITEM_DIVIDER = 4;

		// 供同包的点击监听访问外部Activity
		final AccountSwitchActivity activity = AccountSwitchActivity.this;

		public AccountAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		/**
		 * The click listener is cleared first, so title rows and any unmatched type end up with no
		 * click action.
		 */
		public void bindView(int position, JSONObject item, boolean isLastRow) {
			if (item == null) return;
			int type = item.optInt(KEY_ITEM_TYPE);
			rootView.setOnClickListener(null);
			switch (type) {
				case ITEM_TITLE:
					((TextView)rootView.findViewById(R.id.title)).setText(item.optString("title"));
					break;
				case ITEM_ACCOUNT:
					ImageView headImg = (ImageView) rootView.findViewById(R.id.head_img);
					ImageView delImg = (ImageView) rootView.findViewById(R.id.delete_img);
					ImageView checkImg = (ImageView)rootView.findViewById(R.id.check_img);
					TextView nameTv = (TextView)rootView.findViewById(R.id.account_tv);
					TextView typeTv = (TextView)rootView.findViewById(R.id.type_tv);
					// In switch mode the check mark is filled only for the isdefault row. In edit
					// mode each row gets a delete button wired to AccountDeleteClickListener with
					// that row.
					if (editMode == 0){
						delImg.setVisibility(View.GONE);
						checkImg.setVisibility(View.VISIBLE);
						if (item.optInt("isdefault") == 1) {
							checkImg.setImageResource(R.drawable.icon_check_account_press);
						} else {
							checkImg.setImageResource(R.drawable.icon_check_account_normal);;
						}
					} else {
						delImg.setVisibility(View.VISIBLE);
						delImg.setOnClickListener(new AccountDeleteClickListener(this, item));
						checkImg.setVisibility(View.GONE);
					}
					ImageLoaderUtils.displayImageByType(item.optString("user_img"), headImg, ImageLoaderUtils.TYPE_TEACHER);
					nameTv.setText(item.optString("account"));
					// Only types 1, 2, 3 and 5 set a label; any other value leaves typeTv
					// unchanged.
					switch (item.optInt("user_type")) {
						case 1:
							typeTv.setText(R.string.account_set_teacher);
							break;
						case 2:
							typeTv.setText(R.string.addnew_msg_student);
							break;
						case 3:
							typeTv.setText(R.string.addnew_msg_patriarch);
							break;
						case 5:
							typeTv.setText(R.string.user_type_visitor);
							break;
					}
					// Set in both modes; SwitchAccountClickListener ignores clicks on the
					// isdefault row.
					rootView.setOnClickListener(new SwitchAccountClickListener(this, item));
					break;
				case ITEM_DIVIDER:
					// The divider row is clickable and leads to AccountSwitchLoginClickListener.
					rootView.setOnClickListener(new AccountSwitchLoginClickListener(this));
					break;
				case ITEM_EXIT:
					// The bottom line shows only on the last row, which is the exit row in the
					// list that loadAccountList builds. loadAccountList does not set rightText or
					// centerText, so optString fills those views with empty text.
					rootView.findViewById(R.id.line).setVisibility(isLastRow?View.VISIBLE:View.INVISIBLE);
					((TextView) rootView.findViewById(R.id.left_text)).setTextColor(Color.parseColor("#777777"));
					rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
					rootView.findViewById(R.id.right_edit_text).setVisibility(View.GONE);
					rootView.findViewById(R.id.right_check).setVisibility(View.GONE);
					rootView.findViewById(R.id.user_header).setVisibility(View.GONE);
					((TextView) rootView.findViewById(R.id.right_text)).setTextColor(Color.parseColor("#5F9DE6"));
					((TextView) rootView.findViewById(R.id.right_text)).setText(item.optString("rightText"));
					((TextView) rootView.findViewById(R.id.left_text)).setText(item.optString("leftText"));
					((TextView) rootView.findViewById(R.id.center_text)).setText(item.optString("centerText"));
					rootView.setOnClickListener(new LogoutConfirmListener(this));
					break;
			}
		}
	}
	/**
	 * 处理任务返回值
	 */
	@Override
	public void onTaskResult(ApiTask.TaskType type, Object result) {
		// Both dialogs are dismissed before any check, so they close even for null or error
		// results.
		super.onTaskResult(type, result);
        removeDialog(1002);
        removeDialog(DIALOG_LOADING);
        if (result == null)
		{
		    return;
		}
        if (result instanceof Error)
        {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
		}
		JSONObject resultObject = null;
		if (result instanceof JSONObject) {
			resultObject = (JSONObject) result;
		}
		// Only TaskType_UserLogin is handled; other task types end here.
		switch (type) {
			case TaskType_UserLogin:
				if (resultObject != null) {
					// Code 305 shows a cancel or confirm dialog with the server's msg. Confirming
					// runs AccountAddConfirmListener, and any exception while showing the dialog
					// is dropped.
					if(resultObject.optInt("code") == 305){
						try {
							CustomerMsgDialog dialog = new CustomerMsgDialog(this, null,getString(R.string.cancel), getString(R.string.confirm), resultObject.optString("msg"));
							dialog.setCancelListener((CustomerMsgDialog.CancelListener) null);
							dialog.setConfirmListener(new AccountAddConfirmListener(this));
							dialog.showCentered();
						} catch (Exception e) {
						}
						return;
					}
					else if (!resultObject.has("code") || resultObject.optInt("code") == 200) {
						loginResult = resultObject;
						String selectID = resultObject.optString("maintain_msg");
						ApiClient.getInstance(this).setSelectedId(selectID);
						onLoginSuccess();
					}
					else {
						showMessage(resultObject.optString("msg"));
					}
				}
				break;
			default:
				break;
		}
	}

}
