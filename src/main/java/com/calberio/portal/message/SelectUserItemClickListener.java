/*
 * Turns a tap on a search-result row into a toggle of that row's check view.
 */
package com.calberio.portal.message;

import android.view.View;

class SelectUserItemClickListener implements View.OnClickListener {

    final SelectUserAdapter2 adapter;
    final SelectUserAdapter2.SelectUserViewHolder holder;

    SelectUserItemClickListener(SelectUserAdapter2 adapter, SelectUserAdapter2.SelectUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean checked = false;
        // The new state is the opposite of the current one, so a checked box becomes unchecked and
        // an unchecked box becomes checked.
        if (!this.holder.checkView.isChecked()) {
            checked = true;
        }
        this.holder.checkView.setCheck(checked);
    }
}
