/*
 * Handles a pick in the year popup: shows the chosen entry's year_name, stores its year as the
 * fragment's currentYear, refreshes the list and closes the popup.
 */
package com.calberio.portal.Paymen;

import android.view.View;
import android.widget.AdapterView;

import com.utilslibrary.widget.AddressPopupWindow;

class YearPickerItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentListFragment fragment;
    final AddressPopupWindow popupWindow;

    YearPickerItemClickListener(PaymentListFragment fragment, AddressPopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.timeText.setText(fragment.yearsList.optJSONObject(position).optString("year_name"));
        // currentYear is set before startRefresh, so anything the refresh reads from it already
        // holds the new year.
        fragment.currentYear = fragment.yearsList.optJSONObject(position).optString("year");
        fragment.listView.startRefresh();
        popupWindow.dismiss();
    }
}
