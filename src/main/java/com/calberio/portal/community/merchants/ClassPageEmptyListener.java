package com.calberio.portal.community.merchants;

/**
 * Both callbacks do nothing, and the held fragment is never used.
 */
class ClassPageEmptyListener implements com.utils.widget.a.b.i {
    final MerchantGoodsFragment host;

    ClassPageEmptyListener(MerchantGoodsFragment merchantGoodsFragment) {
        this.host = merchantGoodsFragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
