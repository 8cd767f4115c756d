/*
 * Builds an ACTION_VIEW intent from the file's "url" and starts it from the cell's context, so the
 * system picks the app that handles that uri. A missing or empty url does nothing.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

/**
 * Opens an attached file's "url" in the app that handles it.
 */
class FileClickListener implements View.OnClickListener {
    final CellWidget cell;
    final JSONObject file;

    FileClickListener(CellWidget cell, JSONObject file) {
        this.cell = cell;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        String url = file.optString("url");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            cell.context.startActivity(intent);
        }
    }
}
