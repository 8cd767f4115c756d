/*
 * Keeps the logged-in session and per-application screen state, runs the app's server calls, and
 * builds the parameter maps those calls take. A caller builds a map with one of the static
 * builders and passes it to executeTask or notifyTask, which wrap it in an ApiTask, record the
 * task in taskMap and start it. The task's background work comes back into sendRequest or the
 * upload executeTask, and both end in request. request turns the params_ entries into a query or
 * form body, adds the stored token, and returns a JSONObject, an Error or null. Session getters
 * parse the stored login answer from SharedPreferences afresh on each call, so only saveInfo
 * changes what later reads see. The in-memory hand-over fields live as long as the application's
 * single client, which getInstance keeps in a static map.
 */
package com.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.core.app.NotificationManagerCompat;

import com.calberio.portal.bean.DailyConfig;
import com.calberio.portal.bean.NoticeReplyData;
import com.calberio.portal.bean.NoticeTeacherReplyData;
import com.google.gson.Gson;
import com.model.ApiTask.TaskType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's data facade: the stored session (the login answer, kept in SharedPreferences the way
 * AppPreferences keeps its own data), the running tasks, the HTTP layer that ApiTask.doInBackground
 * calls, and the static builders that make each call's params map.
 */
public class ApiClient {
	/**
	 * System property that points every request at another server, for example
	 * portal.server=http://127.0.0.1:8080/ . Unset, the URLs of ApiTask.buildUrl stand; set, the
	 * scheme and host of each request are replaced by it and the path is kept.
	 */
	public static final String SERVER_PROPERTY = "portal.server";
	/**
	 * Name of the private SharedPreferences file that prefs() opens. The login answer, device id,
	 * school code, pay channel and the first-run flags are stored there, each under its own key.
	 */
	static final String sessionFile = "ApiClientSession";
	/**
	 * Appended to the password text before hashing in md5Salted, so the digest that is sent
	 * differs from a plain MD5 of the password.
	 */
	static final String passwordSalt = "calberio.portal";

	/** One client per application; a test host makes a new application for each test. */
	static final Map<Context, ApiClient> instances = new HashMap<Context, ApiClient>();

	/**
	 * The context getInstance passes in: the application context, or the given context when that
	 * has none. prefs() and loadClientConfig read through it.
	 */
	private Context context;
	/** Running tasks by taskType + "" + listener.hashCode(), the key ApiTask.onPostExecute checks. */
	private HashMap<String, ApiTask> taskMap = new HashMap<String, ApiTask>();
	/** Remind counters of client/remind and agenda/read. */
	private JSONObject pendingData = new JSONObject();
	/** The last daily home list or topic banner answer. */
	private JSONObject dailyData = null;
	/** The "schools" of the last diary list. */
	private JSONArray dataArray = null;
	/** The notice or message item handed from a list to its detail screen. */
	private JSONObject selectedItem = null;
	/** The map snapshot chosen on the location screen. */
	private Bitmap locationImage = null;
	/** The diary cell types the app draws (DiaryCells); DiaryRule lays out only these. */
	public int[] dataCodes = {0, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19};
	/** The maintenance message of the last login ("maintain_msg"). */
	private String maintainMsg = null;

	/**
	 * Private, so getInstance is the only way to obtain a client.
	 */
	private ApiClient(Context context) {
		this.context = context;
	}

	/** One client per application. */
	public static synchronized ApiClient getInstance(Context context) {
		// Keys the map by the application context, so the activities of one app share one client.
		// A context whose getApplicationContext is null is used as its own key.
		Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		ApiClient instance = instances.get(application);
		// The first call for an application makes the client and remembers it; later calls get the
		// same one. Because the method is synchronized, two threads asking at once still end up
		// with one instance.
		if (instance == null) {
			instance = new ApiClient(application);
			instances.put(application, instance);
		}
		return instance;
	}

	// ---------------------------------------------------------------- tasks

	/**
	 * Registers the task in the task map under taskType + "" + listener.hashCode() and runs it.
	 * ApiTask.onPostExecute delivers the result only while that entry exists. Tasks run one after
	 * another (AsyncTask's default executor), so calls reach the server in the order they are sent.
	 */
	public void executeTask(HashMap<String, Object> params, ApiTask.TaskListener listener) {
		// The ApiTask reads the task type from params, and the map key below uses that same type.
		ApiTask task = new ApiTask(context, listener, params);
		// A null listener makes a fire-and-forget call: the task runs but is not put in taskMap,
		// so neither notifyTask nor cancelAllTasks can reach it.
		if (listener != null) {
			// Key example: a listener whose hashCode is 42 and a type whose toString is T give
			// "T42". A second task of the same type for the same listener replaces the entry; the
			// earlier task keeps running but is no longer in the map.
			taskMap.put(task.taskType + "" + listener.hashCode(), task);
		}
		// AsyncTask.execute may run a task only once, which is why each call builds a new ApiTask.
		task.execute();
	}

	/**
	 * Runs the call again for this listener: a task of the same type still running for it is
	 * cancelled first. With a null listener the call runs and nobody is told the result.
	 */
	public void notifyTask(HashMap<String, Object> params, ApiTask.TaskListener listener) {
		// The cancel step happens only when a listener is given. The cast relies on params coming
		// from build, which stores a TaskType under "taskType".
		if (listener != null) {
			notifyTask((TaskType) params.get("taskType"), listener);
		}
		// The new call runs whether or not an older one was found and cancelled.
		executeTask(params, listener);
	}

	/**
	 * Cancels the task of this type running for the listener, if any; its result is dropped.
	 */
	public void notifyTask(TaskType taskType, ApiTask.TaskListener listener) {
		// Rebuilds the key the same way executeTask does. The listener must not be null, since
		// hashCode is called on it.
		ApiTask task = taskMap.get(taskType + "" + listener.hashCode());
		if (task != null) {
			// The task is cancelled first and its entry removed after; once the entry is gone,
			// ApiTask.onPostExecute finds nothing, so a result that still arrives is dropped.
			task.cancelTask();
			taskMap.remove(taskType + "" + listener.hashCode());
		}
	}

	public void cancelAllTasks() {
		// Loops over a copy of the values, so any change made to taskMap while a task is being
		// cancelled does not disturb the iteration.
		for (ApiTask task : new ArrayList<ApiTask>(taskMap.values())) {
			task.cancelTask();
		}
		// Cleared after cancelling. Tasks started with a null listener were never in the map and
		// keep running.
		taskMap.clear();
	}

	/**
	 * Returns the live map, not a copy, so a caller that changes it also changes which results get
	 * delivered.
	 */
	public HashMap<String, ApiTask> getTaskMap() {
		return taskMap;
	}

	/**
	 * Fetches the data the app caches after a login (diary categories, school terms). ApiTask
	 * stores the answers; nobody is told the results.
	 */
	public void loadCache(Context context) {
		// Both calls pass a null listener: notifyTask skips the cancel step, and executeTask runs
		// the task without registering it.
		notifyTask(diaryCategoryParams(), null);
		notifyTask(schoolTermsParams(), null);
	}

	// ---------------------------------------------------------------- HTTP

	/**
	 * The plain call: GET with the fields as query, or a form POST when params holds isPost=true.
	 */
	public Object sendRequest(HashMap<String, Object> params, ApiTask task, boolean withToken) {
		// Only a Boolean TRUE under "isPost" selects POST. A missing entry, false, or the string
		// "true" all give GET.
		return request(params, task, withToken, Boolean.TRUE.equals(params.get("isPost")));
	}

	/**
	 * The upload call (messages, homework, diary, files): always a form POST; a "file" field naming
	 * a local file is sent as its Base64 content, and the upload's progress goes to the task.
	 */
	public Object executeTask(HashMap<String, Object> params, ApiTask task, boolean withToken) {
		// The builders' "file" field is stored by build as params_file, which is why the upload
		// path looks up that key.
		Object file = params.get("params_file");
		// Only a path to an existing regular file is read. Text that is already Base64, a missing
		// file, or a directory is sent unchanged.
		if (file instanceof String && new File((String) file).isFile()) {
			try {
				FileInputStream fileIn = new FileInputStream((String) file);
				try {
					// Replaces the path in the caller's map with the file's bytes as a single
					// Base64 line (NO_WRAP adds no line breaks). The map is changed in place, so a
					// second run of the same map sends this text instead of reading the file
					// again.
					params.put("params_file", Base64.encodeToString(readAll(fileIn), Base64.NO_WRAP));
				} finally {
					// Closed in finally so the stream is released even when reading fails; readAll
					// has usually closed it already, and a second close has no effect.
					fileIn.close();
				}
			} catch (IOException e) {
				// A file that cannot be read gives null, the same result as an unreachable server,
				// and no request is made.
				return null;
			}
		}
		// Uploads always use POST, which also makes request report upload progress through the
		// task.
		return request(params, task, withToken, true);
	}

