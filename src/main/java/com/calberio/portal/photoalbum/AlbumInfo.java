package com.calberio.portal.photoalbum;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of pictures on the device, by the name the system gives it.
 */
public class AlbumInfo {
    public String name;
    public List<PhotoItem> photos = new ArrayList<PhotoItem>();
}
