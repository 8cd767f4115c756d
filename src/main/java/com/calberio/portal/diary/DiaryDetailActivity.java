/*
 * Shows one diary entry: onCreate builds the views, reads the "id" extra and requests the detail,
 * and onTaskResult hands the returned DiaryRule to bindDiaryRule, which lays out the cells,
 * colours, comments, confirm state and time chart. currentRule holds the rule last bound. lastRule
 * feeds the share menu, and diaryId is reused for every reload after a comment or an
 * Event_Update_DiaryDetails event. Click handling lives in separate listener classes built with
 * this activity, which call back into the show methods and shareDiary. Views must exist before any
 * result arrives, so initViews runs before the first request.
 */
package com.calberio.portal.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.DiaryRule;
import com.calberio.portal.image.DiaryCells;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.PictureDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.ShareDataHelper;
import com.utils.ShareHelper;
import com.utils.widget.ChangeTopView;
import com.utils.widget.DrawableUtils;
import com.utils.widget.ViewDialog;
import com.utilslibrary.widget.GuideGallery;
import com.utilslibrary.widget.HorizontalListView;
import com.utilslibrary.widget.StaticListView;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryDetailActivity extends BaseActivity {
    ChangeTopView topView;
    View navBar;
    View inputBar;
    ViewGroup contentView;
    GuideGallery guideGallery;
    BaseAdapter guideAdapter;
    StaticListView commentListView;
    /**
     * Replaced with the rule's comment array on every bind; the comment adapter is notified only
     * when the new array is non-empty.
     */
    JSONArray comments;
    BaseAdapter emojiAdapter;
    BaseAdapter commentAdapter;
    /**
     * Built lazily on the first showPictureDialog call and reused afterwards.
     */
    PictureDialog pictureDialog;
    /**
     * Built lazily by shareDiary and released in onDestroy only if it was ever created.
     */
    ShareHelper shareHelper;
    // 当前的日记对象
    DiaryRule currentRule;
    /**
     * Set right after bindDiaryRule from the same result object, so it normally refers to the same
     * rule as currentRule; shareDiary hands this one to the share helper.
     */
    DiaryRule lastRule;
    // 按钮：点赞
    View confirmButton;
    /**
     * Taken from the launching intent's "id" extra and reused for every detail reload.
     */
    String diaryId;
    /**
     * Cleared whenever a comment request returns.
     */
    String pendingReplyId;
    /**
     * Created and attached at most once, so rebinding after a reload does not stack several
     * watchers on the reply field.
     */
    private ReplyTextWatcher replyTextWatcher;

    // 显示信息弹窗
    void showDiaryInfoDialog(JSONObject itemJS) {
        // Title and subtitle are always filled; if the item has no "cell_data" object the method
        // returns before showDialog, so nothing is shown.
        View viewDialog = ViewGroup.inflate(DiaryDetailActivity.this, R.layout.dialog_diary_activity, null);
        ViewDialog dialog = new ViewDialog(DiaryDetailActivity.this, viewDialog);
        viewDialog.findViewById(R.id.top_layout).setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 3, 0xffffffff));
        viewDialog.findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#F3E6F7")));
        // Touches outside do not close the dialog; only the close button does.
        dialog.setCanceledOnTouchOutside(false);

        TextView labelTitle = (TextView) viewDialog.findViewById(R.id.tv_title);
        labelTitle.setText(itemJS.optString("mtitle"));
        TextView labelSubTitle = (TextView) viewDialog.findViewById(R.id.tv_stitle);
        labelSubTitle.setText(itemJS.optString("stitle"));

        View btnClose = viewDialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new PopupDismissClickListener(this, dialog));

        // 显示数据
        JSONObject createDataJSON = itemJS.optJSONObject("cell_data");
        if (null == createDataJSON) {
            return;
        }

        TextView labelHintType = (TextView) viewDialog.findViewById(R.id.tv_type_hint);
        TextView labelType = (TextView) viewDialog.findViewById(R.id.tv_type_value);
        // optString returns "" for a missing key, so an absent field and an empty one both leave
        // the hint and value views at their layout-default visibility. The same pattern repeats
        // for org, date and ability_names.
        if (!createDataJSON.optString("cate_name").equalsIgnoreCase("")) {
            labelHintType.setVisibility(View.VISIBLE);
            labelType.setVisibility(View.VISIBLE);
            labelType.setText(createDataJSON.optString("cate_name"));
        }

        TextView labelHintOrg = (TextView) viewDialog.findViewById(R.id.tv_org_hint);
        TextView labelOrg = (TextView) viewDialog.findViewById(R.id.tv_org_value);
        if (!createDataJSON.optString("org").equalsIgnoreCase("")) {
            labelHintOrg.setVisibility(View.VISIBLE);
            labelOrg.setVisibility(View.VISIBLE);
            labelOrg.setText(createDataJSON.optString("org"));
        }

        TextView labelHintDate = (TextView) viewDialog.findViewById(R.id.tv_date_hint);
        TextView labelDate = (TextView) viewDialog.findViewById(R.id.tv_date_value);
        if (!createDataJSON.optString("date").equalsIgnoreCase("")) {
            labelHintDate.setVisibility(View.VISIBLE);
            labelDate.setVisibility(View.VISIBLE);
            labelDate.setText(createDataJSON.optString("date"));
        }

        TextView labelHintSkill = (TextView) viewDialog.findViewById(R.id.tv_ability_hint);
        TextView labelSkill = (TextView) viewDialog.findViewById(R.id.tv_ability_value);
        if (!createDataJSON.optString("ability_names").equalsIgnoreCase("")) {
            labelHintSkill.setVisibility(View.VISIBLE);
            labelSkill.setVisibility(View.VISIBLE);
            labelSkill.setText(createDataJSON.optString("ability_names"));
        }

        dialog.showDialog();
    }

    // 老师点评
    void showTeacherCommentDialog(JSONObject itemJS) {
        View commentView = ViewGroup.inflate(DiaryDetailActivity.this, R.layout.cell_diary_teacher_comment, null);
        // The shared cell builder fills the comment layout; the false flag is passed straight
        // through to DiaryCells.
        DiaryCells.buildTeacherCommentCell(this, itemJS, commentView, false);
        RelativeLayout rlComment = (RelativeLayout) commentView.findViewById(R.id.comment_main_layout);

        // The cast requires comment_main_layout to sit inside a RelativeLayout. The params object
        // is changed in place, so the new height and top margin take effect without calling
        // setLayoutParams again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlComment.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.topMargin = CommonUtils.dpToPx(DiaryDetailActivity.this, 15);
        // Height wraps the text but never drops below 110dp, so a short comment still gets a box
        // of fixed minimum size.
        rlComment.setMinimumHeight(CommonUtils.dpToPx(DiaryDetailActivity.this, 110));

        ViewDialog dialog = new ViewDialog(DiaryDetailActivity.this, commentView);
        dialog.setCanceledOnTouchOutside(false);

        View btnClose = commentView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new PopupCancelClickListener(this, dialog));
        dialog.showDialog();
    }

    /**
     * Must run after topView exists, because the finished bar is installed with
     * topView.setBottomBar at the end.
     */
    private void initInputBar() {
        inputBar = View.inflate(this, R.layout.diary_detail_input_bar, null);
        // emojiView
        final GridView emojiGridView = (GridView) inputBar.findViewById(R.id.emoji_gridView);
        // Emoji entries come from the "expres" array of the cached client config; org.json's
        // optJSONArray yields null when that key is absent, and the value is passed to the adapter
        // unchanged.
        JSONArray emojiJSONArray = ApiClient.getInstance(this).loadClientConfig().optJSONArray("expres");
        emojiAdapter = new DiaryReplyEmojiAdapter(this, emojiJSONArray);
        emojiGridView.setAdapter(emojiAdapter);

        // 留言内容
        final EditText commentEditText = (EditText) inputBar.findViewById(R.id.comment_editText);
        // 点击emoji按钮
        final View emojiButton = inputBar.findViewById(R.id.btn_emoji);
        // The emoji button and the text field share the grid and button views, so one toggles the
        // grid and the other hides it when typing starts.
        emojiButton.setOnClickListener(new EmojiToggleClick(this, emojiGridView, emojiButton));
        // 点击输入框
        commentEditText.setOnClickListener(new EmojiHideClick(this, emojiGridView, emojiButton));

        // 发送按钮
        View sendButton = inputBar.findViewById(R.id.btn_reply);
        // The send listener gets the text, the grid and the emoji button so it can read the input
        // and reset the emoji state.
        sendButton.setOnClickListener(new SendClickListener(this, commentEditText, emojiGridView, emojiButton));

        topView.setBottomBar(inputBar);
    }

    private void initCommentList() {
        commentListView = (StaticListView) findViewById(R.id.comment_listview);
        String userIdentity = ApiClient.getInstance(this).getUserIdentity();
        // The adapter receives the signed-in user's identity alongside the activity.
        commentAdapter = new CommentAdapter(this, userIdentity);
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * Order matters: topView is created and set as the content view first, since the content, nav
     * bar and input bar are all attached to it.
     */
    private void initViews() {
        topView = new ChangeTopView(this);
        topView.setBackgroundColor(Color.parseColor("#EDEDED"));
        setContentView(topView);

        contentView = (ViewGroup) ViewGroup.inflate(this, R.layout.content_diary_detail, null);
        topView.addContent(contentView);
        topView.setHorizontalMoveAble(true);

        navBar = ViewGroup.inflate(this, R.layout.navbar_diary, null);
        // The nav bar fills the width at a fixed 45dp height.
        navBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 45)));
        topView.setTopBar(navBar);

        // The title shows the signed-in user's name; with no current user it keeps its layout
        // text.
        JSONObject userJS = ApiClient.getInstance(this).getCurrentUser();
        if (null != userJS) {
            TextView titleTV = (TextView) navBar.findViewById(R.id.diary_navbar_title);
            titleTV.setText(userJS.optString("name"));
        }

        // InputBar
        initInputBar();


        View btnBack = navBar.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new DetailCloseClickListener(this));
        if (ApiClient.getInstance(this).getUserType() == 2) {
            View btnEdit = navBar.findViewById(R.id.btn_edit);
            btnEdit.setVisibility(View.GONE);
        }
        // The edit button starts hidden for every user type; onTaskResult makes it visible once
        // the loaded diary shows the viewer is the master parent or the author.
        View btnEdit = navBar.findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.GONE);
        btnEdit.setOnClickListener(new DetailCommentClickListener(this));
        // The share button is wired to DetailConfirmClickListener.
        navBar.findViewById(R.id.btn_share).setOnClickListener(new DetailConfirmClickListener(this));

        guideGallery = (GuideGallery) contentView.findViewById(R.id.guideGallery);
        guideGallery.setIndicator(R.drawable.bg_point_p, R.drawable.bg_point_n, CommonUtils.dpToPx(this, 8), CommonUtils.dpToPx(this, 8), CommonUtils.dpToPx(this, 10));
        // The page indicator is anchored at the gallery's bottom-right corner, 17dp from the right
        // and 33dp from the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = CommonUtils.dpToPx(this, 17);
        params.bottomMargin = CommonUtils.dpToPx(this, 33);
        guideGallery.setGuideLayoutParams(params);
        // The gallery adapter is created empty here and refreshed by bindDiaryRule once a diary is
        // loaded.
        guideAdapter = new DiaryImageGalleryAdapter(this);
        guideGallery.setAdapter(guideAdapter);
        // 设置图片监听
        guideGallery.getGallery().setOnItemClickListener(new DiaryImageItemClickListener(this));

        // 设置滑动事件
        topView.setOnListener(new DiaryTopBarListener(this));

        // 设置背景图
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        // For non-Chinese locales the English "off" endorse image is set up front; bindDiaryRule
        // later picks the final image from the diary's confirm state.
        if (!ApiClient.isChineseLocale(this)) {
            confirmButton.setBackgroundResource(R.drawable.diaryinner_endorse_off_en);
        }
        confirmButton.setOnClickListener(new CommentClickListener(this));
        // 留言列表
        initCommentList();
    }

    /**
     * The dialog and its listener are created only on the first call, so later calls reuse the
     * same instance.
     */
    final void showPictureDialog() {
        if (pictureDialog == null) {
            pictureDialog = new PictureDialog(this, R.layout.dialog_edit);
            pictureDialog.setListener(new DiaryMenuActionListener(this));
        }

        pictureDialog.show();
    }

    // 分享内容
    final void shareDiary() {
        // Returns without showing anything until a diary has been bound and a user is signed in.
        JSONObject userJS = ApiClient.getInstance(DiaryDetailActivity.this).getCurrentUser();
        if (null == currentRule || null == userJS) {
            return;
        }

        if (shareHelper == null) {
            shareHelper = new ShareHelper(DiaryDetailActivity.this);
        }
        // 设置分享数据
        if (userJS != null && currentRule.getDayInfo().has("cate_name")) {
            shareHelper.setShareTitle(getString(R.string.share_to_title, userJS.optString("name"), currentRule.getDayInfo().optString("cate_name")));
        }

        // This local shadows the diaryId field and comes from the bound day info's "id"; it stays
        // "" when the key is absent.
        String diaryId = "";
        if (currentRule.getDayInfo().has("id")) {
            diaryId = currentRule.getDayInfo().optString("id");
        }

        shareHelper.setDiaryRule(lastRule);

        // 描述内容
        String shareText = "";
        JSONObject detailJson = null;

        JSONObject jsSrc = currentRule.getSrcJson();
        // Returns before the menu is shown if the rule has no source JSON.
        if (null == jsSrc) {
            return;
        }
        // parse data
        ShareDataHelper dataHelper = new ShareDataHelper();
        dataHelper.parseDetail(jsSrc);
        if (jsSrc != null) {
            detailJson = jsSrc.optJSONObject("detail");
        }

        // 分享描述
        JSONArray arrayCell = null;
        if (detailJson != null) {
            arrayCell = detailJson.optJSONArray("cell");
        }

        // The share text is the "mtitle" of the first cell whose cell_type is 13. For cells of
        // types [5, 13, 13] the loop stops at index 1. With no such cell the text stays "".
        if (arrayCell != null && arrayCell.length() > 0) {
            for (int i = 0; i < arrayCell.length(); i++) {
                // 默认选择<分享语>文字
                JSONObject cellJS = arrayCell.optJSONObject(i);
                if (cellJS != null && cellJS.optInt("cell_type") == 13) {
                    shareText = cellJS.optString("mtitle");
                    break;
                }
            }
        }

        // 设置分享内容
        shareHelper.setShareText(shareText);
        String shareBase64 = diaryId;
        // The link is a fixed prefix plus the id's bytes in Base64 with NO_WRAP, so no line breaks
        // end up in the URL; for example, id "42" encodes to "NDI=".
        String finalShareUrl = "https://app.portal.example/s/" + Base64.encodeToString(shareBase64.getBytes(), Base64.NO_WRAP);

        // Only the first entry of "imgs" is used as the share image; an empty or missing array
        // leaves the image unset.
        if (currentRule.getDayInfo().has("imgs")) {
            JSONArray imgArray = currentRule.getDayInfo().optJSONArray("imgs");
            if (imgArray != null && imgArray.length() > 0) {
                shareHelper.setImageUrl(imgArray.optString(0));
            }
        }

        shareHelper.setShareUrl(finalShareUrl);

        // 分享
        shareHelper.showBottomShareMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the request, because the result is bound straight into those
        // views.
        super.onCreate(savedInstanceState);
        initViews();
        diaryId = getIntent().getStringExtra("id");
        // The request's outcome comes back through onTaskResult, with this activity as the
        // callback.
        ApiClient.getInstance(DiaryDetailActivity.this).executeTask(ApiClient.buildDiaryDetailParams(diaryId), DiaryDetailActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Release only if shareDiary ever created the helper.
        if (shareHelper != null) {
            shareHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // An update event shows the refresh spinner and reloads the same diary; onTaskResult turns
        // the spinner off when any result arrives.
        if (event.event == EventType.Event_Update_DiaryDetails) {
            topView.setRefreshing(true);
            ApiClient.getInstance(DiaryDetailActivity.this).executeTask(ApiClient.buildDiaryDetailParams(diaryId), DiaryDetailActivity.this);
        }
    }

    // 成就点击：显示内容
    void showAchievementDialog(JSONObject itemJS) {

        // A null item returns at once without showing a dialog.
        if (null == itemJS) {
            return;
        }

        View viewDialog = ViewGroup.inflate(DiaryDetailActivity.this, R.layout.dialog_diary_achievement, null);
        ViewDialog dialog = new ViewDialog(DiaryDetailActivity.this, viewDialog);
        dialog.setCanceledOnTouchOutside(false);

        viewDialog.findViewById(R.id.top_layout).setBackgroundDrawable(DrawableUtils.topRoundedColorSelectorSized(context, 3, 0xffffffff));
        viewDialog.findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.parseColor("#FFFAC7")));

        View btnClose = viewDialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new PopupCloseClickListener(this, dialog));

        TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);
        tvTitle.setText(itemJS.optString("mtitle"));
        TextView tvStitle = (TextView) viewDialog.findViewById(R.id.tv_stitle);
        tvStitle.setText(itemJS.optString("stitle"));

        // 显示数据
        JSONObject createDataJSON = itemJS.optJSONObject("cell_data");
        // Without "cell_data" the method returns before showDialog, so the title and subtitle set
        // above are never shown.
        if (null == createDataJSON) {
            return;
        }

        // 封面
        ImageView imageViewCover = (ImageView) viewDialog.findViewById(R.id.imageView);
        String coverUrl = createDataJSON.optString("prize_url");
        // The cover image comes from "prize_url" in the cell data.
        ImageLoaderUtils.displayImage(coverUrl, imageViewCover);

        TextView labelHintType = (TextView) viewDialog.findViewById(R.id.tv_type_hint);
        TextView labelType = (TextView) viewDialog.findViewById(R.id.tv_type_value);
        if (!createDataJSON.optString("cate_name").equalsIgnoreCase("")) {
            labelHintType.setVisibility(View.VISIBLE);
            labelType.setVisibility(View.VISIBLE);
            labelType.setText(createDataJSON.optString("cate_name"));
        }

        TextView labelHintOrg = (TextView) viewDialog.findViewById(R.id.tv_org_hint);
        TextView labelOrg = (TextView) viewDialog.findViewById(R.id.tv_org_value);
        if (!createDataJSON.optString("org").equalsIgnoreCase("")) {
            labelHintOrg.setVisibility(View.VISIBLE);
            labelOrg.setVisibility(View.VISIBLE);
            labelOrg.setText(createDataJSON.optString("org"));
        }

        TextView labelHintDate = (TextView) viewDialog.findViewById(R.id.tv_date_hint);
        TextView labelDate = (TextView) viewDialog.findViewById(R.id.tv_date_value);
        if (!createDataJSON.optString("date").equalsIgnoreCase("")) {
            labelHintDate.setVisibility(View.VISIBLE);
            labelDate.setVisibility(View.VISIBLE);
            labelDate.setText(createDataJSON.optString("date"));
        }

        TextView labelHintSkill = (TextView) viewDialog.findViewById(R.id.tv_ability_hint);
        TextView labelSkill = (TextView) viewDialog.findViewById(R.id.tv_ability_value);
        if (!createDataJSON.optString("ability_names").equalsIgnoreCase("")) {
            labelHintSkill.setVisibility(View.VISIBLE);
            labelSkill.setVisibility(View.VISIBLE);
            labelSkill.setText(createDataJSON.optString("ability_names"));
        }

        // When all four detail fields are empty, the whole lower content block is hidden instead
        // of showing an empty panel.
        if (createDataJSON.optString("cate_name").equalsIgnoreCase("")
                && createDataJSON.optString("org").equalsIgnoreCase("")
                && createDataJSON.optString("date").equalsIgnoreCase("")
                && createDataJSON.optString("ability_names").equalsIgnoreCase("")) {
            viewDialog.findViewById(R.id.content_layout).setVisibility(View.GONE);
        }

        // 动态显示签字
        int status = createDataJSON.optInt("status");
        TextView tvApproval = (TextView) viewDialog.findViewById(R.id.tv_approval);
        switch (status) {
            case 0: {
                tvApproval.setVisibility(View.GONE);
            }
            break;
            case 1: {
                tvApproval.setText(getString(R.string.record_sign2));
                tvApproval.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(this, Color.parseColor("#3878DE")));
            }
            break;
            case 2: {
                tvApproval.setText(getString(R.string.diary_sign2));
                tvApproval.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(this, Color.parseColor("#E88A2D")));
            }
            break;
            case 3: {
                tvApproval.setText(getString(R.string.record_sign3));
                tvApproval.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(this, Color.parseColor("#E84F88")));
            }
            break;
            default: {
                tvApproval.setVisibility(View.GONE);
            }
        }

        dialog.showDialog();
    }

    // 显示平均数曲线
    private void showTimesList(JSONObject jsSrc) {
        // With no source JSON or no "times" array, nothing is changed and the chart keeps its
        // layout-default visibility.
        JSONArray times = null;
        if (jsSrc != null) {
            times = jsSrc.optJSONArray("times");
        }
        // 显示数据
        if (times != null && times.length() > 0) {
            JSONArray showTimes = new JSONArray();
            for (int i = 0; i < times.length(); i++) {
                JSONObject timeJS = times.optJSONObject(i);
                // 过滤掉全部为0的日记
                if (timeJS.optDouble("my", 0) != 0 || timeJS.optDouble("average", 0) != 0) {
                    showTimes.put(timeJS);
                }
            }

            // 显示平均线
            if (showTimes != null && showTimes.length() > 0) {
                HorizontalListView horizontalListView = (HorizontalListView) contentView.findViewById(R.id.horizontalListView);
                DiaryTimeAdapter adapter = new DiaryTimeAdapter(DiaryDetailActivity.this, showTimes);
                horizontalListView.setAdapter(adapter);
                // The click listener gets the same filtered array as the adapter, so positions in
                // both match.
                horizontalListView.setOnItemClickListener(new HomeworkTimeItemClickListener(this, showTimes, horizontalListView));
                // Scrolling by Integer.MAX_VALUE moves the list as far as it goes, so the last
                // entries are in view.
                horizontalListView.scrollToOffset(Integer.MAX_VALUE);

                // The chart and its two labels become visible only when at least one entry
                // survives the filter.
                horizontalListView.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.progressText1).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.progressText2).setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void bindDiaryRule(DiaryRule result) {
        // Every later step reads from currentRule, so it is assigned before anything else.
        currentRule = result;

        // 显示时光套
        int color = DiaryCells.getCategoryColor(currentRule.getDayInfo().optString("cate_code"), currentRule.getDayInfo().optInt("time_length"));
        // The gallery background depends on cate_code alone, while the page colour also uses
        // time_length; that colour is applied to both the outer and inner views.
        guideGallery.setBackgroundResource(DiaryCells.getCategoryBackground(currentRule.getDayInfo().optString("cate_code")));
        topView.setBackgroundColor(color);
        contentView.setBackgroundColor(color);
        // 清除原有内容
        ((FrameLayout) contentView.findViewById(R.id.layout_content)).removeAllViews();

        // 遍历显示所有内容
        for (DiaryRule.ItemInfo item : currentRule.getContentList()) {
            // The content frame is cleared just above, so a reload replaces the cells instead of
            // stacking them. Valid cells are added first, then placeholder cards, all into the
            // same frame.
            addItemView(item, true);
        }

        // 遍历显示默认卡片
        for (DiaryRule.ItemInfo item : currentRule.getInvalibList()) {
            addItemView(item, false);
        }

        // 显示cell墙图片栏
        guideAdapter.notifyDataSetChanged();

        // 留言区域样式
        findViewById(R.id.edit_reply).setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(this, Color.parseColor("#22000000")));

        // 知识点背景
        TextView tvSubjectNames = (TextView) findViewById(R.id.text_subject);
        // The subject chip is shown only when "subject_names" is non-empty and is hidden
        // otherwise, so a reload can also hide it again.
        if (!currentRule.getJS().optString("subject_names").equalsIgnoreCase("")) {
            tvSubjectNames.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(this, Color.parseColor("#22000000")));
            tvSubjectNames.setText(currentRule.getJS().optString("subject_names"));
            tvSubjectNames.setVisibility(View.VISIBLE);
        } else {
            tvSubjectNames.setVisibility(View.GONE);
        }

        // 更新评论
        System.out.println("===dresult " + currentRule.getDayInfo());
        comments = currentRule.getCommentJson();
        if (comments != null && comments.length() > 0) {
            // If a reload brings an empty or missing comment array, the adapter is not notified.
            commentAdapter.notifyDataSetChanged();
        }

        // 更新评论键盘
        EditText replyEditText = (EditText) contentView.findViewById(R.id.edit_reply);
        if (replyTextWatcher == null) {
            replyTextWatcher = new ReplyTextWatcher(this);
            replyEditText.addTextChangedListener(replyTextWatcher);
        }

        // There are three outcomes. If confirm == 1, the button is disabled with the "on" image.
        // Otherwise user type 3 gets an enabled button with the "off" image. Anyone else gets the
        // confirm block hidden. The image variant follows the locale in the first two cases.
        if (currentRule.getDayInfo().optInt("confirm") == 1) {
            confirmButton.setEnabled(false);
            contentView.findViewById(R.id.layout_confirm).setVisibility(View.VISIBLE);
            if (ApiClient.isChineseLocale(DiaryDetailActivity.this)) {
                confirmButton.setBackgroundResource(R.drawable.inner_endorse_on);
            } else {
                confirmButton.setBackgroundResource(R.drawable.diaryinner_endorse_on_en);
            }
        } else if (ApiClient.getInstance(this).getUserType() == 3) {
            confirmButton.setEnabled(true);// 可以确认
            contentView.findViewById(R.id.layout_confirm).setVisibility(View.VISIBLE);
            if (ApiClient.isChineseLocale(DiaryDetailActivity.this)) {
                confirmButton.setBackgroundResource(R.drawable.inner_endorse_off);
            } else {
                confirmButton.setBackgroundResource(R.drawable.diaryinner_endorse_off_en);
            }
        } else {
            contentView.findViewById(R.id.layout_confirm).setVisibility(View.GONE);
        }

        // 显示曲线图
        showTimesList(currentRule.getSrcJson());

        // 显示作者信息
        contentView.findViewById(R.id.layout_author).setVisibility(View.VISIBLE);
        // The avatar loads with display type 3, passed through to ImageLoaderUtils.
        ImageLoaderUtils.displayImageByType(currentRule.getDayInfo().optString("author_headimg"),
                (ImageView) contentView.findViewById(R.id.image_avatar),
                3);
        ((TextView) contentView.findViewById(R.id.text_author)).setText(getString(R.string.author) + currentRule.getDayInfo().optString("author_name"));

        // 更新 显示更新时间
        if (currentRule.getDayInfo().has("update_name")) {
            // The date text is written only when "update_name" is present. The date part is the
            // text before the first space, split on "-", so it needs at least three dash-separated
            // fields: parts[0], parts[1] and parts[2] feed the edit_info format as year, month and
            // day.
            String updateTime = currentRule.getDayInfo().optString("update_time");
            String datePart = updateTime.split(" ")[0];
            String parts[] = datePart.split("-");
            if (ApiClient.isChineseLocale(this)) {
                ((TextView) contentView.findViewById(R.id.text_date)).setText(String.format(getString(R.string.edit_info), currentRule.getDayInfo().optString("update_name"), parts[0], parts[1], parts[2]));
            } else {
                ((TextView) contentView.findViewById(R.id.text_date)).setText(currentRule.getDayInfo().optString("update_name")
                        + getString(R.string.edit_info)
                        + CommonUtils.convertDateFormat(updateTime, "yyyy-MM-dd", " MMM dd yyyy"));
            }
        }

    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        // The loading dialog is removed and refreshing stops for every result, errors included,
        // before any branching.
        super.onTaskResult(type, result);
        removeDialog(DIALOG_LOADING);
        topView.setRefreshing(false);
        // Any Error result is shown as a message, and none of the task-specific handling runs.
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            return;
        }
        switch (type) {
            case TaskType_DiaryDetail: {
                if (result instanceof DiaryRule) {
                    DiaryRule rule = (DiaryRule) result;
                    bindDiaryRule(rule);
                    lastRule = rule;
                    if (null == currentRule) {
                        return;
                    }
                    ApiClient apiClient = ApiClient.getInstance(this);
                    JSONObject jsonObject = currentRule.getJS();
                    String creatorId = jsonObject.optString("author_user_id");
                    // 仅主帐号或创建人显示编辑按钮
                    boolean canEdit = apiClient.isMasterParent() || creatorId.equals(apiClient.getUserIdentity());
                    if (canEdit) {
                        navBar.findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case TaskType_DiaryComment: {
                // After a comment is posted, the pending reply and the input are reset. The whole
                // detail is then re-requested, so the new comment reaches the list through
                // bindDiaryRule.
                pendingReplyId = null;
                if (null != emojiAdapter) {
                    emojiAdapter.notifyDataSetChanged();
                }

                EditText editText = (EditText) findViewById(R.id.comment_editText);
                editText.setText("");
                // 重新请求数据
                ApiClient.getInstance(this).executeTask(ApiClient.buildDiaryDetailParams(diaryId), this);
                CommonUtils.hideKeyboard(this);
            }
            break;
            case TaskType_DiaryDelete: {
                // Other screens learn of the deletion through Event_Update_Diary, which carries
                // the task result; then this screen closes.
                EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Diary, result));
                finish();
            }
            break;
            case TaskType_DiaryConfirm: {
                // After a confirm, the button state is updated locally and no reload is made.
                confirmButton.setEnabled(false);
                if (ApiClient.isChineseLocale(DiaryDetailActivity.this)) {
                    confirmButton.setBackgroundResource(R.drawable.inner_endorse_on);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.diaryinner_endorse_on_en);
                }
            }
            break;
            default:
                break;
        }
    }

    public void addItemView(DiaryRule.ItemInfo itemInfo, boolean isValid) {
        // Cells are placed absolutely with margins inside a FrameLayout. An item with x=20, y=100,
        // width=300, height=150 gets a 300×150 box with a left margin of 20 and a top margin of
        // 100.
        FrameLayout contentLayout = (FrameLayout) contentView.findViewById(R.id.layout_content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemInfo.width, itemInfo.height);
        params.leftMargin = itemInfo.x;
        params.topMargin = itemInfo.y;

        View cel;
        if (isValid) {
            cel = DiaryCells.createCell(this, itemInfo.jsObj);
            // Only cell types 13, 14 and 16–19 get click listeners; any other type is added
            // without one.
            switch (itemInfo.jsObj.optInt("cell_type")) {
                case 13: {
                    cel.setOnClickListener(new ItemDetailDialogListener(this, itemInfo));
                }
                break;
                case 14: {
                    cel.setOnClickListener(new ItemMapClickListener(this, itemInfo));
                }
                break;
                case 16: {
                    cel.setOnClickListener(new ItemPrimaryActionListener(this, itemInfo));
                }
                break;
                case 17: {
                    cel.setOnClickListener(new ItemSecondaryActionListener(this, itemInfo));
                }
                break;
                case 18: {
                    cel.setOnClickListener(new ItemTertiaryActionListener(this, itemInfo));
                }
                break;
                case 19: {
                    cel.setOnClickListener(new ItemImagePreviewListener(this, itemInfo));
                }
                break;
                default: {

                }
            }
        } else {
            // Items from the invalid list become blank placeholder cells that keep the item's size
            // and position.
            cel = DiaryCells.buildNoneCell(this);
        }

        contentLayout.addView(cel, params);
    }

    class HomeworkNumPopup {
        /**
         * Replaced on every showPopup call; the delayed dismiss task is given this holder object.
         */
        PopupWindow popupWindow;
        Context context;

        public HomeworkNumPopup(Context context) {
            this.context = context;
        }

        /**
         * Fills the three text fields, then shows a 110dp-wide popup offset from the anchor view
         * v.
         */
        final void showPopup(View v, String num, String time, String classNum) {
            View viewPopup = ViewGroup.inflate(context, R.layout.pop_view_homework_num, null);
            viewPopup.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#80000000")));

            TextView textNum = (TextView) viewPopup.findViewById(R.id.textNum);
            textNum.setText(num);
            TextView textTime = (TextView) viewPopup.findViewById(R.id.textTime);
            textTime.setText(time);
            TextView textClassNum = (TextView) viewPopup.findViewById(R.id.textClassNum);
            textClassNum.setText(classNum);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();

            int popupWidth = CommonUtils.dpToPx(context, 110);
            popupWindow = new PopupWindow(viewPopup, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, a transparent background and outside-touchable together let a touch
            // outside the popup close it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);

            if (null != DiaryDetailActivity.this && !DiaryDetailActivity.this.isFinishing()) {
                // Offsets are measured from the anchor's bottom-left corner. With a 1080px screen
                // and 110dp = 330px, x = 540 − 165 = 375, and y lifts the popup by the anchor's
                // height plus 165px. The popup is shown only while the activity is not finishing.
                popupWindow.showAsDropDown(v, screenWidth / 2 - popupWidth / 2, -v.getHeight() - popupWidth / 2);
                Handler hand = new Handler();
                // The auto-dismiss is scheduled three seconds later, and only when the popup was
                // actually shown.
                hand.postDelayed(new DismissPopupTask(this), 3000);
            }
        }
    }

}
