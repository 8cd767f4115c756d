package com.model;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.server.PortalServer;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper for every part: the stand-in portal server and calls through ApiClient and ApiTask
 * the way the screens make them. In a Robolectric test:
 * <pre>
 *   &#64;Before public void setUp() { PortalTestHelper.startServer(); }   // once per JVM, reseeded, sets portal.server
 *   PortalTestHelper.loginAs(PortalTestHelper.TEACHER);                    // user/login through ApiClient; ApiTask saves the answer
 *   Object result = PortalTestHelper.call(ApiClient.buildXxxParams(...));  // one call, looper idled until its result arrives
 *   PortalTestHelper.idleUntil(() -&gt; activity.isFinishing(), 10000);       // after a click on a screen that calls the server
 * </pre>
 * Seeded accounts (stubs/server/seed/core.json, password PASSWORD): TEACHER (type 1), PARENT
 * (type 3, two children, the first one default), STUDENT (type 2, the parent's first child).
 * Other parts add their routes and seed data as PortalServer's header says.
 */
public final class PortalTestHelper {
	public static final String TEACHER = "teacher";
	public static final String PARENT = "parent";
	public static final String STUDENT = "student";
	public static final String PASSWORD = "123456";

	private static PortalServer server;

	private PortalTestHelper() {
	}

	/**
	 * Starts the stand-in server once per JVM (later calls reseed it, dropping the tokens) and
	 * points the app at it through the portal.server setting.
	 */
	public static synchronized PortalServer startServer() {
		// the clients of earlier tests' applications go (EarlierTestsSettle has ended their calls)
		synchronized (ApiClient.class) {
			ApiClient.instances.keySet().retainAll(java.util.Collections.singleton(context()));
		}
		// what an earlier test picked in the album is not this test's pick (its screens are never destroyed)
		PhotoAlbumState.selectedPaths.clear();
		PhotoAlbumState.bitmaps.clear();
		PhotoAlbumState.uploadPaths.clear();
		PhotoAlbumState.currentIndex = 0;
		PhotoAlbumState.maxCount = 9;
		// FileProvider keeps the folders of the first application that shared a file through it (an
		// earlier test's), not this test's application's.
		// Screens a previous test never destroyed stay subscribed to the EventBus; an event of this
		// test would reach them, and they would call the server and show dialogs in this test.
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
			Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
			subscribers.setAccessible(true);
			for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
				EventBus.getDefault().unregister(subscriber);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		try {
			if (server == null) {
				server = new PortalServer().start();
			} else {
				server.reset();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty(ApiClient.SERVER_PROPERTY, server.url());
		return server;
	}

	public static PortalServer server() {
		return server;
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the call as a screen does (ApiClient.executeTask with a listener, ApiTask in the
	 * background) and idles the main looper until the listener gets the result, which it returns:
	 * a JSONObject, an Error with the server's msg, null when the server can't be reached, or what
	 * ApiTask turns the answer into.
	 */
	public static Object call(HashMap<String, Object> params) {
		final Object[] box = new Object[1];
		final boolean[] done = new boolean[1];
		ApiTask.TaskListener listener = new ApiTask.TaskListener() {
			@Override
			public void onTaskResult(ApiTask.TaskType taskType, Object result) {
				box[0] = result;
				done[0] = true;
			}

			@Override
			public void onTaskResultWithTag(ApiTask.TaskType taskType, Object result, Object tag) {
				onTaskResult(taskType, result);
			}

			@Override
			public void onTaskStart(ApiTask.TaskType taskType) {
			}

			@Override
			public void onTaskCancelled(ApiTask.TaskType taskType) {
				done[0] = true;
			}

			@Override
			public void onTaskProgress(ApiTask.TaskType taskType, int nProgress, int totalLen) {
			}
		};
		ApiClient.getInstance(context()).executeTask(params, listener);
		idleUntil(() -> done[0], 20000);
		return box[0];
	}

	/** Logs in as a seeded account with PASSWORD; returns the server's answer. */
	public static JSONObject loginAs(String account) {
		int type = TEACHER.equals(account) ? 1 : PARENT.equals(account) ? 3 : 2;
		Object result = call(ApiClient.buildLoginParams(null, account, PASSWORD, true, type, null, null));
		if (!(result instanceof JSONObject) || !((JSONObject) result).has("token")) {
			throw new AssertionError("login as " + account + " failed: " + result);
		}
		return (JSONObject) result;
	}

	/**
	 * Taps a view a screen test found showing a text: the view, or the nearest clickable view
	 * around it, or the list row it is on.
	 */
	public static void tap(View view, String text) {
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" on screen");
		}
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Whether no call runs in the background. A screen that asks twice for one list gets only the
	 * first answer: wait for this before the next ask of the same kind.
	 */
	public static boolean noCallRunning() {
		// A call just handed to an idle pool thread is not counted active until that thread takes
		// it; the serial executor's current task (ApiTask's) is cleared only after its answer is posted.
		try {
			Field current = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
			current.setAccessible(true);
			synchronized (AsyncTask.SERIAL_EXECUTOR) {
				return current.get(AsyncTask.SERIAL_EXECUTOR) == null
						&& ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper, with short sleeps for background work, until the condition holds. */
	public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + timeoutMillis + " ms");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
