/*
 * Shows the page whose URL start() puts in the intent, in a WebView built in code; the
 * WebViewClient makes link taps load in this view instead of in a browser.
 */
package com.bridenia.qtauth.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows one web page, such as the terms or the privacy policy.
 */
class WebActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Started without the extra, the !! throws.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL)!!)
    }

    companion object {
        private const val EXTRA_URL = "url"

        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
