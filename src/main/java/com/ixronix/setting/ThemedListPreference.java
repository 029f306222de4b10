/*
 * A ListPreference whose dialog uses a custom layout with its own title and a single-choice list.
 * Tapping a row commits at once: onItemClick records the index, reports a positive click and
 * dismisses the dialog. onDialogClosed then stores the matching entry value if the change listener
 * accepts it. onPrepareDialogBuilder removes the builder's title and OK button, since the layout
 * and the tap replace them.
 */
package com.ixronix.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.prothomalo.R;

public class ThemedListPreference extends ListPreference implements
        AdapterView.OnItemClickListener {

    /**
     * Index of the row being committed; it starts as the index of the current value and is
     * replaced by the tapped row.
     */
    private int selectedIndex;

    private CharSequence dialogTitleText;

    public ThemedListPreference(Context context) {
        super(context);
    }

    public ThemedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_settings_updatetime, null);

        // Falls back to the preference's own title when no dialog title is set.
        dialogTitleText = getDialogTitle();
        if (dialogTitleText == null) {
            dialogTitleText = getTitle();
        }

        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(dialogTitleText);

        ListView lv = (ListView) dialogView.findViewById(android.R.id.list);
        lv.setAdapter(new ArrayAdapter(getContext(),
                android.R.layout.simple_list_item_1, getEntries()));
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // findIndexOfValue returns -1 when the current value matches no entry value.
        lv.setItemChecked(findIndexOfValue(getValue()), true);
        lv.setOnItemClickListener(this);

        return dialogView;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The base class would commit its own clicked index, which this dialog never sets, so it
        // is told the dialog was not confirmed and only the tapped row is committed below.
        super.onDialogClosed(false);
        // The index check skips the commit when it is still -1, for example when the current value
        // was not among the entries and no row was tapped.
        if (positiveResult && selectedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        selectedIndex = position;
        // Reporting a positive click makes the base dialog preference treat the later dismissal as
        // positive, so onDialogClosed receives true.
        onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        getDialog().dismiss();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        if (getEntries() != null && getEntryValues() != null) {
            // Seeds the selection with the current value's index before the dialog opens; without
            // entries and values the stock ListPreference dialog is used instead.
            selectedIndex = findIndexOfValue(getValue());
            builder.setTitle(null);
            builder.setPositiveButton(null, null);
        } else {
            super.onPrepareDialogBuilder(builder);
        }
    }

}
