/*
 * Opens GrowthMoreWebActivity on a fixed growth-ladder page passed as the "url" extra. It is wired
 * to the growth cell's more button and uses the cell's context.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.growth.GrowthMoreWebActivity;

class GrowthLadderClickListener implements View.OnClickListener {
    final GrowthItemCell cell;

    GrowthLadderClickListener(GrowthItemCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this.cell.context, GrowthMoreWebActivity.class);
        intent.putExtra("url", "https://app.school-portal.example/front/page/daily/growth_ladder.html");
        this.cell.context.startActivity(intent);
    }
}
