/*
 * Sends the picked sub-area back to whoever started the host activity. The clicked row's Chinese
 * name and code go into the result intent as "address" and "code", and then the host activity
 * finishes.
 */
package com.calberio.portal.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final SubAreaFragment owner;
    AreaItemClickListener(SubAreaFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's tag must hold the Integer index of its group in owner.subAreas. The click
        // position then selects the entry inside that group's "sub_area" array.
        int groupIndex = (Integer) parent.getTag();
        String name = owner.subAreas.optJSONObject(groupIndex).optJSONArray("sub_area").optJSONObject(position).optString("name_zh");
        String code = owner.subAreas.optJSONObject(groupIndex).optJSONArray("sub_area").optJSONObject(position).optString("code");
        Intent intent = new Intent();
        intent.putExtra("address", name);
        intent.putExtra("code", code);
        // The caller reads the "address" and "code" extras.
        owner.hostActivity.setResult(Activity.RESULT_OK, intent);
        owner.hostActivity.finish();
    }

}
