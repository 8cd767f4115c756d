/*
 * Opens the new-author list. On a tap it builds an ActivityListActivity intent through
 * newCateIntent, passing the localized new-author title and the AuthorNew category, and starts it
 * from the cell's context.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;

class NewAuthorClickListener implements View.OnClickListener {
    final CommunityHorizonCell widget;

    NewAuthorClickListener(CommunityHorizonCell widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        Intent intent = ActivityListActivity.newCateIntent(widget.context, widget.context.getString(R.string.community_new_author), ActivityListActivity.CateType.AuthorNew);
        widget.context.startActivity(intent);
    }
}
