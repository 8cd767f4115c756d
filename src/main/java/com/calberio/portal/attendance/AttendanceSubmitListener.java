/*
 * On confirmation, sets the result of every non-null filtered student to "0" and hands two arrays
 * to saveAttendance. One holds id/result pairs and the other holds full student copies carrying
 * the reset result. The order of entries follows filteredStudents.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.CustomerMsgDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AttendanceSubmitListener implements CustomerMsgDialog.CancelListener {
    final AttendanceActivity activity;

    AttendanceSubmitListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        JSONArray arr = new JSONArray();
        JSONArray newArr = new JSONArray();
        for (int i = 0; i < activity.filteredStudents.length(); i++) {
            JSONObject obj = activity.filteredStudents.optJSONObject(i);
            if (obj != null) {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("result", "0");
                    resultObj.put("id", obj.optString("id"));
                    // The copy is built from the JSON text, so the activity's student objects are
                    // not modified.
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
