package webclient

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Shows a page's full-screen video (such as the embedded player's) over the activity, and removes
 * it when the page leaves full screen.
 */
class ChromeClient(private val activity: Activity) : WebChromeClient() {
    private var customView: View? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customView = view
        (activity.window.decorView as ViewGroup).addView(
            view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onHideCustomView() {
        (activity.window.decorView as ViewGroup).removeView(customView)
        customView = null
    }
}
