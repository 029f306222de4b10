/*
 * Small saved state of the app: the choice saved for each custom list (as "name:value" under the
 * list's key) and the last push message.
 */
package com.ixronix.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageStore {

	private static final String PREFS_NAME = "MessageStore";
	private static final String KEY_MESSAGE = "push_message";
	private final SharedPreferences store;

	public MessageStore(Context context) {
		store = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getOption(String key) {
		return store.getString(key, null);
	}

	public void storeOption(String key, String option) {
		store.edit().putString(key, option).commit();
	}

	public void storeMessage(String message) {
		store.edit().putString(KEY_MESSAGE, message).commit();
	}
}
