/*
 * Plays a YouTube video in a WebView. onCreate reads the URL that start passes under WEB_URL,
 * takes the video id from it, and loads a generated page whose full-size iframe shows the YouTube
 * embed player. The WebViewClient shows the loading indicator while a page loads and sends every
 * link through handleUrl. Back presses walk the WebView history before leaving, and the action bar
 * is hidden in landscape.
 */
package com.bridenia.prothomalo.main.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import base.BaseActivity
import com.ixronix.prothomalo.R
import com.wang.avi.AVLoadingIndicatorView
import views.ViewIds
import webclient.ChromeClient

class YouTubeWebViewActivity : BaseActivity() {


    /**
     * Back first steps through the WebView's own history, and the activity closes only when there
     * is nothing left to go back to.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(ViewIds.webView).canGoBack()) {
            findViewById<WebView>(ViewIds.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Hides the action bar in landscape and shows it otherwise; the !! assumes the theme provides
     * an action bar.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            supportActionBar!!.hide()
        } else {
            supportActionBar!!.show()
        }
    }

    override fun onBackStackChanged() {}

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_youtube)
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Applies the same rule to the orientation the activity starts in, because
        // onConfigurationChanged handles only later changes.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            supportActionBar!!.hide()
        } else {
            supportActionBar!!.show()
        }

        val webSettings = findViewById<WebView>(ViewIds.webView).settings
        findViewById<WebView>(ViewIds.webView).webChromeClient = WebChromeClient()
        // The embedded player needs JavaScript; scripts may open windows, and overview mode fits
        // the page to the view width.
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadWithOverviewMode = true
        val webViewClient: WebViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<AVLoadingIndicatorView>(ViewIds.loadingIndicator).visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                findViewById<AVLoadingIndicatorView>(ViewIds.loadingIndicator).visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                handleUrl(view!!, url!!)
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                handleUrl(view!!, request?.url?.toString()!!)
                return true
            }
        }
        findViewById<WebView>(ViewIds.webView).webViewClient = webViewClient
        findViewById<WebView>(ViewIds.webView).webChromeClient = ChromeClient(this)
        // Video id: the "v" parameter of watch links, otherwise the last path segment
        val videoId: String
        if (intent.getStringExtra("WEB_URL")!!.contains("watch")) {
            videoId = Uri.parse(intent.getStringExtra("WEB_URL")).getQueryParameter("v").toString()
        } else {
            videoId = Uri.parse(intent.getStringExtra("WEB_URL")).lastPathSegment.toString()
        }
        // htmlEncode escapes quotes, angle brackets and ampersands, so the id stays inside the
        // single-quoted src attribute.
        val embedId = TextUtils.htmlEncode(videoId)
        // autoplay starts the video at once and mute keeps it silent; loop=1 with playlist set to
        // the same id makes the single video repeat.
        val playerHtml = "<html><body style='margin:0;padding:0;'>" +
                "<iframe allow='fullscreen *; accelerometer *; autoplay *; encrypted-media *; gyroscope *' " +
                "id='player' type='text/html' " +
                "width='100%' height='100%'" +
                " src='https://www.youtube.com/embed/" +
                embedId +
                "?modestbranding=1&showinfo=0&rel=0&autoplay=1&mute=1&enablejsapi=1&loop=1&playlist=$embedId&origin=http://www.newsportal.example' frameborder='0'>" +
                "</iframe>" +
                "</body></html>"
        // The wrapper page comes from the string with no base URL; only the iframe loads from the
        // network.
        findViewById<WebView>(ViewIds.webView).loadDataWithBaseURL(null, playerHtml, "text/html", "UTF-8", null)

    }

    /**
     * mailto and tel links go to other apps; when none can handle them the tap does nothing.
     */
    private fun handleUrl(view: WebView, url: String) {
        try {
            when {
                url.startsWith("mailto:") -> {
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                }
                url.startsWith("tel:") -> {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                }
                else -> {
                    // Any other URL loads in this same WebView, which fires onPageStarted again
                    // and shows the indicator.
                    view.loadUrl(url)
                }
            }
        } catch (e: ActivityNotFoundException) {
        }
    }

    companion object {
        /**
         * Callers pass the video URL here, and onCreate reads it back from the WEB_URL extra.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, YouTubeWebViewActivity::class.java)
            intent.putExtra("WEB_URL", url)
            context.startActivity(intent)
        }
    }
}
