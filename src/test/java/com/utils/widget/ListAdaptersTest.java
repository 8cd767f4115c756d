/*
 * Exercises BaseAdapter, BaseListAdapter and the paged RecyclerArrayAdapter under Robolectric. The
 * first test counts DataSetObserver calls to show that each setData notifies exactly once. The
 * second uses a minimal Adapter subclass whose holders wrap a bare View, and calls bind by hand so
 * the footer row fires its load-more and no-more listeners as if it had scrolled into view. The
 * events list records the order in which those listeners fire.
 */
package com.utils.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.recycler.listener.OnNoMoreListener;
import com.utils.widget.ycrefreshviewlib.adapter.RecyclerArrayAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list adapters every screen's rows come from: setData replaces and redraws the rows, and
 * the paged RecyclerArrayAdapter asks for the next page once per page until a page is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    @Test
    public void setDataReplacesTheRowsAndRedraws() throws Exception {
        BaseAdapter adapter = new BaseAdapter(RuntimeEnvironment.getApplication());
        // A one-element array, so the anonymous observer can increment the count.
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        assertEquals(0, adapter.getCount());
        adapter.setData(new JSONArray("[{\"id\":1},{\"id\":2}]"));
        assertEquals(2, adapter.getCount());
        assertEquals(1, changes[0]);
        // A null array is accepted and empties the rows, and it still counts as a change.
        adapter.setData(null);
        assertEquals(0, adapter.getCount());
        assertEquals(2, changes[0]);
        assertEquals(0, new BaseListAdapter().getCount());
    }

    static class Adapter extends RecyclerArrayAdapter<String> {
        Adapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<String>(new View(parent.getContext()));
        }
    }

    static void bind(Adapter adapter, ViewGroup parent, int position) {
        // Uses the adapter's own create and bind with the view type of that position, so a footer
        // position reaches the footer logic instead of onCreateItemHolder.
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
    }

    @Test
    public void pagesLoadOnceEachUntilAnEmptyPage() {
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter();
        List<String> events = new ArrayList<>();
        adapter.setMore(android.R.layout.simple_list_item_1, () -> events.add("more"));
        adapter.setNoMore(android.R.layout.simple_list_item_1, new OnNoMoreListener() {
            public void onNoMoreShow() {
                events.add("end");
            }

            public void onNoMoreClick() {
            }
        });
        assertEquals(0, adapter.getItemCount());

        adapter.addAll(List.of("a", "b"));
        // Two items plus the load-more footer give 3, so position 2 is the footer.
        assertEquals(3, adapter.getItemCount());
        bind(adapter, parent, 2);
        // Binding the footer twice gives only one "more": the next page is requested once per page
        // until data arrives.
        bind(adapter, parent, 2);
        assertEquals(List.of("more"), events);

        adapter.addAll(List.of("c"));
        // After c arrives the footer moves to position 3, and the next page can be requested
        // again.
        bind(adapter, parent, 3);
        assertEquals(List.of("more", "more"), events);

        adapter.addAll(Collections.emptyList());
        // After an empty page a footer row is still there (3 items + 1 = 4), now the no-more
        // footer, and binding it reports "end".
        assertEquals(4, adapter.getItemCount());
        bind(adapter, parent, 3);
        assertEquals(List.of("more", "more", "end"), events);
        // Footer rows are not counted, so c, the third data item, is at index 2.
        assertEquals(2, adapter.getPosition("c"));

        adapter.clear();
        assertEquals(0, adapter.getItemCount());
        assertTrue(adapter.getAllData().isEmpty());
        adapter.addAll(List.of("d"));
        // setLoadMoreFinished is expected to switch the footer to no-more without an empty page,
        // so binding position 1 (the footer after d) reports "end".
        adapter.setLoadMoreFinished();
        bind(adapter, parent, 1);
        assertEquals("end", events.get(events.size() - 1));
    }
}