	/**
	 * Sends the params_ fields (prefix stripped, form-encoded) and the login token. An unreachable
	 * server gives null, an HTTP failure an Error with the server's msg, a JSON body its
	 * JSONObject. The connection is kept under "connection" so that cancelTask can disconnect it.
	 */
	private Object request(HashMap<String, Object> params, ApiTask task, boolean withToken, boolean post) {
		// Collects the params_ fields as name=value pairs joined by '&'. The result is the query
		// string for GET and the body for POST.
		StringBuilder form = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			// Walks a copy of params. HashMap order is not fixed, so the order of the fields on
			// the wire can differ between runs.
			for (Map.Entry<String, Object> entry : new HashMap<String, Object>(params).entrySet()) {
				// Keys without the prefix, such as taskType, url, isPost and connection, are
				// control data and not wire fields. Null values are dropped, so a builder can pass
				// null for an optional field.
				if (!entry.getKey().startsWith("params_") || entry.getValue() == null) {
					continue;
				}
				// Example: params_page_size=20 becomes page_size=20. Values are sent through
				// toString, so Integer 20 gives "20" and Boolean true gives "true".
				appendField(form, entry.getKey().substring("params_".length()), entry.getValue().toString());
			}
			// getToken gives "" when nobody is logged in, so a call made before login goes out
			// without a token field.
			String token = getToken();
			if (withToken && token.length() > 0) {
				// Added after the other fields, so the token is the last pair in the query or the
				// body.
				appendField(form, "token", token);
			}
			// The "url" entry must already be in params. serverUrl then swaps its scheme and host
			// when portal.server is set.
			String url = serverUrl((String) params.get("url"));
			// Example: a url ending in /a?x=1 with form page=2&token=t ends in
			// /a?x=1&page=2&token=t. A url without '?' gets '?' instead of '&'.
			if (!post && form.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + form;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Stored before any network I/O, so cancelTask can disconnect a call that is still
			// connecting or still waiting for its answer.
			params.put("connection", connection);
			// Allows 15 s to connect and 30 s between reads. A timeout throws an IOException, and
			// the call then returns null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Sends "en", "zh" or "cht" from getLanguageCode. It is read on every call, so a
			// locale change applies from the next request.
			connection.setRequestProperty("Accept-Language", getLanguageCode());
			if (post) {
				// The body is encoded to bytes first so that its exact length is known for the
				// fixed-length streaming mode below. UnsupportedEncodingException is an
				// IOException, so that failure also returns null.
				byte[] body = form.toString().getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				// Declaring the length lets the connection stream the body as it is written
				// instead of buffering all of it. The progress reported below therefore tracks the
				// bytes handed to the connection.
				connection.setFixedLengthStreamingMode(body.length);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				try {
					// Writes 8192-byte slices and reports the bytes written so far against the
					// total; a 20000-byte body reports 8192, then 16384, then 20000. An empty body
					// writes nothing and reports no progress.
					for (int offset = 0; offset < body.length; offset += 8192) {
						int count = Math.min(8192, body.length - offset);
						out.write(body, offset, count);
						if (task != null) {
							// task is null when a caller sends without an ApiTask; then the slice
							// is written and nothing is reported.
							task.publishUpdate(offset + count, body.length);
						}
					}
				} finally {
					// Closing the stream completes the body, and getResponseCode below then waits
					// for the answer.
					out.close();
				}
			}
			int status = connection.getResponseCode();
			// From status 400 up the body comes from the error stream, which can be null when the
			// server sent none; that case is read as empty text.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			// readAll also closes the stream. The body is decoded as UTF-8 whatever charset the
			// server declares.
			String text = in == null ? "" : new String(readAll(in), "UTF-8");
			connection.disconnect();
			JSONObject json = null;
			try {
				// Only a JSON object counts; an array, an HTML page or an empty body leaves json
				// null.
				json = new JSONObject(text);
			} catch (JSONException e) {
				// not a JSON object: an Error below
			}
			// Examples: 500 with {"msg":"x"} gives Error("x"), 500 with {} gives Error("HTTP
			// 500"), and 200 with a non-JSON body gives Error("HTTP 200"). The Error is returned,
			// not thrown, so callers tell the three kinds of result apart by their type.
			if (status >= 400 || json == null) {
				String msg = json != null ? json.optString("msg", "HTTP " + status) : "HTTP " + status;
				return new Error(msg);
			}
			// Status below 400 with a JSON object body; the object's own fields are not checked
			// here.
			return json;
		} catch (IOException e) {
			// Any I/O failure, such as no network, a timeout or a refused connection, gives null.
			// Other exceptions are not caught in this method.
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, so the connection is also released after an exception. On
				// success it follows the disconnect already made inside the try.
				connection.disconnect();
			}
		}
	}

	/**
	 * Applies the portal.server setting to a URL of ApiTask.buildUrl.
	 */
	static String serverUrl(String url) {
		// Read on every call, so setting the system property at run time redirects the requests
		// that follow. AdvertiseLoader passes its download URL through here as well.
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			// When the property is unset or empty, the URL is used exactly as given.
			return url;
		}
		// URI.create throws IllegalArgumentException for text that is not a valid URI. Only the
		// raw path and query of the original are kept, so its port and any fragment are dropped.
		URI uri = URI.create(url);
		// Removes one trailing slash, because the path already starts with '/' and would otherwise
		// give '//'.
		String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
		// Example: server S ending in '/' and a url whose path is /api/list with query page=2 give
		// S without its last slash, followed by /api/list?page=2. A server value that has its own
		// path, such as S/base, puts /base in front of /api/list.
		return base + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
	}

	private static void appendField(StringBuilder form, String name, String value) throws IOException {
		// A '&' goes only between pairs, never at the start.
		if (form.length() > 0) {
			form.append('&');
		}
		// URLEncoder uses form encoding: a space becomes '+' and '&' becomes %26. Example: adding
		// page=2 and then q="a&b" gives page=2&q=a%26b.
		form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		// Reads until the stream reports its end. The whole body or file is held in memory, so a
		// large answer or upload costs that much heap.
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		// Closes the stream it was given, so callers do not need to close it themselves.
		in.close();
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- session

	private SharedPreferences prefs() {
		// Opens the private session file on each call. Android keeps one SharedPreferences object
		// per file name, so repeated calls are cheap.
		return context.getSharedPreferences(sessionFile, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the login answer (token, user, students, app_config...); null clears it.
	 */
	public void saveInfo(JSONObject info) {
		// Uses one editor, so the login answer and the loggedInBefore flag are written together.
		SharedPreferences.Editor editor = prefs().edit();
		if (info == null) {
			// Clearing removes only the answer. loggedInBefore stays true, so isFirstLogin keeps
			// returning false after a logout.
			editor.remove("info");
		} else {
			editor.putString("info", info.toString());
			editor.putBoolean("loggedInBefore", true);
		}
		// commit writes synchronously on the calling thread; its success flag is not checked.
		editor.commit();
	}

	/**
	 * A fresh copy of the stored login answer, or null when nobody is logged in. Changes take
	 * effect through saveInfo.
	 */
	public JSONObject loadUserInfo() {
		// Parsed afresh from the stored text on each call, so edits to the returned object are
		// lost unless they are passed back to saveInfo.
		String text = prefs().getString("info", null);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			// Stored text that no longer parses is treated the same as nobody being logged in.
			return null;
		}
	}

	private JSONObject loadUser() {
		JSONObject info = loadUserInfo();
		// A login answer without a user object is treated like no login.
		JSONObject user = info == null ? null : info.optJSONObject("user");
		// Returning an empty object instead of null lets the getters below use optInt and
		// optString, which give 0 and "" for missing keys.
		return user == null ? new JSONObject() : user;
	}

	/** 1 teacher, 2 student, 3 parent, 5 visitor, 0 nobody logged in. */
	public int getUserType() {
		// optInt also turns a numeric string such as "3" into 3. A missing or non-numeric type
		// gives 0.
		return loadUser().optInt("type");
	}

	/** The logged-in user's id. */
	public int getUserId() {
		// 0 when nobody is logged in or the user has no id.
		return loadUser().optInt("id");
	}

	/** The logged-in user's id as text. */
	public String getUserIdentity() {
		// The same id as getUserId, but as text: a number 12 gives "12", and a missing id gives
		// "".
		return loadUser().optString("id");
	}

	public String getToken() {
		JSONObject info = loadUserInfo();
		// Read from the top level of the login answer, not from its user object.
		return info == null ? "" : info.optString("token");
	}

	/**
	 * The student the app is showing: the students entry marked default (else the first one), or
	 * the user itself when the login has no students. Null when nobody is logged in.
	 */
	public JSONObject getCurrentUser() {
		JSONObject info = loadUserInfo();
		if (info == null) {
			return null;
		}
		// A non-empty students array drives the choice. Without one, or when it is empty, the user
		// object itself is returned.
		JSONArray students = info.optJSONArray("students");
		if (students != null && students.length() > 0) {
			for (int i = 0; i < students.length(); i++) {
				JSONObject student = students.optJSONObject(i);
				// Example: students [{userid:5},{userid:7,default:1}] returns the second entry.
				// When no entry is marked default, the first one is returned.
				if (student != null && student.optInt("default") == 1) {
					return student;
				}
			}
			// Null when the first element is not a JSON object.
			return students.optJSONObject(0);
		}
		// Null when the answer has no user object.
		return info.optJSONObject("user");
	}

	/** The id of getCurrentUser ("userid" of a students entry, "id" of the user), or "". */
	public String getCurrentUserId() {
		JSONObject user = getCurrentUser();
		if (user == null) {
			return "";
		}
		// Students entries carry userid and the user object carries id; has() picks by presence.
		// Example: a default student {userid:7} gives "7", and a user {id:12} gives "12".
		return user.has("userid") ? user.optString("userid") : user.optString("id");
	}

	/** A parent who is the main parent of the students. */
	public boolean isMasterParent() {
		// Both conditions must hold: a parent user (type 3) whose own user object has ismaster 1.
		// The chosen student is not consulted.
		return getUserType() == 3 && loadUser().optInt("ismaster") == 1;
	}

	/** The school code set for the current student, else the logged-in user's own. */
	public String getSchoolCode() {
		JSONObject user = getCurrentUser();
		// A value stored by setSchoolCode wins. Otherwise the current student's or user's
		// school_code is used, and null when neither exists.
		return prefs().getString("schoolCode", user == null ? null : user.optString("school_code", null));
	}

	public void setSchoolCode(String schoolCode) {
		// Stored in the session file next to the login answer, so saveInfo(null) does not clear
		// it. Storing null removes the key, and getSchoolCode then falls back to the login answer.
		prefs().edit().putString("schoolCode", schoolCode).commit();
	}

	/** The school groups id of the login answer (0 without one). */
	public int getSchoolGroupsId() {
		JSONObject info = loadUserInfo();
		// The top-level school_groups_id of the login answer; 0 when nobody is logged in or the
		// key is missing.
		return info == null ? 0 : info.optInt("school_groups_id");
	}

	/** A teacher with a school group to send to. */
	public boolean isTeacherSchoolRelated() {
		// Depends only on the groups id; the user's type is not checked.
		return getSchoolGroupsId() > 0;
	}

	private JSONObject loadAppConfig() {
		JSONObject info = loadUserInfo();
		JSONObject config = info == null ? null : info.optJSONObject("app_config");
		// The empty-object fallback makes the switches below read as off and the texts as "" when
		// there is no app_config.
		return config == null ? new JSONObject() : config;
	}

	/** Whether the school lets users change their photo (app_config.modify_photo). */
	public boolean canModifyPhoto() {
		// Only the value 1 turns on this switch and the next two; 0, 2 or a missing key read as
		// off.
		return loadAppConfig().optInt("modify_photo") == 1;
	}

	/** Whether the school has the video library (app_config.has_video). */
	public boolean hasVideo() {
		return loadAppConfig().optInt("has_video") == 1;
	}

	/** Whether the school has paid for the locked functions (app_config.is_paid). */
	public boolean needsPayment() {
		return loadAppConfig().optInt("is_paid") == 1;
	}

	/** The system message of app_config, or "". */
	public String getSystemMessage() {
		// optString gives "" for a missing key, and the Stripe key below behaves the same way.
		return loadAppConfig().optString("system_msg");
	}

	/** The Stripe publishable key of app_config. */
	public String getStripeKey() {
		return loadAppConfig().optString("stripe_key");
	}

	/** The input role a diary entry is sent with: the user's type. */
	public String getInputRole() {
		// Example: a parent gives "3", and no login gives "0".
		return "" + getUserType();
	}

	/** The user's languages ("langs" of the login answer), or null when nobody is logged in. */
	public JSONObject getLanguageSettings() {
		return loadUserInfo();
	}

	/** The daily feature flags of the stored user. */
	public DailyConfig buildDailyConfig() {
		// Each flag is compared as text with "1", so a number 1 and the string "1" both count. Any
		// other value, or a missing key, gives false.
		JSONObject user = loadUser();
		DailyConfig config = new DailyConfig();
		config.setCloseDaily("1".equals(user.optString("close_daily")));
		config.setHasDaily("1".equals(user.optString("has_daily")));
		config.setHasDailyInterested("1".equals(user.optString("has_daily_interested")));
		config.setHasTags("1".equals(user.optString("has_tags")));
		return config;
	}

	/** The push status of the stored user: 1 on, 2 off. */
	public int getPushStatus() {
		// Returns 1 when the stored user has no push_status, so push reads as on by default.
		return loadUser().optInt("push_status", 1);
	}

	public void setPushEnabled(int status) {
		JSONObject info = loadUserInfo();
		// Acts only when a login answer with a user object is stored; otherwise the call does
		// nothing.
		if (info != null && info.optJSONObject("user") != null) {
			try {
				// optJSONObject returns the nested object itself, so this put changes info, which
				// saveInfo then writes back.
				info.optJSONObject("user").put("push_status", status);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			saveInfo(info);
		}
	}

	/** The stored client config (client/config), an empty object before the first one. */
	public JSONObject loadClientConfig() {
		// A new AppPreferences object is made on each call, and the stored config is read through
		// it every time.
		return new AppPreferences().getConfigData(context);
	}

	/** The name of a parent relation code, from the client config's parentRelas, or "". */
	public String getRelationName(int code) {
		// A linear search that returns the name of the first entry with a matching code.
		JSONArray parentRelas = loadClientConfig().optJSONArray("parentRelas");
		if (parentRelas != null) {
			for (int i = 0; i < parentRelas.length(); i++) {
				JSONObject item = parentRelas.optJSONObject(i);
				if (item != null && item.optInt("code") == code) {
					return item.optString("name");
				}
			}
		}
		// Also "" when the config has no parentRelas array.
		return "";
	}

	/** The phone area codes [{name, code}] of the stored base data. */
	public JSONArray getPhoneCodes() {
		// Null when the stored base data has no phone_codes array.
		return new AppPreferences().getBaseData(context).optJSONArray("phone_codes");
	}

	/** The saved pay channel. */
	public JSONObject getChannel() {
		try {
			String text = prefs().getString("channel", null);
			// Null when no channel was saved, and also when the stored text no longer parses.
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public void saveChannel(JSONObject channel) {
		// A null channel stores null, which SharedPreferences treats as removing the key.
		prefs().edit().putString("channel", channel == null ? null : channel.toString()).commit();
	}

	public String getLanguageCode() {
		Locale locale = Locale.getDefault();
		// Uses the process default locale, while isChineseLocale below reads the context's
		// resource configuration; the two can differ.
		if (!"zh".equals(locale.getLanguage())) {
			return "en";
		}
		// Examples: zh_CN gives "zh"; zh_TW, zh_HK and plain zh with no country give "cht"; fr_FR
		// gives "en".
		return "CN".equals(locale.getCountry()) ? "zh" : "cht";
	}

	public static boolean isChineseLocale(Context context) {
		// True for any Chinese locale, whatever the country.
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	public static boolean areNotificationsEnabled(Context context) {
		// Reports the system's app-level notification switch, not the push_status stored in the
		// login answer.
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/** A device id made once and kept. */
	public String buildDeviceId() {
		// Kept under its own key, so logging out with saveInfo(null) leaves the id unchanged.
		String id = prefs().getString("deviceId", null);
		if (id == null) {
			// A random UUID made on the first call only; later calls return the stored text.
			id = UUID.randomUUID().toString();
			prefs().edit().putString("deviceId", id).commit();
		}
		return id;
	}

	/** No login answer was ever stored on this device. */
	public boolean isFirstLogin() {
		// Becomes false once saveInfo has stored a login answer, and stays false from then on.
		return !prefs().getBoolean("loggedInBefore", false);
	}

	public boolean isFirstApp() {
		// Defaults to false and is true only after setFirstApp(true).
		return prefs().getBoolean("firstApp", false);
	}

	public void setFirstApp(boolean shown) {
		prefs().edit().putBoolean("firstApp", shown).commit();
	}

	public boolean isFirstEShopTnc() {
		// Defaults to false and is true only after setFirstEShopTnc(true).
		return prefs().getBoolean("firstEShopTnc", false);
	}

	public void setFirstEShopTnc(boolean shown) {
		prefs().edit().putBoolean("firstEShopTnc", shown).commit();
	}

	public void setAgreeUseStatement(boolean agreed) {
		// Written to the session file; this class has no getter for it.
		prefs().edit().putBoolean("agreeUseStatement", agreed).commit();
	}

	public int getLocationVersion() {
		// 0 until setLocationVersion stores a value.
		return prefs().getInt("locationVersion", 0);
	}

	public void setLocationVersion(int versionCode) {
		prefs().edit().putInt("locationVersion", versionCode).commit();
	}

	/** The server environment of the client config. */
	public void setEnv(int env) {
		// Stored under "env"; this class has no getter for it.
		prefs().edit().putInt("env", env).commit();
	}

	public void setSelectedId(String maintainMsg) {
		// Kept in memory only, not in the session file, so it is gone after the process restarts.
		// isPending and getSelectedName read this field.
		this.maintainMsg = maintainMsg;
	}

	public String getSelectedName() {
		return maintainMsg;
	}

	/** A maintenance message came with the last login. */
	public boolean isPending() {
		// An empty message counts as no maintenance.
		return maintainMsg != null && maintainMsg.length() > 0;
	}

	public void setUserInfo(JSONObject item) {
		// In memory only: the item is shared by the screens of this application until the next
		// set, and it is null after a restart.
		this.selectedItem = item;
	}

	public JSONObject getSchoolInfo() {
		return selectedItem;
	}

	/**
	 * Holds the Bitmap object itself, so it stays in memory until it is replaced or set to null.
	 */
	public void setAvatar(Bitmap bitmap) {
		this.locationImage = bitmap;
	}

	public Bitmap getLocation() {
		return locationImage;
	}

	public void setPendingData(JSONObject data) {
		// Replaces the counters object. After a null is passed, getExtraInfo returns null instead
		// of the empty object the field starts with.
		this.pendingData = data;
	}

	public JSONObject getExtraInfo() {
		return pendingData;
	}

	public void saveDailyData(JSONObject data) {
		// In memory only, like the other hand-over fields; null until the first set.
		this.dailyData = data;
	}

	public JSONObject getExtraInfo2() {
		return dailyData;
	}

	public void setDataArray(JSONArray array) {
		// Null until the first set, and after a restart.
		this.dataArray = array;
	}

	public JSONArray getClassList() {
		return dataArray;
	}

	/**
	 * Opens the screen a clicked push names by its push_ext.type_code, the routes of the agenda
	 * cells' push button (widget.PushClickListener): 101 the leave detail page, 102 attendance, 742
	 * the student's profile unless the record was deleted. Other pushes open nothing here. The
	 * screens are named by class, so the model does not depend on their parts.
	 */
	public void handlePushClick(Context context, JSONObject data, boolean clicked) {
		// When there is no data or no push_ext object, nothing opens.
		JSONObject ext = data == null ? null : data.optJSONObject("push_ext");
		if (ext == null) {
			return;
		}
		android.content.Intent intent = new android.content.Intent();
		// A missing type_code gives 0, which falls to the last branch and opens nothing.
		int type = ext.optInt("type_code");
		if (type == 101) {
			intent.setClassName(context, "com.calberio.portal.WebViewActivity");
			// The leave id, the current token and the language code are appended to the page
			// address as query values.
			intent.putExtra("url", "https://app.school.example/mobile/h5/atte/leave_detail?leave_id=" + ext.optInt("leave_id")
					+ "&token=" + getToken() + "&Accept-Language=" + getLanguageCode());
			// The title comes from the app's string resources, so it follows the app's language.
			intent.putExtra("title", context.getString(com.calberio.portal.R.string.leave_apply));
		} else if (type == 102) {
			intent.setClassName(context, "com.calberio.portal.attendance.AttendanceActivity");
			intent.putExtra("activityType", 1);
		} else if (type == 742 && ext.optInt("is_delete") == 0) {
			// Example: an English locale with name_en "Amy" gives "Amy". A Chinese locale, or an
			// empty name_en, gives name_cn.
			String name = isChineseLocale(context) || ext.optString("name_en").length() == 0 ? ext.optString("name_cn") : ext.optString("name_en");
			try {
				// Works on a copy made by reparsing ext, so adding name does not change the push
				// data. The student is passed as JSON text.
				intent.putExtra("studentObj", new JSONObject(ext.toString()).put("name", name).toString());
			} catch (JSONException e) {
				// A copy that fails to parse opens nothing.
				return;
			}
			intent.setClassName(context, "com.calberio.portal.attendance.StudentProfileActivity");
			// The id comes from stu_user_id and is passed as text; it is "0" when the key is
			// missing.
			intent.putExtra("userid", ext.optInt("stu_user_id") + "");
			intent.putExtra("tabIndex", 2);
			intent.putExtra("activityType", 1);
		} else {
			// Any other type code, and a 742 record whose is_delete is nonzero, open nothing.
			return;
		}
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK. An Activity context opens the screen in its own task without the
		// flag.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Hands a saved push to the screens subscribed to Event_PushNotify, once.
	 */
	public void routeNotification(android.app.Activity activity, JSONObject detail) {
		// The saved push is cleared before it is posted, so the same push is not routed a second
		// time from storage.
		AppPreferences.saveIntentDetail(activity, null);
		// Posted on the default EventBus, so screens registered for Event_PushNotify receive
		// detail.
		de.greenrobot.event.EventBus.getDefault().post(new EventMessage(EventType.Event_PushNotify, detail));
	}

	// ---------------------------------------------------------------- helpers of the lists

	/** The agenda data types the app shows (1 notice ... 9). */
	public static boolean containsId(int dataType) {
		// Both ends are included: 1 and 9 count, 0 and 10 do not.
		return dataType >= 1 && dataType <= 9;
	}

	/** The unread items (is_read 0) among the first count+1 entries. */
	public static ArrayList<JSONObject> getUnreadItems(JSONArray items, int lastPosition) {
		ArrayList<JSONObject> unread = new ArrayList<JSONObject>();
		// lastPosition is an inclusive index, so 2 checks entries 0, 1 and 2. A null array or a
		// negative index gives an empty list.
		for (int i = 0; items != null && i < items.length() && i <= lastPosition; i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null && item.optInt("is_read") == 0) {
				// Adds the array's own objects, not copies, so markItemsRead also changes the
				// items inside the array.
				unread.add(item);
			}
		}
		return unread;
	}

	/** Marks the items whose id is in the comma-separated ids as read. */
	public static void markItemsRead(String ids, ArrayList<JSONObject> items) throws JSONException {
		// Commas on both ends make each id match whole: ids "3,12" become ",3,12,", which contains
		// ",12," but not ",1,". Spaces are not trimmed, so "3, 12" does not mark id 12.
		String list = "," + ids + ",";
		for (JSONObject item : items) {
			if (list.contains("," + item.optString("id") + ",")) {
				// Stored as the number 1, which getUnreadItems compares against.
				item.put("is_read", 1);
			}
		}
	}

	/**
	 * The form of a password that is sent and stored: the MD5 (hex) of the password and the
	 * app's salt.
	 */
	public static String md5Salted(String pwd) {
		try {
			// The salt is appended after the password, and the text is encoded as UTF-8 before
			// hashing.
			byte[] digest = MessageDigest.getInstance("MD5").digest((pwd + passwordSalt).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a negative byte into 0..255, so each byte prints as exactly two
				// hex digits: -1 gives "ff" and 10 gives "0a". The result is 32 lowercase hex
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked exceptions, such as a missing MD5 provider or UTF-8 charset, become
			// unchecked. A null pwd would be hashed as the text "null" plus the salt, so hashed
			// checks for null before calling this.
			throw new RuntimeException(e);
		}
	}

	/** 0 weak ... 3 strong: one point for each kind of character past six characters. */
	public static int getPasswordStrength(String pwd) {
		// Null, or shorter than six characters, gives 0 whatever the characters are.
		if (pwd == null || pwd.length() < 6) {
			return 0;
		}
		int kinds = 0;
		if (pwd.matches(".*[0-9].*")) kinds++;
		if (pwd.matches(".*[a-z].*")) kinds++;
		if (pwd.matches(".*[A-Z].*")) kinds++;
		if (pwd.matches(".*[^0-9a-zA-Z].*")) kinds++;
		// Four kinds are possible, so the cap keeps the top score at 3. Examples: "abcdef" 1,
		// "abc123" 2, "Abc123" 3, "Abc12!" 4, capped to 3.
		return Math.min(kinds, 3);
	}

	// ---------------------------------------------------------------- builders

	/*
	 * Each builder returns the params map of one call: "taskType" (the ApiTask.TaskType that picks
	 * the URL) and one "params_<field>" entry per wire field. The HTTP layer sends every params_
	 * entry with the prefix stripped (null values are left out), form-encoded, plus the login
	 * token as "token".
	 * Wire names are snake_case, named after the argument or the matching response field
	 * ("notice_id", "page", "page_size", "user_id"...); the stand-in server's handlers read
	 * exactly these names, so a builder's names are written here once. Passwords are sent in
	 * the md5Salted form. Booleans go as "true"/"false", lists of reply beans as JSON text.
	 * Builders that take a caller's map (diary create, user modify, message extras) send its
	 * keys as they are. Uploads send "file" (Base64 text, or a local path that executeTask
	 * reads) and "fileName".
	 */

	static HashMap<String, Object> build(TaskType taskType, Object... fields) {
		// A fresh map on each call, so callers can add entries such as url or isPost without
		// affecting other calls.
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Stored without the prefix, so request never sends it as a field.
		params.put("taskType", taskType);
		// Reads fields as name, value pairs; an odd last name without a value is ignored, and a
		// repeated name keeps its later value. Example: build(t, "page", 2, "keyword", null) gives
		// taskType, params_page=2 and params_keyword=null, and the null field is left out when
		// sent.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			// Values stay as objects; request turns them into text with toString only when
			// sending.
			params.put("params_" + fields[i], fields[i + 1]);
		}
		return params;
	}

	static void putFields(HashMap<String, Object> params, Map<String, ?> fields) {
		// A null map adds nothing.
		if (fields != null) {
			for (Map.Entry<String, ?> entry : fields.entrySet()) {
				// Caller keys get the same prefix as builder fields and replace a field of the
				// same name already in params. For example, an id key in fields overrides the id
				// given to userModifyParams.
				params.put("params_" + entry.getKey(), entry.getValue());
			}
		}
	}

	static String hashed(String pwd, boolean format) {
		// With format false, pwd is sent as given. A null pwd stays null and is left out of the
		// request.
		return pwd != null && format ? md5Salted(pwd) : pwd;
	}

	public static HashMap<String, Object> absenceCauseListParams() {
		return build(TaskType.TaskType_AtteAbsenceCauseList);
	}

	public static HashMap<String, Object> activityHomeParams(String areaCode, String type) {
		// Either value may be null; null fields are left out when sent.
		return build(TaskType.TaskOrMethod_Activity_Home, "area_code", areaCode, "type", type);
	}

	public static HashMap<String, Object> analysisCollectionParams(String collection) {
		return build(TaskType.TaskType_Plat_Analysis_Api_Collection, "collection", collection);
	}

	public static HashMap<String, Object> atteSaveRemarkParams(String atteid, String causeId, String remark, String session) {
		// cause_id and remark are optional in the same way: a null one is not sent.
		return build(TaskType.TaskType_AtteSaveRemark, "atteid", atteid, "cause_id", causeId, "remark", remark, "session", session);
	}

	public static HashMap<String, Object> bindingAuditParams(String psId, String status) {
		return build(TaskType.TaskType_BindingAudi, "ps_id", psId, "status", status);
	}

	public static HashMap<String, Object> buildActivityAreaListParams() {
		return build(TaskType.TaskOrMethod_Activity_Area_List);
	}

	public static HashMap<String, Object> buildActivityCollectParams(String id) {
		return build(TaskType.TaskOrMethod_Activity_Collect, "id", id);
	}

	public static HashMap<String, Object> buildActivityFieldsParams(String type) {
		return build(TaskType.TaskType_ActivityFields, "type", type);
	}

	public static HashMap<String, Object> buildActivityInfoParams(String id) {
		return build(TaskType.TaskType_ActivityInfo, "id", id);
	}

	public static HashMap<String, Object> buildActivityOptionParams() {
		return build(TaskType.TaskType_ActivityOption);
	}

	public static HashMap<String, Object> buildActivityOrderSubmitParams(String activityId, String periodId, String priceData, String addressId, String contactName, String address, String phone, String email, String remarks) {
		// Nine text fields, one per wire name; any that are null are not sent.
		return build(TaskType.TaskType_OrderActivitySubmit, "activity_id", activityId, "period_id", periodId, "price_data", priceData, "address_id", addressId, "contact_name", contactName, "address", address, "phone", phone, "email", email, "remarks", remarks);
	}

	public static HashMap<String, Object> buildActivitySearchConditionParams() {
		return build(TaskType.TaskOrMethod_Activity_Search_Condition);
	}

	public static HashMap<String, Object> buildActivitySearchParams(int page, String priceType, String areaCode, String dateIds, String agesIds, String classIds, String characterIds) {
		// page is an int and is sent as its decimal text. Each id list is passed as a single
		// string.
		return build(TaskType.TaskOrMethod_Activity_Search, "page", page, "price_type", priceType, "area_code", areaCode, "date_ids", dateIds, "ages_ids", agesIds, "class_ids", classIds, "character_ids", characterIds);
	}

	public static HashMap<String, Object> buildActivitySubareaListParams(String areaCode) {
		return build(TaskType.TaskOrMethod_Artivity_Subarea_List, "area_code", areaCode);
	}

	public static HashMap<String, Object> buildActivityUserPageParams(int page, String channelId) {
		return build(TaskType.TaskOrMethod_Activity_User_Page_List, "page", page, "channel_id", channelId);
	}

	public static HashMap<String, Object> buildAddCartParams(String goodsId, String codes, String count, String cartId, int buyNow) {
		// buy_now is an int; count and cart_id are text.
		return build(TaskType.TaskType_Add_Cart, "goods_id", goodsId, "codes", codes, "count", count, "cart_id", cartId, "buy_now", buyNow);
	}

	public static HashMap<String, Object> buildAgendaLabelParams(String firstDate, String lastDate, String type) {
		return build(TaskType.TaskType_AgendaLabel, "first_date", firstDate, "last_date", lastDate, "type", type);
	}

	public static HashMap<String, Object> buildAgendaListParams(Object date, String dataType, int moredata) {
		// date is an Object so callers can pass text or a number; it is sent through toString.
		return build(TaskType.TaskType_Agenda, "date", date, "data_type", dataType, "moredata", moredata);
	}

	public static HashMap<String, Object> buildAgendaReadParams(String ids) {
		return build(TaskType.TaskType_AgendaRead, "ids", ids);
	}

	public static HashMap<String, Object> buildAgendaScUserListParams(int dataType, String dataId, int type) {
		return build(TaskType.TaskType_AgendaScUserList, "data_type", dataType, "data_id", dataId, "type", type);
	}

	public static HashMap<String, Object> buildAgendaScUserNoReplyParams(int dataType, String dataId, int type) {
		return build(TaskType.TaskType_AgendaScUserListNoReply, "data_type", dataType, "data_id", dataId, "type", type);
	}

	public static HashMap<String, Object> buildApiSearchParams(int type, String keyword, int page, int pageSize) {
		return build(TaskType.TaskType_Api_Search, "type", type, "keyword", keyword, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildAuthorRelatedParams(String classId) {
		return build(TaskType.TaskOrMethod_Activity_Author_Related_List, "class_id", classId);
	}

	public static HashMap<String, Object> buildBarrageReplyListParams(String videoId, int sortType, int pageSize, int pageIndex, int switchState) {
		return build(TaskType.TaskType_Video_Barrage_Reply_List, "video_id", videoId, "sort_type", sortType, "page_size", pageSize, "page_index", pageIndex, "switch_state", switchState);
	}

	public static HashMap<String, Object> buildBaseDataParams() {
		return build(TaskType.TaskType_BaseData);
	}

	public static HashMap<String, Object> buildBaseGoodsTypeParams() {
		return build(TaskType.TaskType_V3_EShop_Base_Goods_Type);
	}

	public static HashMap<String, Object> buildBaseGoodsTypesParams(String id) {
		return build(TaskType.TaskType_Get_Base_Goods_Types, "id", id);
	}

	public static HashMap<String, Object> buildBindAccountParams(String thType, String thCode, String opType, String account, String pwd, boolean formatPwd, String userType) {
		// With formatPwd true the password goes as md5Salted(pwd); with false it is sent as given.
		return build(TaskType.TaskType_Bind_Account_th_user, "th_type", thType, "th_code", thCode, "op_type", opType, "account", account, "pwd", hashed(pwd, formatPwd), "user_type", userType);
	}

	public static HashMap<String, Object> buildCampaignListParams(String targetId, String keyword, String scope) {
		return build(TaskType.TaskType_CompaignList, "target_id", targetId, "keyword", keyword, "scope", scope);
	}

	public static HashMap<String, Object> buildCampaignMemberListParams(String activityId, int pageIndex) {
		return build(TaskType.TaskType_CompaignMemberList, "activity_id", activityId, "page_index", pageIndex);
	}

	public static HashMap<String, Object> buildCancelFavoriteActivityParams(int pageIndex, int pageSize) {
		return build(TaskType.TaskType_V3_Favorite_Cannel_Activity, "page_index", pageIndex, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildCancelFavoriteArticlesParams(int pageIndex, int pageSize) {
		return build(TaskType.TaskType_V3_Favorite_Cannel_Articles, "page_index", pageIndex, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildCardPayParams(String schoolCode, String account, String pwd, String qrCode, int userType, String phoneCode) {
		// The same task type and fields as buildLoginOnlyVerifyParams; the password is always
		// hashed.
		return build(TaskType.TaskType_UserLoginOnlyVerify, "school_code", schoolCode, "account", account, "pwd", hashed(pwd, true), "qr_code", qrCode, "user_type", userType, "phone_code", phoneCode);
	}

	public static HashMap<String, Object> buildCartParams() {
		return build(TaskType.TaskType_Cart);
	}

	public static HashMap<String, Object> buildCheckBindMasterCardParams() {
		return build(TaskType.TaskType_CheckBindMasterCard);
	}

	public static HashMap<String, Object> buildCheckCardParams(String cardNum) {
		return build(TaskType.TaskType_Order_Checkiin, "card_num", cardNum);
	}

	public static HashMap<String, Object> buildCheckThUserParams(int type) {
		// This overload sends type only. The next one uses the same task type but sends th_type
		// and th_code.
		return build(TaskType.TaskType_Check_th_user, "type", type);
	}

	public static HashMap<String, Object> buildCheckThUserParams(String thType, String thCode) {
		return build(TaskType.TaskType_Check_th_user, "th_type", thType, "th_code", thCode);
	}

	public static HashMap<String, Object> buildCollectCurriculumParams(int page) {
		return build(TaskType.TaskOrMethod_Activity_Collect_Curriculum, "page", page);
	}

	public static HashMap<String, Object> buildCommentGoodListParams(int dataType, String orderNo) {
		return build(TaskType.TaskType_Comment_Good_List, "data_type", dataType, "order_no", orderNo);
	}

	public static HashMap<String, Object> buildCommentReplyParams(String content, String orderId, int scene, String orderItemId, String commentId, int rating, String fatherId, String likeId, String images) {
		return build(TaskType.TaskType_Comment_Reply, "content", content, "order_id", orderId, "scene", scene, "order_item_id", orderItemId, "comment_id", commentId, "rating", rating, "father_id", fatherId, "like_id", likeId, "images", images);
	}

	public static HashMap<String, Object> buildCommunityCollectParams(String id) {
		return build(TaskType.TaskType_GetCommunityCollect, "id", id);
	}

	public static HashMap<String, Object> buildCommunityIndexParams(String selectedAreaCode) {
		return build(TaskType.TaskType_V3_Community_Index, "selected_area_code", selectedAreaCode);
	}

	public static HashMap<String, Object> buildCommunityUserPageListParams(int page, String channelId) {
		return build(TaskType.TaskType_GetCommunityUserPageList, "page", page, "channel_id", channelId);
	}

	public static HashMap<String, Object> buildCouponActivityNewParams() {
		return build(TaskType.TaskType_Coupon_Activity_New);
	}

	public static HashMap<String, Object> buildCouponUseListParams(String couponId, int page, int pageSize) {
		return build(TaskType.TaskType_Coupon_Use_List, "coupon_id", couponId, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildCreateCardParams(String cardNum, String expDate, String cardCvc) {
		return build(TaskType.TaskType_Create_Card, "card_num", cardNum, "exp_date", expDate, "card_cvc", cardCvc);
	}

	public static HashMap<String, Object> buildCurriculumParams(int page, String areaCode) {
		return build(TaskType.TaskOrMethod_Activity_Activity_Curriculum, "page", page, "area_code", areaCode);
	}

	public static HashMap<String, Object> buildDailyArticleCollectParams(String id) {
		return build(TaskType.TaskType_GetDailyArticleCollect, "id", id);
	}

	public static HashMap<String, Object> buildDailyAuthorListParams(int page, String keyword, String classId, boolean includeCache, boolean forceRefresh) {
		// include_cache and force_refresh go as "true" or "false".
		return build(TaskType.TaskType_GetDailyAuthorListParams, "page", page, "keyword", keyword, "class_id", classId, "include_cache", includeCache, "force_refresh", forceRefresh);
	}

	public static HashMap<String, Object> buildDailyClassListParams(int page, boolean includeCache, boolean forceRefresh) {
		return build(TaskType.TaskType_GetDailyClassListParams, "page", page, "include_cache", includeCache, "force_refresh", forceRefresh);
	}

	public static HashMap<String, Object> buildDailyClassListParams(int page, String keyword, String topicId, boolean includeCache, boolean forceRefresh) {
		// The same task type as the three-argument overload, with keyword and topic_id added.
		return build(TaskType.TaskType_GetDailyClassListParams, "page", page, "keyword", keyword, "topic_id", topicId, "include_cache", includeCache, "force_refresh", forceRefresh);
	}

	public static HashMap<String, Object> buildDailyFavArticleListParams(int page, String keyword, String classId, String cateType, boolean includeCache) {
		return build(TaskType.TaskType_GetDailyFavArticleListParams, "page", page, "keyword", keyword, "class_id", classId, "cate_type", cateType, "include_cache", includeCache);
	}

	public static HashMap<String, Object> buildDailyFavArticleTypeListParams(int page, String keyword, String classId, String cateType, boolean includeCache, String type) {
		// The same fields as buildDailyFavArticleListParams, plus a type field.
		return build(TaskType.TaskType_GetDailyFavArticleListParams, "page", page, "keyword", keyword, "class_id", classId, "cate_type", cateType, "include_cache", includeCache, "type", type);
	}

	public static HashMap<String, Object> buildDailySettingParams(boolean closeDaily) {
		// close_daily goes as "true" or "false".
		return build(TaskType.TaskType_GetDailySetting, "close_daily", closeDaily);
	}

	public static HashMap<String, Object> buildDailySubmitFavUsersParams(String ids) {
		return build(TaskType.TaskType_GetDailySubmitFavUsersParams, "ids", ids);
	}

	public static HashMap<String, Object> buildDailySubmitTagsParams(String tags) {
		return build(TaskType.TaskType_GetDailySubmitTagsParams, "tags", tags);
	}

	public static HashMap<String, Object> buildDailyTagsParams(boolean includeCache, boolean forceRefresh) {
		return build(TaskType.TaskType_GetDailyTagsParams, "include_cache", includeCache, "force_refresh", forceRefresh);
	}

	public static HashMap<String, Object> buildDailyTopicDetailParams(String topicId) {
		return build(TaskType.TaskType_GetDailyTopicDetailParams, "topic_id", topicId);
	}

	public static HashMap<String, Object> buildDeleteAddressParams(String id) {
		return build(TaskType.TaskType_Delete_User_Address, "id", id);
	}

	public static HashMap<String, Object> buildDiaryCategoryCreateParams(String code, String name, String icon) {
		return build(TaskType.TaskType_DiaryCategoryCreate, "code", code, "name", name, "icon", icon);
	}

	public static HashMap<String, Object> buildDiaryConfirmParams(String id) {
		return build(TaskType.TaskType_DiaryConfirm, "id", id);
	}

	public static HashMap<String, Object> buildDiaryCreateParams(HashMap<String, Object> fields) {
		// Starts with taskType only; every field comes from the caller's map.
		HashMap<String, Object> params = build(TaskType.TaskType_DiaryCreate);
		putFields(params, fields);
		return params;
	}

	public static HashMap<String, Object> buildDiaryCreateTask(HashMap<String, Object> fields) {
		// Builds the same map as buildDiaryCreateParams.
		HashMap<String, Object> params = build(TaskType.TaskType_DiaryCreate);
		putFields(params, fields);
		return params;
	}

	public static HashMap<String, Object> buildDiaryDeleteParams(String id) {
		return build(TaskType.TaskType_DiaryDelete, "id", id);
	}

	public static HashMap<String, Object> buildDiaryDetailParams(String id) {
		return build(TaskType.TaskType_DiaryDetail, "id", id);
	}

	public static HashMap<String, Object> buildDiaryMoodAddParams(String moodId, String userId) {
		return build(TaskType.TaskType_DiaryMoodAdd, "mood_id", moodId, "user_id", userId);
	}

	public static HashMap<String, Object> buildDiaryQuestionDelParams(String questionId, String userId) {
		return build(TaskType.TaskType_DiaryQuestionDel, "question_id", questionId, "user_id", userId);
	}

	public static HashMap<String, Object> buildDiaryQuestionEditParams(String noticeId, ArrayList<NoticeTeacherReplyData> replyList, int mode, String studentId, String noticeStudentId) {
		// Uses TaskType_TeacherReply with the fields of the teacher notice reply. Gson turns the
		// list into JSON text, and a null list into the text "null", so reply_list is always sent.
		return build(TaskType.TaskType_TeacherReply, "notice_id", noticeId, "reply_list", new Gson().toJson(replyList), "mode", mode, "student_id", studentId, "notice_student_id", noticeStudentId);
	}

	public static HashMap<String, Object> buildDiaryUpdateBgParams(String userId, String bgImg) {
		return build(TaskType.TaskType_DiaryUpdateBg, "user_id", userId, "bg_img", bgImg);
	}

	public static HashMap<String, Object> buildDiaryWeekScoreParams(String userId, int score) {
		return build(TaskType.TaskType_DiaryWeekScore, "user_id", userId, "score", score);
	}

	public static HashMap<String, Object> buildDreamStarterShareParams(String acc, String title, String body, String date, String thumbnail, String category) {
		return build(TaskType.TaskType_DreamStarterShare, "acc", acc, "title", title, "body", body, "date", date, "thumbnail", thumbnail, "category", category);
	}

	public static HashMap<String, Object> buildEShopBannerParams(int type, String schoolCode, int position) {
		return build(TaskType.TaskType_EShop_Banner, "type", type, "school_code", schoolCode, "position", position);
	}

	public static HashMap<String, Object> buildEShopChannelDataParams(String id) {
		return build(TaskType.TaskType_V3_EShop_Channel_Data, "id", id);
	}

	public static HashMap<String, Object> buildEShopChannelParams(String channelId) {
		return build(TaskType.TaskType_V3_EShop_Channel, "channel_id", channelId);
	}

	public static HashMap<String, Object> buildEShopGoodsDetailsParams(String id) {
		return build(TaskType.TaskType_EShopGoodsDetails, "id", id);
	}

	public static HashMap<String, Object> buildEShopGoodsListParams(String channelId, String goodsCodes, String keyword, String sortTag, String sortOrder, int page, int pageSize) {
		return build(TaskType.TaskType_V3_EShop_GoodsList, "channel_id", channelId, "goods_codes", goodsCodes, "keyword", keyword, "sort_tag", sortTag, "sort_order", sortOrder, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildEShopIndexParams() {
		return build(TaskType.TaskType_EShopIndex);
	}

	public static HashMap<String, Object> buildEShopMoreParams(int type, int subType, int page, int pageSize) {
		return build(TaskType.TaskType_EShop_MORE, "type", type, "sub_type", subType, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildEShopOrderDetailParams(String tradeNo) {
		return build(TaskType.TaskType_ShowEshopOrderDetail, "trade_no", tradeNo);
	}

	public static HashMap<String, Object> buildExperienceAddWithActParams(boolean fromDiary, String id, String userId, int type, String orgName, String time1, String time2, JSONObject sub) {
		// sub is sent as JSON text, and a null sub is left out. from_diary goes as "true" or
		// "false".
		return build(TaskType.TaskType_ExperienceAdd, "from_diary", fromDiary, "id", id, "user_id", userId, "type", type, "org_name", orgName, "time1", time1, "time2", time2, "sub", sub == null ? null : sub.toString());
	}

	public static HashMap<String, Object> buildExpressParams(String source) {
		return build(TaskType.TaskType_Express, "source", source);
	}

	public static HashMap<String, Object> buildFavoriteAddOrDelParams(String id, int type) {
		return build(TaskType.TaskType_V3_Favorite_Addordel, "id", id, "type", type);
	}

	public static HashMap<String, Object> buildFavoriteGoodsParams(int page, int pageSize) {
		return build(TaskType.TaskType_V3_Favorite_GOODS, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildGoodsTypesParams(String id) {
		return build(TaskType.TaskType_Get_Goods_Types, "id", id);
	}

	public static HashMap<String, Object> buildGroupMembersParams(String groupId, boolean withSelf, int type) {
		// with_self goes as "true" or "false".
		return build(TaskType.TaskType_GroupsMembers, "group_id", groupId, "with_self", withSelf, "type", type);
	}

	public static HashMap<String, Object> buildGroupsListParams() {
		return build(TaskType.TaskType_GroupsList);
	}

	public static HashMap<String, Object> buildImParams(String groupsId, int page) {
		return build(TaskType.TaskType_IM, "groups_id", groupsId, "page", page);
	}

	public static HashMap<String, Object> buildInterestArticleListParams(int page, int type) {
		// Shares the favourite article list type with buildDailyFavArticleListParams but sends
		// only page and type.
		return build(TaskType.TaskType_GetDailyFavArticleListParams, "page", page, "type", type);
	}

	public static HashMap<String, Object> buildKeywordSaveParams(String text) {
		return build(TaskType.TaskType_Keyword_Save, "text", text);
	}

	public static HashMap<String, Object> buildLoginOnlyVerifyParams(String schoolCode, String account, String pwd, String qrCode, int userType, String phoneCode) {
		// The password always goes through md5Salted here; a null password stays null.
		return build(TaskType.TaskType_UserLoginOnlyVerify, "school_code", schoolCode, "account", account, "pwd", hashed(pwd, true), "qr_code", qrCode, "user_type", userType, "phone_code", phoneCode);
	}

	public static HashMap<String, Object> buildLoginParams(String schoolCode, String account, String pwd, boolean formatPwd, int userType, String phoneCode, String location) {
		// formatPwd chooses between md5Salted and the password text as given.
		return build(TaskType.TaskType_UserLogin, "school_code", schoolCode, "account", account, "pwd", hashed(pwd, formatPwd), "user_type", userType, "phone_code", phoneCode, "location", location);
	}

	public static HashMap<String, Object> buildMasterCardPaySubmitParams(String amount, String subject, String orderId, String cardNo, String expDate, String cvc) {
		return build(TaskType.TaskType_MasterCard_Pay_Submit, "amount", amount, "subject", subject, "order_id", orderId, "card_no", cardNo, "exp_date", expDate, "cvc", cvc);
	}

	public static HashMap<String, Object> buildMasterParentSetParams(String userId, String value) {
		return build(TaskType.TaskType_userMasterParentSet, "user_id", userId, "value", value);
	}

	public static HashMap<String, Object> buildMeetingStatusParams(String meetingId) {
		return build(TaskType.TaskType_Meeting_Status, "meeting_id", meetingId);
	}

	public static HashMap<String, Object> buildMeetingUpdateParams(String meetingId) {
		return build(TaskType.TaskTYpe_Meeting_Update, "meeting_id", meetingId);
	}

	public static HashMap<String, Object> buildMerchantGoodsTypesParams(String channelId) {
		return build(TaskType.TaskType_V3_EShop_Merchant_Goods_Types, "channel_id", channelId);
	}

	public static HashMap<String, Object> buildMerchantsInfoParams(String merchantsCode, String schoolCode) {
		return build(TaskType.TaskType_Get_Merchants_Info, "merchants_code", merchantsCode, "school_code", schoolCode);
	}

	public static HashMap<String, Object> buildMerchantsParams(String goodsCode) {
		return build(TaskType.TaskType_Get_Merchants, "goods_code", goodsCode);
	}

	public static HashMap<String, Object> buildNewActivityParams(int pageIndex, int pageSize, String areaCode) {
		return build(TaskType.TaskType_Activity_New, "page_index", pageIndex, "page_size", pageSize, "area_code", areaCode);
	}

	public static HashMap<String, Object> buildNoticeGoodsParams(String goodsIds) {
		return build(TaskType.TaskType_Notice_Goods, "goods_ids", goodsIds);
	}

	public static HashMap<String, Object> buildNoticeParams(Object noticeType, String groupsId, int page) {
		return build(TaskType.TaskType_Notice, "notice_type", noticeType, "groups_id", groupsId, "page", page);
	}

	public static HashMap<String, Object> buildNoticeReplyParams(String noticeId, ArrayList<NoticeReplyData> replyList, int submitMode) {
		// This overload sends submit_mode; the next one uses the same notice reply type with the
		// teacher fields.
		return build(TaskType.TaskType_NoticeReply, "notice_id", noticeId, "reply_list", new Gson().toJson(replyList), "submit_mode", submitMode);
	}

	public static HashMap<String, Object> buildNoticeReplyParams(String noticeId, ArrayList<NoticeTeacherReplyData> replyList, int mode, String studentId, String noticeStudentId) {
		// Gson serialises a null list as the text "null", so reply_list is always present.
		return build(TaskType.TaskType_NoticeReply, "notice_id", noticeId, "reply_list", new Gson().toJson(replyList), "mode", mode, "student_id", studentId, "notice_student_id", noticeStudentId);
	}

	public static HashMap<String, Object> buildOrderCreateUserParams(String thType, String thCode, int userType, String phone) {
		return build(TaskType.TaskType_Order_Create_User, "th_type", thType, "th_code", thCode, "user_type", userType, "phone", phone);
	}

	public static HashMap<String, Object> buildOrderListParams(int page) {
		return build(TaskType.TaskType_Order_List, "page", page);
	}

	public static HashMap<String, Object> buildOrderPrepayParams(String payCode, String orderId, String amount, String lockCouponId) {
		return build(TaskType.TaskType_Order_Prepay, "pay_code", payCode, "order_id", orderId, "amount", amount, "lock_coupon_id", lockCouponId);
	}

	public static HashMap<String, Object> buildOrderRefundParams(String tradeNo, String goodsIds, String reason, String contactName, String contactPhone, String email, String remark) {
		return build(TaskType.TaskType_Order_Refund, "trade_no", tradeNo, "goods_ids", goodsIds, "reason", reason, "contact_name", contactName, "contact_phone", contactPhone, "email", email, "remark", remark);
	}

	public static HashMap<String, Object> buildOrderSubmitParams(String source, String priceData, String email, String phone, String contactId, String contactName, String address, String cabinetCode, String addressId, String remarks) {
		return build(TaskType.TaskType_Order_Submit, "source", source, "price_data", priceData, "email", email, "phone", phone, "contact_id", contactId, "contact_name", contactName, "address", address, "cabinet_code", cabinetCode, "address_id", addressId, "remarks", remarks);
	}

	public static HashMap<String, Object> buildParentStudentSetParams(String userId, String studentId, String relationType) {
		return build(TaskType.TaskType_UserParentStudentSet, "user_id", userId, "student_id", studentId, "relation_type", relationType);
	}

	public static HashMap<String, Object> buildPayChannelParams() {
		return build(TaskType.TaskType_Pay_Channel);
	}

	public static HashMap<String, Object> buildPayQueryParams(String status, int page) {
		return build(TaskType.TaskType_Pay_Query, "status", status, "page", page);
	}

	public static HashMap<String, Object> buildPayRecordParams(String year, int page, String lastId) {
		return build(TaskType.TaskType_Pay_Record, "year", year, "page", page, "last_id", lastId);
	}

	public static HashMap<String, Object> buildPaySubmitParams(String payCode, String id, String orderId, String cardId, String amount, String lockCouponId) {
		return build(TaskType.TaskType_Pay_Submit, "pay_code", payCode, "id", id, "order_id", orderId, "card_id", cardId, "amount", amount, "lock_coupon_id", lockCouponId);
	}

	public static HashMap<String, Object> buildPublicVideoListParams(String categoryId, String keyword, int pageIndex, int pageSize) {
		return build(TaskType.TaskType_Video_Public_Video_list, "category_id", categoryId, "keyword", keyword, "page_index", pageIndex, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildPushMsgListParams(String channelType, String channelId, String keyword, int page, int pageSize) {
		return build(TaskType.TaskType_Pushmsg_List, "channel_type", channelType, "channel_id", channelId, "keyword", keyword, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildPushRemindNumParams() {
		return build(TaskType.TaskType_Pushmsg_Remind_Num);
	}

	public static HashMap<String, Object> buildQuestionsTask(String userId, String cateId) {
		return build(TaskType.TaskType_DiaryQuestions, "user_id", userId, "cate_id", cateId);
	}

	public static HashMap<String, Object> buildReOrderParams(String orderNo) {
		return build(TaskType.TaskType_Eshop_ReOrder, "order_no", orderNo);
	}

	public static HashMap<String, Object> buildReceiveVideoListParams(String categoryId, String keyword, int pageIndex, int pageSize) {
		return build(TaskType.TaskType_Video_Receive_Video_List, "category_id", categoryId, "keyword", keyword, "page_index", pageIndex, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildRecommendGoodsListParams(int page, int pageSize) {
		return build(TaskType.TaskType_V3_EShop_Recommend_Goods_List, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildRelatedVideoListParams(String videoId, int pageSize, int pageIndex) {
		return build(TaskType.TaskType_Video_Related_Video_List, "video_id", videoId, "page_size", pageSize, "page_index", pageIndex);
	}

	public static HashMap<String, Object> buildRelieveCardParams(String cardId) {
		return build(TaskType.TaskType_Relieve_Card, "card_id", cardId);
	}

	public static HashMap<String, Object> buildResetPwdVcodeParams(String schoolCode, String account, String phone, int type, String phoneCode) {
		return build(TaskType.TaskType_ResetPwdVcode, "school_code", schoolCode, "account", account, "phone", phone, "type", type, "phone_code", phoneCode);
	}

	public static HashMap<String, Object> buildSaveSkillLevelParams(String tagClassId, String tagClassGroupId, String levelId, String tagId) {
		return build(TaskType.TaskType_Tags_Save_User_Skill_Level, "tag_class_id", tagClassId, "tag_class_group_id", tagClassGroupId, "level_id", levelId, "tag_id", tagId);
	}

	public static HashMap<String, Object> buildSaveUserAddressParams(String id, String email, String phone, String address, String name, String isDefault) {
		return build(TaskType.TaskType_Save_Or_Update_User_Address, "id", id, "email", email, "phone", phone, "address", address, "name", name, "is_default", isDefault);
	}

	public static HashMap<String, Object> buildSchoolIconParams(int type, String schoolCode) {
		return build(TaskType.TaskType_School_Icon, "type", type, "school_code", schoolCode);
	}

	public static HashMap<String, Object> buildSchoolTermParams(String termName) {
		return build(TaskType.TaskType_SchoolTerm, "term_name", termName);
	}

	public static HashMap<String, Object> buildSearchGroupMembersParams(String groupId, String search, String name) {
		return build(TaskType.TaskType_SearchGroupsMembers, "group_id", groupId, "search", search, "name", name);
	}

	public static HashMap<String, Object> buildSearchIndexParams(String keyword) {
		return build(TaskType.TaskType_Api_Search_Index, "keyword", keyword);
	}

	public static HashMap<String, Object> buildSetCompleteStateParams(String tradeNo) {
		return build(TaskType.TaskType_Set_Complete_State, "trade_no", tradeNo);
	}

	public static HashMap<String, Object> buildSponsorCheckParams(String id) {
		return build(TaskType.TaskType_Sponsor_CheckSponsor, "id", id);
	}

	public static HashMap<String, Object> buildSponsorFindParams(String sponsorId, String sortType, String tagIds, String classId, String page, String pageSize) {
		// page and page_size arrive as text and are sent unchanged.
		return build(TaskType.TaskType_Sponsor_Find, "sponsor_id", sponsorId, "sort_type", sortType, "tag_ids", tagIds, "class_id", classId, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildStudentRegParams(String name, String schoolCode, String classId, String classNo, String relaCode, String parentName) {
		return build(TaskType.TaskType_Student_Reg, "name", name, "school_code", schoolCode, "class_id", classId, "class_no", classNo, "rela_code", relaCode, "parent_name", parentName);
	}

	public static HashMap<String, Object> buildSubmitPayParams(String payData) {
		return build(TaskType.TaskType_SubmitTapAndGoPay, "pay_data", payData);
	}

	public static HashMap<String, Object> buildSubmitZeroPayParams(String orderId, String lockCouponId, String payCode) {
		return build(TaskType.TaskType_Order_SubmitZeroPay, "order_id", orderId, "lock_coupon_id", lockCouponId, "pay_code", payCode);
	}

	public static HashMap<String, Object> buildTagClassListParams(String id) {
		return build(TaskType.TaskType_Tags_Class_List, "id", id);
	}

	public static HashMap<String, Object> buildTagDataListParams(String tagClassId, String tagClassGroupId, String tagId, String directoryId, String type, int page, int pageSize) {
		return build(TaskType.TaskType_Tags_Tag_Data_List, "tag_class_id", tagClassId, "tag_class_group_id", tagClassGroupId, "tag_id", tagId, "directory_id", directoryId, "type", type, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildTagLevelListParams(String tagClassGroupId, String tagClassId) {
		return build(TaskType.TaskType_Tags_Tag_level_List, "tag_class_group_id", tagClassGroupId, "tag_class_id", tagClassId);
	}

	public static HashMap<String, Object> buildTimeStampParams() {
		return build(TaskType.TaskType_Time_Stamp);
	}

	public static HashMap<String, Object> buildTopicGoodsPageParams(String topicId, int page, int pageSize) {
		return build(TaskType.TaskType_Find_Topic_Goods_Page, "topic_id", topicId, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildUpdateMsgReadStatusParams(String listId, String userId, String studentId) {
		// studentId goes on the wire as student_user_id.
		return build(TaskType.TaskType_Update_Msg_Read_Status, "list_id", listId, "user_id", userId, "student_user_id", studentId);
	}

	public static HashMap<String, Object> buildUpdatePushStatusParams(int pushStatus) {
		return build(TaskType.TaskType_Update_Push_Status, "push_status", pushStatus);
	}

	public static HashMap<String, Object> buildUpdateRegionParams(String regionCode) {
		return build(TaskType.TaskType_User_UpdateUserRegion, "region_code", regionCode);
	}

	public static HashMap<String, Object> buildUploadDiaryFileParams(String file, String fileName) {
		// file is a local path or Base64 text; the upload executeTask reads a path that names an
		// existing file.
		return build(TaskType.TaskTYpe_UpLoadfileDialy, "file", file, "fileName", fileName);
	}

	public static HashMap<String, Object> buildUploadTask(String file, String fileName) {
		// Same fields as buildUploadDiaryFileParams, under TaskType_Uploadfile.
		return build(TaskType.TaskType_Uploadfile, "file", file, "fileName", fileName);
	}

	public static HashMap<String, Object> buildUserAddressPageParams() {
		return build(TaskType.TaskType_Query_User_Address_Page);
	}

	public static HashMap<String, Object> buildUserBindingParams(String name, String userId, String relaCode, String phoneCode, String phone, String pwd, int type, boolean phoneConfirmed) {
		// pwd goes as given, since this builder does not call hashed. phone_confirmed goes as
		// "true" or "false".
		return build(TaskType.TaskType_UserBinding, "name", name, "user_id", userId, "rela_code", relaCode, "phone_code", phoneCode, "phone", phone, "pwd", pwd, "type", type, "phone_confirmed", phoneConfirmed);
	}

	public static HashMap<String, Object> buildUserChangeStuParams(int userid) {
		// changeStudentParams and changeStudentTask build the same map.
		return build(TaskType.TaskType_UserChangeStu, "userid", userid);
	}

	public static HashMap<String, Object> buildUserCouponListParams2(String userId, int status, int page, int pageSize) {
		return build(TaskType.TaskType_Coupon_User_Coupon_List_New, "user_id", userId, "status", status, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildUserInfoParams(int userid) {
		// The int overload sends userid only.
		return build(TaskType.TaskType_UserInfo, "userid", userid);
	}

	public static HashMap<String, Object> buildUserInfoParams(String userid, boolean expand) {
		// This overload adds expand, sent as "true" or "false".
		return build(TaskType.TaskType_UserInfo, "userid", userid, "expand", expand);
	}

	public static HashMap<String, Object> buildUserMaintainFlagParams() {
		return build(TaskType.TaskOrMethod_User_Maintain_Flag);
	}

	public static HashMap<String, Object> buildUserModifyFromMapParams(String id, HashMap<String, Object> fields) {
		// id is set first, so an id key in fields replaces it.
		HashMap<String, Object> params = build(TaskType.TaskType_UserModify, "id", id);
		putFields(params, fields);
		return params;
	}

	public static HashMap<String, Object> buildUserModifyParams(String id, String nameZh, String nameEn, int sex, String birthday, String name, String summary, String email, String phone, String headImg) {
		// A sex of 0 becomes null and is left out; a nonzero sex is sent as its number.
		return build(TaskType.TaskType_UserModify, "id", id, "name_zh", nameZh, "name_en", nameEn, "sex", sex == 0 ? null : sex, "birthday", birthday, "name", name, "summary", summary, "email", email, "phone", phone, "head_img", headImg);
	}

	public static HashMap<String, Object> buildUserModifyPwdParams(String oldPwd, String pwd, String userId, String vcode) {
		// Passwords go as given; this builder does not call hashed. modifyPwdParams builds the
		// same map.
		return build(TaskType.TaskType_UserModifyPwd, "old_pwd", oldPwd, "pwd", pwd, "user_id", userId, "vcode", vcode);
	}

	public static HashMap<String, Object> buildUserWipeoutParams(String deviceid) {
		return build(TaskType.TaskType_UserWipeout, "deviceid", deviceid);
	}

	public static HashMap<String, Object> buildVideoCategoryParams(String categoryId) {
		return build(TaskType.TaskType_Video_CategoryList, "category_id", categoryId);
	}

	public static HashMap<String, Object> buildVideoListParams(String categoryId, String keyword, int pageIndex, int pageSize) {
		return build(TaskType.TaskType_Video_List, "category_id", categoryId, "keyword", keyword, "page_index", pageIndex, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildVideoPhaseListParams() {
		return build(TaskType.TaskType_Video_PhaseList);
	}

	public static HashMap<String, Object> cardListParams() {
		return build(TaskType.TaskType_Card_List);
	}

	public static HashMap<String, Object> cartCountParams() {
		return build(TaskType.TaskType_Cart_count);
	}

	public static HashMap<String, Object> changeDeptTask(String id) {
		return build(TaskType.TaskType_UserSchoolDeptsChange, "id", id);
	}

	public static HashMap<String, Object> changePayPwdParams(String oldPayPwd, String payPwd) {
		return build(TaskType.TaskOrMethor_Pay_Change_Pwd, "old_pay_pwd", oldPayPwd, "pay_pwd", payPwd);
	}

	public static HashMap<String, Object> changeStudentParams(int userid) {
		return build(TaskType.TaskType_UserChangeStu, "userid", userid);
	}

	public static HashMap<String, Object> changeStudentTask(int userid) {
		return build(TaskType.TaskType_UserChangeStu, "userid", userid);
	}

	public static HashMap<String, Object> checkFingerprintParams(String deviceid) {
		return build(TaskType.TaskOrMethod_User_Check_Fingerprint, "deviceid", deviceid);
	}

	public static HashMap<String, Object> checkPayPwdParams(String payPwd) {
		return build(TaskType.TaskOrMethod_Check_Pay_Pwd, "pay_pwd", payPwd);
	}

	public static HashMap<String, Object> checkThreeDSourceParams(String sourceId) {
		return build(TaskType.TaskType_Check_ThreeD_Source, "source_id", sourceId);
	}

	public static HashMap<String, Object> clientConfigParams() {
		return build(TaskType.TaskType_ClientConfig);
	}

	public static HashMap<String, Object> clientRemindParams() {
		return build(TaskType.TaskType_ClientRemind);
	}

	public static HashMap<String, Object> commentGuessLikeListParams() {
		return build(TaskType.TaskType_Comment_Guess_Like_List);
	}

	public static HashMap<String, Object> confirmEmailParams(String email) {
		return build(TaskType.TaskType_UserConfirmEmail, "email", email);
	}

	public static HashMap<String, Object> confirmPhoneParams(String phone, String vcode, String phoneCode) {
		return build(TaskType.TaskType_UserConfirmPhone, "phone", phone, "vcode", vcode, "phone_code", phoneCode);
	}

	public static HashMap<String, Object> couponActivityParams() {
		return build(TaskType.TaskType_Coupon_Activity);
	}

	public static HashMap<String, Object> createGroupAttendanceParams(String date) {
		return build(TaskType.TaskType_Groups_GroupAtteList, "date", date);
	}

	public static HashMap<String, Object> dailyInterestSubmitParams() {
		return build(TaskType.TaskType_GetDailyInterestSubmit);
	}

	public static HashMap<String, Object> delCartParams(String id) {
		return build(TaskType.TaskType_Del_Cart, "id", id);
	}

	public static HashMap<String, Object> deleteBarrageParams(String id) {
		return build(TaskType.TaskType_Video_DeleteBarrage, "id", id);
	}

	public static HashMap<String, Object> devicesLogParams(String userId) {
		return build(TaskType.TaskType_DevicesLog, "user_id", userId);
	}

	public static HashMap<String, Object> diaryCategoryParams() {
		return build(TaskType.TaskType_DiaryCategory);
	}

	public static HashMap<String, Object> diaryCommentParams(String diaryId, String content, String replyId) {
		return build(TaskType.TaskType_DiaryComment, "diary_id", diaryId, "content", content, "reply_id", replyId);
	}

	public static HashMap<String, Object> diaryListParams(String date, String userId) {
		return build(TaskType.TaskType_DiaryList, "date", date, "user_id", userId);
	}

	public static HashMap<String, Object> diaryQuestionEditParams(String id, String typeId, String cateId, String question, String userId) {
		return build(TaskType.TaskType_DiaryQuestionEdit, "id", id, "type_id", typeId, "cate_id", cateId, "question", question, "user_id", userId);
	}

	public static HashMap<String, Object> diaryQuestionMarkParams(Object userId, String questionId, int markType) {
		return build(TaskType.TaskType_DiaryQuestionMark, "user_id", userId, "question_id", questionId, "mark_type", markType);
	}

	public static HashMap<String, Object> disableFingerprintParams(String deviceid) {
		return build(TaskType.TaskOrMethod_User_Disabled_Fingerprint, "deviceid", deviceid);
	}

	public static HashMap<String, Object> eShopCountParams(String source, String expressId) {
		return build(TaskType.TaskType_EShop_Count, "source", source, "express_id", expressId);
	}

	public static HashMap<String, Object> eShopIndexModulesParams() {
		return build(TaskType.TaskType_EShopIndexModules);
	}

	public static HashMap<String, Object> experienceDelParams(String id) {
		return build(TaskType.TaskType_ExperienceDel, "id", id);
	}

	public static HashMap<String, Object> favoriteCancelCurriculumParams(int pageIndex, int pageSize) {
		return build(TaskType.TaskType_V3_Favorite_Cannel_Curriculum, "page_index", pageIndex, "page_size", pageSize);
	}

	public static HashMap<String, Object> findSchoolClassByCodeParams(String schoolCode) {
		return build(TaskType.TaskType_FindSchoolClassByCode, "school_code", schoolCode);
	}

	public static HashMap<String, Object> genQrCodeParams(String userId, String relationType) {
		return build(TaskType.TaskType_GenQrCode, "user_id", userId, "relation_type", relationType);
	}

	public static HashMap<String, Object> genVcodeParams(String account) {
		return build(TaskType.TaskType_userGenVcode, "account", account);
	}

	public static HashMap<String, Object> getBaseSubjectsParams() {
		return build(TaskType.TaskType_BaseSubjects);
	}

	public static HashMap<String, Object> getCommunityActivityDetailParams(String id) {
		return build(TaskType.TaskType_GetCommunityActivityDetail, "id", id);
	}

	public static HashMap<String, Object> getCommunityCurriculumDetailParams(String id) {
		return build(TaskType.TaskType_GetCommunityCurriculumDetail, "id", id);
	}

	public static HashMap<String, Object> getCommunityHomeListParams(String areaCode) {
		return build(TaskType.TaskType_GetCommunityHomeList, "area_code", areaCode);
	}

	public static HashMap<String, Object> getCommunityMenuParams() {
		return build(TaskType.TaskType_V3_Community_Menu);
	}

	public static HashMap<String, Object> getCurrentSchoolYearParams() {
		return build(TaskType.TaskType_Get_Current_School_Year);
	}

	public static HashMap<String, Object> getDailyArticleDetailsParams(String id) {
		return build(TaskType.TaskType_GetDailyArticleDetails, "id", id);
	}

	public static HashMap<String, Object> getDailyFavUsersParams() {
		return build(TaskType.TaskType_GetDailyFavUsersParams);
	}

	public static HashMap<String, Object> getDailyHomeListParams() {
		return build(TaskType.TaskType_GetDailyHomeList);
	}

	public static HashMap<String, Object> getDailyTopicCollectParams(String topicId) {
		return build(TaskType.TaskType_GetDailyTopicCollect, "topic_id", topicId);
	}

	public static HashMap<String, Object> getDailyTopicHeartParams(String topicId) {
		return build(TaskType.TaskType_GetDailyTopicHeart, "topic_id", topicId);
	}

	public static HashMap<String, Object> getDeptListTask() {
		return build(TaskType.TaskType_UserSchoolDepts);
	}

	public static HashMap<String, Object> getDiaryQuestionsParams(String userId, String cateId) {
		return build(TaskType.TaskType_DiaryQuestions, "user_id", userId, "cate_id", cateId);
	}

	public static HashMap<String, Object> getEShopIndexParams() {
		return build(TaskType.TaskType_V3_EShop_Index);
	}

	public static HashMap<String, Object> getEShopMenuParams(String channelId) {
		return build(TaskType.TaskType_V3_EShop_Memu, "channel_id", channelId);
	}

	public static HashMap<String, Object> getGroupDetailsParams(String id) {
		return build(TaskType.TaskType_GroupDetails, "id", id);
	}

	public static HashMap<String, Object> getHomeworkDetailsParams(String date, String groupsId) {
		// data_type is fixed at 3.
		return build(TaskType.TaskType_Homework_Details, "date", date, "groups_id", groupsId, "data_type", 3);
	}

	public static HashMap<String, Object> getSchoolGroupsId(boolean closeDaily) {
		// Builds the same daily setting map as buildDailySettingParams.
		return build(TaskType.TaskType_GetDailySetting, "close_daily", closeDaily);
	}

	public static HashMap<String, Object> getStudentListTask() {
		return build(TaskType.TaskType_UserParentStudentsNum);
	}

	public static HashMap<String, Object> getTagHomeParams(String tagClassId, String levelId, String directoryId) {
		return build(TaskType.TaskType_Tags_Tag_Home, "tag_class_id", tagClassId, "level_id", levelId, "directory_id", directoryId);
	}

	public static HashMap<String, Object> getUserSchoolDeptsChangeParams(String id) {
		return build(TaskType.TaskType_UserSchoolDeptsChange, "id", id);
	}

	public static HashMap<String, Object> getVideoCollectParams(String videoId) {
		return build(TaskType.TaskType_Video_Collect, "video_id", videoId);
	}

	public static HashMap<String, Object> getVideoFindStatusParams() {
		return build(TaskType.TaskType_Video_FindVideoStatus);
	}

	public static HashMap<String, Object> getVideoSubjectListParams(String phaseCode, String schoolCode) {
		return build(TaskType.TaskType_Video_SubjectList, "phase_code", phaseCode, "school_code", schoolCode);
	}

	public static HashMap<String, Object> getVideoUnderstandParams(String id, String isme) {
		return build(TaskType.TaskType_Video_Understand, "id", id, "isme", isme);
	}

	public static HashMap<String, Object> giveCouponParams(String couponCode) {
		return build(TaskType.TaskType_CouponSystem_GiveCoupon, "coupon_code", couponCode);
	}

	public static HashMap<String, Object> goodsUrlParams(String code) {
		return build(TaskType.TaskType_Get_Goods_Url, "code", code);
	}

	public static HashMap<String, Object> groupUpdateLogoParams(String groupId, String logo) {
		return build(TaskType.TaskType_GroupUpdateLogo, "group_id", groupId, "logo", logo);
	}

	public static HashMap<String, Object> groupsLayersParams(String groupId) {
		return build(TaskType.TaskType_GroupsLayers, "group_id", groupId);
	}

	public static HashMap<String, Object> keywordDeleteParams() {
		return build(TaskType.TaskType_Keyword_Delete);
	}

	public static HashMap<String, Object> loginUnlockParams(String account, String vcode) {
		return build(TaskType.TaskType_userLoginUnlock, "account", account, "vcode", vcode);
	}

	public static HashMap<String, Object> logoutParams() {
		return build(TaskType.TaskType_UserLogout);
	}

	public static HashMap<String, Object> masterParentResetParams(String userId, String regionCode) {
		return build(TaskType.TaskType_userMasterParentReset, "user_id", userId, "region_code", regionCode);
	}

	public static HashMap<String, Object> merchantIndexParams(String merchantsCode, String schoolCode) {
		return build(TaskType.TaskType_MerchantIndex, "merchants_code", merchantsCode, "school_code", schoolCode);
	}

	public static HashMap<String, Object> modifyPayPwdParams(String pwd, String vcode) {
		return build(TaskType.TaskOrMethor_Pay_Modify_Pwd, "pwd", pwd, "vcode", vcode);
	}

	public static HashMap<String, Object> modifyPwdParams(String oldPwd, String pwd, String userId, String vcode) {
		// Same map as buildUserModifyPwdParams; the passwords are not hashed here.
		return build(TaskType.TaskType_UserModifyPwd, "old_pwd", oldPwd, "pwd", pwd, "user_id", userId, "vcode", vcode);
	}

	public static HashMap<String, Object> noticeQuestionParams(String noticeId) {
		return build(TaskType.TaskType_NoticeQuestion, "notice_id", noticeId);
	}

	public static HashMap<String, Object> orderAmountParams(String orderId, String payCode, String lockCouponId) {
		return build(TaskType.TaskType_Order_Amount, "order_id", orderId, "pay_code", payCode, "lock_coupon_id", lockCouponId);
	}

	public static HashMap<String, Object> orderCancelParams(String tradeNo, String reasonCode, String remark) {
		return build(TaskType.TaskType_Order_Cancel, "trade_no", tradeNo, "reason_code", reasonCode, "remark", remark);
	}

	public static HashMap<String, Object> orderCauseParams() {
		return build(TaskType.TaskType_Order_Cause);
	}

	public static HashMap<String, Object> orderLockCouponParams(String orderId) {
		return build(TaskType.TaskType_OrderLockCoupon, "order_id", orderId);
	}

	public static HashMap<String, Object> orderPayQueryParams(String orderId) {
		return build(TaskType.TaskType_Order_Pay_Query, "order_id", orderId);
	}

	public static HashMap<String, Object> orderPayToFpsParams(String orderId, String payCode) {
		return build(TaskType.TaskType_Order_PayToFPS, "order_id", orderId, "pay_code", payCode);
	}

	public static HashMap<String, Object> parentStudentsNumParams() {
		return build(TaskType.TaskType_UserParentStudentsNum);
	}

	public static HashMap<String, Object> parentsParams(String userid) {
		return build(TaskType.TaskType_UserParents, "userid", userid);
	}

	public static HashMap<String, Object> phoneVcodeParams(String phoneCode, String phone, String type) {
		return build(TaskType.TaskType_UserPhoneVcode, "phone_code", phoneCode, "phone", phone, "type", type);
	}

	public static HashMap<String, Object> regConfirmPhoneParams(String phone, String vcode, String phoneCode) {
		return build(TaskType.TaskType_RegUserConfirmPhone, "phone", phone, "vcode", vcode, "phone_code", phoneCode);
	}

	public static HashMap<String, Object> regPhoneVcodeParams(String phoneCode, String phone, String type) {
		return build(TaskType.TaskType_RegUserPhoneVcode, "phone_code", phoneCode, "phone", phone, "type", type);
	}

	public static HashMap<String, Object> replyBarrageParams(String id, String content) {
		return build(TaskType.TaskType_Video_ReplyBarrage, "id", id, "content", content);
	}

	public static HashMap<String, Object> saveLangParams(String langCode, String userId) {
		return build(TaskType.TaskType_Save_Lang, "lang_code", langCode, "user_id", userId);
	}

	public static HashMap<String, Object> savePayPwdParams(String payPwd) {
		return build(TaskType.TaskOrMethod_Pay_Save_Pwd, "pay_pwd", payPwd);
	}

	public static HashMap<String, Object> saveStudentDreamParams(String studentId, String dreamName, String picUrl) {
		return build(TaskType.TaskType_UserSaveStudentDream, "student_id", studentId, "dream_name", dreamName, "pic_url", picUrl);
	}

	public static HashMap<String, Object> schoolClassesParams() {
		return build(TaskType.TaskType_SchoolClzs);
	}

	public static HashMap<String, Object> schoolTermsParams() {
		return build(TaskType.TaskType_SchoolTerms);
	}

	public static HashMap<String, Object> sendDeptsParams(String msg, String important, String schoolIds, String codes, String groupsId, HashMap<String, String> fields) {
		// The five named fields are set first; putFields then adds the caller's extras and can
		// replace any of them.
		HashMap<String, Object> params = build(TaskType.TaskType_SendDepts, "msg", msg, "important", important, "school_ids", schoolIds, "codes", codes, "groups_id", groupsId);
		putFields(params, fields);
		return params;
	}

	public static HashMap<String, Object> sendMessageParams(String msg, String important, String userIds, String codes, String groupsId, String dataId, HashMap<String, String> fields) {
		// As with sendDeptsParams, caller extras are added last and win over the named fields.
		HashMap<String, Object> params = build(TaskType.TaskType_MessageSend, "msg", msg, "important", important, "user_ids", userIds, "codes", codes, "groups_id", groupsId, "data_id", dataId);
		putFields(params, fields);
		return params;
	}

	public static HashMap<String, Object> setFingerprintParams(String deviceid) {
		return build(TaskType.TaskOrMethod_User_Set_Fingerprint, "deviceid", deviceid);
	}

	public static HashMap<String, Object> setReadUserParams() {
		return build(TaskType.TaskType_SetReadUser);
	}

	public static HashMap<String, Object> sponsorDetailParams(String sponsorId) {
		return build(TaskType.TaskType_Sponsor_Detail, "sponsor_id", sponsorId);
	}

	public static HashMap<String, Object> sponsorFindParams(String sponsorId, String sortType, String tagIds, String classId, String page, String pageSize) {
		// The same map as buildSponsorFindParams; page and page_size are text here.
		return build(TaskType.TaskType_Sponsor_Find, "sponsor_id", sponsorId, "sort_type", sortType, "tag_ids", tagIds, "class_id", classId, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> sponsorLikeParams(String sponsorId) {
		return build(TaskType.TaskType_Sponsor_liked, "sponsor_id", sponsorId);
	}

	public static HashMap<String, Object> submitFavUserParams(String id) {
		return build(TaskType.TaskType_GetDailySubmitFavUserParams, "id", id);
	}

	public static HashMap<String, Object> submitFpsPayParams(String orderId) {
		return build(TaskType.TaskType_SubmitFPSPay, "order_id", orderId);
	}

	public static HashMap<String, Object> submitOrderParams(String noticeId, String code, String addressId) {
		return build(TaskType.TaskType_Submit_Order, "notice_id", noticeId, "code", code, "address_id", addressId);
	}

	public static HashMap<String, Object> teachRoomListParams() {
		return build(TaskType.TaskType_TeachRoomList);
	}

	public static HashMap<String, Object> unbindingParams(String id, String userId) {
		return build(TaskType.TaskType_UserUnBinding, "id", id, "user_id", userId);
	}

	public static HashMap<String, Object> updateGroupsParams(String groupId, String showFeed, String showMember, String type) {
		return build(TaskType.TaskType_UpdateGroups, "group_id", groupId, "show_feed", showFeed, "show_member", showMember, "type", type);
	}

	public static HashMap<String, Object> updateLoginParams() {
		return build(TaskType.TaskType_UpdateLogin);
	}

	public static HashMap<String, Object> uploadFileParams(String file, String fileName) {
		// The same map as buildUploadTask.
		return build(TaskType.TaskType_Uploadfile, "file", file, "fileName", fileName);
	}

	public static HashMap<String, Object> uploadGroupImageTask(String file, String groupid, String caption) {
		// Sent with TaskType_HomeworkCreate. Its file field becomes params_file, so the upload
		// executeTask reads it when it names a local file.
		return build(TaskType.TaskType_HomeworkCreate, "file", file, "groupid", groupid, "caption", caption);
	}

	public static HashMap<String, Object> userModifyParams(String id, HashMap<String, Object> fields) {
		// The same map as buildUserModifyFromMapParams.
		HashMap<String, Object> params = build(TaskType.TaskType_UserModify, "id", id);
		putFields(params, fields);
		return params;
	}

	public static HashMap<String, Object> userRegionListParams(String areaCode, String keyword, String parentCode) {
		return build(TaskType.TaskType_User_RegionList, "area_code", areaCode, "keyword", keyword, "parent_code", parentCode);
	}

	public static HashMap<String, Object> userSchoolDeptsParams() {
		return build(TaskType.TaskType_UserSchoolDepts);
	}

	public static HashMap<String, Object> validUserLoginParams(String schoolCode, String account, String pwd) {
		// Three fields only; the password is always hashed.
		return build(TaskType.TaskType_UserLoginOnlyVerify, "school_code", schoolCode, "account", account, "pwd", hashed(pwd, true));
	}

	public static HashMap<String, Object> videoLikeParams(String videoId) {
		return build(TaskType.TaskType_Video_Like, "video_id", videoId);
	}

	public static HashMap<String, Object> videoQuestionListParams(String videoId) {
		return build(TaskType.TaskType_Video_Question_List, "video_id", videoId);
	}

	public static HashMap<String, Object> videoShareListParams(String id) {
		return build(TaskType.TaskType_Video_Share_List, "id", id);
	}

	public static HashMap<String, Object> videoUnitListParams(String subjectId) {
		return build(TaskType.TaskType_Video_UnitList, "subject_id", subjectId);
	}

	public static HashMap<String, Object> buildCommunityArticleHotParams(int page, int pageSize) {
		return build(TaskType.TaskType_GetCommunityArtcleHot, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildCommunityArticleNewParams(int page, int pageSize) {
		return build(TaskType.TaskType_GetCommunityArtcleNew, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildRecommendActivityParams(int page, int pageSize, String areaCode, int type) {
		// page, page_size and type are ints, sent as their decimal text.
		return build(TaskType.TaskOrMethod_Activity_Recommend_Activity, "page", page, "page_size", pageSize, "area_code", areaCode, "type", type);
	}

	public static HashMap<String, Object> buildLocalHotParams(int page, int pageSize, String areaCode, int type) {
		return build(TaskType.TaskType_GetCommunityLocalHot, "page", page, "page_size", pageSize, "area_code", areaCode, "type", type);
	}

	public static HashMap<String, Object> buildChannelNewParams(int page, int pageSize) {
		return build(TaskType.TaskType_Channel_New, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildAuthorHotParams(int page, int pageSize) {
		return build(TaskType.TaskType_GetCommunityAuthorHOT, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildCurriculumNewParams(int page, int pageSize, String areaCode) {
		return build(TaskType.TaskType_Curriculum_New, "page", page, "page_size", pageSize, "area_code", areaCode);
	}

	public static HashMap<String, Object> buildTopicAuthorPageParams(String topicId, int page, int pageSize) {
		return build(TaskType.TaskType_Find_Topic_Author_Page, "topic_id", topicId, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildTopicUrlPageParams(String topicId, int page, int pageSize) {
		return build(TaskType.TaskType_Find_Topic_Url_Page, "topic_id", topicId, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildTopicActivityPageParams(String topicId) {
		return build(TaskType.TaskType_Topic_Find_Topic_Activity_Page, "topic_id", topicId);
	}

	public static HashMap<String, Object> buildTopicCurriculumPageParams(String topicId) {
		return build(TaskType.TaskType_Topic_Find_Topic_Curriculm_Page, "topic_id", topicId);
	}

	public static HashMap<String, Object> buildChannelListParams(int page) {
		return build(TaskType.TaskType_Channel_List, "page", page);
	}

	public static HashMap<String, Object> buildEShopChannelsParams(int page, int pageSize) {
		return build(TaskType.TaskType_V3_EShop_Channels, "page", page, "page_size", pageSize);
	}

	public static HashMap<String, Object> buildCouponActivityListParams(String page, String pageSize, String couponId) {
		// page and page_size are passed as text, not ints.
		return build(TaskType.TaskType_Coupon_Activity_List, "page", page, "page_size", pageSize, "coupon_id", couponId);
	}

	public static HashMap<String, Object> buildFindSubAccountParams(String classId, String sponsorId, String tagIds, int page, int pageSize) {
		// tag_ids is one string; page and page_size are ints.
		return build(TaskType.TaskType_User_Find_SubAccount, "class_id", classId, "sponsor_id", sponsorId, "tag_ids", tagIds, "page", page, "page_size", pageSize);
	}
}
