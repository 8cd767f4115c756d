/*
 * Expands or collapses a meeting detail section on click, switching the detail layout between GONE
 * and VISIBLE and swapping the arrow icon in the cell's root view to match.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.calberio.portal.R;

class JitsiDetailToggleListener implements View.OnClickListener {

    final CellWidget cell;
    final LinearLayout detailLayout;
    JitsiDetailToggleListener(CellWidget cell,  LinearLayout detailLayout) {
        this.cell  = cell;
        this.detailLayout = detailLayout;

    }

    @Override
    public void onClick(View view) {
        // Only GONE counts as collapsed, so an INVISIBLE layout is treated as open and gets
        // hidden.
        if( detailLayout.getVisibility() == View.GONE) {
            detailLayout.setVisibility(View.VISIBLE);
            cell.rootView.findViewById(R.id.jitsi_arrow).setBackgroundResource(R.drawable.icon_meeting_detail_up);
        } else {
            detailLayout.setVisibility(View.GONE);
            cell.rootView.findViewById(R.id.jitsi_arrow).setBackgroundResource(R.drawable.icon_meeting_detail_down);
        }

    }

}
