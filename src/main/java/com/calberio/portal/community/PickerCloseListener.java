/*
 * Dismisses the community home fragment's addressPopup, closing the area picker without changing
 * the selection.
 */
package com.calberio.portal.community;

import android.view.View;

class PickerCloseListener implements View.OnClickListener
{
    final CommunityHomeFragment picker;

    PickerCloseListener( CommunityHomeFragment a )
    {
        picker = a;
    }

    @Override
    public void onClick( View v ) {
        picker.addressPopup.dismiss();
    }
}
