/*
 * Makes the clicked class the only selected one in the activity's classList. It also copies that
 * class's id and short_name into classCode and className.
 */
package com.calberio.portal.attendance;

import android.view.View;

import org.json.JSONException;

class ClassItemClickListener implements View.OnClickListener{
    final ClassItemAdapter adapter;
    final int position;
    ClassItemClickListener(ClassItemAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View v) {
        // Every element is visited so the earlier selection is cleared. For example, a list of
        // three clicked at position 1 ends as false, true, false.
        for (int j = 0; j < adapter.activity.classList.length(); j++) {
            try {
                if (j == position) {
                    adapter.activity.classList.optJSONObject(j).put("isCheck", true);
                    adapter.activity.classCode = adapter.activity.classList.optJSONObject(j).optString("id");
                    adapter.activity.className=adapter.activity.classList.optJSONObject(j).optString("short_name");
                } else {
                    adapter.activity.classList.optJSONObject(j).put("isCheck", false);
                }
                // Runs after each element, so the rows redraw from the updated flags.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
