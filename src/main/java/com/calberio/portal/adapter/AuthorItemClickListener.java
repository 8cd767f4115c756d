/*
 * Passes a click to the adapter's openArticle with the captured position and the JSON row now at
 * that index in the adapter's data.
 */
package com.calberio.portal.adapter;

import android.view.View;

class AuthorItemClickListener implements View.OnClickListener {
    AuthorItemClickListener(AuthorCollectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final AuthorCollectAdapter adapter;
    final int position;

    @Override
    public void onClick(View view) {
        adapter.openArticle(position, adapter.data.optJSONObject(position));
    }
}
