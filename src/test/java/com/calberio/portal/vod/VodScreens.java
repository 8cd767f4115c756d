package com.calberio.portal.vod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the video tests do on the screens: start one, lay it out, find a text (or a part of one)
 * and tap it, wait for the stand-in server, read what it stored.
 */
final class VodScreens {
    private VodScreens() {
    }

    /** The screens a test started; they stay on the event bus until closed. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        STARTED.add(controller);
        return controller.setup().get();
    }

    /** Ends the screens the test started, so that none of them answers a later test's events. */
    static void closeAll() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended by the test
            }
        }
        STARTED.clear();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(PortalTestHelper.context(), screen));
    }

    static void waitFor(BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }

    /** Lays the window out on a tall screen, so that every row of its lists is made. */
    static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    /** Lays out the window the view is in (an activity's or a dialog's), as layout(Activity). */
    static View layout(View view) {
        View decor = view.getRootView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 12000);
        return decor;
    }

    /** The shown view whose text holds this part, under root, or null. */
    static TextView find(View root, String part) {
        if (root instanceof ListView) {
            shadowOf((ListView) root).populateItems();
        }
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, View root, String part) {
        layout(activity);
        return find(root, part) != null;
    }

    /** The row (the child of a list) that shows this text. */
    static View rowOf(View root, String part) {
        layout(root);
        View view = find(root, part);
        if (view == null) {
            throw new AssertionError("no \"" + part + "\" on screen");
        }
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView || view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The page of a pager whose arguments hold this value under this key. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type, String key, Object value) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getArguments() != null && String.valueOf(value).equals(String.valueOf(fragment.getArguments().get(key)))) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** The stored record of the stand-in server with this id. */
    static JSONObject stored(String collection, Object id) {
        return PortalTestHelper.server().store().byId(collection, id);
    }

    static int count(String collection, String field, Object value) {
        JSONArray list = PortalTestHelper.server().store().list(collection);
        int count = 0;
        for (int i = 0; i < list.length(); i++) {
            count += list.optJSONObject(i).optString(field).equals(String.valueOf(value)) ? 1 : 0;
        }
        return count;
    }
}
