/*
 * Opens a full list screen when the bottom "more" row of an article category cell is tapped. The
 * cell's JSON row is read only at click time. Its CATE_TITLE_TAG_ID value picks the target screen,
 * the list type and the title source. The title comes from a string resource, from the row's
 * listTitle field, or from a static field on the author detail screen. Each branch builds its
 * Intent and starts it on the cell's own context.
 */
package com.calberio.portal.widget.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;
import com.calberio.portal.daily.DailyAuthorDetailActivity;
import com.calberio.portal.daily.DailyCateListActivity;

import org.json.JSONObject;

/**
 * 打开其他list页面
 */
class CateMoreClickListener implements View.OnClickListener {
    final DailyArticleCateView cell;
    final JSONObject data;

    CateMoreClickListener(DailyArticleCateView cell, JSONObject data) {
        this.cell = cell;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // optInt returns 0 when the key is absent, and no branch matches 0, so such a row starts
        // nothing. Ids 1 and 2 share the ArticleInterest list type, so the id itself is passed on
        // to tell the two lists apart.
        int id = data.optInt(DailyArticleCateView.titleTagIdKey);
        if (id == 1) {
            String title = cell.context.getString(R.string.community_gifted_talent);
            Intent intent = DailyCateListActivity.newTypedIntent(cell.context, title, DailyCateListActivity.CateType.ArticleInterest, id);
            cell.context.startActivity(intent);
        } else if (id == 2) {
            String title = cell.context.getString(R.string.community_potential_interests);
            Intent intent = DailyCateListActivity.newTypedIntent(cell.context, title, DailyCateListActivity.CateType.ArticleInterest,id);
            cell.context.startActivity(intent);
        } else if (id == 3) {
            String title = cell.context.getString(R.string.community_hot_artcle);
            Intent intent = ActivityListActivity.newCateIntent(cell.context,title, ActivityListActivity.CateType.ArticleHot);
            cell.context.startActivity(intent);
        } else if (id == 4) {
            String title = cell.context.getString(R.string.community_new_artcle);
            Intent intent = ActivityListActivity.newCateIntent(cell.context,title, ActivityListActivity.CateType.ArticleNew);
            cell.context.startActivity(intent);
        } else if (id == 5) {
            // The title is read from a static field at click time, so it shows whatever author
            // name that screen last stored.
            String title = DailyAuthorDetailActivity.authorName;
            Intent intent = ActivityListActivity.newCateIntent(cell.context,title, ActivityListActivity.CateType.UserArticle);
            cell.context.startActivity(intent);
        } else if (id == 6) {
            // Ids 6 and 7 take their title from the row's own listTitle field. optString gives an
            // empty title when that field is missing.
            String title = data.optString("listTitle");
            Intent intent = ActivityListActivity.newCateIntent(cell.context,title, ActivityListActivity.CateType.FAVORITE_NEW_ARTICLE);
            cell.context.startActivity(intent);
        } else if (id == 7) {
            String title = data.optString("listTitle");
            Intent intent = ActivityListActivity.newCateIntent(cell.context,title, ActivityListActivity.CateType.UserArticle);
            cell.context.startActivity(intent);
        } else   if (id == 8) {
            // The topic list needs both the listTitle and topicid fields from the row. A missing
            // field is passed on as an empty string.
            Intent intent = DailyCateListActivity.newTopicIntent(cell.context,data.optString("listTitle"),data.optString("topicid"),DailyCateListActivity.CateType.TopicAll);
            cell.context.startActivity(intent);
        } else if (id == 9) {

        } else if (id == 10) {
            String title = cell.context.getString(R.string.community_new_artcle);
            // Sponsor lists take the row's sponsorId and an empty string as the last argument. Ids
            // 10 and 11 differ only in title and list type.
            Intent intent = ActivityListActivity.newSponsorIntent(cell.context,title, ActivityListActivity.CateType.SponsorArticleNew,data.optString("sponsorId"),"");
            cell.context.startActivity(intent);
        }else if (id == 11) {
            String title = cell.context.getString(R.string.community_article_recommend);
            Intent intent = ActivityListActivity.newSponsorIntent(cell.context,title, ActivityListActivity.CateType.SponsorArticleRecommend,data.optString("sponsorId"),"");
            cell.context.startActivity(intent);
        }else if (id == 12) {
            String title = cell.context.getString(R.string.community_related_article);
            Intent intent = ActivityListActivity.newCateIntent(cell.context,title, ActivityListActivity.CateType.EShop_Article);
            cell.context.startActivity(intent);
        }
    }
}
