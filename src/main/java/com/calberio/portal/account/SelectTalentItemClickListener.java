/*
 * Click handler for one ability row. It toggles that ability's selection on
 * SelectTalentPointActivity and redraws the inner list.
 */
package com.calberio.portal.account;

import android.view.View;

import org.json.JSONObject;

 class SelectTalentItemClickListener implements View.OnClickListener {
        final SelectTalentAdapter.AbilityAdapter holder;
final String id;
final JSONObject item;
SelectTalentItemClickListener(SelectTalentAdapter.AbilityAdapter holder, String id, JSONObject item) {
            this.holder = holder;
			this.id = id;
			this.item = item;
        }
        
        @Override
        public void onClick(View v) {
			// The row's id and name go to toggleSelection; notifyDataSetChanged then lets
			// isChecked redraw each box from selectedItems.
			holder.selectTalentAdapter.activity.toggleSelection(id, item.optString("name"));
			holder.notifyDataSetChanged();
        }
    }
