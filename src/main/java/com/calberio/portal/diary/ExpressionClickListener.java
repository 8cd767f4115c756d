/*
 * One listener is built per expression for DiaryReplyEmojiAdapter. The selection lives in the
 * activity's single pendingReplyId field, which all listeners share, so at most one expression is
 * selected at a time.
 */
package com.calberio.portal.diary;

import android.view.View;

// Sets the activity's pendingReplyId to the clicked expression; tapping the
// same expression again clears it
class ExpressionClickListener implements android.view.View.OnClickListener {
  final DiaryReplyEmojiAdapter adapter;
  final String expression;

  ExpressionClickListener(final DiaryReplyEmojiAdapter adapter,
                          final String expression) {
    this.adapter = adapter;
    this.expression = expression;
  }

  @Override
  public void onClick(View v) {
    // The null check comes first because nothing is selected while the field is null. Both
    // branches call notifyDataSetChanged so the emoji list redraws after each change.
    if (this.adapter.activity.pendingReplyId != null &&
        this.adapter.activity.pendingReplyId.equals(this.expression)) {
      this.adapter.activity.pendingReplyId = null;
      this.adapter.notifyDataSetChanged();
    } else {
      this.adapter.activity.pendingReplyId = this.expression;
      this.adapter.notifyDataSetChanged();
    }
  }
}
