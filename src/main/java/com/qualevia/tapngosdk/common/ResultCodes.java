/*
 * Defines the result-code strings used across the SDK: CODE_SUCCESS is "0", and the others are
 * five-character codes grouped by a two-letter prefix (SS, SM, SA, SP). MessageLookup keys its
 * localized messages by these values; a code without an entry there, CODE_SUCCESS included, looks
 * up as null. They are separate from the API99x codes in SdkUtils that PaymentResponse writes into
 * resultCode.
 */
package com.qualevia.tapngosdk.common;

public class ResultCodes {
    public static final String CODE_SUCCESS = "0";

    public static final String CODE_SS100 = "SS100";
    public static final String CODE_SS101 = "SS101";
    public static final String CODE_SS102 = "SS102";
    public static final String CODE_SS103 = "SS103";
    public static final String CODE_SS104 = "SS104";
    public static final String CODE_SS105 = "SS105";
    public static final String CODE_SS106 = "SS106";
    public static final String CODE_SS107 = "SS107";
    public static final String CODE_SS108 = "SS108";
    public static final String CODE_SS109 = "SS109";
    public static final String CODE_SS200 = "SS200";
    public static final String CODE_SS300 = "SS300";
    public static final String CODE_SS301 = "SS301";
    public static final String CODE_SS400 = "SS400";
    public static final String CODE_SS500 = "SS500";
    public static final String CODE_SS999 = "SS999";

    public static final String CODE_SM100 = "SM100";
    public static final String CODE_SM101 = "SM101";
    public static final String CODE_SM102 = "SM102";
    public static final String CODE_SM103 = "SM103";
    public static final String CODE_SM999 = "SM999";

    public static final String CODE_SA998 = "SA998";
    public static final String CODE_SA999 = "SA999";

    public static final String CODE_SP999 = "SP999";
}
