/*
 * Inflates the search layout and wires up no behaviour beyond that.
 */
package com.ixronix.search;

import android.app.Activity;
import android.os.Bundle;

import com.ixronix.prothomalo.R;

public class SearchActivity extends Activity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}


}
