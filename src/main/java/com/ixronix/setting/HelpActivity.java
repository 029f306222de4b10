/*
 * Shows the help page bundled in the app's assets in a full-screen WebView, with JavaScript
 * enabled.
 */
package com.ixronix.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;

public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView view = new WebView(this);
		view.setWebChromeClient(new WebChromeClient());
		
		view.getSettings().setJavaScriptEnabled(true);
		
		// Wide viewport off, overview mode, single-column layout and no zoom controls together
		// make the page fit the screen width so that it only scrolls vertically.
		view.getSettings().setUseWideViewPort(false);
		view.getSettings().setLoadWithOverviewMode(true);
		
		view.getSettings().setBuiltInZoomControls(false);

		
		view.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN); 
		view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// The scrollbar stays visible instead of fading out, and the outside-overlay style draws
		// it over the page edge.
		view.setScrollbarFadingEnabled(false);
		
		view.loadUrl("file:///android_asset/Help.html");
		setContentView(view);
	}
}
