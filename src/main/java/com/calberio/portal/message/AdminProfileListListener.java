/*
 * Connects a FullListView's pull-to-refresh to AdminProfileFragment and reloads the group data for
 * the tab position fixed at construction; retry, item clicks and page changes do nothing.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class AdminProfileListListener implements FullListView.Listener {

	final AdminProfileFragment fragment;

	/**
	 * Tab index captured when the listener is created and passed unchanged on every refresh.
	 */
	final int position;

	AdminProfileListListener(AdminProfileFragment fragment, int position) {
		super();
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onRefresh() {
		fragment.requestGroupData(position);
	}

	@Override
	public void onRetry() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	public void onPageChanged(int i) {

	}
}
