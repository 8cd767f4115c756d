/*
 * Handles a tap on one entry of the function grid, choosing what to do from the integer action
 * type fixed at construction and from the entry's JSON. A disabled entry only shows a stop notice,
 * and only if it carries a function_name. Otherwise the parent-role check runs first. Then a
 * switch either starts a screen through the fragment, records a tracking event before starting
 * one, or switches tabs inside the hosting MainActivity. After the switch, every type except 27 to
 * 30 asks the host to request daily data, though case 11 can return early and skip that request.
 */
package com.calberio.portal;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;
import com.calberio.portal.account.PairAccountActivity;
import com.calberio.portal.account.ProfileActivity;
import com.calberio.portal.account.RecordActivity;
import com.calberio.portal.agenda.HomeWork2Activity;
import com.calberio.portal.agenda.HomeWorkActivity;
import com.calberio.portal.attendance.AttendanceActivity;
import com.calberio.portal.attendance.AttendanceClassesActivity;
import com.calberio.portal.campaign.StudentCampaignListActivity;
import com.calberio.portal.campaign.TeachRoomActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.daily.DailyActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyInterestSubmitActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.calberio.portal.eshop.EShopIndexActivity;
import com.calberio.portal.message.AdminProfileActivity;
import com.calberio.portal.vod.VodVideoGrlleryActivity;

import com.model.ApiClient;
import com.utils.DialogUtils;

import org.json.JSONObject;

/**
 * One instance is made per grid entry, and every Intent uses the fragment's hostActivity as its
 * Context.
 */
class FunctionClickListener implements View.OnClickListener {
    /**
     * Grid holder whose adapter leads to the fragment and its host activity; every context, string
     * lookup and startActivity call below is reached through it.
     */
    private final FunctionFragment.FunctionListAdapter.FunctionGridAdapter holder;
    /**
     * Entry data read with opt getters for disable, function_name, data_id and jump_url, so a
     * missing key gives false or an empty string instead of an exception.
     */
    private final JSONObject item;
    /**
     * Selects the switch branch; a value with no case, such as 0, starts nothing but still
     * triggers the daily-data request at the end.
     */
    private final int actionType;

