/*
 * Keeps this device's GCM registration id, or drops it when the device is unregistered.
 */
package com.ixronix.prothomalo.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GcmRegistrar {

	private static final String PREFS_NAME = "gcm";
	private static final String KEY_REG_ID = "regId";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void register(Context context, String regId) {
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
	}

	public static void unregister(Context context, String regId) {
		// Only the id that is kept is dropped.
		if (regId == null || regId.equals(prefs(context).getString(KEY_REG_ID, null))) {
			prefs(context).edit().remove(KEY_REG_ID).commit();
		}
	}
}
