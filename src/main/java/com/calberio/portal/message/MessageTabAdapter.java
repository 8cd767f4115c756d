/*
 * Supplies tab views for a TabBarView from the message list fragment. Each tab inflates
 * item_tab_line once and then reuses it. Normal tabs get a plain black label, and the selected tab
 * gets a blue label with a visible line.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class MessageTabAdapter implements TabBarView.TabAdapter {
    final MessageListFragment2 fragment;

    MessageTabAdapter(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }

    public View getNormalView(int position, View convertView) {
        if(convertView==null){
            // A recycled view is reused as it is. Every call resets the line visibility, text and
            // colour, so a view last drawn in the other state does not keep its look.
            convertView = (ViewGroup) ViewGroup.inflate(fragment.hostActivity, R.layout.item_tab_line, null);
        }
        ((ViewGroup)convertView).findViewById(R.id.line).setVisibility(View.GONE);
        ((TextView) ((ViewGroup)convertView).findViewById(R.id.text_name)).setText(fragment.titles[position]);
        ((TextView) ((ViewGroup)convertView).findViewById(R.id.text_name)).setTextColor(Color.BLACK);
        // Labels come from fragment.titles while getCount uses tabTitles, so titles must have an
        // entry for every counted position.
        return convertView;
    }

    public View getSelectedView(int position, View convertView) {
        if(convertView==null){
            convertView = (ViewGroup) ViewGroup.inflate(fragment.hostActivity, R.layout.item_tab_line, null);
        }
        ((ViewGroup)convertView).findViewById(R.id.line).setVisibility(View.VISIBLE);
        ((TextView) ((ViewGroup)convertView).findViewById(R.id.text_name)).setText(fragment.titles[position]);
        ((TextView) ((ViewGroup)convertView).findViewById(R.id.text_name)).setTextColor(Color.argb(0xff, 74,144,226));
        return convertView;
    }

    public int getCount() {
        return fragment.tabTitles.length;
    }

    /**
     * Selection changes need no extra work here, since the two view methods already draw each
     * state.
     */
    public void onTabStateChanged(View tabView, boolean selected) {
    }
}
