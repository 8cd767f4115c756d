/*
 * Opens the teacher help manual page by sending an ACTION_VIEW intent through the activity's
 * context. The address is parsed inside a try block, and a short toast is shown if parsing throws.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class HelpLinkClickListener implements View.OnClickListener {

  HelpLinkClickListener(AddNewMessageActivity activity) {
    this.activity = activity;
  }

  private final AddNewMessageActivity activity;

  public void onClick(View view) {
    Uri uri = null;
    try {
      uri = Uri.parse("https://app.school-portal.example/front/page/eshop/help/jitsi_meet_teacher_manual.html#app");
    } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(this.activity.context, "url error",
                Toast.LENGTH_SHORT).show();
    }
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(uri);
    this.activity.context.startActivity(intent);
  }
}
