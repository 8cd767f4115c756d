/*
 * Builds a table that turns each ValidationResult constant, by its ordinal, into a case number
 * from 1 to 10. The table is filled once when the class is first loaded. Callers index it with
 * value.ordinal() and get 0 for any constant that was given no number.
 */
package com.utils;

// maps the SDK's validation error types to case numbers
class ErrorCodeMapping {
    /**
     * Sized from values().length at load time, so every ordinal of the enum has a slot; slots not
     * assigned below keep Java's default of 0.
     */
    static final int[] ERROR_CASES = new int[com.qualevia.tapngosdk.model.ValidationResult.values().length];

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant leaves only
        // that slot at 0 and the remaining slots still get filled.
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_APP_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_API_KEY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_PUBLIC_KEY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_MERTRADE_NO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_PAYMENT_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_EXTRA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_REMARK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_TOTAL_PRICE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_CURRENCY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ERROR_CASES[com.qualevia.tapngosdk.model.ValidationResult.INVALID_NOTIFYURL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
