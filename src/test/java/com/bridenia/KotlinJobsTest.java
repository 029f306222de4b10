/*
 * Robolectric tests for the video screen, the terms-and-privacy text view and the three
 * recommended-story services. startVideo launches the screen through its companion start method
 * and builds the captured intent into a live activity, so each test sees the extras the app itself
 * would send. web returns the WebView's shadow, which records what was loaded and how often goBack
 * ran. The story test routes the JVM's HTTP proxy through a local StandInServer and clears those
 * properties afterwards, because system properties outlive a single test.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import auth.library.core.config.AppLinks;
import com.bridenia.oxygen.models.for_you.ForYouEntity;
import com.bridenia.oxygen.services.for_you.ForYouService;
import com.bridenia.oxygen.services.latest.ForYouServiceNew;
import com.bridenia.oxygen.services.newforyou.NewForYouService;
import com.bridenia.prothomalo.main.activities.YouTubeWebViewActivity;
import com.bridenia.qtauth.activities.WebActivity;
import com.bridenia.qtauth.custom.ToSAndPrivacyPolicy;
import com.ixronix.prothomalo.R;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KotlinJobsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** Starts the video screen as YouTubeWebViewActivity.start does. */
  private YouTubeWebViewActivity startVideo(String url) {
    // start only records the intent on the application's shadow; getNextStartedActivity takes it
    // back, and setup runs the activity through create, start and resume so the WebView has loaded
    // before any assertion.
    YouTubeWebViewActivity.Companion.start(app, url);
    Intent started = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(YouTubeWebViewActivity.class, started).setup().get();
  }

  private static ShadowWebView web(YouTubeWebViewActivity activity) {
    return shadowOf((WebView) activity.findViewById(R.id.webView));
  }

  @Test
  public void videoEmbedsTheIdAndWalksBackThroughThePage() {
    // The URL carries the id in its v parameter plus an extra t parameter; the check below shows
    // that only the id is placed in the embed path, directly followed by '?'.
    YouTubeWebViewActivity watch = startVideo("https://www.youtube.com/watch?v=abc123&t=5");
    assertTrue(web(watch).getLastLoadDataWithBaseURL().data.contains("/embed/abc123?"));
    // With the default portrait configuration the action bar stays visible; the landscape test
    // checks the opposite.
    assertTrue(watch.getSupportActionBar().isShowing());

    WebView webView = watch.findViewById(R.id.webView);
    assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
    // The client's callbacks are called directly to simulate a load: the indicator must be visible
    // once a page starts and GONE once it finishes.
    WebViewClient client = web(watch).getWebViewClient();
    View indicator = watch.findViewById(R.id.loadingIndicator);
    client.onPageStarted(webView, "https://www.youtube.com/embed/abc123", null);
    assertEquals(View.VISIBLE, indicator.getVisibility());
    client.onPageFinished(webView, "https://www.youtube.com/embed/abc123");
    assertEquals(View.GONE, indicator.getVisibility());

    // mailto and tel links are not loaded in the WebView; each becomes an activity intent, SENDTO
    // and DIAL respectively, while an ordinary https link is loaded in place.
    client.shouldOverrideUrlLoading(webView, "mailto:desk@morninggazette.example");
    assertEquals(Intent.ACTION_SENDTO, shadowOf(watch).getNextStartedActivity().getAction());
    client.shouldOverrideUrlLoading(webView, "tel:123456");
    assertEquals(Intent.ACTION_DIAL, shadowOf(watch).getNextStartedActivity().getAction());
    client.shouldOverrideUrlLoading(webView, "https://www.youtube.com/about");
    assertEquals("https://www.youtube.com/about", web(watch).getLastLoadedUrl());

    // Back first walks the WebView's history: with history available it calls goBack once and
    // keeps the screen open, and only without history does it finish the activity.
    web(watch).setCanGoBack(true);
    watch.onBackPressed();
    assertEquals(1, web(watch).getGoBackInvocations());
    assertFalse(watch.isFinishing());
    web(watch).setCanGoBack(false);
    watch.onBackPressed();
    assertTrue(watch.isFinishing());

    YouTubeWebViewActivity up = startVideo("https://youtu.be/xyz789");
    // The Up button, android.R.id.home, finishes the screen just as back does when there is no
    // history.
    shadowOf(up).clickMenuItem(android.R.id.home);
    assertTrue(up.isFinishing());
  }

  @Test
  public void shortLinkGivesTheLastSegmentAndLandscapeHidesTheBar() {
    // The qualifier has to be set before the activity is built, so that onCreate already sees
    // landscape; a short link yields its last path segment as the id.
    RuntimeEnvironment.setQualifiers("+land");
    YouTubeWebViewActivity shortLink = startVideo("https://youtu.be/xyz789");
    assertTrue(web(shortLink).getLastLoadDataWithBaseURL().data.contains("/embed/xyz789?"));
    assertFalse(shortLink.getSupportActionBar().isShowing());
  }

  @Test
  public void termsLinksOpenTheirPages() {
    ToSAndPrivacyPolicy terms = new ToSAndPrivacyPolicy(app);
    // The view's text is the terms string, carrying two clickable spans; the first covers exactly
    // the words Terms of Use.
    Spanned text = (Spanned) terms.getText();
    assertEquals(app.getString(R.string.terms_and_condition_text), text.toString());
    ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
    assertEquals(2, links.length);
    assertEquals("Terms of Use", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

    // Clicking a span starts WebActivity; building that intent shows the page's first content
    // child is a WebView loading the terms URL, and the second span passes the privacy URL in the
    // url extra.
    links[0].onClick(terms);
    Intent termsPage = shadowOf(app).getNextStartedActivity();
    WebActivity page = Robolectric.buildActivity(WebActivity.class, termsPage).setup().get();
    assertEquals(AppLinks.urls.terms, shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    links[1].onClick(terms);
    assertEquals(AppLinks.urls.privacy, shadowOf(app).getNextStartedActivity().getStringExtra("url"));
  }

  @Test
  public void recommendedStoriesComeFromEachService() throws Exception {
    // The server is created with port 0 and its real port read back with getPort; the two proxy
    // properties send HTTP connections from clients that honour them to that port.
    StandInServer server = new StandInServer(0, Files.createTempDirectory("uploads").toFile()).start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    try {
      // An empty JSON body returns three items; the first item's headline sits deep under
      // alternative, home and default, and its image height comes back as the string 48.
      ForYouEntity all = ForYouService.Companion.getInstance().getForYouResponse("{}").execute().body();
      assertEquals(3, all.getItems().size());
      assertEquals("s1", all.getItems().get(0).getStory().getStoryContentId());
      assertEquals("Bridge opens", all.getItems().get(0).getStory().getAlternative().getHome().getDefault().getHeadline());
      assertEquals("48", all.getItems().get(0).getStory().getHeroImageMetadata().getHeight());

      // This service's story model exposes the headline directly on the story, unlike the nested
      // path used above.
      ForYouEntity unread =
          ForYouServiceNew.Companion.getInstance().getForYouNewResponse("{\"read\":[\"s1\"],\"limit\":1}").execute().body();
      assertEquals(1, unread.getItems().size());
      assertEquals("National team wins the series", unread.getItems().get(0).getStory().getHeadline());

      NewForYouService.INSTANCE.getInstance();
      ForYouEntity latest = NewForYouService.INSTANCE.getNewForYouStories("{\"read\":[\"s1\",\"s2\"]}").execute().body();
      assertEquals("photo", latest.getItems().get(0).getStory().getStoryTemplate());
    } finally {
      // Runs even when an assertion fails, so the proxy never leaks into other tests and the
      // server is always stopped.
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      server.stop();
    }
  }
}
