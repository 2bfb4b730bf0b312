/*
 * Stand-in for Google Play services' +1 button: a plain button, inflated from XML, that keeps the
 * URL it +1s.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {
	public String url;

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	/**
	 * Clicking starts nothing, unlike the real +1 button.
	 */
	public void initialize(String url, int activityRequestCode) {
		this.url = url;
	}
}
