package com.calberio.portal.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the daily tests do on the screens: log in, start a screen, read and tap list rows, wait. */
final class DailyScreens {
    /** The seeded visitor (type 5), who signs in on the parents' tab. */
    static final String VISITOR = "62345678";

    private DailyScreens() {
    }

    static void loginVisitor() {
        Object answer = PortalTestHelper.call(ApiClient.buildLoginParams(null, VISITOR, PortalTestHelper.PASSWORD, true, 3, null, null));
        if (!(answer instanceof JSONObject) || !((JSONObject) answer).has("token")) {
            throw new AssertionError("visitor login failed: " + answer);
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the screen opened last (earlier ones are dropped), or null. */
    static Intent last(Activity from) {
        Intent last = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** The screen of this type that the activity opened last, started. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            found = screen.getName().equals(next.getComponent().getClassName()) ? next : found;
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " was not opened");
        }
        return start(screen, found);
    }

    /** The screens the activity opened since this was last asked. */
    static List<String> opened(Activity from) {
        List<String> screens = new ArrayList<>();
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    static void waitFor(BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's data rows as the adapter makes them (header rows left out). */
    static List<View> rows(FullListView list) {
        ListView rows = list.getPrototype();
        List<View> views = new ArrayList<>();
        int headers = rows.getHeaderViewsCount();
        for (int i = headers; i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            views.add(rows.getAdapter().getView(i, null, rows));
        }
        return views;
    }

    /** Every text the list's rows show. */
    static List<String> texts(FullListView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            collect(row, texts, true);
        }
        return texts;
    }

    /** The texts under the view; deep takes in the items of lists and grids inside it. */
    private static void collect(View view, List<String> texts, boolean deep) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof AdapterView && deep && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter items = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < items.getCount(); i++) {
                collect(items.getView(i, null, (ViewGroup) view), texts, true);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, deep);
            }
        }
    }

    /** The view under root that shows the text (items of lists and grids made first), or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        boolean items = root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null;
        int count = items ? ((AdapterView<?>) root).getAdapter().getCount() : root instanceof ViewGroup ? ((ViewGroup) root).getChildCount() : 0;
        for (int i = 0; i < count; i++) {
            View found = find(items ? ((AdapterView<?>) root).getAdapter().getView(i, null, (ViewGroup) root) : ((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text, or the nearest view around it that takes taps. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The row showing the text. */
    static View row(FullListView list, String text) {
        for (View row : rows(list)) {
            List<String> texts = new ArrayList<>();
            collect(row, texts, false);
            if (texts.contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" in " + texts(list));
    }

    /** Whether the user's mark of this kind on the record is in the server's store. */
    static boolean marked(String collection, String kind, Object id) {
        JSONArray marks = PortalTestHelper.server().store().list(collection);
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.optJSONObject(i);
            if (mark.optString("kind").equals(kind) && mark.optString("data_id").equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    static JSONObject user(String account) {
        return PortalTestHelper.server().store().find("users", "account", account);
    }
}
