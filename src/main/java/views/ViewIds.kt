package views

import com.ixronix.prothomalo.R

/**
 * The ids of the views that the video screen looks up in activity_web_youtube.
 */
object ViewIds {
    val webView = R.id.webView
    val loadingIndicator = R.id.loadingIndicator
}
