package com.utils.widget.recycler.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * A header of a RecyclerArrayAdapter: it builds its view once and binds it each time it shows.
 */
public interface ItemView {
    View onCreateView(ViewGroup parent);

    void onBindView(View headerView);
}
