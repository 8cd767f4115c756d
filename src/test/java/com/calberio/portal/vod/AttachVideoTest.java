package com.calberio.portal.vod;

import static com.calberio.portal.vod.VodScreens.rowOf;
import static com.calberio.portal.vod.VodScreens.shows;
import static com.calberio.portal.vod.VodScreens.start;
import static com.calberio.portal.vod.VodScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calberio.portal.R;
import com.calberio.portal.message.AddNewMessageActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A teacher picks videos of their own to attach to a message, from the message composer.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachVideoTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    @After
    public void tearDown() {
        VodScreens.closeAll();
    }

    /** The video picker as the composer opens it: the add button, then "Video" in its sheet. */
    private static ShadowActivity.IntentForResult pickerFrom(AddNewMessageActivity composer) {
        composer.findViewById(R.id.form_active1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.video_layout).performClick();
        return shadowOf(composer).getNextStartedActivityForResult();
    }

    @Test
    public void teacherAttachesAVideoToAMessage() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        AddNewMessageActivity composer = start(AddNewMessageActivity.class);
        ShadowActivity.IntentForResult asked = pickerFrom(composer);
        assertEquals(VodVideoListActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(10034, asked.requestCode);

        VodVideoListActivity picker = start(VodVideoListActivity.class, asked.intent);
        waitFor(() -> shows(picker, picker.listView, "Fractions made easy") && shows(picker, picker.listView, "Plants and light"));
        rowOf(picker.listView, "Plants and light").performClick();
        picker.findViewById(R.id.search_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        JSONArray checked = new JSONArray(result.getStringExtra("checkData"));
        assertEquals(1, checked.length());
        assertEquals("f502", checked.optJSONObject(0).optString("fileId"));
        assertEquals("Plants and light", checked.optJSONObject(0).optString("fileName"));
        assertEquals(3725, checked.optJSONObject(0).optInt("duration"));

        shadowOf(composer).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals(1, PhotoAlbumState.selectedPaths.size());
    }

    @Test
    public void theAlbumsRoomLimitsThePick() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        Intent intent = pickerFrom(start(AddNewMessageActivity.class)).intent;
        // eight pictures already picked: room for one more
        intent.putExtra("max", 1);
        VodVideoListActivity picker = start(VodVideoListActivity.class, intent);
        waitFor(() -> shows(picker, picker.listView, "Fractions made easy") && shows(picker, picker.listView, "Plants and light"));
        rowOf(picker.listView, "Fractions made easy").performClick();
        rowOf(picker.listView, "Plants and light").performClick();
        assertEquals(picker.getString(R.string.photoalbum_most_video, "" + PhotoAlbumState.maxCount), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.videoList.optJSONObject(0).optBoolean("isCheck"));

        picker.findViewById(R.id.search_btn).performClick();
        JSONArray checked = new JSONArray(shadowOf(picker).getResultIntent().getStringExtra("checkData"));
        assertEquals(1, checked.length());
        assertEquals("f501", checked.optJSONObject(0).optString("fileId"));
    }
}
