/*
 * Handles the three ChangeTopView callbacks for the diary screen. onScrollStop sends a
 * diary-detail request for the activity's diaryId, with the activity as result handler. onReachTop
 * and onLeaveTop mirror each other on the same six views inside navBar, so any view changed in one
 * must be set back in the other, or the bar keeps a mixed style.
 */
package com.calberio.portal.diary;

import android.graphics.Color;
import android.view.View;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.ChangeTopView;

// Top bar listener: reloads the diary and toggles the top bar between a
// transparent style with white icons and a light style with dark icons
class DiaryTopBarListener implements ChangeTopView.ScrollStateListener {
  final DiaryDetailActivity activity;

  DiaryTopBarListener(final DiaryDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStop() {
    // This sends a fresh request every time the callback runs, and the result comes back through
    // the activity's task callback.
    ApiClient.getInstance(this.activity).executeTask(
        ApiClient.buildDiaryDetailParams(this.activity.diaryId), this.activity);
  }

  @Override
  public void onReachTop() {
    // Fully transparent, so the content behind shows through the bar.
    this.activity.navBar.findViewById(R.id.layout_top)
        .setBackgroundColor(Color.TRANSPARENT);
    this.activity.navBar.findViewById(R.id.icon_back)
        .setBackgroundResource(R.drawable.btn_icon_prev_w);
    this.activity.navBar.findViewById(R.id.icon_edit)
        .setBackgroundResource(R.drawable.btn_icon_edit_w);
    this.activity.navBar.findViewById(R.id.icon_share)
        .setBackgroundResource(R.drawable.btn_icon_share_w);
    // The three round views appear only in the transparent state, and onLeaveTop hides them again.
    this.activity.navBar.findViewById(R.id.icon_round_l).setVisibility(View.VISIBLE);
    this.activity.navBar.findViewById(R.id.icon_round_r).setVisibility(View.VISIBLE);
    this.activity.navBar.findViewById(R.id.icon_round_r1)
        .setVisibility(View.VISIBLE);
  }

  @Override
  public void onLeaveTop() {
    // The color is ARGB: alpha dd (221 of 255, about 87% opaque) over FFFAFA, so content stays
    // faintly visible behind the bar.
    this.activity.navBar.findViewById(R.id.layout_top)
        .setBackgroundColor(Color.parseColor("#ddFFFAFA"));
    // The "_b" drawables replace the "_w" ones set in onReachTop, one for each of the three icons.
    this.activity.navBar.findViewById(R.id.icon_back)
        .setBackgroundResource(R.drawable.btn_icon_prev_b);
    this.activity.navBar.findViewById(R.id.icon_edit)
        .setBackgroundResource(R.drawable.btn_icon_edit_b);
    this.activity.navBar.findViewById(R.id.icon_share)
        .setBackgroundResource(R.drawable.btn_icon_share_b);
    this.activity.navBar.findViewById(R.id.icon_round_l)
        .setVisibility(View.GONE);
    this.activity.navBar.findViewById(R.id.icon_round_r).setVisibility(View.GONE);
    this.activity.navBar.findViewById(R.id.icon_round_r1)
        .setVisibility(View.GONE);
  }
}
