/*
 * Filter-editing screen for one picture. onCreate decodes the image at the bitmapPath URI, sets
 * the preset ids, and builds a MagicImageDisplay on the GL surface plus two tab bars and a seek
 * bar whose helper classes drive the filter. Submit opens BlankActivity with type 13; its result
 * supplies a count and starts saving the filtered image to img.jpg in the app directory under
 * loading dialog 1002. Any task reply closes that dialog, and a TaskType_HomeworkCreate reply also
 * posts an agenda update and finishes the activity shortly after. Destroying the activity resets
 * the shared photo album state.
 */
package com.calberio.portal.agenda;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BlankActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.model.StorageUtils;
import com.seu.magicfilter.display.MagicImageDisplay;
import com.utilslibrary.widget.TabBarView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class ImageDealActivity extends BaseActivity {
    /**
     * Count returned by BlankActivity for request 1032, set just before saving starts.
     */
    String countText;
    MagicImageDisplay filterEngine;
    TabBarView filterTabBar;
    TabBarView progressTabBar;
    int defaultValue = 11;
    /**
     * Decoded in onCreate and handed to the filter view; it stays null if the URI cannot be opened
     * or decoded.
     */
    private Bitmap sourceBitmap;
    /**
     * Tab that the filter bar reselects when request 1004 returns.
     */
    int lastTabIndex;
    int[] presetIds;

    /**
     * Empties the shared PhotoAlbumState lists, recycling each held bitmap, and swaps in new
     * lists, touching each list only when it is non-empty. It then resets the app-level splash
     * flag and launch counter, the album index and count, and the helper.
     */
    private void clearMediaCache() {
        if (PhotoAlbumState.selectedPaths.size() != 0) {
            PhotoAlbumState.selectedPaths.clear();
            PhotoAlbumState.selectedPaths = new ArrayList<>();
        }
        if (PhotoAlbumState.bitmaps.size() != 0) {
            for (Bitmap bitmap : PhotoAlbumState.bitmaps) {
                // Recycling frees pixel memory at once, so no view may still be drawing these
                // bitmaps afterwards.
                bitmap.recycle();
            }
            PhotoAlbumState.bitmaps.clear();
            PhotoAlbumState.bitmaps = new ArrayList<>();
            System.gc();
        }
        if (PhotoAlbumState.uploadPaths.size() != 0) {
            PhotoAlbumState.uploadPaths.clear();
            PhotoAlbumState.uploadPaths = new ArrayList<>();
        }
        ((CalberioApp) getApplication()).isSplashShown = false;
        ((CalberioApp) getApplication()).launchCount = 0;
        PhotoAlbumState.currentIndex = 0;
        PhotoAlbumState.maxCount = 9;
        PhotoAlbumHelper.reset();
    }

    /**
     * Must run after sourceBitmap is decoded; a failure to set the bitmap is logged and otherwise
     * ignored.
     */
    private void initFilterView() {
        MagicImageDisplay imageDisplay = new MagicImageDisplay(this, (GLSurfaceView) findViewById(R.id.glsurfaceview_image));
        filterEngine = imageDisplay;
        try {
            imageDisplay.setImageBitmap(sourceBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImage() {
        // Dialog 1002 stays up until onTaskResult removes it.
        showLoadingDialog(1002);
        filterEngine.saveImage(new File(StorageUtils.getAppDir(this), "img.jpg"), new ImageSaveCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1004 reselects the last filter tab, and 1032 with data saves the image; anything
        // else, including 1032 without data, is ignored, and resultCode is never checked.
        if (requestCode != 1004) {
            if (requestCode == 1032 && intent != null) {
                countText = intent.getStringExtra("count");
                System.out.println("===count" + countText);
                saveImage();
                return;
            }
            return;
        }
        filterTabBar.selectTab(lastTabIndex);
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        // Cancel finishes without saving; submit first asks BlankActivity with type 13 for a
        // count, and saving starts only in onActivityResult.
        if (id != R.id.btn_cancel) {
            if (id == R.id.btn_submit) {
                Intent intent = new Intent(this, BlankActivity.class);
                intent.putExtra("type", 13);
                startActivityForResult(intent, 1032);
                return;
            }
            return;
        }
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_deal);
        Uri parse = Uri.parse(getIntent().getStringExtra("bitmapPath"));
        // try-with-resources closes the stream; any open or decode error is only logged, leaving
        // sourceBitmap null.
        try (InputStream inputStream = getContentResolver().openInputStream(parse)) {
            sourceBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initTabs also builds the filter view, so it relies on sourceBitmap having been decoded
        // above.
        initPresets();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared album state after the base teardown, so the next album session starts
        // empty.
        clearMediaCache();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object obj) {
        super.onTaskResult(taskType, obj);
        // Every reply closes the save dialog, including errors and replies to other tasks.
        removeDialog(1002);
        // A null reply ends here with nothing shown.
        if (obj != null) {
            // Error replies show their message and stop before the task switch.
            if (obj instanceof Error) {
                showMsgDialog(((Error) obj).getMessage(), null, null);
                return;
            }
            if (obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) obj;
            }
            switch (taskType) {
                case TaskType_HomeworkCreate:
                    // The posted event carries the raw result so other agenda screens can update.
                    // FinishRunnable runs 800 ms later.
                    EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Agenda, obj));
                    Toast.makeText(this, getResources().getString(R.string.addnew_homework_success), Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new FinishRunnable(this), 800);
                    return;
                default:
                    return;
            }
        }
    }

    protected void initPresets() {
        presetIds = new int[]{44, 43, 48};
    }

    protected void initTabs() {
        initFilterView();
        progressTabBar = (TabBarView) findViewById(R.id.progress_tabbar);
        progressTabBar.setAdapter(new FilterSeekBarAdapter(this));
        progressTabBar.setOnItemSelectedListener(new SeekBarTabListener(this));
        progressTabBar.selectTab(5);
        SeekBar seekBar = (SeekBar) findViewById(R.id.progress_seekbar);
        // The seek bar starts at 50 and is set before its listener is attached, so this initial
        // value fires no FilterSeekBarListener callback.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new FilterSeekBarListener(this));
        String[] names = getResources().getStringArray(R.array.filter_tabbar_name);
        // Off-state and on-state icon arrays for the filter tabs; FilterTabAdapter receives them
        // together with names, so all three must line up by index.
        TypedArray images = getResources().obtainTypedArray(R.array.filter_tabbar_image);
        TypedArray onImages = getResources().obtainTypedArray(R.array.filter_tabbar_image_on);
        filterTabBar = (TabBarView) findViewById(R.id.filter_tabbar);
        filterTabBar.setAdapter(new FilterTabAdapter(this, names, onImages, images));
        // The tab listener receives the seek bar so a tab change can act on it.
        filterTabBar.setOnItemSelectedListener(new FilterTabChangeListener(this, seekBar));
        // Tab 0 is selected last, once both bars and the filter view exist.
        filterTabBar.selectTab(0);
    }

}
