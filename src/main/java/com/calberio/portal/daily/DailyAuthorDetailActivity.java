/*
 * Shows one author's detail screen: a header built from the author JSON passed in the intent, and
 * a list of related items loaded from the server. onCreate parses the extras, inflates the header,
 * attaches it to the list and starts a refresh. Server replies come back through onTaskResult,
 * which fills the list or updates the follow state. authorJson is shared by fillHeader,
 * updateFollowView and toggleFollow, and is changed in place when a follow request returns, so the
 * header always redraws from that single object.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.adapter.AuthorCollectAdapter;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.StaticGridView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyAuthorDetailActivity extends BaseActivity{

    /**
     * Inflated by initHeader; it must exist before initListView adds it as the list header.
     */
    View headerView;
    GridView authorGrid;

    FullListView listView;
    BaseAdapter gridAdapter;
    BaseAdapter listAdapter;

    /**
     * Holds the rows currently given to listAdapter; buildDataList or the paging branch of
     * onTaskResult replaces it.
     */
    JSONArray dataList;
    /**
     * Parsed from the jsonData extra in onCreate; stays null if parsing fails, which makes
     * fillHeader and toggleFollow return early.
     */
    JSONObject authorJson;
    /**
     * The author's "users" array, taken from authorJson in fillHeader and used to size authorGrid.
     */
    JSONArray users;

    /**
     * Chooses the request loadData sends: Article and Topic ask for the favourite-article list,
     * Author asks for the related list.
     */
    DailyCateListActivity.CateType cateType;
    /**
     * Static, so every instance of this screen shares these values. loadData sets classId again
     * from its own intent, and the most recent fillHeader sets authorName.
     */
    public static String classId;
    public static String authorName;

    /**
     * Next page to request; the favourite-article branch of onTaskResult adds one only while more
     * rows remain on the server.
     */
    int page = 1;
    boolean loading = false;
    boolean firstPage;

    /**
     * The header state follows authorJson: "followed" equal to "1" hides the follow button and
     * shows the followed background; any other value does the reverse. It is called from
     * fillHeader and again after a follow request returns.
     */
    private void updateFollowView(){

        Button btn_follow = headerView.findViewById(R.id.btn_watch_follow);
        View followed_bg=headerView.findViewById(R.id.view_watch_followed);
        btn_follow.setOnClickListener(new DailyAuthorBackClickListener(this));
        followed_bg.setOnClickListener(new DailyAuthorCloseClickListener(this));

        if (authorJson.optString("followed").equalsIgnoreCase("1")){
            btn_follow.setVisibility(View.GONE);
            btn_follow.setText(getString(R.string.community_follow));
            followed_bg.setVisibility(View.VISIBLE);
        }else {
            btn_follow.setVisibility(View.VISIBLE);
            followed_bg.setVisibility(View.GONE);
        }
        TextView tv_num = headerView.findViewById(R.id.tv_num);
        tv_num.setText(String.format(getString(R.string.community_follow_author_text), authorJson.optString("follower_count")));
        // optInt gives 0 when the key is missing. A count of 7 shows the more-authors view, while
        // 6 or 0 hides it.
        if (authorJson.optInt("follower_count") > 6){
            headerView.findViewById(R.id.view_more_author).setVisibility(View.VISIBLE);
        }else {
            headerView.findViewById(R.id.view_more_author).setVisibility(View.GONE);
        }

    }

    /**
     * Must run before initListView, and after authorJson is set, because fillHeader reads both
     * headerView and authorJson.
     */
    private void initHeader(){
        headerView= View.inflate(this, R.layout.header_daily_author_detail_head, null);
        authorGrid = (StaticGridView) headerView.findViewById(R.id.grid_load);
        gridAdapter = new DailyAuthorAvatarAdapter(this, this);
        authorGrid.setAdapter(gridAdapter);
        fillHeader();
    }

    private void initListView(){
        listView = findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.addHeaderView(headerView);
        // Load-more starts off; only the favourite-article branch of onTaskResult turns it back
        // on.
        listView.setRemoreable(false);
        listView.setOnListener(new DailyAuthorListListener(this));
        listAdapter = new AuthorCollectAdapter(context);
        listView.setAdapter(listAdapter);
    }

    /**
     * Re-reads classId from the intent on each call and treats an empty string as null, so the
     * request carries no class filter. Both Article and Topic pass Topic as the category name. The
     * reply comes back to onTaskResult.
     */
    final void loadData(){

        classId = getIntent().getStringExtra("classId");
        if ("".equalsIgnoreCase(classId)){
            classId=null;
        }
        HashMap<String, Object> para = null;
        switch (cateType){
            case Article:
            case Topic:
                para= ApiClient.buildDailyFavArticleListParams(page, null, classId, DailyCateListActivity.CateType.Topic.name(), false);
                break;
            case Author:
                para= ApiClient.buildAuthorRelatedParams(classId);
                break;
        }
        ApiClient.getInstance(this).executeTask(para, this);
    }

    /**
     * A userRole of 0 only shows the login tip. Any other role shows the loading dialog and sends
     * a follow request with the author's "id", whose result flips the local follow state in
     * onTaskResult.
     */
    final void toggleFollow(){

        if (authorJson == null){
            return;
        }

        int role = userRole;
        if (role == 0) {
            showLoginTip();
        } else {
            showLoadingDialog(DIALOG_LOADING);
            HashMap<String, Object> para = ApiClient.submitFavUserParams(authorJson.optString("id"));
            ApiClient.getInstance(this).executeTask(para, this);
        }
    }

    /**
     * Does nothing until both authorJson and headerView exist. When it runs, it fills the avatar,
     * name, identity line and resume from authorJson, and records the name in the static
     * authorName.
     */
    private void fillHeader(){

        if (authorJson == null || headerView == null)
            return;

        headerView.findViewById(R.id.rl_author_view).setVisibility(View.VISIBLE);

        updateFollowView();
        ImageView imgView=(ImageView)  headerView.findViewById(R.id.iv_head);
        ImageLoaderUtils.displayImageByType(authorJson.optString("head_img"), imgView, 2);
        TextView nameView=headerView.findViewById(R.id.tv_author_name);
        nameView.setText(authorJson.optString("name"));

        TextView authors=headerView.findViewById(R.id.tv_signature);
        authors.setText(authorJson.optString("identity"));
        authorName = authorJson.optString("name");

        final TextView introduce_author=headerView.findViewById(R.id.tv_introduce_author);
        final TextView tv_more= headerView.findViewById(R.id.introduce_author_more);
        final View view_arrow=headerView.findViewById(R.id.view_arrow);

        tv_more.setOnClickListener(new DailyReadMoreToggleListener(this, introduce_author, tv_more, view_arrow));

        introduce_author.setText(authorJson.optString("resume"));
        // Posted so ReadMoreRunnable runs after the resume text has been laid out.
        introduce_author.post(new ReadMoreRunnable(this, introduce_author, tv_more, view_arrow));

        users = authorJson.optJSONArray("users");
        if (users!=null){
            // The adapter is refreshed before the grid is resized. Each avatar cell gets 31dp of
            // width: for example, 4 users give a grid 124dp wide and 26dp high with 4 columns, so
            // every avatar sits in one row.
            gridAdapter.notifyDataSetChanged();

            int plus=CommonUtils.dpToPx(this, 31.0F)*users.length();
            authorGrid.setLayoutParams(new LinearLayout.LayoutParams(plus, CommonUtils.dpToPx(this, 26.0F)));
            authorGrid.setNumColumns(users.length());
        }
    }

    /**
     * Routes the follow button's id to toggleFollow; no other view id is handled.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_watch_follow:
                toggleFollow();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_article_aut_detail);

        // Reads the same extras that newIntent writes: cateType, classId and jsonData.
        cateType = (DailyCateListActivity.CateType) getIntent().getSerializableExtra("cateType");
        classId = getIntent().getStringExtra("classId");
        try {
            authorJson = new JSONObject(getIntent().getStringExtra("jsonData"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initHeader();
        initListView();
        // Runs last, after the header and list exist.
        listView.startRefresh();

    }

    /**
     * The extra keys written here must match the keys that onCreate and loadData read.
     */
    public static Intent newIntent(Context context, String classId, DailyCateListActivity.CateType cateType, String jsonData){
        Intent intent = new Intent(context, DailyAuthorDetailActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("cateType", cateType);
        intent.putExtra("jsonData", jsonData);
        return intent;
    }



    //builds the list from at most 10 courses, 10 activities and 10 articles
    private void buildDataList(JSONObject jdata){

        // Load-more is switched off first, so the related list is shown as one page, even when
        // jdata is null and the old rows stay.
        listView.setRemoreable(false);

        if (jdata == null)
            return;

        // Rows go into the list in a fixed order: up to 10 courses, then up to 10 activities, then
        // up to 10 articles. Each row is the object taken from the response and tagged in place.
        dataList = new JSONArray();

        JSONArray articleArray = null;
        if (jdata.optJSONArray("list") != null)
            articleArray = jdata.optJSONArray("list");

        JSONArray activityArray = null;
        if (jdata.optJSONArray("activity_list") !=null)
            activityArray=jdata.optJSONArray("activity_list");
        JSONArray courseArray=null;
        if (jdata.optJSONArray("curriculum_list") != null)
            courseArray=jdata.optJSONArray("curriculum_list");

        if (courseArray != null && courseArray.length() > 0){
            int total = courseArray.length();
            int length = total > 10 ? 10 : total;
            for (int i = 0; i < length; i++) {
                JSONObject json = courseArray.optJSONObject(i);
                try {
                    // In each block, row 0 gets the section title. Row 9 gets the bottom divider
                    // when the block has 10 or more items; otherwise the last row gets "line". For
                    // example, 3 courses tag rows 0 and 2, while 15 courses show 10 rows and put
                    // the divider on row 9.
                    json.put("CellViewType", 30);
                    if (i == 0)
                        json.put("CATE_TITLE_TAG", getString(R.string.community_course_new));
                    if (i == 9 && total>=10){
                        json.put("CATE_BOTTOM_DIVIDER", true);
                    }
                    if (i == total - 1 && total < 10) {
                        json.put("line", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataList.put(json);
            }
        }

        if (activityArray !=null && activityArray.length()>0){
            int total = activityArray.length();
            int length = total > 10 ? 10 : total;
            for (int i = 0; i < length; i++) {
                JSONObject json = activityArray.optJSONObject(i);
                try {
                    // Activity rows use cell type 20 where course rows use 30.
                    json.put("CellViewType", 20);
                    if (i == 0){
                        json.put("CATE_TITLE_TAG", getString(R.string.community_activity_new));
                    }
                    if (i == 9 && total>=10){
                        json.put("CATE_BOTTOM_DIVIDER", true);
                    }
                    if (i == total - 1 && total < 10) {
                        json.put("line", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataList.put(json);
            }
        }

        if (articleArray!=null && articleArray.length()>0){

            int total = articleArray.length();
            int length = total>10?10:total;
            for (int i = 0; i <length; i++){
                JSONObject json = articleArray.optJSONObject(i);
                // Only the article block skips null entries; article rows get a title tag id of 5
                // instead of a cell type.
                if (json == null)
                    continue;
                try {
                    json.put("CATE_TITLE_TAG_ID", 5);
                    if (i==0)
                        json.put("CATE_TITLE_TAG", "最新文章");
                    if (i == 9 && total >=10){
                        json.put("CATE_BOTTOM_DIVIDER", true);
                    }
                    if (i ==total-1 && total <10){
                        json.put("line", true);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                dataList.put(json);
            }
        }

        listAdapter.setData(dataList);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType method, Object result) {
        // The loading dialog and the refresh indicator are cleared for every result before its
        // type is checked, so an error does not leave them showing.
        super.onTaskResult(method, result);
        removeDialog(DIALOG_LOADING);
        listView.stopRefresh();

        if (result instanceof Error) {
            Error error = (Error) result;
            showMessage(error.getMessage());
            return;
        }

        JSONObject json = null;
        if (result instanceof JSONObject){
            json = (JSONObject)result;
        }

        switch (method){

            case TaskOrMethod_Activity_Author_Related_List: {
                buildDataList(json);
                break;
            }
            case TaskType_GetDailyFavArticleListParams: {
                if (json != null){
                    JSONArray list = json.optJSONArray("list");
                    // Replaces the rows on the first page and appends on later pages. If the
                    // server reports total 25 and 10 rows are held, load-more turns on and page
                    // goes to 2. Once the held count reaches the total, load-more turns off and
                    // page stays.
                    if (firstPage) {
                        dataList = list;
                    } else {
                        dataList = CommonUtils.concatJsonArrays(dataList, list);
                    }

                    if (dataList != null && dataList.length() < json.optInt("total")) {
                        listView.setRemoreable(true);
                        page += 1;
                    } else {
                        listView.setRemoreable(false);
                    }
                    listAdapter.setData(dataList);
                }
                break;
            }
            case TaskType_GetDailySubmitFavUserParams:{
                try {
                    // Flips "followed" between "1" and "2" locally without reading the response,
                    // adjusts follower_count by one, then redraws the header.
                    if (authorJson.optString("followed").equalsIgnoreCase("1")){
                        authorJson.put("followed", "2");
                        authorJson.put("follower_count", authorJson.optInt("follower_count")-1);
                    }else {
                        authorJson.put("followed", "1");
                        authorJson.put("follower_count", authorJson.optInt("follower_count")+1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateFollowView();
                break;
            }
        }
    }


}
