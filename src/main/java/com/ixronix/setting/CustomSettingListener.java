/*
 * Enables the four custom lists while the "customSetting" checkbox is on, and disables them when it
 * is turned off.
 */
package com.ixronix.setting;

import android.preference.Preference;
import android.preference.PreferenceActivity;

public class CustomSettingListener implements Preference.OnPreferenceChangeListener {

	private final PreferenceActivity activity;

	public CustomSettingListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean enabled = (Boolean) newValue;
		for (int i = 1; i <= 4; i++) {
			activity.findPreference("custom_option" + i).setEnabled(enabled);
		}
		return true;
	}
}
