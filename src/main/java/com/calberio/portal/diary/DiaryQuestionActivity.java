/*
 * Shows a question category's questions as a swipeable list, grouped under category headers, and
 * keeps that list in step with server responses and an editor screen. onCreate builds the views
 * and sends the load request. onTaskResult stores the server's category array in rawCategories and
 * flattens it into questions, the single list the adapter reads. Editor results, mark toggles and
 * deletions each change rawCategories, and marks and deletions also change the flat rows, before
 * the adapter is refreshed. The flat rows are separate objects, so a change made to only one list
 * is lost or hidden at the next flatten.
 */
package com.calberio.portal.diary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BlankActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.ChangeTopView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.swipe.BaseSwipeAdapter;
import com.utilslibrary.widget.swipe.DragEdge;
import com.utilslibrary.widget.swipe.ShowMode;
import com.utilslibrary.widget.swipe.SwipeListView;
import com.utilslibrary.widget.swipe.ZSwipeItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scrolling, row clicks, top bar changes and the footer button are each handled by a separate
 * listener class built with this activity.
 */
public class DiaryQuestionActivity extends BaseActivity {
    private ChangeTopView changeTopView;

    private SwipeListView swipeListView;

    private View footerView;

    /**
     * Read from the launching intent. It is sent with the question request and passed on to the
     * editor screen.
     */
    String cateId;
    /**
     * The mark and delete response handlers read questionId and deletedQuestionId. Each must still
     * hold the id of the question that its request was sent for.
     */
    String questionId;
    String deletedQuestionId;

    BaseSwipeAdapter adapter;

    /**
     * 问题分类及问题相关数组
     * item_type 1 为分类 2为问题
     */
    JSONArray questions;

    /**
     * Category objects as the server returned them, each with its own questions array.
     * onActivityResult edits this structure, and flattenCategories turns it into questions.
     */
    private JSONArray rawCategories;

    /**
     * Ids deleted during this activity's life. The list only grows, and the whole list is posted
     * with each delete event.
     */
    private ArrayList<String> deletedQuestionIds;

    /**
     * Must run before initTopBar, which hands swipeListView to the top view container. The 45dp
     * top padding matches the height given to the top bar.
     */
    private void initListView() {
        swipeListView = new SwipeListView(this);
        swipeListView.setDividerHeight(0);
        swipeListView.setPadding(0, CommonUtils.dpToPx(this, 45), 0, 0);
        swipeListView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        swipeListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeListView.setOnScrollListener(new QuestionScrollListener(this));

        // init footer view
        footerView = ViewGroup.inflate(this, R.layout.listcell_diary_question_footview, null);
        // Stays hidden until a question response holding a JSON object arrives.
        footerView.setVisibility(View.GONE);
        footerView.findViewById(R.id.btn_record).setOnClickListener(new ConflictDialogListener(this));
        swipeListView.addFooterView(footerView);

        // init adapter
        adapter = new DiaryQuestionAdapter(this);
        swipeListView.setAdapter(adapter);

        swipeListView.setOnItemClickListener(new QuestionItemClickListener(this));
    }


    /**
     * Order matters: initListView creates swipeListView, initTopBar adds it to the new
     * ChangeTopView, and only then can that container become the content view. Focus goes to the
     * list, not to its container.
     */
    private void initViews() {
        initListView();
        initTopBar();
        setContentView(changeTopView);
        changeTopView.setFocusable(false);
        changeTopView.setFocusableInTouchMode(false);
        swipeListView.setFocusable(true);
        swipeListView.setFocusableInTouchMode(true);
    }

