/*
 * Opens the class detail activity for one row. Only the position is captured at construction; the
 * row's "id", the whole JSON row and its "type" are read from the adapter's data at click time.
 */
package com.calberio.portal.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.ActivityClassDetailActivity;

class AuthorDetailClickListener implements View.OnClickListener {

    AuthorDetailClickListener(AuthorCollectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final AuthorCollectAdapter adapter;
    final int position;

    @Override
    public void onClick(View view) {
        // If the data changed after binding, this opens whichever row is now at that index.
        Intent intent = ActivityClassDetailActivity.createIntent(adapter.context,
                adapter.data.optJSONObject(position).optString("id"), adapter.data.optJSONObject(position), adapter.data.optJSONObject(position).optInt("type"));
        adapter.context.startActivity(intent);
    }
}
