/*
 * Runs one backend call on an AsyncTask and hands the outcome to a TaskListener. The constructor
 * takes the TaskType from the caller's params map under "taskType", maps it to an endpoint with
 * buildUrl and writes that into the same map under "url". doInBackground gives the map to the
 * ApiClient singleton, then for some types stores parts of the response or reshapes it. Start,
 * progress and result reach the listener on the UI thread, the result only while ApiClient's task
 * map still holds the key built from type and listener hash. cancelTask removes that key,
 * disconnects any connection found in params and drops the listener.
 */
package com.model;

import android.content.Context;
import android.os.AsyncTask;

import com.calberio.portal.bean.DiaryRule;
import com.calberio.portal.bean.LastUser;
import com.utils.DialogUtils;
import com.utils.Logger;
import com.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String arguments given to execute are never read; everything the request needs travels in
 * params. Progress values are expected as an Integer pair, and the result is whatever ApiClient
 * returned or the object built from it in doInBackground, such as a JSONObject, an Error, an
 * ArrayList of DiaryRule or a single DiaryRule.
 */
public class ApiTask extends AsyncTask<String, Object, Object> {
	/**
	 * Key in params whose value is kept as tag and handed back through onTaskResultWithTag, so a
	 * listener can match a result to the call that started it. If the key maps to null, the plain
	 * onTaskResult is used instead.
	 */
	static public final String TAG_KEY = "tag_";
	// 是否使用缓存（TaskType_GetDailyTopicBannerParams 用的）
	static public final String USE_CACHE_KEY = "useCache_";

	/**
	 * Used only to reach the ApiClient singleton, AppPreferences and DiaryRule, and held for the
	 * whole life of the task.
	 */
	private Context context = null;
	/**
	 * Cleared by cancelTask; from then on onTaskStart, onTaskProgress and result delivery are all
	 * skipped, because each checks it for null first.
	 */
	private TaskListener listener = null;
	/**
	 * Set once in the constructor. It picks the URL, whether doInBackground uses executeTask or
	 * sendRequest, which response post-processing runs, and, together with the listener's hash,
	 * the task-map key.
	 */
	public TaskType taskType = null; 
	/**
	 * The caller's own map when one is given, not a copy, so the "url" entry added in the
	 * constructor is visible to the caller. ApiClient receives this same map on every request, and
	 * cancelTask reads "connection" from it.
	 */
	HashMap<String, Object> params = null;

	/**
	 * Null unless params carried a non-null value under TAG_KEY; decides which result callback
	 * onPostExecute uses.
	 */
	private Object tag = null;

	/**
	 * Must be given a map holding a TaskType under "taskType". Every other entry is passed through
	 * untouched to ApiClient, except "url", which is overwritten with the endpoint for that type.
	 */
	public ApiTask(Context context, TaskListener listener, HashMap<String, Object> params) {
		this.context = context;
		// A missing or null "taskType" leaves taskType null, and the switch in buildUrl then
		// throws a NullPointerException on the null enum before construction finishes.
		this.taskType = (TaskType) params.get("taskType");
		this.listener = listener;

		this.params = params;

		// 带上tag 通知给listener.
		if (params != null && params.containsKey(TAG_KEY)) {
			tag = params.get(TAG_KEY);
		}
		if (this.params == null) {
			this.params = new HashMap<String, Object>();
		}
		// Has to run after taskType is read, since the URL depends on it. For example
		// TaskType_DiaryList stores the mobile base followed by "diary/list", replacing any "url"
		// the caller set.
		this.params.put("url", buildUrl(taskType));
	}

	/**
	 * Returns null once cancelTask has run.
	 */
	public TaskListener getListener() {
		return listener;
	}

