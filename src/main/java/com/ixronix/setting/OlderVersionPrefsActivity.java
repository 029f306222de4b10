/*
 * Preference screen built from the olderversionprefs XML. It reads setting options from the
 * database, drops every option that is a parent of another, and turns the rest into shared
 * "name:value" choice arrays for four custom list preferences. Each list's summary shows the
 * choice saved for it in MessageStore. The four lists are enabled only when the "customSetting"
 * checkbox is on, and changes go through OptionChangeListener and CustomSettingListener, which
 * both receive this activity.
 */
package com.ixronix.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.ListView;

import com.ixronix.model.SettingOption;
import com.ixronix.database.DatabaseHelper;
import com.ixronix.storage.MessageStore;
import com.ixronix.prothomalo.MainActivity;
import com.ixronix.prothomalo.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OlderVersionPrefsActivity extends PreferenceActivity {

	private DatabaseHelper dbHelper;
	MessageStore messageStore;

	private String[] entries;
	private String[] entryValues;
	ListPreference customOption1;
	ListPreference customOption2;
	ListPreference customOption3;
	ListPreference customOption4;

	// when set, going back opens MainActivity on top of the cleared stack
	boolean returnToMain = false;
	private Context context;
	private CheckBoxPreference customSettingPref;
	/**
	 * The SettingOption rows from DatabaseHelper, trimmed in onCreate before the choice
	 * arrays are built.
	 */
	private ArrayList<SettingOption> options;

	private void bindListPreference(ListPreference preferenceObject,
			String key) {

		String optionName;

		// MessageStore keeps the saved "name:value" string under the preference key, so the
		// summary shows the part before the first ':'. For example, "Sports:12" becomes "Sports".
		// With nothing saved, the grey XML summary set in onCreate stays.
		optionName = messageStore
				.getOption(key);
		if (optionName != null) {

			preferenceObject.setSummary(optionName.split(":")[0]);
		}

		// Relies on onCreate filling entries and entryValues before any bind call; every list gets
		// the same arrays.
		preferenceObject.setEntries(entries);
		preferenceObject.setEntryValues(entryValues);
		preferenceObject.setOnPreferenceChangeListener(new OptionChangeListener(this,
				preferenceObject, key));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result closes this screen, whatever its request or result code.
		finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity. With returnToMain set, MainActivity
		// is then started with CLEAR_TOP, which removes any activities stacked above an existing
		// MainActivity.
		super.onBackPressed();
		if (returnToMain) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {

			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = OlderVersionPrefsActivity.this;
		addPreferencesFromResource(com.ixronix.prothomalo.R.xml.olderversionprefs);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		ListView mListView = (ListView) findViewById(android.R.id.list);

		mListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));

		mListView.setDividerHeight(2);
		mListView.setVerticalScrollBarEnabled(false);

		messageStore = new MessageStore(context);
		dbHelper = new DatabaseHelper(context);
		options = dbHelper.getSettingOptions();
		ArrayList<Integer> dublicateParentList = new ArrayList<Integer>();
		Set<String> dubCheckset = new HashSet<String>();

		// collect the distinct non-zero parent ids
		for (int i = 0; i < options.size(); i++) {
			// parseInt throws NumberFormatException on a non-numeric parent id. The set is keyed
			// on the raw string, so each parent id is added to the list once.
			if (Integer.parseInt(options.get(i).getParentId()) != 0) {
				if (dubCheckset.add(options.get(i).getParentId())) {
					dublicateParentList.add(Integer
							.parseInt(options.get(i).getParentId()));
				}
			}

		}

		// drop the options that are parents of other options
		for (int i = 0; i < dublicateParentList.size(); i++) {
			for (int j = 0; j < options.size(); j++) {
				// Example: options with ids 1, 2, 3 and parent ids 0, 1, 1 give the parent list
				// [1], so option 1 is removed and only 2 and 3 remain as choices.
				if (Integer.parseInt(options.get(j).getId()) == dublicateParentList
						.get(i)) {
					options.remove(j);
				}
			}
		}

		// Sized after the removal, so index i in entries and in entryValues refers to the same
		// option.
		entries = new String[options.size()];
		entryValues = new String[options.size()];

		for (int i = 0; i < options.size(); i++) {
			entries[i] = options.get(i).getName();
			// Stored values take the "name:value" form, and bindListPreference relies on it when
			// it splits on ':' to recover the display name.
			entryValues[i] = "" + options.get(i).getName() + ":"
					+ options.get(i).getValue();
		}

		customOption1 = (ListPreference) findPreference("custom_option1");
		// Wraps the XML summary in grey; bindListPreference then replaces it with the plain saved
		// name if one exists.
		customOption1.setSummary(Html
				.fromHtml("<font color='#666666'>" + customOption1.getSummary()
						+ "</font>"));

		bindListPreference(customOption1, "custom_option1");

		customOption2 = (ListPreference) findPreference("custom_option2");
		customOption2.setSummary(Html
				.fromHtml("<font color='#666666'>" + customOption2.getSummary()
						+ "</font>"));

		bindListPreference(customOption2, "custom_option2");
		customOption3 = (ListPreference) findPreference("custom_option3");
		customOption3.setSummary(Html
				.fromHtml("<font color='#666666'>" + customOption3.getSummary()
						+ "</font>"));

		bindListPreference(customOption3, "custom_option3");
		customOption4 = (ListPreference) findPreference("custom_option4");
		customOption4.setSummary(Html
				.fromHtml("<font color='#666666'>" + customOption4.getSummary()
						+ "</font>"));

		bindListPreference(customOption4, "custom_option4");

		// Sets the enabled state only once, at creation, from the saved checkbox; later toggles go
		// to the listener attached below.
		Boolean choice = pref.getBoolean("customSetting", false);
		if (choice.booleanValue()) {
			customOption1.setEnabled(true);
			customOption2.setEnabled(true);
			customOption3.setEnabled(true);
			customOption4.setEnabled(true);

		} else {
			customOption1.setEnabled(false);
			customOption2.setEnabled(false);
			customOption3.setEnabled(false);
			customOption4.setEnabled(false);
		}

		customSettingPref = (CheckBoxPreference) findPreference("customSetting");

		customSettingPref.setSummary(Html.fromHtml("<font color='#666666'>"
				+ customSettingPref.getSummary() + "</font>"));

		customSettingPref
				.setOnPreferenceChangeListener(new CustomSettingListener(this));

	}

}
