/*
 * Formats digits typed into an EditText into groups of four separated by spaces. beforeTextChanged
 * counts the spaces already present and clears the shared buffer. onTextChanged copies the new
 * text into the buffer and decides whether a reformat is due. afterTextChanged strips and
 * reinserts the spaces, writes the result back and restores the cursor. The formatting flag links
 * the three callbacks and stops the write-back from reformatting a second time.
 */
package com.calberio.portal.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberWatcher implements TextWatcher {
    private static final int DEFAULT_LENGTH = 26;
    private EditText editText;
    /**
     * Only caps the cursor position after formatting; it does not limit the text length.
     */
    private int maxLength = DEFAULT_LENGTH;
    private int previousLength = 0;
    /**
     * Set by onTextChanged when the length changed and is over three. The nested callbacks fired
     * by setText still see it true and reset it, so the rewrite does not trigger another pass.
     */
    private boolean formatting = false;
    /**
     * Spaces present before the edit, used to push the cursor right when formatting adds spaces.
     */
    private int spaceCount = 0;
    private StringBuffer buffer = new StringBuffer();


    public CardNumberWatcher(EditText editText, int maxLength) {
        this.editText = editText;// 需要被转换的editText
        this.maxLength = maxLength;
        // 为editText添加监听器,监听器实现了TextWatcher接口
        editText.addTextChangedListener(this);
    }

    public static void attach(EditText editText) {
        new CardNumberWatcher(editText, DEFAULT_LENGTH);
    }

    public static void attach(EditText editText, int maxLength) {
        new CardNumberWatcher(editText, maxLength);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting) {
            int selectEnd = editText.getSelectionEnd();// 获取光标所在位置
            for (int i = 0; i < buffer.length(); ) {
                // 删除所有空格
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            // 增加空格
            int addSpaceCount = 0;
            for (int i = 0; i < buffer.length(); i++) {
                // Indices count in the growing buffer, so each insert shifts the later digits:
                // "123456789" becomes "1234 56789" at index 4, then "1234 5678 9" at index 9.
                if (i == 4 || i == 4 + 5 || i == 4 + 5 + 5
                        || i == 4 + 5 + 5 + 5 || i == 4 + 5 + 5 + 5 + 5) {// 这些位置插入空格
                    buffer.insert(i, ' ');
                    addSpaceCount++;
                }
            }

            // Example: "1234" typed to "12345" had no spaces and gains one, so the cursor moves
            // from 5 to 6, past the new space.
            if (addSpaceCount > spaceCount) {
                selectEnd += (addSpaceCount - spaceCount);
            }
            // 设置新值
            char[] tempChar = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), tempChar, 0);
            String str = buffer.toString();
            if (selectEnd > str.length()) {
                selectEnd = str.length();
            } else if (selectEnd < 0) {
                selectEnd = 0;
            }
            editText.setText(str);
            Editable formatted = editText.getText();
            Selection.setSelection(formatted, selectEnd >= maxLength ? maxLength : selectEnd);// 设置光标位置,不超过maxLength
            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());// 将所有内容都逐一清除
        }
        // 判断字符串中有多少个空格
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ')// 记录空格的个数
                spaceCount++;
        }

    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before,
                              int count) {
        // 长度变化且超过3位时,在afterTextChanged中进行格式化
        int currentLength = str.length();
        buffer.append(str.toString());
        if (currentLength == previousLength || currentLength <= 3
                || formatting) {
            formatting = false;
        } else {
            formatting = true;
        }
    }

}
