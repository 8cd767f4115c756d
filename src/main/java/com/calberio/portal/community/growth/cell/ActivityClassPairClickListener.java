/*
 * Opens the detail screen for the item on a page's second card, the same way
 * ActivityClassClickListener does for the first. It sets CalberioApp.defaultTabKey, then builds
 * the intent from the item's id, full JSON and type (0 when missing) and starts it on the owner
 * view's Context.
 */
package com.calberio.portal.community.growth.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.community.ActivityClassDetailActivity;

import org.json.JSONObject;

class ActivityClassPairClickListener implements View.OnClickListener {
    final JSONObject item;
    
    final ActivityClassPagerAdapter owner;

    ActivityClassPairClickListener(ActivityClassPagerAdapter ctx, JSONObject jsonData) {
        this.owner = ctx;
        this.item = jsonData;
    }

    @Override
    public void onClick(View view) {
        CalberioApp.defaultTabKey = "growth_path_detail";
        Context context = this.owner.owner.context;
        String id = this.item.optString("id");
        Intent intent = ActivityClassDetailActivity.createIntent(context, id, this.item, this.item.optInt("type"));
        this.owner.owner.context.startActivity(intent);
    }
}
