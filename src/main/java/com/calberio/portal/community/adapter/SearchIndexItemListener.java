/*
 * Turns an author action from a search index cell into a query. The id of the row at the given
 * index goes to the adapter's search listener, if one is set.
 */
package com.calberio.portal.community.adapter;

import android.view.View;

import com.calberio.portal.widget.daily.DailyAuthorView;

class SearchIndexItemListener implements DailyAuthorView.AuthorActionListener {

    final SearchIndexAdapter searchAdapter;

    SearchIndexItemListener(SearchIndexAdapter adapter) {
        searchAdapter=adapter;
    }


    @Override
    public void onAction(int index, View view) {
        if(searchAdapter.onSearchListener!=null){
            String key=searchAdapter.data.optJSONObject(index).optString("id");
            searchAdapter.onSearchListener.onQuery(key);
        }
    }
}
