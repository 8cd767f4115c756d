/*
 * start builds one click-reporting ImageView per image through the loader, gives the pager a fresh
 * adapter over them, rebuilds the dots and decides whether title and dots show. Each page change,
 * by swipe or by playNext, recolours the dots and sets the title through showPage. playNext
 * reposts itself every delayTime ms while there are at least two pages. start, attach and detach
 * first remove any pending post, so a restart does not add a second chain. Setters only store
 * values, which take effect at the next start.
 */
package com.utils.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.utils.widget.banner.listener.OnBannerClickListener;
import com.utils.widget.banner.loader.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged row of images loaded by a BannerImageLoader, turning by itself every delayTime ms.
 * Banner style 0 shows no indicator, any other style a dot per image, and styles 3 to 5 also the
 * current image's title. Indicator gravity 5 puts the dots on the left, 7 on the right, others in
 * the middle.
 */
public class Banner extends FrameLayout {
    final ViewPager viewPager;
    final LinearLayout bottomBar;
    final TextView titleView;
    final LinearLayout indicator;
    /**
     * The page views, index by index; PagesAdapter and playNext size themselves on this list.
     */
    final List<View> pages = new ArrayList<>();
    /**
     * Item types are left to the image loader.
     */
    List<?> images = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    BannerImageLoader imageLoader;
    OnBannerClickListener bannerListener;
    boolean autoPlay = true;
    int delayTime = 2000;
    int bannerStyle = 1;
    int indicatorGravity = Gravity.CENTER;

    final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            // With one page or none the chain stops here, and only start or a reattach begins it
            // again.
            if (pages.size() > 1) {
                // Wraps to the first page: with three pages, 2 moves to (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(new PageListener());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        // 6 dp converted to pixels, e.g. 18 px at density 3.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        bottomBar.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicator = new LinearLayout(context);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER;
    }

    public void setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setOnBannerListener(OnBannerClickListener listener) {
        this.bannerListener = listener;
    }

    /**
     * Replaces both lists and rebuilds at once.
     */
    public void update(List<?> images, List<String> titles) {
        setImages(images);
        setBannerTitles(titles);
        start();
    }

    /**
     * Builds one page per image and starts turning them when there are several.
     */
    public void start() {
        // Stops any pending turn so a restart does not leave two chains running.
        removeCallbacks(playNext);
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a loader the pages stay blank but still report clicks.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), imageView);
            }
            imageView.setOnClickListener(new PageClickListener(i));
            pages.add(imageView);
        }
        // A fresh adapter makes the pager drop the old page views.
        viewPager.setAdapter(new PagesAdapter());
        indicator.removeAllViews();
        // Dots are 6 dp square, with half a dot's margin on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
        }
        // Titles show only for styles 3 to 5, and only when the title list is not empty.
        boolean showTitle = bannerStyle >= 3 && bannerStyle <= 5 && !titles.isEmpty();
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        // Dots are hidden with fewer than two pages, whatever the style.
        indicator.setVisibility(bannerStyle != 0 && pages.size() > 1 ? VISIBLE : GONE);
        // With a title the dots sit at the right, after the title that fills the remaining width;
        // otherwise indicatorGravity places them.
        bottomBar.setGravity(Gravity.CENTER_VERTICAL | (showTitle ? Gravity.RIGHT : indicatorGravity));
        // Colours the dots and sets the title for the first page directly, without waiting for a
        // page-change call.
        showPage(0);
        if (autoPlay && pages.size() > 1) {
            postDelayed(playNext, delayTime);
        }
    }

    void showPage(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Current dot opaque white, the others white at alpha 0x88.
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
        // A page past the end of the titles list shows no title.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning once the view is attached again, clearing first so no second chain
        // starts.
        removeCallbacks(playNext);
        if (autoPlay && pages.size() > 1) {
            postDelayed(playNext, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops turning while detached.
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built once in start; the pager only adds and removes these same views,
            // which isViewFromObject compares by identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Runs for swipes and for playNext's turns alike.
            showPage(position);
        }
    }

    class PageClickListener implements OnClickListener {
        final int position;

        PageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (bannerListener != null) {
                // Reports the page's index in the images list, fixed when start built it.
                bannerListener.onBannerClick(position);
            }
        }
    }
}
