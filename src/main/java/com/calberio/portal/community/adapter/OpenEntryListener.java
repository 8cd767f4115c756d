/*
 * Click handler that opens EntryActivity from the community service adapter's context, or shows a
 * toast on devices older than KitKat.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.Sticker.EntryActivity;
import com.utils.DialogUtils;

class OpenEntryListener implements View.OnClickListener {
    final CommunityServiceAdapter adapter;

    OpenEntryListener(CommunityServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // On API 19 and up the activity starts. Below that, only the below_kitkat_version string
        // appears as a toast and nothing opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(adapter.context, EntryActivity.class);
            adapter.context.startActivity(intent);
        } else {
            DialogUtils.showToastResource(R.string.below_kitkat_version);
        }
    }
}
