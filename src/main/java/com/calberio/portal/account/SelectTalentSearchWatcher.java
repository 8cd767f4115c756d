/*
 * Filters the ability groups as the user types. After each change the search text becomes a key,
 * and allGroups is set to the full abilityGroups or to the result of filterAbilities before the
 * list redraws.
 */
package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

 class SelectTalentSearchWatcher implements TextWatcher {
        final SelectTalentPointActivity activity;
        final EditText text;
SelectTalentSearchWatcher(SelectTalentPointActivity activity, EditText text) {
            this.activity = activity;
			this.text = text;
        }
    
        @Override
        public void afterTextChanged(Editable editable) {
			// The key is trimmed and lower-cased, so "  Art " filters with "art"; text that is
			// only spaces counts as empty and restores the full list.
			String key = text.getText().toString().trim().toLowerCase();
			if (key.equalsIgnoreCase(""))
				activity.allGroups = activity.abilityGroups;
			else
				activity.allGroups = activity.filterAbilities(key);
			// The outer adapter reads allGroups in getCount and getView, so this notify is what
			// shows the new set.
			activity.adapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int startIndex, int count, int afterCount) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int startIndex, int beforeCount, int count) {
        }
    }
