/*
 * Opens a screen chosen by the "push_ext" object of a push payload when the bound view is tapped.
 * Its integer "type_code" selects the target: 101 opens a web view with a leave-detail page, 102
 * opens the attendance screen, and 742 opens a student profile. Any other code, or a missing
 * "push_ext", does nothing. Every launch goes through the holder's context, and the API client
 * supplies the token and language code for the web page.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.attendance.AttendanceActivity;
import com.calberio.portal.attendance.StudentProfileActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class PushClickListener implements View.OnClickListener {
    final CellWidget holder;
    final JSONObject pushData;
    PushClickListener(CellWidget holder,JSONObject pushData) {
        this.holder = holder;
        this.pushData = pushData;
    }

    @Override
    public void onClick(View v) {

        // A payload without "push_ext" makes the tap a no-op.
        JSONObject jsonObjectExt = pushData.optJSONObject("push_ext");
        if(jsonObjectExt ==null) {
            return;
        }
        int type =  jsonObjectExt.optInt("type_code");
        if(type == 101) {

            // optInt returns 0 when the key is missing or not numeric, so the page is then
            // requested with leave_id=0.
            String leave_id = jsonObjectExt.optInt("leave_id")+"";
            String token = ApiClient.getInstance(holder.context).getToken();
            String language_code = ApiClient.getInstance(holder.context).getLanguageCode();
            // The query string joins the leave id, the API token and the language code exactly as
            // they are returned.
            String url = "https://app.school.example/mobile/h5/atte/leave_detail?leave_id="+leave_id +"&token="+token+"&Accept-Language="+language_code;
            Intent intent = new Intent(holder.context, WebViewActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("title",holder.context.getString(R.string.leave_apply));
            holder.context.startActivity(intent);
        } else if(type==102) {
            // The inner intent is wrapped in a second one, and the extra activityType is set to 1.
            Intent  mIntent = new Intent(new Intent(holder.context, AttendanceActivity.class));
            mIntent.putExtra("activityType",1);
            holder.context.startActivity(mIntent);
        } else if(type==742) {
            // The profile opens only when is_delete is 0; a missing key also reads as 0, so it
            // opens in that case too.
            int is_delete = jsonObjectExt.optInt("is_delete");
            if(is_delete ==0) {
                JSONObject jsonObject = null;
                try {
                    // The copy is made through the string form so that adding "name" leaves
                    // push_ext itself untouched.
                    jsonObject = new JSONObject(jsonObjectExt.toString());

                    String name = "";
                    // optString returns "" for a missing key, so a non-Chinese locale with no
                    // name_en falls back to name_cn.
                    if(ApiClient.isChineseLocale(holder.context)) {
                        name = jsonObjectExt.optString("name_cn");
                    } else {
                        name = jsonObjectExt.optString("name_en");
                        if(name.equalsIgnoreCase("")) {
                            name = jsonObjectExt.optString("name_cn");
                        }
                    }
                    jsonObject.put("name",name);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // jsonObject stays null only when the copy itself fails; a failure after the copy
                // still launches with the copy as it is.
                if(jsonObject == null) {
                    return;
                }
                // A missing stu_user_id is passed as "0"; the profile is created with mode 2.
                Intent intent =  StudentProfileActivity.createIntent(holder.context,jsonObject.toString(), jsonObjectExt.optInt("stu_user_id")+"",2);
                intent.putExtra("activityType",1);
                holder.context.startActivity(intent);
            }
        }
    }
}
