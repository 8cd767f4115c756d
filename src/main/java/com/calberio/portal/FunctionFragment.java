/*
 * Shows the signed-in user's header and a list of feature sections, each drawn as a four-column
 * grid of tappable tiles built from the saved user info's app_config features. onCreate inflates
 * the layout, wires the header and list, asks the server for reminder counts and builds the
 * sections. buildFunctionList turns each feature entry into a tile object with icon, item id and
 * badge count, which FunctionListAdapter and its nested FunctionGridAdapter render. Tapping the
 * header fetches a student or school list, depending on user type, and shows it in a drop-down
 * popup. Server replies all return through onTaskResult, which updates shared fields and chains
 * follow-up requests, while EventBus messages refresh the header and tiles.
 */
package com.calberio.portal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.account.AccountSetActivity;
import com.calberio.portal.account.BindParentActivity;
import com.calberio.portal.agenda.HomeWorkActivity;
import com.calberio.portal.attendance.AttendanceActivity;
import com.calberio.portal.attendance.AttendanceClassesActivity;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.FunctionLockDialog;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.Logger;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.banner.Banner;
import com.utilslibrary.widget.AddressPopupWindow;
import com.utilslibrary.widget.StaticGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionFragment extends com.calberio.portal.BaseFragment implements View.OnClickListener {
    /**
     * Main list of sections; addBanner attaches the banner as a footer of this list.
     */
    private ListView listView;
    /**
     * List inside the drop-down popup; its adapter is notified whenever schools or parentStudents
     * is replaced.
     */
    private ListView popupListView;
    private BaseAdapter schoolAdapter;
    AddressPopupWindow popupWindow;
    /**
     * Created lazily on the first showPopup call and reused for every later opening.
     */
    private RotateAnimation arrowAnimation;
    RotateAnimation iconAnimation;
    /**
     * Rebuilt from scratch on every buildFunctionList call; each element is an object with "name"
     * and "items", and one element becomes one row of listView.
     */
    private JSONArray sections;
    private FunctionListAdapter listAdapter;
    /**
     * Assigned just before the student-change request, because the reply handler in onTaskResult
     * passes this value, not anything from the response, to MainActivity.switchStudent.
     */
    int currentUserId;
    /**
     * Read only by showLockDialog, where they decide whether the ITEM_8 tile opens directly.
     */
    boolean schoolSelected = false;
    boolean classSelected = false;
    private JSONObject user;
    /**
     * For user type 3, buildFunctionList fills schools with a copy of the saved students; for
     * other types it resets schools to empty and the school-list reply fills it. parentStudents is
     * filled by the student-list reply.
     */
    JSONArray schools,parentStudents;
    /**
     * Source of the badge counts put on tiles under "hasNew"; may be null, in which case no tile
     * gets a count.
     */
    private JSONObject reminders;
    /**
     * Makes the banner request go out once per fragment instance, however often the section list
     * is rebuilt.
     */
    private boolean configRequested = false;
    /**
     * Taken from the entry with code 602; if several such entries exist, the last one read wins.
     */
    private String goodsCode;
    boolean pendingLoad = false;

    /**
     * Builds the drop-down once; initViews calls it, so popupWindow exists before a header tap can
     * reach showPopup.
     */
    private void initPopup() {
        schoolAdapter = new UserListAdapter(this);
        LinearLayout popView = (LinearLayout) ViewGroup.inflate(hostActivity, R.layout.function_user_list_bg, null);
        popupListView = (ListView) popView.findViewById(R.id.list_view);
        // Taps on the popup's background area, outside the list rows, go to this listener.
        popView.setOnClickListener(new ClosePopupClickListener(this));
        popupListView.setAdapter(schoolAdapter);
        popupWindow = new AddressPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // On older Android versions a PopupWindow only closes on outside touch or the back key
        // when it has a background, so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow可触摸弹窗外围
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new ArrowResetOnDismissListener(this));
    }

    /**
     * Makes sure one student is the active one. The loop sets hasDefault if any entry has default
     * == 1 and keeps the first entry as the fallback. Example: [{userid 7, default 0}, {userid 9,
     * default 0}] has no default, so a change request for 7 is sent; [{userid 7, default 0},
     * {userid 9, default 1}] takes the local refresh path. A missing or empty array leaves
     * defaultStudent null and also refreshes locally.
     */
    private void checkStudentSelection() {
        JSONObject user = ApiClient.getInstance(hostActivity).loadUserInfo();
        boolean hasDefault = false;
        JSONObject defaultStudent = null;
        JSONArray students = user.optJSONArray("students");
        if (students != null && students.length() > 0) {
            for (int i = 0; i < students.length(); i++) {
                JSONObject s = students.optJSONObject(i);
                if (s!=null && s.optInt("default")==1)
                    hasDefault = true;
                if (i == 0)
                    defaultStudent = s;
            }
        }
        if (!hasDefault && defaultStudent != null) {
            ((BaseActivity) hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
            currentUserId = defaultStudent.optInt("userid");
            // The reply arrives in onTaskResult, which saves the returned students and config and
            // calls switchStudent with currentUserId, so that field must be set before this
            // request.
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.changeStudentParams(defaultStudent.optInt("userid")), this);
        } else {
            // Local path: rebuild tiles and header, refresh the popup list, then broadcast.
            // postUpdateEvents also posts Event_Change_Dept, which this fragment's own event
            // handler answers by refreshing the header once more.
            buildFunctionList();
            refreshUserHeader();
            schoolAdapter.notifyDataSetChanged();
            postUpdateEvents();
        }
    }

    /**
     * listAdapter is created in initViews; the null check lets the sections be rebuilt even if the
     * adapter does not exist yet.
     */
    public void refreshAdapter() {
        buildFunctionList();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each event names this class as its sender. Event_Change_Dept and Event_Update_Avater are
     * also handled by this fragment's own onEventMainThread.
     */
    public void postUpdateEvents() {
        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Diary, FunctionFragment.class));
        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Agenda, FunctionFragment.class));
        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Avater, FunctionFragment.class));
        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Record, FunctionFragment.class));
        EventBus.getDefault().post(new EventMessage(EventType.Event_Change_Dept, FunctionFragment.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1005 is handled here; the scan text comes from the "result" extra.
        // With no extras nothing happens, not even the error toast.
        if (requestCode == 1005) {
            if (data != null && data.getExtras() != null) {
                Bundle b = data.getExtras();
                String result = b.getString("result");
                System.out.println("===qr code > " + result);
                // "calberio_login:" is exactly 15 characters, so the length check guarantees a
                // non-empty code after the prefix. For example, "calberio_login:AB12" passes "AB12"
                // on to the bind screen, while a bare "calberio_login:" shows the error toast.
                if (result != null && result.length() > 15 && result.startsWith("calberio_login:")) {
                    String code = result.substring(15, result.length());
                    Intent intent = new Intent(hostActivity, BindParentActivity.class);
                    intent.putExtra("qr_code", code);
                    intent.putExtra("title", getString(R.string.login_parent_register_hint2));
                    startActivity(intent);
                } else {
                    Toast.makeText(hostActivity, getString(R.string.login_error_qr_code), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A header tap sends a student-list request for user type 3 or a school-list request for
        // user type 1; other types get no reaction. Both show dialog 1002, which onTaskResult
        // removes before it opens the popup.
        switch (v.getId()) {
            case R.id.headbar:
                if (ApiClient.getInstance(hostActivity).getUserType() == 3) {
                    ((BaseActivity) hostActivity).showLoadingDialog(1002);
                    ApiClient.getInstance(hostActivity).executeTask(ApiClient.parentStudentsNumParams(), this);
                } else if (ApiClient.getInstance(hostActivity).getUserType() == 1) {
                    ((BaseActivity) hostActivity).showLoadingDialog(1002);
                    ApiClient.getInstance(hostActivity).executeTask(ApiClient.userSchoolDeptsParams(), this);
                }
                break;
            case R.id.function_setting:
                startActivity(new Intent(hostActivity, AccountSetActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current user is read before the views are built, because initViews fills the header
        // from it. The layout must be inflated before initViews, which looks up every view in
        // rootView. The reminder request goes out first, then refreshAdapter builds the tiles and
        // also sends the one-time banner request.
        user = ApiClient.getInstance(hostActivity).getCurrentUser();
        rootView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.fragment_function2, null);
        initViews();
        ApiClient.getInstance(hostActivity).executeTask(ApiClient.clientRemindParams(), this);
        refreshAdapter();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // Event_Update_UserInfo re-runs the default-student check, which may send a server
        // request. Event_MsgRead redraws both the header and the tile badges. Event_Update_Avater
        // reloads only the avatar image. Other events are left to the base class.
        switch ((EventType) event.event) {
            case Event_Change_Dept:
                refreshUserHeader();
                break;
            case Event_Update_UserInfo:
                checkStudentSelection();
                break;
            case Event_MsgRead:
                refreshUserHeader();
                refreshAdapter();
                break;
            case Event_Update_Avater:
                ImageLoaderUtils.displayImageByType(ApiClient.getInstance(hostActivity).getCurrentUser().optString("head_img"),
                        (ImageView) rootView.findViewById(R.id.user_header), 3);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Precondition: loadUserInfo must hold app_config.features, and every section in it must have
     * a "list" array. The loops dereference these without null checks, so a missing key throws a
     * NullPointerException rather than producing an empty list.
     */
    public void buildFunctionList() {
        if (!configRequested) {
            configRequested = true;
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildSchoolIconParams(2, ApiClient.getInstance(hostActivity).getSchoolCode()), this);
        }
        JSONObject user = ApiClient.getInstance(hostActivity).loadUserInfo();
        JSONArray functions = user.optJSONObject("app_config").optJSONArray("features");
        schools = new JSONArray();
        reminders = ApiClient.getInstance(hostActivity).getExtraInfo();
        // For user type 3, schools becomes a copy of the saved students. The round trip through
        // toString creates new objects, so later changes to schools do not alter the saved user
        // info.
        if (ApiClient.getInstance(hostActivity).getUserType() == 3) {
            JSONObject addUser = new JSONObject();
            try {
                addUser.put("addUser", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject userInfo = ApiClient.getInstance(hostActivity).loadUserInfo();
            JSONArray students = new JSONArray();
            if (userInfo != null && userInfo.has("students")) {
                students = userInfo.optJSONArray("students");
            }
            if (students != null && students.length() > 0) {
                try {
                    schools = new JSONArray(students.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: the feature {"name":"A","list":[{"code":101,...}]} becomes the section
        // {"name":"A","items":[{"function_code":"101","itemId":6,"function_icon":icon_im_fun,"hasNew":messageRemindNum}]}.
        // function_code is stored as a string because optString is used.
        sections = new JSONArray();
        for (int i = 0; i < functions.length(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", functions.optJSONObject(i).optString("name"));
                JSONArray items = new JSONArray();
                // Each entry in a section's list becomes one grid item carrying its name, code,
                // data_id, jump_url and disable flag. Icon, itemId and badge count are added below according to
                // the code.
                for (int j = 0; j < functions.optJSONObject(i).optJSONArray("list").length(); j++) {
                    JSONObject item = new JSONObject();
                    item.put("function_name", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("name"));
                    item.put("function_code", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("code"));
                    item.put("data_id", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("data_id"));
                    item.put("jump_url", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("jump_url"));
                    item.put("disable", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optBoolean("disable"));
                    // Codes 101, 102, 104, 8 and 602 also take a badge count from reminders. Codes
                    // 1, 111, 8888 and 9999, and any code not listed, get neither an icon nor an
                    // itemId, so the grid reads 0 for both. Codes 401 to 413 store the icon_img
                    // URL string instead of a drawable id; the grid adapter tells them apart by
                    // this same range.
                    switch (functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optInt("code")){
                        case 1:
                        case 111:
                            break;
                        case 101://IM
                            if (reminders != null){
                                item.put("hasNew", reminders.optInt("messageRemindNum"));
                            }
                            item.put("function_icon", R.drawable.icon_im_fun);
                            item.put("itemId", FunctionItemIds.ITEM_6);
                            break;
                        case 102:
                            if (reminders != null){
                                item.put("hasNew", reminders.optInt("noticeRemindNum"));
                            }
                            item.put("function_icon", R.drawable.icon_replyslip_fun);
                            item.put("itemId", FunctionItemIds.ITEM_5);
                            break;
                        case 104:
                            if (reminders != null){
                                item.put("hasNew", reminders.optInt("homeworkRemindNum"));
                            }
                            item.put("function_icon", R.drawable.icon_handbook_fun);
                            item.put("itemId", FunctionItemIds.ITEM_4);
                            break;
                        case 113:
                            item.put("function_icon", R.drawable.icon_portfolio);
                            item.put("itemId", FunctionItemIds.ITEM_9);
                            break;
                        case 3:
                            item.put("function_icon", R.drawable.icon_class);
                            item.put("itemId", FunctionItemIds.ITEM_7);
                            break;
                        case 4://eca
                            item.put("function_icon", R.drawable.icon_eca);
                            item.put("itemId", FunctionItemIds.ITEM_10);
                            break;
                        case 5:
                            item.put("function_icon", R.drawable.icon_daily);
                            item.put("itemId", FunctionItemIds.ITEM_11);
                            break;
                        case 6:
                            item.put("function_icon", R.drawable.icon_payment);
                            item.put("itemId", FunctionItemIds.ITEM_14);
                            break;
                        case 7:
                            item.put("function_icon", R.drawable.icon_score);
                            item.put("itemId", FunctionItemIds.ITEM_16);
                            break;
                        case 8:
                            if (reminders != null){
                                item.put("hasNew", reminders.optInt("videoStatus"));
                            }
                            item.put("function_icon", R.drawable.icon_video_gallery);
                            item.put("itemId", FunctionItemIds.ITEM_31);
                            break;
                        case 602:
                            if (reminders != null) {
                                item.put("hasNew", reminders.optInt("serviceMsgRemind"));
                            }
                            item.put("function_icon", R.drawable.icon_store);
                            item.put("itemId", FunctionItemIds.ITEM_17);
                            // The 602 tile also records its goods_code in the fragment field.
                            goodsCode = functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("goods_code");
                            break;
                        case 301://attendance
                            item.put("function_icon", R.drawable.icon_attendance);
                            item.put("itemId", FunctionItemIds.ITEM_8);
                            break;
                        case 9999:
                        case 8888:
                            break;
                        case 112:
                            item.put("function_icon", R.drawable.icon_portfolio_fun);
                            item.put("itemId", FunctionItemIds.ITEM_12);
                            break;
                        case 114:
                            item.put("function_icon", R.drawable.icon_user);
                            item.put("itemId", FunctionItemIds.ITEM_1);
                            break;
                        case 110://diary
                            item.put("function_icon", R.drawable.icon_diary_actived);
                            item.put("itemId", FunctionItemIds.ITEM_15);
                            break;
                        case 401:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_18);
                            break;
                        case 402:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_19);
                            break;
                        case 403:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_20);
                            break;
                        case 404:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_21);
                            break;
                        case 405:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_22);
                            break;
                        case 406:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_23);
                            break;
                        case 407:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_24);
                            break;
                        case 408:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_25);
                            break;
                        case 409:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_26);
                            break;
                        case 410:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_27);
                            break;
                        case 411:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_28);
                            break;
                        case 412:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_29);
                            break;
                        case 413:
                            item.put("function_icon", functions.optJSONObject(i).optJSONArray("list").optJSONObject(j).optString("icon_img"));
                            item.put("itemId", FunctionItemIds.ITEM_30);
                            break;
                        default:
                            break;
                    }
                    items.put(item);
                }
                json.put("items", items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sections.put(json);
        }
    }

    /**
     * Re-reads the current user on every call. For types other than 1 the name is name_zh in a
     * Chinese locale, otherwise name_en, or name_zh when name_en is empty, then " - " and
     * class_shortname. For type 3 a main-parent or parent label follows, chosen by isMasterParent.
     * Example: name_en "", name_zh "N", class_shortname "2B", not master gives "N - 2B  " plus the
     * user_type_parent text.
     */
    protected void refreshUserHeader() {
        user = ApiClient.getInstance(hostActivity).getCurrentUser();
        if (user != null) {
            ((TextView) rootView.findViewById(R.id.user_name)).setText(user.optString("name"));
            ImageView user_header = (ImageView) rootView.findViewById(R.id.user_header);
            if (ApiClient.getInstance(hostActivity).getUserType() != 1) {
                String name = ApiClient.isChineseLocale(hostActivity) ? user.optString("name_zh") : user.optString("name_en").equalsIgnoreCase("") ? user.optString("name_zh") : user.optString("name_en");
                name = name + " - " + user.optString("class_shortname");
                if (ApiClient.getInstance(hostActivity).getUserType() == 3) {
                    if (ApiClient.getInstance(hostActivity).isMasterParent())
                        name = name + "  " + getString(R.string.user_type_main_parent);
                    else
                        name = name + "  " + getString(R.string.user_type_parent);
                }
                ((TextView) rootView.findViewById(R.id.user_name)).setText(name);
                ((TextView) rootView.findViewById(R.id.user_school)).setText(user.optString("school_name"));
            } else {
                // Type 1 shows only the name, without class or role, and takes the school name
                // from loadUserInfo instead of the current user.
                if (ApiClient.isChineseLocale(hostActivity))
                    ((TextView) rootView.findViewById(R.id.user_name)).setText(user.optString("name_zh"));
                else
                    ((TextView) rootView.findViewById(R.id.user_name)).setText(user.optString("name_en").equalsIgnoreCase("") ? user
                            .optString("name_zh") : user.optString("name_en"));
                JSONObject info = ApiClient.getInstance(hostActivity).loadUserInfo();
                if (info != null){
                    ((TextView) rootView.findViewById(R.id.user_school)).setText(info.optString("school_name"));
                }
            }
            ImageLoaderUtils.displayImageByType(user.optString("head_img"), user_header, 3);
            // For type 2 the arrow is hidden, and onClick ignores header taps from this type.
            if (ApiClient.getInstance(hostActivity).getUserType() == 2) {
                rootView.findViewById(R.id.icon_next).setVisibility(View.GONE);
            }
        }
        // The listeners are attached even when user is null, so header and settings taps still
        // reach onClick.
        rootView.findViewById(R.id.headbar).setOnClickListener(this);
        rootView.findViewById(R.id.function_setting).setOnClickListener(this);
    }

    /**
     * The header is filled first, and the popup is built before the list so popupWindow exists
     * before any header tap. listAdapter is created here and bound to the list.
     */
    protected void initViews() {
        refreshUserHeader();
        initPopup();
        listView = (ListView) rootView.findViewById(R.id.listView);
        listAdapter = new FunctionListAdapter();
        listView.setAdapter(listAdapter);
    }

    /**
     * Builds a footer holding an auto-playing banner. Its height keeps a 170:375 ratio to the
     * screen width; for a 1080 px screen, 1080 * 170 / 375 = 489 with integer division. The footer
     * is added and the banner started only when data has entries.
     */
    private void addBanner(JSONArray data) {
        View v = LayoutInflater.from(hostActivity).inflate(R.layout.layout_function_bottom, null);
        v.findViewById(R.id.banner_whatsapp).setVisibility(View.GONE);
        v.findViewById(R.id.titleView).setVisibility(View.GONE);
        Banner banner = (Banner) v.findViewById(R.id.banner);
        banner.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.height = hostActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 170 / 375;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        banner.setLayoutParams(params);
        banner.setAutoPlay(true);
        banner.setDelayTime(5000); // 每隔五秒钟切换广告
        banner.setIndicatorGravity(0); // 设置指示器位置
        banner.setImageLoader(new BannerImageLoaderImpl(this)); //设置图片加载器
        if (data != null && data.length() > 0) {
            List<String> list = new ArrayList<String>();
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < data.length(); i++) {
                list.add(data.optJSONObject(i).optString("icon_img"));
                titles.add(data.optJSONObject(i).optString("name"));
            }
            banner.setImages(list);//设置图片资源
            banner.setBannerTitles(titles);
            listView.addFooterView(v);
            banner.start();
        }
        // The listener gets the same array the images and titles were read from, in the same
        // order, so a banner position matches a data entry.
        banner.setOnBannerListener(new BannerClickListener(this, data));
        v.findViewById(R.id.lineTop).setVisibility(View.VISIBLE);
        v.findViewById(R.id.lineBottom).setVisibility(View.VISIBLE);
    }

    /**
     * Tries to start the installed app with package name packname, passing the token, the last
     * user's account name and tokenexpired 3600. If the package has no launch intent,
     * getLaunchIntentForPackage returns null and putExtras throws; that, or any other exception
     * here, opens url in a viewer instead. The fallback itself is not guarded.
     */
    public void launchApp(String packname, String url) {
        try {
            AppPreferences pref = new AppPreferences();
            LastUser luser = pref.getLastUser(hostActivity);
            Bundle bundle = new Bundle();
            bundle.putString("Xwtoken", ApiClient.getInstance(hostActivity).getToken());
            bundle.putString("loginAccount", luser.userName);
            bundle.putInt("tokenexpired", 3600);
            Intent intent = hostActivity.getPackageManager().getLaunchIntentForPackage(packname);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Turns the arrow 90 degrees about its centre over 300 ms. fillAfter keeps it turned after the
     * animation ends, and the popup then opens below parent. initPopup must have run first.
     */
    public void showPopup(View parent) {
        if (arrowAnimation == null) {
            arrowAnimation = new RotateAnimation(0f, 90f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            arrowAnimation.setDuration(300);
            arrowAnimation.setFillAfter(true);
        }
        rootView.findViewById(R.id.icon_next).startAnimation(arrowAnimation);
        popupWindow.showAsDropDown(parent);
    }

    @Override
    public void onTaskResult(TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        if (hostActivity == null)
            return;
        this.hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        if (taskType != TaskType.TaskType_UserSchoolDeptsChange)
            ((BaseActivity) this.hostActivity).removeDialog(1002);
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
        } else {
            JSONObject json = null;
            if (result instanceof JSONObject)
                json = (JSONObject) result;
            switch (taskType) {
                case TaskType_ClientRemind:
                    if (json != null) {
                        // Stores the counts, rebuilds the tiles and updates the red dot on the
                        // host, which must be a MainActivity for the cast to succeed.
                        reminders = (JSONObject) result;
                        refreshAdapter();
                        ((MainActivity) this.hostActivity).refreshRedPoint();
                        Logger.debug("remind", "remind：=" + reminders);
                    }
                    break;
                case TaskType_UserParentStudentsNum://获取当前学生
                    if (json != null) {
                        // Both list replies end with the popup open and its list refreshed; only
                        // the order of the two calls differs between them.
                        parentStudents = json.optJSONArray("students");
                        showPopup(rootView.findViewById(R.id.headbar));
                        schoolAdapter.notifyDataSetChanged();
                    }
                    break;
                case TaskType_UserSchoolDepts://获取当前用户不同的学校
                    if (json != null) {
                        schools = json.optJSONArray("schools");
                        schoolAdapter.notifyDataSetChanged();
                        showPopup(rootView.findViewById(R.id.headbar));
                    }
                    break;
                case TaskType_UserChangeStu://切换学生
                    // Merges the new students, app_config and school_code into the saved info.
                    // putOpt skips null values, so a key missing from the reply leaves the old
                    // saved value. json is used without a null check in this branch.
                    JSONObject savedInfo = ApiClient.getInstance(hostActivity).loadUserInfo();
                    try {
                        savedInfo.putOpt("students", json.optJSONArray("students"));
                        savedInfo.putOpt("app_config", json.optJSONObject("app_config"));
                        savedInfo.putOpt("school_code", json.optString("school_code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiClient.getInstance(hostActivity).saveInfo(savedInfo);
                    ((MainActivity) hostActivity).switchStudent(currentUserId);
                    refreshUserHeader();
                    break;
                case TaskType_UserSchoolDeptsChange://切换学校
                    if (json != null) {
                        // The school-change reply carries account and pwd, and a login is sent
                        // with them plus the stored location. Its reply comes back as
                        // TaskType_UserLogin.
                        String location = AppPreferences.getLocationAddress(hostActivity);
                        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildLoginParams(null, json.optString("account"),
                                json.optString("pwd"), false, 1, null, location), this);
                    }
                    break;
                case TaskType_UserLogin:
                    // Runs for any login reply that is not an Error: it closes the popup and lets
                    // MainActivity switch school.
                    popupWindow.dismiss();
                    ((MainActivity) hostActivity).switchToSchool();
                    break;
                case TaskType_School_Icon:
                    // The banner is only built for a non-empty data array, so addBanner never
                    // receives an empty one from here.
                    if (json != null && json.optJSONArray("data") != null && json.optJSONArray("data").length() > 0) {
                        addBanner(json.optJSONArray("data"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Values stored under ITEM_ID_KEY on each tile by buildFunctionList and read back by the grid
     * adapter. openFunction acts only on ITEM_4, ITEM_5, ITEM_6 and ITEM_8. ITEM_31 is declared
     * out of numeric order; only its value matters.
     */
    class FunctionItemIds {
        public static final String ITEM_ID_KEY = "itemId";

        public static final int ITEM_0 = 0;
        public static final int ITEM_1 = 1;//个人信息
        public static final int ITEM_2 = 2;
        public static final int ITEM_3 = 3;
        public static final int ITEM_4 = 4;//作业
        public static final int ITEM_5 = 5;
        public static final int ITEM_6 = 6;//IM
        public static final int ITEM_7 = 7;
        public static final int ITEM_8 = 8;//点名
        public static final int ITEM_9 = 9;
        public static final int ITEM_10 = 10;//ECA
        public static final int ITEM_11 = 11;
        public static final int ITEM_12 = 12;
        public static final int ITEM_13 = 13;
        public static final int ITEM_14 = 14;
        public static final int ITEM_15 = 15;//日志
        public static final int ITEM_16 = 16;
        public static final int ITEM_17 = 17;//增值服务
        public static final int ITEM_31 = 31;
        public static final int ITEM_18 = 18;
        public static final int ITEM_19 = 19;
        public static final int ITEM_20 = 20;
        public static final int ITEM_21 = 21;
        public static final int ITEM_22 = 22;
        public static final int ITEM_23 = 23;
        public static final int ITEM_24 = 24;
        public static final int ITEM_25 = 25;
        public static final int ITEM_26 = 26;
        public static final int ITEM_27 = 27;
        public static final int ITEM_28 = 28;
        public static final int ITEM_29 = 29;
        public static final int ITEM_30 = 30;

    }

    /**
     * Draws one list row per section. As an inner class it reads the fragment's sections field
     * directly, so it picks up each rebuilt array without being handed it.
     */
    class FunctionListAdapter extends BaseListAdapter {
        final FunctionFragment fragment = FunctionFragment.this;

        class GridCellHolder {
            TextView titleView;
            StaticGridView gridView;
            FunctionGridAdapter gridAdapter;
            ImageView iconView;
        }

        @Override
        public int getCount() {
            // Returns 0 until buildFunctionList has created sections.
            return sections == null ? 0 : sections.length();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            GridCellHolder holder;
            // The nested grid and its adapter are created once per row view; when a row is
            // recycled, only the items are swapped in.
            if (convertView == null) {
                holder = new GridCellHolder();
                view = ViewGroup.inflate(hostActivity, R.layout.listcell_grid_in_list, null);
                holder.titleView = (TextView) view.findViewById(R.id.list_title);
                holder.gridView = (StaticGridView) view.findViewById(R.id.gridView);
                holder.gridView.setNumColumns(4);
                holder.iconView = (ImageView) view.findViewById(R.id.imageView);
                holder.gridAdapter = new FunctionGridAdapter();
                holder.gridView.setAdapter(holder.gridAdapter);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GridCellHolder) view.getTag();
            }
            final JSONObject section = sections.optJSONObject(position);
            holder.titleView.setText(section.optString("name"));
            JSONArray jsonArray = section.optJSONArray("items");
            // A section with no items hides the grid and shows an icon from its "img" key.
            // Sections built by buildFunctionList have no "img", so optInt gives 0 and the
            // background is cleared.
            if (jsonArray != null && jsonArray.length() != 0) {
                holder.gridView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
            } else {
                holder.gridView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setBackgroundResource(section.optInt("img"));
            }
            // The grid needs the notify because a recycled row's adapter still holds the previous
            // section's items.
            holder.gridAdapter.setItems(jsonArray);
            holder.gridAdapter.notifyDataSetChanged();
            return view;
        }

        /**
         * If needsPayment() is true, the function opens directly. Otherwise ITEM_8 has its own
         * gate. For type 1, schoolSelected alone decides between opening and a confirm dialog. For
         * other types, both flags must be true to open; if not, control falls through to the lock
         * dialog. Example: type 3 with schoolSelected true and classSelected false gets the lock
         * dialog. Any other id always gets the lock dialog, whose confirm callback receives
         * functionId.
         */
        private void showLockDialog(int functionId, String msg) {
            if (ApiClient.getInstance(hostActivity).needsPayment()) {
                openFunction(functionId);
            } else {
                System.out.println(schoolSelected + "====" + classSelected);
                if (functionId == FunctionItemIds.ITEM_8) {
                    if (ApiClient.getInstance(hostActivity).getUserType() == 1) {
                        if (!schoolSelected)
                            showConfirmDialog(msg);
                        else
                            openFunction(functionId);
                        return;
                    } else if (schoolSelected && classSelected) {
                        openFunction(functionId);
                        return;
                    }
                }
                FunctionLockDialog dialog = new FunctionLockDialog(hostActivity,
                        getString(R.string.function_pay_tip), msg);
                dialog.setConfirmListener(new FunctionLockCallback(this, functionId));
                dialog.showCentered();
            }
        }

        final void checkParentRole(int function) {
            if (3 != ApiClient.getInstance(hostActivity).getUserType()) {
            }
        }

        /**
         * Only ITEM_4, ITEM_5, ITEM_6 and ITEM_8 start an activity; any other id does nothing.
         * ITEM_5 and ITEM_6 open the same activity and differ only by activityType 1 or 2. ITEM_8
         * opens the class list for user type 1 and AttendanceActivity with activityType 1 for
         * others.
         */
        final void openFunction(int function) {
            Intent intent = null;
            switch (function) {
                case FunctionItemIds.ITEM_4:
                    intent = new Intent(hostActivity, HomeWorkActivity.class);
                    startActivity(intent);
                    break;
                case FunctionItemIds.ITEM_5:
                    intent = new Intent(hostActivity, AddFragActivity.class);
                    intent.putExtra("activityType", 1);
                    startActivity(intent);
                    break;
                case FunctionItemIds.ITEM_6:
                    intent = new Intent(hostActivity, AddFragActivity.class);
                    intent.putExtra("activityType", 2);
                    startActivity(intent);
                    break;
                case FunctionItemIds.ITEM_8:
                    if (ApiClient.getInstance(hostActivity).getUserType() == 1) {
                        startActivity(new Intent(hostActivity, AttendanceClassesActivity.class));
                    } else {
                        intent = new Intent(new Intent(hostActivity, AttendanceActivity.class));
                        intent.putExtra("activityType", 1);
                        startActivity(intent);
                    }
                    break;
            }
        }

        /**
         * Draws the tiles of one section. getView ignores convertView and inflates a new tile each
         * time, so styling set for one tile, such as grey text or a resized badge, never carries
         * over to another.
         */
        class FunctionGridAdapter extends BaseListAdapter {
            final FunctionListAdapter adapter = FunctionListAdapter.this;
            JSONArray items;

            public void setItems(JSONArray items) {
                this.items = items;
            }

            @Override
            public int getCount() {
                return items == null ? 0 : items.length();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = ViewGroup.inflate(hostActivity, R.layout.item_function, null);
                final JSONObject item = items.optJSONObject(position);
                view.setBackgroundResource(0);
                // The badge starts hidden; a null entry shows a blank cell with an invisible icon.
                view.findViewById(R.id.function_red_point).setVisibility(View.INVISIBLE);
                if (item != null) {
                    int num = item.optInt("hasNew");
                    TextView numTipView = (TextView) view.findViewById(R.id.function_red_point);
                    // Ordinary badge: shown only for a positive count on a tile that is not
                    // disabled, and capped in text, so 7 shows "7" and 150 shows "99+".
                    if (num > 0 && !item.optBoolean("disable")) {
                        numTipView.setVisibility(View.VISIBLE);
                        numTipView.setText(num > 99 ? "99+" : "" + num);
                    } else {
                        numTipView.setVisibility(View.INVISIBLE);
                    }
                    // The ITEM_31 tile replaces the numeric badge with a 10 dp dot with no text,
                    // shown only when the count is exactly 1, even on a disabled tile. A count of
                    // 2 hides it, although the rule above would have shown "2".
                    if (item.optInt("itemId") == FunctionItemIds.ITEM_31) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) numTipView.getLayoutParams();
                        lp.width = CommonUtils.dpToPx(hostActivity, 10.0F);
                        lp.height = CommonUtils.dpToPx(hostActivity, 10.0F);
                        numTipView.setLayoutParams(lp);
                        numTipView.setBackground(DrawableUtils.strokedSelectorHexPair(hostActivity,
                                18, "#EC6E9D",
                                "#00FFFFFF", CommonUtils.dpToPx(hostActivity, 0.0F)));
                        if (num == 1) {
                            numTipView.setVisibility(View.VISIBLE);
                            numTipView.setText("");
                        } else {
                            numTipView.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The ITEM_17 tile uses the same dot but shows it for any non-zero count,
                    // negative values included, whether or not the tile is disabled.
                    if (item.optInt("itemId") == FunctionItemIds.ITEM_17) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) numTipView.getLayoutParams();
                        lp.width = CommonUtils.dpToPx(hostActivity, 10.0F);
                        lp.height = CommonUtils.dpToPx(hostActivity, 10.0F);
                        numTipView.setLayoutParams(lp);
                        numTipView.setBackground(DrawableUtils.strokedSelectorHexPair(hostActivity,
                                18, "#EC6E9D",
                                "#00FFFFFF", CommonUtils.dpToPx(hostActivity, 0.0F)));
                        if (num != 0) {
                            numTipView.setVisibility(View.VISIBLE);
                            numTipView.setText("");
                        } else {
                            numTipView.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The background chosen here is replaced further down, where the disable flag
                    // alone decides it.
                    view.setBackgroundResource(item.has("function_name") ? R.drawable.click_bg : 0);
                    view.findViewById(R.id.function_icon).setVisibility(View.VISIBLE);
                    // function_code is a string, and optInt parses it. Codes 401 to 413 load the
                    // icon from its URL and clear the background. All others use the stored
                    // drawable id as the background and clear the image, so a tile without an icon
                    // gets resource 0 and shows none.
                    if (item.optInt("function_code") > 400 && item.optInt("function_code") < 414) {
                        ImageLoaderUtils.displayImage(item.optString("function_icon"), (ImageView) view.findViewById(R.id.function_icon));
                        view.findViewById(R.id.function_icon).setBackgroundResource(0);
                    } else {
                        view.findViewById(R.id.function_icon).setBackgroundResource(item.optInt("function_icon"));
                        ((ImageView) view.findViewById(R.id.function_icon)).setImageResource(0);
                    }
                    view.findViewById(R.id.function_name).setVisibility(item.has("function_name") ? View.VISIBLE : View.GONE);
                    // A disabled tile gets grey text and no click background, but it still
                    // receives a click listener with its itemId.
                    if (item.optBoolean("disable")) {
                        ((TextView) view.findViewById(R.id.function_name)).setTextColor(Color.parseColor("#9F9F9F"));
                    }
                    ((TextView) view.findViewById(R.id.function_name)).setText(item.optString("function_name"));
                    view.setBackgroundResource(item.optBoolean("disable") ? 0 : R.drawable.click_bg);
                    // Tiles whose code has no mapping carry itemId 0, the optInt default, into the
                    // click listener.
                    final int itemId = item.optInt(FunctionItemIds.ITEM_ID_KEY);
                    view.setOnClickListener(new FunctionClickListener(this, item, itemId));
                } else {
                    view.findViewById(R.id.function_icon).setVisibility(View.INVISIBLE);
                    ((TextView) view.findViewById(R.id.function_name)).setText("");
                }
                return view;
            }

        }

    }

}
