/*
 * Finishes DiaryQuestionActivity with the clicked question: its JSON text goes into a Bundle under
 * "question", the Bundle into the result Intent under "bundle", with RESULT_OK.
 */
package com.calberio.portal.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {

    final DiaryQuestionActivity activity ;

    QuestionItemClickListener(DiaryQuestionActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Clicks are ignored while no questions are loaded, or when the position holds no JSON
        // object, such as a position past the end of the array.
        if(activity.questions == null || activity.questions.length() == 0)
            return ;

        JSONObject obj = activity.questions.optJSONObject(position);

        if(obj == null)
            return ;

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("question", obj.toString());

        intent.putExtra("bundle", bundle);

        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();


    }
}
