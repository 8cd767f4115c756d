/*
 * Stores attribute values under lower-cased string keys and reads them back as booleans, ints,
 * colors, density-scaled pixels, strings or nested sets. Keys may be slash-separated paths: get
 * and getSubset walk each segment through nested HashMap or JSONObject values, wrapping each level
 * in a new XAttributeSet. Both setData overloads copy entries and skip null values, and
 * setAttribute removes a key instead of storing null, so the map holds only non-null values. The
 * no-argument constructor leaves the map null, so reads return null or defaults and setAttribute
 * does nothing until setData creates the map.
 */
package com.lorrazo.xlib.util;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class XAttributeSet implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every write lower-cases its key, so each key in this map is lower-case. Reads lower-case the
	 * requested key to match.
	 */
	protected HashMap<String, Object> mData;

	public XAttributeSet() {
	}
	
	public XAttributeSet(int iSize) {
		mData = new HashMap<String, Object>(iSize);
	}
	
	/**
	 * A path is split at its last slash: "a/b/c" resolves getSubset("a/b") and then looks up "c"
	 * there. A leading slash (i == 0) is not a separator, so "/x" is looked up as a literal key.
	 */
	protected Object get(String sKey) {
		if(sKey == null) {
			return null;
		}
		sKey = sKey.toLowerCase();
		int i = sKey.lastIndexOf('/');
		if(i > 0) {
			XAttributeSet data = getSubset(sKey.substring(0, i));
			if(data == null) {
				return null;
			}
			return data.get(sKey.substring(i + 1));
		}
		
		return mData == null ? null : mData.get(sKey);
	}
	
	/**
	 * The strings "1" and "true" in any case give true, and every other string gives false. A
	 * value that is neither a String nor null is cast to Boolean.
	 */
	public boolean getBoolean(String sKey) {
		Object value = get(sKey);
		if(value == null) {
			return false;
		}
		if(value instanceof String) {
			if("1".equals(value)|| "true".equalsIgnoreCase(value.toString())) {
				return true;
			}
			return false;
		} else {
			return (Boolean) value;
		}
	}
	
	public boolean getBoolean(String sKey, boolean bDefault) {
		// The key is lower-cased before the lookup, so a null key throws here instead of falling
		// back to bDefault.
		Object value = get(sKey.toLowerCase());
		if(value == null) {
			return bDefault;
		}
		if(value instanceof String) {
			if("1".equals(value)|| "true".equalsIgnoreCase(value.toString())) {
				return true;
			}
			return false;
		} else {
			return (Boolean) value;
		}
	}
	
	public int getColor(String sKey, int iDefault) {
		Object value = get(sKey);
		if(value == null) {
			return iDefault;
		} else if(value instanceof String && ((String)value).length() < 1) {
			return iDefault;
		}
		return XCoder.getInstance().stringToColor(value.toString());
	}
	
	/**
	 * Returns the live map, not a copy, so puts made through it skip the lower-casing that the
	 * getters rely on.
	 */
	public HashMap<String, Object> getData() {
		return mData;
	}

	public int getDipToPx(Context context, String sKey, int iDefault) {
		Object value = get(sKey.toLowerCase());
		if(value == null) {
			return iDefault;
		} else if(value instanceof String) {
			String s = value.toString();
			if(s.length() < 1) {
				return iDefault;
			}
			// The parameter is reused to hold the dp value. Non-numeric text makes
			// Integer.parseInt throw NumberFormatException.
			iDefault = Integer.parseInt(s);
		} else {
			iDefault = ((Number)value).intValue();
		}
		
		// Only positive values are scaled, and the result rounds half up: 3 at density 1.5
		// gives (int)(4.5 + 0.5) = 5. Zero and negatives come back unscaled.
		if(iDefault > 0) {
			return (int)(iDefault * context.getResources().getDisplayMetrics().density + 0.5);
		}
		return iDefault;
	}
	
	public int getInt(String sKey) {
		return getInt(sKey, 0);
	}
	
	/**
	 * Strings are parsed as decimal and an empty string falls back to iDefault. Other values must
	 * be Numbers and are truncated by intValue, so 2.7 gives 2.
	 */
	public int getInt(String sKey, int iDefault) {
		Object value = get(sKey.toLowerCase());
		if(value == null) {
			return iDefault;
		} else if(value instanceof String) {
			String s = value.toString();
			if(s.length() < 1) {
				return iDefault;
			}
			return Integer.parseInt(s);
		} else {
			return ((Number)value).intValue();
		}
	}
	
	public String getString(String sKey) {
		Object value = get(sKey.toLowerCase());
		if(value == null) {
			return null;
		}
		// Any stored type is returned through toString, so a nested map comes back as its map
		// text.
		return value.toString();
	}
	
	public XAttributeSet getSubset(String sKey) {
		if(sKey == null) {
			return null;
		}
		
		XAttributeSet subset = null;
		sKey = sKey.toLowerCase();
		// For "a/b/c" the loop resolves "a", then "b" inside it, and the final call resolves "c".
		// Any missing level makes the whole result null.
		int i = sKey.indexOf('/');
		if(i > 0) {
			subset = this;
			while(i > 0) {
				subset = subset.getSubset(sKey.substring(0, i));
				if(subset == null) {
					return null;
				}
				sKey = sKey.substring(i + 1);
				i = sKey.indexOf('/');
			}
			return subset.getSubset(sKey);
		}
		
		Object obj = mData == null ? null : mData.get(sKey);
		if(obj == null) {
			return null;
		} else if(obj instanceof HashMap) {
			// The nested map is copied into a fresh set by setData, so setAttribute on the subset
			// does not write back to this set.
			subset = new XAttributeSet();
			subset.setData((HashMap)obj);
		} else if(obj instanceof JSONObject) {
			subset = new XAttributeSet();
			subset.setData((JSONObject)obj);
		} else if(obj instanceof String) {
			// A String value is read as the name of another key in this same map, and only a
			// HashMap found there becomes the subset. A JSONObject found there is not followed.
			obj = mData.get(obj.toString().toLowerCase());
			if(obj != null && obj instanceof HashMap) {
				subset = new XAttributeSet();
				subset.setData((HashMap)obj);
			}
		}
		
		return subset;
	}
	
	/**
	 * An empty string counts as absent, like a missing key.
	 */
	public boolean hasAttribute(String sKey) {
		Object value = get(sKey);
		if(value == null) {
			return false;
		}
		if(value instanceof String) {
			if(((String)value).length() <= 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A null value removes the key, so the set never stores null. The call does nothing while the
	 * map has not been created.
	 */
	public void setAttribute(String sKey, Object value) {
		if(mData != null) {
			if(value == null) {
				mData.remove(sKey.toLowerCase());
			} else {
				mData.put(sKey.toLowerCase(), value);
			}
		}
	}
	
	public void setData(HashMap<String, ? extends Object> data) {
		if(mData != null) {
			// Existing entries are cleared first, so passing null empties a set that already has a
			// map.
			mData.clear();
		}
		if(data == null) {
			return;
		} else if(mData == null) {
			mData = new HashMap<String, Object>(data.size());
		}
		
		Iterator<String> iterator = data.keySet().iterator();
		String key;
		while(iterator.hasNext()) {
			key = iterator.next();
			if(data.get(key) != null) {
				// Keys that differ only in case collapse into one entry, and which value wins
				// depends on HashMap iteration order.
				mData.put(key.toLowerCase(), data.get(key));
			}
		}
	}
	
	public void setData(JSONObject data) {
		if(mData != null) {
			mData.clear();
		}
		if(data == null) {
			return;
		}
		
		try {
			Object value;
			if(mData == null) {
				mData = new HashMap<String, Object>(data.length());
			}
			Iterator iterator = data.keys();
			String key;
			while(iterator.hasNext()) {
				key = (String) iterator.next();
				value = data.get(key);
				// JSONObject.NULL is skipped along with null, keeping the no-null rule for JSON
				// input.
				if(value != null && value != JSONObject.NULL) {
					mData.put(key.toLowerCase(), value);
				}
			}
		} catch (JSONException e) {
			// Entries copied before the exception are kept, so a failure leaves a partial copy.
			XLog.getLog().error("XAttributeSet json error:", e);
		}
	}
	
	public int size() {
		if(mData == null) {
			return 0;
		}
		return mData.size();
	}
}
