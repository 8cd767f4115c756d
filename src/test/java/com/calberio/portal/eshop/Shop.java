package com.calberio.portal.eshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the shop tests do on the screens: start one, find a text (list rows are made from their
 * adapters) and tap it, answer a dialog, follow the screen the app opens, wait for the server.
 */
final class Shop {
    /** Rows made from an adapter, with the list and position they stand at. */
    private static final Map<View, Object[]> rows = new HashMap<>();

    private Shop() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(PortalTestHelper.context(), screen);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }

    static void login(String account, int type) {
        JSONObject answer = call(ApiClient.buildLoginParams(null, account, PortalTestHelper.PASSWORD, true, type, null, null));
        // as the login screen keeps it
        ApiClient.getInstance(PortalTestHelper.context()).setSchoolCode(answer.optString("school_code"));
    }

    /** A stand-in server call as the screens make it; fails on a refusal. */
    static JSONObject call(HashMap<String, Object> params) {
        Object answer = PortalTestHelper.call(params);
        if (!(answer instanceof JSONObject)) {
            throw new AssertionError("call failed: " + (answer instanceof Error ? ((Error) answer).getMessage() : answer));
        }
        return (JSONObject) answer;
    }

    static JSONArray list(String collection) {
        return PortalTestHelper.server().store().list(collection);
    }

    static JSONObject record(String collection, Object id) {
        return PortalTestHelper.server().store().byId(collection, id);
    }

    /** The view showing this text under root, or null; an adapter's rows are made to look in. */
    static View find(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                View found = find(row, text);
                if (found != null) {
                    rows.put(row, new Object[]{list, i});
                    return found;
                }
            }
        } else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The list row (or the screen's part) holding the text. */
    static View rowOf(View root, String text) {
        View view = find(root, text);
        while (view != null && !rows.containsKey(view) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the text, or the nearest clickable view around it, or the list row it is on. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.hasOnClickListeners()) {
            Object[] at = rows.get(view);
            if (at != null) {
                AdapterView<?> list = (AdapterView<?>) at[0];
                list.performItemClick(view, (Integer) at[1], list.getAdapter().getItemId((Integer) at[1]));
                idle();
                return;
            }
            if (!(view.getParent() instanceof View)) {
                throw new AssertionError("\"" + text + "\" can't be tapped");
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the dialog with this button on top, then taps it. */
    static void answer(int buttonId) {
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(buttonId) != null);
        dialog().findViewById(buttonId).performClick();
        idle();
    }

    /** The message of the message dialog on top, once it shows. */
    static String message() {
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(com.calberio.portal.R.id.message) != null);
        return ((TextView) dialog().findViewById(com.calberio.portal.R.id.message)).getText().toString();
    }

    /** The intent of the screen the app opened from this one, which must be of this class. */
    static Intent opened(Activity from, Class<?> screen) {
        // a screen the app opens on the server's answer comes once that answer is back
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + intent);
        }
        return intent;
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return start(screen, opened(from, screen));
    }

    /** Hands what a screen opened for a result finished with back to the screen that opened it. */
    static void giveBack(Activity caller, Intent request, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " is still open");
        }
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }
}