    FunctionClickListener(FunctionFragment.FunctionListAdapter.FunctionGridAdapter holder, JSONObject item, int actionType) {
        this.holder = holder;
        this.item = item;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View view) {
        // Disabled entries never navigate or refresh: an entry without function_name is ignored
        // silently, while one that has it gets a short toast.
        if (item.optBoolean("disable")) {
            if (!item.has("function_name")) return;

            Toast.makeText(holder.adapter.fragment.hostActivity, holder.adapter.fragment.getString(R.string.function_stop_tip), Toast.LENGTH_SHORT).show();
        } else {
            // Runs for every enabled tap before any branch, including the types that then start
            // nothing.
            holder.adapter.checkParentRole(actionType);
            // Stays null when a branch starts nothing, which is what case 10 checks before
            // starting.
            Intent intent = null;
            switch (actionType) {
                case 1:
                    // Cases 1, 4, 7, 9 and 10 pass a key string to showMessage before the screen
                    // is started; in case 7 this happens only after the user-type check passes.
                    holder.adapter.fragment.showMessage("account_associated_id");
                    intent = new Intent(holder.adapter.fragment.hostActivity, PairAccountActivity.class);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(holder.adapter.fragment.hostActivity, BlankActivity.class);
                    intent.putExtra("type", 6);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(holder.adapter.fragment.hostActivity, BlankActivity.class);
                    intent.putExtra("type", 7);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 4:
                    holder.adapter.fragment.showMessage("homework_log_id");
                    // User type 1 gets HomeWork2Activity and types 2 and 3 get HomeWorkActivity;
                    // any other value starts no screen but still reaches the daily-data request.
                    int userType = ApiClient.getInstance(holder.adapter.fragment.hostActivity).getUserType();
                    switch (userType) {
                        case 1:
                            intent = new Intent(holder.adapter.fragment.hostActivity, HomeWork2Activity.class);
                            holder.adapter.fragment.startActivity(intent);
                            break;
                        case 2:
                        case 3:
                            intent = new Intent(holder.adapter.fragment.hostActivity, HomeWorkActivity.class);
                            holder.adapter.fragment.startActivity(intent);
                            break;
                    }
                    break;
                // trackEvent takes the event name as its third argument; only cases 18, 21, 22 and
                // 23 also pass the entry's data_id as the fourth.
                case 5://发布通知
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "enter_notice", "");
                    // AddFragActivity is shared by cases 5, 6 and 15, which are told apart by
                    // activityType 1, 2 and 5.
                    intent = new Intent(holder.adapter.fragment.hostActivity, AddFragActivity.class);
                    intent.putExtra("activityType", 1);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 6://发表动态
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "enter_instant_message", "");
                    intent = new Intent(holder.adapter.fragment.hostActivity, AddFragActivity.class);
                    intent.putExtra("activityType", 2);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 7:
                    // Only user type 1 reaches the admin profile; any other type leaves the switch
                    // with nothing started.
                    if (!(ApiClient.getInstance(holder.adapter.fragment.hostActivity).getUserType() == 1)) {
                        break;
                    }
                    holder.adapter.fragment.showMessage("classes_and_groups_id");
                    intent = new Intent(holder.adapter.fragment.hostActivity, AdminProfileActivity.class);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 8:
                    // Both branches record the same event; type 1 opens the class list, and every
                    // other type opens the attendance page with activityType 1.
                    if (ApiClient.getInstance(holder.adapter.fragment.hostActivity).getUserType() == 1) {
                        ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "enter_students_attendance", "");
                        intent = new Intent(holder.adapter.fragment.hostActivity, AttendanceClassesActivity.class);
                        holder.adapter.fragment.startActivity(intent);
                    } else {
                        ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "enter_students_attendance", "");
                        intent = new Intent(new Intent(holder.adapter.fragment.hostActivity, AttendanceActivity.class));
                        intent.putExtra("activityType", 1);
                        holder.adapter.fragment.startActivity(intent);
                    }
                    break;
                case 9://我的档案
                    holder.adapter.fragment.showMessage("my_files_id");
                    intent = new Intent(holder.adapter.fragment.hostActivity, RecordActivity.class);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 10:
                    holder.adapter.fragment.showMessage("activity_information_id");
                    // Type 1 opens TeachRoomActivity and types 2 and 3 open the student campaign
                    // list; any other type leaves intent null, so nothing is started.
                    switch (ApiClient.getInstance(holder.adapter.fragment.hostActivity).getUserType()) {
                        case 1:
                            intent = new Intent(holder.adapter.fragment.hostActivity, TeachRoomActivity.class);
                            break;
                        case 3:
                            intent = new Intent(holder.adapter.fragment.hostActivity, StudentCampaignListActivity.class);
                            break;
                        case 2:
                            intent = new Intent(holder.adapter.fragment.hostActivity, StudentCampaignListActivity.class);
                            break;
                    }
                    if (null != intent) {
                        holder.adapter.fragment.startActivity(intent);
                    }
                    break;
                case 11:
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "enter_daily", "");
                    // When the daily config says a daily exists, this opens the daily page;
                    // otherwise it opens the interest submission page and returns, skipping the
                    // daily-data request below.
                    if (ApiClient.getInstance(holder.adapter.fragment.hostActivity).buildDailyConfig().isHasDaily()) {
                        intent = new Intent(holder.adapter.fragment.hostActivity, DailyActivity.class);
                        holder.adapter.fragment.startActivity(intent);
                    } else {
                        intent = new Intent(holder.adapter.fragment.hostActivity, DailyInterestSubmitActivity.class);
                        holder.adapter.fragment.startActivity(intent);
                        return;
                    }

                    break;
                case 12:
                    intent = new Intent(holder.adapter.fragment.hostActivity, ProfileActivity.class);
                    holder.adapter.fragment.startActivity(intent);
                    break;

                // Cases 13 and 14 both open PaymentActivity with no extras.
                case 13:
                    intent = new Intent(holder.adapter.fragment.hostActivity, PaymentActivity.class);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 14:
                    intent = new Intent(holder.adapter.fragment.hostActivity, PaymentActivity.class);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 15:
                    intent = new Intent(holder.adapter.fragment.hostActivity, AddFragActivity.class);
                    intent.putExtra("activityType", 5);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 16:
                    intent = new Intent(holder.adapter.fragment.hostActivity, WebViewActivity.class);
                    // The URL depends on the fragment's accountType. Types 2 or 3 get the student
                    // page with token, school code and user id, and type 1 gets the index page
                    // without a user id. Any other value still launches the web view, with an
                    // empty url.
                    String url = "";
                    if (holder.adapter.fragment.accountType == 3 || holder.adapter.fragment.accountType == 2) {
                        url = "https://app.school-portal.example/h5/grade_analysis/student.html?token=" + ApiClient.getInstance(holder.adapter.fragment.hostActivity).loadUserInfo().optString("token") +
                                "&schoolcode=" + ApiClient.getInstance(holder.adapter.fragment.hostActivity).getSchoolCode() +
                                "&userid=" + ApiClient.getInstance(holder.adapter.fragment.hostActivity).getCurrentUserId();
                    }
                    if (holder.adapter.fragment.accountType == 1) {
                        url = "https://app.school-portal.example/h5/grade_analysis/index.html?token=" + ApiClient.getInstance(holder.adapter.fragment.hostActivity).loadUserInfo().optString("token") +
                                "&schoolcode=" + ApiClient.getInstance(holder.adapter.fragment.hostActivity).getSchoolCode();
                    }
                    intent.putExtra("title", holder.adapter.fragment.getString(R.string.function_analysis));
                    intent.putExtra("url", url);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 17://进入虚拟店
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "enter_service", "");
                    intent = new Intent(holder.adapter.fragment.hostActivity, EShopIndexActivity.class);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 18://点击文章卡片
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "click_article", item.optString("data_id"));
                    // The article page receives the JSON object itself, while the topic page in
                    // case 19 receives its string form; both also get data_id.
                    intent = DailyArticleDetailActivity.newIntent(holder.adapter.fragment.hostActivity, item, item.optString("data_id"));
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 19://点击话题
                    intent = DailyTopicDetailActivity.newIntentWithId(holder.adapter.fragment.hostActivity, item.toString(), item.optString("data_id"));
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 20://链接
                    // A missing jump_url becomes an empty string. Any exception from parsing, or
                    // from starting the view when no app handles it, is caught and shown as a
                    // toast instead of escaping the click.
                    String jumpUrl = item.optString("jump_url");
                    try {
                        intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(jumpUrl);
                        intent.setData(uri);
                        holder.adapter.fragment.startActivity(intent);
                    } catch (Exception e) {
                        DialogUtils.showToast("無效地址");
                        e.printStackTrace();
                    }
                    break;
                case 21://点击活动
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "click_activity", item.optString("data_id"));
                    // Cases 21 and 22 open the same detail screen for data_id, passing 1 in case
                    // 21 and 2 in case 22, with null as the third argument in both.
                    intent = ActivityClassDetailActivity.createIntent(holder.adapter.fragment.hostActivity, item.optString("data_id"), null, 1);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 22://点击课程
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "click_curriculum", item.optString("data_id"));
                    intent = ActivityClassDetailActivity.createIntent(holder.adapter.fragment.hostActivity, item.optString("data_id"), null, 2);
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 23://点击商品
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "click_goods", item.optString("data_id"));
                    intent = new Intent(holder.adapter.fragment.hostActivity, EShopGoodsDetailActivity.class);
                    intent.putExtra("id", item.optString("data_id"));
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 24://点击商户
                    intent = new Intent(holder.adapter.fragment.hostActivity, CommunityMerchantsActivity.class);
                    intent.putExtra("id", item.optString("data_id"));
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 28:
                    // Tab cases 25 and 27 to 30 act only when hosted by MainActivity and otherwise
                    // do nothing. Each sets its values and then calls checkCurrentFragment last:
                    // 25 sets pending tab 1, 27 sets tab 1 with child 2, 29 sets tab 3, 30 sets
                    // tab 1 with child 3, and 28 only calls checkCurrentFragment.
                    if (holder.adapter.fragment.hostActivity instanceof MainActivity) {
                        ((MainActivity) holder.adapter.fragment.hostActivity).checkCurrentFragment();
                    }
                    break;
                case 29:
                    if (holder.adapter.fragment.hostActivity instanceof MainActivity) {
                        ((MainActivity) holder.adapter.fragment.hostActivity).setPendingTab(3);
                        ((MainActivity) holder.adapter.fragment.hostActivity).checkCurrentFragment();
                    }
                    break;
                case 30:
                    if (holder.adapter.fragment.hostActivity instanceof MainActivity) {
                        ((MainActivity) holder.adapter.fragment.hostActivity).setPendingTab(1);
                        ((MainActivity) holder.adapter.fragment.hostActivity).setSelectedChild(3);
                        ((MainActivity) holder.adapter.fragment.hostActivity).checkCurrentFragment();
                    }
                    break;
                case 27:
                    if (holder.adapter.fragment.hostActivity instanceof MainActivity) {
                        ((MainActivity) holder.adapter.fragment.hostActivity).setPendingTab(1);
                        ((MainActivity) holder.adapter.fragment.hostActivity).setSelectedChild(2);
                        ((MainActivity) holder.adapter.fragment.hostActivity).checkCurrentFragment();
                    }
                    break;
                case 26:
                    // Passes the entry's jump_url through as the url extra, whereas case 20 opens
                    // it with an ACTION_VIEW intent.
                    intent = new Intent(holder.adapter.fragment.hostActivity, PaymentCouponMastercardActivity.class);
                    intent.putExtra("url", item.optString("jump_url"));
                    holder.adapter.fragment.startActivity(intent);
                    break;
                case 25:
                    if (holder.adapter.fragment.hostActivity instanceof MainActivity) {
                        ((MainActivity) holder.adapter.fragment.hostActivity).setPendingTab(1);
                        ((MainActivity) holder.adapter.fragment.hostActivity).checkCurrentFragment();
                    }
                    break;
                case 31://点击视频点播
                    ((BaseActivity) holder.adapter.fragment.hostActivity).trackEvent("", "", "enter_vod", "");
                    intent = new Intent(holder.adapter.fragment.hostActivity, VodVideoGrlleryActivity.class);
                    holder.adapter.fragment.startActivity(intent);
                    break;
            }

            // Types 27 to 30 only switch tabs and skip this step. All other types request daily
            // data, including 25, unknown types and branches that started nothing. The cast here
            // requires the host to be a MainActivity, whereas the tab cases check that first.
            if (actionType != 27 && actionType != 28 && actionType != 29 && actionType != 30) {
                ((MainActivity) holder.adapter.fragment.hostActivity).requestDailyData();
            }
        }

    }
}
