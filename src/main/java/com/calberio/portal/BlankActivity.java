/*
 * Builds one of several small dialog-style screens in a single activity, picking which one from
 * the integer "type" extra when setupContentByType runs during onCreate. Buttons on each screen go
 * through onClick, onRightTextClick or rightFinishBtn, which build ApiClient request maps and pass
 * them to executeTask. The responses come back to onTaskResult, which switches on the task type to
 * update views, save preferences, or return a result Intent and finish. Shared fields carry the
 * user's choices between a click and its response: selectedCodeIndex, selectedCauseId,
 * questionTypeId, pendingPhone and pendingText. phoneCodes and areaNames are loaded before any
 * layout is built.
 */
package com.calberio.portal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.account.LoginActivity;
import com.calberio.portal.bean.LastUser;
import com.calberio.portal.widget.LoginViewPager;
import com.calberio.portal.widget.LoopPagerAdapter;
import com.calberio.portal.widget.MsgDialog;
import com.calberio.portal.widget.ScrollWheelView;
import com.model.ApiTask;
import com.model.ApiClient;
import com.model.EventMessage;
import com.model.EventType;
import com.model.AppPreferences;
import com.utils.InputValidator;
import com.utils.widget.DrawableUtils;
import com.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity whose layout and click handling depend on the "type" extra. Many handlers look up
 * view ids that exist only in one type's layout, so each handler assumes that layout is the one
 * currently shown.
 */
public class BlankActivity extends BaseActivity {
    /**
     * These constants are the values callers put in the "type" extra, and together they cover 1 to
     * 15. A value outside that range, including 0 when the extra is absent, matches no branch in
     * setupContentByType, so no layout is set there.
     */
    public static final int TYPE_RECORD_SUMMARY = 11;
    public static final int TYPE_EDIT_NAME = 12;
    public static final int TYPE_HOMEWORK_COUNT = 13;
    public static final int TYPE_ATTE_REMARK = 14;
    public static final int TYPE_PARENT_JOIN = 15;

    public static final int TYPE_PAIR_PARENT = 1;
    public static final int TYPE_PAIR_SCHOOL = 2;
    public static final int TYPE_IDENTIFY = 3;
    public static final int TYPE_PHONE_CHECK = 4;
    public static final int TYPE_MODIFY_PWD = 5;
    public static final int TYPE_DUTY_COMING_SOON = 6;
    public static final int TYPE_ACHIEVEMENT_COMING_SOON = 7;
    public static final int TYPE_UNLOCK_LOGIN = 8;
    public static final int TYPE_DIARY_QUESTION_ADD = 9;
    public static final int TYPE_MASTER_TIPS = 10;

    /**
     * Set only for types 3, 4 and 5. It wraps the inflated card, and its click listener finishes
     * the activity when the area around the card is tapped.
     */
    private FrameLayout contentFrame;
    /**
     * Used only by type 2. Swiping is turned off, so pages change only through setCurrentItem
     * calls in onClick.
     */
    private LoginViewPager viewPager;
    /**
     * For type 2, index 0 is the pair-school page and index 1 is the confirmation page that
     * tick_btn moves to.
     */
    private ArrayList<View> pages;
    /**
     * Parallel to phoneCodes by index and filled in onCreate. It stays null when phoneCodes is
     * null or empty. A slot whose phoneCodes element is not a JSON object stays null.
     */
    private String[] areaNames;
    JSONArray phoneCodes;
    /**
     * Index into phoneCodes for the chosen area. It is -1 only while the type 4 setup scans for
     * the user's stored code, and afterwards it holds the match or falls back to 1.
     */
    int selectedCodeIndex;
    /**
     * Filled by the TaskType_AtteAbsenceCauseList response. Until that response arrives it is
     * null, and AbsenceCauseAdapter then shows no rows.
     */
    JSONArray absenceCauses;
    /**
     * Seconds left before the pairing code can be requested again. The timer thread decrements it,
     * and the UI thread reads it inside runOnUiThread.
     */
    int countdown;
    private Timer countdownTimer;
    /**
     * Phone number captured when phone_check_btn is pressed. It is written into the stored user
     * info only after the confirm-phone response reports code 200.
     */
    private String pendingPhone;

    /**
     * Null until a cause is preselected from "cause_id" or picked in the popup.
     * atte_remark_confirm refuses to send while it is null.
     */
    String selectedCauseId;
    /**
     * Id of the chosen diary question type, taken from the "questionTypeIds" extra. It is sent
     * with the edit request and also returned to the caller as "questionCateId".
     */
    String questionTypeId;
    /**
     * Last label reported by the wheel's onSelected. If the wheel never reports a selection, the
     * "count" extra returned to the caller is null.
     */
    String pendingText;
    /**
     * Parsed from the "itemObj" extra. When non-null, the screen edits that question and sends its
     * "id" as qid. When null, the request carries a null qid.
     */
    private JSONObject questionItem;

