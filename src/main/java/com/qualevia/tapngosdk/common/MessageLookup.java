/*
 * Maps result-code strings from ResultCodes to localized messages held as Android string
 * resources. The map is static and filled lazily: the first getMessage call builds it from the
 * context it receives, and every later call reads that same map. Lookups are plain HashMap gets,
 * so a code with no entry yields null.
 */
package com.qualevia.tapngosdk.common;

import android.content.Context;

import com.qualevia.tapngosdk.R;

import java.util.HashMap;
import java.util.Map;

public class MessageLookup {

    /**
     * Stays null until the first lookup; once built it is never rebuilt, so strings from a later
     * context or a changed locale are not picked up.
     */
    private static Map<String, String> messages;

    /**
     * Resolves every resource eagerly, so each entry holds a finished string; the key for each
     * entry is the ResultCodes constant whose resource shares its name.
     */
    private static void loadMessages(Context context) {
        messages = new HashMap<>();
        messages.put(ResultCodes.CODE_SS100, getString(R.string.SS100, context));
        messages.put(ResultCodes.CODE_SS101, getString(R.string.SS101, context));
        messages.put(ResultCodes.CODE_SS102, getString(R.string.SS102, context));
        messages.put(ResultCodes.CODE_SS103, getString(R.string.SS103, context));
        messages.put(ResultCodes.CODE_SS104, getString(R.string.SS104, context));
        messages.put(ResultCodes.CODE_SS105, getString(R.string.SS105, context));
        messages.put(ResultCodes.CODE_SS106, getString(R.string.SS106, context));
        messages.put(ResultCodes.CODE_SS107, getString(R.string.SS107, context));
        messages.put(ResultCodes.CODE_SS108, getString(R.string.SS108, context));
        messages.put(ResultCodes.CODE_SS109, getString(R.string.SS109, context));
        messages.put(ResultCodes.CODE_SS200, getString(R.string.SS200, context));
        messages.put(ResultCodes.CODE_SS300, getString(R.string.SS300, context));
        messages.put(ResultCodes.CODE_SS301, getString(R.string.SS301, context));
        messages.put(ResultCodes.CODE_SS400, getString(R.string.SS400, context));
        messages.put(ResultCodes.CODE_SS999, getString(R.string.SS999, context));
        messages.put(ResultCodes.CODE_SM100, getString(R.string.SM100, context));
        messages.put(ResultCodes.CODE_SM101, getString(R.string.SM101, context));
        messages.put(ResultCodes.CODE_SM102, getString(R.string.SM102, context));
        messages.put(ResultCodes.CODE_SM103, getString(R.string.SM103, context));
        messages.put(ResultCodes.CODE_SM999, getString(R.string.SM999, context));
        messages.put(ResultCodes.CODE_SA998, getString(R.string.SA998, context));
        messages.put(ResultCodes.CODE_SA999, getString(R.string.SA999, context));
        messages.put(ResultCodes.CODE_SP999, getString(R.string.SP999, context));
    }

    public static String getMessage(String code, Context context) {
        if (messages == null) {
            loadMessages(context);
        }
        return messages.get(code);
    }

    /**
     * Plain Resources lookup, so each string follows the configuration of the context in use when
     * the map is built.
     */
    private static String getString(int resId, Context context) {
        return context.getResources().getString(resId);
    }
}
