/*
 * Shows one notice taken from the school-info JSON that ApiClient holds, as a list whose header
 * holds the notice's HTML body and an image gallery and whose rows show attachments, questions and
 * reply state. onCreate picks the notice object out of that wrapper and may send a mark-as-read
 * request; initViews then builds the list, header, gallery, dates and title in a fixed order. For
 * question notices (notice_type 1), loadContent requests the questions, and onTaskResult stores
 * the response in noticeDetail and builds questionItems through populateQuestions. Each
 * QuestionCell binds one question object to a row, and collectAnswers later reads the user_answer
 * and user_remark values held on those same objects into replyList for submitReply. The flags
 * editLocked, isSender, canReply, hasCharge and hasGoods are shared between the bottom-bar code,
 * the cells and the submit path.
 */
package com.calberio.portal.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.NoticeReplyData;
import com.calberio.portal.eshop.EShopNoticeGoodsActivity;
import com.calberio.portal.eshop.GoodsDetailActivity;
import com.calberio.portal.image.DiaryCells;
import com.calberio.portal.widget.CustomNoticeCountView;
import com.calberio.portal.widget.CustomSelectButton;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.Logger;
import com.utils.MoneyUtils;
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
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class NoticeDetailActivity extends BaseActivity {

    /**
     * When false, populateQuestions still adds the TYPE_DOT separator row but leaves out the
     * server's question list.
     */
    boolean showListItems = true;

    /**
     * Set true for senders, after a reply is sent, when replies are disabled and when the user may
     * not reply; the cells read it to enable or disable every editor they bind.
     */
    boolean editLocked;//编辑锁定（老师锁定、学生已回复锁定）
    /**
     * True when the notice's has_charge is 1, but forced to false when the screen was opened from
     * a payment record; it drives the list's bottom padding and whether the total-amount layout is
     * shown.
     */
    boolean hasCharge;
    /**
     * Must be true, along with the other checks in onTaskResult, before a successful reply opens
     * PaymentActivity for the returned order.
     */
    boolean payPending;
    RelativeLayout totalReplyLayout;//金额聚合View
    /**
     * One entry per comma-separated part of the notice's imgs string; null when imgs is missing or
     * empty, which makes bindDates hide the gallery.
     */
    JSONArray imageArray;
    /**
     * The notice's raw files array; wrapQuestions packs it into a single TYPE_ANNEX row at the top
     * of questionItems.
     */
    private JSONArray fileArray;
    /**
     * Only the question objects from the server, without the attachment row or the separator row
     * that questionItems also holds.
     */
    private JSONArray listItems;
    /**
     * The rows shown in the list, in order: the attachment row if there are files, then the
     * separator and the server questions if any were returned; collectAnswers and updateMoneyTotal
     * both walk it.
     */
    JSONArray questionItems;
    /**
     * Rebuilt as a new empty list by each populateQuestions and each collectAnswers call, then
     * filled through dispatchAnswer with one entry per answered question.
     */
    ArrayList<NoticeReplyData> replyList;

    /**
     * Notified by populateQuestions once questionItems has been rebuilt.
     */
    BaseListAdapter listAdapter;
    /**
     * True when the notice's sender field is 1; a sender can never edit answers.
     */
    private boolean isSender;

    View navbar;
    /**
     * Holds the same View reference as navbar.
     */
    View navbarCopy;
    GuideGallery galleryView;
    ViewGroup headerView;
    FullListView listView;

    /**
     * The response of the question request; it stays null until that response arrives, so
     * updateBottomBar returns early and submitReply needs it to read use_reply_pwd.
     */
    private JSONObject noticeDetail;
    /**
     * A parsed copy of ApiClient's school info; it is the payload of the Event_AgendaMsgRead
     * events this screen posts.
     */
    private JSONObject noticeWrapper;
    /**
     * The notice itself: the whole wrapper when opened from a payment record, item.notice when
     * data_type is 9, otherwise item.
     */
    JSONObject noticeObj;

    /**
     * Id of the wrapper entry, used only for the mark-as-read request.
     */
    private String wrapperId;
    String noticeId;

    /**
     * Passed unchanged to buildNoticeReplyParams on both the direct and the verified submit paths.
     */
    int submitMode;

    private BaseAdapter galleryAdapter;
    /**
     * Product code cut from the last in-app goods link tapped in the notice body.
     */
    private String goodsCode;
    /**
     * True when has_goods is 1; the reply button then becomes a purchase button and a sent reply
     * opens the goods list.
     */
    boolean hasGoods;
    /**
     * Whether the user is the master parent; refreshed when a main-parent event arrives.
     */
    private boolean canReply;

    /**
     * One listener shared by every editor that QuestionCell.bindTextEditor binds.
     */
    View.OnClickListener editClickListener = new EditTextFocusListener2(this);

    /**
     * updateMoneyTotal does nothing while this view is not visible.
     */
    private TextView moneyTextView;

    /**
     * Read from the isPayRecord intent extra; when true the wrapper is the notice itself, no read
     * request or read event is sent and charging is turned off.
     */
    boolean fromPayRecord;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back-key down, finish only if MainActivity is running; otherwise start MainActivity
        // so the user lands somewhere. The event is passed to super afterwards in both cases, so
        // the base handling still runs.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CalberioApp.getInstance().isActivityRunning(MainActivity.class)) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBtnBackClick(View v) {
        // The toolbar back button follows the same rule as the hardware back key.
        if (CalberioApp.getInstance().isActivityRunning(MainActivity.class)) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromPayRecord = getIntent().getBooleanExtra("isPayRecord", false);

        try {
            // A new JSONObject is parsed from the string form, so later put calls such as the
            // student_status update change this copy and not the object ApiClient returned. If
            // parsing fails, noticeWrapper stays null and nothing below runs, not even
            // setContentView.
            noticeWrapper = new JSONObject(ApiClient.getInstance(this).getSchoolInfo().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only master parents may reply on the non-teacher path of bindReplyButton and
        // updateBottomBar.
        canReply = ApiClient.getInstance(this).isMasterParent();

        if (noticeWrapper != null) {
            if (fromPayRecord) {
                noticeObj = noticeWrapper;
            } else {
                // For data_type 9 the notice is nested one level deeper, under item.notice.
                if (noticeWrapper.optInt("data_type") == 9) {
                    noticeObj = noticeWrapper.optJSONObject("item").optJSONObject("notice");
                } else {
                    noticeObj = noticeWrapper.optJSONObject("item");
                }
            }
            if (noticeObj != null) {
                // A sender sees the notice read-only, so editing is locked from the start.
                if (noticeObj.optInt("sender") ==1) {
                    isSender = true;
                    editLocked = true;
                }
                if (!fromPayRecord) {
                    wrapperId = noticeWrapper.optString("id");
                    // The read request is sent only for unread entries; its response is handled in
                    // onTaskResult, which posts the read event.
                    if (noticeWrapper.optInt("is_read") != 1) {
                        ApiClient.getInstance(this).executeTask(ApiClient.buildAgendaReadParams(wrapperId), this);
                    }
                }

                if (noticeObj.has("files")) {
                    fileArray = noticeObj.optJSONArray("files");
                    // Until the questions arrive, questionItems holds only the attachment row, or
                    // is empty when there are no files.
                    questionItems = wrapQuestions(fileArray);
                }
                String[] split;
                if (noticeObj.has("imgs") && noticeObj.optString("imgs").length() > 0) {
                    // An imgs value such as "a.png,b.png" gives two gallery entries, in the same
                    // order.
                    split = noticeObj.optString("imgs").split(",");

                    if (split != null && split.length > 0) {
                        imageArray = new JSONArray();
                        for (int i = 0; i < split.length; i++) {
                            imageArray.put(split[i]);
                        }
                    }
                }

                hasCharge = noticeObj.optInt("has_charge") == 1;

                // A payment-record view never shows charging UI, whatever has_charge says.
                if (fromPayRecord) {
                    hasCharge = false;
                }

                noticeId = noticeObj.optString("id");
                if (noticeObj.optInt("has_goods") == 1) {
                    hasGoods = true;
                }

                // The views are built only when a notice object was found; otherwise the activity
                // has no layout.
                initViews();
                String eventName = "enter_notice_detail";
                String eventId = noticeId;
                String userId = "";
                String testId = "";
                // Records entry to the notice detail with the notice id and empty user and test
                // ids.
                trackEvent(userId, testId, eventName, eventId);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the user info held by ApiClient by passing null.
        ApiClient.getInstance(this).setUserInfo((JSONObject) null);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        EventType mt = (EventType) message.event;
        // A change of main parent changes canReply, so the questions are fetched again and their
        // response rebinds the reply buttons through populateQuestions.
        switch (mt) {
            case Event_BecomeMainParent:
            case Event_LostMainParent:
                canReply = ApiClient.getInstance(this).isMasterParent();
                ApiClient.getInstance(this).executeTask(ApiClient.noticeQuestionParams(this.noticeId), this);
                break;
            default:
                break;
        }
    }

    /**
     * 初次查看价格聚合显示View
     */
    private void initTotalViews() {
        // Depends on setContentView having run; the bottom-bar and reply-button code use
        // totalReplyLayout afterwards.
        totalReplyLayout = (RelativeLayout) findViewById(R.id.notice_totle_reply_relativeLayout);
        moneyTextView = (TextView) totalReplyLayout.findViewById(R.id.notice_money_text_view);
    }

    private void initViews() {
        // The order matters: the layout must exist first, initListView creates headerView, which
        // loadContent and initGallery look up views in, and initTotalViews must run before any
        // task result touches totalReplyLayout.
        setContentView(R.layout.activity_notice_details);
        initListView();
        if (noticeObj.optInt("notice_type") == 2) {
            // Padding is in pixels: question notices (type 2 here) keep 100 px at the bottom for
            // the bottom bar.
            listView.setPadding(0, 0, 0, 100);
        } else {
            if (hasCharge) {
                // Inside this branch hasCharge is already true, so the padding is 60 px;
                // non-charged notices keep the default padding.
                listView.setPadding(0, 0, 0, (hasCharge ? 60 : 20));
            }
        }
        loadContent();
        initGallery();
        bindDates();
        TextView titleView = (TextView) findViewById(R.id.navbar_top_title);
        titleView.setText(noticeObj.optString("title"));
        initTotalViews();
    }

    /**
     * Used for text questions: any entry for the same question id is removed and a new one
     * appended, so the answer moves to the end of replyList.
     */
    protected void replaceAnswer(int id, String answer, String remark) {
        NoticeReplyData nrd = new NoticeReplyData();
        for (NoticeReplyData data : this.replyList) {
            if (data.question_id.equalsIgnoreCase("" + id)) {
                // Breaking right after the removal keeps the for-each loop from reading the
                // changed list again.
                this.replyList.remove(data);
                break;
            }
        }
        nrd.question_id = "" + id;
        nrd.answer = answer;
        // A null remark leaves the new entry's remark at its default value.
        if (remark != null) {
            nrd.remark = remark;
        }
        this.replyList.add(nrd);
    }


    protected boolean isExpired(String dateString) {
        boolean isExpired = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date source = formatter.parse(dateString);
            // Formatting today and parsing it back drops the time of day, so the comparison is
            // against today's midnight: an end date of today is not expired, yesterday's is.
            long today = formatter.parse(formatter.format(new Date())).getTime();
            if (today > source.getTime()) {
                isExpired = true;
            }
        } catch (Exception e) {
            // An unparsable or empty date is treated as not expired.
            e.printStackTrace();
        }
        return isExpired;
    }

    /**
     * Flattens the answers held on questionItems into a fresh replyList and checks that required
     * answers are present; it returns false at the first question or chosen option's child
     * question that is missing an answer, leaving replyList partly filled.
     */
    public boolean collectAnswers() {
        this.replyList = new ArrayList<>();
        if (this.questionItems == null && this.questionItems.length() == 0) {
            return false;
        }
        boolean required = true;
        for (int i = 0; i < this.questionItems.length(); i++) {
            JSONObject obj = this.questionItems.optJSONObject(i);
            // Separator rows carry no answer and are skipped.
            if (obj != null && QuestionCell.TYPE_DOT != obj.optInt("que_type")) {
                // Rows with neither an answer nor a remark, such as the attachment row, add
                // nothing and are not checked.
                if (obj.has("user_answer") || obj.has("user_remark")) {
                    /**
                     * 类型1：单选（问题、答案）
                     类型2：多选（问题、答案）
                     类型3：文本
                     */
                    int question_type = obj.optInt("que_type");
                    JSONArray options = obj.optJSONArray("options");
                    String user_answer = obj.optString("user_answer");
                    for (int optChoose = 0; options != null && optChoose < options.length(); optChoose++) {
                        JSONObject amount = options.optJSONObject(optChoose);
                        String id = amount.optString("id");
                        // A substring search of the answer string decides whether the option was
                        // chosen; when it was and a quantity (targetquota) is set,
                        // NoticeReplyActivity.applyQuota rewrites the answer string to carry it.
                        int index = user_answer.indexOf(id);
                        int targetquota = amount.optInt("targetquota", 0);
                        if (index != -1) {
                            if (targetquota != 0) {
                                user_answer = NoticeReplyActivity.applyQuota(user_answer, id, targetquota);
                            }
                        }
                    }
                    // The rewritten answer is stored first, while the checks below use the stored
                    // user_answer as it was.
                    this.dispatchAnswer(question_type, obj.optInt("id"), user_answer, obj.optString("user_remark"));

                    // A text question fails on an empty answer; a choice question fails on an
                    // empty answer only when it has options to pick from.
                    if (question_type == QuestionCell.TYPE_REMARK) {
                        if (obj.optString("user_answer").equalsIgnoreCase("")) {
                            return false;
                        }
                    } else {
                        String answer = obj.optString("user_answer");
                        if (answer.equalsIgnoreCase("") && (options != null && options.length() > 0)) {
                            return false;
                        }
                    }
                    // Each chosen option may carry child questions, which get the same checks and
                    // the same quota rewrite and are stored under their own ids.
                    if (options != null && options.length() > 0) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject option = options.optJSONObject(j);
                            JSONArray childs = null;
                            if (option != null && NoticeReplyActivity.containsId(obj.optString("user_answer"), "" + option.optInt("id"))) {
                                childs = option.optJSONArray("childs");
                            }
                            if (childs != null && childs.length() > 0) {
                                for (int k = 0; k < childs.length(); k++) {
                                    JSONObject child = childs.optJSONObject(k);
                                    if (child != null) {
                                        JSONArray childOptions = child.optJSONArray("options");
                                        int choice_question_type = child.optInt("que_type");
                                        if (choice_question_type == QuestionCell.TYPE_REMARK) {
                                            if (child.optString("user_answer").equalsIgnoreCase("")) {
                                                return false;
                                            }
                                        } else {
                                            if ((child.optString("user_answer").equalsIgnoreCase("") && (childOptions != null && childOptions.length() > 0))) {
                                                return false;
                                            }
                                        }
                                        Log.v("Calberio", "id==" + child.optInt("id"));
                                        if (child.has("user_answer") || child.has("user_remark")) {
                                            String answer = child.optString("user_answer");
                                            for (int opt_choose = 0; childOptions != null && opt_choose < childOptions.length(); opt_choose++) {
                                                JSONObject amount = childOptions.optJSONObject(opt_choose);
                                                String id = amount.optString("id");
                                                int index = answer.indexOf(id);
                                                int targetquota = amount.optInt("targetquota", 0);
                                                if (index != -1) {
                                                    if (targetquota != 0) {
                                                        answer = NoticeReplyActivity.applyQuota(answer, id, targetquota);
                                                    }
                                                }
                                            }
                                            this.dispatchAnswer(choice_question_type, child.optInt("id"), answer, child.optString("user_remark"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.v("Calberio ", "answer==" + (new Gson()).toJson(this.replyList));
        // Reached only when every check passed, so the result here is always true.
        return required;
    }

    protected void initGallery() {
        galleryView = (GuideGallery) headerView.findViewById(R.id.guideGallery);
        // The page indicator uses two drawables and sizes of 8, 8 and 10 dp.
        galleryView.setIndicator(R.drawable.bg_point_p, R.drawable.bg_point_n, CommonUtils.dpToPx(this, 8.0F), CommonUtils.dpToPx(this, 8.0F), CommonUtils.dpToPx(this, 10.0F));
        // Puts the indicator in the gallery's bottom-right corner, 17 dp from the right and 45 dp
        // from the bottom.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        lp.rightMargin = CommonUtils.dpToPx(this, 17.0F);
        lp.bottomMargin = CommonUtils.dpToPx(this, 45.0F);
        galleryView.setGuideLayoutParams(lp);
        NoticeDetailImageAdapter adapter = new NoticeDetailImageAdapter(this);
        galleryView.setAdapter(this.galleryAdapter = adapter);
    }

    protected void bindDates() {
        if (this.noticeObj != null) {
            this.noticeObj.optInt("notice_type");
            // The gallery is shown only when the notice has at least one image.
            if (this.imageArray != null && this.imageArray.length() != 0) {
                findViewById(R.id.guideGallery).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.guideGallery).setVisibility(View.GONE);
            }
            String start = this.noticeObj.optString("start_date");
            String end = this.noticeObj.optString("end_date");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Parsing and formatting again with the same pattern gives both dates in
                // yyyy-MM-dd form, joined by the notice_to string; if either date fails to parse,
                // the date view keeps its layout text.
                Date dateStart = format.parse(start);
                Date dateEnd = format.parse(end);
                String displayDate = format.format(dateStart) + this.getString(R.string.notice_to) + format.format(dateEnd);
                ((TextView) this.findViewById(R.id.notice_start_date)).setText(displayDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The expired label depends only on end_date, through isExpired.
            if (this.isExpired(this.noticeObj.optString("end_date"))) {
                this.findViewById(R.id.notice_out_date).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.notice_out_date).setVisibility(View.GONE);
            }
            // student_status 3 marks a late reply; onTaskResult sets it in memory when a reply is
            // sent after end_date.
            if (this.noticeObj.optInt("student_status") == 3) {
                this.findViewById(R.id.notice_replenish).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.notice_replenish).setVisibility(View.GONE);
            }
        }
    }

    protected void initListView() {
        navbar = findViewById(R.id.notice_navbar);
        // Both fields refer to the same navbar view.
        navbarCopy = navbar;
        listView = (FullListView) findViewById(R.id.listView);
        // Scrollbars are off for this list.
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        headerView = (ViewGroup) ViewGroup.inflate(this, R.layout.listcell_notice_question_header, null);
        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(headerView);
        // The list is given the navbar to scroll along with it.
        listView.setAutoScrollToolBar(navbar);
        listView.setIsAutoScroll(true);
        NoticeDetailAdapter adapter = new NoticeDetailAdapter(this);
        listView.setAdapter(this.listAdapter = adapter);
        listView.setOnListener(new NoticeDetailRefreshListener(this));
        listView.setOnScrollChangedListener(new NoticeDetailBarListener(this));

        // Posting defers the top-bar update until the list has been laid out.
        listView.post(new TopBarLayoutUpdater(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void loadContent() {
        if (this.noticeObj != null && this.noticeObj.has("notice_type")) {
            // Only question notices (notice_type 1) fetch questions; the refresh indicator started
            // here is stopped in onTaskResult.
            if (this.noticeObj.optInt("notice_type") == 1) {
                this.listView.startRefresh();
                ApiClient.getInstance(this).executeTask(ApiClient.noticeQuestionParams(this.noticeId), this);
            }
            if (!this.noticeObj.optString("content").equalsIgnoreCase("")) {
                WebView webView = (WebView) headerView.findViewById(R.id.web_view);
                webView.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new NoticeWebViewClient(webView));
                WebSettings webSettings = webView.getSettings();
                // JavaScript must be on for the click script that injectImageListener adds after
                // each page load.
                webSettings.setJavaScriptEnabled(true);
                // The bridge name imagelistner must match window.imagelistner in the injected
                // script.
                webView.addJavascriptInterface(new ImageBridge(this, webView), "imagelistner");
                // Image sources that start with // have no scheme, which cannot be resolved
                // against the empty base URL, so they are rewritten to https.
                webView.loadDataWithBaseURL("", this.noticeObj.optString("content").replaceAll("src=\"//", "src=\"https://"), "text/html", "UTF-8", null);
                headerView.findViewById(R.id.no_content_view).setVisibility(View.GONE);
            } else {
                headerView.findViewById(R.id.web_view).setVisibility(View.GONE);
                headerView.findViewById(R.id.no_content_view).setVisibility(View.VISIBLE);
                // With no HTML body, the hint asks the user to check the attachments when there
                // are files, and simply says there is no content otherwise.
                String hint = this.getString((this.fileArray == null || this.fileArray.length() <= 0) ? R.string.notice_no_content : R.string.notice_no_content_check_file);
                ((TextView) headerView.findViewById(R.id.no_content_hint)).setText(hint);
            }
        }
    }

    /**
     * Sends the user's reply; only question notices that are not locked can submit, and the
     * answers must pass collectAnswers first.
     */
    public void submitReply() {

        if (this.noticeObj.optInt("notice_type") != 1) {
            return;
        }

        if (this.editLocked) {
            return;
        }

        boolean canSubmit = this.collectAnswers();

        if (!canSubmit) {
            String title = this.getString(R.string.notice_check_answer);
            this.showMsgDialog(title, null, null);
            return;
        }

        // Without a reply password the request is sent at once behind a loading dialog; otherwise
        // a password dialog is shown, and its confirm listener takes over. A
        // TaskType_UserLoginOnlyVerify result in onTaskResult sends the same reply request.
        if (noticeDetail.optInt("use_reply_pwd") != 1) {
            this.showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).executeTask(ApiClient.buildNoticeReplyParams(this.noticeId, replyList, submitMode), this);
        } else {
            View dialogView = ViewGroup.inflate(NoticeDetailActivity.this, R.layout.custom_input_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(NoticeDetailActivity.this).setTitle(NoticeDetailActivity.this.getString(R.string.notice_input_pwd)).setView(dialogView).setPositiveButton(NoticeDetailActivity.this.getString(R.string.confirm), new NoticePasswordConfirmListener(this, dialogView));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Lays out the bottom bar from noticeDetail, the notice fields and the user's role; isVisible
     * controls whether the reply message, buttons and shadows are shown. Everything is first
     * hidden, then turned on case by case, and the disable-reply and statistics branches at the
     * end can override the earlier choices.
     */
    private void updateBottomBar(boolean isVisible) {
        final View bottomView = findViewById(R.id.replay_bottom_layout);
        View dotLayout = bottomView.findViewById(R.id.notice_dot_layout);
        // The bar cannot be laid out until the question response has been stored.
        if (noticeDetail == null) {
            return;
        }
        Logger.print("isVisible====>" + isVisible);
        bottomView.setVisibility(View.VISIBLE);
        final View checkLayout =  bottomView.findViewById(R.id.check_layout);
        // The check layout opens a web page for the notice: the charge page when has_charge is 1,
        // otherwise the general page, with the notice id and the user's token as query parameters.
        final String link = "https://app.calberio.hk/calberio_h5/mobile/app-nest/#/" +
                (noticeObj.optInt("has_charge") == 1 ? "ChargeNotice" : "GeneralNotice") +
                "?id=" + noticeObj.optString("id") +
                "&token=" + ApiClient.getInstance(context).getToken();
        checkLayout.setOnClickListener(new NoticeWebLinkListener(this, link));
        final TextView replyBtn = (TextView) bottomView.findViewById(R.id.btn_reply);
        replyBtn.setVisibility(View.GONE);
        totalReplyLayout.setVisibility(View.GONE);
        TextView replyMsg = (TextView) findViewById(R.id.tv_reply_msg);

        View replyed_shadow = bottomView.findViewById(R.id.replyed_shadow);
        View btn_reply_shadow = bottomView.findViewById(R.id.btn_reply_shadow);
        btn_reply_shadow.setVisibility(View.GONE);
        replyed_shadow.setVisibility(View.GONE);

        View check_layout_shadow = bottomView.findViewById(R.id.check_layout_shadow);

        // For goods notices the reply button gets a cart icon and the buy-and-reply label,
        // whichever branch later shows it.
        if (hasGoods) {
            final Drawable cartDrawable = getResources().getDrawable(R.drawable.icon_cart_w);
            cartDrawable.setBounds(0,0, cartDrawable.getMinimumWidth(), cartDrawable.getMinimumHeight());
            replyBtn.setGravity(Gravity.CENTER_VERTICAL);
            replyBtn.setCompoundDrawables(cartDrawable, null, null, null);
            replyBtn.setText(R.string.eshop_reply_buy);
        }

        // A sender sees only the check layout.
        if (isSender) {
            checkLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            // A reply_time in the response means the reply has already been sent.
            if (noticeDetail.has("reply_time")) {
				if (hasGoods) {
					// 购买课程通知
					RelativeLayout.LayoutParams replyBtnParams = (RelativeLayout.LayoutParams) replyBtn.getLayoutParams();
					// Goods notices put the buy button below the purchase message, and it stays
					// visible so the user can still buy after replying.
					replyBtnParams.addRule(RelativeLayout.BELOW, R.id.tv_reply_msg_buy);
					bottomView.findViewById(R.id.tv_reply_msg_buy).setVisibility(isVisible ? View.VISIBLE : View.GONE);
					replyBtn.setVisibility(View.VISIBLE);
					replyBtn.setText(R.string.eshop_buy_goods);
					replyBtn.setOnClickListener(new NoticeDetailGoodsListener(this));
				} else {
					replyMsg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
					if (isVisible) {
						replyed_shadow.setVisibility(View.VISIBLE);
					}
				}
            } else {
                // User type 1 may reply whenever they are not the sender; other users must be the
                // master parent.
                if (ApiClient.getInstance(this).getUserType() == 1) {
                    if (!isSender) {
                        replyBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                        totalReplyLayout.setVisibility(isVisible && hasCharge ? View.VISIBLE : View.GONE);
                        if (isVisible) {
                            btn_reply_shadow.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (canReply) {
                        // On the master-parent path the reply button shows whatever isVisible is;
                        // only its shadow follows isVisible.
                        replyBtn.setVisibility(View.VISIBLE);
                        totalReplyLayout.setVisibility(hasCharge ? View.VISIBLE : View.GONE);
                        if (isVisible) {
                            btn_reply_shadow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A user who is neither user type 1 nor the master parent sees only the
                        // message and cannot edit.
                        replyMsg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                        totalReplyLayout.setVisibility(isVisible && hasCharge ? View.VISIBLE : View.GONE);
                        totalReplyLayout.setVisibility(View.GONE);
                        editLocked = true;
                        if (isVisible) {
                            replyed_shadow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // While the dot layout is visible, the reply button and the total are hidden.
            if (dotLayout.getVisibility() == View.VISIBLE) {
                replyBtn.setVisibility(View.GONE);
                totalReplyLayout.setVisibility(View.GONE);
            }
        }

        int disableReply = noticeObj.optInt("disable_reply");//禁用回复
        // Disabled replies hide the reply controls and lock editing unless the notice sells goods;
        // a charged notice seen by user type 1 then shows the reply statistics.
        if (disableReply == 1 && !hasGoods) {
            replyBtn.setVisibility(View.GONE);
            totalReplyLayout.setVisibility(View.GONE);
            editLocked = true;
            if (noticeObj.optInt("has_charge") == 1 && ApiClient.getInstance(this).getUserType() == 1) {
                btn_reply_shadow.setVisibility(View.INVISIBLE);
                check_layout_shadow.setVisibility(View.GONE);
                checkLayout.setVisibility(View.VISIBLE);
                int send_notice_type = noticeObj.optInt("notice_type");
                String notice_type_num_key = "reply_num";
                // Question notices count replies; other notices count reads.
                if (send_notice_type != 1) {
                    notice_type_num_key = "read_num";
                }

                TextView reply_num = (TextView) checkLayout.findViewById(R.id.reply_num);
                RoundProgressBar reply_progress = (RoundProgressBar) checkLayout.findViewById(R.id.reply_progress);
                reply_progress.setVisibility(View.VISIBLE);
                reply_progress.setCricleColor(DiaryCells.GREY_SHADE);
                int _op = 0;
                try {
                    // Percentage = count / send_num × 100, truncated: 3 of 8 gives 37 and a pink
                    // ring, 4 of 8 gives 50 and an aqua ring. With send_num 0 or missing, the
                    // double division gives NaN or infinity rather than throwing; a NaN result
                    // casts to 0.
                    double op = noticeObj.optDouble(notice_type_num_key) / noticeObj.optDouble("send_num");

                    _op = (int) (op * 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (_op < 50) {
                    reply_progress.setCricleProgressColor(DiaryCells.PINK_ALT);
                    reply_num.setTextColor(DiaryCells.PINK_ALT);
                } else {
                    reply_progress.setCricleProgressColor(DiaryCells.AQUA);
                    reply_num.setTextColor(DiaryCells.AQUA);
                }
                // Chinese text adds no space before the people unit; other locales add one.
                if (ApiClient.isChineseLocale(this)) {
                    reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + getString(R.string
                            .notice_people));
                } else {
                    reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + " " + getString(R
                            .string.notice_people));
                }
                reply_progress.setProgress(_op);
            }
        } else if (isSender && noticeObj.optInt("status") != 0 && ApiClient.getInstance(this).getUserType() == 1) {
            replyBtn.setVisibility(View.GONE);
            totalReplyLayout.setVisibility(View.GONE);
            editLocked = false;
            btn_reply_shadow.setVisibility(View.INVISIBLE);
            check_layout_shadow.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
            int send_notice_type = noticeObj.optInt("notice_type");
            String notice_type_num_key = "reply_num";
            if (send_notice_type != 1) {
                notice_type_num_key = "read_num";
            }

            TextView reply_num = (TextView) checkLayout.findViewById(R.id.reply_num);
            RoundProgressBar reply_progress = (RoundProgressBar) checkLayout.findViewById(R.id.reply_progress);
            reply_progress.setVisibility(View.VISIBLE);
            reply_progress.setCricleColor(DiaryCells.GREY_SHADE);
            int _op = 0;
            try {
                double op = noticeObj.optDouble(notice_type_num_key) / noticeObj.optDouble("send_num");
                _op = (int) (op * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_op < 50) {
                reply_progress.setCricleProgressColor(DiaryCells.PINK_ALT);
                reply_num.setTextColor(DiaryCells.PINK_ALT);
            } else {
                reply_progress.setCricleProgressColor(DiaryCells.AQUA);
                reply_num.setTextColor(DiaryCells.AQUA);
            }
            if (ApiClient.isChineseLocale(this)) {
                reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + getString(R.string
                        .notice_people));
            } else {
                reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + " " + getString(R
                        .string.notice_people));
            }
            reply_progress.setProgress(_op);
        } else if (noticeObj.optInt("has_charge") == 1
                && ApiClient.getInstance(this).getUserType() == 1) {
            replyBtn.setVisibility(View.GONE);
            totalReplyLayout.setVisibility(View.GONE);
            editLocked = false;

            if (!isSender && noticeObj.optInt("status") == 0) {
                return;
            }
            btn_reply_shadow.setVisibility(View.INVISIBLE);
            check_layout_shadow.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
            int send_notice_type = noticeObj.optInt("notice_type");
            String notice_type_num_key = "reply_num";
            if (send_notice_type != 1) {
                notice_type_num_key = "read_num";
            }

            TextView reply_num = (TextView) checkLayout.findViewById(R.id.reply_num);
            RoundProgressBar reply_progress = (RoundProgressBar) checkLayout.findViewById(R.id.reply_progress);
            reply_progress.setVisibility(View.VISIBLE);
            reply_progress.setCricleColor(DiaryCells.GREY_SHADE);
            int _op = 0;
            try {
                double op = noticeObj.optDouble(notice_type_num_key) / noticeObj.optDouble("send_num");
                _op = (int) (op * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_op < 50) {
                reply_progress.setCricleProgressColor(DiaryCells.PINK_ALT);
                reply_num.setTextColor(DiaryCells.PINK_ALT);
            } else {
                reply_progress.setCricleProgressColor(DiaryCells.AQUA);
                reply_num.setTextColor(DiaryCells.AQUA);
            }
            if (ApiClient.isChineseLocale(this)) {
                reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + getString(R.string
                        .notice_people));
            } else {
                reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + " " + getString(R
                        .string.notice_people));
            }
            reply_progress.setProgress(_op);

        } else if (noticeObj.optInt("status") == 0 && ApiClient.getInstance(this).getUserType() == 1) {
            replyBtn.setVisibility(View.GONE);
            totalReplyLayout.setVisibility(View.GONE);
            editLocked = false;
            if (!isSender) {
                return;
            }
            btn_reply_shadow.setVisibility(View.INVISIBLE);
            check_layout_shadow.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
            int send_notice_type = noticeObj.optInt("notice_type");
            String notice_type_num_key = "reply_num";
            if (send_notice_type != 1) {
                notice_type_num_key = "read_num";
            }

            TextView reply_num = (TextView) checkLayout.findViewById(R.id.reply_num);
            RoundProgressBar reply_progress = (RoundProgressBar) checkLayout.findViewById(R.id.reply_progress);
            reply_progress.setVisibility(View.VISIBLE);
            reply_progress.setCricleColor(DiaryCells.GREY_SHADE);
            int _op = 0;
            try {
                double op = noticeObj.optDouble(notice_type_num_key) / noticeObj.optDouble("send_num");
                _op = (int) (op * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_op < 50) {
                reply_progress.setCricleProgressColor(DiaryCells.PINK_ALT);
                reply_num.setTextColor(DiaryCells.PINK_ALT);
            } else {
                reply_progress.setCricleProgressColor(DiaryCells.AQUA);
                reply_num.setTextColor(DiaryCells.AQUA);
            }
            if (ApiClient.isChineseLocale(this)) {
                reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + getString(R.string
                        .notice_people));
            } else {
                reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + " " + getString(R
                        .string.notice_people));
            }
            reply_progress.setProgress(_op);
        }
    }

    private void injectImageListener(WebView webView) {
        // The script gathers every img src into one comma-separated string with a trailing comma,
        // then gives each image a click handler that passes the whole list to the bridge, so the
        // viewer gets all the images, not just the one tapped.
        String img = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgs = \"\";" +
                "for(var i=0;i<objs.length;i++){" +
                "imgs += objs[i].src + \",\";}" + // 使用逗号分隔的字符串给到我们的js接口
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      " + // 这是每个img属性对象的点击监听
                "{  window.imagelistner.openImage(imgs);    }  } })()";
        // Must run after the page has loaded, which is why NoticeWebViewClient calls it from
        // onPageFinished.
        webView.loadUrl(img);
    }

    /**
     * Keeps JavaScript on for each load, adds the image click script when a page finishes, and
     * routes link taps either into the app or to an external viewer.
     */
    class NoticeWebViewClient extends WebViewClient {
        WebView webView;

        public NoticeWebViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            injectImageListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors get the default WebViewClient handling; for SSL errors that default cancels
            // the load.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links containing localaccess are in-app goods links: everything after the first = is
            // taken as the product code, so a link ending in ?code=A12 gives A12, while
            // ?code=A12&x=1 gives A12&x=1.
            if (url.contains("localaccess")) {
                goodsCode = url.substring(url.indexOf("=") + 1);
                Intent intent = new Intent(NoticeDetailActivity.this, GoodsDetailActivity.class);
                intent.putExtra("noticeId", noticeId);
                intent.putExtra("code", goodsCode);
                intent.putExtra("type", 1);
                startActivity(intent);
                return true;
            }

            // Any other non-empty link opens in an external app through ACTION_VIEW.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            }
            // Returning true in every case keeps the WebView itself from navigating away from the
            // notice body.
            return true;
        }
    }

    /**
     * Receives image taps from the injected script and opens the photo viewer.
     */
    public class ImageBridge {
        final NoticeDetailActivity activity = NoticeDetailActivity.this;
        private Context context;
        WebView webView;

        public ImageBridge(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        @JavascriptInterface
        public void openImage(String str) {
            System.out.println("===imgs>" + str);
            if (str != null && str.length() != 0) {
                // String.split drops trailing empty strings, so the script's trailing comma adds
                // no empty entry: "a.png,b.png," gives two entries.
                String[] split = str.split(",");// 截取字符串
                NoticeDetailActivity.this.runOnUiThread(new PhotoDialogTask(this, split));
            }
        }
    }

    protected void markListLoaded(boolean isLoaded) {
        this.noticeObj.optInt("notice_type");
    }

    /**
     * Turns the files array into at most one TYPE_ANNEX row whose options are the non-null file
     * objects; null or empty input gives an empty array. For example, three entries with one null
     * give one row holding two files.
     */
    protected JSONArray wrapQuestions(JSONArray orig) {
        JSONArray output = new JSONArray();
        if (orig == null) {
            orig = new JSONArray();
        }
        if (orig != null && orig.length() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < orig.length(); i++) {
                JSONObject obj = orig.optJSONObject(i);
                if (obj != null) {
                    array.put(obj);
                }
            }
            JSONObject fileObj = new JSONObject();
            try {
                fileObj.put("que_type", QuestionCell.TYPE_ANNEX);
                fileObj.put("options", array);
                output.put(fileObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Binds the reply state to the reply button and both reply messages; the lookup named
     * bottomView is the reply button itself.
     */
    private void bindReplyButton(JSONObject replyData) {
        TextView replyMsg = (TextView) findViewById(R.id.tv_reply_msg);
        View bottomView = findViewById(R.id.btn_reply);
        TextView buyReplyMsg = (TextView) findViewById(R.id.tv_reply_msg_buy);
        if (replyData.has("reply_time")) {
            replyMsg.setBackgroundColor(Color.parseColor("#fbfbfb"));
            buyReplyMsg.setBackgroundColor(Color.parseColor("#fbfbfb"));
            try {
                // The message shows the replier's name and the raw reply_time string; if parsing
                // fails, no message text is set.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date time = format.parse(replyData.optString("reply_time"));
                String elapsed = CommonUtils.formatElapsedTime(this, time.getTime());
                String template = this.getString(R.string.notice_reply_time);
                String info = String.format(template, replyData.optString("reply_username"), replyData.optString("reply_time"));
                replyMsg.setText(info);
                buyReplyMsg.setText(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            replyMsg.setVisibility(View.GONE);
            buyReplyMsg.setVisibility(View.GONE);
            // A master parent who has not replied gets the reply button's click handler.
            if (this.canReply) {
                bottomView.setOnClickListener(new NoticeDetailBackListener(this));
            } else {
                // User type 1 who is not the sender can reply too; the total is shown only for
                // charged notices.
                if (!this.isSender && ApiClient.getInstance(this).getUserType() == 1) {
                    bottomView.setVisibility(View.VISIBLE);
                    totalReplyLayout.setVisibility(hasCharge ? View.VISIBLE : View.GONE);
                    bottomView.setOnClickListener(new NoticeDetailBackListener2(this));
                } else {
                    replyMsg.setText(this.getString(R.string.notice_main_parent_tip));
                    replyMsg.setTextColor(Color.parseColor("#7AB7FC"));
                    replyMsg.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Used for multi-select answers: the first call for a question id adds an entry, and each
     * later call appends with a comma and replaces the remark, so answers 3 then 5 give "3,5".
     */
    protected void appendAnswer(int questionId, String answer, String remark) {
        NoticeReplyData nrd = null;
        for (NoticeReplyData rd : this.replyList) {
            if (rd.question_id.equalsIgnoreCase("" + questionId)) {
                nrd = rd;
                break;
            }
        }
        if (nrd == null) {
            nrd = new NoticeReplyData();
            nrd.question_id = "" + questionId;
            nrd.answer = answer;
            nrd.remark = remark;
            this.replyList.add(nrd);
        } else {
            String orig = nrd.answer;
            nrd.answer = orig + "," + answer;
            nrd.remark = remark;
        }
    }

    /**
     * Type 1 (single choice) replaces the answer in place, type 2 (multi-select) appends, and type
     * 3 (text) removes the old entry and adds a new one; any other type adds nothing, so
     * attachment rows never reach replyList.
     */
    public void dispatchAnswer(int type, int questionId, String answer, String remark) {
        switch (type) {
            case 1:
                this.setAnswer(questionId, answer, remark);
                break;
            case 2:
                this.appendAnswer(questionId, answer, remark);
                break;
            case 3:
                this.replaceAnswer(questionId, answer, remark);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        // The refresh indicator and loading dialog are cleared before any check, so null and error
        // results also stop them.
        super.onTaskResult(taskType, result);
        this.listView.stopRefresh();
        this.removeDialog(DIALOG_LOADING);

        if (result == null) {
            return;
        }
        if (result instanceof Error) {
            String description = ((Error) result).getMessage();
            this.showMsgDialog(description, null, null);
            return;
        }
        // Results that are not JSON objects leave data null.
        JSONObject data = (result instanceof JSONObject) ? (JSONObject) result : null;
        switch (taskType) {
            case TaskType_AgendaRead:
                // Tells other screens this entry was read, except in the payment-record view.
                if (data instanceof JSONObject) {
                    if (!fromPayRecord) {
                        EventBus.getDefault().post(new EventMessage(EventType.Event_AgendaMsgRead, noticeWrapper));
                    }
                }
                break;
            case TaskType_NoticeQuestion:
                // Storing the response first matters: updateBottomBar and submitReply read
                // noticeDetail later.
                this.noticeDetail = data;
                this.populateQuestions(this.noticeDetail);
                //是否显示服务费
                if (noticeDetail.optInt("is_show_service") == 1) {
                    ((TextView) findViewById(R.id.notice_service_charge_view)).setText(R.string.notice_total_service_charge);
                } else {
                    ((TextView) findViewById(R.id.notice_service_charge_view)).setText(R.string.notice_total_service_no);
                }
                break;
            case TaskType_NoticeReply:
                // Charged notices record an order confirmation event after a successful reply.
                if (this.noticeObj.optInt("has_charge") == 1) {
					String eventName = "school_confirm_order";
					String eventId = "";
					String userId = "";
					String testId = "";
					trackEvent(userId, testId, eventName, eventId);
                }
                // Sends a reminder refresh request with no callback, so its result does not come
                // back here.
                ApiClient.getInstance(this).executeTask(ApiClient.clientRemindParams(), null);
                // After a successful reply the form locks, and the list starts refreshing.
                this.editLocked = true;
                this.listView.startRefresh();
                // A reply sent after end_date marks the notice late (student_status 3) in memory.
                if (this.isExpired(this.noticeObj.optString("end_date"))) {
                    if (noticeObj != null) {//逾期
                        try {
                            noticeObj.put("student_status", 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!fromPayRecord) {
                    EventBus.getDefault().post(new EventMessage(EventType.Event_AgendaMsgRead, noticeWrapper));
                }
                final TextView replyBtn = (TextView) findViewById(R.id.btn_reply);
                // Goods notices switch the button to the buy label and open the goods list for
                // goods_ids, then stop; they never reach the payment step.
                if (hasGoods) {
                    replyBtn.setText(R.string.eshop_buy_goods);
                    totalReplyLayout.setVisibility(View.GONE);
                    final Intent intent = new Intent(NoticeDetailActivity.this, EShopNoticeGoodsActivity.class);
                    intent.putExtra("goods_ids", noticeObj.optString("goods_ids"));
                    startActivity(intent);
                    return;
                } else {
                    replyBtn.setVisibility(View.GONE);
                    totalReplyLayout.setVisibility(View.GONE);
                }
                // Payment opens only when every check passes: the notice is charged, no approval
                // is needed, the response has an order_id, and payPending is true.
                if (this.noticeObj.optInt("has_charge") != 1) {
                     return;
                }

                if (data.optInt("has_approval") == 1) {
                    return;
                }

                if (TextUtils.isEmpty(data.optString("order_id"))) {
                    return;
                }

                if (!payPending) {
                    return;
                }

                Intent intent = new Intent(context, PaymentActivity.class);
                intent.putExtra("is_show", true);
                intent.putExtra("order_id", data.optString("order_id"));
                startActivity(intent);

                break;
            // Sends the reply with the replyList and submitMode already prepared.
            case TaskType_UserLoginOnlyVerify:
                ApiClient.getInstance(this).executeTask(ApiClient.buildNoticeReplyParams(this.noticeId, replyList, submitMode), this);
                break;
            default:
                break;
        }
    }

    /**
     * Used for single-choice answers: an existing entry for the question id is updated where it
     * stands, otherwise a new one is added. A null remark never overwrites a stored one.
     */
    protected void setAnswer(int questionId, String answer, String remark) {
        NoticeReplyData _nrd = null;

        for (NoticeReplyData nrd : this.replyList) {
            if (nrd.question_id.equalsIgnoreCase("" + questionId)) {
                _nrd = nrd;
                break;
            }
        }
        if (_nrd == null) {
            _nrd = new NoticeReplyData();
            _nrd.question_id = "" + questionId;
            _nrd.answer = answer;
            if (remark != null) {
                _nrd.remark = remark;
            }
            this.replyList.add(_nrd);
        } else {
            _nrd.answer = answer;
            if (remark != null) {
                _nrd.remark = remark;
            }
        }
    }

    /**
     * Rebuilds replyList, questionItems and listItems from the question response, binds either the
     * reply statistics (for a sender of user type 1) or the reply button, and refreshes the list.
     */
    private void populateQuestions(JSONObject obj) {
        if (obj != null) {
            this.replyList = new ArrayList<>();
            JSONArray array = obj.optJSONArray("list");
            this.questionItems = new JSONArray();
            this.listItems = new JSONArray();
            // Starts from the attachment row alone, so answers kept on questionItems from an
            // earlier load are dropped.
            this.questionItems = this.wrapQuestions(this.fileArray);

            if (this.isSender && ApiClient.getInstance(this).getUserType() == 1) {
                bindReplyCount();
            } else {
                this.bindReplyButton(obj);
            }

            if (array != null && array.length() > 0) {
                // The lock follows the server's isreply flag but is always on for senders; when
                // the response has no questions, editLocked keeps its previous value.
                this.editLocked = obj.optInt("isreply") == 1;
                if (this.isSender) {
                    this.editLocked = true;
                }
                this.markListLoaded(true);
                JSONObject dotItem = new JSONObject();
                try {
                    // The separator row goes between the attachments and the questions, giving for
                    // example [annex, dot, q1, q2] for a notice with files and two questions.
                    dotItem.put("que_type", QuestionCell.TYPE_DOT);
                    this.questionItems.put(dotItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (this.showListItems) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject element = array.optJSONObject(i);
                        if (element != null) {
                            this.questionItems.put(element);
                            this.listItems.put(element);
                        }
                    }
                }
            }
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the reply or read count and the progress ring for user type 1, using the same
     * percentage and colour rule as updateBottomBar.
     */
    private void bindReplyCount() {
        int notice_type = this.noticeObj.optInt("notice_type");
        String notice_type_num_key = "reply_num";
        if (notice_type != 1) {
            notice_type_num_key = "read_num";
        }
        View replay_bottom_layout = findViewById(R.id.replay_bottom_layout);
        if (ApiClient.getInstance(this).getUserType() == 1) {
            View checkLayout = replay_bottom_layout.findViewById(R.id.check_layout);
            TextView reply_num = (TextView) checkLayout.findViewById(R.id.reply_num);
            RoundProgressBar reply_progress = (RoundProgressBar) checkLayout.findViewById(R.id.reply_progress);
            reply_progress.setVisibility(View.VISIBLE);
            reply_progress.setCricleColor(DiaryCells.GREY_SHADE);
            // An is_repay value of 1 makes the bottom layout's background transparent.
            if (noticeObj.optInt("is_repay") == 1) {
                replay_bottom_layout.setBackgroundColor(Color.TRANSPARENT);
            }
            // When the notice's sender field is not 1, the count and ring are hidden but still
            // filled in.
            if (noticeObj.optInt("sender") != 1) {
                checkLayout.findViewById(R.id.reply_num).setVisibility(View.INVISIBLE);
                reply_progress.setVisibility(View.INVISIBLE);
            }
            int _op = 0;
            try {
                double op = noticeObj.optDouble(notice_type_num_key) / noticeObj.optDouble("send_num");
                _op = (int) (op * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_op < 50) {
                reply_progress.setCricleProgressColor(DiaryCells.PINK_ALT);
                reply_num.setTextColor(DiaryCells.PINK_ALT);
            } else {
                reply_progress.setCricleProgressColor(DiaryCells.AQUA);
                reply_num.setTextColor(DiaryCells.AQUA);
            }
            if (ApiClient.isChineseLocale(this)) {
                reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + getString(R.string
                        .notice_people));
            } else {
                reply_num.setText(noticeObj.optInt(notice_type_num_key) + "/" + noticeObj.optInt("send_num") + " " + getString(R.string
                        .notice_people));
            }
            reply_progress.setProgress(_op);
        }
    }

    /**
     * 更新合计额
     */

    private void updateMoneyTotal() {

        // The total is kept only while its text view is visible.
        if (moneyTextView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Sums the price of every chosen option in the top-level single and multi-choice rows;
        // text rows and rows without an answer add nothing.
        Double total = 0.00;
        for (int i = 0; i < questionItems.length(); i++) {
            JSONObject childObject = questionItems.optJSONObject(i);
            int question_type = childObject.optInt("que_type");
            if (childObject != null) {
                if (question_type == QuestionCell.TYPE_RADIO || question_type == QuestionCell.TYPE_MULTI) {
                    if (!childObject.has("user_answer")) {
                        continue;
                    }
                    JSONArray options = childObject.optJSONArray("options");
                    if (options != null && options.length() > 0) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject option = options.optJSONObject(j);
                            JSONArray childs = null;
                            // A chosen option that has child questions adds only the prices of the
                            // child options chosen, not its own amount.
                            if (option != null && NoticeReplyActivity.containsId(childObject.optString("user_answer"), "" + option.optInt("id"))) {
                                childs = option.optJSONArray("childs");
                            }
                            if (childs != null && childs.length() > 0) {
                                for (int k = 0; k < childs.length(); k++) {
                                    JSONObject child = childs.optJSONObject(k);
                                    if (child == null) {
                                        continue;
                                    }
                                    if (!child.has("user_answer")) {
                                        continue;
                                    }
                                    JSONArray childOptions = child.optJSONArray("options");
                                    String user_answer = child.optString("user_answer");
                                    for (int opt_choose = 0; childOptions != null && opt_choose < childOptions.length(); opt_choose++) {
                                        JSONObject amount = childOptions.optJSONObject(opt_choose);
                                        if (NoticeReplyActivity.containsId(user_answer, "" + amount.optInt("id"))) {
                                            // Each price is amount × targetquota, with a missing
                                            // amount taken as 0 and a missing quantity as 1,
                                            // worked out through MoneyUtils. For example, a chosen
                                            // option of 30 with quantity 2 plus a child option of
                                            // 12.5 with no quantity gives 72.5.
                                            Double amountDouble = MoneyUtils.multiply(amount.optDouble("amount", 0), amount.optDouble
                                                    ("targetquota", 1));
                                            total = MoneyUtils.add(total, amountDouble);
                                        }
                                    }
                                }
                            } else if (option != null && NoticeReplyActivity.containsId(childObject.optString("user_answer"), "" + option.optInt("id"))) {
                                Double amountDouble = MoneyUtils.multiply(option.optDouble("amount", 0), option.optDouble("targetquota", 1));
                                total = MoneyUtils.add(total, amountDouble);
                            }
                        }
                    }
                }
            }
        }
        // Double.toString sets no fixed number of decimals, so an empty selection shows 0.0.
        moneyTextView.setText(total.toString());
    }


    /**
     * One list row: the root LinearLayout has a section for each row type, and bindItem hides all
     * of them and then fills and shows the one that matches que_type.
     */
    class QuestionCell extends BaseCellView {
        final NoticeDetailActivity activity = NoticeDetailActivity.this;
        /**
         * Weak keys let the editors be garbage-collected; the map lets bindTextEditor find and
         * remove the watcher an editor got on an earlier bind.
         */
        private final Map<EditText, TextWatcher> editorWatchers = new WeakHashMap<>();

        /**
         * The first three values match the types dispatchAnswer handles; TYPE_ANNEX comes from
         * wrapQuestions and TYPE_DOT from populateQuestions.
         */
        public static final int TYPE_RADIO = 1;
        public static final int TYPE_MULTI = 2;
        public static final int TYPE_REMARK = 3;
        public static final int TYPE_ANNEX = 4;
        public static final int TYPE_DOT = 5;
        public static final int TYPE_TIME = 6;
        public static final int TYPE_PARENT_TIP = 7;


        public QuestionCell(Context context, int resId) {
            super(context, resId);
        }

        /**
         * Clears focus from the four editors before rebinding, so none keeps focus while its text
         * is changed for another question.
         */
        protected void clearEditFocus() {
            rootView.findViewById(R.id.item_radio).findViewById(R.id.remark).clearFocus();
            rootView.findViewById(R.id.item_multiselect).findViewById(R.id.notice_mul_remark).clearFocus();
            rootView.findViewById(R.id.item_remark).findViewById(R.id.other_remark).clearFocus();
            rootView.findViewById(R.id.item_remark).findViewById(R.id.other_remark_edit).clearFocus();
        }

        @Override
        public void bindItem(int position, JSONObject obj) {
            if (obj == null) {
                return;
            }
            LinearLayout layout = (LinearLayout) rootView;
            // Every section starts hidden; only the case below that matches shows one again.
            for (int i = 0; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setVisibility(View.GONE);
            }
            /**
             * 类型1：单选（问题、答案）
             类型2：多选（问题、答案）
             类型3：文本
             */
            int question_type = obj.optInt("que_type");
            TextView replyMsg = (TextView) rootView.findViewById(R.id.reply_msg);
            this.clearEditFocus();

            switch (question_type) {
                case TYPE_RADIO:
                    rootView.findViewById(R.id.item_radio).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.item_radio).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
                    EditText radioRemake = (EditText) rootView.findViewById(R.id.item_radio).findViewById(R.id.remark);
                    bindTextEditor(radioRemake, obj, "user_remark");
                    radioRemake.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#ffffff")));
                    // Child questions stay hidden unless a chosen option has any.
                    rootView.findViewById(R.id.child_layout).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.title)).setText(obj.optString("question"));

                    TextView supportView = (TextView) rootView.findViewById(R.id.item_radio).findViewById(R.id.support_view);
                    JSONArray options = obj.optJSONArray("options");
                    final LinearLayout radioLayout = (LinearLayout) rootView.findViewById(R.id.radio_layout);
                    radioLayout.removeAllViews();
                    if (options != null && options.length() > 0) {
                        JSONArray childs = null;
                        for (int i = 0; i < options.length(); i++) {
                            JSONObject option = options.optJSONObject(i);
                            if (option != null) {
                                boolean checked = NoticeReplyActivity.containsId(obj.optString("user_answer"), "" + option.optInt("id"));
                                CustomSelectButton button = new CustomSelectButton(context);
                                if (checked) {
                                    button.setText(option.optString("content"), "#7ab7fc", 15, false);
                                    // Chosen options are drawn in blue, the rest in dark grey.
                                    button.setAmountText("$" + option.optString("amount"), "#7ab7fc", 15, true, option.optString("amount") != "");
                                } else {
                                    button.setText(option.optString("content"), "#282828", 15, false);
                                    button.setAmountText("$" + option.optString("amount"), "#282828", 15, true, option.optString("amount") != "");
                                }
                                button.setIconBackgroundAndSize(checked ? R.drawable.form_radio_on : R.drawable.form_radio_off, 23, 23);
                                button.setMargins(15, 0, 0, 0);

                                final LinearLayout optPackage = button;
                                final JSONObject amtObj = option;
                                button.setOnClickListener(new NoticeDetailOptionListener(this, radioLayout, supportView, checked, obj, amtObj));
                                radioLayout.addView(optPackage);

                                // For a single-choice question, the children of the chosen option
                                // are shown below the options.
                                if (checked) {
                                    childs = option.optJSONArray("childs");
                                }
                                int maxquota = option.optInt("maxquota", 0);
                                // Options with a non-zero maxquota get a quantity control after
                                // their button, shown only while the option is chosen.
                                if (maxquota != 0) {
                                    final CustomNoticeCountView customNoticeCountView = new CustomNoticeCountView(context);
                                    customNoticeCountView.setCountLimits(maxquota, option.optInt("minquota"));
                                    customNoticeCountView.setCurruntCountText(option.optInt("targetquota"));
                                    customNoticeCountView.setmRootViewVisibility(checked);
                                    final JSONObject finalOption = option;
                                    customNoticeCountView.setMClickListener(new NoticeDetailQuotaClickListener(this, customNoticeCountView, finalOption));
                                    radioLayout.addView(customNoticeCountView);
                                }
                            }
                        }

                        View child_layout_line = rootView.findViewById(R.id.item_radio).findViewById(R.id.child_layout_line);
                        child_layout_line.setVisibility(View.GONE);
                        final LinearLayout instance = (LinearLayout) rootView.findViewById(R.id.child_layout);
                        instance.removeAllViews();
                        // INVISIBLE rather than GONE while there are no children.
                        instance.setVisibility(View.INVISIBLE);
                        if (childs != null && childs.length() > 0) {
                            child_layout_line.setVisibility(View.VISIBLE);
                            instance.setVisibility(View.VISIBLE);
                            for (int i = 0; i < childs.length(); i++) {
                                instance.addView(this.buildChildView(childs.optJSONObject(i)));
                            }
                        }
                    }
                    break;
                case TYPE_MULTI:
                    rootView.findViewById(R.id.item_multiselect).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.item_multiselect).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
                    EditText mulRemark = (EditText) rootView.findViewById(R.id.item_multiselect).findViewById(R.id.notice_mul_remark);
                    bindTextEditor(mulRemark, obj, "user_remark");
                    mulRemark.setText(obj.optString("user_remark"));
                    mulRemark.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#ffffff")));
                    ((TextView) rootView.findViewById(R.id.title_pay)).setText(obj.optString("question"));

                    JSONArray multiOptions = obj.optJSONArray("options");
                    final LinearLayout selectLayout = (LinearLayout) rootView.findViewById(R.id.select_layout);
                    selectLayout.removeAllViews();
                    selectLayout.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#ffffff")));
                    if (multiOptions != null && multiOptions.length() > 0) {
                        // For multi-select, the children of every chosen option are gathered, in
                        // option order, into one list shown below.
                        JSONArray checkedChilds = new JSONArray();
                        for (int i = 0; i < multiOptions.length(); i++) {
                            JSONObject option = multiOptions.optJSONObject(i);
                            if (option != null) {
                                CustomSelectButton button = new CustomSelectButton(context);
                                boolean checked = false;
                                if (NoticeReplyActivity.containsId(obj.optString("user_answer"), "" + option.optInt("id"))) {
                                    checked = true;
                                    JSONArray childs = option.optJSONArray("childs");
                                    if (childs != null && childs.length() > 0) {
                                        for (int j = 0; j < childs.length(); j++) {
                                            JSONObject child = childs.optJSONObject(j);
                                            if (child != null) {
                                                checkedChilds.put(child);
                                            }
                                        }
                                    }
                                }
                                button.setIconBackgroundAndSize(checked ? R.drawable.form_check_sq_on : R.drawable.form_check_sq_off, 23, 23);
                                if (checked) {
                                    button.setText(option.optString("content"), "#7ab7fc", 15, false);
                                    button.setAmountText("$" + option.optString("amount"), "#7ab7fc", 15, true, option.optString("amount") != "");
                                } else {
                                    button.setText(option.optString("content"), "#282828", 15, false);
                                    button.setAmountText("$" + option.optString("amount"), "#282828", 15, true, option.optString("amount") != "");
                                }
                                button.setMargins(15, 0, 0, 0);
                                final boolean finalChecked = checked;
                                button.setOnClickListener(new NoticeDetailCheckboxListener(this, obj, finalChecked, option));
                                selectLayout.addView(button);

                                int maxQuota = option.optInt("maxquota", 0);
                                if (maxQuota != 0) {
                                    final CustomNoticeCountView customNoticeCountView = new CustomNoticeCountView(context);
                                    customNoticeCountView.setCountLimits(maxQuota, option.optInt("minquota"));
                                    customNoticeCountView.setCurruntCountText(option.optInt("targetquota"));
                                    customNoticeCountView.setmRootViewVisibility(checked);
                                    customNoticeCountView.setMClickListener(new NoticeDetailQuotaTapListener(this, customNoticeCountView, option));
                                    selectLayout.addView(customNoticeCountView);
                                }
                            }
                        }
                        final View childsLayLine = rootView.findViewById(R.id.childs_layout_line);
                        childsLayLine.setVisibility(View.GONE);
                        final LinearLayout childsLay = (LinearLayout) rootView.findViewById(R.id.item_multiselect).findViewById(R.id.childs_layout);
                        // Child views are rebuilt on every bind, so earlier ones are not left
                        // behind.
                        childsLay.removeAllViews();
                        if (checkedChilds.length() > 0) {
                            childsLayLine.setVisibility(View.VISIBLE);
                            for (int j = 0; j < checkedChilds.length(); j++) {
                                childsLay.addView(this.buildChildView(checkedChilds.optJSONObject(j)));
                            }
                        }
                    }
                    break;
                case TYPE_REMARK:
                    rootView.findViewById(R.id.item_remark).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.title_other_remark)).setText(obj.optString("question"));
                    EditText remarkText = (EditText) rootView.findViewById(R.id.other_remark_edit);
                    // The answer editor is bound to user_answer and the second editor to
                    // user_remark, both locked by editLocked.
                    bindTextEditor(remarkText, obj, "user_answer");
                    remarkText.setEnabled(!editLocked);
                    EditText reMark = (EditText) rootView.findViewById(R.id.item_remark).findViewById(R.id.other_remark);
                    bindTextEditor(reMark, obj, "user_remark");
                    reMark.setEnabled(!editLocked);
                    rootView.findViewById(R.id.item_remark).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
                    remarkText.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#ffffff")));
                    reMark.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#ffffff")));
                    break;
                case TYPE_ANNEX:
                    rootView.findViewById(R.id.item_annex).setVisibility(View.VISIBLE);
                    JSONArray annexFiles = obj.optJSONArray("options");
                    if (annexFiles != null && annexFiles.length() > 0) {
                        LinearLayout fileListLayout = (LinearLayout) rootView.findViewById(R.id.annex_list_layout);
                        fileListLayout.removeAllViews();
                        fileListLayout.setBackgroundColor(Color.parseColor("#F1FBFF"));
                        for (int i = 0; i < annexFiles.length(); i++) {
                            JSONObject file = annexFiles.optJSONObject(i);
                            if (file == null) {
                                continue;
                            }
                            CustomSelectButton button = new CustomSelectButton(context);
                            // Each file shows its name and size, an icon from fileIconRes on its
                            // URL, and a divider except after the last file.
                            button.setText(file.optString("name"), "#282828", 15, true);
                            button.setBottomText(file.optString("size"), "#5E575F", 13, true);
                            button.setIconSize(28, 28);
                            button.getImageView().setImageResource(fileIconRes(file.optString("url")));
                            button.setMargins(8, 0, 8, 0);
                            button.setDriverVisibility(i == annexFiles.length() - 1 ? View.GONE : View.VISIBLE);
                            final JSONObject fileObj = file;
                            button.setOnClickListener(new OpenLinkClickListener(this, fileObj));
                            fileListLayout.addView(button);
                            button.setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#F1FBFF"));
                        }
                    }
                    break;
                case TYPE_DOT:
                    View dot = rootView.findViewById(R.id.notice_dot);
                    // The separator's dot is hidden for user type 2; its shadow is always shown.
                    if (ApiClient.getInstance(context).getUserType() == 2) {
                        dot.setVisibility(View.GONE);
                    } else {
                        dot.setVisibility(View.VISIBLE);
                    }
                    rootView.findViewById(R.id.layout_dot_shadow).setVisibility(View.VISIBLE);
                    dot.setOnClickListener(new NoticeDetailToggleListener(this));
                    break;
                case TYPE_TIME:
                    replyMsg.setVisibility(View.VISIBLE);
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // If time fails to parse, the message stays visible with its old text.
                        Date time = format.parse(obj.optString("time"));
                        String elapsed = CommonUtils.formatElapsedTime(context, time.getTime());
                        String template = NoticeDetailActivity.this.getString(R.string.notice_reply_time);
                        replyMsg.setText(String.format(template, obj.optString("name"), elapsed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    replyMsg.setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#BFE5F5"));
                    break;
                case TYPE_PARENT_TIP:
                    replyMsg.setText(NoticeDetailActivity.this.getString(R.string.notice_main_parent_tip));
                    replyMsg.setVisibility(View.VISIBLE);
                    break;
            }
            // Runs after every bind, so the total follows the answers each time rows are drawn
            // again.
            updateMoneyTotal();
        }

        /**
         * Links an editor to one field of one question object: the object is stored as the tag,
         * and any watcher from an earlier bind of the same editor is removed before the new one is
         * added. The old watcher is removed before setText, so setting this row's text does not
         * reach the previous row's watcher; the new one is added first, so it sees the stored
         * value.
         */
        protected void bindTextEditor(EditText editor, JSONObject obj, String key) {
            editor.setEnabled(!editLocked);

            editor.setOnClickListener(editClickListener);

            editor.setTag(obj);
            TextWatcher previous = editorWatchers.get(editor);
            if (previous != null) {
                editor.removeTextChangedListener(previous);
            }
            TextWatcher watcher = new AnswerTextWatcher(this, editor, key);
            editorWatchers.put(editor, watcher);
            editor.addTextChangedListener(watcher);
            editor.setText(obj.optString(key));
        }

        /**
         * Builds the view for one child question of a chosen option, with its own option buttons
         * or text editor; a null child gives an empty view.
         */
        protected View buildChildView(JSONObject obj) {
            RelativeLayout cellView = (RelativeLayout) ViewGroup.inflate(context, R.layout.notice_list_child, null);
            LinearLayout container = (LinearLayout) cellView.findViewById(R.id.child);
            container.removeAllViews();
            if (obj == null) {
                return cellView;
            }
            // The subsidy label comes from the single-choice section, whether the parent is single
            // or multi-choice.
            TextView supportView = (TextView) rootView.findViewById(R.id.item_radio).findViewById(R.id.support_view);

            TextView title = (TextView) cellView.findViewById(R.id.title);
            String question = obj.optString("question");
            title.setText(question);
            int question_type = obj.optInt("que_type");
            JSONArray options;
            switch (question_type) {
                case TYPE_RADIO:
                case TYPE_MULTI:
                    options = obj.optJSONArray("options");
                    if (options != null && options.length() > 0) {
                        for (int i = 0; i < options.length(); i++) {
                            JSONObject option = options.optJSONObject(i);
                            if (option != null) {
                                CustomSelectButton button = new CustomSelectButton(context);
                                button.setMargins(15, 0, 0, 0);
                                button.setText(option.optString("content"), "#282828", 15, false);
                                button.setAmountText("$" + option.optString("amount"), "#282828", 15, true, option.optString("amount") != "");

                                boolean checked = NoticeReplyActivity.containsId(obj.optString("user_answer"), "" + option.optInt("id"));
                                if (question_type == TYPE_RADIO) {
                                    button.setIconBackgroundAndSize(checked ? R.drawable.form_radio_on : R.drawable.form_radio_off, 23, 23);
                                } else if (question_type == TYPE_MULTI) {
                                    button.setIconBackgroundAndSize(checked ? R.drawable.form_check_sq_on : R.drawable.form_check_sq_off, 23, 23);
                                }
                                // A chosen subsidized option shows the parent row's subsidy label;
                                // any subsidized option also shows its original price on its own
                                // button.
                                if (checked && option.optInt("has_subsidize") == 1) {
                                    supportView.setVisibility(View.VISIBLE);
                                }

                                if (option.optInt("has_subsidize") == 1) {
                                    button.setSupportVisibility(true);
                                    button.setOriginalAmount("$" + option.optString("original_amount"), "#646464", 11, true, option.optString("original_amount") != "");
                                }
                                if (option.optInt("has_limit_num") == 1) {
                                    button.setNumberLimitVisibility(true);
                                }

                                final LinearLayout optPackage = button;
                                final JSONObject amtObj = option;
                                button.setOnClickListener(new AnswerClickListener(this, question_type, checked, obj, amtObj, supportView));
                                container.addView(optPackage);

                                int maxQuota = option.optInt("maxquota", 0);
                                // Child options need a maxquota above 1 to get a quantity control,
                                // unlike top-level options, which need only a non-zero value.
                                if (maxQuota > 1) {
                                    final CustomNoticeCountView customNoticeCountView = new CustomNoticeCountView(context);
                                    customNoticeCountView.setCountLimits(maxQuota, option.optInt("minquota"));
                                    customNoticeCountView.setCurruntCountText(option.optInt("targetquota"));
                                    customNoticeCountView.setmRootViewVisibility(checked);
                                    final JSONObject finalOption = option;
                                    customNoticeCountView.setMClickListener(new QuotaClickListener(this, customNoticeCountView, finalOption));
                                    container.addView(customNoticeCountView);
                                }
                            }
                        }
                    }
                    break;
                // Handled the same way as TYPE_REMARK: a 70 dp editor bound to user_answer.
                case 3:// 文本
                    EditText remark = new EditText(context);
                    remark.setEnabled(!editLocked);
		    remark.setBackgroundColor(Color.WHITE);
                    remark.setText(obj.optString("user_answer"));
                    remark.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 70.0F)));
                    remark.setGravity(Gravity.TOP | Gravity.LEFT);
                    remark.setTextSize(15);
                    remark.setTextColor(Color.parseColor("#282828"));
                    this.bindTextEditor(remark, obj, "user_answer");
                    container.addView(remark);
                    break;
            }

            return cellView;
        }

        /**
         * Matches substrings of the lower-cased URL in a fixed order, so .docx, .pptx and .xlsx
         * map to the doc, ppt and xls icons, and Report.PDF maps to the pdf icon; anything else
         * gets the generic file icon.
         */
        protected int fileIconRes(String name) {
            name = name.toLowerCase();
            if (name.contains(".png")) {
                return R.drawable.file_type_image;
            } else if (name.contains(".jpeg") || name.contains(".jpg")) {
                return R.drawable.file_type_image;
            } else if (name.contains(".doc")) {
                return R.drawable.file_type_doc;
            } else if (name.contains(".pdf")) {
                return R.drawable.file_type_pdf;
            } else if (name.contains(".ppt")) {
                return R.drawable.file_type_ppt;
            } else if (name.contains(".xls")) {
                return R.drawable.file_type_xls;
            } else if (name.contains(".mp3")) {
                return R.drawable.file_type_mp3;
            } else if (name.contains(".mp4")) {
                return R.drawable.file_type_mp4;
            } else {
                return R.drawable.file_type_file;
            }
        }
    }
}
