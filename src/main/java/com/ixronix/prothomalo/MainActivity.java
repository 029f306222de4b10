/*
 * The launcher screen. Started from a push notification, it shows the message's type ("PUSH_MESSAGE")
 * and body ("PUSH").
 */
package com.ixronix.prothomalo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setPadding(24, 24, 24, 24);
		String push = getIntent().getStringExtra("PUSH");
		if (push != null) {
			view.setText(getIntent().getStringExtra("PUSH_MESSAGE") + "\n\n" + push);
		} else {
			view.setText(R.string.app_name);
		}
		setContentView(view);
	}
}
