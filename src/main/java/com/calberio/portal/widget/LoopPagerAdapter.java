package com.calberio.portal.widget;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class LoopPagerAdapter extends PagerAdapter {
	private ArrayList<View> pages;

	public LoopPagerAdapter(ArrayList<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {

		// Positions wrap through modulo over pages, so pages must not be empty. 3 or more pages
		// give 1000 × size. Fewer don't loop, since one view can't fill two neighbouring positions.
		return pages.size() >= 3 ? 1000 * pages.size() : pages.size();
	}

	@Override
	public int getItemPosition(Object object) {

		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the View itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// addView throws if the page view already has a parent, for example when one view serves
		// two positions. That exception is swallowed.
		try {
			((ViewPager) container).addView(pages.get(position % pages.size()), 0);
		} catch (Exception e) {

		}
		return pages.get(position % pages.size());
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {


	}
}
