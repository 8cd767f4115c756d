/*
 * Click handler for the GIF image area that passes control entirely to
 * MainActivity.checkCurrentFragment, with no information about which view was clicked.
 */
package com.calberio.portal;

import android.view.View;
import android.widget.ImageView;

class GifImageClickListener implements View.OnClickListener {
    final MainActivity activity;

    GifImageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageView imageView = (ImageView) v.findViewById(R.id.gifImage);
        this.activity.checkCurrentFragment();
    }
}
