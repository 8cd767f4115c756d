/*
 * Applies a mood chosen in MoodDialog to the homework dialog, which it reaches through the owning
 * MoodClickListener, and then forwards the choice.
 */
package com.calberio.portal.widget;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.calberio.portal.R;

class HomeworkMoodListener implements MoodDialog.MoodSelectListener {

    final MoodClickListener owner;

    HomeworkMoodListener(MoodClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMoodSelected(String value, String mood, Drawable drawable) {

        // The value goes into the dialog's title field, and the mood text and drawable go into the
        // two homework mood views. contentCallback, when set, gets all three.
        owner.dialog.title = value;
        ((TextView) owner.dialog.findViewById(R.id.text_homework_mood)).setText(mood);
        owner.dialog.findViewById(R.id.view_homework_mood).setBackgroundDrawable(drawable);
        if (owner.dialog.contentCallback != null) {
            owner.dialog.contentCallback.onContent(value, mood, drawable);
        }
    }
}
