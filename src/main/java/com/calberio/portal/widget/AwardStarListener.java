/*
 * Turns a zero-based slider value into the award dialog's one-based number and stored value
 * string, and picks one of five star images for it.
 */
package com.calberio.portal.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;

/**
 * Keeps the award dialog's number label, stored value and star image in step with the slider, and
 * passes each value on to the dialog's time-spent callback when one is set.
 */
class AwardStarListener implements TimeSpentView.OnTimeSpentChangeListener {

    final AwardDialog dialog;

    AwardStarListener(AwardDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * value is zero-based. The label and dialog.value get value + 1, and the integer addition
     * happens before the string concatenation, so 2 becomes "3", not "21".
     */
    @Override
    public void onValueChanged(int value) {
        ((TextView) dialog.findViewById(R.id.award))
                .setText(value + 1 + "");
        dialog.value = value + 1 + "";
        // Values 0 to 4 pick star drawables 1 to 5. Any other value leaves the current star image
        // in place but still updates the label and the stored value.
        switch (value) {
        case 0:
            ((ImageView) dialog.findViewById(R.id.star_image))
                    .setBackgroundResource(R.drawable.modal_lighting_star_1);
            break;
        case 1:
            ((ImageView) dialog.findViewById(R.id.star_image))
                    .setBackgroundResource(R.drawable.modal_lighting_star_2);
            break;
        case 2:
            ((ImageView) dialog.findViewById(R.id.star_image))
                    .setBackgroundResource(R.drawable.modal_lighting_star_3);
            break;
        case 3:
            ((ImageView) dialog.findViewById(R.id.star_image))
                    .setBackgroundResource(R.drawable.modal_lighting_star_4);
            break;
        case 4:
            ((ImageView) dialog.findViewById(R.id.star_image))
                    .setBackgroundResource(R.drawable.modal_lighting_star_5);
            break;
        default:
            break;
        }
        // The callback receives the raw zero-based value, not the one-based number shown in the
        // label.
        if (dialog.timeSpentCallback != null) {
            dialog.timeSpentCallback.onValueChanged(value);
        }
    }
}
