/*
 * Stores the length picked in the award dialog's selector as the cell owner's version, which the
 * award submit step later sends.
 */
package com.calberio.portal.widget;

class LengthSelectListener implements TimeSpentTypeView.OnTypeChangeListener {

    final MessageClickListener holder;
    final String[] lengths;

    LengthSelectListener(MessageClickListener holder, String[] lengths) {

        this.holder = holder;
        this.lengths = lengths;
    }

    public void onValueChanged(final int value) {
        // value must be a valid index into lengths.
        holder.owner.version = lengths[value];
    }
}
