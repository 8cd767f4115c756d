package com.calberio.portal.Paymen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/** What the payment tests do on the screens, and what they read of the stand-in server's store. */
public final class PaymenScreens {
    public static final String PAY_PASSWORD = "135790";

    private PaymenScreens() {
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(PortalTestHelper.context(), screen));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        PortalTestHelper.idleUntil(condition, 20000);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the card screen as a card holder does and taps next. */
    public static void enterCard(BankCardAddActivity add, String number) {
        type(add, R.id.card_number_ed, number);
        type(add, R.id.user_name_ed, "WONG TAI MAN");
        type(add, R.id.exp_date_ed, "12/30");
        type(add, R.id.card_cvs_ed, "123");
        click(add.getWindow().getDecorView(), R.id.next_tv);
    }

    /** The view showing this text under root (list rows are made first), or null. */
    public static View findText(View root, String text) {
        if (root instanceof ListView) {
            shadowOf((ListView) root).populateItems();
        }
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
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

    /** Taps the text, or the nearest clickable view around it, or the list row it is on. */
    public static void tap(View root, String text) {
        PortalTestHelper.tap(findText(root, text), text);
    }

    /** The newest dialog on screen with this view, or null. */
    static Dialog showing(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits for a dialog showing this view (a loading dialog may be on top until the answer). */
    public static View dialogWith(int viewId) {
        waitFor(() -> showing(viewId) != null);
        return showing(viewId).getWindow().getDecorView();
    }

    public static String message() {
        return text(dialogWith(R.id.message), R.id.message);
    }

    public static void answer(int buttonId) {
        click(dialogWith(buttonId), buttonId);
    }

    /** The screen the app opened from this one, started the way the app asked. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + intent);
        }
        return start(screen, intent);
    }

    /** Hands a screen's result back to the one that started it for a result. */
    public static void giveBack(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The test's own call: the stand-in gateway approves what is asked of it from now on. */
    public static void gatewayApproves() {
        try {
            PortalTestHelper.server().store().object("gateway").put("approves", true);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject record(String collection, Object id) {
        return PortalTestHelper.server().store().byId(collection, id);
    }

    public static JSONObject find(String collection, String field, Object value) {
        return PortalTestHelper.server().store().find(collection, field, value);
    }

    public static JSONArray payments() {
        return PortalTestHelper.server().store().list("pay_payments");
    }
}