	/**
	 * Runs on the UI thread. Delivery needs an entry in the ApiClient task map under taskType +
	 * "" + listener.hashCode(). For example, TaskType_UserLogin with a listener hash of 12345
	 * gives the key "TaskType_UserLogin12345". Without that entry the result is dropped silently.
	 * The entry is removed before the callback, so a result is delivered at most once. Of two
	 * tasks with the same type and listener, only the first to finish finds the key.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// notify listener
		if (listener != null
				&& ApiClient.getInstance(context).getTaskMap()
						.containsKey(taskType + "" + listener.hashCode())) {
			ApiClient.getInstance(context).getTaskMap()
					.remove(taskType + "" + listener.hashCode());

			// Exactly one result callback fires: the tagged one when a tag was supplied, otherwise
			// onTaskResult.
			if (tag != null) {
				listener.onTaskResultWithTag(taskType, result, tag);
			} else {
				listener.onTaskResult(taskType, result);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// notify listener
		if (listener != null) {
			// Runs on the UI thread before doInBackground, so onTaskStart fires even when the
			// banner cache later answers without a request.
			listener.onTaskStart(taskType);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);

		// A first value that is not an Integer is ignored without notice. When it is an Integer,
		// the second value is cast to Integer too, so at least two Integers must be published; a
		// single value would throw ArrayIndexOutOfBoundsException on the UI thread.
		if (listener != null && values[0] instanceof Integer) {
			listener.onTaskProgress(taskType, (Integer) values[0],
					(Integer) values[1]);
		}
	}

	/**
	 * Maps a TaskType to its endpoint by appending a path to the mobile base or the daily-api
	 * mobile base, while a few types use absolute URLs on other paths or another host. A type with
	 * no case, such as TaskType_DreamStarterShare, gets the bare mobile base. Several types share
	 * one endpoint: TaskType_Agenda, TaskType_Agenda_More, TaskType_Notice, TaskType_IM,
	 * TaskType_Homework and TaskType_Homework_Details all map to agenda/list, so the endpoint
	 * alone does not tell which type sent a request. The method reads no fields.
	 */
	public String buildUrl(TaskType type) {
		String url = "https://app.portal.example/mobile/";

		switch (type) {
			
			// Same agenda/list endpoint as TaskType_Agenda below; only the TaskType reported to
			// the listener and used in the task-map key differs.
			case TaskType_Agenda_More:
				url = "https://app.portal.example/mobile/" + "agenda/list";
				break;
			case TaskType_AgendaUserList:
				url = "https://app.portal.example/mobile/" + "agenda/user_list";
				break;
			// Shares user_list with TaskType_AgendaUserList; the two differ only in the TaskType
			// passed back and the task-map key.
			case TaskType_AgendaUserListNoReply:
				url = "https://app.portal.example/mobile/" + "agenda/user_list";
				break;
			case TaskType_AgendaScUserList:
				url = "https://app.portal.example/mobile/" + "agenda/sc_user_list";
				break;
			// Shares sc_user_list with TaskType_AgendaScUserList above.
			case TaskType_AgendaScUserListNoReply:
				url = "https://app.portal.example/mobile/" + "agenda/sc_user_list";
				break;
			case TaskType_NoticeQuestion:
				url = "https://app.portal.example/mobile/" + "notice/question";
				break;
			case TaskType_NoticeReply:
				url = "https://app.portal.example/mobile/" + "notice/reply";
				break;
			case TaskType_TeacherReply:
				url = "https://app.portal.example/mobile/" + "notice/teacherReply";
				break;
			// One of the seven types sent through executeTask instead of sendRequest, together
			// with SendDepts, ExperienceAdd, HomeworkCreate, DiaryCreate and both upload types.
			case TaskType_MessageSend:
				url = "https://app.portal.example/mobile/" + "message/send";
				break;
			case TaskType_SendDepts:
				url = "https://app.portal.example/mobile/" + "message/send_depts";
				break;
			// Besides the first request, doInBackground sends the same params to this URL a second
			// time to read a "schools" array, and hands the listener a list of DiaryRule rather
			// than JSON.
			case TaskType_DiaryList:
				url = "https://app.portal.example/mobile/" + "diary/list";
				break;
			// The response is turned into a DiaryRule in doInBackground, so the listener never
			// receives the raw JSON for this type.
			case TaskType_DiaryDetail:
				url = "https://app.portal.example/mobile/" + "diary/detail";
				break;
			case TaskType_Agenda:
				url = "https://app.portal.example/mobile/" + "agenda/list";
				break;
			// One of the two types whose response continues to setPendingData and the
			// Event_MsgRead post at the end of doInBackground; TaskType_ClientRemind is the other.
			case TaskType_AgendaRead:
				url = "https://app.portal.example/mobile/" + "agenda/read";
				break;
			case TaskType_Notice:
				url = "https://app.portal.example/mobile/" + "agenda/list";
				break;
			case TaskType_IM:
				url = "https://app.portal.example/mobile/" + "agenda/list";
				break;
			// Its JSON response is also saved as a string through
			// AppPreferences.saveDiaryCategory.
			case TaskType_DiaryCategory:
				url = "https://app.portal.example/mobile/" + "diary/category";
				break;
			case TaskType_DiaryCreate:
				url = "https://app.portal.example/mobile/" + "diary/create";
				break;
			case TaskType_DiaryDelete:
				url = "https://app.portal.example/mobile/" + "diary/delete";
				break;
			case TaskType_DiaryMoodAdd:
				url = "https://app.portal.example/mobile/" + "diary/mood_add";
				break;
			case TaskType_DiaryConfirm:
				url = "https://app.portal.example/mobile/" + "diary/confirm";
				break;
			case TaskType_DiaryComment:
				url = "https://app.portal.example/mobile/" + "diary/comment";
				break;
			case TaskType_DiaryCategoryCreate:
				url = "https://app.portal.example/mobile/" + "diary/category_create";
				break;
			case TaskType_DiaryUpdateBg:
				url = "https://app.portal.example/mobile/" + "diary/update_bg";
				break;
			case TaskType_DiaryWeekScore:
				url = "https://app.portal.example/mobile/" + "diary/week_score";
				break;
			case TaskType_DiarySchools:
				url = "https://app.portal.example/mobile/" + "diary/schools";
				break;
			// Its JSON response is also saved as a string through
			// AppPreferences.saveDiaryQuestions.
			case TaskType_DiaryQuestions:
				url = "https://app.portal.example/mobile/" + "diary/questions";
				break;
			case TaskType_DiaryQuestionEdit:
				url = "https://app.portal.example/mobile/" + "diary/question_edit";
				break;
			case TaskType_DiaryQuestionMark:
				url = "https://app.portal.example/mobile/" + "diary/question_mark";
				break;
			case TaskType_DiaryQuestionDel:
				url = "https://app.portal.example/mobile/" + "diary/question_del";
				break;
			case TaskType_HomeworkCreate:
				url = "https://app.portal.example/mobile/" + "homework/create";
				break;
			case TaskType_Homework:
				url = "https://app.portal.example/mobile/" + "agenda/list";
				break;
			case TaskType_Homework_Details:
				url = "https://app.portal.example/mobile/" + "agenda/list";
				break;
			case TaskType_SchoolClzs:
				url = "https://app.portal.example/mobile/" + "school/clzs";
				break;
			// Sent through executeTask rather than sendRequest, as is TaskTYpe_UpLoadfileDialy
			// below.
			case TaskType_Uploadfile:
				url = "https://app.portal.example/mobile/" + "uploadfile";
				break;
			// Same uploadfile path as TaskType_Uploadfile, but under the daily-api base.
			case TaskTYpe_UpLoadfileDialy:	//日校上传文件接口
				url = "https://app.portal.example/daily-api/mobile/" + "uploadfile";
				break;
			case TaskType_GenQrCode:
				url = "https://app.portal.example/mobile/" + "user/gen_qrcode";
				break;
			case TaskType_ClientRemind:
				url = "https://app.portal.example/mobile/" + "client/remind";
				break;
			// A JSON response is saved through AppPreferences.saveConfigData before being
			// returned.
			case TaskType_ClientConfig:
				url = "https://app.portal.example/mobile/" + "client/config";
				break;
			case TaskType_DevicesLog:
				url = "https://app.portal.example/mobile/" + "user/deviceslog";
				break;
			case TaskType_UserWipeout:
				url = "https://app.portal.example/mobile/" + "user/wipeout";
				break;
			// The response's "data" array is stored with saveSchoolTerms; TaskType_SchoolTerm, a
			// different type, maps to base/school/term.
			case TaskType_SchoolTerms:
				url = "https://app.portal.example/mobile/" + "school/terms";
				break;
			case TaskType_UserParentStudentSet:
				url = "https://app.portal.example/mobile/" + "user/parent_student_set";
				break;
			case TaskType_UserSchoolDepts:
				url = "https://app.portal.example/mobile/" + "user/school_depts";
				break;
			case TaskType_ThReg:
				url = "https://app.portal.example/mobile/" + "user/th_reg";
				break;
			case TaskType_UserSchoolDeptsChange:
				url = "https://app.portal.example/mobile/" + "user/school_dept_change";
				break;
			case TaskType_UserParentStudentsNum:
				url = "https://app.portal.example/mobile/" + "user/parent_students_num";
				break;
			case TaskType_UserSaveStudentDream:
				url = "https://app.portal.example/mobile/" + "user/save_student_dream";
				break;
			// On any non-null, non-Error response doInBackground stores the current time as the
			// last login time.
			case TaskType_UpdateLogin:
				url = "https://app.portal.example/mobile/" + "user/login_update";
				break;
			case TaskType_AtteClassList:
				url = "https://app.portal.example/mobile/" + "atte/class_list";
				break;
			case TaskType_AtteDetails:
				url = "https://app.portal.example/mobile/" + "atte/detail";
				break;
			case TaskType_AtteSave:
				url = "https://app.portal.example/mobile/" + "atte/save";
				break;
			case TaskType_AtteSaveRemark:
				url = "https://app.portal.example/mobile/" + "atte/save_remark";
				break;
			case TaskType_AtteMemoList:
				url = "https://app.portal.example/mobile/" + "atte/memo_list";
				break;
			case TaskType_AtteSaveMemo:
				url = "https://app.portal.example/mobile/" + "atte/save_memo";
				break;
			case TaskType_AtteLeaveList:
				url = "https://app.portal.example/mobile/" + "atte/leave_list";
				break;
			case TaskType_AtteSaveLeave:
				url = "https://app.portal.example/mobile/" + "atte/save_leave";
				break;
			case TaskType_LeaveReason:
				url = "https://app.portal.example/mobile/" + "atte/askleave_cause_list";
				break;
			case TaskType_AtteDelMemo:
				url = "https://app.portal.example/mobile/" + "atte/del_memo";
				break;
			case TaskType_AtteAbsenceCauseList:
				url = "https://app.portal.example/mobile/" + "atte/absence_cause_list";
				break;
			case TaskType_GroupUpdateLogo:
				url = "https://app.portal.example/mobile/" + "groups/update_logo";
				break;
			case TaskType_GroupDetails:
				url = "https://app.portal.example/mobile/" + "groups/detail";
				break;
			// Same groups/members endpoint as TaskType_GroupsMembers.
			case TaskType_SearchGroupsMembers:
				url = "https://app.portal.example/mobile/" + "groups/members";
				break;		
			case TaskType_ActivityOption:
				url = "https://app.portal.example/mobile/" + "activity/option";
				break;
			case TaskType_TeachRoomList:
				url = "https://app.portal.example/mobile/" + "activity/class_list";
				break;
			case TaskType_CompaignList:
				url = "https://app.portal.example/mobile/" + "activity/activity_list";
				break;
			case TaskType_CompaignMemberList:
				url = "https://app.portal.example/mobile/" + "activity/students";
				break;
			case TaskType_BaseData:
				url = "https://app.portal.example/mobile/" + "base/data";
				break;
			case TaskType_BaseSubjects:
				url = "https://app.portal.example/mobile/" + "base/subjects";
				break;
			case TaskType_SchoolTerm:
				url = "https://app.portal.example/mobile/" + "base/school/term";
				break;
			case TaskType_ActivityAdd:
				url = "https://app.portal.example/mobile/" + "activity/add";
				break;
			case TaskType_ActivityFields:
				url = "https://app.portal.example/mobile/" + "activity/fields";
				break;
			case TaskType_ActivityInfo:
				url = "https://app.portal.example/mobile/" + "activity/info";
				break;
			case TaskType_ActivityDel:
				url = "https://app.portal.example/mobile/" + "activity/del";
				break;
			// Only this type persists the login response, and only when that response contains
			// "token".
			case TaskType_UserLogin:
				url = "https://app.portal.example/mobile/" + "user/login";
				break;
			case TaskType_UserParents:
				url = "https://app.portal.example/mobile/" + "user/parents";
				break;
			case TaskType_BindingAudi:
				url = "https://app.portal.example/mobile/" + "user/binding_master_audit";
				break;
			case TaskType_userGenVcode:
				url = "https://app.portal.example/mobile/" + "user/gen_vcode";
				break;
			case TaskType_userLoginUnlock:
				url = "https://app.portal.example/mobile/" + "user/login_unlock";
				break;
			// Hits user/login like TaskType_UserLogin, but doInBackground has no case for it, so
			// the response is returned without saveInfo and stored credentials stay as they were.
			case TaskType_UserLoginOnlyVerify:
				url = "https://app.portal.example/mobile/" + "user/login";
				break;
			// Any non-null, non-Error response clears the school code, stored info, channel and
			// last user.
			case TaskType_UserLogout:
				url = "https://app.portal.example/mobile/" + "user/logout";
				break;
			case TaskType_UserInfo:
				url = "https://app.portal.example/mobile/" + "user/info";
				break;
			case TaskType_UserBinding:
				url = "https://app.portal.example/mobile/" + "user/binding";
				break;
			case TaskType_UserBindings:
				url = "https://app.portal.example/mobile/" + "user/bindings";
				break;
			case TaskType_UserUnBinding:
				url = "https://app.portal.example/mobile/" + "user/unbinding";
				break;
			case TaskType_UserUnBindingStudents:
				url = "https://app.portal.example/mobile/" + "user/binding_students";
				break;
			case TaskType_UserResetPwd:
				url = "https://app.portal.example/mobile/" + "user/reset_pwd";
				break;
			case TaskType_ResetPwdVcode:
				url = "https://app.portal.example/mobile/" + "user/reset_pwd_vcode";
				break;
			case TaskType_UserModifyPwd:
				url = "https://app.portal.example/mobile/" + "user/modify_pwd";
				break;
			case TaskType_UserSchools:
				url = "https://app.portal.example/mobile/" + "user/schools";
				break;
			case TaskType_UserConfirmEmail:
				url = "https://app.portal.example/mobile/" + "user/confirm_email";
				break;
			case TaskType_UserPhoneVcode:
				url = "https://app.portal.example/mobile/" + "user/phone_vcode";
				break;
			case TaskType_RegUserPhoneVcode:
				url = "https://app.portal.example/mobile/" + "user/reg_phone_vcode";
				break;
			// Both confirm-phone types set valid_phone to 2 in the stored user object without
			// reading the response.
			case TaskType_UserConfirmPhone:
				url = "https://app.portal.example/mobile/" + "user/confirm_phone";
				break;
			case TaskType_RegUserConfirmPhone:
				url = "https://app.portal.example/mobile/" + "user/reg_confirm_phone";
				break;
			case TaskType_UserChangeStu:
				url = "https://app.portal.example/mobile/" + "user/change_stu";
				break;
			// Its response "user" object is folded into the stored user info in doInBackground, in
			// two passes chosen by user type.
			case TaskType_UserModify:
				url = "https://app.portal.example/mobile/" + "user/modify";
				break;
			case TaskType_ExperienceAdd:
				url = "https://app.portal.example/mobile/" + "user/add_experience";
				break;
			case TaskType_ExperienceDel:
				url = "https://app.portal.example/mobile/" + "user/del_experience";
				break;
			case TaskType_userMasterParentSet:
				url = "https://app.portal.example/mobile/" + "user/master_parent_set";
				break;
			case TaskType_userMasterParentReset:
				url = "https://app.portal.example/mobile/" + "user/unbinding_master";
				break;
			case TaskType_GroupsList:
				url = "https://app.portal.example/mobile/" + "groups/list";
				break;
			case TaskType_UpdateGroups:
				url = "https://app.portal.example/mobile/" + "groups/update";
				break;
			case TaskType_GroupsLayers:
				url = "https://app.portal.example/mobile/" + "groups/layers";
				break;
			case TaskType_GroupsMembers:
				url = "https://app.portal.example/mobile/" + "groups/members";
				break;
			case TaskType_AgendaLabel:
				url = "https://app.portal.example/mobile/" + "agenda/label";
				break;
			// 游客登录
			case TaskType_Student_Reg:
				url = "https://app.portal.example/mobile/" + "user/student_reg";
				break;
			// From here the daily-related types mostly use the daily-api base;
			// TaskType_GetDailySetting and TaskType_GetDailyInterestSubmit below still use the
			// mobile base.
			case TaskType_GetDailyTagsParams:
				url = "https://app.portal.example/daily-api/mobile/" + "tags/tags_list";
				break;
			case TaskType_GetDailySubmitTagsParams:
				url = "https://app.portal.example/daily-api/mobile/" + "tags/save";
				break;
			case TaskType_GetDailyFavUsersParams:
				url = "https://app.portal.example/daily-api/mobile/" + "user/fav_users";
				break;
			case TaskType_GetDailySubmitFavUsersParams:
				url = "https://app.portal.example/daily-api/mobile/" + "user/savefavUsers";
				break;
			case TaskType_GetDailySubmitFavUserParams:
				url = "https://app.portal.example/daily-api/mobile/" + "user/followed";
				break;
			case TaskType_GetDailyCancelFavUsersParams:
				url = "https://app.portal.example/daily-api/mobile/" + "user/unfollow";
				break;
			case TaskType_GetDailyClassListParams:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/page_list";
				break;
			case TaskType_GetDailyAuthorListParams:
				url = "https://app.portal.example/daily-api/mobile/" + "user/page_list";
				break;
			case TaskType_GetDailyFavArticleListParams:
				url = "https://app.portal.example/daily-api/mobile/" + "article/page_list";
				break;
			case TaskType_GetDailyFavAuthorListParams:
				url = "https://app.portal.example/daily-api/mobile/" + "article/page_author_list";
				break;
			// Can be answered from ApiClient's getExtraInfo2 when params holds USE_CACHE_KEY; a
			// fresh JSON response is stored with saveDailyData.
			case TaskType_GetDailyTopicBannerParams:
				url = "https://app.portal.example/daily-api/mobile/" + "daily/base_list";
				break;
			// Its JSON response is also stored with saveDailyData, like the banner type.
			case TaskType_GetDailyHomeList:
				url = "https://app.portal.example/daily-api/mobile/" + "daily/home";
				break;
			case TaskType_GetDailyTopicDetailParams:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/detail";
				break;
			case TaskType_GetDailyArticleDetails:
				url = "https://app.portal.example/daily-api/mobile/" + "article/detail";
				break;
			case TaskType_GetDailySearch:
				url = "https://app.portal.example/daily-api/mobile/" + "daily/search";
				break;
			case TaskType_GetDailyTopicCollect:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/collect";
				break;
			case TaskType_GetDailyArticleCollect:
				url = "https://app.portal.example/daily-api/mobile/" + "article/collect";
				break;
			case TaskType_GetDailyTopicHeart:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/liked";
				break;
			case TaskType_GetDailyArticleHeart:
				url = "https://app.portal.example/daily-api/mobile/" + "article/liked";
				break;
			// Uses the mobile base despite the Daily name.
			case TaskType_GetDailySetting:
				url = "https://app.portal.example/mobile/" + "user/close_daily_setting";
				break;
			case TaskType_GetDailyInterestSubmit:
				url = "https://app.portal.example/mobile/" + "user/save_user_interested";
				break;
			case TaskType_Pay_Query:
				url = "https://app.portal.example/mobile/" + "order/list";
				break;
			case TaskType_Pay_Record:
				url = "https://app.portal.example/mobile/" + "order/listyear";
				break;
			case TaskType_Pay_Submit:
				url = "https://app.portal.example/mobile/" + "order/pay";
				break;
			case TaskType_Card_Pay_Submit:
				url = "https://app.portal.example/mobile/" + "order/card_pay";
				break;
			case TaskType_Order_Create_User:
				url = "https://app.portal.example/mobile/" + "order/create_user";
				break;
			case TaskType_Order_Pay_Query:
				url = "https://app.portal.example/mobile/" + "order/pay_query";
				break;
			case TaskType_Order_Amount:
				url = "https://app.portal.example/mobile/" + "order/get_order_amount";
				break;
			case TaskType_Order_Default_Card:
				url = "https://app.portal.example/mobile/" + "order/set_default_card";
				break;
			case TaskType_Order_Checkiin:
				url = "https://app.portal.example/mobile/" + "order/checkiin";
				break;
			case TaskOrMethod_Pay_Save_Pwd:
				url = "https://app.portal.example/mobile/" + "user/save_pay_pwd";
				break;
			case TaskOrMethor_Pay_Modify_Pwd:
				url = "https://app.portal.example/mobile/" + "user/modify_pay_pwd";
				break;
			case TaskOrMethor_Pay_Change_Pwd:
				url = "https://app.portal.example/mobile/" + "user/change_paypwd";
				break;
			case TaskOrMethod_Check_Pay_Pwd:
				url = "https://app.portal.example/mobile/" + "user/check_pay_pwd";
				break;
			case TaskOrMethod_User_Set_Fingerprint:
				url = "https://app.portal.example/mobile/" + "user/set_fingerprint";
				break;
			case TaskOrMethod_User_Disabled_Fingerprint:
				url = "https://app.portal.example/mobile/" + "user/disabled_fingerprint";
				break;
			case TaskOrMethod_User_Check_Fingerprint:
				url = "https://app.portal.example/mobile/" + "user/check_fingerprint";
				break;
			case TaskOrMethod_User_Maintain_Flag:
				url = "https://app.portal.example/mobile/" + "user/maintain_flag";
				break;
			case TaskType_Check_th_user:
				url = "https://app.portal.example/mobile/" + "user/check_th_user";
				break;
			case TaskType_Bind_Account_th_user:
				url = "https://app.portal.example/mobile/" + "user/th_bind_account";
				break;
			case TaskOrMethod_Activity_Home:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/home";
				break;
			case TaskType_GetCommunityHomeList:
				url = "https://app.portal.example/daily-api/mobile/" + "community/home";
				break;
			case TaskType_GetCommunityArtcleHot:
				url = "https://app.portal.example/daily-api/mobile/" + "community/hot_articles_list";
				break;
			case TaskType_GetCommunityArtcleNew:
				url = "https://app.portal.example/daily-api/mobile/" + "community/new_articles_list";
				break;
			case TaskType_GetCommunityLocalHot:
				url = "https://app.portal.example/daily-api/mobile/" + "community/localhot_activity_list";
				break;
			case TaskType_GetCommunityAuthorHOT:
				url = "https://app.portal.example/daily-api/mobile/" + "community/hot_channel_list";
				break;
			case TaskType_GetCommunityActivityDetail:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/detail";
				break;
			case TaskType_GetCommunityCurriculumDetail:
				url = "https://app.portal.example/daily-api/mobile/" + "curriculum/detail";
				break;
			case TaskType_GetCommunityCollect:
				url = "https://app.portal.example/daily-api/mobile/" + "curriculum/collect";
				break;
			case TaskType_GetCommunityLiked:
				url = "https://app.portal.example/daily-api/mobile/" + "curriculum/liked";
				break;
			case TaskType_GetCommunityUserPageList:
				url = "https://app.portal.example/daily-api/mobile/" + "curriculum/user_page_list";
				break;


			case TaskOrMethod_Page_New_Activity:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/page_newactivity";
				break;
			case TaskOrMethod_Daily_Classlist:
				url = "https://app.portal.example/daily-api/mobile/" + "daily/classlist";
				break;
			case TaskOrMethod_Activity_Recommend_Activity:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/recommend_activity";
				break;
			case TaskOrMethod_Activity_Hot_Activity:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/hot_activity";
				break;
			case TaskOrMethod_Activity_Activity_Curriculum:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/activity_curriculum";
				break;
			case TaskOrMethod_Artivity_Subarea_List:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/subarea_list";
				break;
			case TaskOrMethod_Activity_Area_List:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/area_list";
				break;
			case TaskOrMethod_Activity_Search_Condition:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/search_condition";
				break;
			case TaskOrMethod_Activity_Search:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/search";
				break;
			case TaskOrMethod_Activity_Collect:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/collect";
				break;
			case TaskOrMethod_Activity_Liked:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/liked";
				break;
			case TaskOrMethod_Activity_Collect_Curriculum:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/collect_activity_curriculum";
				break;
			case TaskOrMethod_Activity_Author_Related_List:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/author_related_list";
				break;
			case TaskOrMethod_Activity_User_Page_List:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/user_page_list";
				break;
			case TaskType_Card_List:
				url = "https://app.portal.example/mobile/" + "order/card_list";
				break;
			case TaskType_Create_Card:
				url = "https://app.portal.example/mobile/" + "order/create_card";
				break;
			case TaskType_Relieve_Card:
				url = "https://app.portal.example/mobile/" + "order/relieve_card";
				break;
			case TaskType_Pay_Channel:
				url = "https://app.portal.example/mobile/" + "order/pay_channel";
				break;
			case TaskType_Order_Prepay:
				url = "https://app.portal.example/mobile/" + "order/prepay";
				break;
			case TaskType_Check_ThreeD_Source:
				url = "https://app.portal.example/mobile/" + "order/check_treeds_sourceid";
				break;
			case TaskType_User_Coupon_List:
				url = "https://app.portal.example/mobile/" + "coupon/user_coupon_list";
				break;
			case TaskType_Coupon_Activity:
				url = "https://app.portal.example/mobile/" + "coupon/coupon_activity";
				break;
			case TaskType_CheckBindMasterCard:
				url = "https://app.portal.example/mobile/" + "coupon/checkBindMasterCard";
				break;
			// Absolute URL under data/json instead of either mobile base.
			case TaskType_FindSchoolClassByCode:
				url = "https://app.portal.example/data/json/findSchoolClassByCode";
				break;

			case TaskType_Query_User_Address_Page:
				url = "https://app.portal.example/mobile/" + "useraddress/query_user_address_page";
				break;

			case TaskType_Save_Or_Update_User_Address:
				url = "https://app.portal.example/mobile/" + "useraddress/save_or_update_user_address";
				break;

			case TaskType_Delete_User_Address:
				url = "https://app.portal.example/mobile/" + "useraddress/delete_user_address";
				break;

			case TaskType_Order_List:
				url = "https://app.portal.example/mobile/" + "eshop/order_list";
				break;
			case TaskType_Get_Goods_Url:
				url = "https://app.portal.example/daily-api/mobile/" + "eshopgoods/get_goods_url";
				break;
			case TaskType_Submit_Order:
				url = "https://app.portal.example/daily-api/mobile/" + "eshoporder/submit_order";

				break;
			// Points at a different host from every other type, with its own api path.
			case TaskType_MasterCard_Pay_Submit:
				url = "https://pay.portal.example/api/mastercard/pay_submit";
				break;

			case TaskType_Order_PayToFPS:
				url = "https://app.portal.example/mobile/" + "order/payToFPS";
				break;
			case TaskType_ShowEshopOrderDetail:
				url = "https://app.portal.example/daily-api/mobile/" + "eshoporder/showEshopOrderDetail";
				break;
			case TaskType_Set_Complete_State:
				url = "https://app.portal.example/daily-api/mobile/" + "eshoporder/set_complete_state";
				break;

			case TaskType_SubmitFPSPay:
				url = "https://app.portal.example/mobile/" + "order/submitFPSPay";
				break;

			case TaskType_SubmitTapAndGoPay:
				url = "https://app.portal.example/mobile/" + "order/submitTapAndGoPay";
				break;

			case TaskType_EShopIndex:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/index";
				break;

			case TaskType_MerchantIndex:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/merchants/index";
				break;

			case TaskType_EShopIndexModules:
				url = "https://app.portal.example/daily-api/mobile/" + "api/serviceRecommend/getRecommendByTypeAndModulesLimit";
				break;

			case TaskType_EShop_MORE:
				url = "https://app.portal.example/daily-api/mobile/" + "api/serviceRecommend/getRecommendSortByTypeAndModules";
				break;

			case TaskType_EShop_Banner:
				url = "https://app.portal.example/mobile/" + "school_icon/serviceList";
				break;
			case TaskType_SetReadUser:
				url = "https://app.portal.example/mobile/" + "service/setReadUser";
				break;
			case TaskType_EShopGoodsDetails:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/goods/details";
				break;

			case TaskType_Add_Cart:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/add_cart";
				break;

			case TaskType_Cart:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/cart";
				break;

			case TaskType_Del_Cart:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/del_cart";
				break;

			case TaskType_Express:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/express";
				break;

			case TaskType_Order_Submit:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/order/submit";
				break;

			case TaskType_Notice_Goods:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/goods/notice_goods";
				break;

			case TaskType_Cart_count:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/cart_count";
				break;

			case TaskType_Get_Merchants:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/merchants/get_merchants";
				break;

			case TaskType_Get_Merchants_Info:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/merchants/get_merchant_info";
				break;

			case TaskType_Save_Lang:
				url = "https://app.portal.example/mobile/" + "user/save_lang";
				break;

			case TaskType_Get_Current_School_Year:
				url = "https://app.portal.example/mobile/" + "user/get_current_school_year";
				break;

			case TaskType_Order_Refund:
				url = "https://app.portal.example/mobile/" + "order/refund";
				break;

			case TaskType_Order_Cancel:
				url = "https://app.portal.example/mobile/" + "order/cancel";
				break;

			case TaskType_Order_Cause:
				url = "https://app.portal.example/mobile/" + "order/order_cause";
				break;

			case TaskType_V3_Community_Menu:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/community/menu";
				break;

			case TaskType_V3_Community_Index:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/community/index";
				break;

			case TaskType_V3_EShop_Index:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/index";
				break;

			case TaskType_V3_EShop_Memu:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/menu";
				break;

			case TaskType_V3_EShop_Channel:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/channel";
				break;

			case TaskType_V3_EShop_GoodsList:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/goods_list";
				break;

			case TaskType_V3_EShop_Merchant_Goods_Types:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/merchant_goods_types";
				break;
			case TaskType_V3_EShop_Base_Goods_Type:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/base_goods_type";
				break;
			case TaskType_V3_EShop_Channels:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/channels";
				break;
			case TaskType_V3_EShop_Channel_Data:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/channel_data";
				break;
			case TaskType_V3_EShop_Recommend_Goods_List:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/recommend_goods_list";
				break;

			case TaskType_V3_Favorite_Cannel_Articles:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/favorite/channel_articles";
				break;

			case TaskType_V3_Favorite_Cannel_Activity:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/favorite/channel_activity";
				break;

			case TaskType_V3_Favorite_Cannel_Curriculum:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/favorite/channel_curriculum";
				break;

			case TaskType_V3_Favorite_GOODS:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/favorite/goods";
				break;

			case TaskType_V3_Favorite_Addordel:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/favorite/addordel";
				break;
			case TaskType_Get_Base_Goods_Types:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/get_base_goods_types";
				break;
			case TaskType_Get_Goods_Types:
				url = "https://app.portal.example/daily-api/mobile/" + "v3/eshop/get_goods_types";
				break;

			case TaskType_Channel_New:
				url = "https://app.portal.example/daily-api/mobile/" + "user/channel_new";
				break;

			case TaskType_Activity_New:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/activity_new";
				break;

			case TaskType_Curriculum_New:
				url = "https://app.portal.example/daily-api/mobile/" + "curriculum/curriculum_new";
				break;

			case TaskType_Channel_List:
				url = "https://app.portal.example/daily-api/mobile/" + "community/channel_list";
				break;

			case TaskType_Find_Topic_Author_Page:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/find_topic_author_page";
				break;

			case TaskType_Find_Topic_Url_Page:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/find_topic_url_page";
				break;

			case TaskType_Find_Topic_Goods_Page:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/find_topic_goods_page";
				break;

			case TaskType_Coupon_Activity_New:
				url = "https://app.portal.example/mobile/" + "coupon/coupon_activity_new";
				break;

			case TaskType_Coupon_User_Coupon_List_New:
				url = "https://app.portal.example/mobile/" + "coupon/user_coupon_list_new";
				break;

			case TaskType_User_RegionList:
				url = "https://app.portal.example/mobile/" + "user/regionList";
				break;
			case TaskType_User_UpdateUserRegion:
				url = "https://app.portal.example/mobile/" + "user/updateUserRegion";
				break;
			case TaskType_Topic_Find_Topic_Curriculm_Page:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/find_topic_curriculum_page";
				break;
			case TaskType_Topic_Find_Topic_Activity_Page:
				url = "https://app.portal.example/daily-api/mobile/" + "topic/find_topic_activity_page";
				break;
			case TaskType_CouponSystem_GiveCoupon:
				url = "https://app.portal.example/mobile/" + "couponSystem/giveCoupon";
				break;
			case TaskType_OrderLockCoupon:
				url = "https://app.portal.example/mobile/" + "order/getOrderLockCoupon";
				break;
			case TaskType_OrderActivitySubmit:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/order/activitySubmit";
				break;
			case TaskType_Time_Stamp:
				url = "https://app.portal.example/daily-api/mobile/" + "home/time_stamp";
				break;
			case TaskType_School_Icon:
				url = "https://app.portal.example/mobile/" + "school_icon/list";
				break;

			case TaskType_Meeting_Status:
				url = "https://app.portal.example/mobile/" + "message/get_meeting_status";
				break;

			case TaskTYpe_Meeting_Update:
				url = "https://app.portal.example/mobile/" + "message/update_meeting_start";
				break;

			// The two search types use a portal-search path on the app host rather than a mobile
			// base.
			case TaskType_Api_Search:
				url = "https://app.portal.example/portal-search/api/search";
				break;

			case TaskType_Api_Search_Index:
				url = "https://app.portal.example/portal-search/api/search_index";
				break;
			case TaskType_Coupon_Activity_List:
				url = "https://app.portal.example/daily-api/mobile/" + "activity/coupon_activity_list";
				break;
			case TaskType_Order_SubmitZeroPay:
				url = "https://app.portal.example/mobile/" + "order/submitZeroPay";
				break;
			case TaskType_Groups_GroupAtteList:
				url = "https://app.portal.example/mobile/" + "groups/groupAtteList";
				break;
			case TaskType_Groups_AtteList:
				url = "https://app.portal.example/mobile/" + "groups/atteList";
				break;
			case TaskType_User_Find_SubAccount:
				url = "https://app.portal.example/daily-api/mobile/" + "user/find_subAccount";
				break;
			case TaskType_Pushmsg_List:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/pushmsg/list";
				break;
			case TaskType_Sponsor_Detail:
				url = "https://app.portal.example/daily-api/mobile/" + "sponsor/detail";
				break;
			case TaskType_Sponsor_Find:
				url = "https://app.portal.example/daily-api/mobile/" + "sponsor/find";
				break;
			case TaskType_Sponsor_liked:
				url = "https://app.portal.example/daily-api/mobile/" + "sponsor/liked";
				break;
			case TaskType_Update_Push_Status:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/pushmsg/update_push_status";
				break;
			case TaskType_Update_Msg_Read_Status:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/pushmsg/update_msg_read_status";
				break;
			case TaskType_Pushmsg_Remind_Num:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/pushmsg/remind_num";
				break;
			case TaskType_Coupon_Use_List:
				url = "https://app.portal.example/daily-api/mobile/" + "coupon/coupon_use_list";
				break;
			case TaskType_Video_List:
				url = "https://app.portal.example/mobile/" + "video/video_list";
				break;
			case TaskType_Video_Receive_Video_List:
				url = "https://app.portal.example/mobile/" + "video/receive_video_list";
				break;
			case TaskType_Video_Public_Video_list:
				url = "https://app.portal.example/mobile/" + "video/public_video_list";
				break;
			case TaskType_Video_FindVideoStatus:
				url = "https://app.portal.example/mobile/" + "video/findVideoStatus";
				break;
			case TaskType_Video_GetPlaySign:
				url = "https://app.portal.example/mobile/" + "video/getPlaySign";
				break;
			case TaskType_Update_Video_Status:
				url = "https://app.portal.example/mobile/" + "video/update_video_status";
				break;
			case TaskType_Video_PhaseList:
				url = "https://app.portal.example/mobile/" + "school/gradeList";
				break;
			case TaskType_Video_CategoryList:
				url = "https://app.portal.example/mobile/" + "video/categoryList";
				break;
			case TaskType_Video_SubjectList:
				url = "https://app.portal.example/mobile/" + "video/subjectList";
				break;
			case TaskType_Video_UnitList:
				url = "https://app.portal.example/mobile/" + "video/unitList";
				break;
			case TaskType_Sponsor_CheckSponsor:
				url = "https://app.portal.example/daily-api/mobile/" + "sponsor/checkSponsor";
				break;
			case TaskType_Video_Update_Play_Record:
				url = "https://app.portal.example/mobile/" + "video/update_play_record";
				break;
			case TaskType_EShop_Count:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/count";
				break;
			case TaskType_Eshop_ReOrder:
				url = "https://app.portal.example/daily-api/mobile/" + "eshop/ReOrder";
				break;
			case TaskType_Tags_Class_List:
				url = "https://app.portal.example/daily-api/mobile/" + "tags/class_list";
				break;
			case TaskType_Tags_Tag_level_List:
				url = "https://app.portal.example/daily-api/mobile/" + "tags/tag_level_list";
				break;
			case TaskType_Tags_Tag_Data_List:
				url = "https://app.portal.example/daily-api/mobile/" + "tags/tag_data_list";
				break;
			case TaskType_Tags_Save_User_Skill_Level:
				url = "https://app.portal.example/daily-api/mobile/" + "tags/save_user_skill_level";
				break;
			case TaskType_Tags_Tag_Home:
				url = "https://app.portal.example/daily-api/mobile/" + "tags/tag_home";
				break;
			case TaskType_Video_Like:
				url = "https://app.portal.example/mobile/" + "video/like_video";
				break;
			case TaskType_Video_Collect:
				url = "https://app.portal.example/mobile/" + "video/collect_video";
				break;
			case TaskType_Video_Share_List:
				url = "https://app.portal.example/mobile/" + "video/share_list";
				break;
			case TaskType_Video_Barrage_Reply_List:
				url = "https://app.portal.example/mobile/" + "video/barrage_reply_list";
				break;
			case TaskType_Video_Understand:
				url = "https://app.portal.example/mobile/" + "video/understand";
				break;
			case TaskType_Video_DeleteBarrage:
				url = "https://app.portal.example/mobile/" + "video/deleteBarrage";
				break;
			case TaskType_Video_ReplyBarrage:
				url = "https://app.portal.example/mobile/" + "video/replyBarrage";
				break;
			case TaskType_Video_SendBarrage:
				url = "https://app.portal.example/mobile/" + "video/sendBarrage";
				break;
			case TaskType_Video_Related_Video_List:
				url = "https://app.portal.example/mobile/" + "video/related_video_list";
				break;
			case TaskType_Video_Question_List:
				url = "https://app.portal.example/mobile/" + "video/question_list";
				break;
			case TaskType_Video_ReplyQuestion:
				url = "https://app.portal.example/mobile/" + "video/replyQuestion";
				break;
			case TaskType_Video_Barrage_list:
				url = "https://app.portal.example/mobile/" + "video/barrage_list";
				break;
			case TaskType_Video_GetVideoFile:
				url = "https://app.portal.example/mobile/" + "video/getVideoFile";
				break;
			case TaskType_Video_Off_Switch:
				url = "https://app.portal.example/mobile/" + "video/off_switch";
				break;
			case TaskType_Keyword_Delete:
				url = "https://app.portal.example/daily-api/mobile/" + "keyword/delete";
				break;
			case TaskType_Keyword_Save:
				url = "https://app.portal.example/daily-api/mobile/" + "keyword/save";
				break;
			case TaskType_Comment_Good_List:
				url = "https://app.portal.example/daily-api/mobile/" + "comment/comment_good_list";
				break;
			case TaskType_Comment_Guess_Like_List:
				url = "https://app.portal.example/daily-api/mobile/" + "comment/guess_like_list";
				break;
			case TaskType_Comment_Reply:
				url = "https://app.portal.example/daily-api/mobile/" + "comment/reply";
				break;
			// After this request returns a non-null, non-Error result, doInBackground clears the
			// stored collection with saveCollection(null).
			case TaskType_Plat_Analysis_Api_Collection:
				url = "https://app.portal.example/plat-analysis-api/api/collection";
				break;
		// Unmatched types leave url at the mobile base assigned at the top.
		default:
			break;
		}

		return url;
	}

