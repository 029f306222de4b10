/*
 * Saves the "name:value" chosen in a custom list under the list's key and shows the name as the
 * list's summary.
 */
package com.ixronix.setting;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;

import com.ixronix.storage.MessageStore;

public class OptionChangeListener implements Preference.OnPreferenceChangeListener {

	private final Context context;
	private final ListPreference preference;
	private final String key;

	public OptionChangeListener(Context context, ListPreference preference, String key) {
		this.context = context;
		this.preference = preference;
		this.key = key;
	}

	@Override
	public boolean onPreferenceChange(Preference changed, Object newValue) {
		String option = newValue.toString();
		new MessageStore(context).storeOption(key, option);
		preference.setSummary(option.split(":")[0]);
		return true;
	}
}
