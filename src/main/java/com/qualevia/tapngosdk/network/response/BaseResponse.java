/*
 * Public fields shared by responses: a validity flag, result code, two language messages and
 * internal text.
 */
package com.qualevia.tapngosdk.network.response;

public class BaseResponse {

    public boolean valid;

    public String resultCode;
    public String chiMessage;
    public String engMessage;
    public String internal;
}
