/*
 * Handles a pick in the area popup. It closes the popup, shows the chosen entry's name_zh text in
 * addressSelect, and stores its code in the static CommunityHomeFragment.areaCode. It then posts
 * an Event_UpDate_Area message carrying that code on the default EventBus.
 */
package com.calberio.portal.community;

import com.calberio.portal.community.adapter.AddressPopupAdapter;
import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

class AreaSelectListener implements AddressPopupAdapter.OnAddressSelectedListener
{
    final CommunityHomeFragment picker;

    AreaSelectListener( CommunityHomeFragment a )
    {
        picker = a;
    }

    @Override
    public void onAddressSelected(int position) {
        picker.addressPopup.dismiss();
        picker.addressSelect.setText(picker.areaList.optJSONObject(position).optString("name_zh"));
        // The code is stored before the event is posted, so any reader of the static field during
        // event handling already sees the new area.
        CommunityHomeFragment.areaCode = picker.areaList.optJSONObject(position).optString("code");
        EventBus.getDefault().post(new EventMessage(EventType.Event_UpDate_Area, CommunityHomeFragment.areaCode));
    }
}
