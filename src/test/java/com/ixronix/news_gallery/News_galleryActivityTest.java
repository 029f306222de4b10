/*
 * Robolectric tests for the news gallery screen that run each test against a local StandInServer,
 * started before the test and stopped after it, with the JVM's http proxy pointed at it. Each test
 * opens the activity with an item id in its intent and usually waits, through awaitLoad, for the
 * progress row to hide. The tests then check the grid, any alert message, the saved database
 * record, the full-screen pager, the share intent, and the Bengali date header. One test also cuts
 * the network to reach the offline path, which reads the database.
 */
package com.ixronix.news_gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.ixronix.database.DatabaseHelper;
import com.ixronix.prothomalo.R;
import com.ixronix.util.DateDigitConverter;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class News_galleryActivityTest {
  private StandInServer server;

  @Before
  public void startNewsServer() throws Exception {
    server = new StandInServer(0, Files.createTempDirectory("uploads").toFile()).start();
    // The standard http.proxyHost and http.proxyPort properties route the app's plain http
    // requests through the local server, so these tests need no outside network.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
  }

  @After
  public void stopNewsServer() {
    // Clearing the properties before stopping the server keeps later tests in the same JVM from
    // sending requests to a port that is closed.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    server.stop();
  }

  private static ActivityController<News_galleryActivity> open(String contentId) {
    // The item id travels in this extra; the tests use 101 and 102 as items and 999 as one the
    // server answers with an error.
    Intent intent = new Intent().putExtra("Content_id", contentId);
    // setup() runs create, start and resume, so the screen's load has already begun when this
    // returns.
    return Robolectric.buildActivity(News_galleryActivity.class, intent).setup();
  }

  /** Lets the load task's background work and its result on the main thread finish. */
  private static void awaitLoad(News_galleryActivity activity) throws Exception {
    View progress = activity.findViewById(R.id.moreProgressLinearLayout);
    // Polls at most 200 times at 50 ms, about 10 seconds, while the progress row shows; idling the
    // main looper each pass runs results the load posted back. A timeout returns silently, so a
    // stuck load shows up as a later failed assertion.
    for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static String alertMessage() {
    AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
    // Null when no dialog has been shown in this test, which the tests read as no error.
    return alert == null ? null : shadowOf(alert).getMessage().toString();
  }

  @Test
  public void galleryLoadsPicturesAndTapOpensPagerThatBackCloses() throws Exception {
    ActivityController<News_galleryActivity> controller = open("101");
    News_galleryActivity activity = controller.get();
    awaitLoad(activity);

    GridView grid = activity.findViewById(R.id.galleryGridView);
    assertEquals(3, grid.getAdapter().getCount());
    assertNull(alertMessage());
    // The load also saves the gallery under its id in the images table, which the offline test
    // depends on.
    assertTrue(new DatabaseHelper(activity).checkRecord("images", "id", "101"));

    View middle = activity.findViewById(R.id.middleFrameLayout);
    assertEquals(View.GONE, middle.getVisibility());
    // Position 2 is the third picture, and the pager opens at that same index.
    grid.performItemClick(null, 2, 2);
    assertEquals(View.VISIBLE, middle.getVisibility());
    assertEquals(2, ((NoScrollViewPager) activity.findViewById(R.id.fullScreenImageViewPager)).getCurrentItem());

    activity.findViewById(R.id.galleryImageShare).performClick();
    // Sharing starts a chooser, so the real share intent sits inside the chooser's EXTRA_INTENT.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    // Position 2 shares the picture named 101-3.png, so file names count from 1 while positions
    // count from 0.
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/images/101-3.png"));

    // Back closes only the full-screen pager and leaves the activity open; a later tap on the
    // header finishes it.
    activity.onBackPressed();
    assertEquals(View.GONE, middle.getVisibility());
    assertFalse(activity.isFinishing());
    activity.findViewById(R.id.headerTimeTextView).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void unknownItemShowsTheServersAnswer() throws Exception {
    News_galleryActivity activity = open("999").get();
    awaitLoad(activity);
    assertEquals("No gallery for item 999", alertMessage());
  }

  @Test
  public void offlineShowsTheSavedGalleryAndWarnsForOthers() throws Exception {
    // This first online load saves item 101 to the database before the network is cut.
    awaitLoad(open("101").get());
    Context context = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
    // A null active network makes the screen's connectivity check see no connection.
    shadowOf(cm).setActiveNetworkInfo(null);
    // Saved: the pictures come from the database.
    News_galleryActivity saved = open("101").get();
    awaitLoad(saved);
    assertNull(alertMessage());
    assertEquals(3, ((GridView) saved.findViewById(R.id.galleryGridView)).getAdapter().getCount());
    // Not saved: only the warning.
    News_galleryActivity other = open("102").get();
    // Item 102 was never saved, so the warning appears at once, with no load to wait for, and the
    // grid gets no adapter.
    assertEquals("Please check your internet connection and try again", alertMessage());
    assertNull(((GridView) other.findViewById(R.id.galleryGridView)).getAdapter());
  }

  @Test
  public void headerShowsTodayInBengali() throws Exception {
    DateDigitConverter converter = new DateDigitConverter();
    // Only the digits change to Bengali digits; spaces, the comma, letters and the dash stay as
    // they were.
    assertEquals("১৬ , ২০২৬ a-৯", converter.convertDigits("16 , 2026 a-9"));
    assertEquals("জানুয়ারি", converter.convertMonth("01"));
    assertEquals("ডিসেম্বর", converter.convertMonth("12"));
    News_galleryActivity activity = open("101").get();
    String header = ((TextView) activity.findViewById(R.id.headerTimeTextView)).getText().toString();
    // The pattern expects two Bengali digits, a month word, a comma and four Bengali digits;
    // passing header as the message shows the actual text on failure.
    assertTrue(header, header.matches("[০-৯]{2} \\S+ , [০-৯]{4}"));
    // The load that the screen started ends inside this test, not in the next one's set-up.
    awaitLoad(activity);
  }
}
