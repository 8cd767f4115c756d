/*
 * Adapter positions run headers first, then items, then at most one footer. getItemViewType folds
 * each header's index and the footer's status into a negative view type, and onCreateViewHolder
 * unpacks it again. Binding the footer drives paging. When the "more" footer binds, it calls
 * onLoadMore once and sets loading. addAll, clear and setLoadMoreFinished clear that flag and pick
 * the next footer. Items get their holders from the subclass's onCreateItemHolder and their data
 * through BaseViewHolder.bindData.
 */
package com.utils.widget.ycrefreshviewlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.recycler.listener.ItemView;
import com.utils.widget.recycler.listener.OnItemClickListener;
import com.utils.widget.recycler.listener.OnLoadMoreListener;
import com.utils.widget.recycler.listener.OnNoMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with header views above them and a footer below:
 * the "more" footer asks the OnLoadMoreListener for the next page when it comes into view, and
 * the "no more" footer replaces it once a page adds nothing or setLoadMoreFinished is called.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header view types count down from here by header index, so header 0 is -1000 and header 3 is
     * -1003.
     */
    static final int TYPE_HEADER = -1000;
    /**
     * Footer view types are this value minus the status: -2001 for "more" and -2002 for "no more".
     * The two footers therefore never share a holder.
     */
    static final int TYPE_FOOTER = -2000;
    static final int STATUS_MORE = 1;
    static final int STATUS_NO_MORE = 2;

    protected final Context context;
    protected final List<T> items = new ArrayList<>();
    final List<ItemView> headers = new ArrayList<>();
    View moreView;
    View noMoreView;
    OnLoadMoreListener loadMoreListener;
    OnNoMoreListener noMoreListener;
    OnItemClickListener itemClickListener;
    /**
     * Chooses which footer view shows; addAll, clear and setLoadMoreFinished set it.
     */
    int status = STATUS_MORE;
    /**
     * Set while a page is being asked for, so rebinding the "more" footer does not call onLoadMore
     * again until a page arrives or paging ends.
     */
    boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public List<T> getAllData() {
        return items;
    }

    public int getPosition(T item) {
        return items.indexOf(item);
    }

    /**
     * Appends a page. An empty page means the end: the "no more" footer shows from then on.
     */
    public void addAll(Collection<? extends T> page) {
        items.addAll(page);
        loading = false;
        // Example: a page of 20 keeps "more", and a page of 0 switches to "no more". A later
        // non-empty page switches back to "more".
        status = page.isEmpty() ? STATUS_NO_MORE : STATUS_MORE;
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Drops every item and starts paging again.
     */
    public void clear() {
        items.clear();
        loading = false;
        // Paging starts over, but with no items footerView is null. So no footer shows and
        // onLoadMore is not called until items are added again.
        status = STATUS_MORE;
        notifyDataSetChanged();
    }

    public void setLoadMoreFinished() {
        loading = false;
        status = STATUS_NO_MORE;
        notifyDataSetChanged();
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        // Inflated without a parent; onCreateViewHolder gives it layout params that fit the list's
        // orientation.
        moreView = LayoutInflater.from(context).inflate(layoutRes, null);
        loadMoreListener = listener;
    }

    public void setNoMore(int layoutRes, OnNoMoreListener listener) {
        setNoMore(LayoutInflater.from(context).inflate(layoutRes, null), listener);
    }

    public void setNoMore(View view, OnNoMoreListener listener) {
        noMoreView = view;
        noMoreListener = listener;
        // The click listener goes on the "no more" view itself and reaches noMoreListener through
        // NoMoreClickListener.
        view.setOnClickListener(new NoMoreClickListener());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * No footer while the list is empty, and none when the view for the current status was never
     * set.
     */
    View footerView() {
        if (items.isEmpty()) {
            return null;
        }
        return status == STATUS_MORE ? moreView : noMoreView;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 10 items and a set footer give 13 positions.
        return headers.size() + items.size() + (footerView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        int index = position - headers.size();
        if (index < items.size()) {
            return 0;
        }
        // Any position past the items is the footer. Because the status is part of the type, a
        // status change makes a holder for the other footer view.
        return TYPE_FOOTER - status;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer check has to come first, because footer types are also below TYPE_HEADER.
        if (viewType <= TYPE_FOOTER) {
            View footer = viewType == TYPE_FOOTER - STATUS_MORE ? moreView : noMoreView;
            RecyclerView.LayoutManager manager = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
            // In a horizontal list the footer wraps its width and fills the height; otherwise it
            // fills the width and wraps its height.
            if (manager != null && manager.canScrollHorizontally()) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(footer);
        }
        if (viewType <= TYPE_HEADER) {
            // Unpacks the header index: type -1003 gives headers.get(3).
            return new BaseViewHolder(headers.get(TYPE_HEADER - viewType).onCreateView(parent));
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int index = position - headers.size();
        if (position < headers.size() || index >= items.size()) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, headers and footers span all columns.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        if (index >= items.size()) {
            if (status == STATUS_MORE) {
                // onLoadMore fires only on the first bind of the "more" footer since the last
                // page. loading stays true until addAll, clear or setLoadMoreFinished.
                if (!loading && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            } else if (noMoreListener != null) {
                // Called on every bind of the "no more" footer, not just the first.
                noMoreListener.onNoMoreShow();
            }
            return;
        }
        if (itemClickListener != null) {
            // A new listener is made on each bind so the click reports the index of the item bound
            // now. The index is the data position, with headers not counted.
            holder.itemView.setOnClickListener(new ItemClickListener(index));
        }
        holder.bindData(items.get(index));
    }

    class ItemClickListener implements View.OnClickListener {
        final int index;

        ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Checked again at click time, since setOnItemClickListener may have been given null
            // after binding.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index);
            }
        }
    }

    class NoMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (noMoreListener != null) {
                noMoreListener.onNoMoreClick();
            }
        }
    }
}
