package com.calberio.portal.community.merchants;

/**
 * Both callbacks do nothing, and the held activity is never used.
 */
class EmptyLoadListener implements com.utils.widget.a.b.i {
    final GoodsListActivity activity;

    EmptyLoadListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
