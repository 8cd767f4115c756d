package com.calberio.portal.Paymen;

import com.stripe.android.SourceCallback;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceCardData;
import com.utils.Logger;

/**
 * A card that does not support 3-D Secure is charged with its card source; any other card gets a
 * 3-D Secure source first.
 */
class CreateCardSourceCallback implements SourceCallback {
    final PaymentDialogFragment fragment;

    CreateCardSourceCallback(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Exception error) {
        fragment.loadingDialog.dismiss();
        Logger.print("3ds===創建卡出錯" + error.getMessage());
        fragment.showMessageDialog(error.getMessage(), null, null);
    }

    @Override
    public void onSuccess(Source source) {
        String threeDSecure = ((SourceCardData) source.getSourceTypeModel()).getThreeDSecureStatus();
        if ("not_supported".equals(threeDSecure)) {
            fragment.cardIdSelected = source.getId();
            fragment.submitCardPayment();
        } else {
            fragment.createThreeDsSource(source.getId());
        }
    }
}
