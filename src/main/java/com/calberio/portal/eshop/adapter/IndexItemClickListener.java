/*
 * Click handler for an index section row. It stores only the position, looks up the row in the
 * adapter's data at click time, and delegates to onItemClick.
 */
package com.calberio.portal.eshop.adapter;

import android.view.View;

class IndexItemClickListener implements View.OnClickListener {
    final EShopIndexAdapter adapter;
    final int position;

    IndexItemClickListener(EShopIndexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position, adapter.data.optJSONObject(position));
    }
}
