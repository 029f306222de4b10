/*
 * Shows an about screen: a WebView created in code becomes the whole content view and is filled
 * from an inline HTML string holding the version, contact and developer lines.
 */
package com.ixronix.setting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AboutMCC extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView view = new WebView(this);
		setContentView(view);
		view.loadData(
				"<html><body><b>Morning Gazette, v4.5</b> <br/>(c) Morning Gazette<br/>info@morninggazette.example <br/><br/><br/><b>Developed by Example Soft Ltd.</b> <br/><b><a href='http://www.examplesoft.example'>www.examplesoft.example</a> </b></body></html>",
				"text/html", null);
	}

}
