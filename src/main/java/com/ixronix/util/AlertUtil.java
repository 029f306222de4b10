/*
 * Shows a simple alert: a title, a message and an OK button.
 */
package com.ixronix.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertUtil {

	public static void showAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
