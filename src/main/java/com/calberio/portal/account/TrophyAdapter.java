/*
 * Backs the prize grid of EditUserInfoActivity from its prizeIcons array, loading each icon
 * through ImageLoaderUtils and marking the selected cell with the select_bg overlay.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

 /**
  * Grid of prize icons that highlights the one whose code matches selectedType, ignoring case.
  */
 class TrophyAdapter extends BaseListAdapter {
        final EditUserInfoActivity activity;
TrophyAdapter(EditUserInfoActivity activity) {
            this.activity = activity;
        }
                
        @Override
        public int getCount() {
            // A null prizeIcons gives an empty grid.
            return activity.prizeIcons == null ? 0:activity.prizeIcons.length();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if(view == null)
                view = ViewGroup.inflate(activity, R.layout.listcell_trophy, null);
            // The overlay is hidden on every bind, so a recycled cell never keeps the mark from an
            // earlier position; only a code match turns it back on.
            view.findViewById(R.id.select_bg).setVisibility(View.INVISIBLE);
    
            JSONObject item = activity.prizeIcons.optJSONObject(position);
			if(item != null){
				// The item's "icon" value is loaded into the image view with 1 passed as the
				// display type.
				ImageLoaderUtils.displayImageByType(item.optString("icon"), ((ImageView)view.findViewById(R.id.image)), 1);
				// A cell with code "ab" is marked when selectedType is "AB"; a null selectedType
				// matches no cell.
				if(item.optString("code").equalsIgnoreCase(activity.selectedType))
					view.findViewById(R.id.select_bg).setVisibility(View.VISIBLE);
			}else{
				((ImageView)view.findViewById(R.id.image)).setImageResource(0);
				((ImageView)view.findViewById(R.id.select_bg)).setVisibility(View.INVISIBLE);
			}
            return view;
        }
    }
