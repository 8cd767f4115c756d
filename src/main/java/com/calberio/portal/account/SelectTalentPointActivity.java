/*
 * Screen for picking up to five talent points. The groups come from the intent as a JSON string
 * under "intelligences", and earlier picks come under "results". The search box filters abilities
 * by name through filterAbilities, and toggleSelection adds or removes a pick keyed by item name.
 * The confirm button returns the map under "results" with RESULT_OK. In onCreate, intent data is
 * read before the list is built, and locateCategory runs last to find the "cateId" entry to scroll
 * to.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectTalentPointActivity extends BaseActivity {

	ListView listView;
	BaseAdapter adapter;

	JSONArray abilityGroups;
	JSONArray allGroups;

	/**
	 * Serializable so the map of picks can travel as an intent extra in both directions.
	 */
	public static class TalentPoint implements Serializable {
		String name;
		String value;
	}

	HashMap<String, TalentPoint> selectedItems = new HashMap<>();

	/**
	 * -1 means no category was located. locateCategory sets both to the group and position of the
	 * match.
	 */
	int groupIndex = -1;
	int itemIndex = -1;

	private void initTitleBar() {
		this.findViewById(R.id.navbar_top_title).requestFocus();

		((TextView) this.findViewById(R.id.navbar_top_title)).setText(R.string.edit_arc_talent_point);

		TextView cancelButton = (TextView) this.findViewById(R.id.navbar_top_right_text);
		cancelButton.setText(this.getString(R.string.confirm));
		cancelButton.setTextColor(Color.parseColor("#629EEA"));
		cancelButton.setOnClickListener(new SelectTalentConfirmListener(this));

		final EditText searchText = (EditText) this.findViewById(R.id.search_text);
		searchText.addTextChangedListener(new SelectTalentSearchWatcher(this, searchText));
	}

	private void readIntentData() {
		if (this.getIntent() != null) {
			String abilities = this.getIntent().getStringExtra("intelligences");
			// An exception, such as a missing or malformed string, leaves abilityGroups null and
			// selectedItems at its empty default. A missing "results" extra instead sets
			// selectedItems to null, which toggleSelection replaces with a new map.
			try {
				abilityGroups = new JSONArray(abilities);
				// allGroups refers to the same array object as abilityGroups, not a copy.
				allGroups = abilityGroups;

				selectedItems = (HashMap<String, TalentPoint>) getIntent().getSerializableExtra("results");
			} catch (Exception e) {
			}
		}
	}

	private void initList() {
		listView = (ListView) this.findViewById(R.id.listView);
		adapter = new SelectTalentAdapter(this);
		listView.setAdapter(adapter);
	}

	private void locateCategory() {
		String cateId = this.getIntent().getStringExtra("cateId");
		if (cateId != null) {
			if (abilityGroups != null && abilityGroups.length() > 0) {
				for (int i = 0; i < abilityGroups.length(); i++) {
					JSONObject category = abilityGroups.optJSONObject(i);
					JSONArray list = null;
					if (category != null) {
						list = category.optJSONArray("cates");
					}

					if (list != null && list.length() > 0) {
						for (int j = 0; j < list.length(); j++) {
							JSONObject ability = list.optJSONObject(j);
							if (ability != null) {
								if (ability.optString("id").equalsIgnoreCase(cateId)) {
									groupIndex = i;
									itemIndex = j;
									// This break leaves only the inner loop. The groupIndex check
									// below stops the outer loop, so the first match wins.
									break;
								}
							}
						}
					}

					if (groupIndex != -1) {
						break;
					}
				}
			}
		}

		if (groupIndex != -1) {
			// The scroll is posted to run on the list's queue 1000 ms later instead of during
			// onCreate.
			listView.postDelayed(new SelectTalentScrollTask(this), 1000);
		}
	}

	final void submitResult() {
		Intent result = new Intent();
		result.putExtra("results", selectedItems);
		this.setResult(RESULT_OK, result);

		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_talent_point);

		initTitleBar();
		readIntentData();
		initList();
		locateCategory();
	}

	final JSONArray filterAbilities(String keyword) {
		JSONArray result = new JSONArray();

		if (abilityGroups != null && abilityGroups.length() > 0) {
			for (int i = 0; i < abilityGroups.length(); i++) {
				JSONObject category = abilityGroups.optJSONObject(i);
				JSONArray list = null;
				if (category != null) {
					list = category.optJSONArray("abilitys");
				}

				JSONArray newList = new JSONArray();
				if (list != null && list.length() > 0) {
					for (int j = 0; j < list.length(); j++) {
						JSONObject ability = list.optJSONObject(j);
						if (ability != null) {
							// Matches in both directions: the name contains the keyword, or the
							// keyword contains the name. Only the name is lowercased, so the
							// keyword must already be lowercase. For example, "mus" matches
							// "Music" because "music" contains "mus".
							if (ability.optString("name").toLowerCase().contains(keyword) || keyword.contains(ability.optString("name").toLowerCase())) {
								newList.put(ability);
							}
						}
					}
				}

				try {
					// Each category is copied through its JSON text, so replacing "abilitys"
					// leaves abilityGroups untouched. Every category is kept, even when its
					// filtered list is empty.
					JSONObject newCat = new JSONObject(category.toString());
					newCat.put("abilitys", newList);

					result.put(newCat);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	void toggleSelection(String item, String category) {
		TalentPoint manager = new TalentPoint();
		manager.name = item;
		manager.value = category;

		if (selectedItems == null) {
			selectedItems = new HashMap<>();
		}

		// A new pick is refused with a message once five are held, but an existing pick is always
		// removed. With five picks, an unpicked name is refused, while a picked name is removed,
		// leaving four.
		if (!selectedItems.containsKey(item)) {
			if (selectedItems.size() >= 5) {
				showMessage(getString(R.string.edit_activity_salent_num));
				return;
			}

			selectedItems.put(item, manager);
		} else {
			selectedItems.remove(item);
		}
	}
}
