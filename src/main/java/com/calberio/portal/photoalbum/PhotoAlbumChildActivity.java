/*
 * Photo picker for one album: the album's photos come from PhotoAlbumActivity's static list by the
 * albumIndex extra and are reversed, with every selection cleared. The grid, adapter, and click
 * and selection listeners are built in init. A DelayedLoadRunnable is posted to run 100 ms after
 * onCreate.
 */
package com.calberio.portal.photoalbum;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumChildActivity extends BaseActivity {

    Handler loadHandler = new ItemLoadHandler(this);
    public static final String EXTRA_IMAGE_LIST = "imagelist";


    GridView gridView;
    AlbumManager manager;

    PhotoGridAdapter adapter;

    Button doneButton;


    List<PhotoItem> images;

    /**
     * The images list has to be prepared first, because the adapter is built from it; loadHandler
     * is also handed to the adapter.
     */
    final void init() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoGridAdapter(this, images,loadHandler);
        gridView.setAdapter(adapter);
        adapter.setSelectionListener(new SelectionChangeListener(this));
        gridView.setOnItemClickListener(new ChildItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum_child);
        manager = AlbumManager.getInstance();
        manager.init(getApplicationContext());
        // Without the extra, index 0, the first album, is used.
        int index = getIntent().getIntExtra("albumIndex", 0);

        if (PhotoAlbumActivity.albumList != null)
            images = PhotoAlbumActivity.albumList.get(index).photos;

        // The photos are copied into a new list in reverse order, and each selected flag is
        // cleared. For example, photos [a, b, c] end up as [c, b, a], since entry i goes to size -
        // i - 1. The PhotoItem objects are the same ones albumList holds.
        if (images != null && images.size() > 0) {
            List<PhotoItem> sorted = new ArrayList<PhotoItem>();
            for (int i = 0; i < images.size(); i++)
                sorted.add(null);
            for (int i = 0; i < images.size(); i++) {
                PhotoItem photoEntry = images.get(i);
                photoEntry.selected = false;
                sorted.set(images.size() - i - 1, photoEntry);
            }
            images = sorted;
        }
        doneButton = (Button) findViewById(R.id.bt);
        doneButton.setText(getString(R.string.photoalbum_done));
        doneButton.setOnClickListener(new DoneClickListener(this));

        //cancel
        findViewById(R.id.pic_cancel).setOnClickListener(new PicCancelClickListener(this));
        new Handler().postDelayed(new DelayedLoadRunnable(this), 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-empty list was replaced by a new copy in onCreate, so clearing it here leaves the
        // album's own photo list untouched.
        images.clear();
        images = null;
    }


}
