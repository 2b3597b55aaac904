package com.garlevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Keeps the game's records across restarts in the application's shared preferences. Strings are
 * stored as they are; byte[] records are stored as Base64 under the key with RECORD in front.
 */
public class GlobalStorage {

	private static final String RECORD = "record:";

	private static GlobalStorage instance;

	private SharedPreferences preferences;

	/**
	 * Synchronized so that concurrent first calls still share one instance. init must run before
	 * any other method, or preferences is null and they throw NullPointerException.
	 */
	public static synchronized GlobalStorage getInstance() {
		if (instance == null) {
			instance = new GlobalStorage();
		}
		return instance;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences("GlobalStorage", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the String or byte[] stored under the key, or null when there is none.
	 */
	public Object getValue(String key) {
		// A plain string under the key wins over a byte[] record under RECORD + key, since both
		// can exist at once.
		String value = preferences.getString(key, null);
		if (value != null) {
			return value;
		}
		value = preferences.getString(RECORD + key, null);
		return value == null ? null : Base64.decode(value, Base64.DEFAULT);
	}

	public void addValue(String key, Object value) {
		if (value instanceof byte[]) {
			// NO_WRAP stores the Base64 text on one line; decoding with DEFAULT reads it back.
			preferences.edit().putString(RECORD + key, Base64.encodeToString((byte[]) value, Base64.NO_WRAP)).commit();
		} else {
			// Any value that is not a byte[] must be a String, or the cast throws
			// ClassCastException. A null value removes the plain key.
			preferences.edit().putString(key, (String) value).commit();
		}
	}

	public void remove(String key) {
		// Both forms are removed, so getValue returns null afterwards.
		preferences.edit().remove(key).remove(RECORD + key).commit();
	}
}
