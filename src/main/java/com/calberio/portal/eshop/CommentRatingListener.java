/*
 * Copies each rating change into CommentAddActivity.rating as an int, truncating the float, so 3.5
 * stars is stored as 3; the copy is made whether or not the user caused the change.
 */
package com.calberio.portal.eshop;

import android.widget.RatingBar;

class CommentRatingListener implements RatingBar.OnRatingBarChangeListener {
    final CommentAddActivity activity;

    CommentRatingListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        this.activity.rating = (int) rating;
    }
}
