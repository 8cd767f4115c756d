/*
 * Watches an EditText and appends a slash once two characters have been typed, as in a month/year
 * field. Deletions are ignored, and the other two callbacks do nothing.
 */
package com.calberio.portal.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SlashInsertWatcher implements TextWatcher {
    private EditText editText;

    public SlashInsertWatcher(EditText editText) {
        this.editText = editText;// 需要被转换的editText
        // 为editText添加监听器,监听器实现了TextWatcher接口
        editText.addTextChangedListener(this);
    }

    public static void attach(EditText editText) {
        new SlashInsertWatcher(editText);
    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {
        int currentLength = str.length();
        int futureLength = currentLength + 1;
        if (count == 0) return;// 如果是删除就中断
        // 输入满两位时自动补上"/"
        if (futureLength == 3 && futureLength < 20) {
            editText.setText(str + "/");
            editText.setSelection(futureLength);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

}
