/*
 * newInstance puts the filter groups in the arguments as JSON text, and onCreateView parses that
 * text again, falling back to an empty array if it fails to parse. Each group adds a name label
 * followed by one checkbox per item, and each box writes its state back into that item's
 * "selected" flag as it changes. The done button passes area, code and the edited groups to the
 * listener if one is set, then dismisses. The listener is kept only in a field, not in the
 * arguments, so a recreated dialog has none until it is set again.
 */
package com.calberio.portal.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filter sheet of a content list: each filter group by name with its items as ticks, for the
 * area given. Done hands back the area and the groups with the items' "selected" flags as
 * ticked.
 */
public class AddressSelectDialog extends DialogFragment {

    public interface AddressSelectedListener {
        void onAddressSelected(String address, String code, JSONArray filterGroups);
    }

    private JSONArray filterGroups;
    private String areaCode;
    private String area;
    private AddressSelectedListener listener;

    public static AddressSelectDialog newInstance(JSONArray filterGroups, String areaCode, String area) {
        AddressSelectDialog dialog = new AddressSelectDialog();
        Bundle args = new Bundle();
        // A null array is stored as "[]", so onCreateView parses an empty array instead of
        // failing.
        args.putString("groups", filterGroups == null ? "[]" : filterGroups.toString());
        args.putString("areaCode", areaCode);
        args.putString("area", area);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnAddressSelectedListener(AddressSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        try {
            // The array is parsed anew from the unchanged argument text each time the view is
            // created, so ticks made before a recreation are lost.
            filterGroups = new JSONArray(args.getString("groups"));
        } catch (JSONException e) {
            filterGroups = new JSONArray();
        }
        areaCode = args.getString("areaCode");
        area = args.getString("area");

        View view = inflater.inflate(R.layout.dialog_address_select, container, false);
        ((TextView) view.findViewById(R.id.text_area)).setText(area);
        LinearLayout groupsLayout = (LinearLayout) view.findViewById(R.id.layout_groups);
        for (int i = 0; i < filterGroups.length(); i++) {
            JSONObject group = filterGroups.optJSONObject(i);
            if (group == null) {
                continue;
            }
            TextView name = new TextView(getActivity());
            name.setText(group.optString("name"));
            groupsLayout.addView(name);
            JSONArray items = group.optJSONArray("items");
            // A group with no "items" array shows only its name.
            for (int j = 0; items != null && j < items.length(); j++) {
                final JSONObject item = items.optJSONObject(j);
                if (item == null) {
                    continue;
                }
                CheckBox box = new CheckBox(getActivity());
                box.setText(item.optString("name"));
                box.setChecked(item.optBoolean("selected"));
                // The lambda edits the item object inside filterGroups itself, so the array handed
                // back on done already holds every tick. No separate record of box states is
                // needed.
                box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    try {
                        item.put("selected", isChecked);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                groupsLayout.addView(box);
            }
        }
        view.findViewById(R.id.btn_done).setOnClickListener(v -> {
            if (listener != null) {
                // This is the same array the checkboxes edited, not a copy of it.
                listener.onAddressSelected(area, areaCode, filterGroups);
            }
            dismiss();
        });
        return view;
    }
}
