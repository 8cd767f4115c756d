/*
 * Mirrors each edit of a cabinet-code field into the shared express list, so the row's JSON keeps
 * the current text; ExpressConfirmClickListener later reads that "cabinet_code" to decide whether
 * the list may be returned.
 */
package com.calberio.portal.eshop;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONException;

class CabinetCodeTextWatcher implements TextWatcher{

    final int position;
    final ExpressAdapter owner;

    CabinetCodeTextWatcher(ExpressAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // Runs on every change, so the stored value follows the field keystroke by keystroke;
            // a JSONException is only logged and the row keeps its previous value.
            owner.activity.data.optJSONObject(position).put("cabinet_code", charSequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
