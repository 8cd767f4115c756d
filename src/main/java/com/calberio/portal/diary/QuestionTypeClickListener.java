/*
 * Click handler on a question row that opens the blank screen in mode 9 to change the question's
 * type. It collects the names and ids of each entry with item_type 1 from the activity's questions
 * and opens the screen only when at least one exists; the result returns under request code 10022.
 */
package com.calberio.portal.diary;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BlankActivity;

import java.util.ArrayList;

import org.json.JSONObject;

class QuestionTypeClickListener implements View.OnClickListener {
    final DiaryQuestionActivity.DiaryQuestionViewHolder holder;
    final JSONObject item;

    QuestionTypeClickListener(DiaryQuestionActivity.DiaryQuestionViewHolder diaryQuestionViewHolder, JSONObject it) {
        this.holder = diaryQuestionViewHolder;
        this.item = it;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> questionTypes = new ArrayList<>();
        ArrayList<String> questionTypeIds = new ArrayList<>();
        // Names and ids are added together, so index i in both arrays refers to the same entry.
        for (int j = 0; j < holder.activity.questions.length(); j++) {
            JSONObject obj = holder.activity.questions.optJSONObject(j);
            if (obj != null && obj.optInt("item_type") == 1) {
                questionTypes.add(obj.optString("name"));
                questionTypeIds.add(obj.optString("id"));
            }
        }
        if (questionTypes.size() > 0) {
            Intent intent = new Intent(holder.activity, BlankActivity.class);
            intent.putExtra("type", 9);
            intent.putExtra("cateId", holder.activity.cateId);
            intent.putExtra("itemObj", item.toString());
            // The item's "parentId" travels under the key "typeId".
            intent.putExtra("typeId", item.optString("parentId"));
            intent.putExtra("questionCateName", holder.activity.getIntent().getStringExtra("questionCateName"));
            intent.putExtra("questionTypes", questionTypes.toArray(new String[questionTypes.size()]));
            intent.putExtra("questionTypeIds", questionTypeIds.toArray(new String[questionTypeIds.size()]));
            holder.activity.startActivityForResult(intent, 10022);
        }
    }
}
