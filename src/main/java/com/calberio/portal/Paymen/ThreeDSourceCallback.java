package com.calberio.portal.Paymen;

import android.content.Intent;
import android.net.Uri;

import com.stripe.android.SourceCallback;
import com.stripe.android.model.Source;
import com.utils.Logger;

/**
 * Keeps the 3-D Secure source and opens its bank page; the bank sends the user back through the
 * return url, which arrives in onNewIntent.
 */
class ThreeDSourceCallback implements SourceCallback {
    final PaymentCheckPayActivity activity;

    ThreeDSourceCallback(PaymentCheckPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
        activity.payCheckDialog.dismiss();
        Logger.print("3ds===創建3D源出錯" + error.getMessage());
        activity.showMsgDialog(error.getMessage(), null, null);
    }

    @Override
    public void onSuccess(Source source) {
        activity.payCheckDialog.dismiss();
        activity.source = source;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source.getRedirect().getUrl())));
    }
}
