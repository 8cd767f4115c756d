package com.calberio.portal.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * What the account tests do on the screens: start one, find a text and tap it, answer a dialog,
 * follow the screen the app opens, wait for the stand-in server.
 */
final class AccountScreens {
    private AccountScreens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(PortalTestHelper.context(), screen));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }

    /** The view showing this text under root (list rows are made first), or null. */
    static View findText(View root, String text) {
        if (root instanceof ListView) {
            shadowOf((ListView) root).populateItems();
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest clickable view around it, or the list row it is on. */
    static void tap(View root, String text) {
        PortalTestHelper.tap(findText(root, text), text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog on top. */
    static void answer(int buttonId) {
        // a loading dialog may still be on top until the server's answer comes back
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(buttonId) != null);
        dialog().findViewById(buttonId).performClick();
        idle();
    }

    static String dialogText(int textId) {
        return ((TextView) dialog().findViewById(textId)).getText().toString();
    }

    /** The screen the app opened from this one, started the way the app asked. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + intent);
        }
        return start(screen, intent);
    }

    /** What the start screens fetch and keep before any account screen opens: base data, client config. */
    static void appStarted() {
        Object base = PortalTestHelper.call(com.model.ApiClient.buildBaseDataParams());
        new com.model.AppPreferences().saveBaseData(PortalTestHelper.context(), (JSONObject) base);
        PortalTestHelper.call(com.model.ApiClient.clientConfigParams());
    }

    /** Logs in as a seeded account of this type through ApiClient, as the login screen does. */
    static JSONObject loginAs(String account, int type) {
        Object result = PortalTestHelper.call(com.model.ApiClient.buildLoginParams(null, account, PortalTestHelper.PASSWORD, true, type, null, null));
        if (!(result instanceof JSONObject) || !((JSONObject) result).has("token")) {
            throw new AssertionError("login as " + account + " failed: " + result);
        }
        return (JSONObject) result;
    }

    /** The server's record of a user. */
    static JSONObject user(String account) {
        return PortalTestHelper.server().store().find("users", "account", account);
    }

    /** Whether the server has this student among the parent's children. */
    static boolean hasChild(String parent, int studentId) {
        org.json.JSONArray children = user(parent).optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            if (children.optInt(i) == studentId) {
                return true;
            }
        }
        return false;
    }

    /** The code the server sent for this key (a phone, an account or a user id), as a user reads it. */
    static String sentCode(String key, String purpose) {
        org.json.JSONArray codes = PortalTestHelper.server().store().list("vcodes");
        for (int i = codes.length() - 1; i >= 0; i--) {
            JSONObject code = codes.optJSONObject(i);
            if (key.equals(code.optString("key")) && purpose.equals(code.optString("purpose"))) {
                return code.optString("code");
            }
        }
        throw new AssertionError("no " + purpose + " code was sent to " + key);
    }
}
