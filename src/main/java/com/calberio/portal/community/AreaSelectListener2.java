/*
 * Handles a pick in the area popup of CommunityServiceFragment: it closes the popup, records the
 * chosen area and broadcasts it.
 */
package com.calberio.portal.community;

import com.calberio.portal.community.adapter.AddressPopupAdapter;
import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

class AreaSelectListener2 implements AddressPopupAdapter.OnAddressSelectedListener {
   final CommunityServiceFragment owner;

   AreaSelectListener2(CommunityServiceFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onAddressSelected(int position) {
      this.owner.addressPopup.dismiss();
      // Name and code go into static fields, so every CommunityServiceFragment reads the same
      // selection; the code is then posted with Event_UpDate_Area to event bus subscribers.
      CommunityServiceFragment.selectedAreaName = this.owner.areaList.optJSONObject(position).optString("name_zh");
      CommunityServiceFragment.selectedAreaCode = this.owner.areaList.optJSONObject(position).optString("code");
      this.owner.addressView.setText(CommunityServiceFragment.selectedAreaName);
      EventBus.getDefault().post(new EventMessage(EventType.Event_UpDate_Area, CommunityServiceFragment.selectedAreaCode));
   }
}
