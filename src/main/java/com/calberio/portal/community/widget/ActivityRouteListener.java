/*
 * Turns a click on an activity item into a list screen. The owner view's index picks the
 * ActivityListActivity list type and factory method, and the clicked item's JSON supplies the
 * title and any area, topic, sponsor or coupon id. Each branch builds an Intent and starts it from
 * the owner's context. The branches are separate ifs rather than else-ifs, but each index value is
 * tested only once, so at most one screen opens per click. An index matching none of them opens
 * nothing.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;
import com.calberio.portal.daily.DailyAuthorDetailActivity;

import org.json.JSONObject;

class ActivityRouteListener implements View.OnClickListener {
    /**
     * Item view whose index and context drive the routing; the index is read at click time, so its
     * value then decides the target.
     */
    final ActivityItemView owner;
    /**
     * JSON record of the clicked entry; missing keys come back from optString as empty strings.
     */
    final JSONObject item;

    ActivityRouteListener(ActivityItemView activityItemView, JSONObject jsonObject) {
        this.owner = activityItemView;
        this.item = jsonObject;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Indexes 20 and 30 title the list with the static author name from
        // DailyAuthorDetailActivity instead of the item's listTitle, so the title is whatever that
        // field holds at click time.
        if (this.owner.index == 20) {
            intent = ActivityListActivity.newCateIntent(this.owner.context, DailyAuthorDetailActivity.authorName, ActivityListActivity.CateType.UserActivity);
            this.owner.context.startActivity(intent);
        }

        if(this.owner.index == 30){
            intent = ActivityListActivity.newCateIntent(this.owner.context, DailyAuthorDetailActivity.authorName, ActivityListActivity.CateType.UserCurriculum);
            this.owner.context.startActivity(intent);
        }

        if(this.owner.index == 3){
            // 某地区的课程
            intent = ActivityListActivity.newAreaIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.ActivityCurriculum, this.item.optString("areaCode"));
            this.owner.context.startActivity(intent);
        }
        if(this.owner.index == 5){
            // Same curriculum list as index 3, but with an empty area code rather than the item's
            // areaCode.
            intent = ActivityListActivity.newAreaIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.ActivityCurriculum, "");
            this.owner.context.startActivity(intent);
        }
        if(this.owner.index == 16) {
            // 收藏的活动
            intent = ActivityListActivity.newCateIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.FAVORITE_NEW_ACTIVITY);
            this.owner.context.startActivity(intent);
        }
        if(this.owner.index == 17) {
            // 收藏的课程
            intent = ActivityListActivity.newCateIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.FAVORITE_NEW_CLASS);
            this.owner.context.startActivity(intent);
        }
        if(this.owner.index == 18) {
            // Index 18 opens the same UserCurriculum list as index 30, and index 21 below opens
            // the same UserActivity list as index 20, but both are titled by the item's listTitle.
            intent = ActivityListActivity.newCateIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.UserCurriculum);
            this.owner.context.startActivity(intent);
        }

        if (this.owner.index == 19) {
            intent = ActivityListActivity.newCateIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.UserArticle);
            this.owner.context.startActivity(intent);
        }
        if(this.owner.index == 7) {
            // 话题活动
            intent = ActivityListActivity.newTopicIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.Topic_Activity, this.item.optString("topicId"));
            this.owner.context.startActivity(intent);
        }
        if(this.owner.index == 6) {
            // 话题课程
            intent = ActivityListActivity.newTopicIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.Topic_Curriculum, this.item.optString("topicId"));
            this.owner.context.startActivity(intent);
        }

        if(this.owner.index == 21) {
            intent = ActivityListActivity.newCateIntent(this.owner.context, this.item.optString("listTitle"), ActivityListActivity.CateType.UserActivity);
            this.owner.context.startActivity(intent);
        }
        // The title here comes from a string resource, not the item, and the last argument to
        // newSponsorIntent is always empty.
        if(this.owner.index == 22) {
            // 赞助商推荐的课程
            intent = ActivityListActivity.newSponsorIntent(this.owner.context, this.owner.context.getString(R.string.community_class_recommend), ActivityListActivity.CateType.SponsorClassRecommned, this.item.optString("sponsorId"), "");
            this.owner.context.startActivity(intent);
        }

        if (this.owner.index == 23) {
            // 这里的id是couponId,通过id获取到相关活动
            intent = ActivityListActivity.newCateIntent(this.owner.context, this.owner.context.getResources().getString(R.string.community_related_activity), ActivityListActivity.CateType.CouponActivity);
            // The coupon id is added as a separate extra under the same key it is read from in the
            // item.
            intent.putExtra("coupon_id", this.item.optString("coupon_id"));
            this.owner.context.startActivity(intent);
        }
    }
}
