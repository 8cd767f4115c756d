/*
 * Opens the leave detail page in a WebViewActivity. The URL is built from the leave's id and the
 * client's token and language code, and the page is titled with the leave_apply string.
 */
package com.calberio.portal.attendance;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.model.ApiClient;
import com.utils.Logger;

import org.json.JSONObject;

class LeaveDetailClickListener implements View.OnClickListener{
    final AttendanceActivity.LeaveAdapter holder;
    final JSONObject object;
    LeaveDetailClickListener(AttendanceActivity.LeaveAdapter holder,JSONObject object){
        this.holder=holder;
        this.object=object;
    }
    @Override
    public void onClick(View v) {
        // optString gives an empty leave_id when the object has no id.
        String url = "https://app.school-portal.example/mobile/h5/atte/leave_detail?leave_id=" + object.optString("id") + "&token=" + ApiClient.getInstance(holder.context).getToken() + "&Accept-Language=" + ApiClient.getInstance(holder.activity).getLanguageCode();
        Intent intent = new Intent(holder.activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", holder.activity.getString(R.string.leave_apply));
        // After the start, the URL is logged only up to the first &token=. That marker is always
        // present because the URL is built with it, so the cut also drops the language code.
        holder.activity.startActivity(intent);
        // the token is left out of the log
        Logger.print("===url>" + url.substring(0, url.indexOf("&token=")));
    }

}
