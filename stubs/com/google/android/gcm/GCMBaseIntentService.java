// Stand-in, in stubs/, for the GCM client library's base service (not served by any registry).
// It turns the registration and message intents that GCM delivers into the callbacks a subclass
// overrides, handling each intent as it is started.
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GCMBaseIntentService extends Service {
  public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
  public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

  /** The sender ids matter only to the GCM servers, which this stand-in does not reach. */
  protected GCMBaseIntentService(String... senderIds) {}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Context context = getApplicationContext();
    if (ACTION_REGISTRATION.equals(intent.getAction())) {
      String regId = intent.getStringExtra("registration_id");
      String error = intent.getStringExtra("error");
      if (regId != null) {
        onRegistered(context, regId);
      } else if (intent.getStringExtra("unregistered") != null) {
        onUnregistered(context, intent.getStringExtra("unregistered"));
      } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
        onRecoverableError(context, error);
      } else {
        onError(context, error);
      }
    } else if (ACTION_MESSAGE.equals(intent.getAction())) {
      if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
        String total = intent.getStringExtra("total_deleted");
        onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
      } else {
        onMessage(context, intent);
      }
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  protected abstract void onMessage(Context context, Intent intent);

  protected abstract void onError(Context context, String errorId);

  protected abstract void onRegistered(Context context, String registrationId);

  protected abstract void onUnregistered(Context context, String registrationId);

  protected void onDeletedMessages(Context context, int total) {}

  /** Whether registration should be retried; the stand-in always says yes. */
  protected boolean onRecoverableError(Context context, String errorId) {
    return true;
  }
}
