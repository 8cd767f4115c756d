/*
 * Keeps ShipAddAddressActivity.isDefault in step with the default-address switch, so the
 * activity's flag always holds the switch's latest state.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.widget.SwitchButton;

class ShipAddressDefaultSwitchListener implements SwitchButton.OnCheckedChangeListener {

    final ShipAddAddressActivity activity;

    ShipAddressDefaultSwitchListener(ShipAddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        activity.isDefault = isChecked;
    }
}
