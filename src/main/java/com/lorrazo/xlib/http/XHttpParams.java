/*
 * Holds process-wide request settings and turns them into the headers every request carries:
 * User-Agent, Accept-Language, device id, optional Authorization and user token, and an optional
 * time-stamped XPS-KEY with an MD5 XPS-SIGN. A lazily created shared instance is used by
 * XConnection unless a caller supplies another. init must run with an Android Context before the
 * first header is built, since the user agent is cached with whatever appVersion and device data
 * exist then. The same header set is offered as a map, applied to an HttpClient request, or
 * applied to an HttpURLConnection.
 */
package com.lorrazo.xlib.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lorrazo.xlib.util.XCoder;
import com.lorrazo.xlib.util.XDevice;
import com.lorrazo.xlib.util.XLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public class XHttpParams {

	private static XHttpParams instance;
	String appVersion;
	String userAgent;
	String lang;
	private String urlAddOns;
	private String signKey, signSecret;
	private String basicAuth;
	private String userToken, userAccount;

	/**
	 * Creates the shared instance on the first call and returns it afterwards.
	 */
	public static XHttpParams getInstance() {
		if (instance == null) {
			instance = new XHttpParams();
		}
		return instance;
	}

	/**
	 * Builds the same headers as setHeaders in a map; the signature always uses the URL path,
	 * never a request body.
	 */
	public HashMap<String, String> getHeaders(String url) {
		HashMap<String, String> headers = new HashMap<String, String>(5);
		headers.put("User-Agent", getUserAgent());
		if (basicAuth != null) {
			headers.put("Authorization", basicAuth);
		}
		if (userToken != null) {
			headers.put("XPS-Usertoken", userToken);
		}
		headers.put("Accept-Language", getLang());
		headers.put("XPS-ID", XDevice.getInstance().getDeviceId());
		if (signKey != null && signKey.length() > 0) {
			StringBuilder sb = new StringBuilder(128);
			// XPS-KEY has the form "<yyyyMMddHHmmss>-<signKey>" plus "-<userAccount>" when an
			// account is set, using the device's local time.
			sb.append(new SimpleDateFormat("yyyyMMddHHmmss", Locale
					.getDefault()).format(new Date()));
			sb.append('-');
			sb.append(signKey);
			if (userAccount != null && userAccount.length() > 0) {
				sb.append('-');
				sb.append(userAccount);
			}
			String key = sb.toString();
			sb.delete(0, sb.length());
			headers.put("XPS-KEY", key);
			if (signSecret != null && signSecret.length() > 0) {
				Uri uri = Uri.parse(url);
				sb.append(signSecret);
				sb.append(key);
				sb.append(uri.getPath());
				String sign = XCoder.getInstance().getMD5(sb.toString());
				headers.put("XPS-SIGN", sign);
				sb.delete(0, sb.length());
			}
		}
		return headers;
	}

	/**
	 * Computed once, for example a default locale of en_US gives "en-us"; later locale changes are
	 * not picked up.
	 */
	public String getLang() {
		if (lang == null) {
			StringBuilder sb = new StringBuilder(8);
			sb.append(Locale.getDefault().getLanguage());
			sb.append('-');
			sb.append(Locale.getDefault().getCountry());
			lang = sb.toString().toLowerCase(Locale.getDefault());
		}
		return lang;
	}

	public String getUrl(String url) {
		if (url == null) {
			return url;
		}
		if (urlAddOns == null) {
			return url.trim();
		}
		StringBuilder sb = new StringBuilder(256);
		sb.append(url.trim());
		if (url.indexOf('?') > 0) {
			sb.append('&');
		} else {
			sb.append('?');
		}
		sb.append(urlAddOns);
		return sb.toString();
	}

	/**
	 * Cached on first use, so the wifi/wwan marker reflects the network at that moment; if
	 * appVersion is still null the text "null" is appended.
	 */
	public String getUserAgent() {
		if (userAgent == null) {
			if (appVersion == null) {
				// Lets instances other than the shared one borrow the version loaded by init.
				appVersion = XHttpParams.getInstance().appVersion;
			}
			XDevice dev = XDevice.getInstance();
			StringBuilder sb = new StringBuilder(128);
			sb.append(dev.getDeviceName());
			sb.append('/');
			sb.append(appVersion);
			sb.append(" (");
			sb.append(dev.getOsName());
			sb.append(';');
			sb.append(dev.getOsVersion());
			sb.append(';');
			sb.append(dev.getScreenSize());
			sb.append(";s;");
			sb.append(dev.getNetworkOperator());
			sb.append(';');
			if (dev.isWiFiAvailable()) {
				sb.append("wifi");
			} else {
				sb.append("wwan");
			}
			sb.append(')');
			userAgent = sb.toString();
		}
		return userAgent;
	}

	/**
	 * Device info is loaded before the version lookup; a missing package only logs and leaves
	 * appVersion null.
	 */
	public void init(Context context) {
		try {
			XDevice.getInstance().init(context);
			XDevice.getInstance().loadDeviceInfo(context);
			appVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			XLog.getLog().error("XHttpParams init error: ", e);
		}
	}

	public void setBasicAuth(String basicAuth) {
		this.basicAuth = basicAuth;
	}

	public void setHeaders(HttpRequestBase httpRequest) {
		httpRequest.addHeader("User-Agent", getUserAgent());
		if (basicAuth != null) {
			httpRequest.addHeader("Authorization", basicAuth);
		}
		if (userToken != null) {
			httpRequest.addHeader("XPS-Usertoken", userToken);
		}
		httpRequest.addHeader("Accept-Language", getLang());
		httpRequest.addHeader("XPS-ID", XDevice.getInstance().getDeviceId());
		if (signKey != null && signKey.length() > 0) {
			StringBuilder sb = new StringBuilder(128);
			sb.append(new SimpleDateFormat("yyyyMMddHHmmss", Locale
					.getDefault()).format(new Date()));
			sb.append('-');
			sb.append(signKey);
			if (userAccount != null && userAccount.length() > 0) {
				sb.append('-');
				sb.append(userAccount);
			}
			String key = sb.toString();
			sb.delete(0, sb.length());
			httpRequest.addHeader("XPS-KEY", key);
			if (signSecret != null && signSecret.length() > 0) {
				// Only the exact HttpPost class takes this branch; any other request type,
				// subclasses included, is signed over its URI path.
				if (httpRequest.getClass() == HttpPost.class) {
					sb.append(signSecret);
					sb.append(key);
					HttpEntity entity = ((HttpPost) httpRequest).getEntity();
					if (entity != null) {
						InputStream in = null;
						// If the content stream can't be opened, in stays null and is still passed
						// to XCoder.
						try {
							in = entity.getContent();
						} catch (Exception e) {
							XLog.getLog().error("XHttpHeaders.setHeader", e);
						}
						// The signature input here is signSecret plus key together with the body
						// stream, not the path.
						httpRequest.addHeader("XPS-SIGN", XCoder.getInstance()
								.getMD5(sb.toString(), in));
					} else {
						String sign = XCoder.getInstance().getMD5(
								sb.toString());
						httpRequest.addHeader("XPS-SIGN", sign);
					}
					sb.delete(0, sb.length());
				} else {
					URI uri = httpRequest.getURI();
					sb.append(signSecret);
					sb.append(key);
					sb.append(uri.getPath());
					String sign = XCoder.getInstance().getMD5(sb.toString());
					httpRequest.addHeader("XPS-SIGN", sign);
					sb.delete(0, sb.length());
				}
			}
		}
	}

	public void setSign(String signKey, String signSecret) {
		this.signKey = signKey;
		this.signSecret = signSecret;
	}

	public void setUrlAddOnsParams(String urlAddOns) {
		this.urlAddOns = urlAddOns;
	}

	/**
	 * The account joins the XPS-KEY value, the token goes in the XPS-Usertoken header.
	 */
	public void setUsertoken(String account, String usertoken) {
		userAccount = account;
		userToken = usertoken;
	}
	
	/**
	 * Must be called before the connection opens, since HttpURLConnection rejects request
	 * properties after connecting; setRequestProperty replaces earlier values of the same header
	 * instead of adding to them.
	 */
	public void setHeaders(HttpURLConnection httpRequest) {
		httpRequest.setRequestProperty("User-Agent", getUserAgent());
		if (basicAuth != null) {
			httpRequest.setRequestProperty("Authorization", basicAuth);
		}
		if (userToken != null) {
			httpRequest.setRequestProperty("XPS-Usertoken", userToken);
		}
		httpRequest.setRequestProperty("Accept-Language", getLang());
		httpRequest.setRequestProperty("XPS-ID", XDevice.getInstance().getDeviceId());
		if (signKey != null && signKey.length() > 0) {
			StringBuilder sb = new StringBuilder(128);
			sb.append(new SimpleDateFormat("yyyyMMddHHmmss", Locale
					.getDefault()).format(new Date()));
			sb.append('-');
			sb.append(signKey);
			if (userAccount != null && userAccount.length() > 0) {
				sb.append('-');
				sb.append(userAccount);
			}
			String key = sb.toString();
			sb.delete(0, sb.length());
			httpRequest.setRequestProperty("XPS-KEY", key);
			if (signSecret != null && signSecret.length() > 0) {
				sb.append(signSecret);
				sb.append(key);
				// Signs over the connection URL's path, as the non-POST branch above does.
				sb.append(httpRequest.getURL().getPath());
				String sign = XCoder.getInstance().getMD5(sb.toString());
				httpRequest.setRequestProperty("XPS-SIGN", sign);
				sb.delete(0, sb.length());
			}
		}
	}

}
