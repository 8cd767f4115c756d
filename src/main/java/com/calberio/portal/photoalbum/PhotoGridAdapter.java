/*
 * Grid adapter for an album's photos: a selected PhotoItem's cell shows a tick mark and a
 * highlighted label, and every cell gets a click listener tied to its position. Thumbnails are
 * loaded through a per-adapter BitmapCache with a shared load callback, and also through
 * ImageLoaderUtils, using the item's path and uri. Static helpers convert dp to pixels, read a
 * photo's EXIF rotation and rotate a bitmap by an angle.
 */
package com.calberio.portal.photoalbum;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridAdapter extends BaseAdapter {

    public interface SelectionListener {
        public void onSelected(int pos);
    }

    /**
     * Set through setSelectionListener and null until then.
     */
    SelectionListener listener = null;
    final String tag = PhotoGridAdapter.class.getSimpleName();
    Map<String, PhotoItem> imageMap = new HashMap<String, PhotoItem>();
    Handler handler;
    int selectedCount = 0;
    BitmapCache cache;
    BitmapCache.LoadCallback loadCallback = new ImageLoadCallback(this);

    Activity activity;
    List<PhotoItem> images;


    /**
     * Only the list reference is stored, so changes to that list show up on the next getView. A
     * null list gives a count of 0.
     */
    public PhotoGridAdapter(Activity activity, List<PhotoItem> images, Handler handler) {
        super();
        this.activity = activity;
        this.images = images;
        this.cache = new BitmapCache();
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private ImageView image;
        ImageView selectedMark;
        TextView label;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Subviews are looked up once, when a cell is inflated, and stored in its tag; recycled
        // cells read them back from there.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_image_grid, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.isselected);
            holder.label= (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PhotoItem item = images.get(position);

        //load photo
        holder.image.setTag(item.path);

        cache.displayBitmap(holder.image, item.thumbnail, item.path, loadCallback);


        ImageLoaderUtils.displayImage(item.uri.toString(),holder.image);


        // Both branches set the mark and the label, so a recycled cell never keeps the look of a
        // previously selected photo.
        if(item.selected) {
            holder.selectedMark.setImageResource(R.drawable.list_option_tick);
            holder.label.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.selectedMark.setImageResource(-1);
            holder.label.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }

        // A new listener is attached on every bind and carries this position and item, so a
        // recycled view acts on the photo it now shows.
        holder.image.setOnClickListener(new PhotoItemClickListener(this,position,item,holder));
        return convertView;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The result is truncated toward zero. For example, 10 dp at density 2.75 gives 27.5, which
     * returns 27.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
     * and 270. A missing tag, any other value, or a file that cannot be read gives 0.
     */
    static int readRotation(String imagePath){
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotateDegree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
            }
            return rotateDegree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  0;
    }

    /**
     * Returns a new bitmap of the source turned by angle degrees with filtering on; for 90 or 270
     * the width and height swap.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmapSrc) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2="+angle);
        return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(),bitmapSrc.getHeight(), matrix, true);
    }

};
