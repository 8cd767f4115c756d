/*
 * Orders JSON objects in ascending order of the integer stored under a fixed key. optInt yields 0
 * when the key is missing or not numeric.
 */
package com.calberio.portal.agenda;

import java.util.Comparator;

import org.json.JSONObject;

class JsonIntKeyComparator implements Comparator<JSONObject> {

	final AgendaFragment2 owner;
	final String key;

	JsonIntKeyComparator(AgendaFragment2 owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public int compare(JSONObject objL, JSONObject onbR) {
		String tmpL = new String();
		String tmpR = new String();
		tmpL = ""+objL.optInt(key);
		tmpR = ""+onbR.optInt(key);
		// Example: values 5 and 12 give a negative result, so 5 sorts first.
		return Integer.valueOf(objL.optInt(key)).compareTo(Integer.valueOf(onbR.optInt(key)));
	}
}
