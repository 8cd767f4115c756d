/*
 * Opens ExportReportActivity from the gift voucher detail screen. It hands over a fixed page
 * address and a localized title through the "url" and "title" extras, and it starts the activity
 * without asking for a result.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.account.ExportReportActivity;

class ExportRecordClickListener implements View.OnClickListener {
    final GiftVoucherDetailActivity activity;

    ExportRecordClickListener(GiftVoucherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, ExportReportActivity.class);
        intent.putExtra("url", "https://app.portal.example/front/page/growing_process/remit_record.html");
        intent.putExtra("title", activity.getString(R.string.account_export_record));
        activity.startActivity(intent);
    }
}
