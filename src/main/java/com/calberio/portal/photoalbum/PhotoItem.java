package com.calberio.portal.photoalbum;

import android.net.Uri;

/**
 * One picture of an album: its file, its thumbnail file when the system keeps one, and whether
 * it is ticked in the grid.
 */
public class PhotoItem {
    public String path;
    public String thumbnail;
    public Uri uri;
    public boolean selected;
}
