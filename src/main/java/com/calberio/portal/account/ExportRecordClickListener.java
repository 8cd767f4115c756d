/*
 * On tap, starts a new ExportReportActivity from the current one, passing a fixed page address as
 * the "url" extra and the localized export-record string as the "title" extra.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;

class ExportRecordClickListener implements View.OnClickListener {
    ExportRecordClickListener(ExportReportActivity activity){
        this.activity = activity;
    }

    final ExportReportActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ExportReportActivity.class);
        intent.putExtra("url", "https://app.school-portal.example/front/page/growing_process/remit_record.html");
        intent.putExtra("title", activity.getString(R.string.account_export_record));
        activity.startActivity(intent);
    }
}
