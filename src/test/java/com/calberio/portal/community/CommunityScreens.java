package com.calberio.portal.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * What the community tests do on the screens: log in as the seeded member, start a screen, find a
 * text and tap it, follow the screen the app opens, wait for the stand-in server.
 */
public final class CommunityScreens {
    public static final String MEMBER = "member";

    private CommunityScreens() {
    }

    /** Logs in as the seeded community member (type 5) through ApiClient, as the login screen does. */
    public static JSONObject loginMember() {
        Object result = PortalTestHelper.call(ApiClient.buildLoginParams(null, MEMBER, PortalTestHelper.PASSWORD, true, 5, null, null));
        if (!(result instanceof JSONObject) || !((JSONObject) result).has("token")) {
            throw new AssertionError("login as member failed: " + result);
        }
        return (JSONObject) result;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(PortalTestHelper.context(), screen));
    }

    /** A fragment shown alone on a plain host screen, as its tab or page shows it. */
    public static <T extends Fragment> T host(T fragment) {
        FragmentActivity host = start(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }

    /** The view showing this text under root (list rows are laid out first), or null. */
    public static View findText(View root, String text) {
        if (root instanceof AbsListView || root instanceof androidx.recyclerview.widget.RecyclerView) {
            View list = root;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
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

    public static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }

    /** Taps the text, or the nearest clickable view around it, or the list row it is on. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The screen the app opened from this one, started the way the app asked. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!screen.getName().equals(next[0].getComponent() == null ? null : next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + next[0]);
        }
        return start(screen, next[0]);
    }

    /** A record of the stand-in server's store. */
    public static JSONObject record(String collection, Object id) {
        return PortalTestHelper.server().store().byId(collection, id);
    }
}
