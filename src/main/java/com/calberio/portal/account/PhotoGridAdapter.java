/*
 * Grid adapter over the activity's dreamHeads JSON array of image urls. Each cell is a new 80dp
 * square ImageView that the image loader fills. Tapping a cell hands its url back to the activity
 * through PhotoClickListener.
 */
package com.calberio.portal.account;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;

class PhotoGridAdapter extends BaseAdapter {
    final AddMyDreamAcitivity activity;
    PhotoGridAdapter(AddMyDreamAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid.
        return activity.dreamHeads == null? 0 : activity.dreamHeads.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String url = activity.dreamHeads.optString(position);

        // A new ImageView is built on every call, and convertView is not reused.
        ImageView img = new ImageView(activity);
        // CENTER_INSIDE scales the image down to fit the cell without cropping.
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置填充样式,，CENTER_CROP 等比例扩展填充
        img.setBackgroundColor(Color.TRANSPARENT);
        if(url != null) {// 显示图片
            // Converts 80dp to pixels so cells keep the same physical size on any screen density.
            // The same value is used for width and height, which makes the cell square.
            int width = CommonUtils.dpToPx(activity, 80f);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
            img.setLayoutParams(lp);

            ImageLoaderUtils.displayImage(url, img);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(new PhotoClickListener(this, url));
        } else {// 隐藏图片
            // INVISIBLE still takes part in layout, unlike GONE.
            img.setVisibility(View.INVISIBLE);
        }
        return img;
    }
}
