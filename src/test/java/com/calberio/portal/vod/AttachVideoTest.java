/*
 * Runs a teacher's video attachment from the message composer through the video picker, then
 * checks that the class's student gets the videos and that each one plays. The composer's add
 * button opens a sheet whose video entry starts VodVideoListActivity for a result. The test starts
 * that picker itself, ticks rows, reads checkData from its result and hands that back to the
 * composer with receiveResult. PhotoAlbumState's static selectedPaths, bitmaps and maxCount carry
 * the pick into the composer. VodScreens.closeAll runs after each test.
 */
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
import android.widget.EditText;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.message.AddNewMessageActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

/**
 * A teacher picks videos of their own to attach to a message, from the message composer; the class plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachVideoTest {

    @Before
    public void setUp() {
        // The store is not kept here; the server only has to answer the screens and the student's
        // call.
        PortalTestHelper.startServer();
        // the image loader is one per JVM: its disk cache goes with this test's app, where the composer looks
        ImageLoader.getInstance().destroy();
        // Set up again with this test's context once the old instance is destroyed.
        ImageLoaderUtils.init(PortalTestHelper.context());
    }

    @After
    public void tearDown() {
        // Runs after each test, whatever its outcome.
        VodScreens.closeAll();
    }

    /** The video picker as the composer opens it: the add button, then "Video" in its sheet. */
    private static ShadowActivity.IntentForResult pickerFrom(AddNewMessageActivity composer) {
        // form_active1 is the composer's add button; its sheet is the latest dialog, and its video
        // entry starts the picker.
        composer.findViewById(R.id.form_active1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.video_layout).performClick();
        // The started intent and its request code are returned without the picker being launched.
        return shadowOf(composer).getNextStartedActivityForResult();
    }

    @Test
    public void teacherAttachesTwoVideosToAMessageThatTheClassPlays() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // the composer as class 1A's stream opens it
        AddNewMessageActivity composer = start(AddNewMessageActivity.class, new Intent(PortalTestHelper.context(), AddNewMessageActivity.class)
                .putExtra("groups_id", 1).putExtra("type", 2).putExtra("title", "1A").putExtra("identifyIndex", 0));
        ShadowActivity.IntentForResult asked = pickerFrom(composer);
        assertEquals(VodVideoListActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picker's result must come back under this request code for the composer to take it.
        assertEquals(10034, asked.requestCode);

        VodVideoListActivity picker = start(VodVideoListActivity.class, asked.intent);
        waitFor(() -> shows(picker, picker.listView, "Fractions made easy") && shows(picker, picker.listView, "Plants and light"));
        // the list shows each video's cover
        waitFor(() -> DiskCacheUtils.findInCache(picker.videoList.optJSONObject(0).optString("coverUrl"), ImageLoader.getInstance().getDiskCache()) != null
                && DiskCacheUtils.findInCache(picker.videoList.optJSONObject(1).optString("coverUrl"), ImageLoader.getInstance().getDiskCache()) != null);
        // Rows are ticked Plants first, then Fractions; the result keeps that order, so Plants,
        // fileId f502, comes first.
        rowOf(picker.listView, "Plants and light").performClick();
        rowOf(picker.listView, "Fractions made easy").performClick();
        // search_btn confirms the pick and sets RESULT_OK with checkData as a JSON array string.
        picker.findViewById(R.id.search_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        JSONArray checked = new JSONArray(result.getStringExtra("checkData"));
        assertEquals(2, checked.length());
        assertEquals("f502", checked.optJSONObject(0).optString("fileId"));
        assertEquals("Plants and light", checked.optJSONObject(0).optString("fileName"));
        // Each checked entry carries its fileId, fileName and duration, here 3725.
        assertEquals(3725, checked.optJSONObject(0).optInt("duration"));

        // The result is handed back with the same intent the composer started.
        shadowOf(composer).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // A HashSet counts distinct paths, so two different entries are required, not one added
        // twice.
        assertEquals(2, new HashSet<>(PhotoAlbumState.selectedPaths).size());
        // Bitmaps load after the paths are set, so the test waits for both.
        waitFor(() -> PhotoAlbumState.bitmaps.size() == 2);
        ((EditText) composer.findViewById(R.id.editview)).setText("Watch both before Monday");
        composer.findViewById(R.id.addnew_commit).performClick();
        waitFor(() -> composer.getString(R.string.addnew_msg_success).equals(ShadowToast.getTextOfLatestToast()));

        // the class's student gets both, and each plays as the message's gallery opens it
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // The student's feed, fetched by buildImParams(null, 0); its first item is the message
        // just sent.
        JSONObject item = ((JSONObject) PortalTestHelper.call(ApiClient.buildImParams(null, 0))).optJSONArray("list").optJSONObject(0).optJSONObject("item");
        // imgs holds one comma-separated URL for each video.
        String[] urls = item.optString("imgs").split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            Intent play = new Intent(PortalTestHelper.context(), SuperPlayerActivity.class).putExtra("isBackOpenWindows", false)
                    .putExtra("data", new JSONObject(item.optString("video_info_json")).optString(url.substring(url.indexOf("?fileId=") + 8)));
            SuperPlayerActivity player = start(SuperPlayerActivity.class, play);
            waitFor(() -> player.playStarted);
        }
    }

    @Test
    public void theAlbumsRoomLimitsThePick() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // The composer is started with its default intent, and only the picker intent is taken
        // from it.
        Intent intent = pickerFrom(start(AddNewMessageActivity.class)).intent;
        // eight pictures already picked: room for one more
        intent.putExtra("max", 1);
        VodVideoListActivity picker = start(VodVideoListActivity.class, intent);
        waitFor(() -> shows(picker, picker.listView, "Fractions made easy") && shows(picker, picker.listView, "Plants and light"));
        // With max 1, the first tick takes the only slot and the second is refused with a toast
        // naming PhotoAlbumState.maxCount.
        rowOf(picker.listView, "Fractions made easy").performClick();
        rowOf(picker.listView, "Plants and light").performClick();
        assertEquals(picker.getString(R.string.photoalbum_most_video, "" + PhotoAlbumState.maxCount), ShadowToast.getTextOfLatestToast());
        // The entry at index 0 stays unchecked after the pick.
        assertFalse(picker.videoList.optJSONObject(0).optBoolean("isCheck"));

        picker.findViewById(R.id.search_btn).performClick();
        JSONArray checked = new JSONArray(shadowOf(picker).getResultIntent().getStringExtra("checkData"));
        assertEquals(1, checked.length());
        // Only f501, the first row ticked, is returned.
        assertEquals("f501", checked.optJSONObject(0).optString("fileId"));
    }
}
