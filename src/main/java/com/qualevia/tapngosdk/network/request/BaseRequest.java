/*
 * Empty base type for the requests accepted by RequestProcessor.process.
 */
package com.qualevia.tapngosdk.network.request;

public abstract class BaseRequest {
}
