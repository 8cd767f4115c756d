/*
 * Lists the device's pictures from the media store as folders, each holding its pictures in order
 * of date added, and remembers the result for later calls. One shared instance is used, and init
 * must give it a Context before getAlbums runs, because both queries go through that context's
 * content resolver. Thumbnail paths are read first in a separate query and joined to each picture
 * by its media id.
 */
package com.calberio.portal.photoalbum;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store and groups them by folder.
 */
public class AlbumManager {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static AlbumManager instance;

    private Context context;
    /**
     * Result of the last full read, returned as it is when refresh is false.
     */
    private List<AlbumInfo> albums;

    public static AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * With refresh false the folders read last time are returned again.
     */
    public List<AlbumInfo> getAlbums(boolean refresh) {
        if (!refresh && albums != null) {
            return albums;
        }
        // The LinkedHashMap keeps folders in the order their first picture appears in the
        // date-ordered cursor, so the folder holding the oldest picture comes first.
        Map<String, AlbumInfo> buckets = new LinkedHashMap<String, AlbumInfo>();
        Map<String, String> thumbnails = loadThumbnails();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                String path = cursor.getString(1);
                // Rows whose file is gone from storage are skipped. A folder whose files are all
                // missing is therefore never created.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String bucketId = cursor.getString(2);
                // Grouping is by bucket id, not by name, so two folders with the same name stay
                // separate.
                AlbumInfo album = buckets.get(bucketId);
                if (album == null) {
                    album = new AlbumInfo();
                    album.name = cursor.getString(3);
                    buckets.put(bucketId, album);
                }
                PhotoItem item = new PhotoItem();
                item.path = path;
                // Null when the thumbnail query returned no row for this image id.
                item.thumbnail = thumbnails.get(id);
                item.uri = Uri.fromFile(new File(path));
                album.photos.add(item);
            }
            cursor.close();
        }
        // Each read builds a new list, so a caller still holding the previous list keeps the old
        // folders.
        albums = new ArrayList<AlbumInfo>(buckets.values());
        return albums;
    }

    /**
     * Maps each image id to its thumbnail file path. When several thumbnail rows share an image
     * id, the last row read wins.
     */
    private Map<String, String> loadThumbnails() {
        Map<String, String> thumbnails = new LinkedHashMap<String, String>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                thumbnails.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }
        return thumbnails;
    }
}
