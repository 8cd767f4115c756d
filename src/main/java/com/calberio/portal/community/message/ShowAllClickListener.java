/*
 * Opens the screen listing all messages when a group header's more button is tapped, using the
 * holder's context.
 */
package com.calberio.portal.community.message;

import android.content.Intent;
import android.view.View;

class ShowAllClickListener implements View.OnClickListener {

    final MessageItemHolder holder;

    ShowAllClickListener(MessageItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(holder.context, CommunityNewMessageAllActivity.class);
        holder.context.startActivity(intent);
    }
}
