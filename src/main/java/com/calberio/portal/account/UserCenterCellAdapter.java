/*
 * Adapts the owner's cells JSON array to list rows, and each cell's "cellType" picks the row
 * layout. New rows are built through a UserCenterPage.CellAdapter, whose created view carries that
 * adapter as its tag. On every getView, the tagged adapter binds the cell together with the view
 * type of the next position.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class UserCenterCellAdapter extends BaseListAdapter {
    UserCenterCellAdapter(UserCenterPage owner){
        this.owner = owner;
    }
    final UserCenterPage owner;
    @Override
    public int getCount() {
        // A null cells array gives zero rows; the count is read from the owner on each call.
        return owner.cells == null ? 0 : owner.cells.length();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty array, a position past the end, or a missing cell all yield type 1. Any
        // "cellType" value must lie in 0 to 6, because the list requires types below
        // getViewTypeCount.
        if (owner.cells != null &&  owner.cells.length() > 0) {
            if (position >= owner.cells.length()) {
                return 1;
            }
            JSONObject cell = owner.cells.optJSONObject(position);
            if (cell != null) {
                return cell.optInt("cellType");
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Seven types mean the list keeps seven separate recycle pools, so a reused view always
        // comes from the pool of its own type.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject cell = owner.cells.optJSONObject(position);

        // A null cell returns convertView unchanged. Otherwise binding gets
        // getItemViewType(position + 1). For the last row of, say, 5 cells, position 4 asks for 5,
        // which is past the end and yields 1.
        if (cell != null) {
            int cellType = cell.optInt("cellType");
            // A layout is picked only when nothing is recycled. CELL_CONTENT and CELL_EMPTY share
            // the same content layout.
            if (convertView == null) {
                switch (cellType) {
                    case UserCenterPage.CellAdapter.CELL_HEADER:
                        convertView = owner.new CellAdapter(owner.hostActivity, R.layout.listcell_usercenter_category).createView();
                        break;
                    case UserCenterPage.CellAdapter.CELL_CONTENT:
                        convertView = owner.new CellAdapter(owner.hostActivity, R.layout.listcell_usercenter_content).createView();
                        break;
                    case UserCenterPage.CellAdapter.CELL_EMPTY:
                        convertView = owner.new CellAdapter (owner.hostActivity, R.layout.listcell_usercenter_content).createView();
                        break;
                    case UserCenterPage.CellAdapter.CELL_AWARD:
                       convertView = owner.new CellAdapter(owner.hostActivity, R.layout.listcell_record_achieve).createView();
                        break;
                    case UserCenterPage.CellAdapter.CELL_DREAM:
                        convertView = owner.new CellAdapter(owner.hostActivity, R.layout.item_record_dream).createView();
                        break;

                    case UserCenterPage.CellAdapter.CELL_SCHOOL:
                        convertView = owner.new CellAdapter(owner.hostActivity,  R.layout.listcell_usercenter_school).createView();
                        break;
                }

            }

            (( UserCenterPage.CellAdapter) convertView.getTag()).bindCell(cell, getItemViewType(position+1));
        }
        return convertView;
    }

}