    /**
     * Wraps swipeListView in a ChangeTopView with a 45dp top bar inflated here. Changes reported
     * by the container go to QuestionTopChangeListener.
     */
    protected void initTopBar() {
        changeTopView = new ChangeTopView(this);
        changeTopView.addContent(swipeListView);

        View topBar = ViewGroup.inflate(this, R.layout.navbar_top, null);
        topBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 45)));
        topBar.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
        topBar.findViewById(R.id.bottom_driver_line).setVisibility(View.VISIBLE);
        // The alpha of 0x50 makes the bar partly see-through.
        topBar.setBackgroundColor(Color.parseColor("#50ffffff"));
        changeTopView.setTopBar(topBar);
        TextView textView = (TextView) topBar.findViewById(R.id.navbar_top_title);
        textView.setText(getString(R.string.addquestion_question));
        TextView right = (TextView) topBar.findViewById(R.id.navbar_top_right_text);
        right.setText(getString(R.string.addquestion_add));
        right.setTextColor(Color.parseColor("#77B6FF"));
        // This call replaces the background set above, so go_back ends up showing icon_prev.
        topBar.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev);
        changeTopView.setOnListener(new QuestionTopChangeListener(this));
    }

    /**
     * Merges the question returned by the editor into rawCategories, then re-flattens so the list
     * shows it. Each category is searched for a question with the same id, ignoring case. If it
     * sits in another category it is removed there, if it sits in the target category it is
     * replaced in place, and if the target lacks it, it is appended. Example: q7 moves from
     * category A to B, so A's array loses q7 and B gains it at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled editor leaves the list unchanged.
        if (resultCode == RESULT_OK && resultCode != RESULT_CANCELED) {
            // 10022 is the request code that onRightTextClick uses when it opens the editor.
            if (requestCode == 10022) {
                if (data != null) {
                    try {
                        JSONObject question = new JSONObject(data.getStringExtra("question"));
                        // This local hides the cateId field. It names the category the question
                        // should now belong to.
                        String cateId = data.getStringExtra("questionCateId");
                        if (rawCategories != null && rawCategories.length() > 0) {
                            for (int i = 0; i < rawCategories.length(); i++) {
                                JSONObject object = rawCategories.optJSONObject(i);
                                if (object != null) {
                                    JSONArray child_questions = object.optJSONArray("questions");
                                    boolean exist = false;
                                    // A category with no questions array never receives the
                                    // question, even when it is the target.
                                    if (child_questions != null) {
                                        if (child_questions.length() > 0) {
                                            for (int j = 0; j < child_questions.length(); j++) {
                                                JSONObject child_question = child_questions.optJSONObject(j);
                                                if (child_question != null) {
                                                    if (child_question.optString("id").equalsIgnoreCase(question.optString("id"))) {
                                                        // 切换了问题的显示位置
                                                        if (!object.optString("id").equalsIgnoreCase(cateId)) {
                                                            // 1.原来的分类下删除问题
                                                            child_questions = removeQuestionById(child_question.optString("id"), child_questions);
                                                            // removeQuestionById returns a new array, so the
                                                            // result must be stored back in the category. The
                                                            // break stops the scan; without it the loop would go
                                                            // on over the shorter array with the old index.
                                                            object.put("questions", child_questions);
                                                            break;
                                                        } else {
                                                            // 相同位置替换
                                                            child_questions.put(j, question);
                                                            // Setting exist blocks the append below, so an
                                                            // edited question is not added twice.
                                                            exist = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // 新增。添加到最后
                                        if (!exist && object.optString("id").equalsIgnoreCase(cateId)) {
                                            // A question moved in from another category reaches
                                            // this point with exist false in its target category,
                                            // so it lands at the end.
                                            child_questions.put(question);
                                        }
                                    }
                                }
                            }
                        }
                        // Rebuilding the flat list is what makes the change visible, because the
                        // adapter reads only questions.
                        questions = flattenCategories(rawCategories);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // If the returned question string is not valid JSON, nothing is merged and
                        // the list is not refreshed.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are built before the request is sent, so footerView and adapter already exist
        // when the response handler uses them.
        super.onCreate(savedInstanceState);
        initViews();
        cateId = getIntent().getStringExtra("cateId");
        // The user id is turned into a string by concatenation, and this activity is passed as the
        // receiver of the result.
        String uid = "" + ApiClient.getInstance(this).getCurrentUserId();
        ApiClient.getInstance(this).executeTask(ApiClient.getDiaryQuestionsParams(uid, cateId), this);
    }

    /**
     * Opens the editor with the names and ids of the flat list's category rows, in list order. The
     * two arrays are parallel: index i in each describes the same category. Nothing happens before
     * data has loaded or when there is no category row. The result comes back to onActivityResult
     * under request code 10022.
     */
    public void onRightTextClick(View view) {
        if (questions == null || questions.length() == 0) {
            return;
        }
        ArrayList<String> questionTypes = new ArrayList<>();
        ArrayList<String> questionTypeIds = new ArrayList<>();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.optJSONObject(i);
            if (q != null) {
                if (q.optInt("item_type") == 1) {
                    questionTypes.add(q.optString("name"));
                    questionTypeIds.add(q.optString("id"));
                }
            }
        }
        if (questionTypes.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, BlankActivity.class);
        intent.putExtra("type", 9);
        intent.putExtra("cateId", cateId);
        // The category name is passed through from this activity's own launching intent.
        intent.putExtra("questionCateName", getIntent().getStringExtra("questionCateName"));
        intent.putExtra("questionTypes", questionTypes.toArray(new String[questionTypes.size()]));
        intent.putExtra("questionTypeIds", questionTypeIds.toArray(new String[questionTypeIds.size()]));
        startActivityForResult(intent, 10022);
    }

    /**
     * Returns a new flat list that keeps every category row and each question row whose id
     * differs, ignoring case, from the second argument. The delete handler passes the deleted
     * question's id there. Null rows are dropped. Headers stay even when their category empties,
     * e.g. [A, q1] without q1 becomes [A].
     */
    private JSONArray removeMatchingItems(JSONArray questions, String cateId) {
        JSONArray datas = new JSONArray();
        if (questions == null || questions.length() == 0) {
            return datas;
        }
        for (int i = 0; i < questions.length(); i++) {
            JSONObject object = questions.optJSONObject(i);
            if (object != null) {
                if (object.optInt("item_type") == 1) {
                    datas.put(object);
                } else {
                    if (!object.optString("id").equalsIgnoreCase(cateId)) {
                        datas.put(object);
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Writes a new mark into rawCategories, because the flat rows are separate objects and a mark
     * set only there would be lost at the next flatten. Every question with a matching id is
     * updated, in every category.
     */
    private void updateRawMark(String questionId, int mark) throws JSONException {
        if (rawCategories == null) {
            return;
        }
        for (int i = 0; i < rawCategories.length(); i++) {
            JSONObject category = rawCategories.optJSONObject(i);
            JSONArray child = category == null ? null : category.optJSONArray("questions");
            if (child == null) {
                continue;
            }
            for (int j = 0; j < child.length(); j++) {
                JSONObject q = child.optJSONObject(j);
                if (q != null && q.optString("id").equalsIgnoreCase(questionId)) {
                    q.put("mark", mark);
                }
            }
        }
    }

    /**
     * Builds a new array without any entry whose id matches questionId, ignoring case, and without
     * null entries. The input array is left as it is, so callers must store the result. A null or
     * empty input gives an empty array.
     */
    private JSONArray removeQuestionById(String questionId, JSONArray questions) {
        JSONArray datas = new JSONArray();
        if (questions == null || questions.length() == 0) {
            return datas;
        }
        for (int i = 0; i < questions.length(); i++) {
            JSONObject object = questions.optJSONObject(i);
            if (object != null) {
                if (!object.optString("id").equalsIgnoreCase(questionId)) {
                    datas.put(object);
                }
            }
        }
        return datas;
    }

    /**
     * Turns the nested category array into the flat row list: each category becomes a row with
     * item_type 1, followed by one item_type 2 row per question with parentId set to the category
     * id. Example: [{id:A, questions:[q1,q2]}] gives [A(1), q1(2, parentId A), q2(2, parentId A)].
     * Each row is a new object holding the same values, so nested arrays are shared, but a key set
     * on a row does not reach rawCategories.
     */
    private JSONArray flattenCategories(JSONArray categories) {
        JSONArray questions = new JSONArray();

        if (categories != null) {
            if (categories.length() > 0) {
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject object = categories.optJSONObject(i);
                    if (object != null) {
                        JSONObject category = new JSONObject();
                        try {
                            Iterator<String> keys = object.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                category.put(key, object.opt(key));
                            }
                            // Category rows also keep their questions array as a key; only
                            // item_type tells the two kinds of row apart.
                            category.put(DiaryQuestionViewHolder.ITEM_TYPE_KEY, DiaryQuestionViewHolder.TYPE_CATEGORY);
                            questions.put(category);
                        } catch (JSONException e) {
                            // If copying a category fails, its header row is left out, but its
                            // questions are still added below.
                            e.printStackTrace();
                        }
                        JSONArray child_questions = object.optJSONArray("questions");
                        if (child_questions != null) {
                            if (child_questions.length() > 0) {
                                for (int j = 0; j < child_questions.length(); j++) {
                                    JSONObject question = child_questions.optJSONObject(j);
                                    if (question != null) {
                                        JSONObject new_question = new JSONObject();
                                        Iterator<String> keys = question.keys();
                                        try {
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                new_question.put(key, question.opt(key));
                                            }
                                            new_question.put(DiaryQuestionViewHolder.ITEM_TYPE_KEY, DiaryQuestionViewHolder.TYPE_QUESTION);
                                            // parentId links each question row back to its
                                            // category in rawCategories.
                                            new_question.put("parentId", object.optString("id"));
                                            questions.put(new_question);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return questions;
    }


    /**
     * Binds one flat row to a cell created by DiaryQuestionAdapter.createView for the same
     * item_type. Category binding looks up the tagged TextView, and question binding looks up the
     * ids of the question layout.
     */
    class DiaryQuestionViewHolder extends BaseCellView {

        /**
         * The item_type values written by flattenCategories and read by the adapter. 0 is left for
         * null or unknown rows.
         */
        public static final String ITEM_TYPE_KEY = "item_type";
        public static final int TYPE_CATEGORY = 1;
        public static final int TYPE_QUESTION = 2;
        final DiaryQuestionActivity activity = DiaryQuestionActivity.this;

        public DiaryQuestionViewHolder(Context context, View item) {
            super(context, item);
        }

        public DiaryQuestionViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * biggerPadding is true when the next row has the same item_type. For question rows it
         * shows view_line, so a line separates two questions but not the last question and the
         * next header.
         */
        public void bindItem(int position, JSONObject object, boolean biggerPadding) {
            if (object == null) {
                return;
            }
            int type = object.optInt(ITEM_TYPE_KEY);
            switch (type) {
                case TYPE_CATEGORY: {
                    // 123123 is the tag that createView sets on the category TextView, which has
                    // no resource id.
                    TextView textView = (TextView) rootView.findViewWithTag(123123);
                    textView.setText(object.optString("name"));
                }
                break;
                case TYPE_QUESTION: {
                    TextView num = (TextView) rootView.findViewById(R.id.text_num);
                    if (object.optInt("answer_num") > 0) {
                        // Counts above 99 show as 99+, so 150 shows 99+ and 5 shows 5. Any
                        // positive count gets the blue style, and zero or a missing count gets the
                        // grey one.
                        num.setText(object.optInt("answer_num") > 99 ? "99+" : "" + object.optInt("answer_num"));
                        num.setBackgroundResource(R.drawable.bg_diary_question_num_blue);
                        num.setTextColor(Color.parseColor("#77B6FF"));
                    } else {
                        num.setText("" + object.optInt("answer_num"));
                        num.setBackgroundResource(R.drawable.bg_diary_question_num);
                        num.setTextColor(Color.parseColor("#CCCCCC"));
                    }
                    TextView name = (TextView) rootView.findViewById(R.id.text_name);
                    name.setText(object.optString("question"));
                    int markResourceId = R.drawable.path_nor;
                    // Only mark 1 shows the selected icon. The mark response toggles between 1 and
                    // 2.
                    if (object.optInt("mark") == 1) {
                        markResourceId = R.drawable.path_sel;
                    }
                    rootView.findViewById(R.id.view_mark).setBackgroundResource(markResourceId);
                    rootView.findViewById(R.id.layout_mark).setOnClickListener(new MarkClickListener(this, object));
                    rootView.findViewById(R.id.view_edit).setVisibility(object.optInt("type") == 1 ? View.GONE : View.VISIBLE);
                    rootView.findViewById(R.id.layout_edit).setOnClickListener(new QuestionTypeClickListener(this, object));
                    rootView.findViewById(R.id.view_line).setVisibility(biggerPadding ? View.VISIBLE : View.INVISIBLE);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.findViewById(R.id.ll).getLayoutParams();
                    // Only type 2 questions get the 80dp delete panel and a swipe that pulls out
                    // from the right edge. Other rows get width 0, and both branches must set the
                    // width because a reused cell may still carry an earlier row's value.
                    if (object.optInt("type") == 2) {
                        layoutParams.width = CommonUtils.dpToPx(context, 80);
                        ZSwipeItem swipeItem = (ZSwipeItem) rootView.findViewById(R.id.swipe_item);
                        swipeItem.setShowMode(ShowMode.PullOut);
                        swipeItem.setDragEdge(DragEdge.Right);
                        rootView.findViewById(R.id.ll).setOnClickListener(new QuestionDeleteClickListener(this, object));
                    } else {
                        layoutParams.width = 0;
                    }
                    rootView.findViewById(R.id.ll).setLayoutParams(layoutParams);
                }
                break;
                default: {
                }
            }
        }
    }


    /**
     * Serves rows straight from the activity's questions field, so every change to that list must
     * be followed by notifyDataSetChanged.
     */
    class DiaryQuestionAdapter extends BaseSwipeAdapter {
        Context context;

        public DiaryQuestionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View createView(int index, ViewGroup group) {
            // The cell kind follows item_type: category headers are built in code, questions are
            // inflated, and null or unknown rows fall back to item_list_header.
            JSONObject object = questions.optJSONObject(index);
            if (object == null) {
                return new DiaryQuestionViewHolder(DiaryQuestionActivity.this, R.layout.item_list_header).createView();
            }
            int type = object.optInt(DiaryQuestionViewHolder.ITEM_TYPE_KEY);
            switch (type) {
                case DiaryQuestionViewHolder.TYPE_CATEGORY: {
                    LinearLayout linearLayout = new LinearLayout(DiaryQuestionActivity.this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    // top line
                    View line_top = new View(DiaryQuestionActivity.this);
                    line_top.setBackgroundColor(Color.parseColor("#cccccc"));
                    linearLayout.addView(line_top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(DiaryQuestionActivity.this, 0.5f)));
                    // category name
                    TextView category = new TextView(DiaryQuestionActivity.this);
                    // bindItem finds this view by this tag.
                    category.setTag(123123);
                    category.setTextSize(14);
                    category.setTextColor(Color.parseColor("#808084"));
                    category.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    category.setGravity(Gravity.CENTER_VERTICAL);
                    int paddingleft = CommonUtils.dpToPx(DiaryQuestionActivity.this, 10);
                    int paddingtop = CommonUtils.dpToPx(DiaryQuestionActivity.this, 5);
                    category.setPadding(paddingleft, paddingtop, 0, paddingtop);
                    linearLayout.addView(category, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // bottom line
                    View line_bottom = new View(DiaryQuestionActivity.this);
                    line_bottom.setBackgroundColor(Color.parseColor("#cccccc"));
                    linearLayout.addView(line_bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(DiaryQuestionActivity.this, 0.5f)));
                    return new DiaryQuestionViewHolder(DiaryQuestionActivity.this, linearLayout).createView();
                }
                case DiaryQuestionViewHolder.TYPE_QUESTION: {
                    // question item
                    return new DiaryQuestionViewHolder(DiaryQuestionActivity.this, R.layout.listcell_diary_question).createView();
                }
                default: {
                    return new DiaryQuestionViewHolder(DiaryQuestionActivity.this, R.layout.item_list_header).createView();
                }
            }
        }

        /**
         * Gives the same value as getItemViewType but without the end-of-list check; past the end,
         * optJSONObject gives null and so 0.
         */
        @Override
        public int getItemType(int position) {
            JSONObject object = questions.optJSONObject(position);
            if (object != null) {
                return object.optInt(DiaryQuestionViewHolder.ITEM_TYPE_KEY);
            }
            return 0;
        }

        @Override
        public void fillValues(int index, View rowView) {
            JSONObject object = questions.optJSONObject(index);
            if (object == null) {
                return;
            }
            int type = object.optInt(DiaryQuestionViewHolder.ITEM_TYPE_KEY);
            // Reading index + 1 is allowed on the last row, because getItemViewType returns 0 past
            // the end, so the last row never matches the next one. Example: rows [A, q1, q2, B,
            // q3] give true for q1 only.
            int nextType = getItemViewType(index + 1);
            ((DiaryQuestionViewHolder) rowView.getTag()).bindItem(index, object, nextType == type);
        }

        @Override
        public int getTypeCount() {
            // Three view types: 0 for null or unknown rows, 1 for categories, 2 for questions.
            return 3;
        }

        @Override
        public int getSwipeViewId(int position) {
            return R.id.swipe_item;
        }

        @Override
        public int getCount() {
            return questions == null ? 0 : questions.length();
        }

        @Override
        public Object getItem(int position) {
            // Rows are addressed by position; the index is returned, not the JSON row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (questions == null) {
                return 0;
            } else if (position >= questions.length()) {
                return 0;
            }
            JSONObject object = questions.optJSONObject(position);
            if (object != null) {
                return object.optInt(DiaryQuestionViewHolder.ITEM_TYPE_KEY);
            }
            return 0;
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The loading dialog is removed for every response, including null and Error ones.
        removeDialog(DIALOG_LOADING);

        if (result == null) return;
        if (result instanceof Error) {
            String msg = ((Error) result).getMessage();
            showMsgDialog(msg, null, null);
            return;
        }
        JSONObject jsonData = null;
        if (result instanceof JSONObject) {
            jsonData = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_DiaryQuestions: {
                if (jsonData != null) {
                    // The server's data array replaces both lists. A missing data key gives an
                    // empty flat list.
                    rawCategories = jsonData.optJSONArray("data");
                    questions = flattenCategories(rawCategories);
                    footerView.setVisibility(View.VISIBLE);
                    adapter.reset();
                    adapter.notifyDataSetChanged();
                }
                // Refreshing stops even when the response held no JSON object.
                changeTopView.setRefreshing(false);
            }
            break;
            case TaskType_DiaryQuestionMark: {
                // The row is found by the questionId field, not by the response body, and jsonData
                // is not read here.
                if (questions != null) {
                    if (questions.length() > 0) {
                        for (int i = 0; i < questions.length(); i++) {
                            JSONObject object = questions.optJSONObject(i);
                            if (object != null) {
                                // The item_type check skips a category row that shares the same
                                // id.
                                if (object.optString("id").equalsIgnoreCase(questionId) && object.optInt(DiaryQuestionViewHolder.ITEM_TYPE_KEY) == DiaryQuestionViewHolder.TYPE_QUESTION) {
                                    try {
                                        // Toggles the mark between 1 and 2; any value other than 1
                                        // becomes 1. The flat row and rawCategories both change.
                                        int mark = object.optInt("mark") == 1 ? 2 : 1;
                                        object.put("mark", mark);
                                        updateRawMark(questionId, mark);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            case TaskType_DiaryQuestionDel: {
                if (deletedQuestionIds == null) {
                    deletedQuestionIds = new ArrayList<>();
                }
                // deletedQuestionId must still name the question this response is about. The
                // posted list grows by one with each delete.
                deletedQuestionIds.add(deletedQuestionId);
                EventBus.getDefault().post(new EventMessage(EventType.Event_Del_Diary_Question, deletedQuestionIds));
                // The flat rows and rawCategories are both filtered.
                if (rawCategories != null) {
                    for (int i = 0; i < rawCategories.length(); i++) {
                        JSONObject category = rawCategories.optJSONObject(i);
                        if (category != null && category.optJSONArray("questions") != null) {
                            try {
                                // Every category is filtered, so the question is removed even if
                                // its id appears in more than one category.
                                category.put("questions", removeQuestionById(deletedQuestionId, category.optJSONArray("questions")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Category rows are kept, so an emptied category still shows its header.
                questions = removeMatchingItems(questions, deletedQuestionId);
                adapter.reset();
                adapter.notifyDataSetChanged();
            }
            break;
            default: {

            }
            break;
        }
    }
}
