/*
 * Main preference screen inflated from the prefs XML. Setting options are loaded from the
 * database, options that act as parents of others are removed, and the remaining ones become
 * "name:value" choice arrays shared by four custom list preferences. Each list shows its saved
 * choice from MessageStore as its summary. The four lists are usable only while the
 * "customSetting" checkbox is checked, and edits go through OptionChangeListener and
 * CustomSettingListener, which are handed this activity.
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

public class PrefsActivity extends PreferenceActivity {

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
	 * The SettingOption rows from DatabaseHelper, trimmed in onCreate before the choice arrays are
	 * built.
	 */
	private ArrayList<SettingOption> options;

	private void bindListPreference(ListPreference preferenceObject,
			String key) {

		String optionName;

		// The value saved under the preference key has the form "name:value", so only the text
		// before the first ':' is shown. For instance, "News:4" shows "News". If nothing is saved,
		// the grey summary from onCreate is kept.
		optionName = messageStore
				.getOption(key);
		if (optionName != null) {

			preferenceObject.setSummary(optionName.split(":")[0]);
		}

		// Uses the arrays onCreate fills before calling this method; all four lists share them.
		preferenceObject.setEntries(entries);
		preferenceObject.setEntryValues(entryValues);
		preferenceObject.setOnPreferenceChangeListener(new OptionChangeListener(this,
				preferenceObject, key));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes the screen whenever any started activity returns.
		finish();
	}

	@Override
	public void onBackPressed() {
		// The superclass already finishes this activity. When returnToMain is set, MainActivity is
		// opened with CLEAR_TOP, so an existing MainActivity is brought forward with the
		// activities above it cleared.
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
		context =PrefsActivity.this;
		addPreferencesFromResource(com.ixronix.prothomalo.R.xml.prefs);

		ListView mListView = (ListView) findViewById(android.R.id.list);

		mListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));

		mListView.setDividerHeight(2);
		mListView.setVerticalScrollBarEnabled(false);

		messageStore =  new MessageStore(context);
		dbHelper = new DatabaseHelper(context);
		options = dbHelper.getSettingOptions();
		ArrayList<Integer>dublicateParentList=new ArrayList<Integer>();
        Set<String> dubCheckset = new HashSet<String>();

        // collect the distinct non-zero parent ids
        for(int i=0;i<options.size();i++){
            // A parent id that is not numeric makes parseInt throw. The HashSet on the id string
            // keeps each parent id in the list only once.
            if(Integer.parseInt(options.get(i).getParentId())!=0){
                if(dubCheckset.add(options.get(i).getParentId()))
                {
                    dublicateParentList.add(Integer.parseInt(options.get(i).getParentId()));
                }
            }
        }

        // drop the options that are parents of other options
        for(int i=0;i<dublicateParentList.size();i++){
            for(int j=0;j<options.size();j++){
                // Example: ids 4, 5, 6 with parent ids 0, 4, 4 produce the parent list [4], so
                // option 4 is dropped and 5 and 6 stay as choices.
                if(Integer.parseInt(options.get(j).getId())==dublicateParentList.get(i)){
                    options.remove(j);
                }
            }
        }

		// Allocated after filtering, so entries[i] and entryValues[i] describe the same option.
		entries = new String[options.size()];
		entryValues = new String[options.size()];

        for (int i = 0; i < options.size(); i++) {
			entries[i] = options.get(i).getName();
			// The "name:value" form is what bindListPreference splits on ':' to get the display
			// name back.
			entryValues[i] = ""
					+ options.get(i).getName()
					+ ":"
					+ options.get(i).getValue();
		}

		customOption1 = (ListPreference) findPreference("custom_option1");
		// Greys the XML summary; binding then overwrites it with the saved name when one exists.
		customOption1.setSummary(Html.fromHtml("<font color='#666666'>"
				+ customOption1.getSummary() + "</font>"));

		bindListPreference(customOption1, "custom_option1");

		customOption2 = (ListPreference) findPreference("custom_option2");
		customOption2.setSummary(Html.fromHtml("<font color='#666666'>"
				+ customOption2.getSummary() + "</font>"));

		bindListPreference(customOption2, "custom_option2");
		customOption3 = (ListPreference) findPreference("custom_option3");
		customOption3.setSummary(Html.fromHtml("<font color='#666666'>"
				+ customOption3.getSummary() + "</font>"));

		bindListPreference(customOption3, "custom_option3");
		customOption4 = (ListPreference) findPreference("custom_option4");
		customOption4.setSummary(Html.fromHtml("<font color='#666666'>"
				+ customOption4.getSummary() + "</font>"));

		bindListPreference(customOption4, "custom_option4");

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Applies the checkbox's saved state once, when the screen is created; later changes are
		// left to the listener set below.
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
