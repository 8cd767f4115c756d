/*
 * Grid adapter over the edit activity's prizeIcons JSON array. It loads each entry's icon into a
 * reused or newly inflated cell and marks the cell at iconIndex as selected.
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
 * Grid adapter showing the available trophy icons; marks the
 * currently selected icon as selected.
 */
class TrophyGridAdapter extends BaseListAdapter {
	final EditAchievementActivity activity;

	TrophyGridAdapter(EditAchievementActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null array counts as zero cells.
		return activity.prizeIcons == null ? 0 : activity.prizeIcons.length();
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		View result = view;
		if (result == null) {
			result = ViewGroup.inflate(activity, R.layout.listcell_trophy_new, null);
		}

		JSONObject item = activity.prizeIcons.optJSONObject(pos);
		// A missing entry clears the image, so a reused cell does not keep an earlier icon.
		if (item != null) {
			String icon = item.optString("icon");
			ImageLoaderUtils.displayImageByType(icon, (ImageView) result.findViewById(R.id.item_img), 1);
		} else {
			ImageView image = (ImageView) result.findViewById(R.id.item_img);
			image.setImageResource(0);
		}

		// Selection is set in both branches because a reused cell keeps the state from its
		// previous position.
		if (activity.iconIndex == pos) {
			result.findViewById(R.id.item_img).setSelected(true);
		} else {
			result.findViewById(R.id.item_img).setSelected(false);
		}
		return result;
	}
}
