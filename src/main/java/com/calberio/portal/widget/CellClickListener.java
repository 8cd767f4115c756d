package com.calberio.portal.widget;

import android.view.View;

import org.json.JSONObject;

/**
 * A tap on the cell's left part (logo, group or sender) goes to the cell's action listener with
 * the data type and the message's group.
 */
class CellClickListener implements View.OnClickListener {
    final CellWidget cell;
    final int dataType;
    final JSONObject groups;

    CellClickListener(CellWidget cell, int dataType, JSONObject groups) {
        this.cell = cell;
        this.dataType = dataType;
        this.groups = groups;
    }

    @Override
    public void onClick(View v) {
        if (cell.listener != null) {
            cell.listener.onAction(dataType, groups);
        }
    }
}
