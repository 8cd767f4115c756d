/*
 * Opens GrowthMoreWebActivity on the same fixed growth-ladder page as GrowthLadderClickListener.
 * It is wired to the growth cell's background image and uses the cell's context.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.growth.GrowthMoreWebActivity;

class GrowthMoreClickListener implements View.OnClickListener {
    final GrowthItemCell cell;

    GrowthMoreClickListener(GrowthItemCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this.cell.context, GrowthMoreWebActivity.class);
        intent.putExtra("url", "https://app.school-portal.example/front/page/daily/growth_ladder.html");
        this.cell.context.startActivity(intent);
    }
}
