/*
 * Splits the items of a BaseAdapter into pages of rows × columns cells and shows each page as a
 * GridView inside this ViewPager. The inner PagerAdapter counts pages and hands out GridViews,
 * reusing those released by destroyItem. Each GridView's PageAdapter maps its cells to the outer
 * adapter's positions for one page. Item clicks report the position in the whole outer adapter.
 */
package com.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class GridViewPager extends ViewPager {

    private Context context;
    private android.widget.BaseAdapter adapter;
    /**
     * GridViews removed by destroyItem, kept for reuse by the next instantiateItem.
     */
    private ArrayList<GridView> recycledViews = new ArrayList<>();

    int rows = 1;
    int columns = 1;
    ItemClickListener itemClickListener;
    private int verticalSpacing;

    public GridViewPager(Context context) {
        super(context);
        init(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * rows and columns are read on every count, but a GridView's column count and spacing are
     * fixed when that GridView is first created.
     */
    public void setAdapter(android.widget.BaseAdapter adapter) {
        this.adapter = adapter;
        setAdapter(new PagerAdapter());
    }

    public void setOnItemClick(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    private void init(Context context) {

        this.context = context;

    }

    /**
     * rows * columns must be positive, because page counting divides by it.
     */
    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            int pageCount = adapter.getCount();
            int itemCount = rows * columns;

            // Rounds up: 23 items at 2 × 4 give 2 full pages plus 1 partial page, so 3.
            return pageCount / itemCount + (pageCount % itemCount > 0 ? 1 : 0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            GridView gv;
            if (recycledViews.isEmpty()) {
                gv = new GridView(context);
                gv.setNumColumns(columns);
                gv.setVerticalSpacing(verticalSpacing);
                PageAdapter gvAdapter = new PageAdapter();
                gvAdapter.setPage(position);
                gv.setAdapter(gvAdapter);
            } else {
                // A reused GridView keeps its PageAdapter; only the page changes, and
                // notifyDataSetChanged makes it redraw that page's cells.
                gv = recycledViews.remove(0);
                PageAdapter gvAdapter = (PageAdapter) gv.getAdapter();
                gvAdapter.setPage(position);
                gvAdapter.notifyDataSetChanged();
            }

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                    if (itemClickListener != null) {
                        // Maps a cell back to the outer adapter: page 2 with 8 cells per page and
                        // cell 3 gives 19.
                        itemClickListener.onItemClick(rows * columns * position + itemIndex);
                    }
                }
            });

            // Adds the page to this pager directly; destroyItem removes it through the container,
            // which is the same pager.
            GridViewPager.this.addView(gv, 0);

            return gv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ViewPager pager = (ViewPager) container;
            GridView gv = (GridView) object;
            pager.removeView(gv);
            recycledViews.add(gv);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    class PageAdapter extends android.widget.BaseAdapter {
        int page;

        public void setPage(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            // Only the last page can be short: page 2 at 8 cells with 23 items gives 24 − 23 = 1
            // over, so 7 cells.
            int index = (page + 1) * rows * columns - adapter.getCount();
            return index > 0 ? rows * columns - index : rows * columns;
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
            // Passes convertView through, so the outer adapter's view recycling works within a
            // grid.
            int index = page * rows * columns + position;
            return adapter.getView(index, convertView, parent);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
