/*
 * Builds tab views for a TabBarView from the fragment's tabTitles, inflating item_tab_line once
 * per view and reusing it after that. Normal tabs get a black label with the line hidden.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class ReplyTabAdapter implements TabBarView.TabAdapter {
    final MessageListFragment2 fragment;

    ReplyTabAdapter(MessageListFragment2 fragment) {
        this.fragment = fragment;
    }

    public View getNormalView(int position, View convertView) {
        if(convertView==null){
            convertView = (ViewGroup) ViewGroup.inflate(fragment.hostActivity, R.layout.item_tab_line, null);
        }
        ((ViewGroup)convertView).findViewById(R.id.line).setVisibility(View.GONE);
        ((TextView) ((ViewGroup)convertView).findViewById(R.id.text_name)).setText(fragment.tabTitles[position]);
        ((TextView) ((ViewGroup)convertView).findViewById(R.id.text_name)).setTextColor(Color.BLACK);
        return convertView;
    }

    public View getSelectedView(int position, View convertView) {
        if(convertView==null){
            convertView = (ViewGroup) ViewGroup.inflate(fragment.hostActivity, R.layout.item_tab_line, null);
        }
        // For a NoticeFragment the selected view is left untouched. It keeps whatever line, text
        // and colour it last had, or the layout defaults on first inflation.
        if(!(fragment instanceof  NoticeFragment)) {
            ((ViewGroup) convertView).findViewById(R.id.line).setVisibility(View.VISIBLE);
            ((TextView) ((ViewGroup) convertView).findViewById(R.id.text_name)).setText(fragment.tabTitles[position]);
            ((TextView) ((ViewGroup) convertView).findViewById(R.id.text_name)).setTextColor(Color.argb(0xff, 74, 144, 226));
        }
        return convertView;
    }

    public int getCount() {
        return fragment.tabTitles.length;
    }

    /**
     * No extra work is needed when the state changes, since the two view methods draw each state.
     */
    public void onTabStateChanged(View tabView, boolean selected) {
    }
}
