/*
 * Tests the settings screen as the logged-in parent. A language chosen on its own screen comes
 * back as an activity result, is saved on the server and marked in the cached user info, and the
 * main screen starts again. Turning off the daily item sets close_daily and a push status of 2 on
 * the server and in the app, a new region is saved as its code, and the export report screen shows
 * its top right action. Rows are tapped by their text, taken from string resources where there is
 * one.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
    }

    @Test
    public void languageChosenOnTheListIsSavedAndTheMainScreenReopens() {
        AccountSetActivity settings = start(AccountSetActivity.class);
        tap(settings.findViewById(R.id.listView), settings.getString(R.string.account_set_lang));

        ChooseLangActivity languages = follow(settings, ChooseLangActivity.class);
        tap(languages.findViewById(R.id.listView), "Traditional Chinese");
        answer(R.id.confirm_btn);
        // Confirming the choice must finish the language screen at once, with lang_code in its
        // result.
        assertTrue(languages.isFinishing());

        Intent chosen = shadowOf(languages).getResultIntent();
        assertEquals("cht", chosen.getStringExtra("lang_code"));
        // The result is delivered for the request settings started, found with
        // getNextStartedActivityForResult, so settings handles it as on a device.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, chosen);
        // The server's saved language is awaited first, then the start of the main screen.
        waitFor(() -> "cht".equals(user("parent").optString("lang")));
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

        JSONArray langs = ApiClient.getInstance(settings).loadUserInfo().optJSONArray("langs");
        for (int i = 0; i < langs.length(); i++) {
            // Each entry of the cached langs must have opt 1 when its code is cht and 0 otherwise,
            // so exactly one language is marked.
            assertEquals("cht".equals(langs.optJSONObject(i).optString("lang_code")) ? 1 : 0, langs.optJSONObject(i).optInt("opt"));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyTurnedOffStopsItsPushAndTheRegionIsChanged() {
        AccountSetActivity settings = start(AccountSetActivity.class);
        tap(settings.findViewById(R.id.listView), settings.getString(R.string.account_set_commony));
        answer(R.id.confirm_btn);
        // All three values are awaited in one condition, so the assertions below do not run before
        // the app has the server's answer.
        waitFor(() -> "1".equals(user("parent").optString("close_daily")) && user("parent").optInt("push_status") == 2
                && ApiClient.getInstance(settings).getPushStatus() == 2);
        assertTrue(ApiClient.getInstance(settings).buildDailyConfig().isCloseDaily());
        assertEquals(2, ApiClient.getInstance(settings).getPushStatus());

        tap(settings.findViewById(R.id.listView), settings.getString(R.string.area));
        SelectAreaActivity area = follow(settings, SelectAreaActivity.class);
        waitFor(() -> area.regions != null);
        // Kowloon City is the row whose code must be saved on the server as KL01.
        tap(area.findViewById(R.id.listview), "Kowloon City");
        answer(R.id.confirm_btn);
        waitFor(() -> "KL01".equals(user("parent").optString("region_code")));
    }

    @Test
    public void theExportReportOffersItsRecord() {
        AccountSetActivity settings = start(AccountSetActivity.class);
        tap(settings.findViewById(R.id.listView), settings.getString(R.string.account_export_report));
        ExportReportActivity report = follow(settings, ExportReportActivity.class);
        assertEquals(View.VISIBLE, report.findViewById(R.id.navbar_top_right_text).getVisibility());
    }
}
