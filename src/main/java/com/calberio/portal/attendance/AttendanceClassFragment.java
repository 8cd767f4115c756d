/*
 * Shows the classes, or groups depending on pageType, for the date held by the hosting
 * AttendanceClassesActivity, and opens the attendance screen for one of them. onCreate inflates
 * the layout and connects the FullListView to AttendanceClassAdapter and FullListListener.
 * onResume and Event_Attendance events call startRefresh on the list. Requests go through
 * ApiClient with this fragment as the callback, and onTaskResult stops the refresh, stores the
 * holiday flag and the classes array, and redraws the adapter. The host must be an
 * AttendanceClassesActivity, because every request and launch casts it to read its dateText.
 */
package com.calberio.portal.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.FullListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceClassFragment extends BaseFragment {
    /**
     * Values passed to newInstance and kept in pageType, which openAttendanceActivity forwards as
     * the childType extra.
     */
    public static final int VIEW_TYPE_CLASS = 1;
    public static final int VIEW_TYPE_GROUP = 2;
    BaseAdapter adapter;
    JSONArray classes;
    String date;
    private boolean holiday;
    FullListView listView;
    int pageType;
    private Date selectedDate;
    /**
     * Selection flags that are emptied whenever a class or group list arrives; onTaskResult skips
     * the clearing while this is still null.
     */
    Map<String, Boolean> selectionMap;

    /**
     * Parses text in the pattern yyyy-MM-dd HH:mm and returns only its hour and minute, so a text
     * ending in 08:05 gives 08:05; unparseable input logs the exception and yields an empty
     * string.
     */
    final String formatTime(String timeText) {
        SimpleDateFormat inputFormat;
        String result = "";
        try {
            inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result = new SimpleDateFormat("HH:mm").format(inputFormat.parse(timeText));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return result;
    }

    final void loadClasses(String date) {
        HashMap params = new HashMap();
        params.put("params_date", ((AttendanceClassesActivity) hostActivity).dateText.split(" ")[0]);
        params.put("taskType", ApiTask.TaskType.TaskType_AtteClassList);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.rootView = (ViewGroup) View.inflate(this.hostActivity, R.layout.fragment_attendance_class, null);
        // getArguments() returns null when no arguments were set, so the fragment must be built
        // through newInstance.
        this.pageType = getArguments().getInt("pageType");
        initListView();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        switch ((EventType) eventMessage.event) {
            case Event_Attendance:
                this.listView.startRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads the list.
        this.listView.startRefresh();
    }

    private void initListView() {
        this.listView = (FullListView) this.rootView.findViewById(R.id.listView);
        this.listView.setAdapter(this.adapter = new AttendanceClassAdapter(this));
        this.listView.setOnListener(new FullListListener(this));
    }

    public static  AttendanceClassFragment newInstance(int pageType) {
        AttendanceClassFragment fragment = new AttendanceClassFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    public void openAttendanceActivity(String classId, String className, String fid) {
        // When the last list response flagged a holiday, only a tip is shown and nothing is
        // launched.
        if (this.holiday) {
            Toast.makeText(this.hostActivity, getString(R.string.atte_holiday_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this.hostActivity, AttendanceActivity.class);
        // activityType 2 is the value AttendanceTabTitleListener checks before relabelling the
        // reset button.
        intent.putExtra("activityType", 2);
        intent.putExtra("childType", this.pageType);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        intent.putExtra("fid", fid);
        // The date extra is the part of the host's dateText before the first space, the same value
        // the list requests send.
        intent.putExtra("date", ((AttendanceClassesActivity) this.hostActivity).dateText.split(" ")[0]);
        startActivity(intent);
    }

    final void loadAttendanceData() {
        HashMap<String, Object> params = ApiClient.createGroupAttendanceParams(((AttendanceClassesActivity) this.hostActivity).dateText.split(" ")[0]);
        ApiClient.getInstance(this.hostActivity).executeTask(params, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object obj) {
        super.onTaskResult(taskType, obj);
        // The refresh indicator is stopped before any branch, so error and empty responses also
        // end it.
        this.listView.stopRefresh();
        if (obj instanceof Error) {
            showMsgDialog(((Error) obj).getMessage(), null, null);
            return;
        }
        JSONObject data = obj instanceof JSONObject ? (JSONObject) obj : null;
        switch (taskType) {
            case TaskType_AtteClassList:
            case TaskType_Groups_GroupAtteList:
                // A result that is not JSON leaves the previous list and holiday flag unchanged.
                if (data == null) {
                    break;
                }
                Map<String, Boolean> map = this.selectionMap;
                if (map != null) {
                    map.clear();
                }
                // A missing holiday field reads as an empty string and so counts as not a holiday.
                this.holiday = data.optString("holiday").equalsIgnoreCase("1");
                this.classes = data.optJSONArray("classes");
                this.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