    /**
     * Must run after dialog_select_homework_count is set as the content view, because every view
     * it touches is looked up in that layout. Cancel finishes without a result. Confirm returns
     * the wheel's current label under "count".
     */
    protected void setupHomeworkCountWheel() {
        findViewById(R.id.content_layout).setBackgroundDrawable(
                DrawableUtils.roundedColorSelector(this, "#ffffff"));
        findViewById(R.id.btn_homework_count_x).setBackgroundDrawable(
                DrawableUtils.bottomRoundedPressedSelector(this, "#e5e5e5", "#cccccc"));
        findViewById(R.id.btn_homework_count_y).setBackgroundDrawable(
                DrawableUtils.topRoundedPressedSelector(this, "#08B8BF", "#049DA3"));

        ArrayList<String> items = new ArrayList();
        // Builds 31 entries. Position 0 is the localized ignore label, and positions 1 to 30 are
        // the strings "1" to "30".
        for (int i = 0; i < 31; i++) {
            if (i == 0) {
                items.add(getString(R.string.ignore));
            } else {
                items.add("" + i);
            }
        }

        ScrollWheelView swv = (ScrollWheelView) findViewById(R.id.scroll_wv);
        swv.setOffset(1);
        swv.setItemTextSize(15, 20);
        swv.setItemTextColor(Color.parseColor("#363636"), Color.parseColor("#5008B8BF"));
        swv.setLineColor(Color.parseColor("#5008B8BF"));
        swv.setItems(items);
        swv.setSeletion(0);
        swv.setOnWheelViewListener(new ScrollWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Stores the label text itself, so picking the first row returns the ignore string
                // instead of a number.
                pendingText = item;
            }
        });

        findViewById(R.id.btn_homework_count_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so a caller waiting for a result receives RESULT_CANCELED.
                finish();
            }
        });

        findViewById(R.id.btn_homework_count_y).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("count", pendingText);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Reads the type, handles the two static coming-soon screens first, then builds the user-type
     * label used by types 3 and 4. Next it sets up the chosen screen in the switch. Finally it
     * attaches tap-outside-to-close to contentFrame when one was created.
     */
    protected void setupContentByType() {
        final Intent intent = getIntent();
        // Defaults to 0 when the caller passed no type, and 0 matches no screen below.
        final int type = intent.getIntExtra("type", 0);
        // Types 6 and 7 share activity_function_black and differ only in image, title and message.
        // They return early, so they never get the tap-outside handler.
        if (type == TYPE_DUTY_COMING_SOON) {
            setContentView(R.layout.activity_function_black);
            ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.graphic_task_coming_soon);
            ((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.function_duty));
            ((TextView) findViewById(R.id.msg)).setText(getString(R.string.function_duty_tip));
            return;
        } else if (type == TYPE_ACHIEVEMENT_COMING_SOON) {
            setContentView(R.layout.activity_function_black);
            ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.graphic_score_coming_soon);
            ((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.function_achievement));
            ((TextView) findViewById(R.id.msg)).setText(getString(R.string.function_achievement_tip));
            return;
        }

        // Stays empty for any user type other than 1, 2 or 3, in which case the formatted identity
        // line shows nothing in place of the role.
        String identifyStr = "";
        if (type == TYPE_IDENTIFY || type == TYPE_PHONE_CHECK) {
            // User type 1 selects the admin label, 2 the student label and 3 the parent label.
            int ut = ApiClient.getInstance(this).getUserType();
            if (ut == 1) {
                identifyStr = getString(R.string.identify_admin);
            } else if (ut == 2) {
                identifyStr = getString(R.string.identify_student);
            } else if (ut == 3) {
                identifyStr = getString(R.string.identify_parent);
            }
        }

        switch (type) {
            // Pairing-code screen. The resend button starts disabled and is re-enabled only by the
            // countdown started in onTaskResult.
            case TYPE_PAIR_PARENT: {
                setContentView(R.layout.dialog_pair_parent);
                findViewById(R.id.time).setEnabled(false);

                // Sent after the layout is set because the response handler looks up qr_image and
                // time in this layout.
                requestBindingCode();

                findViewById(R.id.content_layout).setBackgroundDrawable(
                        DrawableUtils.roundedColorSelector(this, "#ffffff"));
                findViewById(R.id.tip_img).setBackgroundDrawable(
                        DrawableUtils.topRoundedColorSelector(this, Color.parseColor("#C779C0")));

                findViewById(R.id.finish_btn).setBackgroundDrawable(
                        DrawableUtils.allRoundedPressedSelector(this, "#08B8BF", "#049DA3"));
                break;
            }
            case TYPE_PAIR_SCHOOL: {
                // School pairing as two pages in one pager. tick_btn moves to the confirmation
                // page and identify_x_btn moves back.
                setContentView(R.layout.activity_login_first);

                this.pages = new ArrayList<>();
                this.pages.add(ViewGroup.inflate(this, R.layout.dialog_pair_school, null));
                this.pages.add(ViewGroup.inflate(this, R.layout.bind_parent_identify_confirm, null));
                viewPager = (LoginViewPager) findViewById(R.id.view_pager);
                viewPager.setBackgroundColor(Color.parseColor("#50000000"));
                viewPager.setmDuration(300);
                viewPager.setScrollble(false);
                viewPager.setAdapter(new LoopPagerAdapter(pages));
                viewPager.setCurrentItem(0);
                break;
            }
            case TYPE_IDENTIFY: {
                // Email-confirm screen. Wrapping the card in contentFrame lets a tap outside the
                // card close the screen.
                contentFrame = new FrameLayout(this);
                contentFrame.addView(ViewGroup.inflate(this, R.layout.login_first_page4, null));
                setContentView(contentFrame);

                // Passing null still marks the card clickable under Android's setOnClickListener,
                // so taps on the card stop there instead of reaching contentFrame's finish
                // listener. The same line is used in types 4 and 5.
                findViewById(R.id.content_layout).setOnClickListener(null);

                // The login_new_pass field serves as the email input on this layout. It is
                // prefilled from the current user when one is available.
                JSONObject userInfo = ApiClient.getInstance(this).getCurrentUser();
                if (userInfo != null) {
                    ((EditText) findViewById(R.id.login_new_pass)).setText(userInfo.optString("email"));
                }

                ((TextView) findViewById(R.id.login_page4_identity)).setText(String.format(getString(R.string.login_tips8), identifyStr));


                ((TextView) findViewById(R.id.login_page4_next_btn)).setText(getString(R.string.update_send));

                findViewById(R.id.page1_top).setBackgroundDrawable(
                        DrawableUtils.topRoundedColorSelector(this, Color.parseColor("#ffffff")));
                findViewById(R.id.login_page4_next_btn).setBackgroundDrawable(
                        DrawableUtils.allRoundedPressedSelector(this, "#08B8BF", "#049DA3"));
                break;
            }
            case TYPE_PHONE_CHECK: {
                // Phone-confirm screen. It prefills the stored phone number and its area and
                // checks the four-character code as it is typed.
                contentFrame = new FrameLayout(this);
                contentFrame.addView(ViewGroup.inflate(this, R.layout.login_first_page3, null));
                setContentView(contentFrame);

                findViewById(R.id.content_layout).setOnClickListener(null);

                ((TextView) findViewById(R.id.login_page3_identity)).setText(String.format(getString(R.string.login_tips8), identifyStr));
                EditText vcodeText = (EditText) findViewById(R.id.login_page3_msg_input);

                // -1 marks "no match yet" for the scan below. The fallback after the scan relies
                // on this value.
                this.selectedCodeIndex = -1;
                JSONObject userObj = ApiClient.getInstance(this).loadUserInfo();
                JSONObject user = userObj.optJSONObject("user");
                int index = 0;
                if (user != null) {
                    ((EditText) findViewById(R.id.login_new_pass)).setText(user.optString("phone"));
                    if (phoneCodes != null && phoneCodes.length() > 0) {
                        // The loop has no break and compares codes case-insensitively, so if
                        // several entries share the user's phone_code, the last one sets the index
                        // and labels.
                        for (index = 0; index < phoneCodes.length(); index++) {
                            JSONObject obj = phoneCodes.optJSONObject(index);
                            if (obj != null) {
                                if (obj.optString("code").equalsIgnoreCase(user.optString("phone_code"))) {
                                    this.selectedCodeIndex = index;
                                    ((TextView) findViewById(R.id.phone_code_text)).setText(obj.optString("name"));
                                    ((TextView) findViewById(R.id.area_code_text)).setText("+" + obj.optString("code"));
                                }
                            }
                        }
                    }
                }

                // Falls back to the second entry, index 1. With a one-entry list, optJSONObject(1)
                // is null, so the labels keep their layout text while the index is still 1.
                if (this.selectedCodeIndex == -1) {
                    this.selectedCodeIndex = 1;
                    if (phoneCodes != null && phoneCodes.length() > 0) {
                        JSONObject obj = phoneCodes.optJSONObject(this.selectedCodeIndex);
                        if (obj != null) {
                            ((TextView) findViewById(R.id.phone_code_text)).setText(obj.optString("name"));
                            ((TextView) findViewById(R.id.area_code_text)).setText("+" + obj.optString("code"));
                        }
                    }
                }

                // The check mark stays hidden until exactly four characters are present.
                findViewById(R.id.status_check).setVisibility(View.INVISIBLE);

                vcodeText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Fewer than 4 characters hides the mark and exactly 4 shows it. Longer
                        // input is cut to the first four and the cursor moves to the end. For
                        // example, pasting "123456" leaves "1234". The setText call runs this
                        // watcher again with four characters.
                        if (s.toString().length() < 4) {
                            findViewById(R.id.status_check).setVisibility(View.INVISIBLE);
                        } else if (s.toString().length() == 4) {
                            findViewById(R.id.status_check).setVisibility(View.VISIBLE);
                        } else if (s.toString().length() > 4) {
                            vcodeText.setText(s.toString().substring(0, 4));
                            vcodeText.setSelection(4);

                            findViewById(R.id.status_check).setVisibility(View.VISIBLE);
                        }
                    }
                });

                findViewById(R.id.page1_top).setBackgroundDrawable(
                        DrawableUtils.topRoundedColorSelector(this, Color.parseColor("#ffffff")));
                findViewById(R.id.phone_check_btn).setBackgroundDrawable(
                        DrawableUtils.allRoundedPressedSelector(this, "#08B8BF", "#049DA3"));
                break;
            }
            case TYPE_MODIFY_PWD: {
                // Password-change screen with a strength indicator on the new password. Validation
                // and sending happen in onClick for login_page2_next_btn.
                contentFrame = new FrameLayout(this);
                contentFrame.addView(ViewGroup.inflate(this, R.layout.login_first_page2, null));
                setContentView(contentFrame);

                findViewById(R.id.content_layout).setOnClickListener(null);

                ((TextView) findViewById(R.id.top_hint)).setText(getString(R.string.account_set_modify_pwd));
                findViewById(R.id.new_pwd_line).setVisibility(View.VISIBLE);
                final View passStrong = findViewById(R.id.login_page2_pass_strong);
                final TextView newPwdText = (TextView) findViewById(R.id.new_pwd);
                newPwdText.setVisibility(View.VISIBLE);
                newPwdText.setHint(getString(R.string.update_new_pwd));
                newPwdText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The strength level comes from ApiClient.getPasswordStrength. Negative
                        // values and 0 both show level_0, 1 and 2 show their own drawables, and
                        // anything above 2 shows level_3. Nothing is updated while the indicator
                        // is not shown.
                        int level = ApiClient.getPasswordStrength(newPwdText.getText().toString());
                        if (passStrong.isShown()) {
                            if (level < 0) {
                                passStrong.setBackgroundResource(R.drawable.level_0);
                            } else if (level == 0) {
                                passStrong.setBackgroundResource(R.drawable.level_0);
                            } else if (level == 1) {
                                passStrong.setBackgroundResource(R.drawable.level_1);
                            } else if (level == 2) {
                                passStrong.setBackgroundResource(R.drawable.level_2);
                            } else {
                                passStrong.setBackgroundResource(R.drawable.level_3);
                            }
                        }
                    }
                });
                ((TextView) findViewById(R.id.login_page2_new_pass)).setHint(getString(R.string.update_old_pwd));

                findViewById(R.id.top_layout).setBackgroundDrawable(
                        DrawableUtils.topRoundedColorSelector(this, Color.parseColor("#ffffff")));
                findViewById(R.id.login_page2_next_btn).setBackgroundDrawable(
                        DrawableUtils.allRoundedPressedSelector(this, "#08B8BF", "#049DA3"));
                break;
            }
            case TYPE_UNLOCK_LOGIN: {
                // Unlock screen. It requests a code as soon as it opens, and
                // send_again_unlock_login requests another one.
                setContentView(R.layout.activity_login_unlock);

                ((TextView) findViewById(R.id.send_again_unlock_login)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                sendUnlockCode();
                break;
            }
            case TYPE_DIARY_QUESTION_ADD: {
                // Expects "questionTypes" and "questionTypeIds" as parallel arrays, with names and
                // ids at matching indexes. The first pair is selected by default.
                setContentView(R.layout.layout_diary_question_add);

                findViewById(R.id.content_layout).setBackgroundDrawable(
                        DrawableUtils.roundedColorSelector(this, "#ffffff"));
                findViewById(R.id.question_add_cancel).setBackgroundDrawable(
                        DrawableUtils.bottomRoundedPressedSelector(this, "#e5e5e5", "#cccccc"));
                findViewById(R.id.question_add_confirm).setBackgroundDrawable(
                        DrawableUtils.topRoundedPressedSelector(this, "#08B8BF", "#049DA3"));

                String[] questionTypes = getIntent().getStringArrayExtra("questionTypes");
                String[] questionTypeIds = getIntent().getStringArrayExtra("questionTypeIds");

                questionTypeId = questionTypeIds[0];
                ((TextView) findViewById(R.id.btn_diary_question_type)).setText(questionTypes[0]);

                // A missing "itemObj" extra or text that is not valid JSON is caught here and
                // leaves questionItem null.
                try {
                    questionItem = new JSONObject(getIntent().getStringExtra("itemObj"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Selects the type whose id matches the item's parentId, ignoring case. There is
                // no break, so the last match wins, and with no match the first type stays
                // selected.
                if (questionItem != null && questionTypes.length > 0) {
                    for (int i = 0; i < questionTypeIds.length; i++) {
                        if (questionTypeIds[i].equalsIgnoreCase(questionItem.optString("parentId"))) {
                            questionTypeId = questionTypeIds[i];
                            ((TextView) findViewById(R.id.btn_diary_question_type)).setText(questionTypes[i]);
                        }
                    }

                    ((EditText) findViewById(R.id.etext_question)).setText(questionItem.optString("question"));
                }
                break;
            }
            case TYPE_MASTER_TIPS: {
                setContentView(ViewGroup.inflate(this, R.layout.layout_tips_master, null));
                findViewById(R.id.btn_text_master).setBackgroundDrawable(
                        DrawableUtils.allRoundedPressedSelector(this, "#08B8BF", "#049DA3"));
                break;
            }
            case TYPE_RECORD_SUMMARY: {
                // Summary editor. It prefills from the "summary" field of the "data" JSON and
                // returns the trimmed text.
                setContentView(R.layout.dialog_record_user_summary);

                final EditText summaryEText = (EditText) findViewById(R.id.etext_summary);

                JSONObject dataObj = null;
                try {
                    dataObj = new JSONObject(getIntent().getStringExtra("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataObj != null) {
                    summaryEText.setText(dataObj.optString("summary"));
                }

                findViewById(R.id.content_layout).setBackgroundDrawable(
                        DrawableUtils.roundedColorSelector(this, "#ffffff"));
                findViewById(R.id.btn_r_summary_x).setBackgroundDrawable(
                        DrawableUtils.bottomRoundedPressedSelector(this, "#e5e5e5", "#cccccc"));
                findViewById(R.id.btn_r_summary_x).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                findViewById(R.id.btn_r_summary_y).setBackgroundDrawable(
                        DrawableUtils.topRoundedPressedSelector(this, "#08B8BF", "#049DA3"));
                findViewById(R.id.btn_r_summary_y).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed text may be empty, and it is still returned with RESULT_OK.
                        String summaryText = summaryEText.getText().toString().trim();
                        Intent data = new Intent();
                        data.putExtra("summary", summaryText);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });

                break;
            }
            case TYPE_EDIT_NAME: {
                // Name editor. The save action is navbar_top_right_text, which reaches
                // onRightTextClick.
                setContentView(R.layout.activity_edit_name);

                ((EditText) findViewById(R.id.etext_name)).setText(intent.getStringExtra("name"));

                ((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.edit_name_title));
                final TextView finish = ((TextView) findViewById(R.id.navbar_top_right_text));
                finish.setText(getString(R.string.finish));
                finish.setTextColor(Color.parseColor("#4590E3"));
                break;
            }
            case TYPE_HOMEWORK_COUNT: {
                setContentView(R.layout.dialog_select_homework_count);
                // The layout must be set first because setupHomeworkCountWheel looks up its views
                // in it.
                setupHomeworkCountWheel();
                break;
            }
            case TYPE_ATTE_REMARK: {
                // Attendance-remark editor. Remark, session and leave remark are prefilled from
                // the extras, and the cause label is filled once the cause list arrives.
                setContentView(R.layout.layout_atte_remark_dialog);

                findViewById(R.id.content_layout).setBackgroundDrawable(
                        DrawableUtils.roundedColorSelector(this, "#ffffff"));
                findViewById(R.id.atte_remark_cancel).setBackgroundDrawable(
                        DrawableUtils.bottomRoundedPressedSelector(this, "#e5e5e5", "#cccccc"));
                findViewById(R.id.atte_remark_confirm).setBackgroundDrawable(
                        DrawableUtils.topRoundedPressedSelector(this, "#08B8BF", "#049DA3"));

                EditText remarkText = (EditText) findViewById(R.id.etext_remark);
                remarkText.setText(getIntent().getStringExtra("remark"));
                // Places the cursor after the prefilled remark.
                remarkText.setSelection(getIntent().getStringExtra("remark").length());

                ((TextView) findViewById(R.id.tv_atte_session)).setText(getIntent().getStringExtra("session_num"));
                ((EditText) findViewById(R.id.etext_leave_remark)).setText(getIntent().getStringExtra("leave_remark"));

                // The loading dialog is dismissed in onTaskResult when the cause list response
                // arrives.
                showLoadingDialog(DIALOG_LOADING);
                ApiClient.getInstance(this).executeTask(ApiClient.absenceCauseListParams(), this);
                break;
            }
            case TYPE_PARENT_JOIN: {
                // Parent-join approval. The relation name is put in front of the tip, and the two
                // buttons send the audit decision from onClick.
                setContentView(R.layout.dialog_main_parent_join);

                JSONObject dataObj = null;
                try {
                    dataObj = new JSONObject(getIntent().getStringExtra("dataObj"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataObj != null) {
                    String relation = ApiClient.getInstance(this).getRelationName(dataObj.optInt("relation_type"));
                    ((TextView) findViewById(R.id.content_text)).setText(relation + getString(R.string.bind_main_parent_join_tip));
                }

                break;
            }
        }

        // Only types 3, 4 and 5 create contentFrame, so only those screens close on a tap outside
        // the card.
        if (contentFrame != null) {
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void leftCancelBtn(View view) {
        // Closes without setResult, so a caller waiting for a result receives RESULT_CANCELED.
        finish();
    }

    /**
     * Requests a code for the account passed in the "account" extra. The last user's phone code is
     * added only when it is non-empty. Dialog 1002 is removed in onTaskResult whatever task comes
     * back.
     */
    protected void sendUnlockCode() {
        showLoadingDialog(1002);
        HashMap<String, Object> map = ApiClient.genVcodeParams(getIntent().getStringExtra("account"));
        if (!TextUtils.isEmpty(new AppPreferences().getLastUser(this).phoneCode)) {
            map.put("params_phone_code", new AppPreferences().getLastUser(this).phoneCode);
        }
        ApiClient.getInstance(this).executeTask(map, this);
    }

    /**
     * Asks for a pairing code for the current user id. Relation type "1" is used when the caller
     * gave none. It runs when type 1 opens and again each time the re-enabled time button is
     * tapped.
     */
    protected void requestBindingCode() {
        showLoadingDialog(DIALOG_LOADING);

        String relationType = getIntent().getStringExtra("relationType");
        if (relationType == null) {
            relationType = "1";
        }

        HashMap<String, Object> params = ApiClient.genQrCodeParams("" + ApiClient.getInstance(this).getUserId(), relationType);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Sends the typed code to unlock the account from the "account" extra. An empty field shows a
     * hint and sends nothing. Unlike the other senders, it shows no loading dialog.
     */
    protected void submitVcode() {
        String vcodeStr = ((EditText) findViewById(R.id.vcode_text)).getText().toString().trim();
        if (vcodeStr.equalsIgnoreCase("")) {
            Toast.makeText(this, getString(R.string.login_gen_input_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> params = ApiClient.loginUnlockParams(getIntent().getStringExtra("account"), vcodeStr);
        if (!TextUtils.isEmpty(new AppPreferences().getLastUser(this).phoneCode)) {
            params.put("params_phone_code", new AppPreferences().getLastUser(this).phoneCode);
        }
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Entry point for every ApiClient response. Both loading dialogs are removed whichever request
     * finished. A null result is ignored, an Error shows its message, and everything else is
     * dispatched by task type.
     */
    @Override
    public void onTaskResult(final ApiTask.TaskType taskType, final Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        removeDialog(1002);

        if (result == null) {
            return;
        }

        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }

        // Null when the result is neither an Error nor a JSONObject. Cases that test obj then do
        // nothing, while cases that do not test it still treat the call as a success.
        final JSONObject obj = (result instanceof JSONObject) ? (JSONObject) result : null;

        switch (taskType) {
            case TaskType_GenQrCode: {
                if (obj != null) {
                    // The "qrcode" field carries Base64 image bytes with no line wrapping. They
                    // are decoded and shown as a bitmap.
                    String dataStr = obj.optString("qrcode");
                    byte[] decoded = Base64.decode(dataStr, Base64.NO_WRAP);
                    ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(
                            BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
                    removeDialog(DIALOG_LOADING);

                    // Each successful code request restarts the count at 60. Tapping the
                    // re-enabled "time" button calls requestBindingCode, whose result replaces the
                    // running timer and disables the button again.
                    countdown = 60;
                    findViewById(R.id.time).setEnabled(false);
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    // A daemon Timer that first fires after 1000 ms and then every 1000 ms.
                    // Starting from 60, the first tick shows 59, and the sixtieth tick reaches 0,
                    // re-enables the button, shows the send-again text and cancels itself.
                    final Timer timer = new Timer(true);
                    countdownTimer = timer;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The decrement runs on the Timer thread. View changes are posted to
                            // the UI thread because views may only be touched there.
                            countdown--;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (countdown <= 0) {
                                        findViewById(R.id.time).setEnabled(true);
                                        findViewById(R.id.time).setBackgroundResource(R.drawable.btn_main_blue);
                                        ((TextView) findViewById(R.id.time)).setText(getString(R.string.send_again));
                                        // Cancels the timer captured here, so an older timer stops
                                        // even after countdownTimer points at a newer one.
                                        timer.cancel();
                                    } else {
                                        findViewById(R.id.time).setBackgroundResource(R.drawable.btn_ddd);
                                        ((TextView) findViewById(R.id.time)).setText("" + countdown + getString(R.string.resent_vcode));
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);
                }
                break;
            }
            case TaskType_UserPhoneVcode:
                // A response code of 200 is the success signal here and in the other cases that
                // test it.
                if (obj != null && obj.optInt("code") == 200) {
                    Toast.makeText(this, getString(R.string.update_send_success), Toast.LENGTH_SHORT).show();
                }
                break;
            case TaskType_UserConfirmPhone:
                if (obj != null && obj.optInt("code") == 200) {
                    // Writes the confirmed number into the stored user info, then returns
                    // RESULT_OK so the caller can refresh.
                    JSONObject dataObj = ApiClient.getInstance(this).loadUserInfo();
                    try {
                        dataObj.optJSONObject("user").put("phone", pendingPhone);
                        ApiClient.getInstance(this).saveInfo(dataObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(this, getString(R.string.update_post_success), Toast.LENGTH_SHORT).show();

                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case TaskType_UserModifyPwd: {
                if (obj != null && obj.optInt("code") == 200) {
                    // Stores the value from ApiClient.md5Salted for the new password in the
                    // last-user record and in every saved-list entry whose account equals that
                    // user name. After the dialog is confirmed, all activities are finished and
                    // LoginActivity opens.
                    LastUser lastUser = new AppPreferences().getLastUser(this);
                    lastUser.pwd = ApiClient.md5Salted(((TextView) findViewById(R.id.new_pwd)).getText().toString());
                    new AppPreferences().saveLastUser(this, lastUser);
                    JSONArray lastUsers = new AppPreferences().getUserList(this);
                    for (int i = 0; i < lastUsers.length(); i++) {
                        // The account match is exact and case-sensitive, and the loop updates
                        // every entry that matches.
                        if (lastUsers.optJSONObject(i).optString("account").equals(lastUser.userName)) {
                            try {
                                lastUsers.optJSONObject(i).put("password", lastUser.pwd);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    new AppPreferences().saveUserList(this, lastUsers);

                    showMsgDialog("修改成功，請重新登錄！", new MsgDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            ((CalberioApp)getApplication()).finishAllActivities();
                            Intent intent = new Intent(BlankActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, null);
                }
                break;
            }
            case TaskType_UserConfirmEmail:
                // There is no obj or code check here, so any non-null result that is not an Error
                // counts as success.
                Toast.makeText(this, getString(R.string.update_post_success), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
                break;
            case TaskType_BindingAudi: {
                // Closes the screen after either audit choice, for any non-null result that is not
                // an Error.
                finish();
                break;
            }
            case TaskType_userGenVcode:
                if (obj != null) {
                    String vcodeData = obj.optString("vcode");
                    if (!vcodeData.equalsIgnoreCase("")) {
                        // The "vcode" field is standard Base64 image data. An empty field leaves
                        // the current image in place.
                        byte[] decoded = Base64.decode(vcodeData, Base64.DEFAULT);
                        ((ImageView) findViewById(R.id.imageView)).setImageBitmap(BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
                    }
                }
                break;
            case TaskType_userLoginUnlock: {
                if (obj != null && obj.optInt("code") == 200) {
                    showMsgDialog(getString(R.string.login_gen_unlock_success), new MsgDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }, null);
                }
                break;
            }
            case TaskType_DiaryQuestionEdit: {
                // Prints the raw response to standard output before it is handled.
                System.out.println("====obj " + obj);
                if (obj != null) {
                    // Returns the whole response JSON as text together with the selected type id.
                    Intent intent = new Intent();
                    intent.putExtra("question", obj.toString());
                    intent.putExtra("questionCateId", questionTypeId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            case TaskType_UserModify: {
                if (obj != null) {
                    // The name editor announces the new name on the EventBus and sets no result.
                    // Other screens show a toast and return RESULT_OK.
                    if (getIntent().getIntExtra("type", 0) == TYPE_EDIT_NAME) {
                        String name = ((EditText) findViewById(R.id.etext_name)).getText().toString().trim();
                        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_User_Name, name));
                        finish();
                    } else {
                        Toast.makeText(this, getString(R.string.update_post_success), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            }
            case TaskType_AtteAbsenceCauseList: {
                if (obj != null) {
                    // Keeps the list for the popup. A cause is preselected only when "cause_id"
                    // matches an item id, ignoring case, and the loop stops at the first match.
                    // Otherwise selectedCauseId stays null.
                    absenceCauses = obj.optJSONArray("list");

                    String causeId = getIntent().getStringExtra("cause_id");
                    if (causeId != null) {
                        if (absenceCauses != null && absenceCauses.length() > 0) {
                            for (int i = 0; i < absenceCauses.length(); i++) {
                                JSONObject item = absenceCauses.optJSONObject(i);
                                if (item != null) {
                                    if (item.optString("id").equalsIgnoreCase(causeId)) {
                                        selectedCauseId = causeId;
                                        ((TextView) findViewById(R.id.tv_atte_remark)).setText(item.optString("name"));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case TaskType_AtteSaveRemark: {
                // Success sends back the attendance id, trimmed remark, session and chosen cause
                // id, so the caller can update its row without reloading.
                Toast.makeText(this, getString(R.string.atte_save_success), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                intent.putExtra("atteid", getIntent().getStringExtra("atteid"));
                intent.putExtra("remark", ((TextView) findViewById(R.id.etext_remark)).getText().toString().trim());
                intent.putExtra("session", ((TextView) findViewById(R.id.tv_atte_session)).getText().toString().trim());
                intent.putExtra("cause_id", selectedCauseId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * One click handler for the buttons of every screen type, presumably wired from the layouts.
     * Each case uses views from its own type's layout, so an id that belongs to another type's
     * layout is never expected here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tick_btn: {
                // Moves to the confirmation page, sets its two titles and clears the school and
                // user name fields before showing them.
                this.viewPager.setCurrentItem(1);
                ((TextView) this.pages.get(1).findViewById(R.id.title)).setText(getString(R.string.account_set_pair_school));
                ((TextView) this.pages.get(1).findViewById(R.id.title2)).setText(getString(R.string.account_set_pair_school_confirm));
                this.pages.get(1).findViewById(R.id.title2).setVisibility(View.VISIBLE);

                ((TextView) this.pages.get(1).findViewById(R.id.school_name)).setText("");
                ((TextView) this.pages.get(1).findViewById(R.id.user_name)).setText("");
                break;
            }
            case R.id.identify_x_btn: {
                this.viewPager.setCurrentItem(0);
                break;
            }
            case R.id.identify_tick_btn: {
                finish();
                break;
            }
            case R.id.finish_btn: {
                finish();
                break;
            }
            // Only reachable once the countdown has re-enabled the button. The new response
            // restarts the countdown.
            case R.id.time: {
                requestBindingCode();
                break;
            }
            case R.id.send_again_unlock_login: {
                sendUnlockCode();
                break;
            }
            case R.id.tv_atte_session: {
                // Offers sessions 1 to 15. The picked text is what atte_remark_confirm later sends
                // as the session.
                final String[] sessionNumbers = new String[]{
                        "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"
                };

                new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setItems(sessionNumbers, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((TextView) findViewById(R.id.tv_atte_session)).setText(sessionNumbers[which]);
                            }
                        })
                        .create()
                        .show();
                break;
            }
            case R.id.tv_atte_remark: {
                showAbsenceCausePopup(view);
                break;
            }
            case R.id.btn_diary_question_type: {
                showQuestionTypePopup(view);
                break;
            }
            case R.id.btn_text_master: {
                finish();
                break;
            }
            case R.id.question_add_cancel:
            case R.id.atte_remark_cancel: {
                finish();
                break;
            }
            case R.id.atte_remark_confirm: {
                // The remark may be empty, but a cause is required.
                if (this.selectedCauseId == null) {
                    Toast.makeText(this, getString(R.string.atte_cause_input), Toast.LENGTH_SHORT).show();
                    return;
                }
                String remark = ((EditText) findViewById(R.id.etext_remark)).getText().toString().trim();
                String session = ((TextView) findViewById(R.id.tv_atte_session)).getText().toString();
                HashMap<String, Object> param = ApiClient.atteSaveRemarkParams(getIntent().getStringExtra("atteid"), this.selectedCauseId, remark, session);
                ApiClient.getInstance(BlankActivity.this).executeTask(param, BlankActivity.this);
                break;
            }
            // An empty question shows a hint. Otherwise it sends qid (null for a new question),
            // the selected type id, the caller's "cateId" and the user id as text.
            case R.id.question_add_confirm: {
                String question = ((EditText) findViewById(R.id.etext_question)).getText().toString().trim();
                if (question.equalsIgnoreCase("")) {
                    Toast.makeText(this, getString(R.string.addquestion_question_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog(DIALOG_LOADING);
                String user = "" + ApiClient.getInstance(this).getUserId();
                String cateId = getIntent().getStringExtra("cateId");

                String qid = null;
                if (questionItem != null) {
                    qid = questionItem.optString("id");
                }

                HashMap<String, Object> param = ApiClient.diaryQuestionEditParams(qid, questionTypeId, cateId, question, user);
                ApiClient.getInstance(BlankActivity.this).executeTask(param, BlankActivity.this);
                break;
            }
            case R.id.btn_parent_join_x: {
                showLoadingDialog(DIALOG_LOADING);
                // The x button sends "2" and the y button sends "1" for the binding audit of the
                // "psId" extra.
                HashMap<String, Object> param = ApiClient.bindingAuditParams(getIntent().getStringExtra("psId"), "2");
                ApiClient.getInstance(BlankActivity.this).executeTask(param, BlankActivity.this);
                break;
            }
            case R.id.btn_parent_join_y: {
                showLoadingDialog(DIALOG_LOADING);
                HashMap<String, Object> param = ApiClient.bindingAuditParams(getIntent().getStringExtra("psId"), "1");
                ApiClient.getInstance(BlankActivity.this).executeTask(param, BlankActivity.this);
                break;
            }
            case R.id.phone_layout: {
                // which indexes both areaNames and phoneCodes, because onCreate builds areaNames
                // in phoneCodes order.
                new AlertDialog.Builder(this).setTitle(getString(R.string.bind_parent_select_area)).setCancelable(true).setItems(this.areaNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) findViewById(R.id.phone_code_text)).setText(areaNames[which]);
                        selectedCodeIndex = which;
                        if (phoneCodes != null) {
                            JSONObject obj = phoneCodes.optJSONObject(which);
                            if (obj != null) {
                                ((TextView) findViewById(R.id.area_code_text)).setText("+" + obj.optString("code"));
                            }
                        }
                    }
                }).create().show();
                break;
            }
            case R.id.login_page2_next_btn: { //確認更改
                // Checks run in this order: old password empty, new password empty, new password
                // shorter than 8 characters, confirmation empty, confirmation different, and new
                // equal to old ignoring case. For example, old "ABCDEFGH" and new "abcdefgh" are
                // rejected as the same.
                String oldPwd = ((TextView) findViewById(R.id.login_page2_new_pass)).getText().toString();
                if (oldPwd.equalsIgnoreCase("")) {
                    Toast.makeText(this, getString(R.string.update_input_old_pwd), Toast.LENGTH_SHORT).show();
                    return;
                }
                String pwd = ((TextView) findViewById(R.id.new_pwd)).getText().toString();
                if (pwd.equalsIgnoreCase("")) {
                    Toast.makeText(this, getString(R.string.update_input_pwd), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.length() < 8) {
                    Toast.makeText(this, getString(R.string.update_pwd_num), Toast.LENGTH_SHORT).show();
                    return;
                }
                String confirmPwd = ((TextView) findViewById(R.id.login_page2__confirm_pass)).getText().toString();
                if (confirmPwd.equalsIgnoreCase("")) {
                    Toast.makeText(this, getString(R.string.update_input_pwd), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd.equals(confirmPwd)) {
                    Toast.makeText(this, getString(R.string.update_pwd_diff), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.equalsIgnoreCase(oldPwd)) {
                    Toast.makeText(this, getString(R.string.update_pwd_same), Toast.LENGTH_SHORT).show();
                    return;
                }
                // This request shows no loading dialog. Its result is handled under
                // TaskType_UserModifyPwd.
                HashMap<String, Object> params = ApiClient.modifyPwdParams(oldPwd, pwd, null, null);
                ApiClient.getInstance(this).executeTask(params, this);
                break;
            }
            case R.id.login_page4_next_btn: { //確認
                // On the type 3 layout this field holds the email.
                String emailText = ((EditText) findViewById(R.id.login_new_pass)).getText().toString();
                if (emailText.equalsIgnoreCase("")) {
                    Toast.makeText(this, getString(R.string.update_input_email), Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> params = ApiClient.confirmEmailParams(emailText);
                ApiClient.getInstance(this).executeTask(params, this);
                break;
            }
            case R.id.login_page3_send_again:
            case R.id.login_page3_check_num_btn: { //發送驗證碼
                // Builds the area code from selectedCodeIndex. InputValidator.validatePhone
                // returns false to stop sending.
                String phoneNum = ((EditText) findViewById(R.id.login_new_pass)).getText().toString();

                String areaCode = "";
                if (phoneCodes != null && phoneCodes.length() > 0) {
                    JSONObject areaObj = phoneCodes.optJSONObject(this.selectedCodeIndex);
                    if (areaObj != null) {
                        areaCode = areaObj.optString("code");
                    }
                }

                if (!InputValidator.validatePhone(this, areaCode, phoneNum)) {
                    return;
                }

                showLoadingDialog(DIALOG_LOADING);
                HashMap<String, Object> params = ApiClient.phoneVcodeParams(areaCode, phoneNum, "0");
                ApiClient.getInstance(this).executeTask(params, this);
                break;
            }
            case R.id.phone_check_btn: { //确定
                // The code must have at least four characters. pendingPhone is saved before
                // sending so that the success handler can store it.
                String phoneNum = ((EditText) findViewById(R.id.login_new_pass)).getText().toString();
                String check = ((EditText) findViewById(R.id.login_page3_msg_input)).getText().toString();
                if (check.equalsIgnoreCase("") || check.length() < 4) {
                    Toast.makeText(this, getString(R.string.update_input_vcode_lenght), Toast.LENGTH_SHORT).show();
                    return;
                }
                pendingPhone = phoneNum;
                String areaCode = "";
                if (phoneCodes != null && phoneCodes.length() > 0) {
                    JSONObject areaObj = phoneCodes.optJSONObject(this.selectedCodeIndex);
                    if (areaObj != null) {
                        areaCode = areaObj.optString("code");
                    }
                }
                System.out.println("===" + areaCode);
                // An empty area code stops here with no message and no request.
                if (areaCode.equalsIgnoreCase("")) {
                    break;
                }
                showLoadingDialog(DIALOG_LOADING);

                HashMap<String, Object> params = ApiClient.confirmPhoneParams(phoneNum, check, areaCode);
                ApiClient.getInstance(this).executeTask(params, this);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before setupContentByType because type 4 reads phoneCodes while building its
        // screen.
        phoneCodes = ApiClient.getInstance(this).getPhoneCodes();
        if (phoneCodes != null && phoneCodes.length() > 0) {
            areaNames = new String[phoneCodes.length()];
            for (int i = 0; i < phoneCodes.length(); i++) {
                JSONObject obj = phoneCodes.optJSONObject(i);
                if (obj != null) {
                    areaNames[i] = obj.optString("name");
                }
            }
        }
        setupContentByType();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from posting view updates after the activity is
        // gone.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        ((CalberioApp) getApplication()).removeActivity(this);
        // Removes this activity from the app's list and clears the CalberioApp.isPushEnabled flag
        // whenever it is destroyed.
        CalberioApp.isPushEnabled = false;
    }

    public void onRightTextClick(View view) {
        // Acts only for the name editor. An empty trimmed name shows a hint. Otherwise the name
        // goes under "name_zh" in the map passed to userModifyParams.
        if (getIntent().getIntExtra("type", 0) == TYPE_EDIT_NAME) {
            String name = ((EditText) findViewById(R.id.etext_name)).getText().toString().trim();
            if (name.equalsIgnoreCase("")) {
                Toast.makeText(this, getString(R.string.edit_name_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            showLoadingDialog(DIALOG_LOADING);
            HashMap<String, Object> nameObj = new HashMap<>();
            nameObj.put("name_zh", name);
            HashMap<String, Object> params = ApiClient.userModifyParams(null, nameObj);
            ApiClient.getInstance(this).executeTask(params, this);
        }
    }


    public void rightFinishBtn(View view) {
        // Runs the unlock-code submission for type 8.
        submitVcode();
    }

    /**
     * Rebuilds the type list from the intent arrays and shows it as a dropdown as wide as the
     * clicked button and 200 dp tall. The arrow points down while the list is open and up after it
     * closes. The focusable popup with a background and outside touch enabled closes on a tap
     * outside it.
     */
    private void showQuestionTypePopup(View view) {

        final String[] questionTypes = getIntent().getStringArrayExtra("questionTypes");
        final String[] questionTypeIds = getIntent().getStringArrayExtra("questionTypeIds");

        final ListView listView = new ListView(this);
        listView.setBackgroundColor(0xffffffff);
        listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        listView.setAdapter(new QuestionTypeAdapter(this, questionTypes));

        final View arrow = findViewById(R.id.arrow_diary_question);
        arrow.setBackgroundResource(R.drawable.icon_list_arrow_down);

        int btnBgWidth = view.getWidth();
        final PopupWindow popupWin = new PopupWindow(listView, btnBgWidth, CommonUtils.dpToPx(this, 200.0F));
        popupWin.setFocusable(true);
        popupWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWin.setOutsideTouchable(true);
        popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setBackgroundResource(R.drawable.icon_list_arrow_up);

            }
        });
        popupWin.showAsDropDown(view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the parallel arrays directly, so the chosen id and label always
                // come from the same index.
                questionTypeId = questionTypeIds[position];
                ((TextView) findViewById(R.id.btn_diary_question_type)).setText(questionTypes[position]);
                popupWin.dismiss();
            }
        });
    }

    /**
     * Same dropdown pattern as the question-type popup, fed from absenceCauses. Before the cause
     * list has loaded, the adapter reports no rows.
     */
    private void showAbsenceCausePopup(View view) {
        final ListView listView = new ListView(this);
        listView.setBackgroundColor(0xffffffff);
        listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        listView.setAdapter(new AbsenceCauseAdapter(this));

        // Reuses the arrow view id from the diary layout, so the layout for this screen must
        // contain that id.
        final View arrow = findViewById(R.id.arrow_diary_question);
        arrow.setBackgroundResource(R.drawable.icon_list_arrow_down);

        int btnBgWidth = view.getWidth();
        final PopupWindow popupWin = new PopupWindow(listView, btnBgWidth, CommonUtils.dpToPx(this, 200.0F));
        popupWin.setFocusable(true);
        popupWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWin.setOutsideTouchable(true);
        popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setBackgroundResource(R.drawable.icon_list_arrow_up);

            }
        });
        popupWin.showAsDropDown(view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) findViewById(R.id.tv_atte_remark)).setText(absenceCauses.optJSONObject(position).optString("name"));
                selectedCauseId = absenceCauses.optJSONObject(position).optString("id");
                popupWin.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // For request code 1006 with RESULT_OK and data, the returned "schoolName" is shown in
            // school_no. Every other request code is ignored.
            case 1006:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ((TextView) findViewById(R.id.school_no)).setText(data.getStringExtra("schoolName"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * One row per question-type name. getItem returns null and getItemId returns 0, so click
     * handlers rely on position alone.
     */
    private class QuestionTypeAdapter extends BaseAdapter {

        private Context context;
        private String[] questionTypes;

        public QuestionTypeAdapter(Context context, String[] questionTypes) {
            this.context = context;
            this.questionTypes = questionTypes;
        }

        @Override
        public int getCount() {
            return questionTypes.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when none is recycled and caches its TextView in the tag, so
            // reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_record_select_questions_type, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.type_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(questionTypes[position]);

            return convertView;
        }

        private class ViewHolder {
            public TextView text;
        }
    }

    /**
     * Reads the activity's absenceCauses each time it is called, so its rows follow whatever list
     * was loaded most recently.
     */
    private class AbsenceCauseAdapter extends BaseAdapter {
        private Context context;

        public AbsenceCauseAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return absenceCauses == null ? 0 : absenceCauses.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_record_select_questions_type, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.type_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // When the list is null or empty the text is left unchanged, but getCount is then 0,
            // so no rows are requested.
            if (absenceCauses != null && absenceCauses.length() > 0) {
                holder.text.setText(absenceCauses.optJSONObject(position).optString("name"));
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView text;
        }
    }
}