	/**
	 * publishProgress is protected final in AsyncTask, and this wrapper lets code holding the
	 * task, such as ApiClient, which receives this, report progress. Pass two Integers, progress
	 * then total. For example, publishUpdate(512, 2048) reaches onTaskProgress(type, 512, 2048).
	 */
	public void publishUpdate(Object... values) {
		// AsyncTask delivers these values to onProgressUpdate on the UI thread, and stops
		// delivering them once the task is cancelled.
		publishProgress(values);
	}

	/**
	 * cancel(true) comes first, so the worker thread is interrupted and AsyncTask skips
	 * onPostExecute. The rest needs a listener: if ApiClient's map still has this task's key and
	 * params has a "connection" entry, a non-null connection goes to a DisconnectThread,
	 * onTaskCancelled fires on the calling thread, and the key is removed. Without a "connection"
	 * entry none of that happens and the key stays. The listener is then dropped, so a second call
	 * returns at the null check.
	 */
	@SuppressWarnings("deprecation")
	public void cancelTask() {
		cancel(true);

		if (this.listener == null)
			return;

		if (ApiClient.getInstance(context).getTaskMap()
				.containsKey(taskType + "" + this.listener.hashCode())
				&& params.containsKey("connection")) {
			Object obj = params.get("connection");
			// The stored value must be an HttpURLConnection or null; anything else throws
			// ClassCastException here.
			HttpURLConnection connection = (HttpURLConnection) obj;
			// A null connection skips both the disconnect and onTaskCancelled, but the key is
			// still removed below.
			if (connection != null) {
				// The disconnect is left to a new DisconnectThread instead of running on the
				// calling thread.
				new DisconnectThread(this).start();
				if (this.listener != null) {
					this.listener.onTaskCancelled(taskType);
				}
			}
			ApiClient.getInstance(context).getTaskMap()
					.remove(taskType + "" + this.listener.hashCode());
		}
		this.listener = null;
	}

