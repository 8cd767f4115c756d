package com.calberio.portal.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Opens the item's "vurl" with an ACTION_VIEW intent.
 */
class VideoUrlClickListener implements View.OnClickListener {
    final CellWidget parent;
    final JSONObject item;

    VideoUrlClickListener(CellWidget parent, JSONObject item) {
        this.parent = parent;
        this.item = item;
    }

    public void onClick(View view) {
        Uri uri = null;
        try {
            // A parse failure, or a link that no installed app opens, is printed and reported
            // with a short toast.
            uri = Uri.parse(this.item.optString("vurl"));
            parent.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(parent.context, "url error", Toast.LENGTH_SHORT).show();
        }
    }
}
