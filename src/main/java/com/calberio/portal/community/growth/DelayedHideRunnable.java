/*
 * Background timer that waits two seconds and then hands a HideArrowsRunnable to the UI thread of
 * the listener's GrowthTypeActivity, so the scroll arrows are hidden there.
 */
package com.calberio.portal.community.growth;

class DelayedHideRunnable implements Runnable {
    final TypeSelectListener listener;

    DelayedHideRunnable(TypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // An interrupt from TypeSelectListener, sent when another item is selected, ends this
            // sleep early, and the catch path then skips hiding.
            Thread.sleep(2000L);
            this.listener.activity.runOnUiThread(new HideArrowsRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
