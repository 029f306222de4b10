/*
 * Robolectric tests of the app's Java screens: two settings activities, the push-message service,
 * and the help, about and search screens. checkSettingsScreen bundles the checks both settings
 * screens must pass: four section lists custom_option1 to custom_option4 offering the six choices,
 * values in Name:key form, each list disabled until the customSetting checkbox turns on, and a
 * saved option shown as its list's summary. The push tests start the GCM service with registration
 * and receive intents, then read back shared preferences, posted notifications and the intent a
 * notification opens.
 */
package com.ixronix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import com.ixronix.prothomalo.GCMIntentService;
import com.ixronix.prothomalo.MainActivity;
import com.ixronix.search.SearchActivity;
import com.ixronix.setting.AboutMCC;
import com.ixronix.setting.HelpActivity;
import com.ixronix.setting.OlderVersionPrefsActivity;
import com.ixronix.setting.PrefsActivity;
import com.ixronix.setting.ThemedListPreference;
import com.ixronix.storage.MessageStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppJavaScreensTest {
  /**
   * Index 2 is Cricket, whose stored value is Cricket:cricket; summaries show only the part before
   * the colon.
   */
  private static final String[] CHOICES = {
    "Bangladesh", "International", "Cricket", "Football", "Entertainment", "Opinion"
  };

  private final Context context = RuntimeEnvironment.getApplication();

  private static ListPreference list(PreferenceActivity activity, int i) {
    return (ListPreference) activity.findPreference("custom_option" + i);
  }

  /** Parents dropped, the saved choice shown, the lists following the checkbox. */
  private static void checkSettingsScreen(PreferenceActivity activity) {
    for (int i = 1; i <= 4; i++) {
      assertArrayEquals(CHOICES, list(activity, i).getEntries());
      assertEquals("Cricket:cricket", list(activity, i).getEntryValues()[2].toString());
      assertFalse(list(activity, i).isEnabled());
    }
    // custom_option2 was stored as Opinion:opinion before the screen started, so its summary is
    // Opinion.
    assertEquals("Opinion", list(activity, 2).getSummary().toString());
    CheckBoxPreference custom = (CheckBoxPreference) activity.findPreference("customSetting");
    // The listener is called directly, not through a click, so only its effect on the four lists
    // is checked.
    custom.getOnPreferenceChangeListener().onPreferenceChange(custom, true);
    for (int i = 1; i <= 4; i++) {
      assertTrue(list(activity, i).isEnabled());
    }
    custom.getOnPreferenceChangeListener().onPreferenceChange(custom, false);
    assertFalse(list(activity, 4).isEnabled());
    assertTrue(activity.findPreference("pref_push_change") instanceof TwoStatePreference);
  }

  @Test
  public void settingsOffersOptionsAndSavesTheChoiceFromItsDialog() {
    new MessageStore(context).storeOption("custom_option2", "Opinion:opinion");
    PrefsActivity activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
    checkSettingsScreen(activity);

    ThemedListPreference first = (ThemedListPreference) list(activity, 1);
    first.setEnabled(true);
    List<Object> changes = new ArrayList<>();
    Preference.OnPreferenceChangeListener saver = first.getOnPreferenceChangeListener();
    // Wraps the existing listener so the value is recorded and still handed to it; ArrayList.add
    // returns true, so the saver always runs.
    first.setOnPreferenceChangeListener((p, v) -> changes.add(v) && saver.onPreferenceChange(p, v));
    // On this screen, list position 1 is the first section list, and clicking it opens that list's
    // dialog.
    activity.getPreferenceScreen().onItemClick(null, null, 1, 0);
    View dialogView = first.getDialog().getWindow().getDecorView();
    assertEquals("Section 1", ((TextView) dialogView.findViewById(com.ixronix.prothomalo.R.id.dialog_title)).getText().toString());
    ListView choices = dialogView.findViewById(android.R.id.list);
    // Position 2 picks Cricket; idling the main looper runs the posted work that closes the
    // dialog.
    choices.performItemClick(null, 2, 2);
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(first.getDialog() != null && first.getDialog().isShowing());
    // The choice is saved under the list's own key in MessageStore, becomes the list's value and
    // summary, and reaches the listener exactly once.
    assertEquals("Cricket:cricket", new MessageStore(context).getOption("custom_option1"));
    assertEquals("Cricket:cricket", first.getValue());
    assertEquals("Cricket", first.getSummary().toString());
    assertEquals(List.of("Cricket:cricket"), changes);
  }

  @Test
  public void olderSettingsWorkTheSameOnTheirOwnXml() {
    new MessageStore(context).storeOption("custom_option2", "Opinion:opinion");
    OlderVersionPrefsActivity activity =
        Robolectric.buildActivity(OlderVersionPrefsActivity.class).setup().get();
    checkSettingsScreen(activity);
    // The older screen uses plain ListPreference, so its dialog path isn't exercised; its listener
    // is called directly instead.
    assertFalse(list(activity, 1) instanceof ThemedListPreference);
    ListPreference third = list(activity, 3);
    third.getOnPreferenceChangeListener().onPreferenceChange(third, "Football:football");
    assertEquals("Football:football", new MessageStore(context).getOption("custom_option3"));
    assertEquals("Football", third.getSummary().toString());
  }

  private static void startGcm(Intent intent) {
    Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
  }

  private static Intent pushMessage() {
    // Type becomes the notification's ticker text and Message the saved push text.
    return new Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("Type", "Breaking news")
        .putExtra("Message", "Parliament opens today");
  }

  @Test
  public void pushRegistersAndPostsNotificationThatOpensMainActivity() {
    startGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
    // The registration id is saved as regId in the gcm preferences, and an unregistered intent
    // removes it again below.
    assertEquals("reg-1", context.getSharedPreferences("gcm", 0).getString("regId", null));

    startGcm(pushMessage());
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    Notification notification = shadowOf(manager).getAllNotifications().get(0);
    assertEquals("Breaking news", notification.tickerText.toString());
    assertEquals("Morning Gazette", shadowOf(notification).getContentTitle().toString());
    assertEquals(
        "Parliament opens today",
        context.getSharedPreferences("MessageStore", 0).getString("push_message", null));
    // The notification opens MainActivity with PUSH holding the message text and PUSH_MESSAGE
    // holding the type.
    Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("Parliament opens today", opened.getStringExtra("PUSH"));
    assertEquals("Breaking news", opened.getStringExtra("PUSH_MESSAGE"));

    Activity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
    TextView shown = (TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    // MainActivity shows the type, a blank line, then the message.
    assertEquals("Breaking news\n\nParliament opens today", shown.getText().toString());

    startGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "reg-1"));
    assertNull(context.getSharedPreferences("gcm", 0).getString("regId", null));
  }

  @Test
  public void pushMessageIsIgnoredWhilePushesAreOff() {
    // commit writes synchronously, so the switch is off before the service starts; with it off,
    // nothing is posted and nothing is stored.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_push_change", false).commit();
    startGcm(pushMessage());
    assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    assertNull(context.getSharedPreferences("MessageStore", 0).getString("push_message", null));
  }

  private static WebView contentWebView(Activity activity) {
    // Each of these screens sets its WebView as the first child of the content root.
    return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  @Test
  public void helpAboutAndSearchScreensShowTheirContent() throws Exception {
    HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    assertEquals("file:///android_asset/Help.html", shadowOf(contentWebView(help)).getLastLoadedUrl());
    // Reads the asset itself to check that the loaded file really holds the help heading.
    assertTrue(new String(help.getAssets().open("Help.html").readAllBytes()).contains("<h2>Help</h2>"));

    AboutMCC about = Robolectric.buildActivity(AboutMCC.class).setup().get();
    // The about screen loads an HTML string with loadData rather than a URL, so its data is
    // checked for the name and version text.
    assertTrue(shadowOf(contentWebView(about)).getLastLoadData().data.contains("Morning Gazette, v4.5"));

    SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    ViewGroup root = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
    // The search layout's root has an EditText as its first child.
    assertTrue(root.getChildAt(0) instanceof EditText);
  }
}
