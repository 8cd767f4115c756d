package com.calberio.portal.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the message tests do on the screens: open a main tab, find a fragment, make a list row. */
final class MessageScreens {
    private MessageScreens() {
    }

    /** Logged in as the account, with the login kept as the login screen keeps it. */
    static void loggedIn(String account, int type) {
        PortalTestHelper.loginAs(account);
        com.calberio.portal.bean.LastUser last = new com.calberio.portal.bean.LastUser();
        last.userName = account;
        last.userType = type;
        last.pwd = com.model.ApiClient.md5Salted(PortalTestHelper.PASSWORD);
        new com.model.AppPreferences().saveLastUser(PortalTestHelper.context(), last);
    }

    /** Signs with the password in the dialog the page shows. */
    static void sign(String password) {
        AlertDialog sign = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.pwd)).setText(password);
        sign.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The main screen with its tab at this index chosen. */
    static MainActivity mainTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabBarView)).getChildAt(index).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** The first fragment of the type, searched through child fragment managers too. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T[] found = find(activity.getSupportFragmentManager(), type);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T[] find(FragmentManager manager, Class<T> type) {
        T[] box = (T[]) java.lang.reflect.Array.newInstance(type, 1);
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                box[0] = (T) fragment;
                return box;
            }
            T[] inner = find(fragment.getChildFragmentManager(), type);
            if (inner[0] != null) {
                return inner;
            }
        }
        return box;
    }

    /** The notice tab's page of this type, once it has rows. */
    static NoticeListFragment noticePage(MainActivity main, int pageType) {
        NoticeListFragment[] page = new NoticeListFragment[1];
        waitFor(() -> {
            for (Fragment f : fragment(main, NoticeTabFragment.class).getChildFragmentManager().getFragments()) {
                ListView list = ((NoticeListFragment) f).listView.getPrototype();
                if (((NoticeListFragment) f).pageType == pageType && list.getAdapter() != null
                        && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                    page[0] = (NoticeListFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The row the list's adapter makes for the item at the position (after the list's headers). */
    static View row(AbsListView list, int position) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(position + headers, null, list);
    }

    /** The view showing the text, or its nearest clickable parent; null when none shows it. */
    static View shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What shows the text in the list's row at the position (or on the activity, for no list), once it shows. */
    static View waitShown(Activity activity, AbsListView list, int position, String text) {
        View[] found = new View[1];
        waitFor(() -> (list == null || list.getAdapter() != null && list.getAdapter().getCount() > position)
                && (found[0] = shown(list == null ? activity.getWindow().getDecorView() : row(list, position), text)) != null);
        return found[0];
    }

    /** Waits for the toast with the activity's string. */
    static void waitToast(Activity activity, int string) {
        waitFor(() -> activity.getString(string).equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The feed records the server keeps of the message for each receiver (the sender's copy aside). */
    static java.util.TreeMap<Integer, JSONObject> received(com.calberio.portal.server.Store store, String content) {
        java.util.TreeMap<Integer, JSONObject> records = new java.util.TreeMap<>();
        for (int i = 0; i < store.list("agenda").length(); i++) {
            JSONObject record = store.list("agenda").optJSONObject(i);
            if (!record.has("sender") && content.equals(record.optJSONObject("item").optString("content"))) {
                records.put(record.optInt("user_id"), record);
            }
        }
        return records;
    }

    /** The index of the first object of the array with this value under the key, or -1. */
    static int indexOf(JSONArray array, String key, Object value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null && String.valueOf(value).equals(object.optString(key))) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the view and opens the screen its activity starts for a result. */
    static <T extends Activity> T openForResult(View view, Class<T> type) {
        view.performClick();
        return StartTest.open(shadowOf((Activity) view.getContext()).peekNextStartedActivityForResult().intent, type);
    }

    /** Hands the result the screen set back to the activity that started it. */
    static void answer(Activity from, Activity screen) {
        ShadowActivity shadow = shadowOf(from);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    /** A small JPEG written to the file, as the album or the camera leaves one; its path. */
    static String photo(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }
}
