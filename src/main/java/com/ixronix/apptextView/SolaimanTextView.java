/*
 * The text view of the app's Bengali headers, inflated from layouts.
 */
package com.ixronix.apptextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SolaimanTextView extends TextView {

	public SolaimanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
