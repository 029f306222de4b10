/*
 * The app's SQLite database: the setting options, seeded from assets/setting_options.csv when the
 * database is created, and the gallery images saved for each content item.
 */
package com.ixronix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixronix.model.SettingOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * onCreate runs only when no database file by this name exists, so the CSV is read once, when
	 * the file is first made.
	 */
	private static final String DATABASE_NAME = "prothomalo.db";
	private static final int DATABASE_VERSION = 1;
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is the primary key, so a repeated id in the CSV makes db.insert return -1, and that
		// row is dropped without an error.
		db.execSQL("CREATE TABLE setting_options (id TEXT PRIMARY KEY, parent_id TEXT, name TEXT, value TEXT)");
		// This table has no key; an item's rows share its id and are ordered by position.
		db.execSQL("CREATE TABLE images (id TEXT, position INTEGER, url TEXT, caption TEXT, picture BLOB)");
		// SQLiteOpenHelper runs onCreate inside a transaction, so a thrown exception rolls the
		// tables back, and creation is tried again on the next open.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open("setting_options.csv"), "UTF-8"))) {
			reader.readLine(); // the header
			for (String line; (line = reader.readLine()) != null;) {
				// Each line needs four fields with a non-empty last one: split drops trailing
				// empty strings, so "5,0,Sports," gives three fields and fields[3] throws.
				String[] fields = line.split(",");
				ContentValues row = new ContentValues();
				row.put("id", fields[0]);
				row.put("parent_id", fields[1]);
				row.put("name", fields[2]);
				row.put("value", fields[3]);
				db.insert("setting_options", null, row);
			}
		} catch (IOException e) {
			throw new IllegalStateException("setting_options.csv is unreadable", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<SettingOption> getSettingOptions() {
		ArrayList<SettingOption> options = new ArrayList<SettingOption>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT id, parent_id, name, value FROM setting_options ORDER BY CAST(id AS INTEGER)", null);
		try {
			while (cursor.moveToNext()) {
				options.add(new SettingOption(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3)));
			}
		} finally {
			cursor.close();
		}
		return options;
	}

	/** Whether the table holds a row whose column equals the value. */
	public boolean checkRecord(String table, String column, String value) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT 1 FROM " + table + " WHERE " + column + " = ?", new String[] { value });
		try {
			// True when at least one row matches.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
}
