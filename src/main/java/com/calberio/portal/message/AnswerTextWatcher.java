package com.calberio.portal.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores what is typed in a question's text field into the question object (the field's tag)
 * under the given key, so the reply sends it.
 */
class AnswerTextWatcher implements TextWatcher {
    final NoticeDetailActivity.QuestionCell cell;
    final EditText editor;
    final String key;

    AnswerTextWatcher(NoticeDetailActivity.QuestionCell cell, EditText editor, String key) {
        this.cell = cell;
        this.editor = editor;
        this.key = key;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        JSONObject question = (JSONObject) editor.getTag();
        try {
            question.put(key, s.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
