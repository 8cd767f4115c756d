/*
 * Handles a click on the second buy tab of the goods detail screen. It is identical to the first
 * tab's listener except that it records specs mode 1, which is passed on when the specs dialog
 * opens.
 */
package com.calberio.portal.eshop;

import android.view.View;

import com.calberio.portal.R;

class GoodsSecondTabClickListener implements View.OnClickListener {

    final EShopGoodsDetailActivity activity;

    GoodsSecondTabClickListener(EShopGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stored on the activity before any check, so a later flow can still read which tab was
        // pressed.
        activity.pendingSpecsMode = 1;
        if (activity.goodsDetail != null){
            if (activity.userRole == 0){
                activity.showLoginTip();
            }else if(activity.userRole == 2){
                activity.showMsgDialog(activity.getString(R.string.community_tip1),null, null);
            }else if (activity.isQrNotice){
                activity.chooseStudentOrRegister();
            }else{
                activity.showSpecsDialog(activity.pendingSpecsMode);
            }
        }
    }
}
