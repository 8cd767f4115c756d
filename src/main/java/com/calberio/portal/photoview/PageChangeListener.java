/*
 * Keeps the viewer's page indicator in step with the pager. Only a selected page moves the dots;
 * scroll progress and scroll state changes are ignored.
 */
package com.calberio.portal.photoview;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves the page dots with the pager.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoViewer viewer;

    PageChangeListener(PhotoViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        viewer.pageGuide.setSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