	/**
	 * Runs on a worker thread. After the optional banner cache check it sends the request through
	 * ApiClient, returns null or an Error untouched, and for chosen types stores or reshapes the
	 * response before returning it. Most types take the default branch and return ApiClient's
	 * result as it is.
	 */
	@Override
	protected Object doInBackground(String... args) {

		// If need check data from cache
		if (this.taskType == TaskType.TaskType_GetDailyTopicBannerParams) {
			JSONObject cachedData = ApiClient.getInstance(context).getExtraInfo2();
			if (this.params.containsKey(USE_CACHE_KEY) && cachedData != null) {
				return cachedData;
			}
		}

		Object result = null;
		// Seven types go through executeTask and all others through sendRequest. Both get params
		// and this task, so ApiClient can report progress through publishUpdate.
		if (taskType == TaskType.TaskType_MessageSend
				|| taskType == TaskType.TaskType_SendDepts
				|| taskType == TaskType.TaskType_ExperienceAdd
				|| taskType == TaskType.TaskType_HomeworkCreate
				|| taskType == TaskType.TaskType_DiaryCreate
				|| taskType == TaskType.TaskType_Uploadfile
				|| taskType == TaskType.TaskTYpe_UpLoadfileDialy) {
			result = ApiClient.getInstance(context).executeTask(params, this,
					true);
		} else {
			result = ApiClient.getInstance(context).sendRequest(
					params, this, true);
		}

		// A null result skips all post-processing and reaches the listener as null.
		if (result != null) {
			// jsonObj is null whenever ApiClient returned something other than a JSONObject, which
			// is why the cases below check it before use.
			JSONObject jsonObj = result instanceof JSONObject ? (JSONObject) result : null;
			// An Error is logged and returned before the switch, so none of the saving or clearing
			// below runs for a failed request.
			if (result instanceof Error) {
				Logger.print("result===" + ((Error) result).getMessage());
				return result;
			}
			DialogUtils.doNothing("Portal", "result===" + result.toString());

			// Every case except TaskType_AgendaRead and TaskType_ClientRemind returns from inside
			// the switch, so only those two reach the pending-data step after it.
			switch (taskType) {
				case TaskType_GetDailyTopicBannerParams:
				case TaskType_GetDailyHomeList:
					if (jsonObj != null) {
						ApiClient.getInstance(context).saveDailyData(jsonObj);
					}
					return result;
				case TaskType_UserLogin:
					// A JSON response without "token" leaves stored info unchanged, yet still
					// reaches the listener.
					if (jsonObj != null && jsonObj.has("token")) {
						ApiClient.getInstance(context).saveInfo(jsonObj);
					}
					return result;
				// Does not look at the response: once ApiClient returns any non-null, non-Error
				// value, the school code, saved info, channel and last user are all set to null.
				case TaskType_UserLogout: {
					ApiClient.getInstance(context).setSchoolCode(null);
					ApiClient.getInstance(context).saveInfo(
							(JSONObject) null);
					ApiClient.getInstance(context).saveChannel(null);
					AppPreferences pref = new AppPreferences();
					pref.saveLastUser(context, (LastUser) null);
					return result;
				}
				case TaskType_UserConfirmPhone:
				case TaskType_RegUserConfirmPhone: {
					//获取本地存储的数据
					JSONObject info = ApiClient.getInstance(context).loadUserInfo();
					if (info != null) {
						try {
							//有对应的token字段，才能验证
							if (info.has("token")) {
								// If the stored info has no "user" object, info_user is null and
								// the put throws a NullPointerException, which the catch swallows,
								// so storage is left as it was.
								JSONObject info_user = info.optJSONObject("user");
								info_user.put(
										"valid_phone", 2);
								ApiClient.getInstance(context).saveInfo(
										info);//覆盖原来的userInfo
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return result;
				}
				// Only a JSON response with a "user" object changes storage. Stored info is
				// updated by ApiClient's user type, 1, 2 or 3, passing the stored object first and
				// the response user second to CommonUtils.mergeJsonObjects, and then a second pass
				// copies keys again. For example, with type 3, stored user id 7 and response id 9,
				// the student whose "userid" is 9 is passed to mergeJsonObjects first and then
				// gets every response key copied into it.
				case TaskType_UserModify: {
					if (jsonObj != null) {
						JSONObject user = jsonObj.optJSONObject("user");
						if (user != null) {
							JSONObject info = ApiClient.getInstance(context).loadUserInfo();
							int userType = ApiClient.getInstance(context).getUserType();
							// Type 1 touches only the stored "user" object and always saves.
							if (userType == 1) {
								CommonUtils.mergeJsonObjects(info.optJSONObject("user"),user);
								ApiClient.getInstance(context).saveInfo(info);
							} else if  (userType == 2) {
								// Type 2 passes both the stored "user" and the first student whose
								// "userid" equals the response id to mergeJsonObjects, saving only
								// when such a student is found.
								CommonUtils.mergeJsonObjects(info.optJSONObject("user"),user);
								JSONArray students = info.optJSONArray("students");
								JSONObject studentInfo=null;
								// The loop stops at the first match, leaving later students with
								// the same userid to the second pass.
								for (int i=0;i<students.length();i++){
									studentInfo = students.optJSONObject(i);
									if (studentInfo.optInt("userid")==user.optInt("id")){
										CommonUtils.mergeJsonObjects(studentInfo,user);
										ApiClient.getInstance(context).saveInfo(info);
										break;
									}
								}
							} else if (userType == 3) {

								// Type 3 chooses by id: a match with the stored user updates that
								// object, otherwise the first student whose userid matches.
								JSONObject currentUser = info.optJSONObject("user");
								if (user.optInt("id")==currentUser.optInt("id")){
									CommonUtils.mergeJsonObjects(currentUser,user);
									ApiClient.getInstance(context).saveInfo(info);
								}else{
									JSONArray students = info.optJSONArray("students");
									JSONObject studentInfo=null;
									for (int i=0;i<students.length();i++){
										studentInfo = students.optJSONObject(i);
										if (studentInfo.optInt("userid")==user.optInt("id")){
											CommonUtils.mergeJsonObjects(studentInfo,user);
											ApiClient.getInstance(context).saveInfo(info);
											break;
										}
									}
								}
							}
							// Second pass, re-reading the user type. For type 3 with a matching
							// id, the stored "user" merged above is put back and saved,
							// so keys the response lacks are kept.
							// Otherwise every response key is copied into every student with a
							// matching "userid", not only the first one.
							if (ApiClient.getInstance(context).getUserType()==3){
								JSONObject curUser = info.optJSONObject("user");
								if (user.optInt("id")==curUser.optInt("id")){
									try {
										info.put("user",curUser);
										ApiClient.getInstance(context).saveInfo(info);
									} catch (JSONException e) {
										e.printStackTrace();
									}


								}else{
									JSONArray students = info.optJSONArray("students");
									if(students != null && students.length() > 0){
										for(int i=0; i< students.length();i++){
											JSONObject student = students.optJSONObject(i);
											if(student != null && student.optInt("userid") == user.optInt("id")){
												Iterator<String> keys = user.keys();
												while (keys.hasNext()) {
													String key = keys.next();

													try {
														student.put(key, user.opt(key));
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}//end while

											}
										}
									}


								}
								// Saved even when no student matched.
								ApiClient.getInstance(context).saveInfo(info);
							}
							else if (ApiClient.getInstance(context).getUserType() == 2) {
								// For type 2 the second pass picks students whose "default" is 1,
								// not by id, copies every response key into each of them,
								// overwriting keys of the same name, and then saves whether or not
								// any student matched.
								JSONArray students = info.optJSONArray("students");

								if (students != null && students.length() > 0) {
									for (int i = 0; i < students.length(); i++) {
										JSONObject student = students.optJSONObject(i);
										if (student != null && student.optInt("default") == 1) {
											Iterator<String> keys = user.keys();
											while (keys.hasNext()) {
												String key = keys.next();

												try {
													student.put(key, user.opt(key));
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}//end while
										}
									}
								}

								ApiClient.getInstance(context).saveInfo(info);
							}
						}
					}
					return result;
				}
				// Swaps the JSON for an ArrayList of DiaryRule, one per element of the "dates"
				// array, then sends a second request to fill ApiClient's data array. If "dates" is
				// missing, the JSON is returned unchanged and no second request is sent.
				case TaskType_DiaryList: {
					if (jsonObj != null) {
						JSONArray contents = jsonObj.optJSONArray("dates");
						if (contents != null) {
							ArrayList<DiaryRule> datas = new ArrayList<DiaryRule>();
							// An empty "dates" array gives an empty list, and the second request
							// still goes out.
							if(contents.length() > 0){
								for (int i = 0; i < contents.length(); ++i) {
									DiaryRule cellData = new DiaryRule(context);
									cellData.createCellData(contents
											.optJSONObject(i));
									datas.add(cellData);
								}
							}

							result = datas;
							// 再次请求，取得学校列表
							Object schoolsResult;
							// taskType is TaskType_DiaryList inside this case, so this condition
							// is false and sendRequest is used, with the same params and therefore
							// the same diary/list URL.
							if (taskType == TaskType.TaskType_MessageSend
									|| taskType == TaskType.TaskType_SendDepts
									|| taskType == TaskType.TaskType_ExperienceAdd
									|| taskType == TaskType.TaskType_HomeworkCreate
									|| taskType == TaskType.TaskType_DiaryCreate
									|| taskType == TaskType.TaskType_Uploadfile) {
								schoolsResult = ApiClient.getInstance(context)
										.executeTask(params, this, true);
							} else {
								schoolsResult = ApiClient.getInstance(context)
										.sendRequest(params, this, true);
							}
							// A second result that is not a JSONObject, including null or an
							// Error, clears the data array; a JSONObject without "schools" also
							// stores null, because optJSONArray returns null for a missing key.
							if (schoolsResult instanceof JSONObject) {
								ApiClient.getInstance(context).setDataArray(
										((JSONObject) schoolsResult)
												.optJSONArray("schools"));
							} else {
								ApiClient.getInstance(context).setDataArray(
										(JSONArray) null);
							}
						}
					}
					return result;
				}
				// Returns a DiaryRule built from "detail", carrying a copy of the whole response
				// and, when present, the "comments" array.
				case TaskType_DiaryDetail:
					if (result != null && jsonObj != null) {
						DiaryRule cellData = new DiaryRule(context);
						cellData.createCellAddData(jsonObj.optJSONObject("detail"));
						try {
							// Parsing result.toString() yields a new JSONObject, so the
							// DiaryRule's source is a separate object from jsonObj; a parse
							// failure is printed and skipped.
							cellData.setSrcJson(new JSONObject(result.toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (jsonObj.has("comments")) {
							cellData.setCommentJson(jsonObj.optJSONArray("comments"));
						}
						result = cellData;
					}
					return result;
				case TaskType_DiaryCategory:
					if (result != null && jsonObj != null) {
						// The whole response is stored as a string; the listener still gets the
						// JSONObject.
						AppPreferences
								.saveDiaryCategory(context, jsonObj.toString());
					}
					return result;
				case TaskType_DiaryQuestions:
					if (result != null && jsonObj != null) {
						AppPreferences
								.saveDiaryQuestions(context, jsonObj.toString());
					}
					return result;
				case TaskType_UpdateLogin: {
					JSONObject info = ApiClient.getInstance(context).loadUserInfo();
					if (info != null) {
						info.optString("token");
					}
					AppPreferences pre = new AppPreferences();
					LastUser lastUser = pre.getLastUser(context);
					if (lastUser != null) {
						String userName = lastUser.userName;
					}
					// 保存最后登录时间
					AppPreferences appPreferences = new AppPreferences();
					// Stores milliseconds since the epoch; the response itself is returned
					// unchanged.
					appPreferences.saveLastLoginTime(context,
							new Date().getTime());
					return result;
				}
				case TaskType_Plat_Analysis_Api_Collection:
					new AppPreferences();
					// Clears the stored collection by passing null once the request has returned a
					// non-null, non-Error result.
					AppPreferences.saveCollection(context, (JSONArray) null);
					return result;
				case TaskType_ClientConfig:
					if (jsonObj != null) {
						new AppPreferences().saveConfigData(context, jsonObj);
					}
					return result;
				case TaskType_SchoolTerms:
					if (jsonObj != null) {

						// A response without "data" passes null to saveSchoolTerms.
						JSONArray terms = jsonObj.optJSONArray("data");
						AppPreferences ap = new AppPreferences();
						ap.saveSchoolTerms(context, terms);
					}
					return result;
				case TaskType_AgendaRead:
				case TaskType_ClientRemind:
					// Breaks out of the switch instead of returning, so the pending-data step
					// below runs.
					break;
				default:
					return result;
			}

			// 保存待处理数据并通知消息已读
			if (jsonObj != null) {
				// Reached only by TaskType_AgendaRead and TaskType_ClientRemind: a JSON response
				// becomes ApiClient's pending data, and Event_MsgRead is posted whether or not the
				// result was JSON.
				ApiClient.getInstance(context).setPendingData(jsonObj);
			}
			// EventBus posts on this worker thread, so subscribers in its default posting mode run
			// here and not on the UI thread.
			EventBus.getDefault().post(
					new EventMessage(EventType.Event_MsgRead));
		}
		// Reached for null results and after the pending-data step.
		return result;
	}

	/**
	 * onTaskStart, onTaskProgress and both result callbacks are called on the UI thread through
	 * AsyncTask's hooks; onTaskCancelled is called from cancelTask on whichever thread calls it.
	 */
	public interface TaskListener {

		/**
		 * Receives the post-processed result, which may be null, an Error, a JSONObject or an
		 * object built from the response.
		 */
		abstract public void onTaskResult(TaskType taskType, Object result);

		/**
		 * Called instead of onTaskResult when params carried a non-null value under TAG_KEY.
		 */
		abstract public void onTaskResultWithTag(TaskType taskType,
				Object result, Object tag);

		/**
		 * Called once before the request, including for banner tasks later answered from the
		 * cache.
		 */
		abstract public void onTaskStart(TaskType taskType);

		/**
		 * Fired only when cancelTask finds the task key and a non-null connection in params.
		 */
		abstract public void onTaskCancelled(TaskType taskType);

		/**
		 * nProgress and totalLen are the two Integers given to publishUpdate.
		 */
		abstract public void onTaskProgress(TaskType taskType, int nProgress, int totalLen);

	}

	/**
	 * Each constant picks an endpoint in buildUrl, and its name, through string concatenation,
	 * starts the task-map key used by onPostExecute and cancelTask. Types with no case in buildUrl
	 * get the bare mobile base URL.
	 */
	public enum TaskType {
		TaskType_BaseData, TaskType_BaseSubjects, TaskType_UserLogin,
			TaskType_userGenVcode,
			TaskType_userLoginUnlock,
			TaskType_UserLoginOnlyVerify,//只验证不存储
			TaskType_UserLogout, TaskType_UserInfo, TaskType_UserParents,
			TaskType_UserBinding, TaskType_UserBindings, TaskType_UserUnBinding,
			TaskType_UserUnBindingStudents, TaskType_BindingAudi,
			TaskType_UserResetPwd, TaskType_ResetPwdVcode,
			TaskType_UserModifyPwd, TaskType_UserSchools,
			TaskType_UserConfirmEmail, TaskType_UserPhoneVcode, TaskType_RegUserPhoneVcode,
			TaskType_UserConfirmPhone, TaskType_RegUserConfirmPhone,
			TaskType_UserChangeStu, TaskType_UserModify, TaskType_ExperienceAdd,
			TaskType_ExperienceDel, TaskType_userMasterParentSet,
			TaskType_userMasterParentReset,
			TaskType_GroupsList, TaskType_GroupsLayers, TaskType_UpdateGroups,
			TaskType_GroupsMembers,
			TaskType_AgendaLabel, TaskType_AgendaUserList,
			TaskType_AgendaUserListNoReply, TaskType_AgendaScUserList,
			TaskType_AgendaScUserListNoReply, TaskType_NoticeQuestion,
			TaskType_NoticeReply, TaskType_TeacherReply,
			TaskType_MessageSend, TaskType_SendDepts,
			TaskType_DiaryList, TaskType_DiaryDetail,
			TaskType_Agenda, TaskType_Agenda_More, TaskType_AgendaRead, TaskType_Notice,
			TaskType_IM, TaskType_GroupDetails,
			TaskType_DiaryCategory, TaskType_DiaryCreate, TaskType_DiaryDelete,
			TaskType_DiaryMoodAdd, TaskType_DiaryConfirm, TaskType_DiaryComment,
			TaskType_DiaryCategoryCreate, TaskType_DiaryUpdateBg,
			TaskType_DiaryWeekScore, TaskType_DiarySchools,
			TaskType_DiaryQuestions, TaskType_DiaryQuestionEdit, TaskType_DiaryQuestionMark,
			TaskType_DiaryQuestionDel,
			TaskType_HomeworkCreate, TaskType_Homework,
			TaskType_Homework_Details,
			TaskType_SchoolClzs, TaskType_Uploadfile,
			TaskTYpe_UpLoadfileDialy,//日校上传文件接口
			TaskType_GroupUpdateLogo, TaskType_GenQrCode,
			TaskType_ClientRemind, TaskType_ClientConfig, TaskType_SchoolTerms,
			TaskType_DevicesLog, TaskType_UserWipeout,
			TaskType_UserParentStudentSet,
			TaskType_UserSchoolDepts,// 获取院校学部列表
			TaskType_UserSchoolDeptsChange,// 修改孩子院校学部
			TaskType_UserParentStudentsNum, TaskType_UserSaveStudentDream,
			TaskType_UpdateLogin, TaskType_AtteClassList,
			TaskType_AtteDetails, TaskType_AtteSave,
			TaskType_AtteSaveRemark, TaskType_AtteMemoList,
			TaskType_AtteSaveMemo, TaskType_AtteDelMemo, TaskType_AtteLeaveList,
			TaskType_AtteSaveLeave, TaskType_LeaveReason,
			TaskType_AtteAbsenceCauseList, TaskType_SearchGroupsMembers,
			TaskType_ActivityOption, TaskType_ActivityFields,
			TaskType_SchoolTerm, TaskType_ActivityAdd, TaskType_ActivityInfo,
			TaskType_ActivityDel,
			TaskType_GetDailyTagsParams, TaskType_GetDailySubmitTagsParams, TaskType_GetDailyFavUsersParams,
			TaskType_GetDailySubmitFavUsersParams, TaskType_GetDailySubmitFavUserParams, TaskType_GetDailyCancelFavUsersParams,
			TaskType_GetDailyClassListParams, TaskType_GetDailyAuthorListParams, TaskType_GetDailyFavArticleListParams,
			TaskType_GetDailyHomeList, TaskType_GetDailyArticleDetails,	//Article 详细页面
			TaskType_GetDailySearch,
			TaskType_GetDailyFavAuthorListParams,
			/**
			 * The only type whose task can be served from cache.
			 */
			TaskType_GetDailyTopicBannerParams,
			TaskType_GetDailyTopicDetailParams,	//Topic
			TaskType_GetDailyTopicCollect,	//加入收藏
			TaskType_GetDailyArticleCollect,	//文章收藏
			TaskType_GetDailyArticleHeart,	//文章赞
			TaskType_GetDailyTopicHeart,	//加入heart
			TaskType_GetDailySetting,	//每日偏好设置
			TaskType_GetDailyInterestSubmit,	//每日热门兴趣
			TaskType_TeachRoomList,	//老师班级列表
			TaskType_CompaignList,	//活动列表
			TaskType_CompaignMemberList,	//参与学生列表
			/**
			 * Has no case in buildUrl, so it maps to the mobile base URL alone.
			 */
			TaskType_DreamStarterShare,
			TaskType_ThReg, TaskType_Check_th_user, TaskType_Bind_Account_th_user,
			//Pay 付款相关
			TaskType_Pay_Query, TaskType_Pay_Record, TaskType_Pay_Submit, TaskType_Card_Pay_Submit,
			TaskType_Order_Create_User,
			TaskType_Order_Pay_Query,
			TaskType_Order_Amount,
			TaskType_Order_Default_Card,
			TaskType_Order_Checkiin,
			TaskType_Order_Prepay,
			TaskOrMethod_Pay_Save_Pwd,
			TaskOrMethor_Pay_Modify_Pwd,
			TaskOrMethor_Pay_Change_Pwd,
			TaskOrMethod_Check_Pay_Pwd,
			TaskOrMethod_User_Maintain_Flag,
			TaskOrMethod_User_Set_Fingerprint,
			TaskOrMethod_User_Disabled_Fingerprint,
			TaskOrMethod_User_Check_Fingerprint,
			TaskOrMethod_Activity_Home,
			TaskOrMethod_Page_New_Activity,
			TaskOrMethod_Daily_Classlist,
			TaskOrMethod_Activity_Recommend_Activity,
			TaskOrMethod_Activity_Hot_Activity,
			TaskOrMethod_Activity_Activity_Curriculum,
			TaskOrMethod_Artivity_Subarea_List,
			TaskOrMethod_Activity_Area_List,
			TaskOrMethod_Activity_Search_Condition,
			TaskOrMethod_Activity_Search,
			TaskOrMethod_Activity_Collect,
			TaskOrMethod_Activity_Liked,
			TaskOrMethod_Activity_Collect_Curriculum,
			TaskOrMethod_Activity_Author_Related_List,
			TaskOrMethod_Activity_User_Page_List,

			TaskType_GetCommunityHomeList,
			TaskType_GetCommunityArtcleHot,
			TaskType_GetCommunityArtcleNew,
			TaskType_GetCommunityLocalHot,
			TaskType_GetCommunityAuthorHOT,
			TaskType_GetCommunityActivityDetail,
			TaskType_GetCommunityCurriculumDetail,
			TaskType_GetCommunityCollect,
			TaskType_GetCommunityLiked,
			TaskType_GetCommunityUserPageList,
			TaskType_Card_List,
			TaskType_Create_Card,	//创建绑卡
			TaskType_Relieve_Card,
			TaskType_Pay_Channel,	//支付渠道
			TaskType_Check_ThreeD_Source,
			TaskType_User_Coupon_List,
			TaskType_Coupon_Activity, TaskType_CheckBindMasterCard,
			TaskType_FindSchoolClassByCode, TaskType_Student_Reg,
			TaskType_Query_User_Address_Page,
			TaskType_Save_Or_Update_User_Address,
			TaskType_Delete_User_Address,
			TaskType_Order_List,
			TaskType_Get_Goods_Url,
			TaskType_Submit_Order,
			TaskType_Order_PayToFPS, TaskType_ShowEshopOrderDetail, TaskType_Set_Complete_State,
			TaskType_SubmitFPSPay, TaskType_SubmitTapAndGoPay,
			TaskType_EShopIndex,
			TaskType_EShopIndexModules,
			TaskType_EShop_MORE,
			TaskType_EShop_Banner,//应用图标

			TaskType_SetReadUser,
			TaskType_MerchantIndex,//商家列表

			TaskType_EShopGoodsDetails,
			TaskType_Add_Cart,
			TaskType_Cart,
			TaskType_Del_Cart,
			TaskType_Express,
			TaskType_Order_Submit,
			TaskType_Notice_Goods,
			TaskType_Cart_count,
			TaskType_Get_Merchants,
			TaskType_Get_Merchants_Info,
			TaskType_Order_Refund,
			TaskType_Order_Cancel,
			TaskType_Save_Lang,
			TaskType_Get_Current_School_Year,
			TaskType_Order_Cause,

				TaskType_V3_Community_Menu, TaskType_V3_Community_Index,
				TaskType_V3_EShop_Index, TaskType_V3_EShop_Memu, TaskType_V3_EShop_Channel, TaskType_V3_EShop_GoodsList,
				TaskType_V3_EShop_Merchant_Goods_Types, TaskType_V3_EShop_Base_Goods_Type, TaskType_V3_EShop_Channels,
				TaskType_V3_EShop_Channel_Data, TaskType_V3_EShop_Recommend_Goods_List,
				TaskType_V3_Favorite_Cannel_Articles, TaskType_V3_Favorite_Cannel_Activity, TaskType_V3_Favorite_Cannel_Curriculum, TaskType_V3_Favorite_GOODS, TaskType_V3_Favorite_Addordel,
				TaskType_Get_Base_Goods_Types, TaskType_Get_Goods_Types,
				TaskType_Channel_New, TaskType_Activity_New, TaskType_Curriculum_New,
				TaskType_Channel_List, TaskType_Find_Topic_Author_Page, TaskType_Find_Topic_Url_Page, TaskType_Find_Topic_Goods_Page,
				TaskType_Coupon_Activity_New,
				TaskType_Coupon_User_Coupon_List_New,
				TaskType_User_RegionList,
				TaskType_User_UpdateUserRegion,
				TaskType_Topic_Find_Topic_Curriculm_Page, TaskType_Topic_Find_Topic_Activity_Page,
				TaskType_CouponSystem_GiveCoupon,
				TaskType_OrderLockCoupon,
				TaskType_OrderActivitySubmit,
				TaskType_Time_Stamp,
				TaskType_School_Icon,//应用图标
				TaskType_Meeting_Status,//获取直播间状态
				TaskTYpe_Meeting_Update,
				TaskType_Api_Search,// Search
				TaskType_Api_Search_Index,// Search 预测列表加载
				TaskType_Coupon_Activity_List,		//活动，碟券等

					TaskType_Order_SubmitZeroPay,
				TaskType_Groups_GroupAtteList, //获取学生出勤 信息
			TaskType_Groups_AtteList // 获取老师出勤
				, TaskType_User_Find_SubAccount ,
				TaskType_Pushmsg_List  //获取圈子首页消息
				, TaskType_Sponsor_Detail  //获取赞助商详情
				, TaskType_Sponsor_Find // 获取赞助商搜索首页
				, TaskType_Sponsor_liked // 赞助商LIKE 和 UNLIKE
				, TaskType_Update_Push_Status , TaskType_Update_Msg_Read_Status , TaskType_Pushmsg_Remind_Num ,
				TaskType_Coupon_Use_List //活动，碟券等
				,TaskType_Video_List ,TaskType_Video_Receive_Video_List ,TaskType_Video_Public_Video_list,
				TaskType_Video_FindVideoStatus, TaskType_Video_GetPlaySign, TaskType_Update_Video_Status,
				TaskType_Video_PhaseList, TaskType_Video_SubjectList, TaskType_Video_CategoryList, TaskType_Video_UnitList
				,TaskType_Sponsor_CheckSponsor, TaskType_Video_Update_Play_Record, TaskType_EShop_Count,
				TaskType_Eshop_ReOrder,
				TaskType_Tags_Class_List,TaskType_Tags_Tag_level_List,TaskType_Tags_Tag_Data_List,
				TaskType_Tags_Save_User_Skill_Level, TaskType_Tags_Tag_Home,
				TaskType_Video_Like, TaskType_Video_Collect, TaskType_Video_Share_List, TaskType_Video_Barrage_Reply_List,
			TaskType_Video_Understand, TaskType_Video_DeleteBarrage, TaskType_Video_ReplyBarrage, TaskType_Video_SendBarrage,
			TaskType_Video_Related_Video_List, TaskType_Video_Question_List, TaskType_Video_ReplyQuestion, TaskType_Video_Barrage_list
			, TaskType_Video_GetVideoFile, TaskType_Video_Off_Switch, TaskType_Keyword_Delete, TaskType_Keyword_Save,
			TaskType_Comment_Good_List, TaskType_Comment_Guess_Like_List, TaskType_Comment_Reply,
			/**
			 * A non-null, non-Error result for this type clears the stored collection.
			 */
			TaskType_Plat_Analysis_Api_Collection
			, TaskType_MasterCard_Pay_Submit
	}

}
