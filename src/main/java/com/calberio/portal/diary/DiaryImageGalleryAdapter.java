/*
 * Gallery adapter over the image URLs in the "imgs" array of the current rule's day info. The
 * count re-reads that array on every call, and each cell's image is loaded by URL through the
 * shared image loader.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calberio.portal.image.ImageLoaderUtils;

import org.json.JSONArray;

class DiaryImageGalleryAdapter extends BaseAdapter {
    final DiaryDetailActivity activity;

    DiaryImageGalleryAdapter(DiaryDetailActivity diaryDetailActivity) {
        this.activity = diaryDetailActivity;
    }

    @Override
    public int getCount() {
        // A missing rule, day info, "imgs" key or non-array value gives a count of zero rather
        // than an exception.
        int c = 0;
        if (activity.currentRule != null && activity.currentRule.getDayInfo() != null && activity.currentRule.getDayInfo().has("imgs")) {
            JSONArray arr = activity.currentRule.getDayInfo().optJSONArray("imgs");
            c = arr == null ? 0 : arr.length();
        }
        return c;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0l;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // No view reuse: each call builds a new ImageView that fills its cell.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        // This relies on getCount having been non-zero, so the array is taken as present here and
        // its i-th string is the URL.
        JSONArray arr = activity.currentRule.getDayInfo().optJSONArray("imgs");
        ImageLoaderUtils.displayImage(arr.optString(i), imageView);
        return imageView;
    }
}
