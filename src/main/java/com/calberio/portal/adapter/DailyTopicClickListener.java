/*
 * Reports a topic click to the adapter's listener as action 0, then opens the topic detail unless
 * onIntercept returns true. With no listener set, the detail always opens.
 */
package com.calberio.portal.adapter;

import android.view.View;

class DailyTopicClickListener implements View.OnClickListener {

    DailyTopicClickListener(DailyTopicAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }
    final DailyTopicAdapter adapter;
    final int position;
    @Override
    public void onClick(View v) {
        if(adapter.listener!=null){
            adapter.listener.onAction(position,0);
            // onAction has already run at this point, so the listener is told of the click even
            // when it intercepts it.
            if(adapter.listener.onIntercept(position,0))
                return;
        }
        adapter.openTopicDetail(position);
    }
}
