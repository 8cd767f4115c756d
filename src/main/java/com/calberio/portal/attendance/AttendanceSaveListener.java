/*
 * On confirmation, builds two arrays from the activity's filtered students and hands both to
 * saveAttendance: id/result pairs, and full student copies carrying the new result. Null entries
 * are skipped. The result code follows the selected tab unless checked keeps an existing result.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.CustomerMsgDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AttendanceSaveListener implements CustomerMsgDialog.CancelListener {
    final AttendanceActivity activity;
    final boolean checked;

    AttendanceSaveListener(AttendanceActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public void onCancel() {
        JSONArray arr = new JSONArray();
        JSONArray newArr = new JSONArray();
        for (int i = 0; i < activity.filteredStudents.length(); i++) {
            JSONObject obj = activity.filteredStudents.optJSONObject(i);
            // An existing result is kept only when checked is true and the result is neither empty
            // nor "0". For example, a stored "12" stays "12" even on tab 3.
            final boolean resulted = (checked && obj != null && !obj.optString("result").equalsIgnoreCase("") && !obj.optString("result").equalsIgnoreCase("0")) ? true : false;
            if (obj != null) {
                String result = "11";
                // Tab positions 1 to 4 give "11" to "14". Position 0, or any other value, leaves
                // the default "11".
                int cp = activity.tabBar.getCurrentPosition();
                if (cp == 1) result = "11";
                else if (cp == 2) result = "12";
                else if (cp == 3) result = "13";
                else if (cp == 4) result = "14";
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("id", obj.optString("id"));
                    if (resulted) result = obj.optString("result");
                    resultObj.put("result", result);
                    // The copy made from the JSON text leaves the activity's own student objects
                    // unchanged.
                    JSONObject lastObj = new JSONObject(obj.toString());
                    lastObj.put("result", resultObj.optString("result"));
                    lastObj.put("id", obj.optString("id"));
                    newArr.put(lastObj);

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                arr.put(resultObj);
            }
        }

        activity.saveAttendance(true, newArr, arr);
    }
}
