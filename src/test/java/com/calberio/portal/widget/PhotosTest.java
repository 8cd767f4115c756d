/*
 * Tests the photo features under Robolectric: picking from the device's albums up to a limit,
 * taking a picture with the camera screen, and viewing and saving pictures full screen. The album
 * tests put real rows in MediaStore and read the picked paths back from the static
 * PhotoAlbumState. The camera tests swap in the LensCamera shadow, which hands back a small JPEG
 * or no picture when told to, and they fire the preview surface's callbacks by hand so the screen
 * can start its preview. setUp resets the static state these tests share, since otherwise a value
 * set by one test would still hold in the next.
 */
package com.calberio.portal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.photoalbum.PhotoAlbumActivity;
import com.calberio.portal.photoalbum.PhotoAlbumChildActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.photoview.PhotoViewer;
import com.calberio.portal.takepictures.Camera;
import com.calberio.portal.takepictures.PreviewView;
import com.model.PortalTestHelper;
import com.model.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Photos: pick from the album, take one with the camera, view full screen and save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotosTest.LensCamera.class)
public class PhotosTest {
    /**
     * All files, gallery rows and permissions go through this application context.
     */
    private final Application app = (Application) PortalTestHelper.context();

    /** A camera whose lens sees a 64x48 picture: the JPEG it hands the picture callback. */
    @Implements(android.hardware.Camera.class)
    public static class LensCamera extends ShadowCamera {
        /** Shots still to come back with no picture, as a failed capture does. */
        static int failedShots;

