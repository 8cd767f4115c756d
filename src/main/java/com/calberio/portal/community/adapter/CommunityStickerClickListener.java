/*
 * Starts the sticker EntryActivity when tapped, or shows a toast instead on older devices.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.Sticker.EntryActivity;
import com.utils.DialogUtils;

class CommunityStickerClickListener implements View.OnClickListener
{
    final CommunityAdapter adapter;

    CommunityStickerClickListener(CommunityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // KITKAT is API level 19; older devices get the below_kitkat_version message and nothing
        // is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            adapter.context.startActivity(new Intent(adapter.context, EntryActivity.class));
        } else {
            DialogUtils.showToastResource(R.string.below_kitkat_version);
        }
    }
}
