/*
 * Handles Google Cloud Messaging callbacks. Registration and unregistration ids are forwarded to
 * GcmRegistrar, and errors are only logged. An incoming message is acted on only when the
 * "pref_push_change" preference is on. In that case its "Message" extra is saved in MessageStore,
 * and a status-bar notification is posted that opens MainActivity carrying both the message and
 * its type.
 */
package com.ixronix.prothomalo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.ixronix.prothomalo.gcm.GcmRegistrar;
import com.ixronix.storage.MessageStore;

public class GCMIntentService extends GCMBaseIntentService {
	private SharedPreferences preferences;
	private Boolean pushEnabled;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i("GCMIntentService", "Received deleted messages notification");
	}

	@Override
	protected boolean onRecoverableError(Context context, String error) {
		Log.i("GCMIntentService", "Received recoverable error: " + error);
		// The base class's return value is passed through, so the GCM library keeps its own retry
		// decision.
		return super.onRecoverableError(context, error);
	}

	@Override
	public void onError(Context context, String error) {
		Log.i("GCMIntentService", "Received error: " + error);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i("GCMIntentService", "Device registered: regId = " + regId);
		GcmRegistrar.register(context, regId);

	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.i("GCMIntentService", "Device unregistered");
		GcmRegistrar.unregister(context, regId);
	}

	/**
	 * After receving the push notification message from server, sending that
	 * message to showNotification method. if the notification is enabled from custom setting
     */
	@Override
	protected void onMessage(Context context, Intent intent) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so pushes are shown until the user turns the setting off.
		pushEnabled = preferences.getBoolean("pref_push_change", true);
		if (pushEnabled) {
			// "Type" becomes the notification's ticker and content text, while "Message" is the
			// stored body and the value forwarded to MainActivity.
			String type = intent.getExtras().getString("Type");
			MessageStore messageStore = new MessageStore(context);
			messageStore.storeMessage(intent.getExtras().getString("Message"));
			showNotification(context, type,
					intent.getExtras().getString("Message"));
		}
		// Logged whether or not pushes are enabled.
		Log.i("GCMIntentService", "" + intent.getExtras());

	}

	/**
	 * Creating push notification for GCM. it commands the status bar to display
	 * the </br>
	 * notification. After clicking the notification intent put the message
	 * information
     */
    private static void showNotification(Context context, String type,
			String message) {
		// Notification
		long when = System.currentTimeMillis();
		// The current time cast to int serves as both the notification id and the PendingIntent
		// request code. Each message therefore gets its own status-bar entry and its own
		// PendingIntent, so an older notification's extras are not replaced.
		int notId = (int) System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String appName = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, MainActivity.class);

		// Needed because the activity is started from outside an activity context.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// "PUSH" carries the message body and "PUSH_MESSAGE" carries the type; MainActivity has to
		// read them under these keys.
		notificationIntent.putExtra("PUSH", message);
		notificationIntent.putExtra("PUSH_MESSAGE", type);

		PendingIntent intent = PendingIntent.getActivity(context, notId,
				notificationIntent, 0);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.push_ic_logo).setTicker(type).setWhen(when)
				.setContentTitle(appName).setContentText(type).setContentIntent(intent).build();

		// The notification is removed once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Play default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;

		// Vibrate with the default pattern
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(notId, notification);
	}
}
