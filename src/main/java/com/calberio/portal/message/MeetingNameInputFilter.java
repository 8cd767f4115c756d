package com.calberio.portal.message;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a meeting name to letters, digits and spaces: any other character typed or pasted is
 * dropped.
 */
class MeetingNameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                kept.append(c);
            }
        }
        // null keeps the input as typed.
        return kept.length() == end - start ? null : kept.toString();
    }
}
