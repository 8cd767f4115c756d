/*
 * Opens a related item's link: a tap starts WebViewActivity from the holder's context with the
 * item's "url" string as the "url" extra, which is empty when the item lacks that key.
 */
package com.calberio.portal.vod.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.WebViewActivity;

import org.json.JSONObject;

class RelatedItemClickListener implements View.OnClickListener {
    final VodDetailRelatedAdapter.RelatedItemHolder holder;
    final JSONObject data;

    RelatedItemClickListener(VodDetailRelatedAdapter.RelatedItemHolder holder, JSONObject data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.getContext(), WebViewActivity.class);
        intent.putExtra("url", this.data.optString("url"));
        this.holder.getContext().startActivity(intent);
    }
}
