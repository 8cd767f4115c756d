/*
 * Renders ListViewActivity's rows straight from the activity's arrays: memberList for group
 * members and dataList otherwise. The activity therefore calls notifyDataSetChanged after
 * replacing them. Each type builds its own row: an agenda cell chosen by user type, an inflated
 * device-log row, or a GroupMemberCell. A recycled view is reused as-is, which relies on one
 * activity showing a single type. Device rows attach a DeviceLogoutClickListener, which leads
 * through a confirmation dialog to the wipe-out request.
 */
package com.calberio.portal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.widget.CellWidget;
import com.calberio.portal.widget.MessageCellView;
import com.calberio.portal.widget.TeacherMsgCell;
import com.model.ApiClient;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class ListViewAdapter extends BaseListAdapter {
    final ListViewActivity activity;
    /**
     * Id and model name of this device. Each device's deviceid is compared with the id to label
     * the local entry and hide its logout button.
     */
    final String currentDeviceId;
    final String currentDeviceName;

    ListViewAdapter(ListViewActivity activity, String currentDeviceId, String currentDeviceName) {
        super();
        this.activity = activity;
        this.currentDeviceId = currentDeviceId;
        this.currentDeviceName = currentDeviceName;
    }

    @Override
    public int getCount() {
        // The count follows the same array that getView reads for each type, and a null array
        // gives zero rows.
        if (activity.type == ListViewActivity.TYPE_GROUP_MEMBERS) {
            return activity.memberList != null ? activity.memberList.length() : 0;
        } else {
            return activity.dataList != null ? activity.dataList.length() : 0;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (activity.type) {
            case ListViewActivity.TYPE_AGENDA:
                if (convertView == null) {
                    // User type 1 gets a TeacherMsgCell and other users a MessageCellView. getView
                    // reads either cell back from the view tag as a CellWidget.
                    if (ApiClient.getInstance(activity).getUserType() == 1) {
                        view = new TeacherMsgCell(activity, null, null, R.layout.listcell_msg_type1, null).createView();
                    } else {
                        view = new MessageCellView(activity, null, null, R.layout.listcell_msg_type1, null).createView();
                    }
                } else {
                    view = convertView;
                }

                CellWidget cell = (CellWidget) view.getTag();
                // Each cell is bound with its entry, the previous entry (null for the first row)
                // and its position.
                cell.bind(activity.dataList.optJSONObject(i), i > 0 ? activity.dataList.optJSONObject(i - 1) : null, i, true, true);
                break;
            case ListViewActivity.TYPE_DEVICE_LOG:
                if (convertView == null) {
                    view = ViewGroup.inflate(activity, R.layout.listcell_device_log, null);
                }
                // A null entry leaves the row as inflated or recycled, still showing any earlier
                // content.
                JSONObject device = activity.dataList.optJSONObject(i);
                if (device != null) {
                    //icon
                    view.findViewById(R.id.device_icon).setBackgroundResource(
                            device.optInt("devicetype") == 1 ? R.drawable.setting_list_icon_ios : R.drawable
                                    .setting_list_icon_android);
                    //time
                    ((TextView) view.findViewById(R.id.device_log_time)).setText(activity.getString(R.string
                            .device_log_time) + device.optString("logintime"));
                    //name
                    String deviceName;
                    // The local device, matched by id ignoring case, shows this phone's model plus
                    // a local marker. Other devices fall back to an unknown-device label when
                    // devicename is empty.
                    if (device.optString("deviceid").equalsIgnoreCase(currentDeviceId)) {
                        deviceName = currentDeviceName + " (" + activity.getString(R.string.device_log_local_dev) +
                                ")";
                    } else {
                        deviceName = device.optString("devicename").equalsIgnoreCase("") ? activity.getString(R.string
                                .device_log_unknow_dev) : device.optString("devicename");
                    }
                    ((TextView) view.findViewById(R.id.device_name)).setText(deviceName);
                    // An empty city becomes the unknown-address text after the same "from" prefix.
                    String city = device.optString("city").equalsIgnoreCase("") ? activity.getString(R.string
                            .device_log_from) + activity.getString(R.string.device_log_unknow_addr) :
                            activity.getString(R.string.device_log_from) + device.optString("city");
                    ((TextView) view.findViewById(R.id.device_log_address)).setText(city);
                    //logout
                    view.findViewById(R.id.device_logout).setVisibility(device.optString("deviceid")
                            .equalsIgnoreCase(currentDeviceId) ? View.GONE : View.VISIBLE);
                    // The listener is replaced on each bind, so a recycled row's logout button
                    // targets its current device.
                    view.findViewById(R.id.device_logout).setOnClickListener(new DeviceLogoutClickListener(this,
                            device));
                }
                break;
            case ListViewActivity.TYPE_GROUP_MEMBERS:
                if (convertView == null) {
                    // GroupMemberCell is an inner class of the activity, so it is created through
                    // the activity instance.
                    view = activity.new GroupMemberCell(activity, R.layout.listcell_groupinfo).createView();
                } else {
                    view = convertView;
                }
                ListViewActivity.GroupMemberCell memberCell = (ListViewActivity.GroupMemberCell) view.getTag();
                // This always passes true for having a next row, so the divider also shows on the
                // last row.
                memberCell.bindView(i, (LinearLayout) view, activity.memberList.optJSONObject(i), true);
                break;
        }
        return view;
    }
}
