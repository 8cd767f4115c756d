/*
 * Opens a fixed help page when the bound view is clicked, sending an ACTION_VIEW intent through
 * the cell's context so the system picks an app to show the link.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class HelpLinkClickListener implements View.OnClickListener {

    final CellWidget cell;
    /**
     * Holds the cell only to reach its context at click time.
     */
    HelpLinkClickListener( CellWidget cell) {
        this.cell  = cell;
    }

    @Override
    public void onClick(View view) {
        Uri uri = null;
        try {
            uri = Uri.parse("https://help.edu-app.example/front/page/eshop/help/jitsi_meet_user_manual.html#app");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(cell.context, "url error", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        cell.context.startActivity(intent);
    }

}
