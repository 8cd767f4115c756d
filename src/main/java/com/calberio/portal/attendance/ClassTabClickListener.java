/*
 * Selects the clicked grade and clears any class choice across all grades. It then points the
 * activity's classList at the chosen grade's class_list so the class side shows that grade.
 */
package com.calberio.portal.attendance;

import android.view.View;

import org.json.JSONException;

class ClassTabClickListener implements View.OnClickListener{
    final ClassTabAdapter adapter;
    final int position;
    ClassTabClickListener(ClassTabAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.activity.checkedGrades.length(); i++) {
            try {
                // classCode is cleared on every pass, so after the click no class is chosen until
                // a class label is clicked again.
                adapter.activity.classCode = "";
                // optJSONArray yields null for a grade without a class_list array, and such a
                // grade is skipped here.
                if (adapter.activity.checkedGrades.optJSONObject(i).optJSONArray("class_list") != null) {

                    for (int j = 0; j < adapter.activity.checkedGrades.optJSONObject(i).optJSONArray("class_list").length(); j++) {
                        // Every class in every grade loses its isCheck flag, so a class picked
                        // under another grade is not left highlighted.
                        adapter.activity.checkedGrades.optJSONObject(i).optJSONArray("class_list").optJSONObject(j).put("isCheck", false);
                    }
                }
                if (i == position) {
                    adapter.activity.gradeName=adapter.activity.checkedGrades.optJSONObject(i).optString("name");
                    adapter.activity.checkedGrades.optJSONObject(i).put("isCheck", true);
                    // classList becomes the grade's own array object, so flags set on it later
                    // also change that grade's entries. It is null when the grade has no
                    // class_list.
                    adapter.activity.classList = adapter.activity.checkedGrades.optJSONObject(i).optJSONArray("class_list");
                    adapter.activity.rightAdapter.notifyDataSetChanged();

                } else {
                    adapter.activity.checkedGrades.optJSONObject(i).put("isCheck", false);

                }

                // The tab adapter is refreshed after each grade so the tabs redraw from the new
                // flags.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
