/*
 * Shows one notice as a reply form and sends the user's answers. onCreate parses the cached
 * school-info JSON, picks the notice object from it, turns its files into an attachment row and
 * its imgs string into a gallery list, and then builds the views; for notice_type 1 it also
 * requests the question list. The TaskType_NoticeQuestion result is stored as noticeDetail, and
 * questionArray is rebuilt as the attachment row, then a dot divider, then the server questions.
 * Each list row edits its question JSONObject in place, keeping choices in user_answer as
 * comma-separated option ids. submitReply turns those answers into replyList through
 * collectAnswers and sends them, asking for a password first when the notice requires one.
 */
package com.calberio.portal.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.NoticeTeacherReplyData;
import com.calberio.portal.eshop.GoodsDetailActivity;
import com.calberio.portal.image.DiaryCells;
import com.calberio.portal.widget.CustomNoticeCountView;
import com.calberio.portal.widget.CustomSelectButton;
import com.model.ApiTask.TaskType;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utils.widget.RoundProgressBar;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.GuideGallery;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The question JSONObjects in questionArray hold everything the user has chosen or typed. Rows are
 * redrawn from that JSON on every notifyDataSetChanged, so any handler must write its change into
 * the JSON before it refreshes the list, or the change is lost on the next bind.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NoticeReplyActivity extends BaseActivity {
	ViewGroup headerView;
	/**
	 * Id of the notice itself, read from noticeData. It is used for the question request, the
	 * reply request and the goods screen. It differs from itemId, which belongs to the wrapping
	 * agenda item.
	 */
	String noticeId;
	/**
	 * Id of the wrapping item in rootData. It is set only when the screen is not opened as a pay
	 * record, and it is used only to mark that item as read.
	 */
	private String itemId;
	/**
	 * Reset by collectAnswers on each submit and by bindQuestions on each question load. setReply,
	 * appendReply and replaceReply each look up an existing entry by question id first, so the
	 * list holds at most one entry per question.
	 */
	ArrayList<NoticeTeacherReplyData> replyList;
	/**
	 * Set to true when the question result's update_student_reply is false. It disables the bound
	 * text fields and makes submitReply refuse with a message.
	 */
	boolean noticeSent;
	private boolean pendingFlag;
	/**
	 * Mirrors ApiClient.isMasterParent(). It is read before the content is built and read again on
	 * each main-parent event, because bindReplyButton and updateBottomBar branch on it.
	 */
	private boolean allowReply;
	/**
	 * The last TaskType_NoticeQuestion result. It stays null until that request returns, and while
	 * it is null updateBottomBar changes nothing.
	 */
	private JSONObject noticeDetail;
	int replyMode;
	/**
	 * True when the notice's user id equals the current user id, compared ignoring case. It
	 * decides whether the sender's progress view or the reply controls are shown.
	 */
	private boolean isOwnNotice;
	/**
	 * Comes from has_charge == 1 but is forced to false for pay records. It controls the bottom
	 * padding and whether the total-amount row may be shown.
	 */
	boolean hasCharge;
	RelativeLayout totalReplyLayout;
	/**
	 * Shows the sum that updateTotalAmount computes. It is set in initTotalReplyViews at the end
	 * of initContent.
	 */
	private TextView moneyText;
	boolean isLocked;
	boolean isPayRecord;
	private String goodsCode;
	boolean hasGoods;
	View navbarView;
	View navbarRef;
	GuideGallery imageGallery;
	private BaseAdapter galleryAdapter;
	/**
	 * Built from the comma-separated imgs string in onCreate. It stays null when imgs is missing
	 * or empty, and bindNoticeHeader then hides the gallery.
	 */
	JSONArray imageList;
	/**
	 * Raw files array from the notice. It is kept so that bindQuestions can put the attachment row
	 * back at the top each time the questions reload.
	 */
	private JSONArray filesArray;
	/**
	 * Parsed copy of the cached school info. If parsing fails it stays null, and onCreate then
	 * sets no layout and builds nothing.
	 */
	private JSONObject rootData;
	/**
	 * The notice object: rootData itself for a pay record, rootData.item.notice when data_type is
	 * 9, and rootData.item otherwise.
	 */
	JSONObject noticeData;
	FullListView listView;
	BaseListAdapter listAdapter;
	/**
	 * The server questions alone, without the synthetic attachment and dot rows.
	 */
	private JSONArray listItems;
	/**
	 * Adapter rows in order: an attachment row when files exist, a dot row when the server list is
	 * non-empty, and then each non-null server question. Rows are read by position, so inserting a
	 * synthetic row moves every later row down by one.
	 */
	JSONArray questionArray;
	/**
	 * When false, bindQuestions still adds the dot row but leaves out every server question.
	 */
	boolean showItems = true;
	/**
	 * Shared by every bound EditText, so tapping a field moves focus to the tapped view.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			view.requestFocus();
		}
	};
	
	/**
	 * Builds the screen in a fixed order. initListView inflates headerView, and initGallery and
	 * loadReplyData read it, so it must run first. loadReplyData starts the list refresh, so the
	 * list must already exist. initTotalReplyViews runs last, so totalReplyLayout and moneyText
	 * are set only once this method returns.
	 */
	private void initContent() {
		setContentView(R.layout.activity_notice_details);
		initListView();
		// Bottom padding in pixels keeps the last rows clear of the bottom bar. It is 100 for
		// notice_type 2 and 60 when the notice has a charge; otherwise the padding from the layout
		// is kept.
		if (noticeData.optInt("notice_type") == 2)
			listView.setPadding(0, 0, 0, 100);
		else if (hasCharge)
			listView.setPadding(0, 0, 0, hasCharge ? 60 : 20);
		loadReplyData();
		initGallery();
		bindNoticeHeader();
		TextView navbarTitle = (TextView)findViewById(R.id.navbar_top_title);
		// The title is the user_name extra followed by a fixed suffix. String concatenation turns
		// a missing extra into the text null.
		navbarTitle.setText(getIntent().getStringExtra("user_name") + " 回條");
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins of 15dp are converted to pixels for the current screen density.
		titleViewParams.topMargin = com.utils.CommonUtils.dpToPx(this, 15);
		titleViewParams.bottomMargin = com.utils.CommonUtils.dpToPx(this, 15);
		navbarTitle.setLayoutParams(titleViewParams);
		
		// The top-left back view goes through onBackPressed, not through onBtnBackClick.
		findViewById(R.id.temp_back).setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			NoticeReplyActivity.this.onBackPressed();
		}});
		// The submit button is always shown here, whatever the role. Whether a submit goes through
		// is decided inside submitReply.
		findViewById(R.id.submit_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
			submitReply();
		}});
		// Hiding the dot layout matters later: updateBottomBar hides the reply button and the
		// total row whenever this view is visible.
		findViewById(R.id.notice_dot_layout).setVisibility(View.GONE);

		initTotalReplyViews();
	}
	// 更新进度条
	private void updateReplyProgress(){
		
		int type = noticeData.optInt("notice_type");
		View layout = findViewById(R.id.replay_bottom_layout);
		if (com.model.ApiClient.getInstance(this).getUserType() == 1) {
			View checkLayout = layout.findViewById(R.id.check_layout);
			TextView replyNum = (TextView)checkLayout
					.findViewById(R.id.reply_num);
			RoundProgressBar replyProgress = (RoundProgressBar)checkLayout
					.findViewById(R.id.reply_progress);
			replyProgress.setVisibility(View.VISIBLE);
			replyProgress.setCricleColor(DiaryCells.GREY_SHADE);
			
			// An is_repay of 1 makes the bottom bar background transparent.
			if(noticeData.optInt("is_repay") == 1){
				layout.setBackgroundColor(Color.TRANSPARENT);
			}
			JSONObject userObject = noticeData.optJSONObject("user");
			if(userObject != null){
				String ctzId = userObject.optString("id");
				String csId = com.model.ApiClient.getInstance(this).getCurrentUserId();
				if(!ctzId.equalsIgnoreCase(csId)){
					checkLayout.findViewById(R.id.reply_num).setVisibility(View.INVISIBLE);
					replyProgress.setVisibility(View.INVISIBLE);
				}
			}
			
			// Computed in double and then truncated: a reply_num of 3 out of a send_num of 8 gives
			// 37.5, stored as 37. optDouble gives NaN for a missing key, and division by zero
			// gives Infinity or NaN without throwing. The int cast turns NaN into 0 and Infinity
			// into Integer.MAX_VALUE.
			int progress = 0;
			try {
				progress = (int) ((type == 1 ? noticeData
						.optDouble("reply_num") : noticeData
						.optDouble("read_num")) / noticeData
						.optDouble("send_num") * 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Below 50 percent, the ring and the count use PINK_ALT; at 50 or above they use AQUA.
			// The 37 from the example above is pink.
			if (progress < 50) {
				replyProgress.setCricleProgressColor(DiaryCells.PINK_ALT);
				replyNum.setTextColor(DiaryCells.PINK_ALT);
			} else {
				replyProgress.setCricleProgressColor(DiaryCells.AQUA);
				replyNum.setTextColor(DiaryCells.AQUA);
			}
			// Chinese locales put the people label right after the numbers; other locales put a
			// space before it, as in 3/8 followed by a space and the label.
			if(com.model.ApiClient.isChineseLocale(this))
				replyNum.setText((type == 1 ? noticeData
						.optInt("reply_num") : noticeData
						.optInt("read_num")) + "/"
						+ noticeData.optInt("send_num")+getString(R.string.notice_people));
			else
				replyNum.setText((type == 1 ? noticeData
						.optInt("reply_num") : noticeData
						.optInt("read_num")) + "/"
						+ noticeData.optInt("send_num")+" "+getString(R.string.notice_people));
			replyProgress.setProgress(progress);
		}
	}
	
	// 更新总金额
	private void updateTotalAmount() {
		// Nothing is computed while the total row is hidden, so the text is refreshed only while
		// it can be seen.
		if (moneyText.getVisibility() != View.VISIBLE)
			return;
		Double totalAmount = 0.0;
		for (int i = 0; i < questionArray.length(); i++) {
			JSONObject question = questionArray.optJSONObject(i);
			int questionType = question.optInt("que_type");
			if (question != null
					&& (questionType == QuestionListAdapter.TYPE_RADIO || questionType == QuestionListAdapter.TYPE_MULTISELECT)
					&& question.has("user_answer")) {
				JSONArray optionArray = question.optJSONArray("options");
				if (optionArray != null && optionArray.length() > 0) {
					for (int j = 0; j < optionArray.length(); j++) {
						JSONObject option = optionArray.optJSONObject(j);
						JSONArray childsArray = null;
						// containsId matches whole entries, either the bare id or id_quota, so
						// option 1 is not taken as selected when the answer is 12.
						if (option != null&& containsId(question.optString("user_answer"), ""+option.optInt("id")))
							childsArray = option.optJSONArray("childs");
						if (childsArray != null && childsArray.length() > 0) {
							for (int k = 0; k < childsArray.length(); k++) {
								JSONObject childQuestion = childsArray.optJSONObject(k);
								if (childQuestion != null && childQuestion.has("user_answer")) {
									JSONArray childOptionsArray = childQuestion.optJSONArray("options");
									String answer = childQuestion.optString("user_answer");
									for (int p = 0; childOptionsArray != null && p < childOptionsArray.length(); p++) {
										JSONObject childOption = childOptionsArray.optJSONObject(p);
										if (containsId(answer, ""+childOption.optInt("id"))) {
											// Child option price times its quantity. amount
											// defaults to 0 and targetquota to 1 when the key is
											// absent.
											Double amount = com.utils.MoneyUtils.multiply(
											childOption.optDouble("amount", 0), childOption.optDouble("targetquota",1));
											totalAmount = com.utils.MoneyUtils.add(totalAmount,amount);
										}
									}
								}
							}
						} else if (option != null && containsId(question.optString("user_answer"), ""+option.optInt("id"))) {
							Double amount = com.utils.MoneyUtils.multiply(
									option.optDouble("amount", 0),
									option.optDouble("targetquota", 1));
							totalAmount = com.utils.MoneyUtils.add(totalAmount,amount);
						}
					}
				}
			}
		}
		// Double.toString shows a whole sum with one decimal, so 25 appears as 25.0. Values of ten
		// million or more switch to exponent notation.
		moneyText.setText(totalAmount.toString());
	}

	// An entry is the bare id, or id_quota as a sent reply stores it.
	static boolean containsId(String answer, String id) {
		for (String part : answer.split(","))
			if (part.equals(id) || part.startsWith(id + "_"))
				return true;
		return false;
	}

	/**
	 * Replaces every entry for id, bare or already carrying a quota, with id_target, and keeps the
	 * other entries where they were. The -1 limit keeps empty entries, so the commas and order are
	 * kept: answer 4,7_1 with id 7 and target 3 gives 4,7_3. An answer without that id comes back
	 * unchanged.
	 */
	static String applyQuota(String answer, String id, int target) {
		String[] parts = answer.split(",", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				sb.append(",");
			sb.append(parts[i].equals(id) || parts[i].startsWith(id + "_") ? id + "_" + target : parts[i]);
		}
		return sb.toString();
	}

	/**
	 * Drops every entry for id, bare or with a quota, and also drops empty entries, then joins the
	 * rest with commas: 3,,5_2,8 without id 5 gives 3,8. Removing the only entry gives an empty
	 * string.
	 */
	private static String removeId(String answer, String id) {
		StringBuilder sb = new StringBuilder();
		for (String part : answer.split(",")) {
			if (part.length() == 0 || part.equals(id) || part.startsWith(id + "_"))
				continue;
			if (sb.length() > 0)
				sb.append(",");
			sb.append(part);
		}
		return sb.toString();
	}
	
	/**
	 * On back key down, it finishes this screen if MainActivity is running and otherwise starts
	 * MainActivity. Only ACTION_DOWN is checked, so the key-up does not repeat the routing. The
	 * event is still passed to super, so the default back handling runs as well.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { 
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			
			if(CalberioApp.getInstance().isActivityRunning(MainActivity.class)){
				finish();
			}else{
				startActivity(new Intent(NoticeReplyActivity.this, MainActivity.class));
			}
			
		}
		return super.dispatchKeyEvent(event); 
	}
	
	@Override
	public void onBtnBackClick(View view) {
		if(CalberioApp.getInstance().isActivityRunning(MainActivity.class)){
			finish();
		}else{
			startActivity(new Intent(NoticeReplyActivity.this, MainActivity.class));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isPayRecord = getIntent().getBooleanExtra("isPayRecord", false);
		try {
			rootData = new JSONObject(com.model.ApiClient.getInstance(this).getSchoolInfo().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read before initContent because bindReplyButton and updateBottomBar branch on it.
		allowReply = com.model.ApiClient.getInstance(this).isMasterParent();
		if (rootData != null) {
			if (isPayRecord) {
				noticeData = rootData;
			} else {
				
				// A data_type of 9 nests the notice one level deeper, inside item.
				if(rootData.optInt("data_type")== 9){
					noticeData = rootData.optJSONObject("item").optJSONObject("notice");
				}else{
					noticeData = rootData.optJSONObject("item");
				}
			}
			if (noticeData != null) {
				JSONObject userObject = noticeData.optJSONObject("user");
				if(userObject != null){
					String ctzId = userObject.optString("id");
					String csId = com.model.ApiClient.getInstance(this).getCurrentUserId();
					// The ids are compared ignoring case; a missing user object leaves isOwnNotice
					// false.
					if(ctzId.equalsIgnoreCase(csId)){
						isOwnNotice = true;
					}
				}
				
				if(!isPayRecord){
					itemId = rootData.optString("id");
					// A read request is sent only while is_read is not 1. Its result posts
					// Event_AgendaMsgRead with rootData, unless this is a pay record.
					if (rootData.optInt("is_read") != 1)
						com.model.ApiClient.getInstance(this).executeTask(com.model.ApiClient.buildAgendaReadParams(itemId), this);
				}
				if (noticeData.has("files")) {
					filesArray = noticeData.optJSONArray("files");
					// questionArray starts out holding only the attachment row, so attachments can
					// be listed before the questions arrive. bindQuestions replaces it later.
					questionArray = buildFileQuestion(filesArray);
				}
				// imgs is one comma-separated string, and each piece becomes a gallery entry.
				// String.split drops trailing empty pieces, so a trailing comma adds no entry.
				if (noticeData.has("imgs") && noticeData.optString("imgs").length() > 0) {
					String[] imgList = noticeData.optString("imgs").split(",");
					if (imgList != null && imgList.length > 0) {
						imageList = new JSONArray();
						for (int i = 0; i < imgList.length; i++)
							imageList.put(imgList[i]);
					}
				}
				
				hasCharge = noticeData.optInt("has_charge") == 1;
				if (isPayRecord) {
					// Pay records never show charges, whatever has_charge says.
					hasCharge = false;
				}
				noticeId = noticeData.optString("id");
				if (noticeData.optInt("has_goods") == 1) {
					hasGoods = true;
				}
				
				initContent();
				// Handler() binds to the main looper because onCreate runs on the main thread.
				// After 500 ms, the app's pending alert is opened over this screen if its
				// onShowAlert flag is set.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						if(CalberioApp.getInstance().onShowAlert){
							CalberioApp.getInstance().openAlert(NoticeReplyActivity.this);
						}
					}
				}, 500);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onEventMainThread(EventMessage msg) {
		super.onEventMainThread(msg);
		switch ((EventType)msg.event) {
			case Event_BecomeMainParent:{
				 // 变成主帐户，重加载
				allowReply = com.model.ApiClient.getInstance(this).isMasterParent();
				HashMap<String, Object> param = com.model.ApiClient.noticeQuestionParams(noticeId);
				param.put("params_student_id",getIntent().getStringExtra("student_id"));
				com.model.ApiClient.getInstance(this).executeTask(param, this);
			}
			break;
			case Event_LostMainParent:{
				// 非主帐户失去权限，重加载
				allowReply = com.model.ApiClient.getInstance(this).isMasterParent();
				HashMap<String, Object> param = com.model.ApiClient.noticeQuestionParams(noticeId);
				param.put("params_student_id",getIntent().getStringExtra("student_id"));
				com.model.ApiClient.getInstance(this).executeTask(param, this);
			}
			break;
			
			default:
			break;
		}
	}

	/**
	 * Sets totalReplyLayout and moneyText. updateTotalAmount and the bottom-bar code read these
	 * without null checks.
	 */
	private void initTotalReplyViews() {
		totalReplyLayout = (RelativeLayout) findViewById(R.id.notice_totle_reply_relativeLayout);
		moneyText = (TextView) totalReplyLayout.findViewById(R.id.notice_money_text_view);
	}
	
	/**
	 * Used for TYPE_REMARK. It removes any entry for the question and appends a fresh one, so that
	 * question moves to the end of replyList. The break right after remove stops the loop before
	 * the changed list is iterated again. A null remark leaves the new entry's remark at its
	 * default.
	 */
	protected void replaceReply(int question, String answer, String remark) {
		NoticeTeacherReplyData reply = new NoticeTeacherReplyData();
		for (NoticeTeacherReplyData r: replyList) {
			if (r.question == question) {
				replyList.remove(r);
				break;
			}
		}
		reply.question = question;
		reply.answer = answer;
		if (remark != null)
			reply.remark = remark;
		replyList.add(reply);		
	}

	/**
	 * Compares at day precision: today is formatted and parsed back, so the time of day is
	 * dropped. An end date equal to today is not expired yet; only later days count. An empty or
	 * malformed end date counts as not expired. Both values use the default time zone.
	 */
	protected boolean isExpired(String endDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long end = format.parse(endDate).getTime();
			long now = format.parse(format.format(new Date())).getTime();
			return now > end;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Rebuilds replyList from the question JSON and reports whether the form is complete. It
	 * returns false when there are no rows at all. It also returns false when a question that has
	 * a user_answer or user_remark key has an empty user_answer while it offers options, or is a
	 * remark question. The same applies to the child questions of selected options. Questions with
	 * neither key are skipped, not rejected. Entries dispatched before a false return remain in
	 * replyList until the next call resets it.
	 */
	public boolean collectAnswers() {
		replyList = new ArrayList<NoticeTeacherReplyData>();
		if (questionArray == null || questionArray.length() == 0)
			return false;
		for (int i = 0; i < questionArray.length(); i++) {
			JSONObject question = questionArray.optJSONObject(i);
			
			if (question == null || QuestionListAdapter.TYPE_DOT ==question.optInt("que_type"))//圆点
				continue;
			
			if (question.has("user_answer") || question.has("user_remark")) {
				int type = question.optInt("que_type");
				JSONArray optionsArray = question.optJSONArray("options");
				String answerString = question.optString("user_answer");
				for (int j=0; optionsArray != null && j<optionsArray.length(); j++) {
					JSONObject option = optionsArray.optJSONObject(j);
					String test = option.optString("id");
					// indexOf is only a substring test. applyQuota rewrites whole entries, so a
					// loose match such as option 1 inside answer 12 leaves the answer unchanged.
					// An option whose targetquota is 0 or missing gets no suffix. Example: answer
					// 7 with option 7 at targetquota 2 is sent as 7_2.
					int pos = answerString.indexOf(test);
					int target = option.optInt("targetquota", 0);
					if (pos != -1 && target != 0) {
						answerString = applyQuota(answerString, test, target);
					}
				}

				// Dispatched before the completeness checks below. dispatchReply acts only on
				// radio, multiselect and remark types, so the attachment row adds nothing.
				dispatchReply(type, question.optInt("id"), answerString, question.optString("user_remark"));
				
				// A remark question must have text. An option question fails only when its answer
				// is empty and it has options; a question with no options passes with an empty
				// answer.
				if (question.optInt("que_type") != QuestionListAdapter.TYPE_REMARK) {
					if (question.optString("user_answer").equalsIgnoreCase("") && optionsArray != null && optionsArray.length() > 0)
						return false;
				}else{
					if (question.optString("user_answer").equalsIgnoreCase("") )
						return false;
				}
				
				if (optionsArray != null && optionsArray.length() > 0) {
					for (int j=0; j<optionsArray.length(); j++) {
						JSONObject option = optionsArray.optJSONObject(j);
						JSONArray childsArray = null;
						// Only the child questions under selected options are checked and sent.
						// The children of unselected options are ignored, even if they hold
						// answers.
						if (option != null&& containsId(question.optString("user_answer"), ""+option.optInt("id")))
							childsArray = option.optJSONArray("childs");
						if (childsArray != null && childsArray.length() > 0) {
							for (int k=0; k<childsArray.length(); k++) {
								JSONObject childQuestion = childsArray.optJSONObject(k);
								if (childQuestion == null)
									continue;
								JSONArray childOptionsArray = childQuestion.optJSONArray("options");
								int  questionType = childQuestion.optInt("que_type");
								if (questionType != QuestionListAdapter.TYPE_REMARK) {
									if (childQuestion.optString("user_answer").equalsIgnoreCase("") && childOptionsArray != null && childOptionsArray.length() > 0)
										return false;
								}else{
									if (childQuestion.optString("user_answer").equalsIgnoreCase("") )
										return false;
								}
								Log.v("Calberio", "id=="+childQuestion.optInt("id"));
								if (childQuestion.has("user_answer") || childQuestion.has("user_remark")) {
									String answer = childQuestion.optString("user_answer");
									for (int l=0; childOptionsArray != null && l<childOptionsArray.length(); l++) {
										JSONObject childOption = childOptionsArray.optJSONObject(l);
										String optionId = childOption.optString("id");
										int idIndex = answer.indexOf(optionId);
										int targetQuota = childOption.optInt("targetquota", 0);
										if (idIndex != -1 && targetQuota != 0) {
											answer = applyQuota(answer, optionId, targetQuota);
										}
									}
									// The quota suffixes are applied only to the copy sent in
									// replyList. The child's user_answer in the JSON keeps its
									// bare ids.
									dispatchReply(questionType , childQuestion.optInt("id"), answer, childQuestion.optString("user_remark"));
								}
							}
						}
					}
				}
			}
		}
		
		// Logs the whole reply list as JSON through Gson, for inspection in the log.
		Log.v("Calberio ", "answer=="+new Gson().toJson(replyList));
		
		return true;
	}
	

	/**
	 * Reads headerView, so initListView must run before it. The indicator uses the two point
	 * drawables with 8dp and 10dp sizes, and it sits at the bottom right, 17dp from the right edge
	 * and 45dp from the bottom.
	 */
	protected void initGallery() {
		imageGallery = (GuideGallery)headerView.findViewById(R.id.guideGallery);
		imageGallery.setIndicator(R.drawable.bg_point_p, R.drawable.bg_point_n, com.utils.CommonUtils.dpToPx(this, 8),com.utils.CommonUtils.dpToPx(this, 8),com.utils.CommonUtils.dpToPx(this, 10));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		layoutParams.rightMargin = com.utils.CommonUtils.dpToPx(this, 17);
		layoutParams.bottomMargin = com.utils.CommonUtils.dpToPx(this, 45);
		imageGallery.setGuideLayoutParams(layoutParams);
		imageGallery.setAdapter(galleryAdapter = new NoticeReplyImageAdapter(this));

	}

	/**
	 * Fills the header from noticeData: gallery visibility, the date range, and the expired and
	 * replenish markers. The bottom time layout is hidden in every case, even when noticeData is
	 * null.
	 */
	protected void bindNoticeHeader() {
		if (noticeData != null) {
			noticeData.optInt("notice_type");
			
			if (imageList == null || imageList.length() == 0){
				findViewById(R.id.guideGallery).setVisibility(View.GONE);
			}else{
				findViewById(R.id.guideGallery).setVisibility(View.VISIBLE);
			}
			
			SimpleDateFormat fromformat = new SimpleDateFormat("yyyy-MM-dd");
			String start_Date_String = noticeData.optString("start_date");
			String end_Date_String=noticeData.optString("end_date");
			Date start_Date;
			Date end_Date;
			
			try {
				// Parsing and reformatting gives both dates in yyyy-MM-dd form, joined by the
				// localized notice_to text. If either date is missing or malformed, the text from
				// the layout is left unchanged.
				start_Date = fromformat.parse(start_Date_String);
				end_Date = fromformat.parse(end_Date_String);
				String sDate = fromformat.format(start_Date);
				String eDate = fromformat.format(end_Date);
				String tDate = sDate+getString(R.string.notice_to)+eDate;
				TextView dateView = (TextView)findViewById(R.id.notice_start_date);
				dateView.setText(tDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (isExpired(noticeData.optString("end_date")))
				findViewById(R.id.notice_out_date).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.notice_out_date).setVisibility(View.GONE);

			// A student_status of 3 shows the replenish marker; any other value hides it.
			if (noticeData.optInt("student_status") == 3)
				findViewById(R.id.notice_replenish).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.notice_replenish).setVisibility(View.GONE);
		}
		findViewById(R.id.bottom_time_layout).setVisibility(View.GONE);
	}

	/**
	 * Keeps the navbar as the list's auto-scroll toolbar and adds the header that holds the
	 * gallery and the no-content view. The adapter reads questionArray directly, so replacing that
	 * field and calling notifyDataSetChanged is enough to rebuild the rows.
	 */
	protected void initListView() {
		navbarView = findViewById(R.id.notice_navbar);
		navbarRef = navbarView;
		listView = (FullListView)findViewById(R.id.listView);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);

		// Inflated with no parent so it can be passed to addHeaderView, which must happen before
		// setAdapter.
		headerView = (ViewGroup)ViewGroup.inflate(this, R.layout.listcell_notice_question_header, null);
		listView.addHeaderView(headerView);
		listView.setAutoScrollToolBar(navbarView);
		listView.setIsAutoScroll(true);

		// Every call to getView rebinds the row, including recycled ones. A recycled row keeps its
		// QuestionListAdapter in the view tag, so the cell object and its views are reused for
		// whatever question now sits at that position.
		listView.setAdapter(listAdapter = new BaseListAdapter() {
			@Override
			public int getCount() {
				return questionArray != null ? questionArray.length() : 0;
			}

			@Override
			public Object getItem(int position) {
				return questionArray.optJSONObject(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				QuestionListAdapter cell;
				if (convertView == null) {
					cell = new QuestionListAdapter(NoticeReplyActivity.this, R.layout.listcell_notice_question);
					convertView = cell.rootView;
					convertView.setTag(cell);
				} else {
					cell = (QuestionListAdapter) convertView.getTag();
				}
				cell.bindQuestion(position, questionArray.optJSONObject(position));
				return convertView;
			}
		});
		listView.setOnListener(new NoticeReplyListListener(this));
		
		listView.setOnScrollChangedListener(new ReplyLayoutListener(this));
			
			// Posted to the list's message queue, so it runs on the UI thread after the current
			// setup work has finished.
			listView.post(new ReplyTopBarRunnable(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void loadReplyData() {
		if (noticeData != null && noticeData.has("notice_type")) {

			if (noticeData.optInt("notice_type") == 1) {
				// Paired with the stopRefresh at the top of onTaskResult, which runs for every
				// result, including errors.
				listView.startRefresh(); // 开始加载信息
				
				HashMap<String, Object> param = com.model.ApiClient.noticeQuestionParams(noticeId);
				param.put("params_student_id",getIntent().getStringExtra("student_id"));
				com.model.ApiClient.getInstance(this).executeTask(param, this);
			
			}
			headerView.findViewById(R.id.no_content_view).setVisibility(View.GONE);
		}
	}

	/**
	 * Checks in order: a notice closed for replies is refused before any answer is gathered, then
	 * collectAnswers validates the form and fills replyList, then the send happens directly or
	 * after a password.
	 */
	public void submitReply() {
		if (noticeSent) {
			showMsgDialog("審批通告已發出，無法回覆", null, null);
			return;
		}
		if (!collectAnswers()) {
			showMsgDialog(getString(R.string.notice_check_answer), null, null);
			return;
		}
		// noticeDetail is set only by the TaskType_NoticeQuestion result, so nothing is sent before
		// the question list has loaded. With a reply password, sending is deferred until
		// TaskType_UserLoginOnlyVerify returns.
		if (noticeDetail == null)
			return;
		if(noticeDetail.optInt("use_reply_pwd") == 1) {
			// The positive-button listener receives the inflated dialog view, which holds the
			// password field. This method returns without sending, and replyList is kept for the
			// later send.
			final View view = ViewGroup.inflate(this, R.layout.custom_input_dialog, null);
			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.notice_input_pwd))
					.setView(view)
					.setPositiveButton(getString(R.string.confirm), new PasswordConfirmListener(this, view))
					.create();
			dlg.show();
			return;
		}
		// Without a password, the loading dialog is shown and the reply is sent at once.
		// onTaskResult removes the dialog, and a TaskType_NoticeReply result closes this screen.
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> params = com.model.ApiClient.buildNoticeReplyParams(noticeId, replyList, replyMode,getIntent().getStringExtra("student_id"),getIntent().getStringExtra("notice_student_id"));
		com.model.ApiClient.getInstance(this).executeTask(params, this);
	}
	/**
	 * First hides the reply button, the total row and both shadows, then reveals them case by
	 * case. For someone else's notice: if reply_time exists, a buy button or the replied message
	 * is shown; user type 1 gets the reply button; otherwise the master parent gets the button and
	 * other users the message. After that, disable_reply, the sender's own sent notice, or a
	 * charged notice for type 1 hide the button again and show the progress ring.
	 */
	private void updateBottomBar(boolean isVisible) {
		View layout = findViewById(R.id.replay_bottom_layout);
		// m is the dot layout. initContent hides it; whenever it is visible, the reply button and
		// the total row are forced hidden.
		View m = layout.findViewById(R.id.notice_dot_layout);
		// Returns before touching any view until the question result has arrived.
		if (noticeDetail == null)
			return;
		com.utils.Logger.print("isVisible====>"+isVisible);
		layout.setVisibility(View.VISIBLE);
		View checkLayout = layout.findViewById(R.id.check_layout);
		TextView replyBtn = (TextView)layout.findViewById(R.id.btn_reply);
		replyBtn.setVisibility(View.GONE);
		totalReplyLayout.setVisibility(View.GONE);
		
		TextView replyMsgBuy = (TextView)findViewById(R.id.tv_reply_msg);
		
		View replyedShadow = layout.findViewById(R.id.replyed_shadow);
		View replyShadow = layout.findViewById(R.id.btn_reply_shadow);
		replyShadow.setVisibility(View.GONE);
		replyedShadow.setVisibility(View.GONE);
		View checkedShadow = layout.findViewById(R.id.check_layout_shadow);
		
		// 购买
		if(hasGoods){
			Drawable d = getResources().getDrawable(R.drawable.icon_cart_w);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
			replyBtn.setGravity(Gravity.CENTER_VERTICAL);
			replyBtn.setCompoundDrawables(d, null, null, null);
			replyBtn.setText(R.string.eshop_reply_buy);
		}
		
		
		if(!isOwnNotice){
			if(noticeDetail.has("reply_time")) {	// handle buy
				// 购买
				if(hasGoods){
					((RelativeLayout.LayoutParams)replyBtn.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.tv_reply_msg_buy);
					((TextView) layout.findViewById(R.id.tv_reply_msg_buy)).setVisibility(isVisible?View.VISIBLE:View.GONE);
					replyBtn.setVisibility(View.VISIBLE);
					replyBtn.setText(R.string.eshop_buy_goods);
					replyBtn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Opens the goods screen for this notice with type 1 and no goods
							// code.
							Intent i = new Intent(NoticeReplyActivity.this, GoodsDetailActivity.class);
							i.putExtra("noticeId", noticeId);
							i.putExtra("type", 1);
							startActivity(i);
						}
					});
				}else{
					replyMsgBuy.setVisibility(isVisible?View.VISIBLE:View.GONE);
					if(isVisible)
						replyedShadow.setVisibility(View.VISIBLE);
				}
			}else if (com.model.ApiClient.getInstance(this).getUserType() == 1) {
				if(!isOwnNotice){
					replyBtn.setVisibility(isVisible?View.VISIBLE:View.GONE);
					totalReplyLayout.setVisibility(isVisible && hasCharge? View.VISIBLE:View.GONE);
					if(isVisible)
						replyShadow.setVisibility(View.VISIBLE);
				}
			} else {
				if (allowReply){ // 主帐户可回复
					replyBtn.setVisibility(View.VISIBLE);
					totalReplyLayout.setVisibility(hasCharge ? View.VISIBLE:View.GONE);
					if(isVisible)
						replyShadow.setVisibility(View.VISIBLE);
				} else {
					replyMsgBuy.setVisibility(isVisible?View.VISIBLE:View.GONE);
					totalReplyLayout.setVisibility(isVisible && hasCharge? View.VISIBLE:View.GONE);
					totalReplyLayout.setVisibility(View.GONE);
					if(isVisible)
						replyedShadow.setVisibility(View.VISIBLE);
				}
			}
			
			if(m.getVisibility() == View.VISIBLE){
				replyBtn.setVisibility(View.GONE);
				totalReplyLayout.setVisibility(View.GONE);
				
			}
		}
		
		// disable_reply hides the reply controls in every case except when the notice has goods.
		// The ring is then drawn only for charged notices viewed by user type 1.
		if(noticeData.optInt("disable_reply") == 1 && !hasGoods){
			replyBtn.setVisibility(View.GONE);
			totalReplyLayout.setVisibility(View.GONE);
			
			if(noticeData.optInt("has_charge") == 1 && com.model.ApiClient.getInstance(this).getUserType() == 1){
				replyShadow.setVisibility(View.INVISIBLE);
				// The same ring and count computation as updateReplyProgress: reply_num for
				// notice_type 1, read_num otherwise, divided by send_num and truncated to a whole
				// percentage.
				int type = noticeData.optInt("notice_type");
				TextView replyNum = (TextView)checkLayout
						.findViewById(R.id.reply_num);
				RoundProgressBar replyProgress = (RoundProgressBar)checkLayout
						.findViewById(R.id.reply_progress);
				replyProgress.setVisibility(View.VISIBLE);
				replyProgress.setCricleColor(DiaryCells.GREY_SHADE);
				
				int progress = 0;
				try {
					progress = (int) ((type == 1 ? noticeData
							.optDouble("reply_num") : noticeData
							.optDouble("read_num")) / noticeData
							.optDouble("send_num") * 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (progress < 50) {
					replyProgress.setCricleProgressColor(DiaryCells.PINK_ALT);
					replyNum.setTextColor(DiaryCells.PINK_ALT);
				} else {
					replyProgress.setCricleProgressColor(DiaryCells.AQUA);
					replyNum.setTextColor(DiaryCells.AQUA);
				}
				if(com.model.ApiClient.isChineseLocale(this))
					replyNum.setText((type == 1 ? noticeData
							.optInt("reply_num") : noticeData
							.optInt("read_num")) + "/"
							+ noticeData.optInt("send_num")+getString(R.string.notice_people));
				else
					replyNum.setText((type == 1 ? noticeData
							.optInt("reply_num") : noticeData
							.optInt("read_num")) + "/"
							+ noticeData.optInt("send_num")+" "+getString(R.string.notice_people));
				replyProgress.setProgress(progress);
			}
		
		}
		else if(isOwnNotice && noticeData.optInt("status") != 0 && com.model.ApiClient.getInstance(this).getUserType() == 1){
			replyBtn.setVisibility(View.GONE);
			totalReplyLayout.setVisibility(View.GONE);
			
			replyShadow.setVisibility(View.INVISIBLE);
			int type = noticeData.optInt("notice_type");
			TextView replyNum = (TextView)checkLayout
					.findViewById(R.id.reply_num);
			RoundProgressBar replyProgress = (RoundProgressBar)checkLayout
					.findViewById(R.id.reply_progress);
			replyProgress.setVisibility(View.VISIBLE);
			replyProgress
					.setCricleColor(DiaryCells.GREY_SHADE);
			
			int progress = 0;
			try {
				progress = (int) ((type == 1 ? noticeData
						.optDouble("reply_num") : noticeData
						.optDouble("read_num")) / noticeData
						.optDouble("send_num") * 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (progress < 50) {
				replyProgress.setCricleProgressColor(DiaryCells.PINK_ALT);
				replyNum.setTextColor(DiaryCells.PINK_ALT);
			} else {
				replyProgress.setCricleProgressColor(DiaryCells.AQUA);
				replyNum.setTextColor(DiaryCells.AQUA);
			}
			if(com.model.ApiClient.isChineseLocale(this))
				replyNum.setText((type == 1 ? noticeData
						.optInt("reply_num") : noticeData
						.optInt("read_num")) + "/"
						+ noticeData.optInt("send_num")+getString(R.string.notice_people));
			else
				replyNum.setText((type == 1 ? noticeData
						.optInt("reply_num") : noticeData
						.optInt("read_num")) + "/"
						+ noticeData.optInt("send_num")+" "+getString(R.string.notice_people));
			replyProgress.setProgress(progress);
		}else if (noticeData.optInt("has_charge") == 1
				&& com.model.ApiClient.getInstance(this).getUserType() == 1) {

			// For a charged notice and user type 1, the reply controls are hidden. The ring is
			// drawn only for the sender or a notice with non-zero status.
			replyBtn.setVisibility(View.GONE);
			totalReplyLayout.setVisibility(View.GONE);
			
			
			if(isOwnNotice || noticeData.optInt("status") != 0){
				replyShadow.setVisibility(View.INVISIBLE);
				
				int type = noticeData.optInt("notice_type");
				TextView replyNum = (TextView)checkLayout
						.findViewById(R.id.reply_num);
				RoundProgressBar replyProgress = (RoundProgressBar)checkLayout
						.findViewById(R.id.reply_progress);
				replyProgress.setVisibility(View.VISIBLE);
				replyProgress
						.setCricleColor(DiaryCells.GREY_SHADE);
				
				int progress = 0;
				try {
					progress = (int) ((type == 1 ? noticeData
							.optDouble("reply_num") : noticeData
							.optDouble("read_num")) / noticeData
							.optDouble("send_num") * 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (progress < 50) {
					replyProgress.setCricleProgressColor(DiaryCells.PINK_ALT);
					replyNum.setTextColor(DiaryCells.PINK_ALT);
				} else {
					replyProgress.setCricleProgressColor(DiaryCells.AQUA);
					replyNum.setTextColor(DiaryCells.AQUA);
				}
				if(com.model.ApiClient.isChineseLocale(this))
					replyNum.setText((type == 1 ? noticeData
							.optInt("reply_num") : noticeData
							.optInt("read_num")) + "/"
							+ noticeData.optInt("send_num")+getString(R.string.notice_people));
				else
					replyNum.setText((type == 1 ? noticeData
							.optInt("reply_num") : noticeData
							.optInt("read_num")) + "/"
							+ noticeData.optInt("send_num")+" "+getString(R.string.notice_people));
				replyProgress.setProgress(progress);
			}
		}else if(noticeData.optInt("status") == 0 && com.model.ApiClient.getInstance(this).getUserType() == 1){
			// For status 0 and user type 1, the reply controls are hidden, and only the sender
			// gets the progress ring.
			replyBtn.setVisibility(View.GONE);
			totalReplyLayout.setVisibility(View.GONE);
			
			if(isOwnNotice){
				replyShadow.setVisibility(View.INVISIBLE);
				
				int type = noticeData.optInt("notice_type");
				TextView replyNum = (TextView)checkLayout
						.findViewById(R.id.reply_num);
				RoundProgressBar replyProgress = (RoundProgressBar)checkLayout
						.findViewById(R.id.reply_progress);
				replyProgress.setVisibility(View.VISIBLE);
				replyProgress
						.setCricleColor(DiaryCells.GREY_SHADE);
				
				int progress = 0;
				try {
					progress = (int) ((type == 1 ? noticeData
							.optDouble("reply_num") : noticeData
							.optDouble("read_num")) / noticeData
							.optDouble("send_num") * 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (progress < 50) {
					replyProgress.setCricleProgressColor(DiaryCells.PINK_ALT);
					replyNum.setTextColor(DiaryCells.PINK_ALT);
				} else {
					replyProgress.setCricleProgressColor(DiaryCells.AQUA);
					replyNum.setTextColor(DiaryCells.AQUA);
				}
				if(com.model.ApiClient.isChineseLocale(this))
					replyNum.setText((type == 1 ? noticeData
							.optInt("reply_num") : noticeData
							.optInt("read_num")) + "/"
							+ noticeData.optInt("send_num")+getString(R.string.notice_people));
				else
					replyNum.setText((type == 1 ? noticeData
							.optInt("reply_num") : noticeData
							.optInt("read_num")) + "/"
							+ noticeData.optInt("send_num")+" "+getString(R.string.notice_people));
				replyProgress.setProgress(progress);
			}
		}
	}
	
	/**
	 * Runs a script in the loaded page. It joins every img src into one string, each src followed
	 * by a comma, and makes every image call window.imagelistner.openImage with that whole string.
	 * This works only while JavaScript is enabled and an object is registered under the name
	 * imagelistner; ImageJsInterface.openImage has the matching signature.
	 */
	private void injectImageClick(WebView webView) {
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var imgs = \"\";" + "for(var i=0;i<objs.length;i++){"
				+ "imgs += objs[i].src + \",\";" + "}"
				+ "for(var i=0;i<objs.length;i++)  {    "
				+ "objs[i].onclick=function()      {  "
				+ "window.imagelistner.openImage(imgs);    }  } "
				+ "})()");
	}

	protected void handleVisibility(boolean isVisible) {
		noticeData.optInt("notice_type");
	}

	/**
	 * Wraps every non-null file object as an option of one synthetic TYPE_ANNEX row. Null or empty
	 * input gives an empty array, so callers always get a non-null array whose first row, if any,
	 * is the attachment row. That row has no id or user_answer, so collectAnswers skips it.
	 */
	protected JSONArray buildFileQuestion(JSONArray fileList) {
		JSONArray questionArray = new JSONArray();
		if (fileList == null)
			fileList = new JSONArray();
		if (fileList != null && fileList.length() > 0) {
			JSONArray optionArray = new JSONArray();
			for (int i = 0; i < fileList.length(); i++) {
				JSONObject file = fileList.optJSONObject(i);
				if (file != null)
					optionArray.put(file);
			}
			JSONObject fileQuestion = new JSONObject();
			try {
				fileQuestion.put("que_type", QuestionListAdapter.TYPE_ANNEX);
				fileQuestion.put("options", optionArray);
				questionArray.put(fileQuestion);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return questionArray;
	}
	
	/**
	 * Called with the question result, not the notice. When reply_time is present, both reply
	 * messages show the replier's name and the raw reply_time text. Otherwise both messages are
	 * hidden and the reply button is wired by role.
	 */
	private void bindReplyButton(JSONObject replyData) {
		TextView replyMsg = (TextView)findViewById(R.id.tv_reply_msg);
		View replyBtn = findViewById(R.id.btn_reply);
		
		TextView replyMsgBuy = (TextView)findViewById(R.id.tv_reply_msg_buy);
		
		if (replyData.has("reply_time")) {
			replyMsg.setBackgroundColor(Color.parseColor("#fbfbfb"));
			replyMsgBuy.setBackgroundColor(Color.parseColor("#fbfbfb"));
			
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// A reply_time that does not match yyyy-MM-dd HH:mm:ss throws inside the try, so
				// neither message text is set.
				Date date = format.parse(replyData.optString("reply_time"));
				String time = com.utils.CommonUtils.formatElapsedTime(this, date.getTime());
				
				replyMsg.setText(String.format(getString(R.string.notice_reply_time),
						replyData.optString("reply_username"),
						replyData.optString("reply_time")));
				
				replyMsgBuy.setText(String.format(getString(R.string.notice_reply_time),
						replyData.optString("reply_username"),
						replyData.optString("reply_time")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		else {
			replyMsg.setVisibility(View.GONE);
			replyMsgBuy.setVisibility(View.GONE);
			
			// For the master parent, the button only scrolls the list to the top and shows the
			// reply message; sending goes through the submit button.
			if (allowReply) {
				replyBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listView.scrollTo(0, 0);
						TextView replyMsgBuy = (TextView)findViewById(R.id.tv_reply_msg);
						replyMsgBuy.setVisibility(View.VISIBLE);
					}
				});
			} else if (!isOwnNotice && com.model.ApiClient.getInstance(this).getUserType() == 1) {
				replyBtn.setVisibility(View.VISIBLE);
				totalReplyLayout.setVisibility(hasCharge? View.VISIBLE:View.GONE);
				replyBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						submitReply();
					}
				});
			} else {
				// Everyone else sees the main-parent tip in the reply message instead of a working
				// button.
				replyMsg.setText(getString(R.string.notice_main_parent_tip));
				replyMsg.setTextColor(Color.parseColor("#7AB7FC"));
				replyMsg.setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * Used for multiselect. The first call for a question creates the entry; later calls append
	 * the answer after a comma and overwrite the remark. collectAnswers dispatches each question
	 * once, so one entry usually carries the whole comma list, such as 3,5_2.
	 */
	protected void appendReply(int question, String answer, String remark) {
		NoticeTeacherReplyData reply = null;
		for (NoticeTeacherReplyData item: replyList) {
			if (item.question == question) {
				reply = item;
				break;
			}
		}
		if (reply == null) {
			reply = new NoticeTeacherReplyData();
			reply.question = question;
			reply.answer = answer;
			reply.remark = remark;
			replyList.add(reply);

		} else {
			reply.answer = reply.answer + "," + answer;
			reply.remark = remark;
		}
	}


	/**
	 * Routes by question type: radio overwrites, multiselect appends, and remark replaces and
	 * moves the entry to the end. Any other type, such as TYPE_ANNEX, adds nothing.
	 */
	public void dispatchReply(int type, int question, String answer, String remark) {
		switch (type) {
		case QuestionListAdapter.TYPE_RADIO:
			setReply(question, answer, remark);
			break;
		
		case QuestionListAdapter.TYPE_MULTISELECT:
			appendReply(question, answer, remark);
			break;
		case QuestionListAdapter.TYPE_REMARK:
			replaceReply(question, answer, remark);
			break;
		}
	}

	@Override
	public void onTaskResult(TaskType taskType, Object result) {
		super.onTaskResult(taskType, result);
		listView.stopRefresh();	// 结束加载
		removeDialog(DIALOG_LOADING);
		if (result == null) {
			return;
		}
		
		if (result instanceof Error) {
			showMsgDialog(((Error)result).getMessage(), null, null);
		} else {
			JSONObject json = (result instanceof JSONObject) ? (JSONObject)result : null;
			switch (taskType) {
			
			case TaskType_AgendaRead:
			{
				if (json != null && !isPayRecord)
					EventBus.getDefault().post(new EventMessage(EventType.Event_AgendaMsgRead, rootData));
			}
			break;
			case TaskType_NoticeQuestion:
			{
				noticeDetail = json;
				// optBoolean reads a missing update_student_reply as false, which marks the notice
				// as sent and blocks replying.
				noticeSent = !noticeDetail.optBoolean("update_student_reply");
				bindQuestions(noticeDetail);

				// Chooses the service-charge label from is_show_service; any value other than 1
				// uses the no-service text.
				if(noticeDetail.optInt("is_show_service") == 1){
					TextView tv = (TextView) findViewById(R.id.notice_service_charge_view);
					tv.setText(R.string.notice_total_service_charge);
				}else{
					TextView tv = (TextView) findViewById(R.id.notice_service_charge_view);
					tv.setText(R.string.notice_total_service_no);
				}
			}
				break;
			case TaskType_UserLoginOnlyVerify: {
				// Runs after the password check succeeds. It sends the replyList built by the
				// submitReply call that opened the password dialog.
				HashMap<String, Object> params = com.model.ApiClient.buildNoticeReplyParams(noticeId, replyList, replyMode,getIntent().getStringExtra("student_id"),getIntent().getStringExtra("notice_student_id"));
				com.model.ApiClient.getInstance(this).executeTask(params, this);
			}
				break;
			case TaskType_NoticeReply: {
				// A successful reply fires a remind request with no callback and then closes the
				// screen.
				com.model.ApiClient.getInstance(this).executeTask(com.model.ApiClient.clientRemindParams(), null);
				finish();
			}
				break;
			case TaskType_TeacherReply:
				// Reports RESULT_OK to the activity that started this one before closing.
				setResult(Activity.RESULT_OK);
				finish();
				break;
				
			default:	break;
			}
		}
	}

	/**
	 * Used for radio. It overwrites the answer of an existing entry or adds a new one; a null
	 * remark keeps the remark the entry already had.
	 */
	protected void setReply(int question, String answer, String remark) {
		NoticeTeacherReplyData reply = null;
		for (NoticeTeacherReplyData item: replyList) {
			if (item.question == question) {
				reply = item;
				break;
			}
		}
		if (reply == null) {
			reply = new NoticeTeacherReplyData();
			reply.question = question;
			reply.answer = answer;
			if (remark != null)
				reply.remark = remark;
			replyList.add(reply);
		} else {
			reply.answer = answer;
			if (remark != null)
				reply.remark = remark;
		}
	}

	
	/**
	 * The parameter hides the noticeData field and holds the question result. replyList is reset,
	 * the rows are rebuilt with the attachments first, the reply area is updated for the viewer's
	 * role, and the list is refreshed.
	 */
	private void bindQuestions(JSONObject noticeData) {
		if (noticeData != null) {
			replyList = new ArrayList<NoticeTeacherReplyData>();
			JSONArray list = noticeData.optJSONArray("list");
			questionArray = new JSONArray();
			listItems = new JSONArray();
			questionArray = buildFileQuestion(filesArray);
			
			// The sender with user type 1 gets the progress view; every other viewer gets the
			// reply button or message.
			if(isOwnNotice && com.model.ApiClient.getInstance(this).getUserType() == 1){
				updateReplyProgress();
			}else{
				bindReplyButton(noticeData);
			}
			
			if (list != null && list.length() > 0) {
				//下面加个圆点
				JSONObject dot = new JSONObject();
				try {
					dot.put("que_type", QuestionListAdapter.TYPE_DOT);
					questionArray.put(dot);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (showItems) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject question = list.optJSONObject(i);
						if (question != null) {
							questionArray.put(question);
							listItems.put(question);
						}
							
					}
				}
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A recyclable row holding every row layout at once. bindQuestion hides all children of the
	 * root and shows only the one for the row's que_type. The TYPE_ constants are the que_type
	 * values that the outer class also uses when it builds and reads questions.
	 */
	class QuestionListAdapter extends BaseCellView {	
		final NoticeReplyActivity activity = NoticeReplyActivity.this;
		
		public static final int TYPE_RADIO = 1;
		public static final int TYPE_MULTISELECT = 2;
		public static final int TYPE_REMARK = 3;
		public static final int TYPE_ANNEX = 4;
		public static final int TYPE_DOT = 5;
		public static final int TYPE_TIME = 6;//显示时间
		public static final int TYPE_PARENT_TIP = 7;//主家长提示
		public QuestionListAdapter(Context ctx, int layoutId) {
			super(ctx, layoutId);
		}
	
		/**
		 * Clears focus from all four text fields before a rebind, so a recycled row does not keep
		 * focus on a field that is now bound to another question.
		 */
		protected void clearRemarkFocus() {
			rootView.findViewById(R.id.item_radio).findViewById(R.id.remark).clearFocus();
			rootView.findViewById(R.id.item_multiselect).findViewById(R.id.notice_mul_remark).clearFocus();
			rootView.findViewById(R.id.item_remark).findViewById(R.id.other_remark).clearFocus();
			rootView.findViewById(R.id.item_remark).findViewById(R.id.other_remark_edit).clearFocus();
		}

		/**
		 * Binds one row. Option rows are rebuilt from scratch each time, and each selection state
		 * is read from user_answer when the row is bound.
		 */
		public void bindQuestion(int position, final JSONObject question) {
			if (question == null)
				return;
			LinearLayout rootView = (LinearLayout)this.rootView;
			for (int i=0; i<rootView.getChildCount(); i++)
				rootView.getChildAt(i).setVisibility(View.GONE);
			int type = question.optInt("que_type");
			TextView replyMsg = (TextView) rootView.findViewById(R.id.reply_msg);
			clearRemarkFocus();
			switch (type) {
			
			case QuestionListAdapter.TYPE_RADIO: {
				rootView.findViewById(R.id.item_radio).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.item_radio).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
				EditText remark = (EditText) rootView.findViewById(R.id.item_radio).findViewById(R.id.remark);
				bindEditText(remark, question, "user_remark");
				remark.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context,Color.parseColor("#ffffff")));
				rootView.findViewById(R.id.child_layout).setVisibility(View.GONE);

				TextView textView = (TextView)rootView.findViewById(R.id.title);
				textView.setText(question.optString("question"));
				
				final TextView supportView = (TextView)rootView.findViewById(R.id.item_radio).findViewById(R.id.support_view);

				JSONArray optionArray = question.optJSONArray("options");

				LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.radio_layout);
				layout.removeAllViews();

				if (optionArray != null && optionArray.length() > 0) {
					JSONArray childsArray = null;
					for (int i=0; i<optionArray.length(); i++) {
						final JSONObject option = optionArray.optJSONObject(i);
						if (option != null) {
							// selected is fixed at bind time. Click handlers capture it, so a
							// toggle depends on the notifyDataSetChanged inside the handler to
							// rebind the row with the new state.
							final boolean selected = containsId(question.optString("user_answer"), ""+option.optInt("id"));
							CustomSelectButton button = new CustomSelectButton(context);
							
							if (selected) {
								button.setText(option.optString("content"), "#7ab7fc", 15, false);
								button.setAmountText("$"+option.optString("amount"), "#7ab7fc", 15, true,option.optString("amount")!="");
							} else {
								button.setText(option.optString("content"), "#282828", 15, false);
								button.setAmountText("$"+option.optString("amount"), "#282828", 15, true,option.optString("amount")!="");
							}
							
							button.setIconBackgroundAndSize(selected ? R.drawable.form_radio_on : R.drawable.form_radio_off, 23, 23);
							button.setMargins(15, 0, 0, 0);
							button.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
								try {
									// Tapping the selected option clears the answer; tapping
									// another option replaces the answer with that id alone, so at
									// most one option stays selected.
									question.put("user_answer", selected ? "" : "" + option.optInt("id"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The support notice shows when an option with has_subsidize 1
								// becomes selected and hides on any other tap.
								supportView.setVisibility(!selected && option.optInt("has_subsidize") == 1 ? View.VISIBLE : View.GONE);
								listAdapter.notifyDataSetChanged();
								updateTotalAmount();
							}});
							layout.addView(button);
							// Only the selected option's children are kept, so a radio row shows
							// the sub-questions of its current choice alone.
							if (selected) {
								childsArray = option.optJSONArray("childs");
							}
							
							// A quantity counter is added for any non-zero maxquota and shown only
							// while its option is selected. Its click writes targetquota into the
							// option JSON, which updateTotalAmount multiplies by and
							// collectAnswers sends as an id_quota suffix.
							int maxValue = option.optInt("maxquota",0);
							if(maxValue != 0){
								CustomNoticeCountView countView = new CustomNoticeCountView(context);
								countView.setCountLimits(maxValue,option.optInt("minquota"));
								countView.setCurruntCountText(option.optInt("targetquota"));
								countView.setmRootViewVisibility(selected);
								countView.setMClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View view) {
										int count = countView.getCurruntCount();
										try {
											option.put("targetquota", count);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										updateTotalAmount();
									}
								});
								layout.addView(countView);
							}
						}
					}

					View childsLayoutLine = rootView.findViewById(R.id.item_radio).findViewById(R.id.child_layout_line);
					childsLayoutLine.setVisibility(View.GONE);
					LinearLayout childsLayout = (LinearLayout)rootView.findViewById(R.id.child_layout);
					childsLayout.removeAllViews();
					// INVISIBLE still keeps the child area's space in the layout; it becomes
					// VISIBLE only when the selected option has children.
					childsLayout.setVisibility(View.INVISIBLE);
					if (childsArray != null && childsArray.length() > 0) {
						childsLayoutLine.setVisibility(View.VISIBLE);
						childsLayout.setVisibility(View.VISIBLE);
						for (int i=0; i<childsArray.length(); i++) {
							childsLayout.addView(createChildView(childsArray.optJSONObject(i)));
						}
					}
				}
			}
			break;
		
			case QuestionListAdapter.TYPE_MULTISELECT: {
				rootView.findViewById(R.id.item_multiselect).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.item_multiselect).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));

				EditText remark = (EditText) rootView.findViewById(R.id.item_multiselect).findViewById(R.id.notice_mul_remark);
				bindEditText(remark, question, "user_remark");
				remark.setText(question.optString("user_remark"));
				remark.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context,Color.parseColor("#ffffff")));
		
				TextView textView = (TextView)rootView.findViewById(R.id.title_pay);
				textView.setText(question.optString("question"));

				JSONArray optionArray = question.optJSONArray("options");

				LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.select_layout);
				layout.removeAllViews();
				layout.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#ffffff")));
				
				if (optionArray != null && optionArray.length() > 0) {
					// Collects the children of every selected option, in option order, so a
					// multiselect row can show several sets of sub-questions.
					JSONArray checkedChilds = new JSONArray();
					for (int i=0; i<optionArray.length(); i++) {
						final JSONObject option = optionArray.optJSONObject(i);
						if (option != null) {
							CustomSelectButton button = new CustomSelectButton(context);
							
							final boolean selected = containsId(question.optString("user_answer"), ""+option.optInt("id"));
							if (selected) {
								JSONArray childArr = option.optJSONArray("childs") ;
								if(childArr != null && childArr.length() > 0){
									for (int j = 0; j < childArr.length(); j++) {
										JSONObject object = childArr.optJSONObject(j);
										if(object != null)
											checkedChilds.put(object);
									}
								}
							}
							// Checkbox icons mark the selection here, unlike the radio icons in
							// single-choice rows.
							button.setIconBackgroundAndSize(selected ? R.drawable.form_check_sq_on : R.drawable.form_check_sq_off, 23, 23);
							if (selected) {
								button.setText(option.optString("content"), "#7ab7fc", 15, false);
								button.setAmountText("$"+option.optString("amount"), "#7ab7fc", 15, true,option.optString("amount")!="");
							} else {
								button.setText(option.optString("content"), "#282828", 15, false);
								button.setAmountText("$"+option.optString("amount"), "#282828", 15, true,option.optString("amount")!="");
							}
							button.setMargins(15, 0, 0, 0);
							button.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
								String answerString = question.optString("user_answer");
								String targetStirng = "" + option.optInt("id");
								// Selecting appends the id after a comma. Deselecting removes the
								// id's entry from the list.
								if (!selected)
									answerString = (answerString.length() > 0) ? (answerString + "," + targetStirng) : targetStirng;
								else
									answerString = removeId(answerString, targetStirng);
								try {
									question.put("user_answer", answerString);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								listAdapter.notifyDataSetChanged();
								updateTotalAmount();
							}});
							layout.addView(button);
							
							// Same quantity counter as in radio rows, added for any non-zero
							// maxquota.
							int maxValue = option.optInt("maxquota",0);
							if(maxValue != 0){
								CustomNoticeCountView countView = new CustomNoticeCountView(context);
								countView.setCountLimits(maxValue,option.optInt("minquota"));
								countView.setCurruntCountText(option.optInt("targetquota"));
								countView.setmRootViewVisibility(selected);
								countView.setMClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View view) {
										int count = countView.getCurruntCount();
										try {
											option.put("targetquota", count);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										updateTotalAmount();
									}
								});
								layout.addView(countView);
							}
						}
					}
					
					View childsLayoutLine = rootView.findViewById(R.id.childs_layout_line);
					childsLayoutLine.setVisibility(View.GONE);
					LinearLayout childsLayout = (LinearLayout)rootView.findViewById(R.id.item_multiselect).findViewById(R.id.childs_layout);
					childsLayout.removeAllViews();
					if(checkedChilds.length() > 0 ){
						childsLayoutLine.setVisibility(View.VISIBLE);
						for (int i=0; i<checkedChilds.length(); i++) {
							childsLayout.addView(createChildView(checkedChilds.optJSONObject(i)));
						}
					}
				}
			}
			break;
			
			case QuestionListAdapter.TYPE_REMARK: {

				rootView.findViewById(R.id.item_remark).setVisibility(View.VISIBLE);
				
				TextView textViewOFTitle = (TextView) rootView.findViewById(R.id.title_other_remark);
				textViewOFTitle.setText(question.optString("question"));
				EditText answerText = (EditText)rootView.findViewById(R.id.other_remark_edit);
				bindEditText(answerText, question, "user_answer");
				// bindEditText already disables the field when noticeSent is true; setting it
				// again after binding keeps both remark fields read-only for a sent notice.
				answerText.setEnabled(!noticeSent);
				EditText txt = (EditText)rootView.findViewById(R.id.item_remark).findViewById(R.id.other_remark);
				bindEditText(txt, question, "user_remark");
				txt.setEnabled(!noticeSent);
				
				
				rootView.findViewById(R.id.item_remark).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
				answerText.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#ffffff")));
				txt.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#ffffff")));
			}
				break;
			
			// Each attachment button opens its url with ACTION_VIEW; an empty url makes the tap do
			// nothing.
			case QuestionListAdapter.TYPE_ANNEX: {
				rootView.findViewById(R.id.item_annex).setVisibility(View.VISIBLE);
				JSONArray optionsArray = question.optJSONArray("options");
				if (optionsArray != null && optionsArray.length() > 0) {
					LinearLayout listLayout = (LinearLayout)rootView.findViewById(R.id.annex_list_layout);
					listLayout.removeAllViews();
					listLayout.setBackgroundColor(Color.parseColor("#F1FBFF"));
					for (int i=0; i<optionsArray.length(); i++) {
						final JSONObject option = optionsArray.optJSONObject(i);
						if (option != null) {
							CustomSelectButton button = new CustomSelectButton(context);
							button.setText(option.optString("name"), "#282828", 15, true);
							button.setBottomText(option.optString("size"), "#5E575F", 13, true);
							button.setIconSize(28, 28);
							button.getImageView().setImageResource(getFileIcon(option.optString("url")));
							
							button.setMargins(8, 0, 8, 0);
							// The divider is hidden on the last attachment, so the list ends
							// without a line.
							button.setDriverVisibility(i == optionsArray.length() - 1 ? View.GONE : View.VISIBLE);
							button.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
								String download = option.optString("url");
								if (!TextUtils.isEmpty(download)) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(download));
									NoticeReplyActivity.this.startActivity(intent);
								}
							}});
							listLayout.addView(button);
							
							button.setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#F1FBFF"));
						}
					}
				}
			}
			break;
			
			case QuestionListAdapter.TYPE_DOT: {//圆点
				
				// The dot view is hidden for every user type; the row shows only its shadow
				// layout.
				View dot = rootView.findViewById(R.id.notice_dot);
				if (com.model.ApiClient.getInstance(context).getUserType() == 2) {
					// 家长中心
					dot.setVisibility(View.GONE);
				}else{
					
					dot.setVisibility(View.GONE);
				}
				rootView.findViewById(R.id.layout_dot_shadow).setVisibility(View.VISIBLE);
				dot.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
				}});
			}
				break;
			
			case QuestionListAdapter.TYPE_TIME: {
				// Shows the row's name and the elapsed time since its time value. A malformed time
				// leaves the message text as it was, but the background is still applied.
				replyMsg.setVisibility(View.VISIBLE);
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = format.parse(question.optString("time"));
					String time = com.utils.CommonUtils.formatElapsedTime(context, date.getTime());
					
					replyMsg.setText(String.format(NoticeReplyActivity.this.getString(R.string.notice_reply_time),
							question.optString("name"),
							time));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				replyMsg.setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#BFE5F5"));
			}
			break;
			
			case QuestionListAdapter.TYPE_PARENT_TIP: {
				replyMsg.setText(NoticeReplyActivity.this.getString(R.string.notice_main_parent_tip));		
				replyMsg.setVisibility(View.VISIBLE);
			}
			break;
			
			default:
				break;
			}
			// Runs after every bind, so the total catches up with answers changed while the row
			// was off screen.
			updateTotalAmount();
		}
		
		/**
		 * Binds the field both ways to question[key]: typed text is written into the JSON with
		 * every apostrophe and @ sign removed. Each bind adds one more watcher to a recycled
		 * field, and the tag marks which question the field currently serves.
		 */
		protected void bindEditText(final EditText editText, final JSONObject question, final String key) {
			// Fields for a sent notice cannot be edited.
			editText.setEnabled(!noticeSent);
			editText.setOnClickListener(itemClickListener);
			editText.setTag(question);
			editText.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}


				@Override
				public void afterTextChanged(Editable s) {
					// A watcher left from an earlier binding of this row does nothing.
					if (editText.getTag() != question)
						return;
					String lastdata = s.toString();
					int cursurPos = editText.getSelectionEnd();
					// The cursor moves back by one for each kind of character removed, not for
					// each character: removing three apostrophes moves it by one. The clamp in
					// setSelection keeps it within the new length.
					if(lastdata.contains("'")){
						lastdata = lastdata.replace("'", "");
						cursurPos = cursurPos -1;
					}
					if(lastdata.contains("@")){
						lastdata = lastdata.replace("@", "");						
						cursurPos = cursurPos -1;
					}
					try {
						question.put(key, lastdata);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The field is rewritten only when something was stripped. setText calls this
					// watcher again, which then finds nothing to strip and stops, so there is no
					// loop.
					if (!lastdata.equals(s.toString())) {
						editText.setText(lastdata);
						editText.setSelection(Math.max(0, Math.min(cursurPos, lastdata.length())));
					}
				}

			});
			// Set after the watcher is attached, so loading the stored text writes the same value
			// back into the JSON.
			editText.setText(question.optString(key));
		}

		/**
		 * Builds a new view for one child question each time and never reuses it. Radio and
		 * multiselect children get option buttons that edit the child's user_answer and refresh
		 * the whole list; remark children get a text field.
		 */
		protected View createChildView(final JSONObject question) {
			final RelativeLayout p = (RelativeLayout)ViewGroup.inflate(context, R.layout.notice_list_child, null);
			LinearLayout layout = (LinearLayout)p.findViewById(R.id.child);
			layout.removeAllViews();
			
			if (question == null)
				return p;
			
			// The support notice belongs to the parent row's radio layout, so a subsidized child
			// choice shows it there.
			final TextView supportView = (TextView)rootView.findViewById(R.id.item_radio).findViewById(R.id.support_view);
			
			TextView textView = (TextView)p.findViewById(R.id.title);
			textView.setText(question.optString("question"));
			final int type = question.optInt("que_type");
			if (type == QuestionListAdapter.TYPE_RADIO || type == QuestionListAdapter.TYPE_MULTISELECT) {
				JSONArray optionsArray = question.optJSONArray("options");
				if (optionsArray != null && optionsArray.length() > 0) {
					
					for (int i=0; i<optionsArray.length(); i++) {
						final JSONObject option = optionsArray.optJSONObject(i);
						if (option != null) {
							CustomSelectButton button = new CustomSelectButton(context);
							button.setMargins(15, 0, 0, 0);
							button.setText(option.optString("content"), "#282828", 15, false);
							button.setAmountText("$"+option.optString("amount"), "#282828", 15, true,option.optString("amount")!="");

							// Child buttons all use the unselected text colour; only the icon
							// shows the selection.
							final boolean selected = containsId(question.optString("user_answer"), ""+option.optInt("id"));
							if (type == QuestionListAdapter.TYPE_RADIO) {
								button.setIconBackgroundAndSize(selected ? R.drawable.form_radio_on : R.drawable.form_radio_off, 23, 23);		
							} else
								if (type == QuestionListAdapter.TYPE_MULTISELECT)
									button.setIconBackgroundAndSize(selected ? R.drawable.form_check_sq_on : R.drawable.form_check_sq_off, 23, 23);
							if(selected && option.optInt("has_subsidize") == 1){
								supportView.setVisibility(View.VISIBLE);
							}
							if(option.optInt("has_subsidize") == 1){
								button.setSupportVisibility(true);
								button.setOriginalAmount("$"+option.optString("original_amount"), "#646464", 11, true,option.optString("original_amount")!="");
							}
							
							if(option.optInt("has_limit_num") == 1){
								button.setNumberLimitVisibility(true);
							}
							button.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
								String answerString = question.optString("user_answer");
								String targetStirng = "" + option.optInt("id");
								// Radio children toggle like parent radio rows; multiselect
								// children append the id after a comma or remove its entry.
								if (type == QuestionListAdapter.TYPE_RADIO)
									answerString = selected ? "" : targetStirng;
								else if (selected)
									answerString = removeId(answerString, targetStirng);
								else
									answerString = (answerString.length() > 0) ? (answerString + "," + targetStirng) : targetStirng;
								try {
									question.put("user_answer", answerString);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								supportView.setVisibility(!selected && option.optInt("has_subsidize") == 1 ? View.VISIBLE : View.GONE);
								listAdapter.notifyDataSetChanged();
								updateTotalAmount();
							}});
							layout.addView(button);

							int maxValue = option.optInt("maxquota",0);
							// Child counters need a maxquota above 1, while parent rows add one
							// for any non-zero maxquota.
							if(maxValue > 1){
								CustomNoticeCountView countView = new CustomNoticeCountView(context);
								countView.setCountLimits(maxValue,option.optInt("minquota"));
								countView.setCurruntCountText(option.optInt("targetquota"));
								countView.setmRootViewVisibility(selected);
								countView.setMClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View view) {
										int count = countView.getCurruntCount();
										try {
											option.put("targetquota", count);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										updateTotalAmount();
									}
								});
								layout.addView(countView);
							}
						}
					}
				}
			} else if (type == QuestionListAdapter.TYPE_REMARK) {
				EditText editText = new EditText(context);
				editText.setEnabled(!noticeSent);
				editText.setBackgroundColor(Color.WHITE);
				editText.setText(question.optString("user_answer"));
				// The remark editor is 70dp tall, with text at the top left. bindEditText sets the
				// same text again after the watcher is attached.
				editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.utils.CommonUtils.dpToPx(context, 70)));
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
				editText.setTextSize(15);
				editText.setTextColor(Color.parseColor("#282828"));
				bindEditText(editText, question, "user_answer");
				layout.addView(editText);
			}
			return p;
		}
		
		/**
		 * Picks an icon by substring match on the lowercased path, and the first match wins. .doc
		 * also matches .docx, .ppt matches .pptx and .xls matches .xlsx, and a .png anywhere in
		 * the path, a query part included, counts.
		 */
		protected int getFileIcon(String filePath) {
			filePath = filePath.toLowerCase();
			if (filePath.contains(".png"))
				return R.drawable.file_type_image;
			if (filePath.contains(".jpeg") || filePath.contains(".jpg"))
				return R.drawable.file_type_image;
			if (filePath.contains(".doc"))
				return R.drawable.file_type_doc;
			if (filePath.contains(".pdf"))
				return R.drawable.file_type_pdf;
			if (filePath.contains(".ppt"))
				return R.drawable.file_type_ppt;
			if (filePath.contains(".xls"))
				return R.drawable.file_type_xls;
			if (filePath.contains(".mp3"))
				return R.drawable.file_type_mp3;
			if (filePath.contains(".mp4"))
				return R.drawable.file_type_mp4;
			return R.drawable.file_type_file;
		}
	}
	
	/**
	 * Enables JavaScript at page start and at page finish, injects the image-click script when a
	 * page finishes, and sends every link out of this WebView.
	 */
	class ReplyWebViewClient extends WebViewClient {
		WebView webView;

		public ReplyWebViewClient(WebView webView) {
			this.webView = webView;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			injectImageClick(view);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(final WebView view,final SslErrorHandler handler, SslError error) {
			// a page whose certificate fails is not loaded
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL containing localaccess opens the goods screen. The goods code is everything
			// after the first =, so a URL ending in code=A1 gives A1; with no =, indexOf returns
			// -1 and the whole URL is used.
			if(url.contains("localaccess")){
				goodsCode = url.substring(url.indexOf("=")+1);

				Intent i = new Intent(NoticeReplyActivity.this, GoodsDetailActivity.class);
				i.putExtra("noticeId", noticeId);
				i.putExtra("code", goodsCode);
				i.putExtra("type", 1);
				startActivity(i);
				return true;
				
			}else if(!TextUtils.isEmpty(url)){
				
				// Any other non-empty URL goes to an external viewer. Returning true for every URL
				// means the WebView itself never navigates.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
			return true;
		}

	}

	/**
	 * Object for the page script. openImage receives the comma-joined src list that
	 * injectImageClick builds.
	 */
	public class ImageJsInterface {
		final NoticeReplyActivity activity = NoticeReplyActivity.this;
		private Context context;
		WebView webView;

		public ImageJsInterface(Context context, WebView webView) {
			this.context = context;
			this.webView = webView;
		}

		@JavascriptInterface
		public void openImage(String img) {
			System.out.println("===imgs>" + img);
			if (img == null || img.length() == 0) {
				return;
			}
			final String[] allDatas = img.split(",");

			runOnUiThread(new NoticeReplyPhotoViewRunnable(this, allDatas));
		}
	}
	
}
