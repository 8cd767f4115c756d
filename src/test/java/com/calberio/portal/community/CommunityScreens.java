package com.calberio.portal.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** What the community tests do on the screens: log in as the seeded member, find a text and tap it, follow the next screen. */
public final class CommunityScreens {
    private CommunityScreens() {
    }

    /** Logs in as the seeded community member (type 5), as the login screen does. */
    public static JSONObject loginMember() {
        Object result = PortalTestHelper.call(ApiClient.buildLoginParams(null, "member", PortalTestHelper.PASSWORD, true, 5, null, null));
        if (!(result instanceof JSONObject) || !((JSONObject) result).has("token")) {
            throw new AssertionError("login as member failed: " + result);
        }
        return (JSONObject) result;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, intent(screen));
    }

    /** The stand-in server's store. */
    public static com.calberio.portal.server.Store store() {
        return PortalTestHelper.server().store();
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(PortalTestHelper.context(), screen);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }

    /** The view showing this text under root (lists are laid out tall enough to make all their rows), or null. */
    public static View findText(View root, String text) {
        if (root instanceof AbsListView || root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Whether the latest dialog shows the text (a loading dialog may be on top until the answer comes). */
    public static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    public static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }

    /** Taps the text, or the nearest clickable view around it, or the list row it is on. */
    public static void tap(View root, String text) {
        PortalTestHelper.tap(findText(root, text), text);
    }

    /** The screen the app opened from this one, started the way the app asked. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (next[0].getComponent() == null || !screen.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + next[0]);
        }
        return start(screen, next[0]);
    }
}
