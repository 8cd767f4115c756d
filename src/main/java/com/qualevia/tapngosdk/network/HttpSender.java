/*
 * Lazily created singleton wrapping one OkHttpClient; each method builds an OkHttp request from
 * RequestParams and enqueues it asynchronously, handing the caller's Callback to an adapter that
 * receives OkHttp's result. postXml and postForm both send a form-encoded body built from the
 * params map; postXml also asks for an XML reply through the Accept header. get sends only the URL
 * and ignores the params.
 */
package com.qualevia.tapngosdk.network;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.qualevia.tapngosdk.network.request.RequestParams;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpSender {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType XML_TYPE = MediaType.parse("application/xml; charset=utf-8");

    private static HttpSender instance = null;

    private OkHttpClient client;

    /**
     * Only the read timeout is raised to 30 seconds; connect and write timeouts keep OkHttp's
     * defaults.
     */
    private HttpSender() {
        client = new OkHttpClient();
        client = client.newBuilder().
                readTimeout(30L, TimeUnit.SECONDS).build();
    }

    /**
     * Synchronized so concurrent first calls create a single instance and therefore a single
     * client.
     */
    public synchronized static HttpSender getInstance() {
        if (instance == null) {
            instance = new HttpSender();
        }
        return instance;
    }

    public void postXml(RequestParams request, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            // Null and empty values are left out rather than sent blank; for example, a request
            // whose sign came out null goes out with no sign field at all.
            if (entry.getValue() != null && !entry.getValue().isEmpty())
                 builder.add(entry.getKey(), entry.getValue());
        }
        FormBody body = builder.build();
        Request okRequest = new Request.Builder().addHeader("Accept", "application/xml")
                .post(body).url(request.getUrl()).build();
        // enqueue returns at once; the adapter is called later on an OkHttp worker thread.
        client.newCall(okRequest).enqueue(new AccountSetAdapter(this, callback));
    }

    public void postForm(RequestParams request, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty())
                builder.add(entry.getKey(), entry.getValue());
        }
        FormBody body = builder.build();
        Request okRequest = new Request.Builder().post(body).url(request.getUrl()).build();
        client.newCall(okRequest).enqueue(new FormCallbackAdapter(this, callback));
    }

    public void get(RequestParams request, Callback callback) {
        Request okRequest = new Request.Builder().get().url(request.getUrl()).build();
        client.newCall(okRequest).enqueue(new GetCallbackAdapter(this, callback));
    }
}
