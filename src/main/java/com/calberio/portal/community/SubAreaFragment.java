/*
 * Lists the sub-areas of one area for picking. newInstance stores the area's "sub_area" array as a
 * string argument, and onCreate parses it into subAreas and builds the list. AreaItemClickListener
 * handles a row click by reading subAreas and returning the chosen name and code as the host
 * activity's result.
 */
package com.calberio.portal.community;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.AddressListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubAreaFragment extends BaseFragment {
    private ListView listView;
    private AddressListAdapter adapter;
    /**
     * Each element is expected to hold its own "sub_area" array, which AreaItemClickListener
     * indexes by the list's tag and the click position.
     */
    JSONArray subAreas;

    private void initView() {
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.activity_adress_list_view, null);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        adapter = new AddressListAdapter(hostActivity);
        adapter.setItemClickListener(new AreaItemClickListener(this));
        listView.setAdapter(adapter);
        adapter.setAreas(subAreas);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unparseable data leaves subAreas null, and the adapter then receives null.
        try {
            this.subAreas = new JSONArray(this.getArguments().getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The view is built here in onCreate, so rootView exists before the fragment's view is
        // requested.
        initView();
    }

    /**
     * Only the "sub_area" array is stored, as a string in the arguments, so it can be parsed back
     * in onCreate. Each call creates and returns a new fragment without keeping it.
     */
    public static SubAreaFragment newInstance(JSONObject data) {
        SubAreaFragment instance = new SubAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data.optJSONArray("sub_area").toString());
        instance.setArguments(bundle);
        return instance;
    }

}
