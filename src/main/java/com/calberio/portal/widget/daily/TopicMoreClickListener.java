/*
 * Opens the full topic list from a gallery cell's "more" button. It uses the general topic title,
 * sets isoneme to false and isshowhot to true, and starts the screen on the holder's context.
 */
package com.calberio.portal.widget.daily;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.daily.DailyTopicListActivity;

class TopicMoreClickListener implements View.OnClickListener {

    final DailyTopicGalleryView holder;

    TopicMoreClickListener(DailyTopicGalleryView holder) {
        this.holder= holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.context, DailyTopicListActivity.class);
        intent.putExtra("title", holder.context.getString(R.string.topic));
        intent.putExtra("isoneme", false);
        intent.putExtra("isshowhot", true);
        holder.context.startActivity(intent);
    }
}
