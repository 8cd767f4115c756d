/*
 * Album picker screen: after the storage permission flow, it loads every album through the
 * AlbumManager singleton into a static list and shows the albums in a grid.
 * PhotoAlbumChildActivity reads an album's photos from that static albumList by index, and the
 * list is emptied when this activity is destroyed. When a child returns OK for request 1002, this
 * activity passes that result up as its own OK result.
 */
package com.calberio.portal.photoalbum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.GridView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PhotoAlbumActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_LIST = "imagelist";


    /**
     * This is the same key, albumIndex, that PhotoAlbumChildActivity reads to pick an album from
     * albumList.
     */
    public static final String EXTRA_ALBUM_INDEX = "albumIndex";

    public static Bitmap bitmap;

    AlbumManager manager;
    GridView gridView;
    AlbumGridAdapter adapter;


    public static List<AlbumInfo> albumList;

    /**
     * Albums must be loaded before the grid is set up, because the adapter is built from
     * albumList.
     */
    final void init() {
        manager = AlbumManager.getInstance();
        manager.init(getApplicationContext());
        loadAlbums();
        initGrid();
    }

    private void loadAlbums() {
        albumList = manager.getAlbums(true);
    }

    private void initGrid() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new AlbumGridAdapter(this, albumList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    final void requestStoragePermission(){
        XXPermissions.with(this)
                .permission(Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)
                .request(new StoragePermissionCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is handled. On request 1002 this screen finishes with an empty OK
        // intent, so its own caller sees success too.
        if(resultCode ==RESULT_OK && resultCode !=RESULT_CANCELED){
            switch (requestCode){
                case 1002:

                    //创建一个Intent传递的值
                    Intent result = new Intent();
                    setResult(RESULT_OK,result);
                    //finish结束activity
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum);

        findViewById(R.id.bucket_cancel).setOnClickListener(new BucketCancelClickListener(this));
        if(XXPermissions.hasPermission(this,Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)){
            requestStoragePermission();
        }else{
            showMsgDialog(getString(R.string.permission_tips13),new PermissionConfirmListener(this),null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(albumList != null){
            albumList.clear();
        }
    }
}
