package com.calberio.portal.message;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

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
        android.app.AlertDialog sign = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) sign.findViewById(R.id.pwd)).setText(password);
        sign.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The main screen with its tab at this index chosen. */
    static MainActivity mainTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.tabBarView)).getChildAt(index).performClick();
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

    /** The row the list's adapter makes for the item at the position (after the list's headers). */
    static View row(android.widget.AbsListView list, int position) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(position + headers, null, list);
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
    static <T extends android.app.Activity> T openForResult(View view, Class<T> type) {
        view.performClick();
        android.content.Context from = view.getContext();
        while (!(from instanceof android.app.Activity)) {
            from = ((android.content.ContextWrapper) from).getBaseContext();
        }
        return com.calberio.portal.StartTest.open(org.robolectric.Shadows.shadowOf((android.app.Activity) from).peekNextStartedActivityForResult().intent, type);
    }

    /** Hands the result the screen set back to the activity that started it. */
    static void answer(android.app.Activity from, android.app.Activity screen) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(from);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, org.robolectric.Shadows.shadowOf(screen).getResultCode(),
                org.robolectric.Shadows.shadowOf(screen).getResultIntent());
        idle();
    }

    /** A small JPEG written to the file, as the album or the camera leaves one; its path. */
    static String photo(java.io.File file) throws java.io.IOException {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }
}
