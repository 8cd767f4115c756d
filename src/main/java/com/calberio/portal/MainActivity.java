/*
 * Runs the main tabbed screen and switches it between two tab sets: a school set built from the
 * "tabbars" array in the stored user info's "app_config", and a fixed five-tab community set.
 * onCreate picks a set from userRole and fills the inherited parallel lists (tabTitles,
 * iconSelected, iconNormal, tabCodes, mFragments), and initTabs then binds them to the TabBarView.
 * switchToSchool and switchToCommunity clear mFragments, refill the lists and rebuild the bar. One
 * optional middle slot (specialPosition) has a null fragment and its own click listener. ApiClient
 * tasks report back through onTaskResult, and EventBus messages through onEventMainThread, which
 * update badges, stored user info and the current mode.
 */
package com.calberio.portal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.account.ProfileFragment;
import com.calberio.portal.agenda.AgendaFragment;
import com.calberio.portal.bean.DailyConfig;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.campaign.TeachRoomActivity2;
import com.calberio.portal.daily.DailyInterestSelectActivity;
import com.calberio.portal.diary.DiaryFragment;
import com.calberio.portal.message.AdminProfileFragment;
import com.calberio.portal.message.MessageListFragment;
import com.calberio.portal.message.NoticeTabFragment;
import com.calberio.portal.widget.AwardDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.RoundCornerImageView;
import com.utils.widget.ViewDialog;
import com.utilslibrary.widget.TabBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabFragmentActivity {
    /**
     * Compared against userRole; MODE_NONE (0) sends onCreate down the visitor path and makes
     * checkCurrentFragment show the visitor dialog.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SCHOOL = 1;
    public static final int MODE_PARENT = 3;
    public static final int MODE_COMMUNITY = 4;
    public static final int JUMP_CHAT = 0;
    public static final int JUMP_RECORD = 1;
    public static final int JUMP_HOMEWORK = 2;
    public static final int JUMP_NOTICE = 3;
    /**
     * Index that the next switchToCommunity selects; it is reset to 0 right after use, so each
     * value set through setPendingTab applies to one switch only.
     */
    private int pendingTabIndex = 0;
    /**
     * Tab index that switchToSchool reselects after rebuilding, and whose code chooses the
     * tracking call; it must stay within the rebuilt tabCodes.
     */
    int currentTab = 0;
    /**
     * Sentinel for "no special slot"; showDailyStatementDialog skips its listener when
     * specialPosition equals it.
     */
    private static final int NO_POSITION = 9999999;
    int specialPosition = NO_POSITION;
    int userId;
    /**
     * True after setupCommunityTabs and false after setupSchoolTabs; requestDailyData,
     * checkCurrentFragment, refreshRedPoint and several event and result branches act on it.
     */
    Boolean isCommunityMode = false;
    public int selectedChildIndex = 0;
    /**
     * Source label that setupCommunityTabs passes to its "enter_community" tracking call and then
     * clears; switchToCommunity sets it to "school" just before the rebuild.
     */
    private String pendingSource = "";

    /**
     * Listener attached to the bar child at specialPosition whenever the bar is (re)built.
     */
    private View.OnClickListener tabClickListener = new GifImageClickListener(this);

    /**
     * Read when the TaskType_Update_Push_Status result arrives: 1 stores push enabled as 1, any
     * other value stores 2. The local of the same name in checkCurrentFragment does not write this
     * field.
     */
    int pushStatus;

    /**
     * Read when the TaskType_GetDailySetting result arrives: true stores close_daily "1", false
     * stores "2" and goes on to reopen the community.
     */
    boolean dailyClosed;

    /**
     * Server home time stamp from the last TaskType_Time_Stamp result; switchToCommunity stores it
     * when non-zero, so the next comparison matches and the dot stays hidden.
     */
    private long homeTimeStamp;

    /**
     * Shows a 320dp centered dialog with login, ignore and close buttons. Only show() is skipped
     * while the activity is finishing; the listeners and window size are still set.
     */
    final void showVisitorDialog() {
        final Dialog dialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_desc_visitor, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            dialog.show();
        }
        v.findViewById(R.id.login_btn).setOnClickListener(new LoginRedirectListener(this, dialog));
        v.findViewById(R.id.igone_btn).setOnClickListener(new DismissListener(this, dialog));
        v.findViewById(R.id.close_btn).setOnClickListener(new DialogDismissListener2(this, dialog));
        CommonUtils.setDialogLayoutParams(dialog,this,CommonUtils.dpToPx(this,320),Gravity.CENTER, 0, 0);
    }

    /**
     * Same layout as showOpenCommunityDialog, but the button text is fixed to the enter-community
     * string and the button has its own dismiss listener.
     */
    private void showSocialDialog(String text) {
        final Dialog dialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_open_social, null);
        ((TextView) v.findViewById(R.id.textView2)).setText(text);
        TextView certainbtn = (TextView) v.findViewById(R.id.certain_button);
        certainbtn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#E99D3D", CommonUtils.dpToPx(this, 1.5f)));

        TextView termsTv = (TextView) v.findViewById(R.id.terms_tv);
        // setFlags replaces the whole flag set with the underline flag, which drops anti-aliasing,
        // so the next line turns anti-aliasing back on.
        termsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsTv.getPaint().setAntiAlias(true);

        v.findViewById(R.id.terms_tv).setOnClickListener(new DailyTermsClickListener(this));
        certainbtn.setText(R.string.daily_enter_community);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            dialog.show();
        }
        int width = CommonUtils.dpToPx(this, 280);
        CommonUtils.setDialogLayoutParams(dialog, this, width, Gravity.CENTER, 0, 0);
        v.findViewById(R.id.img_close).setOnClickListener(new MainDialogDismissListener(this, dialog));
        v.findViewById(R.id.certain_button).setOnClickListener(new FirstCommunityDismissListener(this, dialog));
    }

    /**
     * Rebuilds the school tab lists from the stored user info. Titles, both icon lists and
     * tabCodes grow in lockstep, one entry per recognised code. Nothing is cleared here, so
     * callers must empty mFragments first. If "app_config" is missing, it returns before the lists
     * are replaced, and initTabs also stops early in that case.
     */
    private void setupSchoolTabs() {
        isCommunityMode = false;
        specialPosition = NO_POSITION;
        int userType = ApiClient.getInstance(this).getUserType();
        // isCommunityMode was set to false just above, so requestDailyData does not skip its time
        // stamp request because of community mode.
        requestDailyData();

        // For user types 2 and 3, the stored user is also checked for a pending new-ability
        // dialog.
        if (userType == 2 || userType == 3) {
            showNewAbilityDialog();
        }
        JSONObject data = ApiClient.getInstance(this).loadUserInfo();
        JSONObject userExtra = data.optJSONObject("app_config");
        if (userExtra == null) return;
        JSONArray tabbars = userExtra.optJSONArray("tabbars");
        ArrayList<String> titles = new ArrayList<>();
        iconSelected = new ArrayList<>();
        iconNormal = new ArrayList<>();
        tabCodes = new ArrayList<>();
        // Example: codes [1, 103, 101] leave tabCodes [1, 101] and two titles, because 103 falls
        // into default and its title and code are removed again.
        if (tabbars != null) {
            for (int j = 0; j < tabbars.length(); j++) {
                titles.add(tabbars.optJSONObject(j).optString("name"));
                int code = tabbars.optJSONObject(j).optInt("code");
                tabCodes.add(code);

                switch (code) {
                    case 1:
                        iconSelected.add(R.drawable.icon_agenda_actived);
                        iconNormal.add(R.drawable.icon_agenda);
                        if (userType == 1) {
                            mFragments.add(new AgendaFragment(1));
                        } else if (userType == 2 || userType == 3) {
                            mFragments.add(new AgendaFragment(0));
                        }
                        break;
                    case 3:
                        iconSelected.add(R.drawable.icon_me_actived);
                        iconNormal.add(R.drawable.icon_me);
                        AdminProfileFragment adminProfileFragment = new AdminProfileFragment();
                        adminProfileFragment.setHideBack(true);
                        mFragments.add(adminProfileFragment);
                        break;
                    case 110:
                        iconSelected.add(R.drawable.icon_diary_actived);
                        iconNormal.add(R.drawable.icon_diary);
                        mFragments.add(new DiaryFragment());
                        break;
                    case 101://消息
                        iconSelected.add(R.drawable.icon_im_actived);
                        iconNormal.add(R.drawable.icon_im);
                        mFragments.add(new MessageListFragment());
                        break;
                    case 102:
                        iconSelected.add(R.drawable.icon_replyslip_actived);
                        iconNormal.add(R.drawable.icon_replyslip);
                        mFragments.add(new NoticeTabFragment());
                        break;
                    case 103:
                    default:
                        // No icon or fragment for this code, so its title and code are dropped.
                        titles.remove(titles.size() - 1);
                        tabCodes.remove(tabCodes.size() - 1);
                        break;
                    case 104:
                        iconSelected.add(R.drawable.icon_handbook_actived);
                        iconNormal.add(R.drawable.icon_handbook);
                        mFragments.add(new AgendaFragment(2));
                        break;
                    case 4:
                        iconSelected.add(R.drawable.icon_tab_eca_actived);
                        iconNormal.add(R.drawable.icon_tab_eca);
                        mFragments.add(new TeachRoomActivity2());
                        break;
                    case 111:
                        iconSelected.add(R.drawable.icon_daily_toschool);
                        iconNormal.add(R.drawable.icon_daily_toschool);
                        // The null fragment marks the special slot. Its index is fixed at 2, so
                        // showDailyStatementDialog attaches its listener to the third bar child.
                        mFragments.add(null);
                        specialPosition = 2;
                        break;
                    case 112://Profile
                        iconSelected.add(R.drawable.icon_profile_actived);
                        iconNormal.add(R.drawable.icon_profile_off);
                        mFragments.add(new ProfileFragment());
                        break;
                    case 9999://功能
                        iconSelected.add(R.drawable.icon_menu_actived);
                        iconNormal.add(R.drawable.icon_menu);
                        mFragments.add(new FunctionFragment());
                        break;
                    case 8888:
                        iconSelected.add(R.drawable.icon_faq_actived);
                        iconNormal.add(R.drawable.icon_faq);
                        // The help page is added as a tab content fragment, with its URL and
                        // maintenance text set before it is added.
                        WebPageActivity webPageActivity = new WebPageActivity();
                        webPageActivity.setUrl("http://www.school-portal.example/help/");
                        webPageActivity.showMaintenanceDialog(getResources().getString(R.string.account_set_use_desc));
                        mFragments.add(webPageActivity);
                        break;
                }
            }
        }
        // Built after filtering, so it holds only titles of codes that got an icon.
        tabTitles = titles.toArray(new String[titles.size()]);
    }

    /**
     * Fills the fixed community set: five titles from a string array, five icons per state and
     * five fragments, with a null fragment at index 2. These must stay the same length. tabCodes
     * is left untouched, so it keeps whatever the last school setup produced, or its earlier value
     * if no school setup ran.
     */
    private void setupCommunityTabs() {
        // Records the entry with the pending source, then clears it so a later entry without a
        // source records an empty one.
        trackEvent(pendingSource, "", "enter_community", "");
        pendingSource = "";
        isCommunityMode = true;
        this.tabTitles = getResources().getStringArray(R.array.mainbar_social_names);

        iconNormal = new ArrayList<>();
        iconNormal.add(R.drawable.icon_daily_home);
        iconNormal.add(R.drawable.icon_daily_service);
        iconNormal.add(R.drawable.icon_todaily);
        iconNormal.add(R.drawable.icon_tb_daily);
        iconNormal.add(R.drawable.icon_daily_mine);

        iconSelected = new ArrayList<>();
        iconSelected.add(R.drawable.icon_daily_home_actived);
        iconSelected.add(R.drawable.icon_daily_service_actived);
        iconSelected.add(R.drawable.icon_todaily);
        iconSelected.add(R.drawable.icon_tb_daily_actived);
        iconSelected.add(R.drawable.icon_daily_mine_actived);


        mFragments.add(new com.calberio.portal.community.CommunityHomeFragment());
        mFragments.add(new com.calberio.portal.community.CommunityServiceFragment());
        // A null at index 2 together with specialPosition 2 marks the special middle slot, as in
        // the school set.
        mFragments.add(null);
        specialPosition = 2;
        mFragments.add(new com.calberio.portal.daily.VisitorDailySocialFragment());
        mFragments.add(new com.calberio.portal.community.merchants.CommunityMineFragment());
    }

    /**
     * Opens interest selection when the daily config has daily or interested set but no tags.
     * Before initTabs has run, tabBar is null and the activity starts directly; later, the start
     * is posted through the bar with a 30 ms delay. Request code 0 leads to onActivityResult,
     * which posts Event_Tags.
     */
    private void checkDailyInterest() {
        DailyConfig dailyConfig = ApiClient.getInstance(this).buildDailyConfig();
        if ((dailyConfig.isHasDaily() || dailyConfig.isHasDailyInterested()) && !dailyConfig.isHasTags()) {
            if (tabBar == null) {
                Intent intent = new Intent(context, DailyInterestSelectActivity.class);
                startActivityForResult(intent, 0);
            } else {
                tabBar.postDelayed(new DailyInterestOpenTask(this), 30);
            }
        }
    }

    /**
     * Shows a 260dp dialog with parent-register, teacher-apply and QR-scan entries. Unlike the
     * visitor dialog, it shows without checking isFinishing.
     */
    private void showSchoolDialog() {
        final Dialog dialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_open_school, null);
        TextView termsTv = (TextView) v.findViewById(R.id.tv_school_explain);
        // LinkMovementMethod makes links inside the explanation text clickable.
        termsTv.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        int width = CommonUtils.dpToPx(this, 260);
        CommonUtils.setDialogLayoutParams(dialog, this, width, Gravity.CENTER, 0, 0);
        v.findViewById(R.id.img_close).setOnClickListener(new CloseMainDialogClickListener(this, dialog));
        v.findViewById(R.id.tv_relation).setOnClickListener(new ParentRegisterClickListener(this));
        v.findViewById(R.id.tv_apply).setOnClickListener(new TeacherApplyClickListener(this));

        v.findViewById(R.id.tv_qr_code).setOnClickListener(new QrScanClickListener(this));
        v.findViewById(R.id.tv_qr_code).setVisibility(View.VISIBLE);
    }

    /**
     * Shows a full-screen dialog whose text is built as HTML from five strings, two of them
     * colored. The confirm listener gets the check box as well as the dialog, so it can read the
     * box state at click time.
     */
    private void showCommunityEnableDialog() {
        final Dialog dialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_open_social_new, null);
        ((TextView) v.findViewById(R.id.textView2)).setText(Html.fromHtml(getString(R.string.daily_open_disable_1) + "<p></p><font color='#E99D3D'>"
                + getString(R.string.daily_open_disable_2) + "</font>" + getString(R.string.daily_open_disable_3) + "<p></p><font color='#E99D3D'>"
                + getString(R.string.community_push_content1) + "</font>" + getString(R.string.community_push_content2)));
        ((TextView) v.findViewById(R.id.textView2)).setMovementMethod(ScrollingMovementMethod.getInstance());

        TextView certainbtn = (TextView) v.findViewById(R.id.certain_button);
        TextView closebtn = (TextView) v.findViewById(R.id.close_button);
        certainbtn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#E99D3D", CommonUtils.dpToPx(this, 3)));
        closebtn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#EEEEEE", CommonUtils.dpToPx(this, 3)));
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);

        TextView termsTv = (TextView) v.findViewById(R.id.terms_tv);
        termsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsTv.getPaint().setAntiAlias(true);

        ImageView bgImg = (ImageView) v.findViewById(R.id.bg_image);
        int width_window = this.getWindowManager().getDefaultDisplay().getWidth();
        // Background height is 0.87 of the window width, truncated by the cast; a 1080 px wide
        // window gives 939 px.
        bgImg.setLayoutParams(new RelativeLayout.LayoutParams(width_window, (int)(width_window * 0.87)));

        // For userRole 1 or 2, the close button is hidden, so only the confirm button and the
        // corner close image remain.
        if (userRole == 1 || userRole == 2) {
            closebtn.setVisibility(View.GONE);
        }

        v.findViewById(R.id.terms_tv).setOnClickListener(new WebOpenListener(this));
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Background and size are set after show(), giving a transparent, full-screen window
        // around the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        v.findViewById(R.id.img_close).setOnClickListener(new DismissDialogListener(this, dialog));
        v.findViewById(R.id.certain_button).setOnClickListener(new TermsCheckListener(this, checkBox, dialog));
        v.findViewById(R.id.close_button).setOnClickListener(new AgreeTermsListener(this, dialog));
    }

    /**
     * Shows a full-screen dialog with a colored first line and a second line of text. The close
     * image, confirm button and close button each get their own listener holding the dialog.
     */
    private void showCommunityPushDialog() {
        final Dialog dialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_open_social_push, null);

        TextView certainbtn = (TextView) v.findViewById(R.id.certain_button);
        TextView closebtn = (TextView) v.findViewById(R.id.close_button);
        certainbtn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#E99D3D", CommonUtils.dpToPx(this, 3)));
        closebtn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#EEEEEE", CommonUtils.dpToPx(this, 3)));

        ((TextView) v.findViewById(R.id.textView2)).setText(Html.fromHtml("<font color='#E99D3D'>" + getString(R.string.community_push_content1) + "</font><br>"
                + getString(R.string.community_push_content2)
        ));
        ((TextView) v.findViewById(R.id.textView2)).setMovementMethod(ScrollingMovementMethod.getInstance());

        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        v.findViewById(R.id.img_close).setOnClickListener(new TypeChangeClickListener(this, dialog));
        certainbtn.setOnClickListener(new ScheduleTypeOneListener(this, dialog));
        closebtn.setOnClickListener(new ScheduleTypeTwoListener(this, dialog));
    }

    /**
     * Reads the base data list under "advertising_list" → "6" and returns without any dialog when
     * the base data, the list or the array is missing or empty. Otherwise it shows a 300dp
     * centered dialog.
     */
    private void showRegisterSuccessDialog() {
        AppPreferences appPreferences = new AppPreferences();
        JSONObject baseData = appPreferences.getBaseData(context);

        JSONArray advertiseArray = null;
        if (baseData != null) {
            JSONObject advertise_list = baseData.optJSONObject("advertising_list");
            if (advertise_list != null) advertiseArray = advertise_list.optJSONArray("6");
        }

        if (advertiseArray == null || advertiseArray.length() == 0) return;

        final Dialog dialog = new Dialog(context, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_register_success, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        int width = CommonUtils.dpToPx(this, 300);
        CommonUtils.setDialogLayoutParams(dialog, this, width, Gravity.CENTER, 0, 0);

        RoundCornerImageView topImg = (RoundCornerImageView) v.findViewById(R.id.top_img);
        TextView contentTV = (TextView) v.findViewById(R.id.content_tv);
        TextView confirmBtn = (TextView) v.findViewById(R.id.confirm_btn);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed, and it opens the exit dialog; every other
        // key and action goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Binds the lists prepared by setupSchoolTabs or setupCommunityTabs to the bar. In school mode
     * without "app_config", it returns before tabBar is assigned, so super.initTabs never runs and
     * tabBar stays null. The special-slot listener is attached after the adapter is set, and
     * super.initTabs runs last.
     */
    @Override
    protected void initTabs() {
        boolean isNeedRefreshAPP = isCommunityMode == false
                && ApiClient.getInstance(this).loadUserInfo().optJSONObject("app_config") == null;
        if (isNeedRefreshAPP) {
            return;
        }
        tabBar = (TabBarView) findViewById(R.id.tabBarView);
        tabBar.setSpecialPosition(specialPosition);
        tabBar.setOnItemClickListener(new MainTabSelectedListener(this));
        // Only visitors (userRole 0) get the extra listener on the bar's last item.
        if (userRole == 0)
            tabBar.setmLastOnClickListener(new MainClickListener(this));

        mContentLayoutId = R.id.layout_content;
        tabBar.setAdapter(new MainTabViewFactory(this));
        showDailyStatementDialog();
        super.initTabs();
    }

    /**
     * Shows no dialog itself; it attaches tabClickListener to the bar child at specialPosition and
     * does nothing when there is no special slot.
     */
    public void showDailyStatementDialog() {

        if (specialPosition != NO_POSITION) {
            tabBar.getChildAt(specialPosition).setOnClickListener(tabClickListener);
        }
    }

    /**
     * Decides what happens on a request to switch modes. Visitors get the visitor dialog. In
     * community mode, user type 5 gets the school dialog and others go back to school. In school
     * mode, a pending firstCommunityPush switches directly when push status is 1 and otherwise
     * shows the enable dialog. A closed daily shows a notice chosen by user type, with the button
     * in confirm mode. Otherwise it switches to community.
     */
    public void checkCurrentFragment() {
        if (userRole == MODE_NONE) {
            showVisitorDialog();
            return;
        }
        if (isCommunityMode) {
            int userType = ApiClient.getInstance(this).getUserType();
            if (userType == 5) {
                showSchoolDialog();
            } else {
                switchToSchool();
            }
        } else {
            AppPreferences appPreferences = new AppPreferences();
            FirstUse firstUse = appPreferences.getFirstUse(this, userId);
            // This local shadows the pushStatus field and leaves the field unchanged.
            int pushStatus = ApiClient.getInstance(this).getPushStatus();
            DailyConfig config = ApiClient.getInstance(this).buildDailyConfig();
            if (firstUse.firstCommunityPush) {
                if (pushStatus == 1) {
                    trackEvent("", "", "enter_plaza", "");
                    switchToCommunity();
                } else {
                    showCommunityEnableDialog();
                }
            } else if (config.isCloseDaily()) {
                int userType = ApiClient.getInstance(this).getUserType();
                if (userType == 1) {
                    showOpenCommunityDialog(getString(R.string.daily_school_disable), false);
                } else {
                    showOpenCommunityDialog(getString(R.string.daily_parent_disable), false);
                }
            } else {
                switchToCommunity();
                trackEvent("", "", "enter_plaza", "");
            }
        }
    }

    /**
     * Requests the home time stamp only when the daily is open, daily or interested is set, the
     * firstCommunity flag is false and the screen is in school mode. The TaskType_Time_Stamp
     * result shows or hides the dot.
     */
    public void requestDailyData() {
        DailyConfig config = ApiClient.getInstance(this).buildDailyConfig();
        if (config.isCloseDaily() || (!config.isHasDaily() && !config.isHasDailyInterested())) return;
        AppPreferences appPreferences = new AppPreferences();
        FirstUse firstUse = appPreferences.getFirstUse(this, userId);
        if (!firstUse.firstCommunity && !isCommunityMode) {
            HashMap<String, Object> params = ApiClient.buildTimeStampParams();
            ApiClient.getInstance(this).executeTask(params, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new EventMessage(EventType.Event_Tags, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CalberioApp) getApplication()).finishAllActivities();
        ((CalberioApp) getApplication()).addActivity(this);
        //programmatically hide the keyboard every time the activity is displayed
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_main);
        userId = ApiClient.getInstance(this).getUserId();

        // Visitors get community tabs and a refresh after 700 ms. userRole 5 also gets community
        // tabs, and all other roles get school tabs; every non-visitor then gets the interest
        // check and a remind request, whose result refreshes the red point.
        if (userRole == MODE_NONE) {
            setupCommunityTabs();
            new Handler().postDelayed(new MainRefreshRunnable(this), 700);
        } else {
            if (userRole == 5) {
                setupCommunityTabs();
            } else {
                setupSchoolTabs();
            }
            checkDailyInterest();
            HashMap<String, Object> param = ApiClient.clientRemindParams();
            ApiClient.getInstance(this).executeTask(param, this);
        }

        initTabs();
        new Handler().postDelayed(new LoginRestoreTask(this), 1500);

        if (AppPreferences.getPushData(this) == null)
            new Handler().postDelayed(new SyncConfigRunnable(this), 500);

        // A non-empty system message opens the maintenance dialog, which cannot be cancelled by
        // touching outside.
        String system_msg = ApiClient.getInstance(this).getSystemMessage();
        if (ApiClient.getInstance(this).getSystemMessage().length() > 0) {
            showMaintenanceDialog(system_msg);
        }
        // Base data is fetched only when the starting intent asks for it; the result is stored in
        // onTaskResult.
        if (getIntent().getBooleanExtra("is_get_base", false)) {
            HashMap<String, Object> baseParams = ApiClient.buildBaseDataParams();
            ApiClient.getInstance(this).executeTask(baseParams, this);
        }
        if (CalberioApp.getInstance().isAutoRefresh){
            ApiClient.getInstance(this).executeTask(ApiClient.clientConfigParams(), this);
        }

        // Runs once per app version code. When the stored value is lower, for example 40 against
        // 41, it stores 41 and sets firstCommunityPush, so the next school-to-community request in
        // checkCurrentFragment takes the push branch.
        if (ApiClient.getInstance(this).getLocationVersion() < CommonUtils.getVersionCode(this)) {
            ApiClient.getInstance(this).setLocationVersion(CommonUtils.getVersionCode(this));
            AppPreferences appPreferences = new AppPreferences();
            FirstUse firstUse = appPreferences.getFirstUse(this, userId);
            firstUse.firstCommunityPush = true;
            new AppPreferences().saveFirstUse(MainActivity.this, firstUse);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CalberioApp) getApplication()).removeActivity(this);
        // Notifies ApiClient of the ClientRemind task together with this activity as the activity
        // goes away.
        ApiClient.getInstance(this).notifyTask(ApiTask.TaskType.TaskType_ClientRemind, this);
    }

    /**
     * Saves nothing and does not call super, so no instance state is written; the annotation stops
     * lint from flagging the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        EventType event = (EventType) msg.event;
        switch (event) {
            // For user types other than 1, every tab with code 110 is selected in turn, so the
            // last match stays selected. Data "notAnimal" stops there. Otherwise a finish dialog
            // is shown and LoadingCancelTask runs after 2 s.
            case Event_Add_Diary:
                if (ApiClient.getInstance(this).getUserType() != 1) {
                    for (int i = 0; i < tabCodes.size(); i++)
                        if (tabCodes.get(i) == 110) {
                            selectTab(i);
                        }
                    if (msg.data != null && msg.data.toString().equals("notAnimal")) {
                        return;
                    }
                    final ViewDialog mDialog = new ViewDialog(this, R.layout.dialog_diary_finish);
                    mDialog.showDialog();
                    new Handler().postDelayed(new LoadingCancelTask(this, mDialog), 2000);
                }
                break;
            case Event_MsgRead:
                refreshRedPoint();
                break;
            // For code 101, community mode is first switched back to school, which rebuilds the
            // tabs. The tab is then selected and recorded in currentTab, and its fragment is cast
            // to MessageListFragment and refreshed.
            case Event_JumptToIMTab:
                if (tabCodes == null || tabCodes.size() == 0) return;
                for (int i = 0; i < tabCodes.size(); i++)
                    if (tabCodes.get(i) == 101) {
                        if (isCommunityMode) {
                            switchToSchool();
                        }
                        tabBar.selectTab(i);
                        currentTab = i;
                        MessageListFragment fragment = (MessageListFragment) mFragments.get(i);
                        fragment.refreshList();
                    }
                break;
            // User type 5 is ignored. For code 1, tabs change only when in community mode: it
            // switches to school and selects that index.
            case Event_JumptToAgendaTab:
                if (tabCodes == null || tabCodes.size() == 0) return;
                if (ApiClient.getInstance(this).getUserType() == 5) break;

                for (int i = 0; i < tabCodes.size(); i++)
                    if (tabCodes.get(i) == 1) {//agenda
                        if (isCommunityMode) {
                            switchToSchool();
                            tabBar.selectTab(i);
                            currentTab = i;
                        }
                    }
                break;
        }
    }

    /**
     * Rebuilds the school tabs in a fixed order: mFragments is cleared before setupSchoolTabs
     * appends to it, and the bar is rebuilt before the special-slot listener is attached to its
     * children. The bar then reselects currentTab, and that tab's code picks a tracking call;
     * codes 1 and 103 have none.
     */
    public void switchToSchool() {
        onMessageReceived("community_to_school");
        HashMap<String, Object> param = ApiClient.clientRemindParams();
        ApiClient.getInstance(this).executeTask(param, this);
        mFragments.clear();
        setupSchoolTabs();
        tabBar.removeAllViews();
        tabBar.rebuild();
        showDailyStatementDialog();
        tabBar.clearSelection();
        tabBar.selectTab(currentTab);
        switch (tabCodes.get(currentTab)) {
            case 1:
                break;
            case 101:
                trackEvent("", "", "enter_instant_message", "");
                break;
            case 104:
                onMessageReceived("homework_log_id");
                break;
            case 4:
                onMessageReceived("activity_information_id");
                break;
            case 114:
                onMessageReceived("account_associated_id");
                break;
            case 102:
                trackEvent("", "", "enter_notice", "");
                break;
            case 103:
                break;
            case 301:
                trackEvent("", "", "enter_students_attendance", "");
                break;
            case 3:
                onMessageReceived("classes_and_groups_id");//班级
                break;
            case 9999:
                trackEvent("", "", "enter_funtions_list", "");
                break;
        }
    }

    public void switchToCommunity() {
        // pendingSource must be set before setupCommunityTabs, which reads it for its tracking
        // call and then clears it.
        onMessageReceived("school_to_community_id");
        pendingSource = "school";

        // Storing the latest home stamp makes the next TaskType_Time_Stamp comparison equal, which
        // hides the dot; a zero stamp, meaning none received yet, is not stored.
        if (homeTimeStamp != 0){
            new AppPreferences().saveTimeStamp(this, homeTimeStamp);
        }

        mFragments.clear();
        setupCommunityTabs();
        tabBar.removeAllViews();
        tabBar.rebuild();
        showDailyStatementDialog();
        tabBar.clearSelection();
        // Selects the tab requested through setPendingTab, then resets it so the next switch opens
        // tab 0 unless set again.
        tabBar.selectTab(pendingTabIndex);
        pendingTabIndex = 0;
    }

    /**
     * Shows the centered ability dialog only when the current user has "has_newability" equal to
     * 1, passing the "newability" object to it.
     */
    public void showNewAbilityDialog() {
        JSONObject userJson = ApiClient.getInstance(this).getCurrentUser();
        if (userJson.has("has_newability") && userJson.optInt("has_newability") == 1) {
            AwardDialog mDialog = new AwardDialog(this, R.layout.dialog_ability, userJson.optJSONObject("newability"));
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.showCentered();
        }
    }

    /**
     * In community mode, it hides the red point on the first tab and returns. Otherwise it shows
     * todayRemindNum on the first tab's red point, capped in text at "99+": 5 shows "5", 150 shows
     * "99+", and 0 hides it. All three user-type branches read the same view. The launcher badge
     * gets the uncapped count.
     */
    public void refreshRedPoint() {
        if (isCommunityMode) {
            tabBar.getChildAt(0).findViewById(R.id.red_point).setVisibility(View.GONE);
            return;
        }
        if (tabBar == null) return;
        int newCount = ApiClient.getInstance(this).getExtraInfo().optInt("todayRemindNum");
        TextView redPoint;

        if (ApiClient.getInstance(this).getUserType() == 1) {
            redPoint = (TextView) tabBar.getChildAt(0).findViewById(R.id.red_point);
        } else if (ApiClient.getInstance(this).getUserType() == 3) {
            redPoint = (TextView) tabBar.getChildAt(0).findViewById(R.id.red_point);
        } else {
            redPoint = (TextView) tabBar.getChildAt(0).findViewById(R.id.red_point);
        }
        if (newCount > 0) {
            String newCountStr = newCount > 99 ? "99+" : newCount + "";
            redPoint.setText(newCountStr);
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
        ShortcutBadger.applyCount(this, newCount);
    }

    /**
     * Cannot be dismissed by touching outside; the certain and know buttons share one listener
     * holding the dialog.
     */
    private void showMaintenanceDialog(String msg) {
        final Dialog dialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_system_maintenance, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
        int width = CommonUtils.dpToPx(this, 260);
        CommonUtils.setDialogLayoutParams(dialog, this, width, Gravity.CENTER, 0, 0);
        TextView textView = (TextView) v.findViewById(R.id.system_msg_text);
        textView.setText(msg);
        SystemMsgKnowListener listener = new SystemMsgKnowListener(this, dialog);
        v.findViewById(R.id.system_msg_certain_button).setOnClickListener(listener);
        v.findViewById(R.id.system_msg_know_button).setOnClickListener(listener);
    }

    /**
     * Marks the student whose userid matches as default 1 and copies its school code into
     * ApiClient; every other student gets default 2. It then saves the info and rebuilds the
     * school tabs. A failed put is ignored for that student only. With no students, the info is
     * still saved and the switch still happens.
     */
    public void switchStudent(int studentId) {
        JSONObject userJson = ApiClient.getInstance(this).loadUserInfo();
        JSONArray student_array = userJson.optJSONArray("students");
        if (student_array != null && student_array.length() > 0) {
            for (int i = 0; i < student_array.length(); i++) {
                JSONObject stdObject = student_array.optJSONObject(i);
                try {
                    if (stdObject.optInt("userid") == studentId) {
                        stdObject.put("default", 1);
                        ApiClient.getInstance(this).setSchoolCode(stdObject.optString("school_code") + "");
                    } else {
                        stdObject.put("default", 2);
                    }
                } catch (Exception e) {
                }
            }
        }
        ApiClient.getInstance(this).saveInfo(userJson);
        switchToSchool();
    }

    public void setSelectedChild(int index) {
        selectedChildIndex = index;
    }

    /**
     * Used by switchToCommunity, which selects this tab once and then resets it to 0.
     */
    public void setPendingTab(int pendingTabIndex) {
        this.pendingTabIndex = pendingTabIndex;
    }

    /**
     * isOpen picks the button text (open-community or confirm) and is passed to the confirm
     * listener, so one layout serves both cases.
     */
    private void showOpenCommunityDialog(String contentStr, boolean isOpen) {
        final Dialog dialog = new Dialog(this, R.style.AwardDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_open_social, null);
        ((TextView) v.findViewById(R.id.textView2)).setText(contentStr);
        TextView certainbtn = (TextView) v.findViewById(R.id.certain_button);
        certainbtn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#E99D3D", CommonUtils.dpToPx(this, 1.5f)));
        TextView termsTv = (TextView) v.findViewById(R.id.terms_tv);
        termsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsTv.getPaint().setAntiAlias(true);

        v.findViewById(R.id.terms_tv).setOnClickListener(new ShareClickListener(this));
        if (isOpen) {
            certainbtn.setText(R.string.daily_open_community);
        } else {
            certainbtn.setText(R.string.confirm);
        }
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        int width = CommonUtils.dpToPx(this, 280);
        CommonUtils.setDialogLayoutParams(dialog, this, width, Gravity.CENTER, 0, 0);
        v.findViewById(R.id.img_close).setOnClickListener(new DismissClickListener3(this, dialog));
        v.findViewById(R.id.certain_button).setOnClickListener(new ConfirmClickListener(this, isOpen, dialog));
    }

    public void selectTab2(int position) {
        tabBar.selectTab(position, true);
    }


    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);
        removeDialog(1002);
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showErrorDialog(((Error) result).getMessage());
            return;
        }
        if (type == ApiTask.TaskType.TaskOrMethod_User_Maintain_Flag){
            return ;
        }
        JSONObject jsonObject = null;
        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }

        switch (type) {
            case TaskType_ClientRemind:
                if (jsonObject != null) refreshRedPoint();
                break;
            case TaskType_BaseData:
                if (jsonObject != null) {
                    AppPreferences appPreferences = new AppPreferences();
                    appPreferences.saveBaseData(this, jsonObject);
                }
                break;

            case TaskType_Time_Stamp:
                // The dot image depends on locale. The dot is shown only when the server stamp
                // differs from the stored one: stored 100 against 120 shows it, and after
                // switchToCommunity stores 120, the next result hides it. In community mode it is
                // always hidden.
                if (jsonObject != null) {
                    if (ApiClient.isChineseLocale(this)){
                        findViewById(R.id.dot).setBackgroundResource(R.drawable.icon_community_dot_msg);
                    }else{
                        findViewById(R.id.dot).setBackgroundResource(R.drawable.icon_community_dot_msg_en);
                    }
                    homeTimeStamp = jsonObject.optLong("home_time_stamp");
                    if (new AppPreferences().getTimeStamp(this) == homeTimeStamp) {
                        findViewById(R.id.dot).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.dot).setVisibility(View.VISIBLE);
                    }
                    if (isCommunityMode) findViewById(R.id.dot).setVisibility(View.GONE);
                }
                break;

            case TaskType_Update_Push_Status:
                // Uses the pushStatus field set before the request, not anything in the result.
                if (pushStatus == 1) {
                    ApiClient.getInstance(context).setPushEnabled(1);
                } else {
                    ApiClient.getInstance(context).setPushEnabled(2);
                }
                break;
            // Marks interests as submitted in the daily config and the current user, then writes
            // the flag into the stored user info according to user type. Types 1 and 2 update
            // "user" and the first student; type 3 puts the "user" object into each student whose
            // default is 1 and replaces the students array; type 5 updates "user" only. It then
            // enters the community even if a JSON write failed.
            case TaskType_GetDailyInterestSubmit:
                DailyConfig config = ApiClient.getInstance(this).buildDailyConfig();
                config.setHasDailyInterested(true);
                JSONObject userJson = ApiClient.getInstance(this).getCurrentUser();
                try {
                    userJson.put("has_daily_interested", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject saveJson = ApiClient.getInstance(this).loadUserInfo();
                try {
                    int usertype = ApiClient.getInstance(this).getUserType();
                    if (usertype == 1) {
                        saveJson.optJSONObject("user").put("has_daily_interested", "1");
                        saveJson.optJSONArray("students").optJSONObject(0).put("has_daily_interested", "1");
                    } else if (usertype == 2) {
                        saveJson.optJSONObject("user").put("has_daily_interested", "1");
                        saveJson.optJSONArray("students").optJSONObject(0).put("has_daily_interested", "1");
                    } else if (usertype == 3) {
                        JSONArray stuArray = saveJson.optJSONArray("students");
                        JSONArray newStu = new JSONArray();
                        if (stuArray != null) {
                            for (int i = 0; i < stuArray.length(); i++) {
                                JSONObject stu = stuArray.optJSONObject(i);
                                if (stu.optInt("default") == 1) {
                                    stu.put("user", saveJson.optJSONObject("user"));
                                }
                                newStu.put(stu);
                            }
                            saveJson.put("students", newStu);
                        }
                    } else if (usertype == 5) {
                        saveJson.optJSONObject("user").put("has_daily_interested", "1");
                    }

                    ApiClient.getInstance(this).saveInfo(saveJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                switchToCommunity();
                break;
            case TaskType_ClientConfig: {
                if (jsonObject == null) return;
                int versionCode = CommonUtils.getVersionCode(this);
                int minVersionCode = jsonObject.optInt("min_version");
                int versionCodeServer = jsonObject.optInt("version");
                // An optional update is offered only when min_version ≤ current < version. With
                // min 45 and version 52, current 50 shows the dialog, while current 52 or 40 does
                // not.
                if (versionCode < minVersionCode || versionCode >= versionCodeServer) {
                    break;
                }
                showUpdateDialog(false, jsonObject.optString("update_url"), jsonObject.optString("description"));
                break;
            }
            case TaskType_GetDailySetting:
                JSONObject saveJson2 = ApiClient.getInstance(context).loadUserInfo();
                try {
                    // close_daily is stored as "1" when closed and "2" when open. Reopening clears
                    // firstCommunityPush, then either submits interests (showLoadingDialog(DIALOG_LOADING)
                    // matches removeDialog(DIALOG_LOADING)) and enters through the submit result, or enters
                    // community directly.
                    saveJson2.optJSONObject("user").put("close_daily", dailyClosed ? "1" : "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance(context).saveInfo(saveJson2);
                if (!dailyClosed) {
                    AppPreferences appPreferences = new AppPreferences();
                    FirstUse firstUse = appPreferences.getFirstUse(this, userId);
                    firstUse.firstCommunityPush = false;
                    new AppPreferences().saveFirstUse(MainActivity.this, firstUse);
                    if (ApiClient.getInstance(this).buildDailyConfig().isHasDailyInterested()) {
                        showLoadingDialog(DIALOG_LOADING);
                        HashMap<String, Object> params = ApiClient.dailyInterestSubmitParams();
                        ApiClient.getInstance(this).executeTask(params, this);
                    } else {
                        switchToCommunity();
                    }
                }
                break;
        }
    }



    /**
     * In community mode, source 1 sets the pending tab and child and rebuilds the community set on
     * tab 1. Source 4 gives visitors the visitor dialog. Any other source selects that tab
     * directly. In school mode, the source is stored as the pending tab (plus the child for source
     * 1), and checkCurrentFragment decides whether to switch. For example, source 3 opens
     * community tab 3 only if that check ends in switchToCommunity.
     */
    public void onNavigationTarget(int source, int position) {
        if (isCommunityMode) {
            if (source == 0) {
                selectTab2(source);
            } else if (source == 1) {
                setPendingTab(source);
                setSelectedChild(position);
                switchToCommunity();
            } else if (source == 4) {
                if (userRole == 0) {
                    showVisitorDialog();
                } else {
                    selectTab2(source);
                }
            } else {
                selectTab2(source);
            }
        } else {
            setPendingTab(source);
            if (source == 1) {
                setSelectedChild(position);
            }
            checkCurrentFragment();
        }
    }

    @Override
    protected boolean canRestore() {
        return true;
    }
}
