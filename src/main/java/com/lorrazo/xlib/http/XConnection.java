/*
 * Runs one HTTP GET or POST per call through Apache HttpClient and keeps the outcome on the
 * instance: a numeric result code, the HTTP status, a message, the decoded body and, on success,
 * the response headers. Each call clears that state with resetState, sends the request with the
 * shared XHttpParams headers (or only a custom User-Agent), reads and un-gzips the body in
 * readBody, then lets checkResponse decide between success and error. cancel may be called from
 * elsewhere while a request runs; it aborts the stored request so the blocked call returns with a
 * cancel code.
 */
package com.lorrazo.xlib.http;

import com.lorrazo.xlib.util.XLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class XConnection {

	public static String UrlAddOnsParams = null;
	/**
	 * When non-null, readBody writes every response body to a file named from this prefix, the
	 * current milliseconds and ".xc.log".
	 */
	public static String LogPath = null;

	private long contentLength = 0;
	private int connectTimeout = 20000;
	private boolean cancelled; // Initially false
	private boolean connected; // Initially false
	private XHttpParams httpParams = null;
	private int soTimeout = 30000;
	private HttpRequestBase currentRequest; // Initially null
	private byte[] responseBody; // Initially null
	private HashMap<String, String> responseHeaders; // Initially null
	private String postContentType = null;
	private String userAgent;
	/**
	 * Outcome fields overwritten by each doGet or doPost; result is 0 on success.
	 */
	public String message;
	public int result;
	public int httpCode;
	private HttpParams basicHttpParams = new BasicHttpParams();

	/**
	 * Connect timeout stays at 20000 ms; only the socket timeout can be changed later through
	 * setTimeout.
	 */
	public XConnection() {
		HttpConnectionParams.setConnectionTimeout(basicHttpParams,
				connectTimeout);
		HttpConnectionParams.setSoTimeout(basicHttpParams, soTimeout);
		this.httpParams = XHttpParams.getInstance();
	}

	/**
	 * A per-connection User-Agent replaces all shared headers, so no Authorization, token or XPS
	 * signature headers are sent then.
	 */
	private void applyHeaders(HttpRequestBase httpRequest) {
		if (userAgent != null) {
			httpRequest.addHeader("User-Agent", userAgent);
		} else {
			httpParams.setHeaders(httpRequest);
		}
	}

	/**
	 * Aborting makes the pending execute throw, and the request's catch block maps that to result
	 * 65538 because cancelled is set.
	 */
	public void cancel() {
		cancelled = true;
		if (currentRequest != null) {
			currentRequest.abort();
		}
	}

	private boolean checkResponse(HttpResponse response, boolean post) {
		boolean error = false;
		httpCode = response.getStatusLine().getStatusCode();
		XLog.getLog().debug("HTTP code: " + httpCode + " len=" + contentLength);

		// ERROR CODE
		Header[] headers = response.getHeaders("XPS-Error");
		if (null == headers) {
			headers = response.getHeaders("Xps-Error");
		}
		if (headers != null && headers.length > 0) {
			// A non-numeric value throws here; the caller's catch then records 73728, or 65538 if
			// cancelled.
			int fault = Integer.parseInt(headers[0].getValue());
			if (fault != 0) {
				// Only faults 104 and 202 are added to the base: fault 104 gives 69736, any other
				// non-zero fault leaves 69632.
				result = 69632;
				if ((69736 == result + fault)
						|| (69834 == result + fault)) {
					result += fault;
				}
				error = true;
			}
		} else {
			// For a GET, 200 and 304 count as success; 401 maps to 65543 and other codes to 69632.
			if (!post && ((HttpStatus.SC_OK == httpCode)
					|| (HttpStatus.SC_NOT_MODIFIED == httpCode))) {
				// SUCCESS
			} else {
				error = true;
				if (HttpStatus.SC_UNAUTHORIZED == httpCode) {
					result = 65543;
				} else {
					result = 69632;
				}
			}
		}

		if (error) {
			// Falls back to the body decoded as UTF-8 when the status line has no reason phrase.
			message = response.getStatusLine().getReasonPhrase();
			if (message == null || message.length() < 1) {
				if (responseBody != null && responseBody.length > 0) {
					try {
						message = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
			XLog.getLog().debug(message);
		}
		return error;
	}

	public byte[] doGet(String url, String eTag) {
		XLog.getLog().debug("doGet: " + url);
		if (url == null || url.length() < 1) {
			result = 65540;
			return null;
		}
		// Clears the previous call's outcome so no stale body or headers leak into this one.
		resetState();
		HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
		HttpGet httpGet = new HttpGet(httpParams.getUrl(url));
		currentRequest = httpGet;
		applyHeaders(currentRequest);
		if (eTag != null) {
			httpGet.addHeader("If-None-Match", eTag);
		}
		httpGet.addHeader("Accept-Encoding", "gzip, deflate");
		httpGet.addHeader("Content-Type", "text/xml");
		// Allows up to two attempts: a thrown exception leaves the loop running once more, while
		// any received response breaks out.
		int doCount = 1;

		while (doCount >= 0) {
			doCount--;
			try {
				HttpResponse response = httpClient.execute(currentRequest);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					readBody(entity);
				}
				connected = true;
				result = 0;
				if (checkResponse(response, false)) {
					// An error status drops the body, so callers get null and must read result,
					// httpCode and message.
					responseBody = null;
				} else {
					// SUCCESS
					readResponseHeaders(response);
				}
				break;
			} catch (Exception e) {
				XLog.getLog().error("doGet error:", e);
				message = e.getMessage();
				responseHeaders = null;
				if (cancelled) {
					result = 65538;
				} else {
					result = 73728;
				}

			}
		}
		currentRequest = null;
		return responseBody;
	}

	/**
	 * Sends postBody with an XPS-Action header naming operation; a single attempt only.
	 */
	public byte[] doPost(String url, String operation, byte[] postBody) {
		XLog.getLog().debug("doPost: " + url);
		if (url == null || url.length() < 1) {
			result = 65540;
			return null;
		}
		resetState();
		HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
		HttpPost httpPost = new HttpPost(httpParams.getUrl(url));
		currentRequest = httpPost;
		try {
			// The entity is attached before applyHeaders because the shared header code reads the
			// POST entity to build its signature.
			if (postBody != null && postBody.length > 0) {
				ByteArrayEntity postEntity = new ByteArrayEntity(postBody);
				httpPost.setEntity(postEntity);
			}
			applyHeaders(currentRequest);
			httpPost.addHeader("XPS-Action", operation);
			if (postContentType != null) {
				httpPost.addHeader("Content-Type", postContentType);
			} else {
				httpPost.addHeader("Content-Type", "text/xml");
			}
			httpPost.addHeader("Accept-Encoding", "gzip, deflate");

			HttpResponse response = httpClient.execute(currentRequest);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				readBody(entity);
			}
			connected = true;
			if (checkResponse(response, true)) {
				responseBody = null;
			} else {
				// SUCCESS
				readResponseHeaders(response);
			}
		} catch (Exception e) {
			XLog.getLog().error("doPost", e);
			message = e.getMessage();
			if (cancelled) {
				result = 65538;
			} else {
				result = 73728;
			}
		}
		currentRequest = null;
		return responseBody;
	}

	public byte[] getResponseBody() {
		return responseBody;
	}

	public HashMap<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	public boolean isConnected() {
		return connected;
	}

	private void readBody(HttpEntity entity) throws IOException {
		// Reads the declared length first; it is -1 or 0 when the server omits it and is then
		// replaced by the decoded size below.
		this.contentLength = entity.getContentLength();
		Header contentEncoding = entity.getContentEncoding();
		// Only a gzip Content-Encoding is decompressed; any other encoding is stored as received.
		if (contentEncoding != null && contentEncoding.getValue() != null
				&& "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
			ByteArrayOutputStream bufOut = new ByteArrayOutputStream();
			GZIPInputStream zin = new GZIPInputStream(entity.getContent());
			byte[] buf = new byte[4096];
			int len = 1;
			while (len > 0) {
				len = zin.read(buf);
				if (len > 0) {
					bufOut.write(buf, 0, len);
				}
			}
			bufOut.flush();
			bufOut.close();
			zin.close();
			responseBody = bufOut.toByteArray();
		} else {
			// UNCOMPRESSED
			ByteArrayOutputStream bufOut = new ByteArrayOutputStream();
			entity.writeTo(bufOut);
			bufOut.flush();
			bufOut.close();
			responseBody = bufOut.toByteArray();
		}
		if (contentLength < 1 && responseBody != null) {
			contentLength = responseBody.length;
		}
		if (LogPath != null) {
			try {
				// For example a LogPath of "/tmp/x-" gives a file such as
				// "/tmp/x-<millis>.xc.log"; write failures are ignored.
				String fileName = new StringBuilder(LogPath)
						.append(System.currentTimeMillis()).append(".xc.log")
						.toString();
				FileOutputStream out = new FileOutputStream(fileName);
				out.write(responseBody);
				out.flush();
				out.close();
			} catch (Exception ignored) {
			}
		}
	}

	private void readResponseHeaders(HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		if (headers == null || headers.length < 1) {
			return;
		}
		// Header names are keys, so for a repeated header only the last value survives.
		responseHeaders = new HashMap<String, String>(headers.length);
		for (Header h : headers) {
			responseHeaders.put(h.getName(), h.getValue());
		}
	}

	private void resetState() {
		result = 0;
		httpCode = 0;
		message = null;
		responseBody = null;
		cancelled = false;
		connected = false;
		// -1 marks the length as unknown until readBody sets it.
		contentLength = -1;
		responseHeaders = null;
	}

	public void setHttpParams(XHttpParams httpParams) {
		this.httpParams = httpParams;
	}

	public void setPostContentType(String postContentType) {
		this.postContentType = postContentType;
		// An empty string is treated like null, so POSTs fall back to "text/xml".
		if (postContentType != null && postContentType.length() < 1) {
			this.postContentType = null;
		}
	}

	public void setTimeout(int timeout) {
		this.soTimeout = timeout;
		HttpConnectionParams.setSoTimeout(basicHttpParams, soTimeout);
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

}