        /**
         * Skips the real capture and calls only the JPEG callback; the shutter and raw callbacks
         * are never invoked.
         */
        @Implementation
        @Override
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                android.hardware.Camera.PictureCallback jpeg) {
            // Each failed shot uses up one count and passes null data to the callback, the way a
            // capture that produced nothing does.
            if (failedShots > 0) {
                failedShots--;
                jpeg.onPictureTaken(null, null);
                return;
            }
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            // A 64x48 landscape image compressed at quality 90, so a test can check from the saved
            // size whether the picture was turned.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), null);
        }
    }

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        // The picked paths and the limit are static, so a limit or selection from an earlier test
        // is cleared here.
        PhotoAlbumState.selectedPaths.clear();
        PhotoAlbumState.maxCount = 9;
        LensCamera.failedShots = 0;
    }

    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A picture saved to the device's gallery, in the folder; its file. */
    private String addToGallery(String folder, String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The folder name goes into both the relative path and the bucket, and the album screen
        // groups pictures into folders by them.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.BUCKET_ID, folder);
        Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(row)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Reads back the DATA column of the new row, the file path that the album screen reports
        // for a picked picture.
        try (Cursor cursor = app.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void aUserPicksPhotosFromAnAlbumUpToTheLimit() throws Exception {
        // Two pictures in DCIM and one in Pictures give two folders, with b.jpg the newest in
        // DCIM.
        String[] photos = {addToGallery("DCIM", "a.jpg"), addToGallery("DCIM", "b.jpg"), addToGallery("Pictures", "c.jpg")};
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With a limit of one, the second tap must be refused with a toast.
        PhotoAlbumState.maxCount = 1;

        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        GridView folders = album.findViewById(R.id.gridview);
        // The folder grid has only the two folders, and DCIM comes first with a count of two.
        assertEquals(2, folders.getAdapter().getCount());
        View camera = folders.getAdapter().getView(0, null, folders);
        assertEquals("DCIM", ((TextView) camera.findViewById(R.id.album_name)).getText().toString());
        assertEquals("2", ((TextView) camera.findViewById(R.id.album_count)).getText().toString());
        // The album only records the folder screen's intent, so the test starts the folder screen
        // from it.
        folders.performItemClick(camera, 0, 0);

        Intent open = shadowOf(album).getNextStartedActivityForResult().intent;
        PhotoAlbumChildActivity folder = Robolectric.buildActivity(PhotoAlbumChildActivity.class, open).setup().get();
        // Lets the folder screen finish loading its pictures on the main looper before its grid is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = folder.findViewById(R.id.gridview);
        // newest first
        View newest = grid.getAdapter().getView(0, null, grid);
        // The first cell is b.jpg, added last, and picking it updates the done button's count to
        // one.
        newest.findViewById(R.id.image).performClick();
        assertEquals(folder.getString(R.string.photoalbum_done) + "(1)", ((Button) folder.findViewById(R.id.bt)).getText().toString());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick();
        PortalTestHelper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // The limit message is formatted with the limit itself, here "1".
        assertEquals(String.format(folder.getString(R.string.photoalbum_most_pic), "1"), ShadowToast.getTextOfLatestToast());

        folder.findViewById(R.id.bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        assertEquals(1, PhotoAlbumState.selectedPaths.size());
        // Only the first pick was kept, and it is b.jpg.
        assertEquals(photos[1], PhotoAlbumState.selectedPaths.get(0));
        // The folder screen's OK result makes the album finish with OK too, passing the choice on
        // to whoever opened it.
        shadowOf(album).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
    }

    /** The camera screen with its preview's surface come up. */
    private static Camera openCamera(Intent intent) {
        // The preview is not started until the surface exists, so the callbacks below stand in for
        // the system creating it.
        Camera camera = Robolectric.buildActivity(Camera.class, intent).setup().get();
        PreviewView preview = camera.findViewById(R.id.camera_preview);
        // Robolectric never creates a real surface, so each callback registered on the fake holder
        // is called by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // A 480x640 portrait surface, so the camera is held upright.
        holder.emitSurfaceChanged(0, 480, 640);
        return camera;
    }

    @Test
    public void aUserTakesAPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The picture is written to this file, and its path comes back in the result intent.
        File out = StorageUtils.createPhotoFile(app);
        Intent intent = new Intent(app, Camera.class);
        // Asks the camera screen to turn the picture to match how the device is held.
        intent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
        intent.putExtra("extra_output_file", out.getAbsolutePath());
        Camera camera = openCamera(intent);

        camera.findViewById(R.id.camera_take).performClick();
        // One press takes, saves and finishes the screen, because the shadow answers the capture
        // at once.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(out.getAbsolutePath(), shadowOf(camera).getResultIntent().getStringExtra("extra_output_file"));
        // held upright: the landscape picture is turned a quarter
        Bitmap saved = BitmapFactory.decodeFile(out.getAbsolutePath());
        // The 64x48 capture was saved as 48x64, turned a quarter to match the upright preview.
        assertEquals(48, saved.getWidth());
        assertEquals(64, saved.getHeight());
    }

    @Test
    public void aUserTakesThePhotoAgainAfterAShotFails() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File out = StorageUtils.createPhotoFile(app);
        Intent intent = new Intent(app, Camera.class);
        intent.putExtra("extra_output_file", out.getAbsolutePath());
        Camera camera = openCamera(intent);

        // Only the next press fails; the count is used up by that press.
        LensCamera.failedShots = 1;
        camera.findViewById(R.id.camera_take).performClick();
        // A capture with no picture shows the camera error toast and keeps the screen open for
        // another try.
        assertEquals(camera.getString(R.string.camera_init_fial), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
        // the second press takes the picture
        camera.findViewById(R.id.camera_take).performClick();
        // The failed press leaves the screen ready, so this press saves and finishes with OK.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void withoutTheCameraPermissionTheCameraAsksFirst() {
        // Without the camera permission, a dialog with the permission message comes up first.
        Camera camera = Robolectric.buildActivity(Camera.class, new Intent(app, Camera.class)).setup().get();
        assertEquals(camera.getString(R.string.permission_tips10),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // The preview is never added to the layout without the permission.
        assertEquals(null, camera.findViewById(R.id.camera_preview));
    }

    @Test
    public void aUserViewsPicturesFullScreenAndSavesOne() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        String[] urls = {"file://" + picture("hall.jpg").getAbsolutePath(), "file://" + picture("field.jpg").getAbsolutePath()};
        // A plain screen, used only to hold the viewer's popup.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // a picture an earlier screen took from the album is still held; the viewer shows the urls
        PhotoAlbumState.bitmaps.add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The second argument is the starting page, as the pager's current item of 1 confirms
        // below.
        PhotoViewer viewer = new PhotoViewer(page, 1);
        // The pager has two pages, one for each url; the bitmap held in PhotoAlbumState is not
        // counted.
        viewer.setImageUrls(urls);
        View anchor = new FrameLayout(page);
        page.setContentView(anchor);
        viewer.show(anchor);
        // The viewer is a popup window and not an activity, so its views are read from
        // Robolectric's latest popup.
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        androidx.viewpager.widget.ViewPager pager = window.findViewById(R.id.photoview_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Saving copies the cached file, so the wait lasts until the image loader has cached the
        // second picture on disk, for up to ten seconds.
        PortalTestHelper.idleUntil(() -> ImageLoaderUtils.getCachedFilePath(urls[1]) != null
                && new File(ImageLoaderUtils.getCachedFilePath(urls[1])).exists(), 10000);

        // The download button opens a dialog whose content is a single list of actions.
        window.findViewById(R.id.btn_down).performClick();
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // a parent may save it or start a note with it
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(page.getString(R.string.img_save), list.getAdapter().getItem(0));
        // Tapping the first item, save, shows the success toast at once.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(page.getString(R.string.img_save_success), ShadowToast.getTextOfLatestToast());
        // The saved copy keeps the cached file's name with .jpg appended and goes in the download
        // directory.
        File saved = new File(StorageUtils.getDownloadDir(page), new File(ImageLoaderUtils.getCachedFilePath(urls[1])).getName() + ".jpg");
        assertTrue(saved.exists());

        window.findViewById(R.id.btn_close).performClick();
        // Closing dismisses the popup, and the same popup is checked as no longer showing.
        assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
