/*
 * Opens BankCardAddActivity as page type 2 for the first pay channel, passing a tip string and
 * that channel's code and name. It then swaps in the fragment's custom transition.
 */
package com.calberio.portal.Paymen;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;

class AddCardTipClickListener implements View.OnClickListener {
    final PaymentDialogFragment fragment;

    AddCardTipClickListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent(fragment.getActivity(),BankCardAddActivity.class);
        intent.putExtra("pageType",2);
        intent.putExtra("cardTip", fragment.getString(R.string.payment_card_tips3));
        // payChannelArray must hold at least one entry, because entry 0 supplies both the code and
        // the name sent with the intent.
        intent.putExtra("code", fragment.payChannelArray.optJSONObject(0).optString("code"));
        intent.putExtra("name", fragment.payChannelArray.optJSONObject(0).optString("name"));
        // The request is started from the fragment, so result code 101 comes back to the
        // fragment's onActivityResult rather than the activity's.
        fragment.startActivityForResult(intent,101);
        fragment.getActivity().overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_stay);
    }
}
