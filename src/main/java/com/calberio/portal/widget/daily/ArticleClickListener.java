/*
 * Forwards a click on an article cell's selected-row button to that cell's ArticleActionListener.
 * It passes the row position and the id of the clicked view, and does nothing while no listener is
 * set.
 */
package com.calberio.portal.widget.daily;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {

    final DailyArticleCateView cell;
    final int position;

    ArticleClickListener(DailyArticleCateView cell, int position) {
        this.cell = cell;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (cell.actionListener != null) {
            cell.actionListener.onAction(position, view.getId());
        }
    }
}
