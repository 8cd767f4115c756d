/*
 * Shows one day's homework entry: a full-size photo, a small top-right button and a 45 dp bar at
 * the bottom. User type 1 gets a read-progress bar and other types a completion and mood bar.
 * onCreate builds the views and requests the details, binding at once if the intent carries the
 * entry as "js". onTaskResult binds the first entry of the response or shows an empty-state
 * message. A diary sent by submitDiary comes back as a result that marks the item finished,
 * rebinds, posts update events and closes the host activity.
 */
package com.calberio.portal.agenda;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.image.DiaryCells;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.RoundProgressBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkAgendaFragment extends BaseFragment {

    String[] timeSpentOptions;
    ViewGroup cellView;

    /**
     * Entry currently shown: an empty object at first, then the parsed "js" extra or the first
     * list element of a details response. It becomes null when a response has no entries, and then
     * later rebinds and the diary-create result do nothing.
     */
    private JSONObject detailJson = new JSONObject();
    String defaultRatio = "0.5";
    /**
     * URL from the item's "imgs" field, loaded into photoView.
     */
    String imageUrl;
    /**
     * Group id from the entry's "groups_id", sent with the details request only for user type 1.
     */
    String groupsId;
    ImageView photoView;
    ImageView refreshButton;
    String note;
    /**
     * Date of the entry to load; it stays null when the no-argument constructor is used and is
     * passed as is to the details request.
     */
    String taskDate;

    public HomeworkAgendaFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        timeSpentOptions = hostActivity.getResources().getStringArray(R.array.timespent_ten);
        // The photo fills the root layout except for a 45 dp bottom margin, which leaves room for
        // the 45 dp bar that bindItem pins to the bottom.
        photoView = new ImageView(hostActivity);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setOnClickListener(new HomeWorkLogClickListener(this));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageParams.bottomMargin = CommonUtils.dpToPx(hostActivity, 45);
        // The root view is inflated here in onCreate and stored in the inherited rootView, so it
        // exists before bindItem runs below.
        rootView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.fragment_page_homework, null);
        rootView.addView(photoView,imageParams);
        // A 35 dp square button in the top-right corner with 10 dp margins; its click handler is
        // attached only in bindItem.
        refreshButton = new ImageView(hostActivity);
        RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(hostActivity, 35), CommonUtils.dpToPx(hostActivity, 35));
        refreshParams.setMargins(0, CommonUtils.dpToPx(hostActivity, 10), CommonUtils.dpToPx(hostActivity, 10), 0);
        refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        refreshButton.setImageResource(R.drawable.icon_homework_refre);
        rootView.addView(refreshButton, refreshParams);
        Intent intent=hostActivity.getIntent();
        // Without a "js" extra the details are requested with no group id.
        if(!intent.hasExtra("js")) {
            ApiClient.getInstance(hostActivity).executeTask(ApiClient.getHomeworkDetailsParams(taskDate, null), this);
        }else{
            // A parse failure is only logged; detailJson then keeps its previous value and
            // groupsId stays null.
            try {
                detailJson = new JSONObject(intent.getStringExtra("js"));
                groupsId = detailJson.optString("groups_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // User type 1 sends the group id; other types send null.
            if(ApiClient.getInstance(hostActivity).getUserType()==1) {
                ApiClient.getInstance(hostActivity).executeTask(ApiClient.getHomeworkDetailsParams(taskDate, groupsId), this);
            }else{
                ApiClient.getInstance(hostActivity).executeTask(ApiClient.getHomeworkDetailsParams(taskDate, null), this);
            }
            // Binds the entry from the extra at once while the request is pending; bindItem
            // returns early if it has no "item".
            bindItem( detailJson);
        }
        // Hides the photo, the button and any bar just bound until a details result turns them
        // back on.
        setContentVisible(false);
    }

    @SuppressLint("ValidFragment")
    public HomeworkAgendaFragment(String taskDate){
        this.taskDate=taskDate;
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        EventType eventType = (EventType) eventMessage.event;
        switch (eventType) {

            // Either change of main parent rebinds, since the student bar hides its status text
            // for a non-master parent of user type 3.
            case Event_BecomeMainParent:
            case Event_LostMainParent:
                if (detailJson != null) {
                    bindItem(detailJson);
                }
                break;
            case Event_Update_Diary:
            case Event_Add_Diary:
                // Both diary events close the host activity; control then falls into the default
                // case and stops.
                hostActivity.finish();
            default: {
                break;
            }
        }
    }

    public void setContentVisible(boolean visible){
        // photoView and refreshButton are created together in onCreate, so one null check covers
        // both; cellView is null until the first bind.
        if (photoView != null) {
            refreshButton.setVisibility(visible?View.VISIBLE:View.GONE);
            photoView.setVisibility(visible ?View.VISIBLE:View.GONE);
        }
        if (cellView != null) {
            cellView.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    public void bindItem(JSONObject detailsJson) {
        // Needs an "item" object inside the entry; without it the bar, the photo and the button
        // handler are left unchanged.
        JSONObject itemJson=detailsJson.optJSONObject("item");
        if(itemJson==null){return;}
        // user type 1 gets the teacher cell, all others the student cell
        if(ApiClient.getInstance(hostActivity).getUserType()!=1){
            // The bar is inflated and added once, and later binds reuse it. This is why the steps
            // below first hide the check text, check image and status before choosing what to
            // show.
            if(cellView==null) {
                cellView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.listcell_msg_stu, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(hostActivity, 45));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rootView.addView(cellView,params);
            }
            cellView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            ((TextView) cellView.findViewById(R.id.pay_msg_bottom_title)).setVisibility(View.GONE);
            ((TextView) cellView.findViewById(R.id.pay_msg_bottom_time)).setVisibility(View.GONE);
            ((TextView) cellView.findViewById(R.id.pay_msg_bottom_button)).setVisibility(View.GONE);
            TextView onltTimeTextView=(TextView)cellView.findViewById(R.id.text_only_time);
            onltTimeTextView.setVisibility(View.VISIBLE);
            onltTimeTextView.setText(getString(R.string.homework_progress));
            onltTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
            onltTimeTextView.setPadding((int)CommonUtils.dpToPx(hostActivity, 50),0,0,0);
            TextView textViewCheckStatus = (TextView) cellView.findViewById(R.id.text_check);
            ImageView imageViewCheckStatus = (ImageView) cellView.findViewById(R.id.image_check);
            cellView.findViewById(R.id.layout_check).setVisibility(View.VISIBLE);
            textViewCheckStatus.setVisibility(View.GONE);
            imageViewCheckStatus.setVisibility(View.GONE);
            rootView.findViewById(R.id.check_image_arrow).setVisibility(View.GONE);
            ImageView logoImageView=((ImageView) cellView.findViewById(R.id.image_logo));
            logoImageView.setVisibility(View.VISIBLE);
            logoImageView.setImageResource(R.drawable.function_icon_handbook);
            TextView statusTextView=((TextView) cellView.findViewById(R.id.text_status));
            statusTextView.setVisibility(View.GONE);
            // "isfinish" decides the state: 1 or 2 shows the finished status text, and 3 shows the
            // check image. Any other value, including a missing field read as 0, shows neither.
            int signState = itemJson.optInt("isfinish");
            if (signState == 1 || signState == 2){
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText(getString(R.string.finish));
            } else if (signState == 3) {
                imageViewCheckStatus.setImageResource(R.drawable.icon_list_check);
                imageViewCheckStatus.setVisibility(View.VISIBLE);
            }
            // The homework count shows only when the field exists and is not "0".
            if(itemJson.has("homework_num")&&!"0".equalsIgnoreCase(itemJson.optString("homework_num"))){
                cellView.findViewById(R.id.view_homework_progress).setVisibility(View.VISIBLE);
                ((TextView)cellView.findViewById(R.id.text_num)).setText(itemJson.optString("homework_num"));
            }
            // For state 3 the check image becomes the mood icon for "moodid", or an add-mood icon
            // when there is none. The arrow and the time text filled from "time_length" are shown
            // as well.
            if (signState == 3) {
                if (itemJson.has("moodid")) {
                    imageViewCheckStatus.setImageResource(DiaryCells.getMoodDrawable(itemJson.optString("moodid")));
                } else {
                    imageViewCheckStatus.setImageResource(R.drawable.add_new_mood);
                }
                rootView.findViewById(R.id.check_image_arrow).setVisibility(View.VISIBLE);
                textViewCheckStatus.setVisibility(View.VISIBLE);
                textViewCheckStatus.setTextSize(14);
                textViewCheckStatus.setTextColor(Color.parseColor("#646464"));
                textViewCheckStatus.setPadding(0,0, CommonUtils.dpToPx(hostActivity,5),0);
                textViewCheckStatus.setText(String.format(getString(R.string.homework_spend_time),itemJson.optString("time_length")));
            }
            // A non-master parent of user type 3 loses the status text; INVISIBLE keeps its space,
            // so the row does not shift.
            if(!ApiClient.getInstance(hostActivity).isMasterParent()&&ApiClient.getInstance(hostActivity).getUserType()==3){
                statusTextView.setVisibility(View.INVISIBLE);
            }
            // Both listeners capture the entry, the item and the state of this bind; a rebind
            // replaces them with fresh ones.
            statusTextView.setOnClickListener(new HomeWorkItemClickListener(this,detailsJson,signState,itemJson));
            cellView.findViewById(R.id.layout_check).setOnClickListener(new DiaryItemClickListener(this,detailsJson,signState,itemJson));
        }else{
            if(cellView==null) {
                // The teacher bar starts hidden; it appears only when setContentVisible(true) runs
                // after a details result.
                cellView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.listcell_msg_tea, null);
                cellView.setVisibility(View.GONE);
                cellView.findViewById(R.id.image_arrow).setVisibility(View.GONE);
                cellView.setPadding(cellView.getPaddingLeft(),cellView.getPaddingTop(),-(int)CommonUtils.dpToPx(hostActivity, 10),cellView.getPaddingBottom());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,CommonUtils.dpToPx(hostActivity, 45));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rootView.addView(cellView,params);
            }
            ((ViewGroup)cellView.findViewById(R.id.layout_check)).setVisibility(View.VISIBLE);
            RoundProgressBar mCricleProgressBar=(RoundProgressBar)cellView.findViewById(R.id.progress_ad);
            TextView textViewCheckStatus=(TextView)cellView.findViewById(R.id.text_check);
            TextView textViewNumberStatus=(TextView)cellView.findViewById(R.id.text_count);
            textViewCheckStatus.setText(hostActivity.getString(R.string.checked));
            textViewNumberStatus.setText(String.format(hostActivity.getString(R.string.percent_people),(itemJson.optInt("read_num")),(itemJson.optInt("send_num"))));
            mCricleProgressBar.setCricleColor(DiaryCells.GREY_SHADE);
            // Read share as a truncated percent: 3 read of 8 sent gives 37.5, stored as 37 and
            // drawn pink, while 4 of 8 gives 50 and is drawn aqua.
            int percent=(int)((itemJson.optDouble("read_num")/itemJson.optDouble("send_num"))*100);
            if(percent<50) {
                mCricleProgressBar.setCricleProgressColor(DiaryCells.PINK_ALT);
                textViewNumberStatus.setTextColor(DiaryCells.PINK_ALT);
            }else{
                mCricleProgressBar.setCricleProgressColor(DiaryCells.AQUA);
                textViewNumberStatus.setTextColor(DiaryCells.AQUA);
            }
            mCricleProgressBar.setProgress(percent);
            mCricleProgressBar.setOnClickListener(new NoticeListClickListener(this,itemJson));
            String groupName="";
            // The group name falls back to empty when "groups" is absent.
            if(itemJson.has("groups")){
                groupName=itemJson.optJSONObject("groups").optString("name_zh");
            }
            TextView groupTimeTextView=((TextView)cellView.findViewById(R.id.text_group_time));
            groupTimeTextView.setPadding(0,0,0,CommonUtils.dpToPx(hostActivity,2));
            groupTimeTextView.setText(CommonUtils.formatTimeAmPm(detailsJson.optString("time")));
            TextView groupNameTextView=((TextView)cellView.findViewById(R.id.text_group_name));
            groupNameTextView.setText(getString(R.string.item_title_3)+groupName);
            ((ImageView)cellView.findViewById(R.id.image_logo)).setImageResource(R.drawable.function_icon_handbook);
            cellView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            ((ImageView)cellView.findViewById(R.id.image_logo)).setVisibility(View.VISIBLE);
            // With a homework count shown, the time and name get a 15 dp left inset; otherwise the
            // name keeps only a 5 dp bottom inset.
            if(itemJson.has("homework_num")&&!"0".equalsIgnoreCase(itemJson.optString("homework_num"))){
                cellView.findViewById(R.id.view_homework_progress).setVisibility(View.VISIBLE);
                ((TextView)cellView.findViewById(R.id.text_num)).setText(itemJson.optString("homework_num"));
                groupTimeTextView.setPadding(CommonUtils.dpToPx(hostActivity,15),0,0,0);
                groupNameTextView.setPadding(CommonUtils.dpToPx(hostActivity,15),0,0,CommonUtils.dpToPx(hostActivity,5));
            }else{
                groupNameTextView.setPadding(0,0,0,CommonUtils.dpToPx(hostActivity,5));
            }
        }
        // Shared by both bars: the top section is hidden, and the photo URL and the button's share
        // handler are refreshed from this item.
        cellView.findViewById(R.id.layout_top).setVisibility(View.GONE);
        this.imageUrl = itemJson.optString("imgs");
        refreshButton.setOnClickListener(new ShareClickListener(this));
        ImageLoaderUtils.displayImage(imageUrl,photoView);
    }

    public void submitDiary(String diaryText, String date, JSONObject itemJson, String submitMood){
        ((BaseActivity)hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String,Object> params = new HashMap<String, Object>();
        // diaryText is sent as "homework_time", with "content" empty and the user type as the
        // input role.
        params.put("homework_time", diaryText);
        params.put("cate_code", "A1");
        params.put("input_role", ApiClient.getInstance(hostActivity).getUserType());
        params.put("content", "");
        params.put("diary_date", date);
        params.put("diary.user.id", ApiClient.getInstance(hostActivity).getCurrentUserId());
        params.put("moodid", submitMood);
        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildDiaryCreateParams(params), this);
        // The read event is posted right away, before the create request has answered.
        EventBus.getDefault().post(new EventMessage(EventType.Event_AgendaMsgRead,itemJson));
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        // Results that arrive after the fragment is detached are dropped.
        if (hostActivity == null || !isAdded()) {
            return;
        }
        super.onTaskResult(taskType, result);
        // Every remaining result closes the loading dialog, and an Error result is shown in a
        // dialog and ends handling.
        hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        if (result instanceof Error) {
            String msg = ((Error) result).getMessage();
            showConfirmDialog(msg);
            return;
        }
        // A result that is not a JSON object leaves this null, and the details case then treats it
        // as having no entries.
        JSONObject resultJsonTemp = null;
        if(result instanceof JSONObject){
            resultJsonTemp=(JSONObject)result;
        }
        switch (taskType) {
            case TaskType_Homework_Details:
                JSONObject homeTaskResultObject=null;
                if(resultJsonTemp instanceof JSONObject){
                    // Only the first element of "list" is used; an empty or missing list leaves
                    // detailJson null and leads to the empty state.
                    if(resultJsonTemp.has("list")&&resultJsonTemp.optJSONArray("list").length()>0){
                        homeTaskResultObject=(JSONObject)resultJsonTemp.optJSONArray("list").opt(0);
                    }
                }
                detailJson=homeTaskResultObject;
                TextView textViewTitle=(TextView)rootView.findViewById(R.id.text_none);
                ImageView imageViewTitle=(ImageView)rootView.findViewById(R.id.image_none);
                if(detailJson!=null) {
                    groupsId = detailJson.optString("groups_id");
                    bindItem(detailJson);
                    // User type 1 reveals the content layout, other types the check layout.
                    if(ApiClient.getInstance(hostActivity).getUserType()==1) {
                        rootView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                    }else{
                        rootView.findViewById(R.id.layout_check).setVisibility(View.VISIBLE);
                    }
                    textViewTitle.setVisibility(View.GONE);
                    imageViewTitle.setVisibility(View.GONE);
                    // Without an "item" the photo, button and bar stay hidden; with one they are
                    // shown and the photo reloads.
                    if(!detailJson.has("item")){
                        setContentVisible(false);
                    }else{
                        setContentVisible(true);
                        imageUrl = detailJson.optJSONObject("item").optString("imgs");
                        ImageLoaderUtils.displayImage(imageUrl,photoView);
                    }
                    // An entry not yet marked read triggers a read request by id; its result comes
                    // back here and falls to the default case.
                    if(detailJson!=null&&detailJson.optInt("is_read")!=1) {
                        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildAgendaReadParams(detailJson.optString("id")), this);
                    }
                }else{
                    setContentVisible(false);
                    // sign runs from 0 to 9; for non-teacher users, 6 to 9 pick the first
                    // empty-state icon and 0 to 5 the second.
                    Random mRandom=new Random();
                    int sign=mRandom.nextInt(10)%11;
                    textViewTitle.setVisibility(View.VISIBLE);
                    imageViewTitle.setVisibility(View.VISIBLE);
                    if(ApiClient.getInstance(hostActivity).getUserType()==1){
                        textViewTitle.setText(getString(R.string.message_tea_homework));
                    }else{
                        imageViewTitle.setImageResource(sign>5?R.drawable.icon_free_01:R.drawable.icon_free_02);
                        textViewTitle.setText(getString(R.string.message_stu_homework));
                    }
                    // The empty state hides the content layout for user type 1, keeping its space,
                    // and removes the check layout for other types.
                    if(ApiClient.getInstance(hostActivity).getUserType()==1&&rootView.findViewById(R.id.layout_check)!=null){
                        rootView.findViewById(R.id.layout_content).setVisibility(View.INVISIBLE);
                    }else if(ApiClient.getInstance(hostActivity).getUserType()!=1&&rootView.findViewById(R.id.layout_check)!=null){
                        rootView.findViewById(R.id.layout_check).setVisibility(View.GONE);
                    }
                }
                break;
            case TaskType_DiaryCreate:
                // Marks the item as state 3 so bindItem draws the finished bar with the mood. It
                // then announces the new diary and an agenda update and closes the host activity.
                // Without a loaded item, nothing happens beyond closing the dialog.
                if (detailJson != null) {
                    JSONObject itemObject = detailJson.optJSONObject("item");
                    if (itemObject != null) {
                        try {
                            itemObject.put("isfinish", 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bindItem(detailJson);
                        EventBus.getDefault().post(new EventMessage(EventType.Event_Add_Diary, result));
                        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Agenda,null));
                        hostActivity.finish();
                    }
                }
                break;
            default:

                    break;
        }
    }

}
